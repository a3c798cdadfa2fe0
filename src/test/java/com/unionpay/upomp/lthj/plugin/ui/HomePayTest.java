/*
 * Drives the bank card plugin's Home and Pay screens under Robolectric, with PluginServer
 * answering the plugin's requests. Each test starts the demo host, gets the activity chain from
 * PluginLaunchTest.openPlugin, then types into fields and taps buttons as a user would. The static
 * helpers are shared with KeyboardDialogTest and UserProtocolActivityTest, and they run in order:
 * openPay needs a fresh Home, and pay needs the PayActivity that openPay returns. Every SMS code
 * is read back from PluginServer by MOBILE, so the number typed on Home must stay the same one
 * that the helpers look up.
 */
package com.unionpay.upomp.lthj.plugin.ui;

import static com.sohu.pay.demo.DemoLauncher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

import com.sohu.pay.demo.DemoLauncher;
import com.sohu.pay.demo.R;
import com.sohu.pay.ui.SohuPayTest;
import com.unionpay.upomp.lthj.widget.ValidateCodeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.TimerTask;

import stubs.PluginServer;

@RunWith(RobolectricTestRunner.class)
public class HomePayTest {
	/**
	 * Eleven digits, the length Home accepts: the third test shows that ten digits bring back the
	 * 11-digit prompt instead of sending anything.
	 */
	static final String MOBILE = "13800138000";
	/** A debit card of a bank the stand-in supports. */
	static final String PAN = "6222020000000000";

	@Before
	public void setUp() throws Exception {
		DemoLauncher.startHost();
	}

	@After
	public void tearDown() {
		DemoLauncher.stopHost();
	}

	@Test
	public void aPaymentWithATypedCardReturns0000ToTheDemo() throws Exception {
		// Set before the plugin opens so the payment is accepted; the refusal test leaves it unset
		// and expects code 2001 instead.
		PluginServer.setPaying(true);
		// The chain holds demo, entry, channels, host and Home at indices 0 to 4, so chain[4] is
		// the Home screen.
		Activity[] chain = PluginLaunchTest.openPlugin();
		pay(openPay((HomeActivity) chain[4]));
		// The host, chain[3], finishes once the payment result comes back; the wait gives it up to
		// 10000.
		assertTrue(waitFor(() -> chain[3].isFinishing(), 10000));
		// passBack carries the host's result back through channels, entry and demo, and the demo
		// must receive "0000" for a completed payment.
		assertEquals("0000", SohuPayTest.passBack(chain[0], chain[1], chain[2], chain[3]));
		assertTrue(chain[2].isFinishing());
	}

	@Test
	public void aRefusedPaymentShowsItsCodeAndAsksForTheImageCode() throws Exception {
		Activity[] chain = PluginLaunchTest.openPlugin();
		PayActivity pay = openPay((HomeActivity) chain[4]);
		pay(pay);
		// A refusal shows its code in parentheses at the end of the dialog message, here "(2001)".
		assertTrue(waitFor(() -> message().endsWith("(2001)"), 10000));
		// The host stays open after a refusal so the user can try again on the same Pay screen.
		assertFalse(chain[3].isFinishing());
		assertTrue(pay.findViewById(R.id.upomp_lthj_hp_pay_validate_code).isShown());
	}

	@Test
	public void aShortOrEmptyMobileNumberShowsItsPromptAndSendsNothing() throws Exception {
		HomeActivity home = (HomeActivity) PluginLaunchTest.openPlugin()[4];
		// Tapped with the mobile field still empty, so the first prompt comes from the SMS button
		// rather than from confirm.
		Button macButton = HomeActivity.getMacButton(home);
		macButton.performClick();
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请输入11位手机号码", message());
		// The button stays enabled because no countdown starts when the number is refused.
		assertTrue(macButton.isEnabled());
		type(home, R.id.upomp_lthj_hp_mobile, "1380013800");
		type(home, R.id.upomp_lthj_hp_mac, "123456");
		home.findViewById(R.id.upomp_lthj_hp_confirm).performClick();
		// Runs what the click posted to the main looper, so the second dialog exists before it is
		// compared with the first.
		ShadowLooper.idleMainLooper();
		// A different dialog proves that confirm raised a prompt of its own, not that the earlier
		// one is still showing.
		assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("请输入11位手机号码", message());
		assertFalse(home.isFinishing());
		// No activity was started from the host, so confirm did not move on to Pay.
		assertNull(shadowOf((Activity) home.getHostActivity()).peekNextStartedActivity());
	}

