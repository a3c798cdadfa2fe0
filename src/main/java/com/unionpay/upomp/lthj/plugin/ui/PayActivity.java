/*
 * Pay screen. onCreate shows the order and the user's masked number, then either shows the cards
 * already held or queries the bound cards. Every reply comes to onResponse, which tells list,
 * SMS-code and payment replies apart by class. A list reply decides, through showCards, between
 * the card picker and the number input; an SMS success starts the per-second countdown; a payment
 * reply either returns to the merchant or requires an image code next time. The card in use lives
 * in AppDataHolder.cardInfo, cardLabels follows the order of its list, and pay validates the
 * inputs and sends a PayTransaction built from them and from AppDataHolder.
 */
package com.unionpay.upomp.lthj.plugin.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.pay.util.AppDataHolder;
import com.pay.util.BankCardListData;
import com.pay.util.BaseRequest;
import com.pay.util.CountdownHandler;
import com.pay.util.CountdownTask;
import com.pay.util.DismissDialogListener;
import com.pay.util.HomeNavigationListener;
import com.pay.util.MobileMacRequest;
import com.pay.util.PayBackClickListener;
import com.pay.util.PayBankSelectListener;
import com.pay.util.PayCloseClickListener;
import com.pay.util.PayHomeClickListener;
import com.pay.util.PayInfoToggleClickListener;
import com.pay.util.PayMerchantBackClickListener;
import com.pay.util.PayMobileQueryClickListener;
import com.pay.util.PayNextClickListener;
import com.pay.util.PayProtocolClickListener;
import com.pay.util.PayQueryClickListener;
import com.pay.util.PayRefreshClickListener;
import com.pay.util.PayTransaction;
import com.pay.util.PayUtils;
import com.pay.util.QuickPayBindListener;
import com.pay.util.RequestSender;
import com.sohu.pay.demo.R;
import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.model.GetBundleBankCardList;
import com.unionpay.upomp.lthj.plugin.model.HeadData;
import com.unionpay.upomp.lthj.widget.ValidateCodeView;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * 支付: pays the order with a bound card or a typed card number, the SMS code, the card's PIN and
 * the image code.
 */
public class PayActivity extends BaseActivity implements UIResponseListener, View.OnClickListener {
	/**
	 * 短信验证码倒计时秒数
	 */
	public int countdownSeconds = 60;
	/**
	 * Replaced on each successful SMS reply; every task runs on timer.
	 */
	public TimerTask countdownTimerTask;
	private Timer timer = new Timer();
	/**
	 * Built on the UI thread with the activity, so messages from the timer thread are handled
	 * there.
	 */
	private Handler countdownHandler = new CountdownHandler(this);
	/**
	 * 已绑定银行卡的名称，与AppDataHolder.bankCardList一一对应
	 */
	private String[] cardLabels = new String[0];
	private TextView cardView;
	private EditText panInput;
	private EditText macInput;
	private Button macButton;
	private EditText pinInput;
	private ValidateCodeView validateCodeView;
	private CheckBox protocolCheck;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBackButton(getString(PluginLink.getStringupomp_lthj_back()), new PayBackClickListener(this));
		setContentView(R.layout.upomp_lthj_pay);
		AppDataHolder data = AppDataHolder.getInstance();
		((TextView) findViewById(R.id.upomp_lthj_orderno_row)).setText(getString(
				R.string.upomp_lthj_hp_orderno, data.merchantOrderId));
		((TextView) findViewById(R.id.upomp_lthj_trantime_row)).setText(getString(
				R.string.upomp_lthj_hp_trantime, PayUtils.formatDateTime(data.merchantOrderTime)));
		findViewById(R.id.upomp_lthj_hp_pay_toggle).setOnClickListener(new PayInfoToggleClickListener(this));
		((TextView) findViewById(R.id.upomp_lthj_hp_pay_mobile)).setText(getString(
				R.string.upomp_lthj_hp_pay_mobile, PayUtils.maskEdges(getMobileNumber(this))));
		// The mobile row above shows the login name, masked by maskEdges.
		findViewById(R.id.upomp_lthj_hp_pay_change_mobile).setOnClickListener(new HomeNavigationListener(this));
		cardView = (TextView) findViewById(R.id.upomp_lthj_hp_pay_card);
		cardView.setOnClickListener(this);
		panInput = (EditText) findViewById(R.id.upomp_lthj_hp_pay_pan);
		macInput = (EditText) findViewById(R.id.upomp_lthj_hp_pay_mac);
		macButton = (Button) findViewById(R.id.upomp_lthj_hp_pay_get_mac);
		pinInput = (EditText) findViewById(R.id.upomp_lthj_hp_pay_pin);
		pinInput.setOnClickListener(this);
		validateCodeView = (ValidateCodeView) findViewById(R.id.upomp_lthj_hp_pay_validate_code);
		ValidateCodeView.getCodeImageView(validateCodeView).setOnClickListener(new PayRefreshClickListener(this));
		// The first image code is loaded as the screen opens.
		PayUtils.refreshVerifyCode(validateCodeView);
		protocolCheck = (CheckBox) findViewById(R.id.upomp_lthj_hp_pay_protocol_check);
		findViewById(R.id.upomp_lthj_hp_pay_protocol).setOnClickListener(new PayProtocolClickListener(this));
		findViewById(R.id.upomp_lthj_hp_pay_next).setOnClickListener(new PayNextClickListener(this));
		findViewById(R.id.upomp_lthj_hp_pay_home).setOnClickListener(new PayHomeClickListener(this));
		findViewById(R.id.upomp_lthj_hp_pay_close).setOnClickListener(new PayCloseClickListener(this));
		findViewById(R.id.upomp_lthj_hp_pay_merchant).setOnClickListener(new PayMerchantBackClickListener(this));
		// Coming back from the account screens the cards are loaded already.
		if (getIntent().getBooleanExtra("isAcount", false)) {
			// showCards here needs AppDataHolder.bankCardList to be filled already, as it is when
			// BankCardInfoActivity passes "isAcount" from its loaded list.
			showCards();
		} else {
			// The reply comes back to onResponse as BankCardListData.
			PayUtils.queryPanBankBindList(this, this);
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer stops any countdown ticks together with the screen.
		timer.cancel();
		super.onDestroy();
	}

