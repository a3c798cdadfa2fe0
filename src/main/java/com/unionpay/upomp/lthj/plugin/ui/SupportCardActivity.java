/*
 * Requests the supported banks for the tranType extra, then shows them a page at a time.
 * displayCount grows by PAGE_SIZE with each More tap, and bankList and displayCount are exposed
 * through the static accessors. Back reopens the screen the list was reached from.
 */
package com.unionpay.upomp.lthj.plugin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.pay.util.BaseRequest;
import com.pay.util.RequestSender;
import com.pay.util.SupportBankRequest;
import com.pay.util.SupportCardAdapter;
import com.sohu.pay.demo.R;
import com.unionpay.upomp.lthj.plugin.model.HeadData;

import java.util.List;

/**
 * 支持的银行：插件服务器对"tranType"（"1"支付，"2"绑卡）支持的银行，每次多显示一页。
 */
public class SupportCardActivity extends BaseActivity implements UIResponseListener,
		View.OnClickListener {
	/** Banks added to the list by each page. */
	private static final int PAGE_SIZE = 10;
	private List bankList;
	/**
	 * Starts at one page, so the first reply shows up to ten banks.
	 */
	private int displayCount = PAGE_SIZE;
	private SupportCardAdapter adapter;
	private View moreButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBackButton(getString(R.string.upomp_lthj_back), new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		setContentView(R.layout.upomp_lthj_supportcard);
		adapter = new SupportCardAdapter(this);
		((ListView) findViewById(R.id.upomp_lthj_ab_bank_list)).setAdapter(adapter);
		moreButton = findViewById(R.id.upomp_lthj_ab_bank_more);
		moreButton.setOnClickListener(this);

		SupportBankRequest request = new SupportBankRequest(8202);
		request.setHeadData(HeadData.createHeadData("GetBankService.Req", this));
		request.setTranType(getIntent().getStringExtra("tranType"));
		RequestSender.getInstance().send(request, this, this, true, true);
	}

	public void onResponse(BaseRequest request) {
		// Any code but "0000" shows the error and never calls showPage, so bankList stays unset
		// and the More button keeps its layout state.
		if (!"0000".equals(request.getRespCode())) {
			showError(request);
			return;
		}
		bankList = ((SupportBankRequest) request).getBankList();
		showPage();
	}

	/**
	 * "More": one more page of banks.
	 */
	public void onClick(View v) {
		displayCount += PAGE_SIZE;
		showPage();
	}

	/**
	 * Back to the screen the list was opened from: Home for "tranType" "1", the bind form for "2".
	 */
	@Override
	public void onBackPressed() {
		boolean bind = "2".equals(getIntent().getStringExtra("tranType"));
		Intent intent = new Intent(this, bind ? BankCardInfoActivity.class : HomeActivity.class);
		intent.putExtra("isBind", bind);
		// FLAG_ACTIVITY_CLEAR_TOP closes the screens above an open instance of the target, so
		// going back does not stack another copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		getHostActivity().changeSubActivity(intent);
		finish();
	}

	private void showPage() {
		adapter.notifyDataSetChanged();
		// More stays visible while banks remain hidden. With 25 banks it shows at 10 and 20 and
		// disappears at 30.
		moreButton.setVisibility(displayCount < bankList.size() ? View.VISIBLE : View.GONE);
	}

	public static List getBankList(SupportCardActivity act) {
		return act.bankList;
	}

	public static int getDisplayCount(SupportCardActivity act) {
		return act.displayCount;
	}
}
