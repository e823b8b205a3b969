/*
 * Removes the ad window on the UI thread and resets the shared state in RecommendAdManager so that
 * a later showAd call starts over. When the view's shared don't-show-again flag is set, it also
 * reports code 2 for the ad.
 */
package cn.dalvotor.control.reco;

import android.app.Activity;

import cn.dalvotor.commonsdk.tools.DalvotorLogger;
import cn.dalvotor.commonsdk.tools.UiUtil;
import cn.dalvotor.control.api.ApiClient;

final class HideAdTask implements Runnable {
  final Activity act;
  final AdInfo info;
  
  HideAdTask(Activity act, AdInfo info)
  {
    this.act = act;
    this.info = info;
  }
  
  public void run()
  {
    try
    {
      try
      {
        // removeViewImmediate detaches the view at once, before the fields below drop their
        // reference to it.
        UiUtil.getWindowManager(act).removeViewImmediate(RecommendAdManager.adView);
      }
      catch (Exception e)
      {
        // The window may already be gone; the state below is cleared all the same.
        DalvotorLogger.logException("dalvotor_common", e);
      }
      // Clearing layoutParams makes the next showAd re-read the screen size and window token, e.g.
      // after a rotation.
      RecommendAdManager.isShowing = false;
      RecommendAdManager.layoutParams = null;
      RecommendAdManager.adView = null;
      if (DalvotorReView.dontShowAgain)
      {
    	  
    	  DalvotorLogger.info("dalvotor_common", "上报用户设置不显示 code:2");
    	  
    	  // The info may be null when hiding came from onConfigurationChanged.
    	  ApiClient.getInstance(act).reportRecommend(2, info);
      }
        
    }
    catch (Exception e)
    {
        DalvotorLogger.logException("dalvotor_common", e);
    }
  }
}
