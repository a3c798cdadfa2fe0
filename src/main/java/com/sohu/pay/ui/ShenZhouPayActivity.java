/*
 * Runs a prepaid-card payment screen: the user picks a card type and a face value, types the card
 * number and password, and submits. getData shows the fee for channel type 80 and fills the
 * card-type spinner, and spinner changes reset the amount buttons, input length limits and hints
 * through opinionRadioDefaultShow. On submit, onClick checks the inputs and starts PayTask on a
 * worker thread. PayTask posts the order, then polls the order status at growing delays. It hands
 * one message to ResultHandler on the UI thread, which closes the loading dialog, shows the result
 * and may finish the activity with a result code. The fields payAmount, payFee, cardIdType, cardNo
 * and cardPassword are shared state, written on the UI thread and read by PayTask.
 */
package com.sohu.pay.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.pay.util.PayUtils;
import com.sohu.pay.Constants;
import com.sohu.pay.SohuPluginLink;
import com.sohu.pay.channel.ChannelInfo;
import com.sohu.pay.net.JsonHttpClient;
import com.sohu.pay.net.LoadingDialog;
import com.sohu.pay.net.PayManager;
import com.sohu.pay.net.RequestInfo;
import com.sohu.pay.net.ToastDialog;
import com.sohu.pay.order.OrderInfo;
import com.sohu.pay.result.GetPayInfoResult;
import com.sohu.pay.result.QueryOrderResult;
import com.sohu.pay.result.SubmitOrderResult;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen state is held in fields, not views. payAmount (in cents, compared after dividing by 100)
 * and cardIdType change on button clicks and spinner selection, and PayTask reads them when it
 * runs.
 */
public class ShenZhouPayActivity extends BaseActivity implements OnClickListener {
	/**
	 * 确认和取消按钮
	 */
	private Button submitButton, cancelButton;
	/**
	 * 下拉框
	 */
	private Spinner cardTypeSpinner;
	/**
	 * 卡类型列表
	 */
	private List<String> cardTypeList = new ArrayList<String>();
	/**
	 * spinner适配器
	 */
	private ArrayAdapter<String> spinnerAdapter;
	/**
	 * 金额选择
	 */
	private RadioButton radioPerson1, radioPerson2, radioPerson3,
			radioPerson4, radioPerson5, radioPerson6, radioPerson7, radioPerson8;
	/**
	 * 充值卡卡号
	 */
	private EditText cardNoEdit;
	/**
	 * 充值卡密码
	 */
	private EditText cardPasswordEdit;
	/**
	 * 充值金额
	 */
	private TextView payMoneyText;
	/**
	 * 费用金额
	 */
	private TextView payFeeText;
	/**
	 * 加载进度
	 */
	private LoadingDialog loadingDialog = null;
	/**
	 * 订单信息
	 */
	private OrderInfo orderInfo;
	/**
	 * 充值卡类型整数标识
	 */
	private int cardIdType = Constants.cardIdTypes[0];
	/**
	 * 充值结果
	 */
	private ResultHandler resultHandler;
	/**
	 * 充值金额
	 */
	private String payAmount = "10000";
	/**
	 * 充值卡卡号
	 */
	private String cardNo = "";
	/**
	 * 充值卡密码
	 */
	private String cardPassword = "";
	/**
	 * 费用金额
	 */
	private String payFee = "0";
	/**
	 * 渠道信息
	 */
	private GetPayInfoResult channelInfo;
	/**
	 * radiobutton正常显示背景
	 */
	private Drawable normalDrawable = null;
	/**
	 * radiobutton选中显示背景
	 */
	private Drawable checkedDrawable = null;
	/**
	 * 重试时间
	 */
	private final int retryDelays[] = { 5000, 10000, 15000, 20000 };

	/**
	 * Reads the order and channel data from the intent extras, which must be present and must
	 * carry "orderInfo" and "getChannelInfo", or the casts and the later getData loop fail.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because the platform rejects window features requested
		// once content is set.
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		PayManager.getInstance().addActivity(this);

		setContentView(SohuPluginLink.getSzf_chargerinput_layout_file());
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		orderInfo = (OrderInfo) extras.getSerializable("orderInfo");
		channelInfo = (GetPayInfoResult) extras.getSerializable("getChannelInfo");
		extras.getSerializable("channelInfo");
	
		// findViews must run first, since getData writes to payFeeText and the spinner and
		// setListners attaches to every view found here.
		findViews();
		getData();
		setListners();
	}
	/**
	 * 初始化控件
	 */
	public void findViews() {
		// Layout and drawable ids come from SohuPluginLink getters rather than R constants, so
		// each lookup depends on those getters matching the inflated layout.
		submitButton = (Button) findViewById(SohuPluginLink.getSubmit_id_file());

		cancelButton = (Button) findViewById(SohuPluginLink.getCancel_id_file());

		cardTypeSpinner = (Spinner) findViewById(SohuPluginLink.getSpinner_pay_id_file());

		radioPerson1 = (RadioButton) findViewById(SohuPluginLink.getRb_person_1_id_file());

		radioPerson2 = (RadioButton) findViewById(SohuPluginLink.getRb_person_2_id_file());

		radioPerson3 = (RadioButton) findViewById(SohuPluginLink.getRb_person_3_id_file());

		radioPerson4 = (RadioButton) findViewById(SohuPluginLink.getRb_person_4_id_file());

		radioPerson5 = (RadioButton) findViewById(SohuPluginLink.getRb_person_5_id_file());

		radioPerson6 = (RadioButton) findViewById(SohuPluginLink.getRb_person_6_id_file());

		radioPerson7 = (RadioButton) findViewById(SohuPluginLink.getRb_person_7_id_file());

		radioPerson8 = (RadioButton) findViewById(SohuPluginLink.getRb_person_8_id_file());

		cardNoEdit = (EditText) findViewById(SohuPluginLink.getSzf_card_no_id_file());

		cardPasswordEdit = (EditText) findViewById(SohuPluginLink.getSzf_card_psd_id_file());

		payMoneyText = (TextView) findViewById(SohuPluginLink.getTv_paymoney_id_file());

		payFeeText = (TextView) findViewById(SohuPluginLink.getTv_pay_fee_id_file());

		normalDrawable = getResources().getDrawable(SohuPluginLink.getPay_radiobtn_bg_up_drawable_file());
		checkedDrawable = getResources().getDrawable(SohuPluginLink.getPay_radiobtn_bg_down_drawable_file());
		// Starts with the first amount button checked and drawn with the checked background, so
		// the screen has a selection before the user taps one.
		radioPerson1.setChecked(true);
		radioPerson1.setCompoundDrawablesWithIntrinsicBounds(checkedDrawable,
				null, null, null);
	}

