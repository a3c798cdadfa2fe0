/*
 * Holds the state the plugin screens share as one lazily created object: login identity, typed
 * secrets, the user's password fields, the image-code flag, the bound cards and chosen card, and
 * the order's identifiers. Screens write the public fields directly; logIn sets the user's
 * identity and reset() empties everything when the plugin ends.
 */
package com.pay.util;

import com.unionpay.upomp.lthj.plugin.model.GetBundleBankCardList;

import java.util.Vector;

/**
 * What the plugin screens share while the plugin runs: the user, the chosen card, the order and
 * the encrypted secrets typed on the keyboard. reset() clears it all when the plugin ends.
 */
public final class AppDataHolder {
	private static AppDataHolder instance;

	/** The mobile number the user goes by. */
	public StringBuffer mobileNumber = new StringBuffer();
	/** The login name sent with the requests. */
	public StringBuffer loginName = new StringBuffer();
	/** The PIN block sent with a bind. */
	public StringBuffer pinBlock = new StringBuffer();
	public StringBuffer pan = new StringBuffer();
	public StringBuffer encryptedPin = new StringBuffer();
	public StringBuffer encryptedPassword = new StringBuffer();
	public UserInfo userInfo = new UserInfo();
	public VerifyState verifyState = new VerifyState();
	/** The card chosen to pay with. */
	public GetBundleBankCardList cardInfo;
	/** The bound cards (GetBundleBankCardList). */
	public Vector bankCardList = new Vector();
	public String activityId;
	public String merchantId;
	public String merchantOrderId;
	public String merchantOrderTime;
	/** Digest of the last SMS code the server sent, from its GetMobileMac reply. */
	public String mobileMacDigest;

	/**
	 * Synchronized so two threads asking at once still get the same single holder.
	 */
	public static synchronized AppDataHolder getInstance() {
		if (instance == null) {
			instance = new AppDataHolder();
		}
		return instance;
	}

	/**
	 * The user goes by mobile, which is the login name sent from now on.
	 */
	public void logIn(String mobile) {
		// The buffer is emptied and refilled, not replaced, so any code already holding a
		// reference to loginName or mobileNumber sees the new value.
		loginName.setLength(0);
		loginName.append(mobile);
		mobileNumber.setLength(0);
		mobileNumber.append(mobile);
	}

	public void reset() {
		// Every StringBuffer that can hold user input must be listed here; a buffer left out keeps
		// its text after reset().
		StringBuffer[] buffers = { mobileNumber, loginName, pinBlock, pan,
				encryptedPin, encryptedPassword, userInfo.cardNumber,
				userInfo.confirmPassword, userInfo.newPassword, userInfo.oldPassword };
		for (StringBuffer buffer : buffers) {
			buffer.setLength(0);
		}
		// Clearing the flag means the next session starts without asking for an image code.
		verifyState.setRequired(false);
		cardInfo = null;
		// A new Vector is created rather than the old one cleared, so a list handed out earlier
		// keeps its contents.
		bankCardList = new Vector();
		activityId = null;
		merchantId = null;
		merchantOrderId = null;
		merchantOrderTime = null;
		mobileMacDigest = null;
	}

	public static final class UserInfo {
		public StringBuffer cardNumber = new StringBuffer();
		public StringBuffer confirmPassword = new StringBuffer();
		public StringBuffer newPassword = new StringBuffer();
		public StringBuffer oldPassword = new StringBuffer();
	}

	/**
	 * Whether the next screen has to ask for an image code.
	 */
	public static final class VerifyState {
		/**
		 * False until a screen sets it, and again after reset().
		 */
		private boolean required;

		public boolean isRequired() {
			return required;
		}

		public void setRequired(boolean required) {
			this.required = required;
		}
	}
}
