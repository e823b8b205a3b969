package cn.dalvotor.control.reco;

import android.app.Activity;

import cn.dalvotor.commonsdk.tools.DalvotorLogger;
import cn.dalvotor.control.api.ApiClient;

final class ShowAdTask implements Runnable {
  final Activity act;
  final AdInfo vo;
  final String prefkey;
  
  ShowAdTask(Activity act2, AdInfo vo2,String prefkey2)
  {
    act = act2;
    vo = vo2;
    prefkey = prefkey2;
  }
  
  public void run()
  {
    // Reuses the existing view if there is one.
    if (RecommendAdManager.adView == null)
    {
    	RecommendAdManager.adView = new DalvotorReView(act);
    }
    
    try
    {
    	RecommendAdManager.adView.setImage(vo.getImageUrl());
    	RecommendAdManager.adView.setAdListener(new ShowAdCallback(ShowAdTask.this));
      
      //展示广告
    	RecommendAdManager.windowManager.addView(RecommendAdManager.adView, RecommendAdManager.layoutParams);
      // Set only after addView succeeds. A failure leaves it false and clears layoutParams, so the
      // next show rebuilds them.
      RecommendAdManager.isShowing = true;
      //上报服务器广告展示
      
      DalvotorLogger.info("dalvotor_common", "上报显示广告 code:1");
      
    	ApiClient.getInstance(act).reportRecommend(1, vo);
    	
    }
    catch (Exception e)
    {
    	RecommendAdManager.layoutParams = null;
    	DalvotorLogger.logException("dalvotor_common", e);
    }
  }
}
