package com.zz.sdk.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zz.sdk.ParamChain;
import com.zz.sdk.entity.LocalSqLiteHelper;
import com.zz.sdk.entity.SqLiteConstant;
import com.zz.sdk.layout.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stub.account.AccountServer;

/**
 * Start of the account screens: runs the host activity on one screen against the account stand-in,
 * prints the screen's texts and saves it as target/zz-<screen>.png.
 *
 * mvn -B test -Dtest=LayoutHostRun -Dscreen=BindPhoneLayout [-Duser=player1]
 *
 * screen: BindPhoneLayout, FindPwdLayout or PayPropCastLayout (the records of -Duser, which this start
 * first puts into zzsdk.db as the payment flow would).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayoutHostRun {
	@Test
	public void run() throws Exception {
		String screen = System.getProperty("screen", "BindPhoneLayout");
		AccountServer server = new AccountServer();
		try {
			String user = System.getProperty("user", "player1");
			if (screen.equals("PayPropCastLayout")) {
				putRecords(user);
			}
			LayoutHostActivity.sRootEnv = new ParamChain();
			LayoutHostActivity.sRootEnv.add("global.user.login_name", user);
			Intent intent = new Intent().putExtra(LayoutHostActivity.EXTRA_LAYOUT, "com.zz.sdk.layout." + screen);
			LayoutHostActivity host = Robolectric.buildActivity(LayoutHostActivity.class, intent).setup().get();
			for (int i = 0; i < 100; i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
			View root = host.getWindow().getDecorView();
			for (TextView tv : Screens.all(root, TextView.class)) {
				if (tv.isShown() && (tv.length() > 0 || tv.getHint() != null)) {
					boolean hint = tv instanceof EditText && tv.getText().length() == 0;
					System.out.println(hint ? "[" + tv.getHint() + "]" : tv.getText());
				}
			}
			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 480, 800);
			Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			String file = "target/zz-" + screen + ".png";
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("saved " + file);
		} finally {
			server.stop();
		}
	}

	/** Plays the payment flow's part: a successful (status 0-19), a held (20, 21) and a failed record of user. */
	private static void putRecords(String user) {
		LocalSqLiteHelper helper = new LocalSqLiteHelper(RuntimeEnvironment.getApplication(), SqLiteConstant.DB_NAME, null,
				SqLiteConstant.VERSION);
		SQLiteDatabase db = helper.getWritableDatabase();
		Object[][] rows = { { "ZZ1001", "金币 x60", "6", 0, "2026-12-16 10:00" },
				{ "ZZ1002", "钻石 x30", "30", 20, "2026-12-16 11:00" },
				{ "ZZ1003", "月卡", "25", 100, "2026-12-16 12:00" } };
		for (Object[] row : rows) {
			db.execSQL(
					"INSERT INTO payinfo (user, orderNum, propName, amount, status, time) VALUES (?, ?, ?, ?, ?, ?)",
					new Object[] { user, row[0], row[1], row[2], row[3], row[4] });
		}
		helper.close();
	}
}
