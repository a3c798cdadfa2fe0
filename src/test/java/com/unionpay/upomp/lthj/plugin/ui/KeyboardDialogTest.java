/*
 * Tests the PIN keypad dialog on the Pay screen: that it masks the PIN, keeps the encrypted PIN
 * block in AppDataHolder, takes exactly six digits, and opens only once a card number has been
 * typed. setUp reaches Pay through HomePayTest.openPay and types HomePayTest.PAN, because the
 * keypad refuses to open without a card number. typePin and press are also used by HomePayTest.pay
 * to enter the PIN during a payment.
 */
package com.unionpay.upomp.lthj.plugin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;

import com.pay.util.AppDataHolder;
import com.pay.util.PayUtils;
import com.sohu.pay.demo.DemoLauncher;
import com.sohu.pay.demo.R;
import com.unionpay.upomp.lthj.link.PluginLink;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class KeyboardDialogTest {
	private PayActivity pay;
	private EditText pinInput;

	@Before
	public void setUp() throws Exception {
		DemoLauncher.startHost();
		// openPay returns a Pay screen with the no-card dialog already answered, so the fields
		// below can be used.
		pay = HomePayTest.openPay((HomeActivity) PluginLaunchTest.openPlugin()[4]);
		HomePayTest.type(pay, R.id.upomp_lthj_hp_pay_pan, HomePayTest.PAN);
		pinInput = (EditText) pay.findViewById(R.id.upomp_lthj_hp_pay_pin);
	}

	@After
	public void tearDown() {
		DemoLauncher.stopHost();
	}

	@Test
	public void thePinIsMaskedAndItsBlockKeptForTheCardInUse() {
		Dialog keypad = typePin(pay, "123456");
		assertFalse(keypad.isShowing());
		assertEquals("******", pinInput.getText().toString());
		byte[] pan = HomePayTest.PAN.getBytes();
		// The expected block comes from calling JniMethod directly with the same PAN and PIN, so
		// the test checks what the keypad stored, not how the block is built.
		String block = new String(JniMethod.getJniMethod().encryptPinBlock(pan, pan.length, "123456".getBytes(), 6));
		assertEquals(block, AppDataHolder.getInstance().encryptedPin.toString());
		// Opened again on the mask, the keypad starts empty: OK alone keeps the PIN block.
		PayUtils.showKeyboardDialog(pay, pinInput, 0);
		ShadowDialog.getLatestDialog().findViewById(PluginLink.getIdupomp_lthj_keyboard_buttonOK()).performClick();
		// OK with an empty keypad only raises the 6-digit prompt and leaves the earlier block in
		// place.
		assertEquals("请输入6位银行卡密码", HomePayTest.message());
		assertEquals(block, AppDataHolder.getInstance().encryptedPin.toString());
	}

	@Test
	public void thePinTakesSixDigitsExactly() {
		pinInput.performClick();
		Dialog keypad = ShadowDialog.getLatestDialog();
		EditText typed = (EditText) keypad.findViewById(PluginLink.getIdupomp_lthj_keyboard_editText());
		// Seven presses, but the keypad keeps only the first six digits.
		press(keypad, "1234567");
		assertEquals("123456", typed.getText().toString());
		keypad.findViewById(PluginLink.getIdupomp_lthj_keyboard_buttonC()).performClick();
		keypad.findViewById(PluginLink.getIdupomp_lthj_keyboard_buttonOK()).performClick();
		// After C, OK is refused with the 6-digit prompt and the keypad stays open for another
		// try.
		assertEquals("请输入6位银行卡密码", HomePayTest.message());
		assertTrue(keypad.isShowing());
		assertEquals("", pinInput.getText().toString());
		// No PIN block is stored while the keypad has never accepted six digits.
		assertEquals("", AppDataHolder.getInstance().encryptedPin.toString());
		// Cancel closes the keypad and writes nothing to the PIN field.
		keypad.findViewById(PluginLink.getIdupomp_lthj_button_cancel()).performClick();
		assertFalse(keypad.isShowing());
		assertEquals("", pinInput.getText().toString());
	}

	@Test
	public void theKeypadOpensOnlyForACardAndEmpty() {
		HomePayTest.type(pay, R.id.upomp_lthj_hp_pay_pan, "");
		pinInput.performClick();
		// With no card number, tapping the PIN field shows the card-number prompt instead of
		// opening the keypad.
		assertEquals("请输入银行卡号", HomePayTest.message());
		assertFalse(ShadowDialog.getLatestDialog() instanceof KeyboardDialog);
		HomePayTest.type(pay, R.id.upomp_lthj_hp_pay_pan, HomePayTest.PAN);
		typePin(pay, "123456");
		// Tapping a PIN field that already holds a PIN clears it and opens the keypad empty.
		pinInput.performClick();
		EditText typed = (EditText) ShadowDialog.getLatestDialog().findViewById(
				PluginLink.getIdupomp_lthj_keyboard_editText());
		assertEquals("", typed.getText().toString());
		assertEquals("", pinInput.getText().toString());
	}

	/** Taps the PIN field, types pin on the keypad and presses OK; returns the keypad. */
	static Dialog typePin(PayActivity pay, String pin) {
		pay.findViewById(R.id.upomp_lthj_hp_pay_pin).performClick();
		Dialog keypad = ShadowDialog.getLatestDialog();
		press(keypad, pin);
		keypad.findViewById(PluginLink.getIdupomp_lthj_keyboard_buttonOK()).performClick();
		return keypad;
	}

	/** Presses the digit keys by their labels, which the keypad shuffles. */
	private static void press(Dialog keypad, String digits) {
		// Key ids run from 0 to 9, but their labels are shuffled, so a key is found by its text
		// rather than by its id.
		int[] keys = { R.id.upomp_lthj_keyboard_button0, R.id.upomp_lthj_keyboard_button1,
				R.id.upomp_lthj_keyboard_button2, R.id.upomp_lthj_keyboard_button3,
				R.id.upomp_lthj_keyboard_button4, R.id.upomp_lthj_keyboard_button5,
				R.id.upomp_lthj_keyboard_button6, R.id.upomp_lthj_keyboard_button7,
				R.id.upomp_lthj_keyboard_button8, R.id.upomp_lthj_keyboard_button9 };
		for (char digit : digits.toCharArray()) {
			for (int key : keys) {
				Button button = (Button) keypad.findViewById(key);
				// The first key whose label matches is clicked; a character that no label matches,
				// such as a letter, is skipped without any error.
				if (button.getText().toString().equals(String.valueOf(digit))) {
					button.performClick();
					break;
				}
			}
		}
	}
}