	/**
	 * 设置监听器
	 */
	public void  setListners(){
		// The activity itself handles the submit, cancel and amount-button clicks, and onClick
		// tells them apart by view id.
		submitButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		// After the adapter is set, the spinner reports its first selection once laid out, which
		// runs opinionRadioDefaultShow for position 0 and resets the amount, filters and hints.
		cardTypeSpinner.setOnItemSelectedListener(new SpinnerSelectListener());
		cardTypeSpinner.setOnTouchListener(new TouchListener());
		cardTypeSpinner.setOnFocusChangeListener(new FocusListener());
		radioPerson1.setOnClickListener(this);
		radioPerson2.setOnClickListener(this);
		radioPerson3.setOnClickListener(this);
		radioPerson4.setOnClickListener(this);
		radioPerson5.setOnClickListener(this);
		radioPerson6.setOnClickListener(this);
		radioPerson7.setOnClickListener(this);
		cardNoEdit.addTextChangedListener(new CardNoWatcher());
	}
	
	/**
	 * Works out the displayed fee from the channel list, then loads the three card types into the
	 * spinner in the order of Constants.cardTypes.
	 */
	public void getData(){
		// 更新textview的值
		ArrayList<ChannelInfo> list = channelInfo.getChannelInfoList();
		// Every channel is scanned without a break, so if more than one entry has type 80, the fee
		// of the last one is the one kept.
		for(int i=0; i<list.size(); i++){
			ChannelInfo info = list.get(i);
			// Integer.parseInt throws NumberFormatException if a channel type is not a plain
			// integer string.
			if(Integer.parseInt(info.getChannelType()) == 80){
				String paymoney = PayUtils.centsToYuan(channelInfo.getPaymoney());
				String channelfee = PayUtils.centsToYuan(info.getChannelDiscount());
				BigDecimal amount = new BigDecimal(paymoney);
				BigDecimal discount = new BigDecimal(channelfee);
				// The fee is the order amount times the channel discount, both first turned into
				// strings by PayUtils.centsToYuan and then parsed as BigDecimal so that no
				// floating-point rounding creeps in.
				BigDecimal fee = amount.multiply(discount);
				// ROUND_UP rounds away from zero at the second decimal, so a product of 12.341
				// becomes 12.35. When no type 80 channel exists, payFee keeps its initial "0".
				BigDecimal roundedFee = fee.setScale(2, BigDecimal.ROUND_UP);
				payFee = roundedFee.toString();
			}
		}
		
		

		payFeeText.setText(payFee + "元");
		// 加载充值卡类型
		cardTypeList.add(Constants.cardTypes[0]);
		cardTypeList.add(Constants.cardTypes[1]);
		cardTypeList.add(Constants.cardTypes[2]);

		spinnerAdapter = new ArrayAdapter<String>(ShenZhouPayActivity.this,
				android.R.layout.simple_spinner_item, cardTypeList);
		spinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 适配器
		cardTypeSpinner.setAdapter(spinnerAdapter);
	}
	/**
	 * Every click first needs the network check from BaseActivity to pass. Submit then validates
	 * and starts PayTask, every id goes through opinionRadioSelectShow, and cancel finishes the
	 * screen.
	 */
	@Override
	public void onClick(View v) {
		if (!isNetworkAvailable()) {
			return;
		}
		if (v.getId() == SohuPluginLink.getSubmit_id_file()) {
			// 对页面的数据进行校验
			if (payAmount == null || "".equals(payAmount)) {
				ToastDialog.showMessage(ShenZhouPayActivity.this,
						0, "请选择充值卡金额！");
				return;
			}
			// payAmount is in cents and payFee in yuan. With the default "10000", the card is
			// worth 100.0, so any fee above 100 stops the submit here.
			if (Double.parseDouble(payAmount)/100 < Double.parseDouble(payFee)) {
				ToastDialog.showMessage(ShenZhouPayActivity.this,
						0, "充值卡面值小于交易金额！");

				return;
			}
			// The checks run in a fixed order (amount, card number, number length, password,
			// password length), and the first failure shows a toast and returns.
			if (cardNoEdit.getText() == null || "".equals(cardNoEdit.getText().toString().trim())) {
				ToastDialog.showMessage(ShenZhouPayActivity.this,
						0, "请填写充值卡号！");
				return;
			}

			// The length is taken after trim only, so the spaces that CardNoWatcher puts between
			// digit groups count toward Constants.cardNoLength.
			if (cardIdType == Constants.cardIdTypes[0]
					&& cardNoEdit.getText().toString().trim().length() != Constants.cardNoLength[0]) {
				ToastDialog.showMessage(ShenZhouPayActivity.this,
						0, "充值卡位数不符！");
				return;
			}

			if (cardIdType == Constants.cardIdTypes[1]
					&& cardNoEdit.getText().toString().trim().length() != Constants.cardNoLength[1]) {
				ToastDialog.showMessage(ShenZhouPayActivity.this,
						0, "充值卡位数不符！");
				return;
			}
			if (cardIdType == Constants.cardIdTypes[2]
					&& cardNoEdit.getText().toString().trim().length() != Constants.cardNoLength[2]) {
				ToastDialog.showMessage(ShenZhouPayActivity.this,
						0, "充值卡位数不符！");
				return;
			}

			// The card number is stored untrimmed with its spaces, and PayTask strips the spaces
			// when it builds the request.
			cardNo = cardNoEdit.getText().toString();

			if (cardPasswordEdit.getText() == null
					|| "".equals(cardPasswordEdit.getText().toString().trim())) {
				ToastDialog.showMessage(ShenZhouPayActivity.this,
						0, "请填写充值卡密码！");
				return;

			}

			if (cardIdType == Constants.cardIdTypes[0]
					&& cardPasswordEdit.getText().toString().trim().length() != Constants.passWordLength[0]) {
				ToastDialog.showMessage(ShenZhouPayActivity.this,
						0, "充值卡密码位数不符！");
				return;

			}
			if (cardIdType == Constants.cardIdTypes[1]
					&& cardPasswordEdit.getText().toString().trim().length() != Constants.passWordLength[1]) {
				ToastDialog.showMessage(ShenZhouPayActivity.this,
						0, "充值卡密码位数不符！");
				return;

			}
			if (cardIdType == Constants.cardIdTypes[2]
					&& cardPasswordEdit.getText().toString().trim().length() != Constants.passWordLength[2]) {
				ToastDialog.showMessage(ShenZhouPayActivity.this,
						0, "充值卡密码位数不符！");
				return;

			}
			cardPassword = cardPasswordEdit.getText().toString();

			// The dialog is created once and reused. ResultHandler sets the field back to null
			// after dismissing it, so the next submit creates a new one.
			if (loadingDialog == null) {
				loadingDialog = LoadingDialog.create(this);

				LoadingDialog.setMessage("正在充值...");
			}
			loadingDialog.show();

			// A new handler is created on the UI thread before the thread starts, because PayTask
			// reads resultHandler as its first step and its messages must be handled on this
			// thread.
			resultHandler = new ResultHandler();
			new PayTask().start();

		}

		// 金额选中效果
		opinionRadioSelectShow(v.getId());

		// Cancel finishes without any result, and finish leads to onDestroy, which closes any
		// loading dialog still open.
		if (v.getId() == SohuPluginLink.getCancel_id_file()) {
			ShenZhouPayActivity.this.finish();
		}
	}

