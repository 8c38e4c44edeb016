/*
 * Drives FindPwdLayout in LayoutHostActivity against an AccountServer in which player2 is bound to
 * PHONE. The first test walks the reset: a code is sent, a wrong and then the right code is
 * checked, the server's token reaches UpdatePasswrodLayouts through its env, and the new password
 * ends up on the server and, as a ResultFindPwd, in the root env under K_CALLER_RET. The second
 * test stacks the screen above PayPropCastLayout, checks that an unbound phone gets the server's
 * error, and that leaving returns to the screen below without finishing the host.
 */
package com.zz.sdk.layout;

import static com.zz.sdk.layout.Screens.all;
import static com.zz.sdk.layout.Screens.await;
import static com.zz.sdk.layout.Screens.popup;
import static com.zz.sdk.layout.Screens.start;
import static com.zz.sdk.layout.Screens.top;
import static com.zz.sdk.layout.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.zz.sdk.ParamChain;
import com.zz.sdk.activity.LayoutHostActivity;
import com.zz.sdk.util.UserUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stub.account.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class FindPwdLayoutTest {
	private static final String PHONE = "13800000002";
	private AccountServer server;

	@Before
	public void setUp() throws Exception {
		server = new AccountServer();
		server.users.put("player2", "abc123");
		server.bindings.put(PHONE, "player2");
		LayoutHostActivity.sRootEnv = new ParamChain();
		LayoutHostActivity.sRootEnv.add("global.user.login_name", "player2");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void resetsPasswordWithTheCodeSentAndHandsItToTheCaller() {
		LayoutHostActivity host = start(FindPwdLayout.class);
		FindPwdLayout layout = (FindPwdLayout) top(host);
		// Ready once both server-supplied texts, ptell and pmail, are shown.
		await(() -> withText(layout, server.ptell) != null && withText(layout, server.pmail) != null);

		// The first EditText is the phone field and the second the code field.
		List<EditText> fields = all(layout, EditText.class);
		TextView find = layout.findViewById(FindPwdLayout.IDC.TXT_FIND.id());
		// With empty fields the check fails locally as a toast, before any request.
		find.performClick();
		assertEquals("请检查手机号码和验证码是否正确", ShadowToast.getTextOfLatestToast());
		fields.get(0).setText(PHONE);
		layout.findViewById(FindPwdLayout.IDC.BTN_GETCODE.id()).performClick();
		await(() -> "验证码已发送到你的手机，请注意查收！".equals(popup(layout)));
		String code = server.codes.get(PHONE);
		// Prefixing x makes the code wrong, so the server refuses and the screen shows its error
		// popup.
		fields.get(1).setText("x" + code);
		find.performClick();
		await(() -> "操作失败：验证码错误".equals(popup(layout)));
		fields.get(1).setText(code);
		find.performClick();
		await(() -> top(host) instanceof UpdatePasswrodLayouts);

		UpdatePasswrodLayouts update = (UpdatePasswrodLayouts) top(host);
		// The token the server issued for PHONE is the one the next screen received in its env.
		assertEquals(server.tokens.get(PHONE), update.getEnv().get(FindPwdLayout.KeyFindPwd.K_TOKEN, String.class));
		EditText password = all(update, EditText.class).get(0);
		TextView submit = update.findViewById(UpdatePasswrodLayouts.IDC.TXT_FINDPWD.id());
		// A too-short password is rejected locally with the message UserUtil.validPassWord returns
		// for it.
		password.setText("abc");
		submit.performClick();
		assertEquals(UserUtil.validPassWord("abc").second, ShadowToast.getTextOfLatestToast());
		password.setText("newpass99");
		submit.performClick();
		// Success finishes the host, so waiting on isFinishing covers the server round trip.
		await(host::isFinishing);
		assertEquals("newpass99", server.users.get("player2"));
		assertEquals("修改密码成功!\n亲爱的 player2 ，您的新密码是 newpass99", ShadowToast.getTextOfLatestToast());
		// The result is read from the root env, where the screen leaves it for its caller.
		LoginMainLayout.ResultFindPwd ret = LayoutHostActivity.sRootEnv.get(BaseLayout.K_CALLER_RET,
				LoginMainLayout.ResultFindPwd.class);
		assertEquals("player2", ret.loginName);
		assertEquals("newpass99", ret.passWord);
	}

	@Test
	public void unknownPhoneGetsTheServersErrorAndBackClosesOnlyThisScreen() {
		LayoutHostActivity host = start(PayPropCastLayout.class);
		BaseLayout below = top(host);
		// Entering with below's child env stacks the screen on top of PayPropCastLayout.
		host.enter(getClass().getClassLoader(), FindPwdLayout.class.getName(), below.getEnvForChild());
		FindPwdLayout layout = (FindPwdLayout) top(host);
		await(() -> withText(layout, server.ptell) != null);
		// This number has no binding on the server.
		all(layout, EditText.class).get(0).setText("13900000000");
		layout.findViewById(FindPwdLayout.IDC.BTN_GETCODE.id()).performClick();
		await(() -> "操作失败：该手机号码未绑定帐号".equals(popup(layout)));

		// After clicking iv and idling, the screen below is on top again and the host keeps
		// running.
		layout.iv.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(below, top(host));
		assertFalse(host.isFinishing());
	}
}
