/*
 * Checks LoginNameAdpter's sorting of saved SdkUser accounts into a douqu and a joygame group,
 * switched with changeGroup, along with its name and password lookups, ordering and prefix filter.
 * Names ending in @douqu form the douqu group and are shown without that suffix; the last
 * constructor argument turns the group on or off and decides the default group. Until a group is
 * chosen the adapter lists and finds nothing.
 */
package com.zz.sdk.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zz.sdk.entity.SdkUser;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginNameAdpterTest {
	private static SdkUser[] users(String... namesAndPasswords) {
		// Arguments come in name, password pairs; an odd trailing one is dropped by the integer
		// division.
		SdkUser[] users = new SdkUser[namesAndPasswords.length / 2];
		for (int i = 0; i < users.length; i++) {
			users[i] = new SdkUser();
			users[i].loginName = namesAndPasswords[2 * i];
			users[i].password = namesAndPasswords[2 * i + 1];
		}
		return users;
	}

	@Test
	public void groupsNamesAndMovesAnUpdatedNameToTheEnd() {
		LoginNameAdpter adapter = new LoginNameAdpter(RuntimeEnvironment.getApplication(),
				users("dq1@douqu", "pw0", "amy", "pw1", "bob", "pw2"), true);
		assertEquals(LoginNameAdpter.GROUP_DOUQU, adapter.getDefGroup());
		// Before changeGroup the adapter is empty even though its default group is already set.
		assertEquals(0, adapter.getCount());
		assertTrue(adapter.changeGroup(LoginNameAdpter.GROUP_DOUQU));
		assertEquals("dq1", adapter.getCurName(0));
		assertEquals("pw0", adapter.findPassword("dq1"));

		assertTrue(adapter.changeGroup(LoginNameAdpter.GROUP_JOYGAME));
		assertEquals(2, adapter.getCount());
		// getView works with no convertView and no parent and returns a TextView holding the name.
		assertEquals("amy", ((TextView) adapter.getView(0, null, null)).getText().toString());
		// update matches amy regardless of case: the count stays 2 and the entry moves to the end
		// with the new spelling and password.
		adapter.update("AMY", "new1");
		assertEquals(2, adapter.getCount());
		assertEquals("bob", adapter.getCurName(0));
		assertEquals("AMY", adapter.getCurName(1));
		assertEquals("new1", adapter.getPassword(1));
	}

	@Test
	public void douquNamesAreLeftOutWhenDouquIsOff() {
		LoginNameAdpter adapter = new LoginNameAdpter(RuntimeEnvironment.getApplication(),
				users("dq1@douqu", "pw0", "amy", "pw1"), false);
		assertEquals(LoginNameAdpter.GROUP_JOYGAME, adapter.getDefGroup());
		// With douqu off that group can't be chosen, and its names stay out of joygame too.
		assertFalse(adapter.changeGroup(LoginNameAdpter.GROUP_DOUQU));
		adapter.changeGroup(LoginNameAdpter.GROUP_JOYGAME);
		assertEquals(1, adapter.getCount());
		assertEquals("amy", adapter.getCurName(0));
	}

	@Test
	public void aTypedPrefixFiltersTheNames() {
		LoginNameAdpter adapter = new LoginNameAdpter(RuntimeEnvironment.getApplication(),
				users("amy", "pw1", "bob", "pw2"), true);
		// findPassword finds nothing before a group is chosen.
		assertNull(adapter.findPassword("amy"));
		adapter.changeGroup(LoginNameAdpter.GROUP_JOYGAME);
		AtomicBoolean done = new AtomicBoolean();
		// Filtering runs off the calling thread; the listener sets done once the result is
		// published, leaving only names that start with b.
		adapter.getFilter().filter("b", count -> done.set(true));
		Screens.await(done::get);
		assertEquals(1, adapter.getCount());
		assertEquals("bob", adapter.getCurName(0));
	}
}
