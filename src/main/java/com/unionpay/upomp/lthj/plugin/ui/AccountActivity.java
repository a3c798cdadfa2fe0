/*
 * Account screen. The SMS button asks for a code through AccountQueryClickListener, and the
 * server's answer arrives in onResponse. On success, onResponse starts a once-per-second
 * AccountCountdownTask on the screen's own Timer. countdownSeconds and countdownTimerTask are
 * public, and the button, input and handler are exposed through static accessors, so that task and
 * the com.pay.util listeners can work with them. The timer is cancelled when the screen is
 * destroyed.
 */
package com.unionpay.upomp.lthj.plugin.ui;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;

import com.pay.util.AccountBalanceClickListener;
import com.pay.util.AccountBindCardClickListener;
import com.pay.util.AccountCloseClickListener;
import com.pay.util.AccountCountdownTask;
import com.pay.util.AccountHomeClickListener;
import com.pay.util.AccountMacMessageHandler;
import com.pay.util.AccountQueryClickListener;
import com.pay.util.AccountReturnClickListener;
import com.pay.util.AccountToPayClickListener;
import com.pay.util.AppDataHolder;
import com.pay.util.BaseRequest;
import com.sohu.pay.demo.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 账户：向输入的手机号（类型"2"）或当前手机号（类型"7"）获取短信验证码，绑定银行卡、去支付、回首页。
 */
public class AccountActivity extends BaseActivity implements UIResponseListener {
	/** Seconds left before the SMS code can be asked for again; AccountCountdownTask counts down. */
	public int countdownSeconds = 60;
	/**
	 * onResponse schedules a task only while this is null, so a success that arrives during a
	 * countdown does not add a second task.
	 */
	public TimerTask countdownTimerTask;
	/**
	 * One Timer thread per screen; every countdown task is scheduled on it, and all of them stop
	 * when onDestroy cancels it.
	 */
	private Timer timer = new Timer();
	private Handler countdownHandler;
	private EditText mobileInput;
	private Button macButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBackButton(getString(R.string.upomp_lthj_back), new AccountReturnClickListener(this));
		setContentView(R.layout.upomp_lthj_account);
		// Created on the UI thread, so messages sent to it from the timer's thread are handled
		// there; helpers reach it through getCountdownHandler.
		countdownHandler = new AccountMacMessageHandler(this);
		mobileInput = (EditText) findViewById(R.id.upomp_lthj_ab_account_mobile);
		// toString copies the shared number into the input at creation; edits to the input are not
		// written back to AppDataHolder here.
		mobileInput.setText(AppDataHolder.getInstance().mobileNumber.toString());
		macButton = (Button) findViewById(R.id.upomp_lthj_ab_account_mac);
		macButton.setOnClickListener(new AccountQueryClickListener(this));
		findViewById(R.id.upomp_lthj_ab_account_stored).setOnClickListener(
				new AccountBalanceClickListener(this));
		findViewById(R.id.upomp_lthj_ab_account_bind).setOnClickListener(
				new AccountBindCardClickListener(this));
		findViewById(R.id.upomp_lthj_ab_account_topay).setOnClickListener(
				new AccountToPayClickListener(this));
		findViewById(R.id.upomp_lthj_ab_account_home).setOnClickListener(
				new AccountHomeClickListener(this));
		findViewById(R.id.upomp_lthj_ab_account_close).setOnClickListener(
				new AccountCloseClickListener(this));
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer stops further ticks, so no countdown task touches the button after
		// the screen is gone.
		timer.cancel();
		super.onDestroy();
	}

	/**
	 * The SMS code was sent: the button counts down before it can be used again. Otherwise it is
	 * usable at once and the server's message is shown.
	 */
	public void onResponse(BaseRequest request) {
		// Only "0000" counts as success; any other code leaves the countdown off and makes the
		// button usable at once.
		if (!"0000".equals(request.getRespCode())) {
			macButton.setEnabled(true);
			macButton.setText(R.string.upomp_lthj_click_get_mac);
			showError(request);
			return;
		}
		if (countdownTimerTask == null) {
			countdownTimerTask = new AccountCountdownTask(this);
			// A delay of 0 runs the first tick at once, then one tick every 1000 ms, matching the
			// per-second count in countdownSeconds.
			timer.schedule(countdownTimerTask, 0, 1000);
		}
	}

	/**
	 * These static accessors are how listener and task classes outside this class reach the
	 * screen's private views, its handler and finish().
	 */
	public static void close(AccountActivity act) {
		act.finish();
	}

	public static Button getMacButton(AccountActivity act) {
		return act.macButton;
	}

	public static EditText getMobileNumberInput(AccountActivity act) {
		return act.mobileInput;
	}

	public static Handler getCountdownHandler(AccountActivity act) {
		return act.countdownHandler;
	}
}
