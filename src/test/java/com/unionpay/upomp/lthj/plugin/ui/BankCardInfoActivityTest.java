/*
 * Tests the plugin's card binding form and its "my cards" list, both shown by
 * BankCardInfoActivity. The helpers build flows step by step. form opens the form from the account
 * screen, and query types a card number and waits for the bank details. bind completes a binding,
 * picking an expiry only when credit rows show, then returns to the account screen. myCards opens
 * the list and waits for a card count. Every wait polls up to 10 s for the PluginServer round
 * trip, and the host is stopped after each test.
 */
package com.unionpay.upomp.lthj.plugin.ui;

import com.sohu.pay.demo.DemoLauncher;
import static com.sohu.pay.demo.DemoLauncher.next;
import static com.sohu.pay.demo.DemoLauncher.texts;
import static com.sohu.pay.demo.DemoLauncher.waitFor;
import static com.unionpay.upomp.lthj.plugin.ui.AccountActivityTest.MOBILE;
import static com.unionpay.upomp.lthj.plugin.ui.AccountActivityTest.openAccount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.sohu.pay.demo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import stubs.PluginServer;

@RunWith(RobolectricTestRunner.class)
public class BankCardInfoActivityTest {
	/** A credit card and two debit cards of banks the stand-in server knows. */
	private static final String CREDIT = "4270201234567890";
	private static final String DEBIT = "6222021111222233";
	private static final String DEBIT2 = "6228485555666677";

	@After
	public void tearDown() {
		DemoLauncher.stopHost();
	}

	@Test
	public void boundCardIsListedByItsLastDigitsAndPaysWhenUsed() throws Exception {
		BankCardInfoActivity cards = myCards(bind(openAccount(true), CREDIT), 1);
		ExpandableListView list = list(cards);
		View row = list.getExpandableListAdapter().getGroupView(0, false, null, list);
		// A row shows bank and card type followed by the last four digits, so CREDIT ends in 7890.
		assertEquals("中国工商银行信用卡7890", text(row, R.id.upomp_lthj_bankcard_info_view));
		// As the only bound card, it is marked as the default.
		assertEquals(View.VISIBLE, row.findViewById(R.id.upomp_lthj_default_card).getVisibility());
		tapRow(cards, 0, 0, "使用此卡支付");
		PayActivity pay = (PayActivity) next(cards);
		assertEquals("中国工商银行信用卡7890", text(pay, R.id.upomp_lthj_hp_pay_card));
	}

	@Test
	public void setDefaultAndUnbindActOnTheirCard() throws Exception {
		BankCardInfoActivity cards = myCards(bind(bind(openAccount(true), DEBIT), DEBIT2), 2);
		// Card 1 is DEBIT2, bound second, and is made the default here.
		tapRow(cards, 1, 1, "设为默认卡");
		// The default card has no "set default" row.
		assertTrue(waitFor(() -> list(cards).getExpandableListAdapter().getChildrenCount(1) == 2, 10000));
		// Card 0, DEBIT, is no longer the default and now shows three rows, so its unbind row is
		// child 2. Afterwards only DEBIT2, ending 6677, remains.
		tapRow(cards, 0, 2, "解除绑定");
		assertTrue(waitFor(() -> list(cards).getExpandableListAdapter().getGroupCount() == 1, 10000));
		assertEquals("中国农业银行借记卡6677", text(list(cards).getExpandableListAdapter()
				.getGroupView(0, false, null, list(cards)), R.id.upomp_lthj_bankcard_info_view));
		// On the default card, unbind is child 1, because it has no "set default" row.
		tapRow(cards, 0, 1, "解除绑定");
		assertTrue(waitFor(() -> list(cards).getExpandableListAdapter().getGroupCount() == 0, 10000));
	}

	@Test
	public void bindingBeforeHomesConfirmLogsInWithTheFormsNumber() throws Exception {
		// Binding from an account screen never logged in still lists the card, so the form's
		// mobile number served as the login.
		myCards(bind(openAccount(false), DEBIT), 1);
	}