	/**
	 * The card row lists the bound cards; the PIN is typed afresh on the plugin's keyboard for the
	 * card in use, a bound one or a typed number that passes the pay button's check.
	 */
	public void onClick(View v) {
		if (v == cardView) {
			// The dialog's rows are cardLabels, in the order of AppDataHolder.bankCardList.
			new AlertDialog.Builder(this).setItems(getCardLabels(this), new PayBankSelectListener(this)).show();
		} else if (AppDataHolder.getInstance().cardInfo != null
				|| PayUtils.validateMaskedPan(this, panInput, pan())) {
			pinInput.setText("");
			// The PIN text is cleared and userInfo.cardNumber is set to pan(), the bound card's
			// number or the typed one, before the keyboard opens.
			AppDataHolder.getInstance().userInfo.cardNumber.setLength(0);
			AppDataHolder.getInstance().userInfo.cardNumber.append(pan());
			PayUtils.showKeyboardDialog(this, pinInput, 0);
		}
	}

	public void onResponse(BaseRequest request) {
		String respCode = request.getRespCode();
		// Three reply kinds arrive here: the bound-card list, the SMS code and, in the last
		// branch, the payment.
		if (request instanceof BankCardListData) {
			if ("0000".equals(respCode)) {
				// No card bound gives no list.
				Vector cards = PayUtils.buildBankCardList((BankCardListData) request);
				AppDataHolder.getInstance().bankCardList = cards != null ? cards : new Vector();
			} else {
				// On a refusal the list held before stays, and showCards still runs on it.
				showError(request);
			}
			// showCards always runs first; the offer to bind a card during payment comes up only
			// when the list loaded successfully and is empty.
			if (!showCards() && "0000".equals(respCode)) {
				new AlertDialog.Builder(this).setMessage(R.string.upomp_lthj_hp_quick_bind)
						.setPositiveButton(PluginLink.getStringupomp_lthj_ok(), new QuickPayBindListener(this))
						.setNegativeButton(R.string.upomp_lthj_hp_cancel, new DismissDialogListener(this))
						.show();
			}
		} else if (request instanceof MobileMacRequest) {
			if ("0000".equals(respCode)) {
				// A delay of 0, then one tick every 1000 ms.
				countdownTimerTask = new CountdownTask(this);
				timer.schedule(countdownTimerTask, 0, 1000);
			} else {
				macButton.setEnabled(true);
				macButton.setText(PluginLink.getStringupomp_lthj_click_get_mac());
				showError(request);
			}
		} else {
			((SplashActivity) getHostActivity()).respCode = respCode;
			if ("0000".equals(respCode)) {
				// Success ends the plugin's part and returns to the merchant through the host.
				getHostActivity().backToMerchant();
			} else {
				showError(request);
				// After a refusal the next try needs an image code.
				AppDataHolder.getInstance().verifyState.setRequired(true);
				// A fresh image code is loaded so that the retry can be made with it.
				PayUtils.refreshVerifyCode(validateCodeView);
			}
		}
	}

