/*
 * Checks the reminder kept by IsShowBindUtils for one player. Each mark call stores a JSON record
 * in the JG_CONFIG preferences, under "BP_" plus the hex MD5 of the player name. In that record,
 * "b" counts the marks and "a" is a trigger time pushed n days ahead after the n-th mark. check
 * stays false until that time has passed, and each player has a separate record.
 */
package com.zz.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IsShowBindUtilsTest {
	private static final long DAY = 24 * 60 * 60 * 1000L;

	@Test
	public void eachLaterPutsTheReminderOffOneDayLongerUntilItIsDue() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		SharedPreferences sp = ctx.getSharedPreferences("JG_CONFIG", Context.MODE_PRIVATE);
		String key = "BP_" + Utils.encodeHexMd5("player1");
		assertTrue(IsShowBindUtils.check(ctx, "player1"));
		for (int n = 1; n <= 3; n++) {
			long before = System.currentTimeMillis();
			assertTrue(IsShowBindUtils.mark(ctx, "player1"));
			JSONObject stored = new JSONObject(sp.getString(key, null));
			assertEquals(n, stored.getInt("b"));
			long trigger = stored.getLong("a");
			// The trigger is taken between the two clock readings, so it must lie in that window
			// shifted by n days; on the third pass that shift is 3 × 86,400,000 = 259,200,000 ms.
			assertTrue(trigger >= before + n * DAY && trigger <= System.currentTimeMillis() + n * DAY);
			assertFalse(IsShowBindUtils.check(ctx, "player1"));
		}
		// Marking player1 leaves player2's record untouched, so player2 is still due.
		assertTrue(IsShowBindUtils.check(ctx, "player2"));

		// A trigger 1 ms in the past makes check true again, even with the count still at 3.
		sp.edit().putString(key, "{\"a\":" + (System.currentTimeMillis() - 1) + ",\"b\":3}").commit();
		assertTrue(IsShowBindUtils.check(ctx, "player1"));
	}
}
