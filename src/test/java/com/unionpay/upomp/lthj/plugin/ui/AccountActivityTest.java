/*
 * Tests the plugin's account screen and holds helpers that the other plugin tests chain on.
 * startPlugin launches the splash screen with an XML order and returns the home screen. logIn
 * confirms MOBILE on home using the SMS and image codes PluginServer issued, and returns the pay
 * screen. openAccount reaches the account screen through home's switch, logging in first if asked.
 * Codes are read from PluginServer, so each step waits for the server round trip before reading
 * them.
 */
package com.unionpay.upomp.lthj.plugin.ui;

import static com.sohu.pay.demo.DemoLauncher.next;
import static com.sohu.pay.demo.DemoLauncher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.sohu.pay.demo.DemoLauncher;
import com.sohu.pay.demo.R;
import com.unionpay.upomp.lthj.widget.ValidateCodeView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.TimerTask;

import stubs.PluginServer;

@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {
	/**
	 * Every login and binding uses this number, and PluginServer.lastSmsCode is read under it.
	 */
	static final String MOBILE = "13812345678";

	@After
	public void tearDown() {
		DemoLauncher.stopHost();
	}

	@Test
	public void sendsCodesToTypedAndStoredNumbersWithCountdown() throws Exception {
		AccountActivity account = openAccount(true);
		Button mac = AccountActivity.getMacButton(account);
		AccountActivity.getMobileNumberInput(account).setText("13900000000");
		mac.performClick();
		// Text starting with "60" shows the server accepted the number and the countdown began.
		// The button stays disabled during it.
		assertTrue(waitFor(() -> mac.getText().toString().startsWith("60"), 10000));
		assertFalse(mac.isEnabled());
		assertNotNull(PluginServer.lastSmsCode("13900000000"));
		// The last ticks, run as the timer would: the button is usable again.
		TimerTask task = account.countdownTimerTask;
		task.cancel();
		account.countdownSeconds = 0;
		task.run();
		task.run();
		ShadowLooper.idleMainLooper();
		assertTrue(mac.isEnabled());
		assertEquals("获取验证码", mac.getText().toString());
		assertNull(account.countdownTimerTask);
		String old = PluginServer.lastSmsCode(MOBILE);
		// The stored-number button sends a fresh code to MOBILE, the logged-in number. The wait
		// holds until the code changes and a new countdown task exists.
		account.findViewById(R.id.upomp_lthj_ab_account_stored).performClick();
		assertTrue(waitFor(() -> !PluginServer.lastSmsCode(MOBILE).equals(old) && account.countdownTimerTask != null, 10000));
	}

	@Test
	public void refusedNumberFreesTheButtonAndShowsWhy() throws Exception {
		AccountActivity account = openAccount(false);
		Button mac = AccountActivity.getMacButton(account);
		// The server refuses this number. The button must come back enabled with its original
		// label, and the alert shows the refusal message.
		AccountActivity.getMobileNumberInput(account).setText("23800000000");
		mac.performClick();
		assertTrue(waitFor(() -> mac.isEnabled(), 10000));
		assertEquals("获取验证码", mac.getText().toString());
		assertEquals("手机号格式错误(3)", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	/** Starts the plugin's host with an order, as the SDK does for channel 82; returns the home screen. */
	static HomeActivity startPlugin() throws Exception {
		DemoLauncher.startHost();
		// The order goes to the splash screen as the bytes of this XML under the "xml" extra.
		String order = "<?xml version='1.0' encoding='UTF-8' ?><upomp application='LanchPay.Req' version='1.0.0'>"
				+ "<merchantId>898000000000001</merchantId><merchantOrderId>20240601000001</merchantOrderId>"
				+ "<merchantOrderTime>20240601120000</merchantOrderTime><sign>0</sign></upomp>";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
				.putExtra("xml", order.getBytes());
		Activity host = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
		// The splash screen has finished once it starts its next activity, which is the home
		// screen.
		assertTrue(waitFor(() -> shadowOf(host).peekNextStartedActivity() != null, 10000));
		return (HomeActivity) next(host);
	}

	/** The account screen through Home's switch, logged in as MOBILE first when asked. */
	static AccountActivity openAccount(boolean loggedIn) throws Exception {
		HomeActivity home = startPlugin();
		if (loggedIn) {
			PayActivity pay = logIn(home);
			// After login, the pay screen offers to bind a card. Declining it and pressing pay's
			// home button returns to home, now logged in.
			offer().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			pay.findViewById(R.id.upomp_lthj_hp_pay_home).performClick();
			home = (HomeActivity) next(pay);
		}
		home.findViewById(R.id.upomp_lthj_hp_switch).performClick();
		return (AccountActivity) next(home);
	}

	/** Confirms MOBILE on Home; returns the pay screen, which offers to bind a card. */
	static PayActivity logIn(HomeActivity home) throws Exception {
		HomeActivity.getMobileNumberInput(home).setText(MOBILE);
		HomeActivity.getMacButton(home).performClick();
		// Both the number home kept for the sent code and the image code must exist, because the
		// next lines read them.
		assertTrue(waitFor(() -> HomeActivity.getMacMobile(home) != null && PluginServer.lastImageCode() != null, 10000));
		((EditText) home.findViewById(R.id.upomp_lthj_hp_mac)).setText(PluginServer.lastSmsCode(MOBILE));
		((ValidateCodeView) home.findViewById(R.id.upomp_lthj_hp_validate_code)).getCodeInput()
				.setText(PluginServer.lastImageCode());
		home.findViewById(R.id.upomp_lthj_hp_confirm).performClick();
		PayActivity pay = (PayActivity) next(home);
		// The offer dialog appearing marks the end of the login exchange.
		assertTrue(waitFor(() -> offer() != null, 10000));
		return pay;
	}

	/** The dialog shown last unless it is a request's progress. */
	static AlertDialog offer() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// ProgressDialog is itself an AlertDialog, so it is excluded explicitly; while a request
		// runs, this returns null.
		return dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) ? (AlertDialog) dialog : null;
	}
}
