/*
 * Opens the bank card plugin from the Sohu pay channel list and checks what it shows and how
 * closing it unwinds the activity chain. openPlugin is the shared entry point for the other plugin
 * tests: it taps the bank card channel, waits for the host activity, then waits for the host to
 * start Home. PayServer.lastRequest reads back the F0002 request that the SDK sent, so the test
 * can compare the order on screen with the order that was submitted.
 */
package com.unionpay.upomp.lthj.plugin.ui;

import static com.sohu.pay.demo.DemoLauncher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pay.util.AppDataHolder;
import com.sohu.pay.SohuPluginLink;
import com.sohu.pay.demo.DemoLauncher;
import com.sohu.pay.demo.R;
import com.sohu.pay.ui.SohuPayTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

import stubs.PayServer;

@RunWith(RobolectricTestRunner.class)
public class PluginLaunchTest {

	@Before
	public void setUp() throws Exception {
		DemoLauncher.startHost();
	}

	@After
	public void tearDown() {
		DemoLauncher.stopHost();
	}

	@Test
	public void channel82OpensThePluginWithTheOrder() throws Exception {
		Activity[] chain = openPlugin();
		// Channel 82 is the bank card channel in PayServer's channel list, and the SDK must submit
		// it as paytype.
		assertEquals("82", PayServer.lastRequest("F0002").getString("paytype"));
		HomeActivity home = (HomeActivity) chain[4];
		TextView orderNo = (TextView) home.findViewById(R.id.upomp_lthj_orderno_row);
		// The order row begins with "订单号：" followed by the orderno of the submitted request.
		assertTrue(orderNo.getText().toString().startsWith(
				"订单号：" + PayServer.lastRequest("F0002").getString("orderno")));
		assertEquals(View.VISIBLE, orderNo.getVisibility());
		// The toggle hides both the order number and the transaction time rows.
		home.findViewById(R.id.upomp_lthj_hp_toggle).performClick();
		assertEquals(View.GONE, orderNo.getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.upomp_lthj_trantime_row).getVisibility());
	}

	@Test
	public void closingThePluginLeavesTheUserOnTheChannelList() throws Exception {
		Activity[] chain = openPlugin();
		chain[4].findViewById(R.id.upomp_lthj_hp_close).performClick();
		assertTrue(chain[4].isFinishing());
		// With its last screen gone the host comes to the front and answers the merchant.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(chain[3]);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(chain[3]);
		assertTrue(chain[3].isFinishing());
		// A null result from passBack means the merchant gets no payment code, so the closed
		// plugin counts as no payment.
		assertNull(SohuPayTest.passBack(chain[0], chain[1], chain[2], chain[3]));
		// The channel list stays open, so the user can pick another channel.
		assertFalse(chain[2].isFinishing());
		// The merchant order id is cleared once the host has answered.
		assertNull(AppDataHolder.getInstance().merchantOrderId);
	}

	/** Opens the channel list of product 1, taps the bank card channel and returns demo, entry, channels, host and home. */
	public static Activity[] openPlugin() throws Exception {
		// Index 0 opens the channel list of the first product; chain[0] and chain[1] are the demo
		// and entry screens.
		Activity[] chain = SohuPayTest.openChannels(0);
		final Activity channels = chain[2];
		// Position 2 is the third row; PayServer lists channels 80, 81 and 82 in that order, so
		// this row is the bank card channel, 82.
		SohuPayTest.tap((ListView) channels.findViewById(SohuPluginLink.getLvid1_id_file()), 2);
		// The channel list starts the host only after its request has been answered, hence the
		// waits of up to 20000.
		assertTrue(waitFor(() -> shadowOf(channels).peekNextStartedActivity() != null, 20000));
		final Activity host = DemoLauncher.next(channels);
		assertTrue(waitFor(() -> shadowOf(host).peekNextStartedActivity() != null, 20000));
		// The order demo, entry, channels, host, Home is what callers index into, with chain[4]
		// being Home.
		return new Activity[] { chain[0], chain[1], channels, host, DemoLauncher.next(host) };
	}
}
