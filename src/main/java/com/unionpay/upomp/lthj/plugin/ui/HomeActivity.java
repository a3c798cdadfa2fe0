/*
 * Home screen: it shows the order and collects the mobile number, its SMS code and an image code.
 * requestMac asks for the code. onResponse then starts a once-per-second HomeCountdownTask on this
 * screen's Timer and remembers the number in macMobile. confirm checks all three inputs before
 * logging the number in and opening PayActivity. Listeners from com.pay.util are wired to each
 * control and reach the screen's private state through the static methods; the countdown fields
 * are public for the same reason.
 */
package com.unionpay.upomp.lthj.plugin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pay.util.ActivityStack;
import com.pay.util.AppDataHolder;
import com.pay.util.BaseRequest;
import com.pay.util.HomeBackListener;
import com.pay.util.HomeCloseListener;
import com.pay.util.HomeConfirmClickListener;
import com.pay.util.HomeCountdownTask;
import com.pay.util.HomeGetMacClickListener;
import com.pay.util.HomeMacMessageHandler;
import com.pay.util.HomeRefreshListener;
import com.pay.util.HomeSubmitListener;
import com.pay.util.HomeSupportCardListener;
import com.pay.util.HomeSwitchClickListener;
import com.pay.util.HomeToggleListener;
import com.pay.util.PayUtils;
import com.sohu.pay.demo.R;
import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.model.SmsCodeVerfiyData;
import com.unionpay.upomp.lthj.widget.ValidateCodeView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页: the order, the user's mobile number with its SMS code and the image code; confirm leads to
 * the pay screen, switch to the account screen.
 */
