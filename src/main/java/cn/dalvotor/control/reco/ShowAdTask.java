/*
 * Shows the ad view in the window that RecommendAdManager prepared, running on the UI thread. It
 * reuses the shared view or creates one, loads the image, installs a callback, adds the view with
 * the cached layout params, and reports code 1. isShowing is set only after addView succeeds.
 */
package cn.dalvotor.control.reco;

import android.app.Activity;

import cn.dalvotor.commonsdk.tools.DalvotorLogger;
import cn.dalvotor.control.api.ApiClient;

final class ShowAdTask implements Runnable {
  final Activity act;
  final AdInfo adInfo;
  final String prefKey;
  
  ShowAdTask(Activity act, AdInfo adInfo, String prefKey)
  {
    this.act = act;
    this.adInfo = adInfo;
    this.prefKey = prefKey;
  }
  
  public void run()
  {
    if (RecommendAdManager.adView == null)
    {
    	// The view is created once and kept in the manager until HideAdTask clears it.
    	RecommendAdManager.adView = new DalvotorReView(act);
    }
    
    try
    {
    	RecommendAdManager.adView.setImage(adInfo.getImageUrl());
    	RecommendAdManager.adView.setAdListener(new ShowAdCallback(ShowAdTask.this));
      
      //展示广告
    	RecommendAdManager.windowManager.addView(RecommendAdManager.adView, RecommendAdManager.layoutParams);
      RecommendAdManager.isShowing = true;
      //上报服务器广告展示
      
      DalvotorLogger.info("dalvotor_common", "上报显示广告 code:1");
      
    	ApiClient.getInstance(act).reportRecommend(1, adInfo);
    	
    }
    catch (Exception e)
    {
    	// Dropping the params makes the next showAd call rebuild them with a fresh window token.
    	RecommendAdManager.layoutParams = null;
    	DalvotorLogger.logException("dalvotor_common", e);
    }
  }
}
