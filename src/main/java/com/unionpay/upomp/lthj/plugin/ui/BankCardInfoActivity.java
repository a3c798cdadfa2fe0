/*
 * Card screen with two modes, the bind form and the list of bound cards, chosen in onCreate from
 * the intent extras. On the form, onClick looks up the typed number and opens the PIN and expiry
 * pickers, and complete validates the form and sends the bind. Every server reply (SMS code, card
 * lookup, list, bind or list change) returns to onResponse, which branches on the request's class.
 * List rows go through onChildClick, which either hands the card to PayActivity or sends a
 * set-default or unbind request. quickPay and the shared AppDataHolder tie both modes to the
 * payment, and static accessors let the com.pay.util listeners drive the screen.
 */
package com.unionpay.upomp.lthj.plugin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pay.util.ActivityStack;
import com.pay.util.AppDataHolder;
import com.pay.util.BankCardBackListener;
import com.pay.util.BankCardCompleteListener;
import com.pay.util.BankCardFirstListener;
import com.pay.util.BankCardInfoData;
import com.pay.util.BankCardListAdapter;
import com.pay.util.BankCardListData;
import com.pay.util.BankCardNextListener;
import com.pay.util.BankCardOptionListener;
import com.pay.util.BankCardRefreshListener;
import com.pay.util.BankCardSecondListener;
import com.pay.util.BankCardSubmitListener;
import com.pay.util.BankCardSupportListener;
import com.pay.util.BaseRequest;
import com.pay.util.MobileMacRequest;
import com.pay.util.PayUtils;
import com.pay.util.PluginRequest;
import com.pay.util.QuickBankBindData;
import com.pay.util.RequestSender;
import com.sohu.pay.alipay.AliPayUtils;
import com.sohu.pay.demo.R;
import com.unionpay.upomp.lthj.plugin.model.GetBundleBankCardList;
import com.unionpay.upomp.lthj.plugin.model.HeadData;
import com.unionpay.upomp.lthj.plugin.model.SmsCodeVerfiyData;

import java.util.Vector;

/**
 * 银行卡：带"isBind"或"isQuickPayBind"打开时是绑卡表单（卡号查出发卡行和卡种，手机号与短信验证码，
 * 信用卡另有有效期），否则是已绑定银行卡的列表（使用此卡、设为默认、解除绑定）。
 */
