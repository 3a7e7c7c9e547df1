/*
 * Routes payment requests for the default channel straight into the shared Channel_gameSDK
 * instance. Capability checks are answered against a fixed list of method names.
 */
package com.belnotec.yegameSdk.yegame.impl;

import android.app.Activity;

import com.belnotec.yegameSdk.yegame.IPay;
import com.belnotec.yegameSdk.yegame.param.PayParams;
import com.belnotec.yegameSdk.yegame.utils.Arrays;

/**
 * 默认通道(0)的支付插件，交给Channel_gameSDK支付
 */
public class Channel_gamePay implements IPay {

	/**
	 * Only "pay" is listed, so isSupportMethod returns false for every other name, including null.
	 */
	private String[] supportedMethods = {"pay"};

	public Channel_gamePay(Activity context) {
	}

	@Override
	public void pay(PayParams payParams) {
		Channel_gameSDK.getInstance().pay(payParams);
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		return Arrays.contain(supportedMethods, methodName);
	}
}