public class HomeActivity extends BaseActivity implements UIResponseListener {
	/**
	 * 短信验证码倒计时秒数
	 */
	public int countdownSeconds = 60;
	/**
	 * Set on every successful reply; requestMac refuses to ask again while it is non-null, which
	 * is what prevents overlapping countdowns.
	 */
	public TimerTask countdownTimerTask;
	/**
	 * Cancelled in onDestroy, which stops all countdown ticks together with the screen.
	 */
	private Timer timer = new Timer();
	/**
	 * Built with the activity on the UI thread, so messages sent to it from the timer thread are
	 * handled there.
	 */
	private Handler countdownHandler = new HomeMacMessageHandler(this);
	/**
	 * 订单详情开关
	 */
	private View toggleView;
	private EditText mobileInput;
	private EditText macInput;
	private Button macButton;
	/**
	 * 重新发送验证码
	 */
	private TextView resendView;
	private ValidateCodeView validateCodeView;
	/**
	 * 最近一次验证码发往的手机号
	 */
	private String macMobile;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBackButton(getString(PluginLink.getStringupomp_lthj_back()), new HomeBackListener(this));
		setContentView(R.layout.upomp_lthj_home);
		AppDataHolder data = AppDataHolder.getInstance();
		((TextView) findViewById(R.id.upomp_lthj_orderno_row)).setText(getString(
				R.string.upomp_lthj_hp_orderno, data.merchantOrderId));
		((TextView) findViewById(R.id.upomp_lthj_trantime_row)).setText(getString(
				R.string.upomp_lthj_hp_trantime, PayUtils.formatDateTime(data.merchantOrderTime)));
		toggleView = findViewById(R.id.upomp_lthj_hp_toggle);
		toggleView.setOnClickListener(new HomeToggleListener(this));
		// With change false, the rows keep the visibility the layout gave them and only the arrow
		// is set to match.
		toggle(this, toggleView, false);
		mobileInput = (EditText) findViewById(R.id.upomp_lthj_hp_mobile);
		macInput = (EditText) findViewById(R.id.upomp_lthj_hp_mac);
		macButton = (Button) findViewById(R.id.upomp_lthj_hp_get_mac);
		macButton.setOnClickListener(new HomeSubmitListener(this));
		resendView = (TextView) findViewById(R.id.upomp_lthj_hp_resend);
		resendView.setOnClickListener(new HomeGetMacClickListener(this));
		validateCodeView = (ValidateCodeView) findViewById(R.id.upomp_lthj_hp_validate_code);
		// Tapping the code picture asks for a new code.
		ValidateCodeView.getCodeImageView(validateCodeView).setOnClickListener(new HomeRefreshListener(this));
		// Loads the first image code as soon as the screen opens.
		refresh(this);
		findViewById(R.id.upomp_lthj_hp_support_card).setOnClickListener(new HomeSupportCardListener(this));
		findViewById(R.id.upomp_lthj_hp_confirm).setOnClickListener(new HomeConfirmClickListener(this));
		findViewById(R.id.upomp_lthj_hp_switch).setOnClickListener(new HomeSwitchClickListener(this));
		findViewById(R.id.upomp_lthj_hp_close).setOnClickListener(new HomeCloseListener(this));
	}

	@Override
	protected void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}

	/**
	 * A sent code starts the countdown on the SMS button; a refused request frees the button again.
	 */
	public void onResponse(BaseRequest request) {
		if ("0000".equals(request.getRespCode())) {
			// Read from the input when the reply arrives; the resend line shows it masked by
			// maskEdges.
			macMobile = mobileInput.getText().toString().trim();
			resendView.setText(getString(R.string.upomp_lthj_hp_resend, PayUtils.maskEdges(macMobile)));
			resendView.setVisibility(View.VISIBLE);
			// Unlike AccountActivity there is no null check here; requestMac's guard keeps a
			// second task from being scheduled while one runs.
			countdownTimerTask = new HomeCountdownTask(this);
			timer.schedule(countdownTimerTask, 0, 1000);
		} else {
			// A refusal puts the button back to its clickable label and starts no countdown.
			macButton.setEnabled(true);
			macButton.setText(PluginLink.getStringupomp_lthj_click_get_mac());
			showError(request);
		}
	}

	/**
	 * 确认: checks the number and the codes, keeps the number as the user's login name and opens
	 * the pay screen.
	 */
	public static void confirm(HomeActivity act) {
		SmsCodeVerfiyData smsCode = new SmsCodeVerfiyData();
		// Trimmed, so spaces typed around the code do not make the check fail.
		smsCode.smsCode = act.macInput.getText().toString().trim();
		// Checked in this order, stopping at the first failure: number, SMS code, image code.
		if (!PayUtils.validateMobileNum(act, act.mobileInput)
				|| !PayUtils.validateSmsCode(act, smsCode)
				|| !PayUtils.validateImageCode(act, act.validateCodeView)) {
			// The listener empties the ActivityStack once this returns; the screen stays for the
			// user to correct the input.
			ActivityStack.getInstance().keep(act);
			return;
		}
		// The same trimmed number becomes the login name, which PayActivity later reads through
		// getMobileNumber.
		AppDataHolder.getInstance().logIn(act.mobileInput.getText().toString().trim());
		act.getHostActivity().changeSubActivity(new Intent(act, PayActivity.class));
	}

	/**
	 * Asks for an SMS code for mobile. When the number is not the one typed, the input shows it
	 * again, so that the code and the number confirmed belong together.
	 */
	public static void requestMac(HomeActivity act, String mobile, boolean typed) {
		// No new code while the last one is still counting down.
		if (act.countdownTimerTask != null) {
			return;
		}
		if (!typed) {
			act.mobileInput.setText(mobile);
		}
		// macButton is passed along with the request; when the server refuses, onResponse enables
		// it again and restores its label.
		PayUtils.requestMobileMac(mobile, "", "6", act, act, act.macButton);
	}

	/**
	 * These static accessors give the com.pay.util listeners and tasks this screen's private
	 * views, its handler and the last number a code went to.
	 */
	public static String getMacMobile(HomeActivity act) {
		return act.macMobile;
	}

	/**
	 * 切换到账户管理
	 */
	public static void switchToAccount(HomeActivity act) {
		act.getHostActivity().changeSubActivity(new Intent(act, AccountActivity.class));
	}

	public static Handler getCountdownHandler(HomeActivity act) {
		return act.countdownHandler;
	}

	public static Button getMacButton(HomeActivity act) {
		return act.macButton;
	}

	public static EditText getMobileNumberInput(HomeActivity act) {
		return act.mobileInput;
	}

	public static View getToggleView(HomeActivity act) {
		return act.toggleView;
	}

	/**
	 * Shows or hides the order rows, switching them over when change is true, and points the
	 * toggle's arrow the same way.
	 */
	public static void toggle(HomeActivity act, View v, boolean change) {
		View orderNo = act.findViewById(R.id.upomp_lthj_orderno_row);
		// show flips the current state only when change is true: visible with change true becomes
		// hidden, visible with change false stays visible, and hidden with change true becomes
		// visible.
		boolean show = (orderNo.getVisibility() == View.VISIBLE) != change;
		orderNo.setVisibility(show ? View.VISIBLE : View.GONE);
		// The time row follows the order-number row, so both always share one state.
		act.findViewById(R.id.upomp_lthj_trantime_row).setVisibility(show ? View.VISIBLE : View.GONE);
		// Up arrow while the rows show, down arrow while they are hidden.
		v.setBackgroundResource(show ? PluginLink.getDrawableupomp_lthj_info_up_btn()
				: PluginLink.getDrawableupomp_lthj_info_down_btn());
	}

	/**
	 * 刷新图片验证码
	 */
	public static void refresh(HomeActivity act) {
		// Reloads the code in the same view that confirm checks through validateImageCode.
		PayUtils.requestVerifyCode(act.validateCodeView);
	}
}
