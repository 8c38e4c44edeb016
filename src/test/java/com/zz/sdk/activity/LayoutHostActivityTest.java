/*
 * Checks LayoutHostActivity's back handling with two PayPropCastLayout screens stacked: a back
 * press pops only the top screen, and a press with one screen left finishes the activity. The
 * second screen is entered with a child of the root ParamChain that carries the host under K_HOST.
 */
package com.zz.sdk.activity;

import static com.zz.sdk.layout.Screens.start;
import static com.zz.sdk.layout.Screens.top;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.zz.sdk.ParamChain;
import com.zz.sdk.layout.BaseLayout;
import com.zz.sdk.layout.PayPropCastLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LayoutHostActivityTest {
	@Test
	public void backKeyClosesOnlyTheTopScreen() {
		// A fresh root env keeps keys left by other tests out of this host.
		LayoutHostActivity.sRootEnv = new ParamChain();
		LayoutHostActivity host = start(PayPropCastLayout.class);
		BaseLayout below = top(host);
		ParamChain env = LayoutHostActivity.sRootEnv.grow();
		env.add(BaseLayout.K_HOST, host);
		assertTrue(host.enter(getClass().getClassLoader(), PayPropCastLayout.class.getName(), env));

		pressBack(host);
		assertSame(below, top(host));
		assertFalse(host.isFinishing());
		pressBack(host);
		assertTrue(host.isFinishing());
		// Calling back once more while finishing has to return without throwing.
		host.back(); // a second tap while closing
	}

	/**
	 * Sends both the down and the up event, as a real key press delivers them.
	 */
	private static void pressBack(LayoutHostActivity host) {
		host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