	@Override
	public void onDestroy() {
		// The loading dialog goes with the screen; a result that comes back later is not shown.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		super.onDestroy();
	}

	/**
	 * 支付
	 */
	final class PayTask extends Thread {
		/**
		 * Runs the whole network exchange off the UI thread and always ends by sending exactly one
		 * message to resultHandler.
		 */
		private ShenZhouPayActivity activity = ShenZhouPayActivity.this;

		public final void run() {
			// The message is taken at the start, so its obj stays null unless a submit or query
			// result is stored below. The handler then only closes the loading dialog.
			Message message = activity.resultHandler.obtainMessage();
			BigDecimal fee = new BigDecimal(payFee);
			// Turns the fee in yuan into fen for the request. For example, "12.35" times 100 gives
			// 1235.00, and setScale(2) keeps the string as "1235.00".
			BigDecimal feeFen = fee.multiply(new BigDecimal(100));
			BigDecimal roundedFeeFen = feeFen.setScale(2, BigDecimal.ROUND_UP);
			String transAmountFen = roundedFeeFen.toString();
			Log.i("jdoe","transAmountFen===" + transAmountFen);
			// Channel type "80" is sent along with the fee in fen, the face value in cents and the
			// card type as a decimal string. Spaces are removed from the card number here.
			RequestInfo payRequest = PayUtils.buildPayRequest(orderInfo, activity,"80", transAmountFen, payAmount, cardNo.replace(" ", ""), cardPassword, cardIdType+"");
			JsonHttpClient client = new JsonHttpClient(payRequest.uri);

			String response = null;
			// When this post fails or returns null, nothing is stored and the null-obj message is
			// sent.
			if (client.post(payRequest.postValues.toString())) {
				response = client.getResponse();

				Log.i("ShenZhouPayActivity", "submit order request result = "
						+ response);
				if (response != null) {
					SubmitOrderResult submitOrderResult = PayUtils
							.parseSubmitOrderResult(response);
					// A result of "1" means the order was accepted, and the code then polls its
					// status. Any other result goes straight to the handler as a
					// SubmitOrderResult.
					if ("1".equals(submitOrderResult.getResult())) {
						String orderId = submitOrderResult.getOrderId();
						RequestInfo requestInfo = PayUtils.buildOrderIdRequest(orderInfo,orderId);
						// Each try sleeps first and then queries, at 5, 10, 15 and 20 seconds. All
						// four tries take at least 50 seconds, during which the loading dialog
						// stays up.
						for (int i = 0; i < retryDelays.length; i++) {
							Log.i("ShenZhouPayActivity", "try times = " + i);
							try {
								// An interrupt only cuts this wait short; the query for that try
								// is still made.
								Thread.sleep(retryDelays[i]);
							} catch (InterruptedException e) {

								e.printStackTrace();
							}
							JsonHttpClient loopclient = new JsonHttpClient(
									requestInfo.uri);
							if (loopclient.post(requestInfo.postValues
									.toString())) {
								String queryResponse = loopclient.getResponse();
								Log.i("ShenZhouPayActivity",
										"query order status request result = "
												+ queryResponse);
								if (queryResponse != null) {
									QueryOrderResult result = PayUtils
											.parseQueryOrderResult(queryResponse);

									// Polling stops on a final answer: either the query itself
									// failed (result not "1") or it succeeded with paystatus "1".
									// A query that succeeds with any other paystatus counts as
									// still pending, and the loop tries again.
									if (!"1".equals(result.getResult())
											|| ("1".equals(result.getResult()) && "1"
													.equals(result
															.getPaystatus()))) {
										message.obj = result;
										break;
									}
								}
							}

						}

					} else {
						message.obj = submitOrderResult;
					}
				}
			}

			// Because the message came from resultHandler, sendToTarget delivers it to
			// ResultHandler on the UI thread.
			message.sendToTarget();
		}
	}

