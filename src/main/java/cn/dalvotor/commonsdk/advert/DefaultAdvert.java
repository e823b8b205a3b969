/*
 * Fallback advert implementation that ties into no advert SDK. Each of its eleven methods writes
 * one line through Logger.d and returns, keeping no state, so any call order is accepted.
 */
package cn.dalvotor.commonsdk.advert;

import android.content.Context;

import cn.dalvotor.commonsdk.api.DalvotorAdvertInterface;
import cn.dalvotor.commonsdk.entry.CommonSdkChargeInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkExtendData;
import cn.dalvotor.commonsdk.util.Logger;

/**
 * 没有配置广告渠道时使用：不接广告sdk，只把每个事件记入日志
 */
public class DefaultAdvert implements DalvotorAdvertInterface {

	@Override
	public void init(Context context) {
		Logger.d("DefaultAdvert: 未配置广告sdk");
	}

	@Override
	public void onResume() {
		Logger.d("DefaultAdvert: onResume");
	}

	@Override
	public void onPause() {
		Logger.d("DefaultAdvert: onPause");
	}

	@Override
	public void onEventV3() {
		Logger.d("DefaultAdvert: onEventV3");
	}

	@Override
	public void setUserUniqueID(String userUniqueID) {
		Logger.d("DefaultAdvert: setUserUniqueID " + userUniqueID);
	}

	@Override
	public void setSDKRegister(String userId) {
		Logger.d("DefaultAdvert: register " + userId);
	}

	@Override
	public void setSDKLogin(String userId) {
		Logger.d("DefaultAdvert: login " + userId);
	}

	/**
	 * The concatenation calls CommonSdkChargeInfo.toString, so the log line lists every field,
	 * including uid, orderId and orderSign; a null chargeInfo logs as "charge null".
	 */
	@Override
	public void setChargeInfo(CommonSdkChargeInfo chargeInfo) {
		Logger.d("DefaultAdvert: charge " + chargeInfo);
	}

	@Override
	public void onPayFinish() {
		Logger.d("DefaultAdvert: pay finish");
	}

	/**
	 * A null info prints as "create role null"; otherwise every role field appears through
	 * CommonSdkExtendData.toString.
	 */
	@Override
	public void onCreateRole(CommonSdkExtendData info) {
		Logger.d("DefaultAdvert: create role " + info);
	}

	@Override
	public void setUpdateLevel(CommonSdkExtendData info) {
		Logger.d("DefaultAdvert: level " + info);
	}
}
