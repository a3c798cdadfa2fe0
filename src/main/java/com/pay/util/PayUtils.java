/*
 * Gathers the static helpers a payment plugin's screens lean on, plus one instance method for raw
 * resources. Most validators read a widget, show an alert with a prompt string on the first rule
 * that fails and return false, so callers can chain them and stop at the first false. Request
 * helpers fill request objects from the shared AppDataHolder singleton and hand them to
 * RequestSender with a UIResponseListener for the reply; the two bind helpers empty the holder's
 * PIN block right after copying it. A second group builds JSON requests for the pay server, tagged
 * F0001, F0002 and F0003, and parses the replies, where result "1" marks success. Remaining
 * helpers format amounts and dates, mask numbers, read device identifiers and keep two values in
 * the "shared_pre" preferences.
 */
package com.pay.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sohu.pay.Constants;
import com.sohu.pay.SohuPluginLink;
import com.sohu.pay.alipay.AliPayUtils;
import com.sohu.pay.channel.ChannelInfo;
import com.sohu.pay.net.RequestInfo;
import com.sohu.pay.net.SafeJSONObject;
import com.sohu.pay.order.OrderInfo;
import com.sohu.pay.result.GetPayInfoResult;
import com.sohu.pay.result.QueryOrderResult;
import com.sohu.pay.result.SubmitOrderResult;
import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.model.GetBundleBankCardList;
import com.unionpay.upomp.lthj.plugin.model.HeadData;
import com.unionpay.upomp.lthj.plugin.model.SmsCodeVerfiyData;
import com.unionpay.upomp.lthj.plugin.ui.JniMethod;
import com.unionpay.upomp.lthj.plugin.ui.KeyboardDialog;
import com.unionpay.upomp.lthj.plugin.ui.UIResponseListener;
import com.unionpay.upomp.lthj.plugin.ui.YearAndMonthDialog;
import com.unionpay.upomp.lthj.widget.ValidateCodeView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state of its own apart from the Context that only readRawResource uses; every other
 * method is static and may be called without an instance.
 */
public class PayUtils {

	/**
	 * Used both to open the raw resource and to build the alert shown when it is missing, so it
	 * must be a context able to show a dialog.
	 */
	private Context context;// 上下文

	public PayUtils(Context context) {
		this.context = context;
	}

