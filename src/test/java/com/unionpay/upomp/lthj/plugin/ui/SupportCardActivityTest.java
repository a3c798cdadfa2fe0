/*
 * Tests the supported-bank list: the banks it shows, how each row is marked, and where back
 * returns depending on which screen opened the list. Each test starts the plugin through
 * AccountActivityTest.startPlugin, since there is no setUp here, and tearDown stops the host.
 * row() rebuilds one list row from the adapter and turns it into text, so a row can be compared as
 * a single string.
 */
package com.unionpay.upomp.lthj.plugin.ui;

import com.sohu.pay.demo.DemoLauncher;
import static com.sohu.pay.demo.DemoLauncher.next;
import static com.sohu.pay.demo.DemoLauncher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.pay.demo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class SupportCardActivityTest {

	@After
	public void tearDown() {
		DemoLauncher.stopHost();
	}

	@Test
	public void listsTheServersBanksWithDebitAndCreditMarks() throws Exception {
		HomeActivity home = AccountActivityTest.startPlugin();
		home.findViewById(R.id.upomp_lthj_hp_support_card).performClick();
		SupportCardActivity banks = (SupportCardActivity) next(home);
		ListView list = (ListView) banks.findViewById(R.id.upomp_lthj_ab_bank_list);
		// The list fills once the server has answered, so the test waits for all six banks.
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 6, 10000));
		// The bank at position 0 has both its debit and its credit box ticked.
		assertEquals("中国工商银行 借记卡 信用卡", row(list.getAdapter(), 0, list));
		// The last bank, at position 5, is marked for debit only.
		assertEquals("中国邮政储蓄银行 借记卡", row(list.getAdapter(), 5, list));
		// All six fit on the first page.
		assertEquals(View.GONE, banks.findViewById(R.id.upomp_lthj_ab_bank_more).getVisibility());
	}

	@Test
	public void backGoesToTheScreenTheListCameFrom() throws Exception {
		HomeActivity home = AccountActivityTest.startPlugin();
		Activity host = (Activity) home.getHostActivity();
		home.findViewById(R.id.upomp_lthj_hp_support_card).performClick();
		SupportCardActivity banks = (SupportCardActivity) next(home);
		// The custom view in the action bar acts as the back button.
		banks.getActionBar().getCustomView().performClick();
		assertTrue(banks.isFinishing());
		// After the list closes, the host brings Home back as its next screen.
		home = (HomeActivity) next(host);
		// The second path goes Home, account, bind form, so back must return to the form rather
		// than to Home.
		home.findViewById(R.id.upomp_lthj_hp_switch).performClick();
		AccountActivity account = (AccountActivity) next(home);
		account.findViewById(R.id.upomp_lthj_ab_account_bind).performClick();
		BankCardInfoActivity form = (BankCardInfoActivity) next(account);
		form.findViewById(R.id.upomp_lthj_ab_support).performClick();
		banks = (SupportCardActivity) next(form);
		banks.onBackPressed();
		form = (BankCardInfoActivity) next(host);
		// The form comes back with its bind panel showing, so back did not reset the form.
		assertEquals(View.VISIBLE, form.findViewById(R.id.upomp_lthj_ab_bind_panel).getVisibility());
	}

	/** The bank's name and the marks checked on its row. */
	private static String row(ListAdapter adapter, int position, ListView list) {
		// A null convertView makes the adapter build a fresh row from its current data.
		View row = adapter.getView(position, null, list);
		String text = ((TextView) row.findViewById(R.id.upomp_lthj_sup_bank_item)).getText().toString();
		for (int id : new int[] { R.id.upomp_lthj_sup_debit_item, R.id.upomp_lthj_sup_credit_item }) {
			CheckBox mark = (CheckBox) row.findViewById(id);
			// Only ticked boxes add their label; for example, a row with both boxes ticked gives
			// "中国工商银行 借记卡 信用卡".
			text += mark.isChecked() ? " " + mark.getText() : "";
		}
		return text;
	}
}
