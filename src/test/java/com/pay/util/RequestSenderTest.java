/*
 * Checks that RequestSender delivers a reply to its listener on the main thread, shows and hides a
 * progress dialog, and reports a refusal or an unreachable server through the request's own codes.
 * The listener only records requests it gets on the main looper, so a reply from any other thread
 * never counts and the waits time out.
 */
package com.pay.util;

import com.sohu.pay.demo.DemoLauncher;
import static com.sohu.pay.demo.DemoLauncher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.unionpay.upomp.lthj.plugin.model.HeadData;
import com.unionpay.upomp.lthj.plugin.model.SmsCodeVerfiyData;
import com.unionpay.upomp.lthj.plugin.ui.PluginLaunchTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubs.PluginServer;

@RunWith(RobolectricTestRunner.class)
public class RequestSenderTest {
	private Activity activity;
	/** The requests answered, each added on the thread the listener ran on. */
	private List<BaseRequest> answered = new ArrayList<BaseRequest>();

	@Before
	public void setUp() throws Exception {
		PluginServer.start();
		activity = Robolectric.setupActivity(Activity.class);
	}

	@After
	public void tearDown() {
		DemoLauncher.stopHost();
	}

	@Test
	public void theReplyReachesTheListenerOnTheUiThread() throws Exception {
		MobileMacRequest request = send("13800138000", true);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// waitFor idles the main looper, which lets the posted reply reach the listener.
		assertTrue(waitFor(() -> !answered.isEmpty(), 10000));
		assertSame(request, answered.get(0));
		assertEquals("0000", request.getRespCode());
		assertFalse(progress.isShowing());
		// The digest in the reply checks the code the stand-in sent.
		SmsCodeVerfiyData code = new SmsCodeVerfiyData();
		code.smsCode = PluginServer.lastSmsCode("13800138000");
		assertNotNull(code.smsCode);
		assertTrue(PayUtils.validateSmsCode(activity, code));
	}

	@Test
	public void aRefusalOrNoReplyReachesTheListenerWithItsCode() throws Exception {
		// "1380013800" has ten digits, one short of the other number, and is refused with "0003".
		MobileMacRequest refused = send("1380013800", false);
		assertTrue(waitFor(() -> answered.size() == 1, 10000));
		assertEquals("0003", refused.getRespCode());
		assertEquals("手机号格式错误", refused.getRespDesc());
		PluginServer.stop();
		MobileMacRequest unanswered = send("13800138000", false);
		// With the server stopped nothing answers. The longer wait leaves room for the request to
		// fail and come back with "9999".
		assertTrue(waitFor(() -> answered.size() == 2, 20000));
		assertEquals("9999", unanswered.getRespCode());
	}

	private MobileMacRequest send(String mobile, boolean showProgress) {
		MobileMacRequest request = new MobileMacRequest(8200);
		request.setHeadData(HeadData.createHeadData("GetMobileMac.Req", activity));
		request.setMobileNumber(mobile);
		request.setPan("6");
		// showProgress true is what makes the dialog in the first test appear.
		RequestSender.getInstance().send(request, r -> {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				answered.add(r);
			}
		}, activity, showProgress, true);
		return request;
	}
}
