/*
 * Robolectric test that starting BaseActivity fills the SdkSession singleton with the app context,
 * the activity and the host's ids. It also checks that AppUtils.resetApp finishes each live SDK
 * screen and clears the session's user and current activity. A screen that was already destroyed
 * is left alone by the reset.
 */
package com.alnevio.activity;

import static com.alnevio.single.SocialTestSupport.resetSingletons;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alnevio.single.context.SdkSession;
import com.alnevio.single.domain.SdkUser;
import com.alnevio.single.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The host opens an SDK screen: the session takes the host's configuration; a reset closes every screen. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void screenStartsTheSessionAndResetClosesEveryScreen() throws Exception {
        // Singletons must be reset before getInstance, or a session left by another test would
        // already hold a context and the null check would fail.
        resetSingletons();
        SdkSession session = SdkSession.getInstance();
        assertNull(session.getContext());

        ActivityController<BaseActivity> first = Robolectric.buildActivity(BaseActivity.class).setup();
        assertSame(first.get(), session.getActivity());
        assertSame(RuntimeEnvironment.getApplication(), session.getContext());
        // The expected ids are the values the test host's configuration supplies when the first
        // screen starts.
        assertEquals("101", session.getProductId());
        assertEquals("101", session.getGameId());
        assertEquals("p1", session.getProjectId());

        BaseActivity second = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // The destroyed screen started last, so it is still the session's current activity, but it
        // is not finished again by the reset.
        BaseActivity closed = Robolectric.buildActivity(BaseActivity.class).setup().destroy().get();
        assertSame(closed, session.getActivity());
        SdkUser user = new SdkUser();
        user.setSdkUserId(3);
        session.setUser(user);

        // The reset is called from the second screen, yet it also finishes the first one, so it
        // reaches every live screen and not only its caller.
        AppUtils.resetApp(second, false);
        assertTrue(first.get().isFinishing());
        assertTrue(second.isFinishing());
        assertFalse(closed.isFinishing());
        assertNull(session.getUser());
        assertNull(session.getActivity());
    }
}