	/**
	 * 点击充值金额时的选中显示效果
	 */
	public void opinionRadioSelectShow(int radioid) {
		// Each branch checks the clicked amount button, draws it with the checked background,
		// unchecks the others and sets payAmount and the shown text from the same index of
		// Constants.cardMoneys and cardMoneysText. Ids that match no amount button, such as submit
		// and cancel, leave everything unchanged.
		if (radioid == SohuPluginLink.getRb_person_1_id_file()) {
			radioPerson1.setChecked(true);
			radioPerson1.setCompoundDrawablesWithIntrinsicBounds(
					checkedDrawable, null, null, null);
			radioPerson2.setChecked(false);
			radioPerson2.setCompoundDrawablesWithIntrinsicBounds(normalDrawable,
					null, null, null);
			radioPerson3.setChecked(false);
			radioPerson3.setCompoundDrawablesWithIntrinsicBounds(normalDrawable,
					null, null, null);
			radioPerson4.setChecked(false);
			radioPerson4.setCompoundDrawablesWithIntrinsicBounds(normalDrawable,
					null, null, null);
			radioPerson5.setChecked(false);
			radioPerson5.setCompoundDrawablesWithIntrinsicBounds(normalDrawable,
					null, null, null);
			radioPerson6.setChecked(false);
			radioPerson6.setCompoundDrawablesWithIntrinsicBounds(normalDrawable,
					null, null, null);
			radioPerson7.setChecked(false);
			radioPerson7.setCompoundDrawablesWithIntrinsicBounds(normalDrawable,
					null, null, null);

			// payAmount must come from Constants.cardMoneys and stay parseable as a number,
			// because onClick runs Double.parseDouble on it.
			payAmount = Constants.cardMoneys[0];

			payMoneyText.setText(Constants.cardMoneysText[0]);
		}
		if (radioid == SohuPluginLink.getRb_person_2_id_file()) {
			radioPerson1.setChecked(false);
			radioPerson1.setCompoundDrawablesWithIntrinsicBounds(normalDrawable,
					null, null, null);
			radioPerson2.setChecked(true);
			radioPerson2.setCompoundDrawablesWithIntrinsicBounds(
					checkedDrawable, null, null, null);
			radioPerson3.setChecked(false);
			radioPerson3.setCompoundDrawablesWithIntrinsicBounds(normalDrawable,
					null, null, null);
			radioPerson4.setChecked(false);
			radioPerson4.setCompoundDrawablesWithIntrinsicBounds(normalDrawable,
					null, null, null);
			radioPerson5.setChecked(false);
			radioPerson5.setCompoundDrawablesWithIntrinsicBounds(normalDrawable,
					null, null, null);
			radioPerson6.setChecked(false);
			radioPerson6.setCompoundDrawablesWithIntrinsicBounds(normalDrawable,
					null, null, null);
			radioPerson7.setChecked(false);
			radioPerson7.setCompoundDrawablesWithIntrinsicBounds(normalDrawable,
					null, null, null);

			payAmount = Constants.cardMoneys[1];

			payMoneyText.setText(Constants.cardMoneysText[1]);
		}
		if (radioid == SohuPluginLink.getRb_person_3_id_file()) {
			radioPerson1.setChecked(false);
			radioPerson1.setCompoundDrawablesWithIntrinsicBounds(normalDrawable,
					null, null, null);
			radioPerson2.setChecked(false);
			radioPerson2.setCompoundDrawablesWithIntrinsicBounds(normalDrawable,
					null, null, null);
			radioPerson3.setChecked(true);
			radioPerson3.setCompoundDrawablesWithIntrinsicBounds(
					checkedDrawable, null, null, null);
			radioPerson4.setChecked(false);
			radioPerson4.setCompoundDrawablesWithIntrinsicBounds(normalDrawable,
					null, null, null);
			radioPerson5.setChecked(false);
			radioPerson5.setCompoundDrawablesWithIntrinsicBounds(normalDrawable,
					null, null, null);
			radioPerson6.setChecked(false);
			radioPerson6.setCompoundDrawablesWithIntrinsicBounds(normalDrawable,
					null, null, null);
			radioPerson7.setChecked(false);
			radioPerson7.setCompoundDrawablesWithIntrinsicBounds(normalDrawable,
					null, null, null);

			payAmount = Constants.cardMoneys[2];

			payMoneyText.setText(Constants.cardMoneysText[2]);
		}
		if (radioid == SohuPluginLink.getRb_person_4_id_file()) {
			radioPerson1.setChecked(false);
			radioPerson1.setCompoundDrawablesWithIntrinsicBounds(normalDrawable,
					null, null, null);
			radioPerson2.setChecked(false);
			radioPerson2.setCompoundDrawablesWithIntrinsicBounds(normalDrawable,
					null, null, null);
			radioPerson3.setChecked(false);
			radioPerson3.setCompoundDrawablesWithIntrinsicBounds(normalDrawable,
					null, null, null);
			radioPerson4.setChecked(true);
			radioPerson4.setCompoundDrawablesWithIntrinsicBounds(
					checkedDrawable, null, null, null);
			radioPerson5.setChecked(false);
			radioPerson5.setCompoundDrawablesWithIntrinsicBounds(normalDrawable,
					null, null, null);
			radioPerson6.setChecked(false);
			radioPerson6.setCompoundDrawablesWithIntrinsicBounds(normalDrawable,
					null, null, null);
			radioPerson7.setChecked(false);
			radioPerson7.setCompoundDrawablesWithIntrinsicBounds(normalDrawable,
					null, null, null);

			payAmount = Constants.cardMoneys[3];

			payMoneyText.setText(Constants.cardMoneysText[3]);
		}
		if (radioid == SohuPluginLink.getRb_person_5_id_file()) {
			radioPerson1.setChecked(false);
			radioPerson1.setCompoundDrawablesWithIntrinsicBounds(normalDrawable,
					null, null, null);
			radioPerson2.setChecked(false);
			radioPerson2.setCompoundDrawablesWithIntrinsicBounds(normalDrawable,
					null, null, null);
			radioPerson3.setChecked(false);
			radioPerson3.setCompoundDrawablesWithIntrinsicBounds(normalDrawable,
					null, null, null);
			radioPerson4.setChecked(false);
			radioPerson4.setCompoundDrawablesWithIntrinsicBounds(normalDrawable,
					null, null, null);
			radioPerson5.setChecked(true);
			radioPerson5.setCompoundDrawablesWithIntrinsicBounds(
					checkedDrawable, null, null, null);
			radioPerson6.setChecked(false);
			radioPerson6.setCompoundDrawablesWithIntrinsicBounds(normalDrawable,
					null, null, null);
			radioPerson7.setChecked(false);
			radioPerson7.setCompoundDrawablesWithIntrinsicBounds(normalDrawable,
					null, null, null);

			payAmount = Constants.cardMoneys[4];

			payMoneyText.setText(Constants.cardMoneysText[4]);
		}
		if (radioid == SohuPluginLink.getRb_person_6_id_file()) {
			radioPerson1.setChecked(false);
			radioPerson1.setCompoundDrawablesWithIntrinsicBounds(normalDrawable,
					null, null, null);
			radioPerson2.setChecked(false);
			radioPerson2.setCompoundDrawablesWithIntrinsicBounds(normalDrawable,
					null, null, null);
			radioPerson3.setChecked(false);
			radioPerson3.setCompoundDrawablesWithIntrinsicBounds(normalDrawable,
					null, null, null);
			radioPerson4.setChecked(false);
			radioPerson4.setCompoundDrawablesWithIntrinsicBounds(normalDrawable,
					null, null, null);
			radioPerson5.setChecked(false);
			radioPerson5.setCompoundDrawablesWithIntrinsicBounds(normalDrawable,
					null, null, null);
			radioPerson6.setChecked(true);
			radioPerson6.setCompoundDrawablesWithIntrinsicBounds(
					checkedDrawable, null, null, null);
			radioPerson7.setChecked(false);
			radioPerson7.setCompoundDrawablesWithIntrinsicBounds(normalDrawable,
					null, null, null);

			payAmount = Constants.cardMoneys[5];

			payMoneyText.setText(Constants.cardMoneysText[5]);
		}
		if (radioid == SohuPluginLink.getRb_person_7_id_file()) {
			radioPerson1.setChecked(false);
			radioPerson1.setCompoundDrawablesWithIntrinsicBounds(normalDrawable,
					null, null, null);
			radioPerson2.setChecked(false);
			radioPerson2.setCompoundDrawablesWithIntrinsicBounds(normalDrawable,
					null, null, null);
			radioPerson3.setChecked(false);
			radioPerson3.setCompoundDrawablesWithIntrinsicBounds(normalDrawable,
					null, null, null);
			radioPerson4.setChecked(false);
			radioPerson4.setCompoundDrawablesWithIntrinsicBounds(normalDrawable,
					null, null, null);
			radioPerson5.setChecked(false);
			radioPerson5.setCompoundDrawablesWithIntrinsicBounds(normalDrawable,
					null, null, null);
			radioPerson6.setChecked(false);
			radioPerson6.setCompoundDrawablesWithIntrinsicBounds(normalDrawable,
					null, null, null);
			radioPerson7.setChecked(true);
			radioPerson7.setCompoundDrawablesWithIntrinsicBounds(
					checkedDrawable, null, null, null);

			payAmount = Constants.cardMoneys[6];

			payMoneyText.setText(Constants.cardMoneysText[6]);
		}

	}

