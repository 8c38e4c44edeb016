/*
 * Drives BindPhoneLayout in LayoutHostActivity against an AccountServer holding user player1: the
 * code request, the countdown on the get-code button, a bind with a wrong and then the right code,
 * and the later button. setUp puts player1 into a fresh root ParamChain as the logged-in name
 * before each start, and tearDown stops the server. Steps that need a server reply wait until the
 * popup text or the top screen changes.
 */
package com.zz.sdk.layout;

import static com.zz.sdk.layout.Screens.await;
import static com.zz.sdk.layout.Screens.popup;
import static com.zz.sdk.layout.Screens.start;
import static com.zz.sdk.layout.Screens.top;
import static com.zz.sdk.layout.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.zz.sdk.ParamChain;
import com.zz.sdk.activity.LayoutHostActivity;
import com.zz.sdk.util.IsShowBindUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stub.account.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneLayoutTest {
	private static final String PHONE = "13800000001";
	private AccountServer server;

	@Before
	public void setUp() throws Exception {
		server = new AccountServer();
		server.users.put("player1", "abc123");
		LayoutHostActivity.sRootEnv = new ParamChain();
		LayoutHostActivity.sRootEnv.add("global.user.login_name", "player1");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void bindsPhoneWithTheCodeSentAndEntersGame() {
		LayoutHostActivity host = start(BindPhoneLayout.class);
		BindPhoneLayout layout = (BindPhoneLayout) top(host);
		// The screen is ready once it shows the server's bindTip text.
		await(() -> withText(layout, server.bindTip) != null);

		TextView getCode = layout.findViewById(BindPhoneLayout.IDC.BTN_GETCODE.id());
		// Without a phone number the click only shows the prompt and sends no code request.
		getCode.performClick();
		assertEquals("请输入手机号码", popup(layout));
		((EditText) layout.findViewById(BindPhoneLayout.IDC.ET_NUM.id())).setText(PHONE);
		getCode.performClick();
		await(() -> "验证码已发送到你的手机，请注意查收！".equals(popup(layout)));
		// The countdown may already have ticked once, so both 89 and 90 pass; while it runs the
		// button is not clickable.
		assertTrue(getCode.getText().toString().matches("(89|90)秒后可操作"));
		assertFalse(getCode.isClickable());
		// The code the server stored for this phone is what a correct bind must send.
		String code = server.codes.get(PHONE);

		EditText etCode = layout.findViewById(BindPhoneLayout.IDC.ET_CODE.id());
		TextView bind = layout.findViewById(BindPhoneLayout.IDC.BTN_BIND.id());
		bind.performClick();
		// The empty-code prompt needs only an idle main looper, not a server reply.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请输入验证码", popup(layout));
		// Appending 9 makes the code wrong, so the server refuses and records no binding.
		etCode.setText(code + "9");
		bind.performClick();
		await(() -> "绑定失败：验证码错误".equals(popup(layout)));
		assertFalse(server.bindings.containsKey(PHONE));

		// 91 seconds cover the whole countdown, after which the button shows its first text and is
		// clickable again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));
		assertEquals("获取验证码", getCode.getText().toString());
		assertTrue(getCode.isClickable());

		etCode.setText(code);
		bind.performClick();
		// The right code switches the top screen to BindPhoneSucceedLayout and maps the phone to
		// player1 on the server.
		await(() -> top(host) instanceof BindPhoneSucceedLayout);
		assertEquals("player1", server.bindings.get(PHONE));
		assertNotNull(withText(top(host), "绑定成功"));
		withText(top(host), "进入游戏").performClick();
		assertTrue(host.isFinishing());
	}

	@Test
	public void laterPutsTheReminderOffAndGoesBack() {
		LayoutHostActivity host = start(BindPhoneLayout.class);
		BindPhoneLayout layout = (BindPhoneLayout) top(host);
		await(() -> withText(layout, server.bindTip) != null);
		// check is true before the click and false after, so the later button stores that
		// player1's reminder is off.
		assertTrue(IsShowBindUtils.check(host, "player1"));
		withText(layout, "以后再说").performClick();
		assertFalse(IsShowBindUtils.check(host, "player1"));
		assertTrue(host.isFinishing());
	}
}