	/**
	 * * 读取raw文件夹下的文件 * @param resId * @return
	 */
	public final byte[] readRawResource(int resId) {
		// Returns null when the resource id is unknown; in that case an alert with the plugin's
		// missing-init-file prompt is shown first, with a ResourceErrorListener bound to this
		// instance on its button.
		byte[] resources = null;
		InputStream is = null;
		try {
			// 创建与资源文件关联的字节数组
			is = context.getResources().openRawResource(resId);
			resources = new byte[is.available()];
			// 将资源文件读入字节数组的输入流对象
			is.read(resources, 0, resources.length);
		} catch (Resources.NotFoundException e) {
			// Only the not-found case gets a dialog; any other failure is just printed to the log,
			// so callers cannot rely on the user having been told.
			new AlertDialog.Builder(context)
					.setTitle("提示")
					.setMessage(
							context.getString(PluginLink
									.getStringupomp_lthj_have_no_initfile()))
					.setPositiveButton("确定", new ResourceErrorListener(this))
					.show();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing in finally releases the stream whether reading succeeded or threw; a close
			// failure is printed and does not change the returned value.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return resources;
	}

	/**
	 * Static counterpart for a file path: a missing or unreadable file gives null with the stack
	 * trace printed rather than thrown, so callers must check for null.
	 */
	public static byte[] readFile(String fileName) {
		byte[] resources = null;
		FileInputStream is = null;
		try {
			// 创建与资源文件关联的字节数组
			is = new FileInputStream(fileName);
			resources = new byte[is.available()];
			// 将资源文件读入字节数组的输入流对象
			is.read(resources, 0, resources.length);
		} catch (FileNotFoundException fe) {
			fe.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}
		return resources;
	}

	/**
	 * 手机验证码的验证 短信验证码不能为空
	 * 
	 */
	public static boolean validateMobileMac(Context mContext,
			EditText mobileMacEditText) {
		// A missing field counts as passing, so screens that have no SMS code box can still call
		// this check.
		if (mobileMacEditText == null) {
			return true;
		}
		String mobileMacStr = mobileMacEditText.getText().toString().trim();
		if (TextUtils.isEmpty(mobileMacStr)) {
			showAlert(
					mContext,
					mContext.getString(PluginLink
							.getStringupomp_lthj_validateMobileMac_Empty_prompt()));
			return false;
		}

		// Exactly six characters are required after trimming, e.g. "123456" passes and "12345"
		// gets the length prompt.
		if (mobileMacStr.length() != 6) {
			showAlert(
					mContext,
					mContext.getString(PluginLink
							.getStringupomp_lthj_validateMobileMac_Length_prompt()));
			return false;
		}

		return true;
	}

	/**
	 * 验证手机号
	 * 
	 * @param mContext
	 * @param mobileNumEditText
	 * @return
	 */
	public static boolean validateMobileNum(Context mContext,
			EditText mobileNumEditText) {
		// Empty and wrong length share one prompt and the digit check runs only on 11-character
		// input, so "1381234567a" gets the format prompt while "123" gets the length prompt.
		String mobileStr = mobileNumEditText.getText().toString().trim();
		if (TextUtils.isEmpty(mobileStr) || mobileStr.length() != 11) {
			showAlert(
					mContext,
					mContext.getString(PluginLink
							.getStringupomp_lthj_validateMobileNum_LengthEmpty_prompt()));
			return false;
		}
		if (!TextUtils.isDigitsOnly(mobileStr)) {
			showAlert(
					mContext,
					mContext.getString(PluginLink
							.getStringupomp_lthj_validateMobileNum_FromatError_prompt()));
			return false;
		}
		return true;
	}

	/**
	 * 验证手机号(支持掩码手机号的校验)
	 * 
	 * @param mContext
	 * @param mobileNumEditText
	 * @param value
	 * @return
	 */
	public static boolean validateMaskedMobileNum(Context mContext,
			EditText mobileNumEditText, String value) {
		// Accepts either the full number or the masked form shown to the user; value is the stored
		// full number the masked form is compared against and must be at least three characters
		// long when the input contains an asterisk.
		String mobileStr = mobileNumEditText.getText().toString().trim();
		if (TextUtils.isEmpty(mobileStr) || mobileStr.length() != 11) {
			showAlert(
					mContext,
					mContext.getString(PluginLink
							.getStringupomp_lthj_validateMobileNum_LengthEmpty_prompt()));
			return false;
		}
		if (mobileStr.contains("*")) {
			// The masked form is three digits starting with 1, five asterisks, then three digits,
			// eleven characters in all, e.g. "138*****678".
			if (!Pattern.matches("^1\\d{2}\\*{5}\\d{3}$", mobileStr)) {
				showAlert(
						mContext,
						mContext.getString(PluginLink
								.getStringupomp_lthj_validateMobileNum_FromatError_prompt()));
				return false;
			}
			// Indexes 0 to 3 and 8 to 11 are the visible digits around the five stars; with value
			// "13812345678", the input "138*****678" passes while "139*****678" fails.
			String prefix = mobileStr.substring(0, 3);
			String suffix = mobileStr.substring(8, 11);
			if (!prefix.equals(value.substring(0, 3))
					|| !suffix.equals(value.substring(value.length() - 3,
							value.length()))) {
				showAlert(
						mContext,
						mContext.getString(PluginLink
								.getStringupomp_lthj_validateMobileNum_FromatError_prompt()));
				return false;
			}

		} else if (!TextUtils.isDigitsOnly(mobileStr)) {
			showAlert(
					mContext,
					mContext.getString(PluginLink
							.getStringupomp_lthj_validateMobileNum_FromatError_prompt()));
			return false;
		}
		return true;
	}

	/**
	 * 验证用户协议
	 * 
	 * @param mContext
	 * @param protocalCheckBox
	 * @return
	 */
	public static boolean validateProtocolAccepted(Context mContext,
			CheckBox protocalCheckBox) {
		boolean isAccept = protocalCheckBox.isChecked();
		if (!isAccept) {
			showAlert(
					mContext,
					mContext.getString(PluginLink
							.getStringupomp_lthj_validateUser_Protocal_prompt()));
			return false;
		}
		return true;
	}

	/**
	 * 验证注册用户帐号或者登录用户帐号，用户名不能为空
	 * 
	 */
	public static boolean validateUserName(Context mContext,
			EditText userNameEditText) {
		String userNameStr = userNameEditText.getText().toString().trim();
		if (TextUtils.isEmpty(userNameStr)) {
			showAlert(
					mContext,
					mContext.getString(PluginLink
							.getStringupomp_lthj_validateUserName_Empty_prompt()));
			return false;
		}

		// Bounds are inclusive: 6 to 20 trimmed characters pass, so "abcde" fails and a
		// 20-character name passes.
		int length = userNameStr.length();
		if (length < 6 || length > 20) {
			showAlert(
					mContext,
					mContext.getString(PluginLink
							.getStringupomp_lthj_validateUserName_Length_prompt()));
			return false;
		}

		return true;

	}

	/**
	 * validate mobile login password pwd is not empty
	 * 
	 */
	public static boolean validatePassword(Context mContext,
			EditText passwordEditText) {
		String passStr = passwordEditText.getText().toString().trim();
		if (TextUtils.isEmpty(passStr)) {
			showAlert(
					mContext,
					mContext.getString(PluginLink
							.getStringupomp_lthj_validatePassWord_Empty_prompt()));
			return false;
		}

		// Inclusive 6 to 12 characters after trimming; validateOldPassword and validateNewPassword
		// below apply the same bounds and differ only in their prompts.
		int length = passStr.length();
		if (length < 6 || length > 12) {
			showAlert(
					mContext,
					mContext.getString(PluginLink
							.getStringupomp_lthj_validatePassWord_Length_prompt()));
			return false;
		}

		return true;
	}

	public static boolean validateOldPassword(Context mContext,
			EditText passwordEditText) {
		String passStr = passwordEditText.getText().toString().trim();
		if (TextUtils.isEmpty(passStr)) {
			showAlert(
					mContext,
					mContext.getString(PluginLink
							.getStringupomp_lthj_validateOldPassWord_Empty_prompt()));
			return false;
		}

		int length = passStr.length();
		if (length < 6 || length > 12) {
			showAlert(
					mContext,
					mContext.getString(PluginLink
							.getStringupomp_lthj_validateOldPassWord_Length_prompt()));
			return false;
		}

		return true;
	}

	public static boolean validateNewPassword(Context mContext,
			EditText passwordEditText) {
		String passStr = passwordEditText.getText().toString().trim();
		if (TextUtils.isEmpty(passStr)) {
			showAlert(
					mContext,
					mContext.getString(PluginLink
							.getStringupomp_lthj_validateNewPassWord_Empty_prompt()));
			return false;
		}

		int length = passStr.length();
		if (length < 6 || length > 12) {
			showAlert(
					mContext,
					mContext.getString(PluginLink
							.getStringupomp_lthj_validateNewPassWord_Length_prompt()));
			return false;
		}

		return true;
	}

	/**
	 * Reads both passwords from the shared userInfo rather than from widgets, so the holder must
	 * have been filled before this runs; the Context serves only the alert. Each text is hashed
	 * with md5 and the digests, turned into strings, are compared, so two identical passwords
	 * always pass.
	 */
	public static boolean validatePasswordsMatch(Context mContext) {
		String pwdStr = new String(md5(AppDataHolder.getInstance().userInfo.newPassword
				.toString().getBytes()));
		String confirmStr = new String(md5(AppDataHolder.getInstance().userInfo.confirmPassword
				.toString().getBytes()));
		if (!pwdStr.equals(confirmStr)) {
			showAlert(
					mContext,
					mContext.getString(PluginLink
							.getStringupomp_lthj_validatePassWord_Same_prompt()));
			return false;
		}

		return true;
	}

	/**
	 * validate verify code
	 * 
	 * @param vcView
	 *            is verify code view
	 */
	public static boolean validateImageCode(Context mContext,
			ValidateCodeView vcView) {
		// An absent or hidden code view passes, so the image code is demanded only while the view
		// is shown; refreshVerifyCode is what switches that visibility.
		if (null == vcView) {
			return true;
		}

		if (vcView.getVisibility() != View.VISIBLE) {
			return true;
		}

		String code = vcView.getCode().trim();
		if (TextUtils.isEmpty(code)) {
			showAlert(
					mContext,
					mContext.getString(PluginLink
							.getStringupomp_lthj_validateImageCode_Empty_prompt()));
			return false;
		} else if (!TextUtils.isDigitsOnly(code)) {
			showAlert(
					mContext,
					mContext.getString(PluginLink
							.getStringupomp_lthj_validateImageCode_Error_prompt()));
			return false;
		} else if (code.length() != 4) {
			showAlert(
					mContext,
					mContext.getString(PluginLink
							.getStringupomp_lthj_validateImageCode_Error_prompt()));
			return false;
		}

		return true;
	}

	/**
	 * 验证欢迎词
	 * 
	 * @param welcomeWord
	 *            欢迎词
	 * @return
	 */
	public static boolean validateWelcomeWord(Context mContext,
			EditText welcomeWord) {
		// Only emptiness after trimming is checked; the same holds for the safe question, safe
		// answer and expiry month checks that follow, each with its own prompt.
		String welcomeWordStr = welcomeWord.getText().toString().trim();
		if (TextUtils.isEmpty(welcomeWordStr)) {
			showAlert(
					mContext,
					mContext.getString(PluginLink
							.getStringupomp_lthj_validateWelcomeWord_Empty_prompt()));
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 验证安全问题
	 * 
	 * @param safeQuestionEditText
	 *            安全问题
	 * @return
	 */
	public static boolean validateSafeQuestion(Context mContext,
			EditText safeQuestionEditText) {

		String safeQuestionStr = safeQuestionEditText.getText().toString()
				.trim();
		if (TextUtils.isEmpty(safeQuestionStr)) {
			showAlert(
					mContext,
					mContext.getString(PluginLink
							.getStringupomp_lthj_validateSafeQuestion_Empty_prompt()));
			return false;
		} else {
			return true;
		}
	}

	/**
	 * validate safe answer
	 */
	public static boolean validateSafeAnswer(Context mContext,
			EditText edittext) {
		String answer = edittext.getText().toString().trim();
		if (TextUtils.isEmpty(answer)) {
			showAlert(
					mContext,
					mContext.getString(PluginLink
							.getStringupomp_lthj_validateSafeAnswer_Empty_prompt()));
			return false;
		} else {
			return true;
		}
	}

	/**
	 * validate card expiryMonth.
	 */
	public static boolean validateExpiryMonth(Context mContext,
			EditText Monthedittext) {
		String month = Monthedittext.getText().toString().trim();
		if (TextUtils.isEmpty(month)) {
			showAlert(
					mContext,
					mContext.getString(PluginLink
							.getStringupomp_lthj_validateExpiryMonth_Empty_prompt()));
			return false;
		} else {
			return true;
		}
	}

	/**
	 * validate card cvv2.
	 */
	public static boolean validateCvn2(Context mContext, EditText edittext) {
		// Exactly three characters after trimming pass, e.g. "123"; a four-character value gets
		// the format prompt.
		String cvn2Str = edittext.getText().toString().trim();
		if (TextUtils.isEmpty(cvn2Str)) {
			showAlert(
					mContext,
					mContext.getString(PluginLink
							.getStringupomp_lthj_validateCVN2_Empty_prompt()));
			return false;
		} else if (cvn2Str.length() != 3) {
			showAlert(
					mContext,
					mContext.getString(PluginLink
							.getStringupomp_lthj_validateCVN2_Format_prompt()));
			return false;
		} else {
			return true;
		}
	}

	/**
	 * validate card number.
	 */
	public static boolean validatePan(Context mContext, EditText edittext) {
		// Length is measured after trimming the ends only, so inner spaces count: 19 to 23
		// characters pass, unlike validateMaskedPan, which strips every space and wants 16 to 19.
		String pan = edittext.getText().toString().trim();
		if (TextUtils.isEmpty(pan)) {
			showAlert(
					mContext,
					mContext.getString(PluginLink
							.getStringupomp_lthj_validatePan_Empty_prompt()));
			return false;
		} else if ((pan.length() < 19) || (pan.length() > 23)) {// 19到23位
			showAlert(
					mContext,
					mContext.getString(PluginLink
							.getStringupomp_lthj_validatePan_Format_prompt()));
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 验证银行卡卡号掩码
	 * 
	 * @param mContext
	 * @param bankCardNumEditText
	 * @param value
	 * @return
	 */
	public static boolean validateMaskedPan(Context mContext,
			EditText bankCardNumEditText, String value) {
		// All spaces are removed first, so a grouped entry such as "1234 5678 1234 5678" is
		// measured as 16 characters.
		String bankCardNumStr = bankCardNumEditText.getText().toString()
				.replace(" ", "");
		if (TextUtils.isEmpty(bankCardNumStr)) {
			showAlert(
					mContext,
					mContext.getString(PluginLink
							.getStringupomp_lthj_validatePan_Empty_prompt()));
			return false;
		}
		if (bankCardNumStr.length() < 16 || bankCardNumStr.length() > 19) {
			showAlert(
					mContext,
					mContext.getString(PluginLink
							.getStringupomp_lthj_validatePan_Format_prompt()));
			return false;
		}
		if (bankCardNumStr.contains("*")) {
			// A masked number is four digits, eight asterisks, then four to seven digits, so 16 to
			// 19 characters overall, matching the length range checked above.
			if (!Pattern.matches("^\\d{4}\\*{8}\\d{4,7}$", bankCardNumStr)) {
				showAlert(
						mContext,
						mContext.getString(PluginLink
								.getStringupomp_lthj_validatePan_Format_prompt()));
				return false;
			}
			// Index 12 is where the visible tail starts after the eight stars; with value
			// "1234567812345678", the input "1234********5678" passes because "1234" and "5678"
			// equal value's first four characters and its characters from index 12 on.
			String prefix = bankCardNumStr.substring(0, 4);
			String suffix = bankCardNumStr.substring(12,
					bankCardNumStr.length());
			if (!prefix.equals(value.substring(0, 4))
					|| !suffix.equals(value.substring(12,
							value.length()))) {
				showAlert(
						mContext,
						mContext.getString(PluginLink
								.getStringupomp_lthj_validatePan_Format_prompt()));
				return false;
			}
		} else if (!TextUtils.isDigitsOnly(bankCardNumStr)) {
			showAlert(mContext, mContext.getString(PluginLink.getStringupomp_lthj_validatePan_Format_prompt()));
			return false;
		}
		return true;
	}

	/**
	 * * validate card password *
	 */
	public static boolean validatePanPassword(Context mContext,
			EditText passwdEditText) {

		// Six characters after trimming are required; empty and wrong length get separate prompts.
		String cardPswdStr = passwdEditText.getText().toString().trim();
		if (TextUtils.isEmpty(cardPswdStr)) {
			showAlert(
					mContext,
					mContext.getString(PluginLink
							.getStringupomp_lthj_validatePanPassword_Empty_prompt()));
			return false;
		}
		if (cardPswdStr.length() != 6) {
			showAlert(
					mContext,
					mContext.getString(PluginLink
							.getStringupomp_lthj_validatePanPassword_Length_prompt()));
			return false;
		}

		return true;

	}

	public static boolean validateSmsCode(Context context,
			SmsCodeVerfiyData mData) {
		// A null data object fails without any alert, unlike the other validators here.
		if (mData == null) {
			return false;
		}
		if (TextUtils.isEmpty(mData.smsCode)) {
			showAlert(
					context,
					context.getString(PluginLink.getStringupomp_lthj_validateMobileMac_Empty_prompt()));
			return false;
		}

		if (mData.smsCode.length() != 6) {
			showAlert(
					context,
					context.getString(PluginLink.getStringupomp_lthj_validateMobileMac_Length_prompt()));
			return false;
		}
		// The length checks run before the native call, so only six-character codes reach it; 0
		// from validateSMSCode means the code matches and any other value shows the mismatch
		// prompt.
		int flag = JniMethod.getJniMethod().validateSMSCode(mData);
		if (flag == 0) {
			return true;
		}
		showAlert(
				context,
				context.getString(PluginLink
						.getStringupomp_lthj_validateMobileMac_Same_prompt()));
		return false;
	}

	public static void sendPanBankBind(UIResponseListener callback,
			Context context, String verifyCode, String bankCardNum,
			String activityId, AliPayUtils expiry, String mobileNumber, boolean isNewTask) {
		// Each send helper passes its own number to the request constructor and its own name to
		// the head data: 8203 with PanBankBind.Req here, and 8207, 8224, 8200, 8229 and 8201 in
		// the helpers below.
		PluginRequest request = new PluginRequest(8203);
		request.setHeadData(HeadData.createHeadData(
				"PanBankBind.Req", context));
		// loginName and pinBlock are read from the holder with toString, so both must be set
		// before this call.
		request.setLoginName(AppDataHolder.getInstance().loginName.toString());
		request.setActivityId(activityId);
		request.setPin(AppDataHolder.getInstance().pinBlock.toString());
		// The PIN block is emptied as soon as it has been copied into the request, so the next
		// request starts from an empty buffer.
		AppDataHolder.getInstance().pinBlock.setLength(0);
		request.setPan(bankCardNum);
		request.setValidateCode(verifyCode);

		// The mobile number and the card date are added only when supplied; otherwise the request
		// goes out without them.
		if (mobileNumber != null) {

			request.setMobileNumber(mobileNumber);
		}
		if (expiry != null) {
			// Year and month are decrypted separately through the native decryptConfig, year
			// first, and concatenated, so the pan date is the year text followed by the month
			// text; the buffer is emptied once its content has been copied into the request.
			if (expiry.getEncryptedYear() != null && expiry.getEncryptedMonth() != null) {
				StringBuffer buffer = new StringBuffer();
				buffer.append(new String(JniMethod.getJniMethod()
						.decryptConfig(expiry.getEncryptedYear(),
								expiry.getEncryptedYear().length)));
				buffer.append(new String(JniMethod.getJniMethod()
						.decryptConfig(expiry.getEncryptedMonth(),
								expiry.getEncryptedMonth().length)));
				request.setPanDate(buffer.toString());
				buffer.delete(0, buffer.length());
			}
		}
		request.setOperationType("1");

		// send pan bank bind request
		try {

			// Send failures are printed and swallowed and nothing is returned, so any outcome has
			// to arrive through callback.
			RequestSender.getInstance().send(request, callback, context, true,
					true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 通用查询银行卡列表(默认卡和其他卡同一接口)
	 * 
	 * @param callback
	 * @param context
	 */
	public static void queryPanBankBindList(UIResponseListener callback,
			Context context) {
		// Default and other cards come back through this one list request; beyond the head data
		// only the holder's login name is set, and buildBankCardList turns such list data into
		// card entries.
		BankCardListData mData = new BankCardListData(8207);
		mData.setHeadData(HeadData.createHeadData(
				"GetPanBankBindList.Req", context));
		mData.setLoginName(AppDataHolder.getInstance().loginName.toString());
		try {
			RequestSender.getInstance().send(mData, callback, context, true,
					true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询银行卡信息
	 * 
	 * @param callback
	 * @param mContext
	 * @param cardNumber
	 * @param validateCode
	 * @param useActivityId
	 */
	public static void queryBankInfo(UIResponseListener callback,
			Context mContext, String cardNumber, String validateCode,
			boolean useActivityId) {
		BankCardInfoData mRequest = new BankCardInfoData(8224);
		mRequest.setHeadData(HeadData.createHeadData(
				"GetBankInfo.Req", mContext));
		// The shared activity id is attached only when the caller asks; otherwise the request
		// carries just the card number and validate code.
		if (useActivityId)
			mRequest.setActivityId(AppDataHolder.getInstance().activityId);
		mRequest.setPan(cardNumber);
		mRequest.setValidateCode(validateCode);
		try {
			RequestSender.getInstance().send(mRequest, callback, mContext,
					true, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取手机验证码
	 */
	public static void requestMobileMac(String mobileNumStr, String bindId,
			String screenType, UIResponseListener callback, Context context, Button btn) {
		// Only emptiness and an 11-character length are checked, on the trimmed text; a failing
		// number shows the alert and returns before the button is touched.
		boolean isFormatCorrect = false;
		// The number is checked and sent trimmed.
		String mobileStr = mobileNumStr.trim();
		if (TextUtils.isEmpty(mobileStr) || mobileStr.length() != 11) {
			showAlert(
					context,
					context.getString(PluginLink
							.getStringupomp_lthj_validateMobileNum_LengthEmpty_prompt()));
		} else {
			isFormatCorrect = true;
		}

		if (!isFormatCorrect) {
			return;
		}
		// The button is relabelled and disabled before sending, so a second tap can't start
		// another request while this one is pending; this method never enables it again.
		btn.setText(PluginLink.getStringupomp_lthj_getting_mac());
		btn.setEnabled(false);
		MobileMacRequest request = new MobileMacRequest(8200);
		request.setBindId(bindId);
		request.setHeadData(HeadData.createHeadData("GetMobileMac.Req", context));
		request.setMobileNumber(mobileStr);
		// The screenType argument is placed in the request's pan field.
		request.setPan(screenType);

		try {
			// Unlike the bind and bank query helpers, this call passes false as the first flag to
			// send; requestVerifyCode does the same.
			RequestSender.getInstance().send(request, callback, context, false, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void sendPanBankBindExpress(
			UIResponseListener callback, Context context, String loginName,
			AliPayUtils expiry, String cvn2) {
		// Express binding takes merchant id, merchant order id, order time and card number from
		// the holder instead of parameters; the pin is copied from the shared PIN block and
		// cleared as in sendPanBankBind, and the expiry is decrypted and joined year-first the
		// same way.
		QuickBankBindData bindData = new QuickBankBindData(8229);
		bindData.setHeadData(HeadData.createHeadData(
				"PanBankBindExpress.Req", context));
		bindData.setLoginName(loginName);
		bindData.setMerchantId(AppDataHolder.getInstance().merchantId);
		bindData.setMerchantOrderId(AppDataHolder.getInstance().merchantOrderId);
		bindData.setMerchantOrderTime(AppDataHolder.getInstance().merchantOrderTime);
		bindData.setPan(AppDataHolder.getInstance().pan.toString());
		// The pin is taken from the shared PIN block, which is cleared on the next line just as
		// in sendPanBankBind.
		bindData.setPin(AppDataHolder.getInstance().pinBlock.toString());
		AppDataHolder.getInstance().pinBlock.setLength(0);

		// A null or empty cvn2 leaves the field unset rather than sending an empty value.
		if (!TextUtils.isEmpty(cvn2)) {
			bindData.setCvn2(cvn2);
		}
		if (expiry != null) {
			if (expiry.getEncryptedYear() != null && expiry.getEncryptedMonth() != null) {
				StringBuffer buffer = new StringBuffer();
				buffer.append(new String(JniMethod.getJniMethod()
						.decryptConfig(expiry.getEncryptedYear(),
								expiry.getEncryptedYear().length)));
				buffer.append(new String(JniMethod.getJniMethod()
						.decryptConfig(expiry.getEncryptedMonth(),
								expiry.getEncryptedMonth().length)));
				bindData.setPanDate(buffer.toString());
				buffer.delete(0, buffer.length());
			}
		}

		try {
			RequestSender.getInstance().send(bindData, callback, context, true,
					true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示年月对话框
	 */
	public static void showYearMonthDialog(Context context,
			EditText Monthedittext, int type, AliPayUtils expiry) {
		// type goes both to the constructor and to setType before the dialog is shown.
		YearAndMonthDialog ym = new YearAndMonthDialog(context,
				Monthedittext, type, expiry);
		ym.setType(type);
		ym.show();
	}

	/**
	 * 
	 * 类型，参数的类型为字符串 00：信用卡；01：借记卡；02：储值卡
	 */
	public static String toCardTypeName(String cardType) {
		// Codes map as "00" credit, "01" debit and "02" stored-value; anything else, null
		// included, gives null.
		if ("00".equals(cardType))
			return "信用卡";
		if ("01".equals(cardType))
			return "借记卡";
		if ("02".equals(cardType))
			return "储值卡";
		return null;
	}

	/**
	 * 
	 * 类型，参数的类型为字符串 01：信用卡；00：借记卡；02：储值卡
	 */
	public static String toCardTypeNameSwapped(String cardType) {
		// Same labels with "00" and "01" exchanged: here "01" is credit and "00" debit, so
		// choosing the other helper quietly swaps those two names.
		if ("01".equals(cardType))
			return "信用卡";
		if ("00".equals(cardType))
			return "借记卡";
		if ("02".equals(cardType))
			return "储值卡";
		return null;
	}

	/**
	 * 获取手机唯一标识
	 * 
	 * @param context
	 * @return
	 */
	public static String getDeviceIdOrDefault(Context context) {
		// Falls back to "000000" when the telephony service reports no id, whereas getImei below
		// returns an empty string in that case; the app needs the phone-state permission for
		// getDeviceId.
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = tm.getDeviceId();
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = "000000";
		}
		return deviceId;
	}

	/**
	 * md5摘要
	 * 
	 * @param msg
	 * @return
	 */
	public static byte[] md5(byte[] msg) {
		// Returns the 16-byte MD5 digest of msg, or null if the platform offers no MD5;
		// validatePasswordsMatch passes the result straight to new String.
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("MD5");
			md.reset();
			md.update(msg);
			return md.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 释放全部数据和会话信息
	 */
	public static void releaseResources() {
		// release app data
		AppDataHolder.getInstance().reset();
		// The holder is reset before the native side releases its resources; the session token is
		// then blanked so it no longer holds the old session's value, and System.gc only asks the
		// VM to collect.
		JniMethod.getJniMethod().releaseResource();

		// release session token
		Globals.sessionToken = "";
		System.gc();
	}

	public static String formatDateTime(String time) {
		try {
			if (time == null)
				return null;
			// Input must follow yyyyMMddHHmmss, fourteen digits, and the same moment comes back as
			// yyyy-MM-dd HH:mm:ss; null input or text that fails to parse gives null.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
			Date d = formatter.parse(time);
			SimpleDateFormat myDateTime = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			return myDateTime.format(d);
		} catch (ParseException ex) {
			ex.printStackTrace();
			return null;
		}
	}

	// Convert an integer amount (unit-cent) to a yuan string with two decimals.
	public static String formatAmount(String amount) {
		// Only unsigned digit strings are accepted; null, empty, a sign or a decimal point yields
		// null.
		if (TextUtils.isEmpty(amount) || !TextUtils.isDigitsOnly(amount))
			return null;
		StringBuffer sb = new StringBuffer(amount);
		// Short amounts are left-padded to three digits so a point can go before the last two: "5"
		// becomes "005" and then "0.05  元", while "12345" becomes "123.45  元", with two spaces
		// before the unit.
		while (sb.length() < 3) {
			sb.insert(0, "0");
		}
		sb.insert(sb.length() - 2, ".");
		sb.append("  元");
		return sb.toString();
	}

	public static void showMessageWithCode(Context context, String msg,
			final int code) {
		// With msg "Failed" and code 12 the text "Failed(12)" is passed to ActivityStack's
		// showMessage together with the plugin's OK string.
		String errMsg = appendCode(msg, code);
		ActivityStack.getInstance()
				.showMessage(
						context,
						context.getString(PluginLink
								.getStringupomp_lthj_ok()), errMsg);
	}

	public static String appendCode(String msg, final int code) {
		// A null msg is appended as "null" by StringBuffer, giving "null(12)" for code 12.
		StringBuffer buffer = new StringBuffer();
		buffer.append(msg).append("(").append(code).append(")");
		return buffer.toString();
	}

	public static void showOkMessage(Context context, String msg) {
		ActivityStack.getInstance().showMessage(context,
				context.getString(PluginLink.getStringupomp_lthj_ok()), msg);
	}

	public static void showAlert(Context context, String msg) {
		// Title and button labels are fixed text rather than resources, and the dialog is shown at
		// once, so context must be able to host a window; OkClickListener handles the button.
		new AlertDialog.Builder(context).setTitle("提示").setMessage(msg)
				.setPositiveButton("确定", new OkClickListener()).show();
	}

	public static Bitmap loadBitmapFromUrl(String src) {
		try {
			// Opens a blocking connection and decodes the whole stream, so on Android this must
			// run off the main thread; any failure, including a malformed URL, gives null, and
			// decodeStream itself returns null for data it can't decode.
			URL url = new URL(src);
			URLConnection conn = url.openConnection();
			InputStream is = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 分割字符串，分隔符固定为'|'，参数c不参与分割
	 * 
	 * @param src
	 * @param c
	 * @return
	 */
	public static String[] splitString(String src, char c) {
		// null or "" gives null rather than an empty array; buildBankCardList relies on that to
		// reject an incomplete list.
		if (src == null || "".equals(src)) {
			return null;
		}
		char separator = '|';
		String tempStr = src;
		int length = src.length();
		// A separator is appended when the last character isn't one, so the final field is emitted
		// by the same loop: "a|b|c" becomes "a|b|c|" and yields ["a", "b", "c"].
		if (tempStr.charAt(length - 1) != separator) {
			tempStr = tempStr + separator;
			length++;
		}

		Vector vector = new Vector();
		int start = 0;
		for (int i = 0; i < length; i++) {
			if (tempStr.charAt(i) == separator) {
				// Only a separator at index 0 is skipped, so "|a|b" yields ["a", "b"], while
				// "a||b" keeps the empty middle field and yields ["a", "", "b"].
				if (i == 0) {// 判断第一位是否是分隔符
					start = i + 1;
					continue;
				}
				String str1 = tempStr.substring(start, i);
				start = i + 1;
				vector.addElement(str1);
			}
		}

		String[] str = new String[vector.size()];
		vector.copyInto(str);
		return str;
	}

	/**
	 * 封装列表信息
	 * 
	 * @param data
	 * @return
	 */
	public static Vector buildBankCardList(BankCardListData data) {
		// Each field of the list data is a '|' joined string with one entry per card, position i
		// in every field describing the same card.
		Vector<GetBundleBankCardList> bankCardInfos = new Vector<GetBundleBankCardList>();
		String bindId[] = PayUtils.splitString(data.getBindId(), '|');
		String panType[] = PayUtils.splitString(data.getPanType(), '|');
		String panBank[] = PayUtils.splitString(data.getPanBank(), '|');
		String panBankId[] = PayUtils.splitString(data.getPanBankId(), '|');
		String pan[] = PayUtils.splitString(data.getPan(), '|');
		String mobileNumber[] = PayUtils.splitString(data.getMobileNumber(),
				'|');
		String defaultFlag[] = PayUtils.splitString(data.getDefaultFlag(), '|');

		// If any field is null or empty the whole result is null rather than a partial list.
		if (bindId == null || panType == null || panBank == null
				|| panBankId == null || pan == null || mobileNumber == null
				|| defaultFlag == null) {

			return null;
		}
		// The card count comes from bindId; every other field must have at least as many entries,
		// since index i is read from each of them.
		for (int i = 0; i < bindId.length; i++) {
			GetBundleBankCardList bankInfo = new GetBundleBankCardList();
			bankInfo.bindId = bindId[i];
			bankInfo.panType = panType[i];
			bankInfo.panBank = panBank[i];
			bankInfo.panBankId = panBankId[i];
			bankInfo.pan = pan[i];
			bankInfo.mobileNumber = mobileNumber[i];
			bankInfo.isDefault = defaultFlag[i];
			bankCardInfos.add(bankInfo);
		}
		return bankCardInfos;
	}

	/**
	 * 键盘
	 * 
	 * @param et
	 * @param type
	 */
	public static void showKeyboardDialog(Context context, EditText et,
			int type) {
		// The keyboard dialog uses the plugin's keyboard style, writes into et and receives type
		// unchanged.
		KeyboardDialog kd = new KeyboardDialog(context,
				PluginLink.getStyleupomp_lthj_keyboard_dialog());
		kd.setInputText(et);
		kd.setType(type);
		kd.show();
	}

	// ////////////验证码相关/////////////////

	public static void requestVerifyCode(ValidateCodeView vc) {
		// Only GONE stops the request; an INVISIBLE view still asks for a new code.
		if (vc.getVisibility() == View.GONE){
			return;}
		// Hiding the old image and clearing the input first leaves no stale code in the field
		// while the new image loads.
		ValidateCodeView.getCodeImageView(vc).setVisibility(View.GONE);
		vc.getCodeInput().setText("");
		ProgressBar pb = ValidateCodeView.getLoadingView(vc);

		// Without a loading view the method returns before any request is made, since the
		// request's context is taken from that view.
		if (pb != null) {
			pb.setVisibility(View.VISIBLE);
		} else {
			return;
		}
		VerifyCodeRequest vcRequest = new VerifyCodeRequest(8201);
		vcRequest.setHeadData(HeadData.createHeadData(
				"GetVerifyCode.Req", pb.getContext()));
		try {
			// The code view itself is the listener for the reply.
			RequestSender.getInstance().send(vcRequest, vc, pb.getContext(),
					false, true);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * * 请求验证码 *
	 * 
	 */
	public static void refreshVerifyCode(ValidateCodeView vc) {
		// The verify flag is one-shot: it is cleared before the view is shown and a code
		// requested, so the next call hides the view unless the flag has been set again; the flag
		// is consumed even when vc is null.
		if (AppDataHolder.getInstance().verifyState.isRequired()) {

			AppDataHolder.getInstance().verifyState.setRequired(false);
			if (null != vc) {
				vc.setVisibility(View.VISIBLE);
				requestVerifyCode(vc);
			}
		} else {
			if (null != vc){
				vc.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Keeps the first and last three characters around five asterisks: "13812345678" becomes
	 * "138*****678", the form validateMaskedMobileNum accepts; null or anything shorter than three
	 * comes back unchanged.
	 */
	public static String maskEdges(String mobile) {
		if (mobile != null && mobile.length() >= 3) {
			mobile = mobile.substring(0, 3) + "*****"
					+ mobile.substring(mobile.length() - 3);
		}
		return mobile;
	}

	public static String maskCardNumber(String pan) {
		if (pan != null && pan.length() >= 4) {
			StringBuffer stringBuffer = new StringBuffer();
			int len;
			// 判断卡号是否为4的整数倍
			if (pan.length() % 4 == 0) {
				len = pan.length() / 4;
			} else {
				len = pan.length() / 4 + 1;
			}

			// Every group but the last gets a trailing space; the last loop runs once and takes
			// whatever remains, one to four characters.
			for (int i = 0; i < len - 1; i++) {
				stringBuffer.append(pan.substring(i << 2, (i << 2) + 4) + " ");
			}
			for (int j = len - 1; j < len; j++) {
				stringBuffer.append(pan.substring(j << 2, pan.length()));
			}
			// The grouped string's first 15 characters are the first three groups with their
			// spaces, so substring(15) keeps everything from the fourth group on:
			// "1234567812345678" becomes "1234 **** **** 5678", and "1234567890123456789" becomes
			// "1234 **** **** 3456 789".
			pan = pan.substring(0, 4) + " **** **** "
					+ stringBuffer.substring(15);
		}

		return pan;
	}

	/**
	 * 显示提示信息
	 * 
	 * @param context
	 */
	public static void showCardInfoTip(Context context) {

		// The tip borrows the keyboard dialog style.
		Dialog dialog = new Dialog(context,
				PluginLink.getStyleupomp_lthj_keyboard_dialog());

		View layout = LayoutInflater.from(context).inflate(
				PluginLink.getLayoutupomp_lthj_cardinfo_tip(), null);

		dialog.setContentView(layout);

		// The dialog is not cancelable, so the back key does nothing; the click listener on the
		// whole layout is handed the dialog to close it.
		layout.setOnClickListener(new DismissClickListener(dialog));
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * 记录或读取快捷支付标志
	 * 
	 * @param mContext
	 *            上下文
	 * @param flag
	 *            :true/false
	 * @return
	 */
	public static boolean quickPayFlag(Context mContext, boolean flag) {
		// commit writes synchronously.
		SharedPreferences sp = mContext.getSharedPreferences(
				"shared_pre", Context.MODE_PRIVATE);
		// true stores the flag and returns true; false only reads the stored value, defaulting to
		// false, and never clears a stored true.
		if (flag) {
			SharedPreferences.Editor mEditor = sp.edit();
			mEditor.putBoolean("isquickpay", true);
			mEditor.commit();
			return flag;
		} else {
			return sp.getBoolean("isquickpay", false);
		}

	}

	public static String getSavedUsername(Context mContext) {
		SharedPreferences sp = mContext.getSharedPreferences(
				"shared_pre", Context.MODE_PRIVATE);
		// The stored username is encrypted; an empty stored value is returned as "" without
		// calling the native decryptConfig, and any decryption failure also gives "".
		String username = sp.getString("username", "");
		if (!"".equals(username)) {
			try {
				username = new String(JniMethod.getJniMethod().decryptConfig(
						username.getBytes(), username.length()));
			} catch (Exception ex) {
				username = "";
			}
		}
		return username;
	}
	
	/** The pay server's address: the setting sohupay.server.url, by default the server the SDK names. */
	public static String getPayServerUrl() {
		return System.getProperty("sohupay.server.url", "https://api.example/clientreq");
	}

	public static RequestInfo buildBaseOrderRequest(OrderInfo order, Context context) {
		// The F0001 request carries the order's nine fields, a fixed client version string, device
		// make, model, OS release and screen size, and the IMEI, IMSI and MAC; a null value makes
		// JSONObject.put drop that key instead of storing it.
		JSONObject json = new JSONObject();
		try {
			json.put("orderno", order.getOrderno());
			json.put("ordertime", order.getOrdertime());
			json.put("smid", order.getSmid());
			json.put("cid", order.getCid());
			json.put("pid", order.getPid());
			json.put("sign", order.getSign());
			json.put("payID", order.getPayID());
			json.put("name", order.getName());
			json.put("namedesc", order.getNamedesc());
			json.put("version", "V1.00.001");
			json.put("manufacturer", emptyStringIfNull(Build.MANUFACTURER));
			json.put("phonetype", emptyStringIfNull(Build.MODEL));
			json.put("osversion", Build.VERSION.RELEASE);
			json.put("screensize", getScreenSize(context));
			json.put("reqType", "F0001");
			
			json.put("imei", getImei(context));
			json.put("imsi", getImsi(context));
			json.put("mac", getMacAddress(context));
		} catch (JSONException e) {
			// A JSONException is only logged; the RequestInfo is still built from whatever fields
			// were put before the failure.
			logError(e.getLocalizedMessage(), e);
		}
		return new RequestInfo(getPayServerUrl(), json);
	}
	
	public static RequestInfo buildPayRequest(OrderInfo order, Context context, String paytype,
			String transamount, String cardmoney, String cardno, String cardpsd, String cardtype) {
		// A null or empty paytype returns null after logging, before any JSON is built.
		if(paytype == null || paytype.equals("")){
			logInfo("Pay channel is null!!!");
			return null ;
		}
		// Pay type "80" is the one that needs card money, number, password and type, and any of
		// them null or empty returns null; for other pay types those four arguments are ignored.
		if(paytype.equals("80")){
			if("".equals(cardmoney) || cardmoney == null || "".equals(cardno) || cardno == null
					|| "".equals(cardpsd) || cardpsd == null || "".equals(cardtype) || cardtype == null){
				logInfo("shenzhoufu cardMoney, cardNO, cardPsw, cardType should not null!!!");
				return null;
			}
		}
		JSONObject json = new JSONObject();
		try {
			json.put("orderno", order.getOrderno());
			json.put("ordertime", order.getOrdertime());
			json.put("smid", order.getSmid());
			json.put("cid", order.getCid());
			json.put("pid", order.getPid());
			json.put("sign", order.getSign());
			json.put("payID", order.getPayID());
			json.put("name", order.getName());
			json.put("namedesc", order.getNamedesc());

			json.put("imei", getImei(context));
			json.put("imsi", getImsi(context));
			json.put("mac", getMacAddress(context));
			// F0002 adds paytype and transamount to the same order and device fields as F0001, but
			// without the version string.
			json.put("reqType", "F0002");
			json.put("manufacturer", emptyStringIfNull(Build.MANUFACTURER));
			json.put("phonetype", emptyStringIfNull(Build.MODEL));
			json.put("osversion", Build.VERSION.RELEASE);
			json.put("screensize", getScreenSize(context));
			
			json.put("paytype", paytype);
			json.put("transamount", transamount);

			if(paytype.equals("80")){
				json.put("cardmoney", cardmoney);
				json.put("cardno", cardno);
				json.put("cardpsd", cardpsd);
				json.put("cardtype", cardtype);
			}
		} catch (JSONException e) {
			logError(e.getLocalizedMessage(), e);
		}
		return new RequestInfo(getPayServerUrl(), json);
	}

	public static RequestInfo buildOrderIdRequest(OrderInfo order, String orderId) {
		// F0003 carries only the order fields and the server's order id, with no device details.
		JSONObject json = new JSONObject();
		try {
			json.put("orderno", order.getOrderno());
			json.put("ordertime", order.getOrdertime());
			json.put("smid", order.getSmid());
			json.put("cid", order.getCid());
			json.put("pid", order.getPid());
			json.put("sign", order.getSign());
			json.put("payID", order.getPayID());
			json.put("name", order.getName());
			json.put("namedesc", order.getNamedesc());

			json.put("reqType", "F0003");

			json.put("orderid", orderId);
		} catch (JSONException e) {
			logError(e.getLocalizedMessage(), e);
		}
		return new RequestInfo(getPayServerUrl(), json);
	}

	public static GetPayInfoResult parsePayChannelResult(String requestResult) {
		GetPayInfoResult payChannelInfo = null;
		try {
			// A reply that can't be parsed at all gives null; a failure after that returns the
			// partly filled result, and either way the raw reply is logged at verbose level. Any
			// result other than "1" leaves only the result set.
			SafeJSONObject json = new SafeJSONObject(requestResult);
			payChannelInfo = new GetPayInfoResult();
			String result = json.getString("result");
			payChannelInfo.setResult(result);
			if (result.equals("1")) {
				ArrayList<ChannelInfo> channelList = new ArrayList<ChannelInfo>();
				String version = json.getString("version");
				payChannelInfo.setPluginVersion(version);
				String pluginDownloadUrl = json
						.getString("url");
				payChannelInfo.setPluginDownloadUrl(pluginDownloadUrl);
				String dispUsercenter = json
						.getString("usercenter");
				payChannelInfo.setDispUsercenter(dispUsercenter);
				String accountname = json
						.getString("accountname");
				payChannelInfo.setAccountname(accountname);
				String accountbalances = json
						.getString("accountbalances");
				payChannelInfo.setAccountbalances(accountbalances);

				String payName = json
						.getString("name");
				payChannelInfo.setPayname(payName);
				String paydesc = json
						.getString("namedesc");
				payChannelInfo.setPaydesc(paydesc);

				String paymoney = json.getString("paymoney");
				payChannelInfo.setPaymoney(paymoney);

				String cname = json
						.getString("cname");
				payChannelInfo.setMerchantname(cname);
				String productname = json
						.getString("productname");
				payChannelInfo.setPayNote(productname);

				String price = json.getString("price");
				payChannelInfo.setPrice(price);

				// 解析支付渠道
				JSONArray paychannelList = json.getJSONArray("paychannel");
				// Entries without an id are skipped, as are ids absent from
				// Constants.supportedChannel; name and prop are optional and stay unset when null.
				if (paychannelList != null) {
					int len = paychannelList.length();
					for (int i = 0; i < len; i++) {
						JSONObject singuleCh = paychannelList.getJSONObject(i);
						if (!singuleCh.isNull("id")) {
							String chId = singuleCh.getString("id");
							// 判断当前sdk版本是否支持此支付渠道,不支持就丢弃
							if (!containsString(chId, Constants.supportedChannel))
								continue;

							ChannelInfo chInfo = new ChannelInfo();
							chInfo.setChannelType(chId);
							if (!singuleCh.isNull("name")) {
								String chName = singuleCh.getString("name");
								chInfo.setChannelName(chName);
							}
							if (!singuleCh.isNull("prop")) {
								String chDesc = singuleCh.getString("prop");
								chInfo.setChannelDiscount(chDesc);
							}
							channelList.add(chInfo);
							Log.i("RequestResultParser", chInfo.toString());
						}
					}
				}

				// On success the channel list is always set, empty when no channel passes the
				// filters.
				payChannelInfo.setChannelInfoList(channelList);
			}
		} catch (Exception ex) {
			logVerbose("parse getGetPayChannelResult error:" + requestResult);
		}
		return payChannelInfo;
	}

	public static SubmitOrderResult parseSubmitOrderResult(String requestResult) {
		SubmitOrderResult submitOrderResult = null;
		try {
			// Same pattern as the channel parser: null if the reply won't parse, a result-only
			// object unless result is "1", and on "1" the merchant id, order id, order time,
			// content and sign as well.
			SafeJSONObject json = new SafeJSONObject(requestResult);
			submitOrderResult = new SubmitOrderResult();
			String result = json.getString("result");
			submitOrderResult.setResult(result);
			if (result.equals("1")) {
				String merchantId = json.getString("merchantId");
				submitOrderResult.setMerchantId(merchantId);
				String orderId = json.getString("orderid");
				submitOrderResult.setOrderId(orderId);
				String orderTime = json.getString("ordertime");
				submitOrderResult.setOrdertime(orderTime);
				String content = json.getString("content");
				submitOrderResult.setContent(content);
				String sign = json.getString("sign");
				submitOrderResult.setSign(sign);
			}
		} catch (Exception ex) {
			logVerbose("parse getSubmitOrderResult error:" + requestResult);
		}
		return submitOrderResult;
	}

	public static QueryOrderResult parseQueryOrderResult(String requestResult) {
		QueryOrderResult queryOrderResult = null;
		try {
			// On result "1" only paystatus and paymoney are read in addition to the result.
			SafeJSONObject json = new SafeJSONObject(requestResult);
			queryOrderResult = new QueryOrderResult();
			String result = json.getString("result");
			queryOrderResult.setResult(result);
			if (result.equals("1")) {
				String payStatus = json.getString("paystatus");
				queryOrderResult.setPaystatus(payStatus);
				String paymoney = json.getString("paymoney");
				queryOrderResult.setPaymoney(paymoney);
			}
		} catch (Exception ex) {
			logVerbose("parse getQueryOrderResult error:" + requestResult);
		}
		return queryOrderResult;

	}
	
	public static void setDialogContent(Dialog dialog, int layoutId, Drawable drawable, String tvTip) {
		if (dialog != null) {
			// The dialog is shown before its views are looked up, and both the text view id and
			// the image view id must exist in layoutId for the two lookups to find them; a null
			// dialog makes the whole method a no-op.
			dialog.setContentView(layoutId);
			dialog.show();
			TextView tv = (TextView) dialog.findViewById(SohuPluginLink
					.getTv_dialogtv_id_file());
			tv.setText(tvTip);
			ImageView imageView = (ImageView) dialog
					.findViewById(SohuPluginLink.getImg_dialogpic_id_file());
			imageView.setImageDrawable(drawable);
		}
	}

	/**
	 * 显示返回码提示框
	 * 
	 * @param resultstr
	 */
	public static void showPayResultDialog(Context context, String resultstr, Dialog dialog) {
		// 表示支付成功
		if ("1".equals(resultstr)) {
			// "1" is success with the right-mark drawable; every other code uses the error
			// drawable with its own message, and any unlisted code falls through to the generic
			// failure text, the same text "-17" shows.
			setDialogContent(dialog, SohuPluginLink.getDialog_layout_layout_file(),
					context.getResources().getDrawable(SohuPluginLink.getRight_drawable_file()),
					"交易成功！");
		} else {
			// Every non-success code is logged under the PayResult tag before its message is
			// chosen.
			Log.i("PayResult", "resultstr==" + resultstr);
			if ("-8".equals(resultstr)) {
				setDialogContent(dialog, SohuPluginLink.getDialog_layout_layout_file(),
						context.getResources().getDrawable(SohuPluginLink.getErrorimg_drawable_file()),
						"充值卡面值错误，请重新输入!");
			} else if ("-9".equals(resultstr)) {
				setDialogContent(dialog, SohuPluginLink.getDialog_layout_layout_file(),
						context.getResources().getDrawable(SohuPluginLink.getErrorimg_drawable_file()),
						"充值卡卡号错误，请重新输入!");
			} else if ("-10".equals(resultstr)) {
				setDialogContent(dialog, SohuPluginLink.getDialog_layout_layout_file(),
						context.getResources().getDrawable(SohuPluginLink.getErrorimg_drawable_file()),
						"充值卡密码错误，请重新输入!");
			} else if ("-13".equals(resultstr)) {
				setDialogContent(dialog, SohuPluginLink.getDialog_layout_layout_file(),
						context.getResources().getDrawable(SohuPluginLink.getErrorimg_drawable_file()),
						"充值卡剩余金额不足！");
			} else if ("-14".equals(resultstr)) {
				setDialogContent(dialog, SohuPluginLink.getDialog_layout_layout_file(),
						context.getResources().getDrawable(SohuPluginLink.getErrorimg_drawable_file()),
						"充值类型错误！");
			} else if ("-16".equals(resultstr)) {
				setDialogContent(dialog, SohuPluginLink.getDialog_layout_layout_file(),
						context.getResources().getDrawable(SohuPluginLink.getErrorimg_drawable_file()),
						"该充值卡类型不支持！");
			} else if ("-17".equals(resultstr)) {
				setDialogContent(dialog, SohuPluginLink.getDialog_layout_layout_file(),
						context.getResources().getDrawable(SohuPluginLink.getErrorimg_drawable_file()),
						"支付失败！");
			} else if ("-12".equals(resultstr)) {
				setDialogContent(dialog, SohuPluginLink.getDialog_layout_layout_file(),
						context.getResources().getDrawable(SohuPluginLink.getErrorimg_drawable_file()),
						"充值金额错误！");
			} else if ("-20".equals(resultstr)) {
				setDialogContent(dialog, SohuPluginLink.getDialog_layout_layout_file(),
						context.getResources().getDrawable(SohuPluginLink.getErrorimg_drawable_file()),
						"订单号错误！");
			} else if ("-31".equals(resultstr)) {
				setDialogContent(dialog, SohuPluginLink.getDialog_layout_layout_file(),
						context.getResources().getDrawable(SohuPluginLink.getErrorimg_drawable_file()),
						"该充值卡已被使用，请更换新卡重试！");
			} else if ("-32".equals(resultstr)) {
				setDialogContent(dialog, SohuPluginLink.getDialog_layout_layout_file(),
						context.getResources().getDrawable(SohuPluginLink.getErrorimg_drawable_file()),
						"充值卡密码非法!");
			} else if ("-33".equals(resultstr)) {
				setDialogContent(dialog, SohuPluginLink.getDialog_layout_layout_file(),
						context.getResources().getDrawable(SohuPluginLink.getErrorimg_drawable_file()),
						"输入的卡号或密码错误次数过多");
			} else if ("-34".equals(resultstr)) {
				setDialogContent(dialog, SohuPluginLink.getDialog_layout_layout_file(),
						context.getResources().getDrawable(SohuPluginLink.getErrorimg_drawable_file()),
						"该充值卡密码不匹配或已被禁止使用!");
			} else if ("-35".equals(resultstr)) {
				setDialogContent(dialog, SohuPluginLink.getDialog_layout_layout_file(),
						context.getResources().getDrawable(SohuPluginLink.getErrorimg_drawable_file()),
						"该充值卡已被提交过，请更换新卡重试!");
			} else if ("-36".equals(resultstr)) {
				setDialogContent(dialog, SohuPluginLink.getDialog_layout_layout_file(),
						context.getResources().getDrawable(SohuPluginLink.getErrorimg_drawable_file()),
						"该充值卡未激活!");
			} else if ("-37".equals(resultstr)) {
				setDialogContent(dialog, SohuPluginLink.getDialog_layout_layout_file(),
						context.getResources().getDrawable(SohuPluginLink.getErrorimg_drawable_file()),
						"该充值卡已作废!");
			} else if ("-38".equals(resultstr)) {
				setDialogContent(dialog, SohuPluginLink.getDialog_layout_layout_file(),
						context.getResources().getDrawable(SohuPluginLink.getErrorimg_drawable_file()),
						"该充值卡已过期 !");
			} else if ("-39".equals(resultstr)) {
				setDialogContent(dialog, SohuPluginLink.getDialog_layout_layout_file(),
						context.getResources().getDrawable(SohuPluginLink.getErrorimg_drawable_file()),
						"该充值卡为特殊业务卡，系统不支持.");
			} else if ("-40".equals(resultstr)) {
				setDialogContent(dialog, SohuPluginLink.getDialog_layout_layout_file(),
						context.getResources().getDrawable(SohuPluginLink.getErrorimg_drawable_file()),
						"运营商系统维护，请稍后再试!");
			} else if ("-41".equals(resultstr)) {
				setDialogContent(dialog, SohuPluginLink.getDialog_layout_layout_file(),
						context.getResources().getDrawable(SohuPluginLink.getErrorimg_drawable_file()),
						"运营商系统繁忙，请稍后再试!");
			} else if ("-42".equals(resultstr)) {
				setDialogContent(dialog, SohuPluginLink.getDialog_layout_layout_file(),
						context.getResources().getDrawable(SohuPluginLink.getErrorimg_drawable_file()),
						"运营商未知错误");
			} else if ("-43".equals(resultstr)) {
				setDialogContent(dialog, SohuPluginLink.getDialog_layout_layout_file(),
						context.getResources().getDrawable(SohuPluginLink.getErrorimg_drawable_file()),
						"该充值卡已经被处理，请更换新卡重试!");
			} else if ("-44".equals(resultstr)) {
				setDialogContent(dialog, SohuPluginLink.getDialog_layout_layout_file(),
						context.getResources().getDrawable(SohuPluginLink.getErrorimg_drawable_file()),
						"第三方支付通道异常!");
			} else if ("-45".equals(resultstr)) {
				setDialogContent(dialog, SohuPluginLink.getDialog_layout_layout_file(),
						context.getResources().getDrawable(SohuPluginLink.getErrorimg_drawable_file()),
						"开发商已调整计费策略，请重新操作!");
			} else if ("-100".equals(resultstr)) {
				setDialogContent(dialog, SohuPluginLink.getDialog_layout_layout_file(),
						context.getResources().getDrawable(SohuPluginLink.getErrorimg_drawable_file()),
						"连网错误！");
			} else {
				setDialogContent(dialog, SohuPluginLink.getDialog_layout_layout_file(),
						context.getResources().getDrawable(SohuPluginLink.getErrorimg_drawable_file()),
						"支付失败！");
			}
		}
	}

	public static String getImei(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Unlike getDeviceIdOrDefault, a missing id becomes "" here.
		return PayUtils.emptyStringIfNull(telephonyManager.getDeviceId());
	}

	public static String getImsi(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The IMSI comes from getSubscriberId and becomes "" when the device reports none.
		return PayUtils.emptyStringIfNull(telephonyManager.getSubscriberId());
	}

	public static String getScreenSize(Context context) {
		StringBuilder sb = new StringBuilder();
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);
		int width = displayMetrics.widthPixels;
		int height = displayMetrics.heightPixels;
		// Pixel width and height joined by "*", e.g. "720*1280"; the reported metrics follow the
		// current orientation.
		sb.append(width).append("*").append(height);
		return sb.toString();
	}

	public static void logInfo(String message) {
		// All three log helpers share the "PayPlugin" tag and differ only in level.
		Log.i("PayPlugin", message);
	}

	public static void logVerbose(String message) {
		Log.v("PayPlugin", message);
	}

	public static void logError(String message, Throwable error) {
		Log.e("PayPlugin", message, error);
	}


	public static String getMacAddress(Context context) {
		// 获取wifi管理器
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// Each missing piece yields "", so the JSON field is present but empty rather than
		// dropped.
		if (wifiManager == null) {
			logInfo("couldn't get wifi manager");
			return "";
		}
		// 获取wifi连接信息
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		if (wifiInfo == null || wifiInfo.getMacAddress() == null) {
			return "";
		}
		return wifiInfo.getMacAddress();
	}
	
	public static String emptyStringIfNull(String value) {
		if (value == null) {
			return "";
		} else {
			return value;
		}
	}
	/**
	 * 判断数组中是否包含某个字符串
	 * 
	 * @param key
	 * @param arr
	 * @return
	 */
	public static boolean containsString(String key, String[] arr) {
		// A null or empty array gives false, and so does a null key, since equals(null) is false
		// for any string.
		if (arr == null || arr.length == 0) {
			return false;
		}
		for (int i = 0; i < arr.length; i++) {
			String s = arr[i];
			if (s.equals(key)) {
				return true;
			}
		}
		return false;
	}
	
	public static String centsToYuan(String cents) {
		// Divides by 100 at scale 2 with ROUND_UP, which rounds away from zero: "1234" gives
		// "12.34", "5" gives "0.05" and "1.001" gives "0.02"; text that isn't a number throws
		// NumberFormatException.
		BigDecimal agruend = new BigDecimal(cents);
		BigDecimal base = new BigDecimal("100");
		return agruend.divide(base, 2, BigDecimal.ROUND_UP).toString();
	}

	public static String multiplyAmounts(String amount1, String amount2) {
		BigDecimal mutiplier = new BigDecimal(amount1);
		BigDecimal mutiplicand = new BigDecimal(amount2);
		// The product is rounded to a whole number away from zero: "2.5" times "3" is 7.5 and
		// becomes "8", and "-2.5" times "3" becomes "-8".
		return mutiplier.multiply(mutiplicand).setScale(0, BigDecimal.ROUND_UP).toString();
	}
}