	/**
	 * 下拉框选择触摸事件监听
	 *
	 */

	public final class TouchListener implements OnTouchListener {

		/**
		 * Returning false lets the spinner handle the touch itself, so it still opens its
		 * drop-down.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return false;
		}
	}

	/**
	 * 下拉框焦点获取监听
	 */
	public final class FocusListener implements OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {

			// Keeps the spinner visible whenever its focus changes.
			v.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 下拉框选择监听
	 */
	public final class SpinnerSelectListener implements OnItemSelectedListener {

		private ShenZhouPayActivity activity = ShenZhouPayActivity.this;

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// The position is used directly as the card type id, then the amount buttons and input
			// limits are reset for that type.
			activity.cardIdType = position;
			activity.opinionRadioDefaultShow(position);
			parent.setVisibility(View.VISIBLE);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

			parent.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 
	 * 切换充值卡时，默认显示的页面效果
	 * @param position
	 */
	public void opinionRadioDefaultShow(int position) {

		// Each card type shows its own set of amount buttons, picks a default face value and
		// replaces the length filters and hints on both inputs. A position that matches none of
		// the three types changes nothing.
		if (position == Constants.cardIdTypes[0]) {
			radioPerson1.setVisibility(View.VISIBLE);
			radioPerson2.setVisibility(View.VISIBLE);
			radioPerson3.setVisibility(View.VISIBLE);
			radioPerson4.setVisibility(View.VISIBLE);
			radioPerson5.setVisibility(View.VISIBLE);
			radioPerson6.setVisibility(View.VISIBLE);
			radioPerson7.setVisibility(View.VISIBLE);
			// radioPerson8 is INVISIBLE here, so it keeps its space in the layout, while the other
			// types use GONE where the space should collapse.
			radioPerson8.setVisibility(View.INVISIBLE);
			radioPerson1.setChecked(true);
			radioPerson1.setCompoundDrawablesWithIntrinsicBounds(
					checkedDrawable, null, null, null);
			radioPerson2.setChecked(false);
			radioPerson2.setCompoundDrawablesWithIntrinsicBounds(normalDrawable,
					null, null, null);
			radioPerson3.setChecked(false);
			radioPerson3.setCompoundDrawablesWithIntrinsicBounds(normalDrawable,
					null, null, null);
			radioPerson4.setChecked(false);
			radioPerson4.setCompoundDrawablesWithIntrinsicBounds(normalDrawable,
					null, null, null);
			radioPerson5.setChecked(false);
			radioPerson5.setCompoundDrawablesWithIntrinsicBounds(normalDrawable,
					null, null, null);
			radioPerson6.setChecked(false);
			radioPerson6.setCompoundDrawablesWithIntrinsicBounds(normalDrawable,
					null, null, null);
			radioPerson7.setChecked(false);
			radioPerson7.setCompoundDrawablesWithIntrinsicBounds(normalDrawable,
					null, null, null);

			payAmount = Constants.cardMoneys[0];

			payMoneyText.setText(Constants.cardMoneysText[0]);

			// setFilters replaces the whole filter array, so these single-entry arrays drop any
			// earlier limit. The cap applies to the text as shown, spaces included.
			InputFilter[] cardNoFilters = new InputFilter[1];
			cardNoFilters[0] = new LengthFilter(Constants.cardNoLength[0]);
			cardNoEdit.setFilters(cardNoFilters);
			cardNoEdit.setHint(Constants.cardNoEdStr[0]);

			InputFilter[] passwordFilters = new InputFilter[1];
			passwordFilters[0] = new LengthFilter(Constants.passWordLength[0]);

			cardPasswordEdit.setFilters(passwordFilters);
			cardPasswordEdit.setHint(Constants.passWordEdStr[0]);
		} else if (position == Constants.cardIdTypes[1]) {
			// For this type the first button is hidden and the second becomes the default, so
			// payAmount moves to Constants.cardMoneys[1].
			radioPerson1.setVisibility(View.GONE);
			radioPerson2.setVisibility(View.VISIBLE);
			radioPerson3.setVisibility(View.VISIBLE);
			radioPerson4.setVisibility(View.VISIBLE);
			radioPerson5.setVisibility(View.VISIBLE);
			radioPerson6.setVisibility(View.VISIBLE);
			radioPerson7.setVisibility(View.VISIBLE);
			radioPerson8.setVisibility(View.GONE);
			radioPerson1.setChecked(false);
			radioPerson1.setCompoundDrawablesWithIntrinsicBounds(normalDrawable,
					null, null, null);
			radioPerson2.setChecked(true);
			radioPerson2.setCompoundDrawablesWithIntrinsicBounds(
					checkedDrawable, null, null, null);
			radioPerson3.setChecked(false);
			radioPerson3.setCompoundDrawablesWithIntrinsicBounds(normalDrawable,
					null, null, null);
			radioPerson4.setChecked(false);
			radioPerson4.setCompoundDrawablesWithIntrinsicBounds(normalDrawable,
					null, null, null);
			radioPerson5.setChecked(false);
			radioPerson5.setCompoundDrawablesWithIntrinsicBounds(normalDrawable,
					null, null, null);
			radioPerson6.setChecked(false);
			radioPerson6.setCompoundDrawablesWithIntrinsicBounds(normalDrawable,
					null, null, null);
			radioPerson7.setChecked(false);
			radioPerson7.setCompoundDrawablesWithIntrinsicBounds(normalDrawable,
					null, null, null);
			payAmount = Constants.cardMoneys[1];

			payMoneyText.setText(Constants.cardMoneysText[1]);

			InputFilter[] cardNoFilters = new InputFilter[1];
			cardNoFilters[0] = new LengthFilter(Constants.cardNoLength[1]);
			cardNoEdit.setFilters(cardNoFilters);
			cardNoEdit.setHint(Constants.cardNoEdStr[1]);

			InputFilter[] passwordFilters = new InputFilter[1];
			passwordFilters[0] = new LengthFilter(Constants.passWordLength[1]);

			cardPasswordEdit.setFilters(passwordFilters);
			cardPasswordEdit.setHint(Constants.passWordEdStr[1]);

		} else if (position == Constants.cardIdTypes[2]) {
			// This type shows only buttons 2 to 5. It uses the same default face value as the
			// previous type, index 1, but its own number and password lengths at index 2.
			radioPerson1.setVisibility(View.GONE);
			radioPerson2.setVisibility(View.VISIBLE);
			radioPerson3.setVisibility(View.VISIBLE);
			radioPerson4.setVisibility(View.VISIBLE);
			radioPerson5.setVisibility(View.VISIBLE);
			radioPerson6.setVisibility(View.GONE);
			radioPerson7.setVisibility(View.GONE);
			radioPerson8.setVisibility(View.INVISIBLE);
			radioPerson1.setChecked(false);
			radioPerson1.setCompoundDrawablesWithIntrinsicBounds(normalDrawable,
					null, null, null);
			radioPerson2.setChecked(true);
			radioPerson2.setCompoundDrawablesWithIntrinsicBounds(
					checkedDrawable, null, null, null);
			radioPerson3.setChecked(false);
			radioPerson3.setCompoundDrawablesWithIntrinsicBounds(normalDrawable,
					null, null, null);
			radioPerson4.setChecked(false);
			radioPerson4.setCompoundDrawablesWithIntrinsicBounds(normalDrawable,
					null, null, null);
			radioPerson5.setChecked(false);
			radioPerson5.setCompoundDrawablesWithIntrinsicBounds(normalDrawable,
					null, null, null);
			radioPerson6.setChecked(false);
			radioPerson6.setCompoundDrawablesWithIntrinsicBounds(normalDrawable,
					null, null, null);
			radioPerson7.setChecked(false);
			radioPerson7.setCompoundDrawablesWithIntrinsicBounds(normalDrawable,
					null, null, null);
			payAmount = Constants.cardMoneys[1];

			payMoneyText.setText(Constants.cardMoneysText[1]);

			InputFilter[] cardNoFilters = new InputFilter[1];
			cardNoFilters[0] = new LengthFilter(Constants.cardNoLength[2]);
			cardNoEdit.setFilters(cardNoFilters);
			cardNoEdit.setHint(Constants.cardNoEdStr[2]);

			InputFilter[] passwordFilters = new InputFilter[1];
			passwordFilters[0] = new LengthFilter(Constants.passWordLength[2]);

			cardPasswordEdit.setFilters(passwordFilters);
			cardPasswordEdit.setHint(Constants.passWordEdStr[2]);

		}
	}

