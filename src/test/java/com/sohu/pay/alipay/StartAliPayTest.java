/*
 * Drives the pay screen's second channel against a test pay client registered as a content
 * provider and the local pay server. It covers a client that pays, one that does not, no client
 * installed, and an order the server refuses. install only registers a bare package under
 * AliPayChecker.PACKAGE_NAME.
 */
package com.sohu.pay.alipay;

import static com.sohu.pay.demo.DemoLauncher.texts;
import static com.sohu.pay.demo.DemoLauncher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ListView;

import com.pay.util.PayUtils;
import com.sohu.pay.SohuPluginLink;
import com.sohu.pay.demo.DemoLauncher;
import com.sohu.pay.order.OrderInfo;
import com.sohu.pay.ui.SohuPay;
import com.sohu.pay.ui.SohuPayTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.AliPayClient;
import stubs.PayServer;

@RunWith(RobolectricTestRunner.class)
public class StartAliPayTest {

	@Before
	public void setUp() throws Exception {
		DemoLauncher.startHost();
		// The test client answers at AliPayRequest.AUTHORITY, so the channel's queries reach it.
		Robolectric.setupContentProvider(AliPayClient.class, AliPayRequest.AUTHORITY);
	}

	@After
	public void tearDown() {
		DemoLauncher.stopHost();
		// The paying flag is static and would otherwise carry into the next test.
		AliPayClient.setPaying(false);
	}

	@Test
	public void aPayingClientIsAskedForTheDiscountedAmountAndReturns0000() throws Exception {
		install();
		AliPayClient.setPaying(true);
		// Product 4 costs 3.00元; Alipay takes 9.5折 of it.
		Activity[] chain = SohuPayTest.openChannels(3);
		tapAliPay(chain[2]);
		// The pay screen finishing marks the end of the payment.
		assertTrue(waitFor(chain[2]::isFinishing, 20000));
		// 3.00 × 0.95 = 2.85, sent quoted in the order string.
		assertTrue(AliPayClient.lastOrder().contains("&total_fee=\"2.85\""));
		assertEquals("0000", SohuPayTest.passBack(chain));
	}

	@Test
	public void anUnpaidClientLeavesTheList() throws Exception {
		install();
		Activity pay = SohuPayTest.openChannels(0)[2];
		tapAliPay(pay);
		// The progress dialog appears and is then dismissed. The screen stays open and sets no
		// result.
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog
				&& !ShadowDialog.getLatestDialog().isShowing(), 20000));
		assertFalse(pay.isFinishing());
		assertNull(shadowOf(pay).getResultIntent());
	}

	@Test
	public void noClientNoRequestNoDialog() throws Exception {
		Activity pay = SohuPayTest.openChannels(0)[2];
		tapAliPay(pay);
		// The server still gets the F0002 request with no client installed. The pause and idle
		// give any late dialog time to show before the count.
		assertTrue(waitFor(() -> PayServer.lastRequest("F0002") != null, 20000));
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		// Only the entry screen's loading dialog was ever shown.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertFalse(pay.isFinishing());
	}

	@Test
	public void aRefusedOrderShowsTheResultDialog() throws Exception {
		install();
		// A channel at "0" percent makes the amount 0, which the pay server refuses with "-12".
		String reply = "{\"result\":\"1\",\"name\":\"计费点1\",\"paymoney\":\"100\",\"price\":\"100\","
				+ "\"cname\":\"演示商户\",\"productname\":\"子弹\",\"paychannel\":[{\"id\":\"81\",\"name\":\"支付宝支付\",\"prop\":\"0\"}]}";
		OrderInfo order = new OrderInfo();
		order.setSmid("10001");
		order.setCid("1");
		order.setPid("1");
		order.setPayID("1");
		order.setOrderno("123456789012345");
		order.setOrdertime("2024-01-01 00:00:00");
		order.setSign("0");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SohuPay.class)
				.putExtra("orderInfo", order).putExtra("getChannelInfo", PayUtils.parsePayChannelResult(reply));
		Activity pay = Robolectric.buildActivity(SohuPay.class, intent).setup().get();
		// The reply lists only one channel, so here it is row 0, not the row tapAliPay uses.
		SohuPayTest.tap((ListView) pay.findViewById(SohuPluginLink.getLvid1_id_file()), 0);
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null, 20000));
		Dialog result = ShadowDialog.getLatestDialog();
		assertEquals("0", PayServer.lastRequest("F0002").getString("transamount"));
		// texts joins every text view with " | ", so this is the message followed by the OK
		// button's label.
		assertEquals("充值金额错误！ | 确定 | ", texts(result.getWindow().getDecorView()));
		result.findViewById(SohuPluginLink.getBtn_ok_id_file()).performClick();
		// Dismissing the refusal leaves the pay screen open.
		assertFalse(pay.isFinishing());
	}

	private static void install() {
		PackageInfo client = new PackageInfo();
		client.packageName = AliPayChecker.PACKAGE_NAME;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(client);
	}

	private static void tapAliPay(Activity pay) {
		// Taps row 1 of the channel list, the channel these tests drive.
		SohuPayTest.tap((ListView) pay.findViewById(SohuPluginLink.getLvid1_id_file()), 1);
	}
}