public class BankCardInfoActivity extends BaseActivity implements UIResponseListener,
		View.OnClickListener, ExpandableListView.OnChildClickListener {
	/**
	 * Read once from the intent. It decides which fields show, which listener Next gets, which
	 * bind request complete sends and where goBack leads.
	 */
	private boolean quickPay;
	/** The expiry date chosen in YearAndMonthDialog, encrypted. */
	private AliPayUtils expiry = new AliPayUtils();
	/**
	 * Its groups are the bound cards, read back in onChildClick as GetBundleBankCardList;
	 * onResponse calls notifyDataSetChanged after replacing AppDataHolder.bankCardList.
	 */
	private BankCardListAdapter adapter;
	/**
	 * bindPanel wraps the form, bindDetails the part shown after a successful card lookup,
	 * creditRows the credit-card rows, listPanel the bound cards and resultPanel the view shown
	 * once a bind succeeds; the code only switches their visibility.
	 */
	private View bindPanel;
	private View bindDetails;
	private View creditRows;
	private View listPanel;
	private View resultPanel;
	private EditText cardNumberInput;
	private TextView bankText;
	private EditText mobileInput;
	private Button macButton;
	private EditText macInput;
	private EditText pinInput;
	private EditText expiryInput;
	private EditText cvn2Input;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBackButton(getString(R.string.upomp_lthj_back), new BankCardBackListener(this));
		setContentView(R.layout.upomp_lthj_bankcard_info);
		// A missing extra reads as false, which gives the plain bind or the list.
		quickPay = getIntent().getBooleanExtra("isQuickPayBind", false);
		bindPanel = findViewById(R.id.upomp_lthj_ab_bind_panel);
		bindDetails = findViewById(R.id.upomp_lthj_ab_bind_details);
		creditRows = findViewById(R.id.upomp_lthj_ab_credit_rows);
		listPanel = findViewById(R.id.upomp_lthj_ab_list_panel);
		resultPanel = findViewById(R.id.upomp_lthj_ab_result_panel);
		cardNumberInput = (EditText) findViewById(R.id.upomp_lthj_ab_card_number);
		bankText = (TextView) findViewById(R.id.upomp_lthj_ab_card_bank);
		mobileInput = (EditText) findViewById(R.id.upomp_lthj_ab_bind_mobile);
		// Prefilled from the shared number held in AppDataHolder; the user may change it before
		// asking for a code.
		mobileInput.setText(AppDataHolder.getInstance().mobileNumber.toString());
		macButton = (Button) findViewById(R.id.upomp_lthj_ab_bind_mac);
		macInput = (EditText) findViewById(R.id.upomp_lthj_ab_bind_code);
		pinInput = (EditText) findViewById(R.id.upomp_lthj_ab_pin);
		expiryInput = (EditText) findViewById(R.id.upomp_lthj_ab_expiry);
		cvn2Input = (EditText) findViewById(R.id.upomp_lthj_ab_cvn2);
		// Only the express bind carries the PIN and the CVN2.
		pinInput.setVisibility(quickPay ? View.VISIBLE : View.GONE);
		cvn2Input.setVisibility(quickPay ? View.VISIBLE : View.GONE);

		// The query button, the PIN field and the expiry field share onClick, which tells them
		// apart by the view that was clicked.
		findViewById(R.id.upomp_lthj_ab_card_query).setOnClickListener(this);
		pinInput.setOnClickListener(this);
		expiryInput.setOnClickListener(this);
		macButton.setOnClickListener(new BankCardSubmitListener(this));
		findViewById(R.id.upomp_lthj_ab_bind_cancel).setOnClickListener(
				new BankCardFirstListener(this));
		// A quick-pay bind closes the screens behind it: Next brings the payment back.
		findViewById(R.id.upomp_lthj_ab_bind_complete).setOnClickListener(quickPay
				? new BankCardCompleteListener(this) : new BankCardSecondListener(this));
		findViewById(R.id.upomp_lthj_ab_support).setOnClickListener(
				new BankCardSupportListener(this));
		findViewById(R.id.upomp_lthj_ab_my_cards).setOnClickListener(
				new BankCardOptionListener(this));
		findViewById(R.id.upomp_lthj_ab_refresh).setOnClickListener(
				new BankCardRefreshListener(this));
		findViewById(R.id.upomp_lthj_ab_next).setOnClickListener(new BankCardNextListener(this));

		adapter = new BankCardListAdapter(this);
		ExpandableListView cardList = (ExpandableListView) findViewById(R.id.upomp_lthj_ab_card_list);
		cardList.setAdapter(adapter);
		cardList.setOnChildClickListener(this);

		// Without either extra, the list panel is shown and loaded at once; with either one, the
		// panels keep the visibility the layout gives them.
		if (!quickPay && !getIntent().getBooleanExtra("isBind", false)) {
			showOptions(this);
		}
	}

	/**
	 * The expiry date is picked in the year/month dialog; for a valid card number the PIN is typed
	 * afresh on the plugin's keyboard and the query button looks the number up.
	 */
	public void onClick(View v) {
		// Spaces from grouped input are dropped, e.g. "1234 5678" becomes "12345678". The number
		// is read on every click, though only the PIN and query branches use it.
		String pan = cardNumberInput.getText().toString().replace(" ", "");
		// The expiry picker is checked first because it does not need a card number; the PIN field
		// and the query button go on only when validateMaskedPan accepts the typed number.
		if (v == expiryInput) {
			PayUtils.showYearMonthDialog(this, expiryInput, 0, expiry);
		} else if (!PayUtils.validateMaskedPan(this, cardNumberInput, null)) {
			return;
		} else if (v == pinInput) {
			// The PIN text and userInfo.cardNumber are both reset before the keyboard opens, so no
			// PIN or number from an earlier card is left alongside the new one.
			pinInput.setText("");
			AppDataHolder.getInstance().userInfo.cardNumber.setLength(0);
			AppDataHolder.getInstance().userInfo.cardNumber.append(pan);
			PayUtils.showKeyboardDialog(this, pinInput, 0);
		} else {
			// This screen is passed as the response listener, so the lookup's reply comes to
			// onResponse, whose BankCardInfoData branch fills bankText and reveals the rest of the
			// form.
			PayUtils.queryBankInfo(this, this, pan, null, false);
		}
	}

	/**
	 * Rows of a card: use it to pay, make it the default (not on the default card) and unbind.
	 */
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {
		// Each group is one bound card and each child one action on it, so groupPosition picks the
		// card and childPosition picks the action.
		GetBundleBankCardList card = (GetBundleBankCardList) adapter.getGroup(groupPosition);
		// Child 0 makes this card the one PayActivity pays with.
		if (childPosition == 0) {
			AppDataHolder.getInstance().cardInfo = card;
			Intent intent = new Intent(this, PayActivity.class);
			// CLEAR_TOP together with "isAcount" makes PayActivity show the cards already held
			// instead of loading the list again.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("isAcount", true);
			getHostActivity().changeSubActivity(intent);
			return true;
		}
		PluginRequest request = new PluginRequest(8203);
		request.setHeadData(HeadData.createHeadData("PanBankBind.Req", this));
		request.setLoginName(AppDataHolder.getInstance().loginName.toString());
		request.setBindId(card.bindId);
		// Child 1 on a card whose isDefault is not "1" asks for "2", set default; every other
		// child asks for "3", unbind. E.g. child 1 on the default card gives "3", and child 2 on
		// any card gives "3".
		request.setOperationType(childPosition == 1 && !"1".equals(card.isDefault) ? "2" : "3");
		RequestSender.getInstance().send(request, this, this, true, true);
		return true;
	}

	public void onResponse(BaseRequest request) {
		// Only SMS-code replies touch the button; any other reply leaves it as it is.
		if (request instanceof MobileMacRequest) {
			// No countdown on this screen: the button is usable again once the server answered.
			macButton.setEnabled(true);
			macButton.setText(R.string.upomp_lthj_click_get_mac);
		}
		// A refusal of any request only shows the server's message; the list, the form and the
		// panels stay unchanged.
		if (!"0000".equals(request.getRespCode())) {
			showError(request);
		} else if (request instanceof BankCardListData) {
			Vector cards = PayUtils.buildBankCardList((BankCardListData) request);
			// A null list becomes an empty Vector, so the adapter and PayActivity.showCards, which
			// calls isEmpty on it, never meet null.
			AppDataHolder.getInstance().bankCardList = cards == null ? new Vector() : cards;
			adapter.notifyDataSetChanged();
		} else if (request instanceof BankCardInfoData) {
			BankCardInfoData info = (BankCardInfoData) request;
			bankText.setText(info.getPanBank() + " "
					+ PayUtils.emptyStringIfNull(PayUtils.toCardTypeName(info.getPanType())));
			// A credit card ("00") also needs its expiry date.
			creditRows.setVisibility("00".equals(info.getPanType()) ? View.VISIBLE : View.GONE);
			// The rest of the form is shown only once a lookup has succeeded.
			bindDetails.setVisibility(View.VISIBLE);
		} else if (request instanceof PluginRequest
				&& !"1".equals(((PluginRequest) request).getOperationType())) {
			// Branch order matters: a PluginRequest whose operationType is not "1", as sent from
			// onChildClick, only reloads the list, while one with "1" falls through to the next
			// branch along with the express bind.
			refresh(this);
		} else if (request instanceof PluginRequest || request instanceof QuickBankBindData) {
			// The card is bound; the list is reloaded for the screens that show the cards.
			bindPanel.setVisibility(View.GONE);
			// The form gives way to the result view.
			resultPanel.setVisibility(View.VISIBLE);
			refresh(this);
		}
	}

	/**
	 * Checks the form and binds the card: by SMS code ("PanBankBind.Req"), or for a quick-pay bind
	 * with the order and the PIN ("PanBankBindExpress.Req", the SMS code checked here).
	 */
	public static void complete(BankCardInfoActivity act) {
		if (act.quickPay) {
			// The listener then empties the ActivityStack, closing the screens behind; the form
			// stays for corrections and the result.
			ActivityStack.getInstance().keep(act);
		}
		// The || chain stops at the first check that fails, so later checks do not run; number,
		// mobile and SMS code are checked in that order.
		if (!PayUtils.validateMaskedPan(act, act.cardNumberInput, null)
				|| !PayUtils.validateMobileNum(act, act.mobileInput)
				|| !PayUtils.validateMobileMac(act, act.macInput)) {
			return;
		}
		// Credit is read from creditRows, which onResponse shows only for pan type "00"; a card
		// whose lookup gave any other type skips the expiry and CVN2 checks.
		boolean credit = act.creditRows.getVisibility() == View.VISIBLE;
		// The CVN2 is checked only on the express bind of a credit card, matching the cvn2 passed
		// to sendPanBankBindExpress below.
		if (credit && (!PayUtils.validateExpiryMonth(act, act.expiryInput)
				|| (act.quickPay && !PayUtils.validateCvn2(act, act.cvn2Input)))) {
			return;
		}
		String pan = act.cardNumberInput.getText().toString().replace(" ", "");
		String code = act.macInput.getText().toString().trim();
		String mobile = act.mobileInput.getText().toString().trim();
		// Only a credit card sends the encrypted expiry; for any other card null goes out.
		AliPayUtils expiry = credit ? act.expiry : null;
		AppDataHolder data = AppDataHolder.getInstance();
		SmsCodeVerfiyData sms = new SmsCodeVerfiyData();
		sms.smsCode = code;
		// The plain bind leaves PIN and CVN2 out and returns after sending.
		if (!act.quickPay) {
			// Without a login name (Home's confirm sets it) the number checked by its code becomes it.
			if (data.loginName.length() == 0) {
				if (!PayUtils.validateSmsCode(act, sms)) {
					return;
				}
				// logIn runs only after the SMS check has passed, so a refused code leaves
				// loginName as it was.
				data.logIn(mobile);
			}
			// When a login name is already held, the SMS code goes to the server inside the bind
			// request without the local check above.
			PayUtils.sendPanBankBind(act, act, code, pan, data.activityId, expiry, mobile, false);
			return;
		}
		// Unlike the plain bind, the express bind always checks the PIN and the SMS code here,
		// even when a login name is held.
		if (!PayUtils.validatePanPassword(act, act.pinInput) || !PayUtils.validateSmsCode(act, sms)) {
			return;
		}
		// pan and pinBlock are emptied and refilled in place, so every holder of these shared
		// buffers sees the new card number and PIN block; pinBlock takes a copy of encryptedPin's
		// text as it stands now.
		data.pan.setLength(0);
		data.pan.append(pan);
		data.pinBlock.setLength(0);
		data.pinBlock.append(data.encryptedPin);
		// The express bind takes the login name from AppDataHolder, and the CVN2 only for a credit
		// card (null otherwise).
		PayUtils.sendPanBankBindExpress(act, act, data.loginName.toString(), expiry,
				credit ? act.cvn2Input.getText().toString().trim() : null);
	}

	/**
	 * Accessors for the listener classes, which hold this screen but cannot reach its private
	 * fields.
	 */
	public static Button getMacButton(BankCardInfoActivity act) {
		return act.macButton;
	}

	public static EditText getMobileNumberInput(BankCardInfoActivity act) {
		return act.mobileInput;
	}

	/**
	 * Back to the screen the card was bound from (the payment for a quick-pay bind, else the
	 * account), shown anew so that it stays when the screens behind are cleared.
	 */
	public static void goBack(BankCardInfoActivity act) {
		// quickPay picks the payment screen, otherwise the account screen; CLEAR_TOP with
		// changeSubActivity brings that screen to the front.
		Intent intent = new Intent(act, act.quickPay ? PayActivity.class : AccountActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		act.getHostActivity().changeSubActivity(intent);
		// finish removes this screen, and through BaseActivity.onDestroy also its ActivityStack
		// entry.
		act.finish();
	}

	public static void refresh(BankCardInfoActivity act) {
		// The reply comes to onResponse as BankCardListData, which stores the list and updates the
		// adapter.
		PayUtils.queryPanBankBindList(act, act);
	}

	public static boolean shouldReturnToPay(BankCardInfoActivity act) {
		// Lets listeners ask which screen this bind returns to without seeing quickPay.
		return act.quickPay;
	}

	/**
	 * Shows the bound cards instead of the form, freshly loaded.
	 */
	public static void showOptions(BankCardInfoActivity act) {
		// Both other panels are hidden so that only the list shows, whatever state the form was
		// in.
		act.bindPanel.setVisibility(View.GONE);
		act.resultPanel.setVisibility(View.GONE);
		act.listPanel.setVisibility(View.VISIBLE);
		refresh(act);
	}
}