	/**
	 * 充值卡卡号中，每四位添加一个空格
	 */

	public final class CardNoWatcher implements TextWatcher {

		/**
		 * The watcher puts a space after every four digits. beforeTextChanged records the old
		 * length and space count, onTextChanged decides whether to reformat, and afterTextChanged
		 * rewrites the text and moves the cursor.
		 */
		private ShenZhouPayActivity activity = ShenZhouPayActivity.this;
		private int lastLength = 0;
		private int currentLength = 0;
		/**
		 * Guards against recursion: setText in afterTextChanged fires this watcher again, and that
		 * inner round sees the flag and clears it instead of formatting again.
		 */
		private boolean formatting = false;
		private int cursorPos = 0;
		private char toFormat[];
		private StringBuffer sb = new StringBuffer();
		private int spaceNum = 0;

		@Override
		public void afterTextChanged(Editable s) {
			if (formatting) {
				// The cursor is read before the rewrite so it can be put back at the same logical
				// place afterwards.
				cursorPos = activity.cardNoEdit.getSelectionEnd();

				// First removes every space from the buffered text so the grouping is rebuilt from
				// digits only.
				for (int i = 0; i < sb.length(); i++) {

					if (sb.charAt(i) == ' ') {
						sb.deleteCharAt(i);
						// 删除后重新检查同一位置
						i--;
					}

				}
				int spaceFormat = 0;
				// sb.length() is read again on each pass, so each insert extends the loop.
				// "1234567890" becomes "1234 5678 90" as spaces go in at indexes 4 and 9.
				for (int i = 0; i < sb.length(); i++) {

					if (i == 4 || i == 9 || i == 14 || i == 19 || i == 24) {
						sb.insert(i, ' ');
						spaceFormat++;
					}

				}
				// The cursor only moves right when spaces were added. Typing the fifth digit takes
				// "1234" with 0 spaces to "1234 5" with 1, so the cursor goes from 5 to 6.
				if (spaceFormat > spaceNum) {
					cursorPos = cursorPos + (spaceFormat - spaceNum);
				}

				// 更改EditText中的文本内容

				toFormat = new char[sb.length()];
				sb.getChars(0, sb.length(), toFormat, 0);
				String text = sb.toString();
				// Clamps the cursor into 0 to text length so that Selection.setSelection gets a
				// valid offset.
				if (cursorPos > text.length()) {
					cursorPos = text.length();
				} else if (cursorPos < 0) {
					cursorPos = 0;
				}
				// The new text passes through the length filter set in opinionRadioDefaultShow and
				// runs this watcher again, as guarded by formatting.
				activity.cardNoEdit.setText(text);
				Editable editable = activity.cardNoEdit.getText();
				// 设置游标位置
				Selection.setSelection(editable, cursorPos);
				formatting = false;
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Resets the buffer and counts the spaces in the text as it was before the edit, which
			// afterTextChanged compares with the spaces it inserts.
			lastLength = s.length();
			if (sb.length() > 0)
				sb.delete(0, sb.length());
			spaceNum = 0;
			for (int i = 0; i < s.length(); i++) {
				if (s.charAt(i) == ' ')
					spaceNum++;
			}
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			currentLength = s.length();
			sb.append(s.toString());
			// Formatting is skipped when the length did not change, when the text has at most
			// three characters, or during the watcher's own setText round. Each of these also
			// clears the flag.
			if (currentLength == lastLength || currentLength <= 3
					|| formatting) {
				formatting = false;
				return;
			}
			formatting = true;

		}

	}