	/**
	 * Shows the card in use when cards are bound, the card number input otherwise; the SMS button
	 * asks for a code to the bound card's or the user's number. Returns whether cards are bound.
	 */
	private boolean showCards() {
		AppDataHolder data = AppDataHolder.getInstance();
		Vector cards = data.bankCardList;
		// bankCardList must not be null here; both list replies store an empty Vector instead of
		// null.
		boolean bound = !cards.isEmpty();
		cardView.setVisibility(bound ? View.VISIBLE : View.GONE);
		panInput.setVisibility(bound ? View.GONE : View.VISIBLE);
		if (bound) {
			// The card chosen before stays in use, otherwise the default card, otherwise the first.
			int chosen = cards.indexOf(data.cardInfo);
			cardLabels = new String[cards.size()];
			for (int i = 0; i < cards.size(); i++) {
				GetBundleBankCardList card = (GetBundleBankCardList) cards.get(i);
				// The label is bank, type name and the last four characters of pan, e.g. a pan
				// ending in "1234" gives a label ending in "1234"; pan needs at least four
				// characters, or substring throws.
				cardLabels[i] = card.panBank + PayUtils.toCardTypeName(card.panType)
						+ card.pan.substring(card.pan.length() - 4);
				// Only when no earlier choice matched does the first card marked default win;
				// later default cards are ignored.
				if (chosen < 0 && "1".equals(card.isDefault)) {
					chosen = i;
				}
			}
			// Math.max turns -1 into 0, so with no earlier choice and no default card the first
			// card is used.
			selectCard(cardLabels[Math.max(chosen, 0)]);
			// With cards bound, the SMS button gets a different listener from the one used for a
			// typed number.
			macButton.setOnClickListener(new PayMobileQueryClickListener(this));
		} else {
			// Clearing cardInfo makes pan() and pay() fall back to the typed number.
			data.cardInfo = null;
			macButton.setOnClickListener(new PayQueryClickListener(this));
		}
		return bound;
	}

	/**
	 * Makes the card labelled item the one shown and paid with.
	 */
	public void selectCard(String item) {
		// item must be one of cardLabels. indexOf gives its first position, so two cards with the
		// same label both resolve to the first; an unknown label gives -1, and get throws.
		AppDataHolder.getInstance().cardInfo = (GetBundleBankCardList) AppDataHolder.getInstance().bankCardList
				.get(Arrays.asList(cardLabels).indexOf(item));
		cardView.setText(item);
		// A PIN is entered for one card.
		pinInput.setText("");
	}

	/**
	 * The number of the card in use, without spaces.
	 */
	private String pan() {
		GetBundleBankCardList card = AppDataHolder.getInstance().cardInfo;
		// The bound card's number as stored, or the typed number with spaces removed.
		return card != null ? card.pan : panInput.getText().toString().replace(" ", "");
	}

	/**
	 * 关闭: the host asks whether to leave the payment.
	 */
	public static void quit(PayActivity act) {
		act.getHostActivity().quitNotice();
	}

	/**
	 * The user's mobile number, given on the home screen.
	 */
	public static String getMobileNumber(PayActivity act) {
		return AppDataHolder.getInstance().loginName.toString();
	}

	/**
	 * These static accessors let the com.pay.util listeners and the countdown reach this screen's
	 * labels, handler and button.
	 */
	public static String[] getCardLabels(PayActivity act) {
		return act.cardLabels;
	}

	public static Handler getCountdownHandler(PayActivity act) {
		return act.countdownHandler;
	}

	public static Button getMacButton(PayActivity act) {
		return act.macButton;
	}

	/**
	 * 刷新图片验证码
	 */
	public static void refresh(PayActivity act) {
		PayUtils.requestVerifyCode(act.validateCodeView);
	}

	/**
	 * 支付: checks the inputs and sends the payment; the reply comes to onResponse.
	 */
	public static void pay(PayActivity act) {
		AppDataHolder data = AppDataHolder.getInstance();
		// A typed number is checked only when no bound card is in use; then come the SMS code,
		// PIN, image code and protocol acceptance, stopping at the first failure.
		if ((data.cardInfo == null && !PayUtils.validateMaskedPan(act, act.panInput, act.pan()))
				|| !PayUtils.validateMobileMac(act, act.macInput)
				|| !PayUtils.validatePanPassword(act, act.pinInput)
				|| !PayUtils.validateImageCode(act, act.validateCodeView)
				|| !PayUtils.validateProtocolAccepted(act, act.protocolCheck)) {
			return;
		}
		PayTransaction pay = new PayTransaction(8210);
		pay.setHeadData(HeadData.createHeadData("Pay.Req", act));
		pay.setLoginName(getMobileNumber(act));
		// The login name is always the number from the home screen; the mobile number is the bound
		// card's own, or that same number when no card is bound.
		pay.setMobileNumber(data.cardInfo != null ? data.cardInfo.mobileNumber : getMobileNumber(act));
		pay.setMobileMac(act.macInput.getText().toString().trim());
		pay.setValidateCode(act.validateCodeView.getCode().trim());
		pay.setActivityId(data.activityId);
		pay.setPan(act.pan());
		// The encrypted PIN is read from AppDataHolder as text at send time.
		pay.setPin(data.encryptedPin.toString());
		pay.setMerchantId(data.merchantId);
		pay.setMerchantOrderId(data.merchantOrderId);
		pay.setMerchantOrderTime(data.merchantOrderTime);
		try {
			// The reply reaches onResponse's last branch, since it is neither a list reply nor an
			// SMS-code reply.
			RequestSender.getInstance().send(pay, act, act, true, true);
		} catch (Exception e) {
			// An exception from send is only printed; no message reaches the user from here.
			e.printStackTrace();
		}
	}

	/**
	 * Lets listeners send the user back to the merchant through the host.
	 */
	public void backToMerchant() {
		getHostActivity().backToMerchant();
	}
}
