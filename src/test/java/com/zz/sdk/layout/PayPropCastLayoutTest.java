/*
 * Checks that PayPropCastLayout reads the logged-in user's rows from the payinfo table and spreads
 * them over its three lists. The test writes the rows through LocalSqLiteHelper under
 * SqLiteConstant's database name and version, closes the helper, and then names p1 as the
 * logged-in user in a fresh root ParamChain before starting the screen.
 */
package com.zz.sdk.layout;

import static com.zz.sdk.layout.Screens.all;
import static com.zz.sdk.layout.Screens.await;
import static com.zz.sdk.layout.Screens.start;
import static com.zz.sdk.layout.Screens.top;
import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zz.sdk.ParamChain;
import com.zz.sdk.activity.LayoutHostActivity;
import com.zz.sdk.entity.LocalSqLiteHelper;
import com.zz.sdk.entity.PayInfo;
import com.zz.sdk.entity.SqLiteConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayPropCastLayoutTest {
	@Test
	public void showsAllSuccessfulAndHeldRecordsOfTheUser() {
		LocalSqLiteHelper helper = new LocalSqLiteHelper(RuntimeEnvironment.getApplication(), SqLiteConstant.DB_NAME, null,
				SqLiteConstant.VERSION);
		SQLiteDatabase db = helper.getWritableDatabase();
		// Each row is user, order number and status: p1's statuses cover both ends of 0 to 19,
		// then 20 and 21, then 100 outside both, while G belongs to p2.
		Object[][] rows = { { "p1", "A", 0 }, { "p1", "B", 3 }, { "p1", "C", 19 }, { "p1", "D", 20 },
				{ "p1", "E", 21 }, { "p1", "F", 100 }, { "p2", "G", 0 } };
		for (int i = 0; i < rows.length; i++) {
			db.execSQL("INSERT INTO payinfo (user, orderNum, propName, amount, status, time) VALUES (?, ?, ?, ?, ?, ?)",
					new Object[] { rows[i][0], rows[i][1], "金币", "6", rows[i][2], "2026-12-" + (20 - i) });
		}
		helper.close();
		LayoutHostActivity.sRootEnv = new ParamChain();
		LayoutHostActivity.sRootEnv.add("global.user.login_name", "p1");

		List<ListView> lists = all(top(start(PayPropCastLayout.class)), ListView.class);
		// The lists get their adapters only once loading ends, so the test waits for all three.
		await(() -> lists.stream().allMatch(l -> l.getAdapter() != null));
		// The first list holds every record of p1, the second statuses 0 to 19, the third 20 and
		// 21; p2's G appears in none.
		assertEquals("[A, B, C, D, E, F]", orders(lists.get(0).getAdapter()));
		assertEquals("[A, B, C]", orders(lists.get(1).getAdapter()));
		assertEquals("[D, E]", orders(lists.get(2).getAdapter()));
	}

	/**
	 * Joins the order numbers of the adapter's PayInfo items in list order, for a one-string
	 * comparison.
	 */
	private static String orders(ListAdapter adapter) {
		List<String> orders = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			orders.add(((PayInfo) adapter.getItem(i)).orderNum);
		}
		return orders.toString();
	}
}