	@Test
	public void theKeypadOpensOnlyForACardAndEmpty() throws Exception {
		BankCardInfoActivity form = quickPayForm(AccountActivityTest.logIn(AccountActivityTest.startPlugin()));
		// Before any card is queried, tapping the PIN field gives the card-number prompt instead
		// of the keypad.
		form.findViewById(R.id.upomp_lthj_ab_pin).performClick();
		assertEquals("请输入银行卡号", prompt());
		query(form, DEBIT);
		typePin(form, "123456");
		// A second tap, after a PIN was typed, opens the keypad empty and clears the field.
		form.findViewById(R.id.upomp_lthj_ab_pin).performClick();
		assertEquals("", text(form, R.id.upomp_lthj_ab_pin));
		assertEquals("", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				R.id.upomp_lthj_keyboard_editText));
	}

	@Test
	public void quickPayBindKeepsTheFormAndReturnsToPayWithTheCard() throws Exception {
		PayActivity pay = AccountActivityTest.logIn(AccountActivityTest.startPlugin());
		BankCardInfoActivity form = quickPayForm(pay);
		// DEBIT shows no credit rows, so this binding takes a PIN instead of an expiry.
		query(form, DEBIT);
		requestCode(form);
		typePin(form, "123456");
		form.findViewById(R.id.upomp_lthj_ab_bind_complete).performClick();
		View result = form.findViewById(R.id.upomp_lthj_ab_result_panel);
		assertTrue(waitFor(() -> result.getVisibility() == View.VISIBLE, 10000));
		assertFalse(form.isFinishing());
		// After binding, the form stays open on its result panel while the pay screen that opened
		// it has finished.
		assertTrue(pay.isFinishing());
		// The cards are reloaded behind a progress dialog.
		assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));
		form.findViewById(R.id.upomp_lthj_ab_next).performClick();
		// Next opens a new pay screen that shows the newly bound card, ending 2233.
		PayActivity back = (PayActivity) next(form);
		assertEquals("中国工商银行借记卡2233", text(back, R.id.upomp_lthj_hp_pay_card));
	}

	@Test
	public void badCardNumberOrMissingExpiryShowsItsPrompt() throws Exception {
		BankCardInfoActivity form = form(openAccount(false));
		// Nine digits fail the format check before any server query.
		type(form, R.id.upomp_lthj_ab_card_number, "622202123");
		form.findViewById(R.id.upomp_lthj_ab_card_query).performClick();
		assertEquals("银行卡号格式不正确", prompt());
		query(form, CREDIT);
		// Mobile and code are filled, but the expiry is missing, and that alone stops completion.
		type(form, R.id.upomp_lthj_ab_bind_mobile, MOBILE);
		type(form, R.id.upomp_lthj_ab_bind_code, "123456");
		form.findViewById(R.id.upomp_lthj_ab_bind_complete).performClick();
		assertEquals("请选择卡片有效期", prompt());
	}

	/** The bind form that Pay's offer opens. */
	private static BankCardInfoActivity quickPayForm(PayActivity pay) {
		AccountActivityTest.offer().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		return (BankCardInfoActivity) next(pay);
	}

	/** The account screen's bind form. */
	private static BankCardInfoActivity form(AccountActivity account) {
		account.findViewById(R.id.upomp_lthj_ab_account_bind).performClick();
		return (BankCardInfoActivity) next(account);
	}

	/**
	 * Binds pan through the bind form opened from the account screen (a credit card's expiry picked
	 * two years ahead); returns the account screen that the form goes back to.
	 */
	private static AccountActivity bind(AccountActivity account, String pan) throws Exception {
		BankCardInfoActivity form = form(account);
		query(form, pan);
		// Only credit cards show the credit rows holding the expiry.
		if (form.findViewById(R.id.upomp_lthj_ab_credit_rows).getVisibility() == View.VISIBLE) {
			form.findViewById(R.id.upomp_lthj_ab_expiry).performClick();
			YearAndMonthDialog picker = (YearAndMonthDialog) ShadowDialog.getLatestDialog();
			// Two years ahead keeps the expiry valid whenever the test runs. A year ending in 27,
			// with month 6, shows as "06/27".
			int year = Calendar.getInstance().get(Calendar.YEAR) + 2;
			((NumberPicker) picker.findViewById(R.id.upomp_lthj_ab_year)).setValue(year);
			((NumberPicker) picker.findViewById(R.id.upomp_lthj_ab_month)).setValue(6);
			picker.findViewById(R.id.upomp_lthj_ab_year_month_ok).performClick();
			assertFalse(picker.isShowing());
			assertEquals(String.format("06/%02d", year % 100), text(form, R.id.upomp_lthj_ab_expiry));
		}
		type(form, R.id.upomp_lthj_ab_bind_mobile, MOBILE);
		requestCode(form);
		form.findViewById(R.id.upomp_lthj_ab_bind_complete).performClick();
		View result = form.findViewById(R.id.upomp_lthj_ab_result_panel);
		assertTrue(waitFor(() -> result.getVisibility() == View.VISIBLE, 10000));
		form.findViewById(R.id.upomp_lthj_ab_next).performClick();
		return (AccountActivity) next(form);
	}

	/** Asks for an SMS code to the form's number and types it. */
	private static void requestCode(BankCardInfoActivity form) throws Exception {
		Button mac = (Button) form.findViewById(R.id.upomp_lthj_ab_bind_mac);
		mac.performClick();
		// The button is enabled again once the server has answered, and only then is the code
		// available.
		assertTrue(waitFor(() -> mac.isEnabled(), 10000));
		// The code is read for MOBILE, so the form's mobile field must hold MOBILE, whether typed
		// or already filled.
		type(form, R.id.upomp_lthj_ab_bind_code, PluginServer.lastSmsCode(MOBILE));
	}

	/** Types pin on the plugin's keypad, whose keys are shuffled, and presses OK. */
	private static void typePin(BankCardInfoActivity form, String pin) {
		form.findViewById(R.id.upomp_lthj_ab_pin).performClick();
		Dialog keypad = ShadowDialog.getLatestDialog();
		for (char digit : pin.toCharArray()) {
			// Each digit is looked up by its label in the keypad's view tree, because key
			// positions are shuffled.
			key(keypad.getWindow().getDecorView(), String.valueOf(digit)).performClick();
		}
		keypad.findViewById(R.id.upomp_lthj_keyboard_buttonOK).performClick();
	}

	/**
	 * A depth-first search that returns the first Button labelled label, or null if there is none.
	 */
	private static View key(View view, String label) {
		if (view instanceof Button && ((Button) view).getText().toString().equals(label)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View key = key(((ViewGroup) view).getChildAt(i), label);
			if (key != null) {
				return key;
			}
		}
		return null;
	}

	/** Types pan into the form and waits for its bank. */
	private static void query(BankCardInfoActivity form, String pan) throws Exception {
		type(form, R.id.upomp_lthj_ab_card_number, pan);
		form.findViewById(R.id.upomp_lthj_ab_card_query).performClick();
		View details = form.findViewById(R.id.upomp_lthj_ab_bind_details);
		assertTrue(waitFor(() -> details.getVisibility() == View.VISIBLE, 10000));
	}

	/** "My cards" of the bind form, once count cards are listed. */
	private static BankCardInfoActivity myCards(AccountActivity account, int count) throws Exception {
		BankCardInfoActivity cards = form(account);
		cards.findViewById(R.id.upomp_lthj_ab_my_cards).performClick();
		// The list fills after a server reply, so the wait is on the expected count.
		assertTrue(waitFor(() -> list(cards).getExpandableListAdapter().getGroupCount() == count, 10000));
		return cards;
	}

	/** Expands a card and taps one of its rows, after checking the row says what it does. */
	private static void tapRow(BankCardInfoActivity cards, int group, int child, String label) {
		ExpandableListView list = list(cards);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// Expanding first gives the child a flat position in the list, which performItemClick
		// needs.
		list.expandGroup(group);
		View row = adapter.getChildView(group, child, false, null, list);
		// Checking the label makes a shifted row order fail here instead of triggering the wrong
		// action.
		assertEquals(label + " | ", texts(row));
		list.performItemClick(row, list.getFlatListPosition(
				ExpandableListView.getPackedPositionForChild(group, child)), child);
	}

	private static ExpandableListView list(BankCardInfoActivity cards) {
		return (ExpandableListView) cards.findViewById(R.id.upomp_lthj_ab_card_list);
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static String prompt() {
		// Reads the message of the latest alert, which is where the form shows its field prompts.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}
}