	/**
	 * 处理返回结果
	 */
	final class ResultHandler extends Handler {
		/**
		 * Runs on the UI thread. It always closes the loading dialog, then shows a result dialog
		 * for a query or submit result, and a null obj shows nothing.
		 */
		private ShenZhouPayActivity activity = ShenZhouPayActivity.this;

		@Override
		public final void handleMessage(Message msg) {

			// The dialog is dismissed before the isDestroyed check, so it is closed even when the
			// screen has already gone.
			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
				activity.loadingDialog = null;
			}
			// Activity.isDestroyed needs API level 17 or higher. Once the activity is destroyed,
			// no dialog is built on it.
			if (activity.isDestroyed()) {
				return;
			}
			// A query result came from polling. The dialog shows its paystatus, not its result
			// code.
			if (msg.obj instanceof QueryOrderResult) {
				final QueryOrderResult result = (QueryOrderResult) msg.obj;
				// 支付结果对话框
				final Dialog payDialog = new Dialog(activity);
				payDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					
				if (result != null) {
					PayUtils.showPayResultDialog(activity,
							result.getPaystatus(), payDialog);
				} else {
					PayUtils.showPayResultDialog(activity, "-100", payDialog);

				}

				// The OK button is looked up after showPayResultDialog has filled the dialog, so
				// that call must come first.
				Button okButton = (Button) payDialog.findViewById(SohuPluginLink.getBtn_ok_id_file());
				okButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 销毁对话框
						payDialog.dismiss();
						// A paystatus of "1" returns result "0000" and "-45" returns "8014", both
						// with result code 1002, and the activity finishes. For any other status
						// OK only closes the dialog, and the user stays on the form.
						if (result != null && "1".equals(result.getPaystatus())) {
							Bundle bundle = new Bundle();
							bundle.putString("result", "0000");
							Intent intent = new Intent();
							intent.putExtras(bundle);
							activity.setResult(1002, intent);
							activity.finish();
						} else if (result != null && "-45".equals(result.getPaystatus())) {
							Bundle bundle = new Bundle();
							bundle.putString("result", "8014");
							Intent intent = new Intent();
							intent.putExtras(bundle);
							activity.setResult(1002, intent);
							activity.finish();
						}

					}
				});

			}
			// A submit result means the order was not accepted, or no final status came back. The
			// dialog uses the submit result code itself.
			if (msg.obj instanceof SubmitOrderResult) {

				final SubmitOrderResult submitResult = (SubmitOrderResult) msg.obj;

				final Dialog dialog = new Dialog(activity);
				dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
				if (submitResult != null) {
					PayUtils.showPayResultDialog(activity, submitResult.getResult(),
							dialog);
				} else {
					PayUtils.showPayResultDialog(activity, "-100", dialog);

				}
				Button okButton = (Button) dialog.findViewById(SohuPluginLink.getBtn_ok_id_file());
				okButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 销毁对话框
						dialog.dismiss();
						// The same mapping as for query results, keyed on the submit result: "1"
						// gives "0000", "-45" gives "8014", and other codes leave the activity
						// open.
						if (submitResult != null
								&& "1".equals(submitResult.getResult())) {
							Bundle bundle = new Bundle();
							bundle.putString("result", "0000");
							Intent intent = new Intent();
							intent.putExtras(bundle);
							activity.setResult(1002, intent);
							activity.finish();
						} else if (submitResult != null
								&& "-45".equals(submitResult.getResult())) {
							Bundle bundle = new Bundle();
							bundle.putString("result", "8014");
							Intent intent = new Intent();
							intent.putExtras(bundle);
							activity.setResult(1002, intent);
							activity.finish();
						}
					}
				});
			}

		}
	}

}
