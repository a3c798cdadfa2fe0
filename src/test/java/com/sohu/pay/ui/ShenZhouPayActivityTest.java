/*
 * Drives the prepaid card screen reached from the first product's channel list, against a pay
 * server started before and stopped after each test. openCardScreen walks demo, entry screen and
 * channel list, then taps the list's first row to reach the card screen. submit fills number and
 * password and taps submit. A failed field check shows a toast and sends nothing. A server answer
 * shows a dialog with an OK button, which waitForResultDialog tells apart from the loading dialog.
 * PayServer sets prices and the paid flag per test, and lastRequest reads what was sent under a
 * request type.
 */
package com.sohu.pay.ui;

import static com.sohu.pay.demo.DemoLauncher.texts;
import static com.sohu.pay.demo.DemoLauncher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.sohu.pay.SohuPluginLink;
import com.sohu.pay.demo.DemoLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.PayServer;

@RunWith(RobolectricTestRunner.class)
public class ShenZhouPayActivityTest {
	/**
	 * An 18-character password. The refusal tests send 18 letters instead and get the
	 * wrong-password message.
	 */
	private static final String PASSWORD = "123456789012345678";

	@Before
	public void setUp() throws Exception {
		DemoLauncher.startHost();
	}

	@After
	public void tearDown() {
		DemoLauncher.stopHost();
	}

	@Test
	public void aPaidCardReturns0000() throws Exception {
		Activity[] chain = openCardScreen();
		Activity card = chain[3];
		// Seventeen digits are sent; the field shows them in groups of four, yet the F0002 request
		// carries the bare digits.
		submit(card, "12345678901234567", PASSWORD);
		assertEquals("1234 5678 9012 3456 7", text(card, SohuPluginLink.getSzf_card_no_id_file()));
		PayServer.setPaid(true);
		// Allows up to 15 s for the server's answer to arrive as a dialog with an OK button.
		Dialog result = waitForResultDialog(15000);
		assertEquals("12345678901234567", PayServer.lastRequest("F0002").getString("cardno"));
		assertTrue(texts(result.getWindow().getDecorView()).contains("交易成功！"));
		result.findViewById(SohuPluginLink.getBtn_ok_id_file()).performClick();
		// OK ends the card screen. passBack then hands each result up the chain until the demo
		// gets "0000".
		assertEquals("0000", SohuPayTest.passBack(chain));
	}

	@Test
	public void fieldChecksShowTheirPromptAndSendNothing() throws Exception {
		// Priced at 2000, the product costs more than the card's face value, so the first submit
		// stops at the amount toast.
		PayServer.product("1", "子弹", 2000);
		Activity card = openCardScreen()[3];
		submit(card, "12345678901234567", PASSWORD);
		assertEquals("充值卡面值小于交易金额！ | ", toast());

		// With the second card type chosen, a 16-digit number fails the length check instead.
		card.findViewById(SohuPluginLink.getRb_person_2_id_file()).performClick();
		submit(card, "1234567890123456", PASSWORD);
		assertEquals("充值卡位数不符！ | ", toast());
		// Neither failed check reached the server, so no F0002 request was recorded.
		assertNull(PayServer.lastRequest("F0002"));
	}

	@Test
	public void aRefusedCardShowsItsMessageAndStays() throws Exception {
		Activity card = openCardScreen()[3];
		submit(card, "12345678901234567", "abcdefghijklmnopqr");
		Dialog result = waitForResultDialog(10000);
		assertTrue(texts(result.getWindow().getDecorView()).contains("充值卡密码错误，请重新输入!"));
		result.findViewById(SohuPluginLink.getBtn_ok_id_file()).performClick();
		// After a refusal the card screen stays open for another try.
		assertFalse(card.isFinishing());
	}

	@Test
	public void closingTheScreenWhileSubmittingLeavesNoDialog() throws Exception {
		Activity card = openCardScreen()[3];
		submit(card, "12345678901234567", "abcdefghijklmnopqr");
		// Right after submit, the latest dialog is the loading one shown while the request runs.
		Dialog loading = ShadowDialog.getLatestDialog();
		DemoLauncher.close(card);
		assertFalse(loading.isShowing());
		// The refusal that comes back afterwards opens no dialog on the closed screen.
		assertFalse(waitFor(() -> ShadowDialog.getLatestDialog() != loading, 3000));
	}

	/** The channel list of product 1, tapped on its prepaid card row: demo, entry, list, card screen. */
	private static Activity[] openCardScreen() throws Exception {
		Activity[] chain = SohuPayTest.openChannels(0);
		SohuPayTest.tap((ListView) chain[2].findViewById(SohuPluginLink.getLvid1_id_file()), 0);
		return new Activity[] { chain[0], chain[1], chain[2], DemoLauncher.next(chain[2]) };
	}

	private static void submit(Activity card, String number, String password) {
		((EditText) card.findViewById(SohuPluginLink.getSzf_card_no_id_file())).setText(number);
		((EditText) card.findViewById(SohuPluginLink.getSzf_card_psd_id_file())).setText(password);
		card.findViewById(SohuPluginLink.getSubmit_id_file()).performClick();
	}

	/**
	 * Only the result dialog has an OK button, which is how it is told apart from the loading
	 * dialog.
	 */
	private static Dialog waitForResultDialog(long millis) throws InterruptedException {
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog().findViewById(SohuPluginLink.getBtn_ok_id_file()) != null, millis));
		return ShadowDialog.getLatestDialog();
	}

	/** The text of the toast shown last, once it has gone by itself. */
	private static String toast() throws InterruptedException {
		// The text is read before waiting, because the toast dialog is gone from view once the
		// wait succeeds.
		Dialog toast = ShadowDialog.getLatestDialog();
		String text = texts(toast.getWindow().getDecorView());
		assertTrue(waitFor(() -> !toast.isShowing(), 5000));
		return text;
	}

	private static String text(Activity activity, int id) {
		return ((EditText) activity.findViewById(id)).getText().toString();
	}
}
