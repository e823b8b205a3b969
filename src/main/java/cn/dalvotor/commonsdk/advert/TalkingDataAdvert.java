/*
 * Reports account and payment events to the TalkingData AppCpa library. init reads the app and
 * channel ids from manifest meta-data. Register and login report the user id and keep it, and
 * setChargeInfo stores an order. onPayFinish then reports that order under the kept user id, so
 * both calls must come before it. onCreateRole reports the role id, and the level, unique-id,
 * lifecycle and event hooks do nothing.
 */
package cn.dalvotor.commonsdk.advert;

import android.content.Context;

import cn.dalvotor.commonsdk.api.DalvotorAdvertInterface;
import cn.dalvotor.commonsdk.helper.LogUtil;
import cn.dalvotor.commonsdk.entry.CommonSdkChargeInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkExtendData;
import cn.dalvotor.commonsdk.util.PhoneInfoUtil;

import com.tendcloud.appcpa.TalkingDataAppCpa;

public class TalkingDataAdvert implements DalvotorAdvertInterface{
	String userId;
	CommonSdkChargeInfo chargeInfo;

	@Override
	public void setUpdateLevel(CommonSdkExtendData info){

	}

	@Override
	public void setUserUniqueID(String userUniqueID){
	}

	@Override
	public void setSDKRegister(String userId){
		this.userId=userId;
		TalkingDataAppCpa.onRegister(userId);
	}

	@Override
	public void init(Context context){
		LogUtil.log("TDLog","TK广告初始化");
		// Both ids come from manifest meta-data keys, so the host app must declare TDAdvert_AppID
		// and TDAdvert_ChannelId.
		String appId= PhoneInfoUtil.getMetaString(context,"TDAdvert_AppID");
		String channelId= PhoneInfoUtil.getMetaString(context,"TDAdvert_ChannelId");
		TalkingDataAppCpa.init(context, appId, channelId);
	}

	@Override
	public void onResume(){

	}

	@Override
	public void onPause(){

	}

	@Override
	public void onEventV3(){

	}

	@Override
	public void setChargeInfo(CommonSdkChargeInfo chargeInfo){
		// The order is only stored here; nothing is sent until onPayFinish.
		this.chargeInfo=chargeInfo;
		LogUtil.log("TDLog","TK广告设置充值");
	}

	@Override
	public void setSDKLogin(String userId){
		this.userId=userId;
		TalkingDataAppCpa.onLogin(userId);
		LogUtil.log("TDLog","TK广告登录");
	}

	/**
	 * Sends the last stored order with the currency fixed as CNY and a fixed payment-method
	 * string, under the user id from the latest login or register.
	 */
	@Override
	public void onPayFinish(){
		// 账号ID、订单ID、金额、货币类型、支付方式
		TalkingDataAppCpa.onPay(userId,chargeInfo.getOrderId(),chargeInfo.getAmount()
				,"CNY","mi");
		LogUtil.log("TDLog","TK广告上报充值成功");
	}

	@Override
	public void onCreateRole(CommonSdkExtendData info){
		TalkingDataAppCpa.onCreateRole(info.getRoleId());
		LogUtil.log("TDLog","TK广告上报创角");
	}
}
