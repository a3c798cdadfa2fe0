/*
 * Tests the channel list screen and holds helpers the other pay tests chain on. openChannels
 * starts the demo and taps a product. It waits for the entry screen to finish its first server
 * exchange and start the channel list, then returns demo, entry and list. passBack replays result
 * delivery backwards along such a chain, so a test can read the "result" extra the demo would
 * receive. Each test runs against the pay server started in setUp.
 */
package com.sohu.pay.ui;

import static com.sohu.pay.demo.DemoLauncher.texts;
import static com.sohu.pay.demo.DemoLauncher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.pay.SohuPluginLink;
import com.sohu.pay.demo.DemoLauncher;
import com.sohu.pay.demo.R;
import com.sohu.pay.demo.SohuPayDemoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.PayServer;

@RunWith(RobolectricTestRunner.class)
public class SohuPayTest {

	@Before
	public void setUp() throws Exception {
		DemoLauncher.startHost();
	}

	@After
	public void tearDown() {
		DemoLauncher.stopHost();
	}

	@Test
	public void showsTheOrderAndTheServersChannels() throws Exception {
		Activity pay = openChannels(0)[2];
		// The entry exchange went to the server with reqType F0001. Its answer is what fills this
		// screen.
		assertEquals("F0001", PayServer.lastRequest("F0001").getString("reqType"));
		assertEquals("计费点1", text(pay, SohuPluginLink.getTv_pay_name_id_file()));
		assertEquals("子弹", text(pay, SohuPluginLink.getTv_applyname_id_file()));
		assertEquals("演示商户", text(pay, SohuPluginLink.getTv_paycontent_id_file()));
		// Product 1 costs 1.00, shown both as cost price and as fee.
		assertEquals("1.00元", text(pay, SohuPluginLink.getTv_pay_costprice_id_file()));
		assertEquals("1.00元", text(pay, SohuPluginLink.getTv_pay_fee_id_file()));
		ListView list = (ListView) pay.findViewById(SohuPluginLink.getLvid1_id_file());
		// Three channels are listed. Row 1 carries a bracketed discount label; row 0 has none.
		assertEquals(3, list.getAdapter().getCount());
		View alipayRow = list.getAdapter().getView(1, null, list);
		assertEquals("支付宝支付 | (9.5折) | ", texts(alipayRow));
		// A recycled row takes no discount label to a channel without discount.
		assertEquals("充值卡支付 |  | ", texts(list.getAdapter().getView(0, alipayRow, list)));
	}

	@Test
	public void helpOpensAndItsExitCloses() throws Exception {
		Activity pay = openChannels(0)[2];
		pay.findViewById(SohuPluginLink.getBtn_help_id_file()).performClick();
		Activity help = DemoLauncher.next(pay);
		assertTrue(help instanceof HelpActivity);
		help.findViewById(SohuPluginLink.getBtn_exit_id_file()).performClick();
		assertTrue(help.isFinishing());
	}

	@Test
	public void confirmedExitReturns8001() throws Exception {
		Activity[] chain = openChannels(0);
		chain[2].findViewById(SohuPluginLink.getBtn_exit_id_file()).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The confirm handler's work runs through the main looper, so idling it lets the screens
		// finish before results are read.
		ShadowLooper.idleMainLooper();
		assertEquals("8001", passBack(chain));
		// Besides the channel list, the entry screen ends as well.
		assertTrue(chain[1].isFinishing());
	}

	/** Starts the demo, taps product {@code row} and returns the demo, the entry screen and the channel list. */
	public static Activity[] openChannels(int row) throws Exception {
		SohuPayDemoActivity demo = Robolectric.setupActivity(SohuPayDemoActivity.class);
		tap((ListView) demo.findViewById(R.id.product_list), row);
		Activity start = DemoLauncher.next(demo);
		// The entry screen talks to the server off the main thread. Starting its next activity is
		// the sign that it is done, within 20 s.
		assertTrue(waitFor(() -> shadowOf(start).peekNextStartedActivity() != null, 20000));
		return new Activity[] { demo, start, DemoLauncher.next(start) };
	}

	public static void tap(ListView list, int row) {
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}

	/** Hands each screen's result to the screen that started it; returns the "result" the demo gets. */
	public static String passBack(Activity... chain) {
		// Walks from the last screen down to the second. Each parent receives the child's result
		// code and intent, with the child's own start intent as the request. For demo, entry, list
		// and card, the card's result reaches the list, the list's reaches the entry, and the
		// entry's reaches the demo.
		for (int i = chain.length - 1; i > 0; i--) {
			ShadowActivity child = shadowOf(chain[i]);
			shadowOf(chain[i - 1]).receiveResult(chain[i].getIntent(), child.getResultCode(), child.getResultIntent());
		}
		// The entry screen's result is what the demo sees; null stands for no result intent at
		// all.
		Intent data = shadowOf(chain[1]).getResultIntent();
		return data == null ? null : data.getStringExtra("result");
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