	@Test
	public void theSmsButtonsCountDownAndComeBack() throws Exception {
		HomeActivity home = (HomeActivity) PluginLaunchTest.openPlugin()[4];
		type(home, R.id.upomp_lthj_hp_mobile, MOBILE);
		Button homeButton = requestSmsCode(HomeActivity.getMacButton(home));
		assertFalse(homeButton.isEnabled());
		String code = PluginServer.lastSmsCode(MOBILE);
		// No new code while the last one counts down.
		home.findViewById(R.id.upomp_lthj_hp_resend).performClick();
		assertFalse(waitFor(() -> !code.equals(PluginServer.lastSmsCode(MOBILE)), 1000));
		// Forces the countdown to its end without waiting for real seconds; afterwards the button
		// is enabled again and shows its plain label.
		endCountdown(home.countdownTimerTask, () -> home.countdownSeconds = 0);
		assertTrue(homeButton.isEnabled());
		assertEquals("获取验证码", homeButton.getText().toString());
		// Home drops its task when the countdown ends, so a later request can start a new one.
		assertNull(home.countdownTimerTask);

		PayActivity pay = openPay(home);
		// The Pay screen keeps its own countdown, separate from Home's, and it is ended the same
		// way.
		Button payButton = requestSmsCode(PayActivity.getMacButton(pay));
		assertFalse(payButton.isEnabled());
		endCountdown(pay.countdownTimerTask, () -> pay.countdownSeconds = 0);
		assertTrue(payButton.isEnabled());
		assertEquals("获取验证码", payButton.getText().toString());
	}

	/** Gets an SMS code and types the image code on Home, confirms and returns Pay without bound cards. */
	static PayActivity openPay(HomeActivity home) throws Exception {
		type(home, R.id.upomp_lthj_hp_mobile, MOBILE);
		requestSmsCode(HomeActivity.getMacButton(home));
		// The Home SMS code is the one PluginServer sent last to MOBILE.
		type(home, R.id.upomp_lthj_hp_mac, PluginServer.lastSmsCode(MOBILE));
		ValidateCodeView imageCode = (ValidateCodeView) home.findViewById(R.id.upomp_lthj_hp_validate_code);
		// The image code exists only after Home has fetched its image, so it is read only once
		// PluginServer has recorded one.
		assertTrue(waitFor(() -> PluginServer.lastImageCode() != null, 10000));
		imageCode.getCodeInput().setText(PluginServer.lastImageCode());
		home.findViewById(R.id.upomp_lthj_hp_confirm).performClick();
		// Confirm finishes Home at once; the Pay screen is then the next activity that the host
		// starts.
		assertTrue(home.isFinishing());
		PayActivity pay = (PayActivity) DemoLauncher.next((Activity) home.getHostActivity());
		// With no card bound, Pay opens with this dialog, and the card fields can be used only
		// after it has been answered.
		assertTrue(waitFor(() -> message().startsWith("您还没有绑定银行卡"), 10000));
		// The negative button answers the dialog and leaves Pay ready for a typed card, which is
		// what pay() needs.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		return pay;
	}

	/** Types the card, gets its SMS code, types the PIN, accepts the protocol and pays. */
	static void pay(PayActivity pay) throws Exception {
		type(pay, R.id.upomp_lthj_hp_pay_pan, PAN);
		// The card's SMS code also goes to MOBILE, so it is read back under that number.
		requestSmsCode(PayActivity.getMacButton(pay));
		type(pay, R.id.upomp_lthj_hp_pay_mac, PluginServer.lastSmsCode(MOBILE));
		KeyboardDialogTest.typePin(pay, "123456");
		// The protocol box must be ticked before next; both tests that call pay() rely on this
		// order of steps.
		pay.findViewById(R.id.upomp_lthj_hp_pay_protocol_check).performClick();
		pay.findViewById(R.id.upomp_lthj_hp_pay_next).performClick();
	}

	/** Taps the SMS button and waits for the countdown it starts; returns the button. */
	static Button requestSmsCode(Button button) throws Exception {
		// Kept so that the code from an earlier request, such as Home's before Pay's, cannot
		// satisfy the wait.
		final String before = PluginServer.lastSmsCode(MOBILE);
		button.performClick();
		// Waits for both a new code and the countdown label ending "秒后重新获取", so the button is
		// already disabled when this returns.
		assertTrue(waitFor(() -> PluginServer.lastSmsCode(MOBILE) != null
				&& !PluginServer.lastSmsCode(MOBILE).equals(before)
				&& button.getText().toString().endsWith("秒后重新获取"), 10000));
		return button;
	}

	/** Stops the countdown's timer, sets its seconds low and runs its last ticks as the timer would. */
	private static void endCountdown(TimerTask task, Runnable toZero) {
		// Cancelled first so that the timer's own ticks cannot run alongside the ticks run here by
		// hand.
		task.cancel();
		toZero.run();
		task.run();
		task.run();
		// Idling the main looper runs whatever the ticks posted to it before the caller checks the
		// button.
		ShadowLooper.idleMainLooper();
	}

	/**
	 * The id must belong to an EditText, or the cast fails.
	 */
	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	static String message() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Gives "" when no dialog has appeared yet, so waits that call startsWith or endsWith on
		// the result never get null.
		return dialog == null ? "" : shadowOf(dialog).getMessage().toString();
	}
}
