/*
 * Tests how the entry screen ends by itself, without opening channels, for several cases. These
 * are a missing server, a free order, and an order the server refuses. A fourth test covers the
 * version check that leads to the channel list. tapProduct starts the demo and taps a row, then
 * waits up to 20 s for the entry screen to finish. It asserts nothing was started and reads the
 * demo's result code through passBack.
 */
package com.sohu.pay.ui;

import static com.sohu.pay.demo.DemoLauncher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sohu.pay.demo.DemoLauncher;
import com.sohu.pay.demo.R;
import com.sohu.pay.demo.SohuPayDemoActivity;
import com.sohu.pay.order.OrderInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.PayServer;

@RunWith(RobolectricTestRunner.class)
public class StartSohuPayActivityTest {

	@Before
	public void setUp() throws Exception {
		DemoLauncher.startHost();
	}

	@After
	public void tearDown() {
		DemoLauncher.stopHost();
	}

	@Test
	public void noServerEndsWith8002() throws Exception {
		// The server is stopped after setUp, so the entry screen has nothing to reach and ends
		// with 8002.
		PayServer.stop();
		assertEquals("8002", tapProduct(0));
	}

	@Test
	public void aFreeOrderEndsWith0000WithoutChannels() throws Exception {
		// Product 3 priced 0 makes the order free, ending with 0000 without opening the channel
		// list.
		PayServer.product("3", "金币", 0);
		assertEquals("0000", tapProduct(2));
	}

	@Test
	public void aRefusedOrderEndsWithItsMappedCode() throws Exception {
		// The pay server does not know product 7: it answers "-6".
		OrderInfo order = new OrderInfo();
		order.setSmid("10001");
		order.setCid("1");
		order.setPid("1");
		order.setPayID("7");
		order.setOrderno("123456789012345");
		order.setOrdertime("2024-01-01 00:00:00");
		order.setSign("0");
		Activity start = Robolectric.buildActivity(StartSohuPayActivity.class,
				new Intent().putExtra("orderInfo", order)).setup().get();
		assertTrue(waitFor(start::isFinishing, 20000));
		// The result code 1000 equals the request code the demo uses when starting this screen.
		assertEquals(1000, shadowOf(start).getResultCode());
		assertEquals("8003", shadowOf(start).getResultIntent().getStringExtra("result"));
	}

	@Test
	public void theVersionCheckOpensTheChannelsOnceDownloaded() throws Exception {
		StartSohuPayActivity start = (StartSohuPayActivity) SohuPayTest.openChannels(0)[1];
		// Called again on an entry screen that already opened its channels, it still ends by
		// starting SohuPay.
		start.checkVersionUpdate();
		assertTrue(waitFor(() -> shadowOf(start).peekNextStartedActivity() != null, 20000));
		assertEquals(SohuPay.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
	}

	/** Taps a product on the demo; returns the code the entry screen ends with, having opened nothing. */
	private static String tapProduct(int row) throws Exception {
		SohuPayDemoActivity demo = Robolectric.setupActivity(SohuPayDemoActivity.class);
		SohuPayTest.tap((android.widget.ListView) demo.findViewById(R.id.product_list), row);
		Activity start = DemoLauncher.next(demo);
		assertTrue(waitFor(start::isFinishing, 20000));
		// getNextStartedActivity returns null here, proving that no channel list or other screen
		// was opened.
		assertNull(shadowOf(start).getNextStartedActivity());
		return SohuPayTest.passBack(demo, start);
	}
}
