/*
 * Static helpers for an Android SDK: decoding a JSON-wrapped encrypted payload, random strings,
 * BigDecimal-based double arithmetic, date-window checks, package, process, root and emulator
 * queries, ID-number validation, and building rounded gradient backgrounds. Each method stands
 * alone except for a few chains: decodeResult derives its key through getEvenStr, checkDownTime
 * parses through parseDate, and getGradientCornerListDrawable builds each state through
 * SampleViewUtil.getGradientCorner. The only shared state is SampleViewUtil.mDrawable, which each
 * drawable builder overwrites.
 */
package cn.dalvotor.commonsdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import cn.dalvotor.commonsdk.entry.CommonSdkChargeInfo;

import java.io.File;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
	/**
	 * 解密
	 * 
	 * @param paramSign
	 * @return
	 */
	public static String decodeResult(String paramSign) {

		// Stays "" if the input is empty or if reading "d" or "ts" throws JSONException, so
		// callers get "" rather than null on those failures.
		String sign = "";
		if (TextUtils.isEmpty(paramSign)) {
			return sign;
		}
		try {
			JSONObject obj = new JSONObject(paramSign);
			String dataStr = obj.getString("d");
			String ts     = obj.getString("ts");
			
			
			ts			   = EncoderUtil.encodeByMD5(ts);
			// The hashed timestamp is doubled so getEvenStr has enough characters to pick from; a
			// 48-character input yields indices 0, 3, …, 45, which is the full 16 characters.
			String key = getEvenStr(ts + ts);
			sign = Encryption.decrypt(dataStr, key);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sign;
	}

	
	
	
	
    public static String ranNumber(){//生成10位随机数
        // Built as a string because leading zeros are kept; each digit is Math.random()*10
        // truncated to 0..9.
        String s="";
        for(int i=0;i<10;i++){
             s+=(int)(Math.random()*10);
        }
        return s;
    }
    
    public static String randStr() {//生成10位的随机字符串，字符串包括0-9和26个英文字母  
        try {  
            String str = "";  
            char[] arr = { '0','a','q','1','b','s','2','r','c','3','t','d','4','u','e','5','g','v','6','f','p','7','h','w','8','o','x','9','i','j','k','l','m','n','y','z'};  
              
            System.out.println("数字长度:"+arr.length);  
            Random random = new Random();  
            while(str.length()<10){//限制生成10位的字符串  
                // nextInt(36) spans every index of the 36-character table, digits plus all 26
                // letters, drawn one at a time until the length reaches 10.
                str+=arr[random.nextInt(36)];  
            }  
              
            return str;  
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
        return null;  
    }  
    
    
    /** 
     * 从第一个字符起每隔3个字符取一个，最多取16位 
     */  
  	public static String getEvenStr(String str){  
  		try {  
            char[] arr = str.toCharArray();  
              
            int i=0;  
            String back = new String();  
            // Takes indices 0, 3, 6, … until the input runs out or 16 characters are collected; a
            // 10-character input gives indices 0, 3, 6 and 9, so 4 characters.
            while(((i<=(arr.length-1))&&back.length()<16)){  
                back+=arr[i];  
                i+=3;  
            }  
              
            return back;  
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
        return null; 
    }  
  	
  	/**
     * double 除法
     * @param d1
     * @param d2
     * @return
     */
    public static double div(double d1,double d2){
        //如果不需要精确到小数点以后10位，则可以调用此方法
        return div(d1,d2,10);
    }

    /**
     * double 除法
     * @param d1
     * @param d2
     * @param scale
     * @return
     */
    public static double div(double d1,double d2,int scale)
    {
        // A negative scale is rejected up front; a zero divisor is not checked here and fails
        // inside BigDecimal.divide.
        if(scale<0){
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        // Double.toString gives the shortest decimal form, so 0.1 becomes exactly 0.1 rather than
        // its binary expansion.
        BigDecimal bigDecimal1 = new BigDecimal(Double.toString(d1));
        BigDecimal bigDecimal2 = new BigDecimal(Double.toString(d2));
        // Rounds half up at the given scale, e.g. div(2, 3, 2) gives 0.67 and div(1, 3) gives
        // 0.3333333333.
        return bigDecimal1.divide(bigDecimal2,scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * double 乘法
     * @param d1
     * @param d2
     * @return
     */
    public static double mul(double d1,double d2){
        BigDecimal bigDecimal1 = new BigDecimal(Double.toString(d1));
        BigDecimal bigDecimal2 = new BigDecimal(Double.toString(d2));
        // Multiplying the decimal forms avoids binary error, e.g. mul(0.1, 3) returns 0.3 where
        // 0.1 * 3 gives 0.30000000000000004.
        return bigDecimal1.multiply(bigDecimal2).doubleValue();
    }

    public static Date parseDate(String date) {
    	// Expects a four-digit year, month and day separated by dashes, then a 24-hour time with
    	// seconds, read in the device's default time zone.
    	DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	Date parsed = null;
	    try{
	        // Any exception here, including text that does not match the pattern, leaves parsed as
	        // null.
	        parsed = formatter.parse(date);
	    }
	    catch(Exception ex){
	        
	    }
	    return parsed;
	}
    
    public static boolean checkDownTime(String start, String end){
    	long nowTime = new Date().getTime();
    	Date startDate = parseDate(start);
    	Date endDate = parseDate(end);
    	// A time that does not parse counts as no down time.
    	if (startDate == null || endDate == null) {
    		return false;
    	}
    	long startTime =  startDate.getTime();
    	long endTime =  endDate.getTime();
    	// Both bounds are exclusive: a current time exactly equal to start or end returns false.
    	return (nowTime > startTime) && (nowTime < endTime);
    }
    
    
    public static String replaceBlank(String str) {
    	String dest = "";
    	// A null input returns an empty string rather than null.
    	if (str!=null) {
    		Pattern p = Pattern.compile("\\s*|\t|\r|\n");
    		Matcher m = p.matcher(str);
    		dest = m.replaceAll("");
    	}
    	return dest;
    }

    /** 当前应用的版本名称 */
    public static String getVersionName(Context ctx) {
        // Kept as "1" only when the package lookup throws NameNotFoundException.
        String version = "1";
        PackageManager pm = ctx.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /** 应用是否安装 */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean installed = false;
        // A null, empty or all-whitespace name is treated as not installed without asking the
        // package manager; other names are trimmed before lookup.
        if (packageName == null || "".equals(packageName.trim())) {
            installed = false;
        } else {
            try {
                context.getPackageManager().getPackageInfo(packageName.trim(),
                        PackageManager.GET_GIDS);
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                installed = false;
            }
        }
        return installed;
    }

    /** 判断机器是否Root */
    public static boolean isDeviceRooted() {
        // True if either check passes; the build-tag check runs first and the file check is
        // skipped when it succeeds.
        return checkDeviceHasSuperUser() || hasSuperuserApk();
    }

    private static boolean checkDeviceHasSuperUser() {
        String buildTags = android.os.Build.TAGS;

        // Build.TAGS can be null, so it is checked before contains is called.
        return (buildTags != null) && (buildTags.contains("test-keys"));
    }

    private static boolean hasSuperuserApk() {
        try {
            return new File("/system/app/Superuser.apk").exists();
        } catch (Exception e) {
            return false;
        }
    }



    /** 当前应用的进程名 */
    public static String getProcessName(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager
                .getRunningAppProcesses();
        if (procInfos != null) {
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : procInfos) {
                // Only the entry whose pid equals this process's pid is used; null is returned
                // when the list is null or has no matching entry with a name.
                if (runningAppProcessInfo.pid == android.os.Process.myPid()) {
                    if (runningAppProcessInfo.processName != null) {
                        return runningAppProcessInfo.processName;
                    }
                }
            }
        }
        return null;
    }


    /**
     * 获取产品描述,优化展示为降级描述，空则为普通描述
     *
     * @param
     * @return
     */
    public static String getDes(CommonSdkChargeInfo productinfo) {
        String des;
        // TextUtils.isEmpty treats both null and "" as empty, so the product name is used in both
        // cases; a null productinfo is not guarded.
        if(!TextUtils.isEmpty(productinfo.getDes())) {
            des = productinfo.getDes();
        } else {
            des =  productinfo.getProductName();
        }
        return des;
    }

    /**
     * 获取产品描述,优化展示为降级描述，空则为普通描述
     *
     * @param defaultDes 默认描述
     * @param des 优化描述
     * @return
     */
    public static String getDes(String defaultDes, String des) {
        // Returns des unless it is null or empty, in which case defaultDes is returned even if it
        // is itself empty.
        if(TextUtils.isEmpty(des)) {
            des = defaultDes;
        }
        return des;
    }

    public static boolean isEmulator(Context context) {

        boolean isEmulator = false;
        try{
            // The checks short-circuit, so the first one that returns true ends the chain; if any
            // check throws, the assignment never completes and false is returned.
            isEmulator = FindEmulator.hasKnownDeviceId(context.getApplicationContext())
                    ||FindEmulator.hasKnownImsi(context.getApplicationContext())
                    || FindEmulator.hasEmulatorBuild(context.getApplicationContext())
                    || FindEmulator.hasKnownPhoneNumber(context.getApplicationContext())
                    || FindEmulator.hasPipes()
                    || FindEmulator.hasQEmuDrivers()
                    || FindEmulator.hasEmulatorAdb()
                    || FindEmulator.hasQEmuFiles()
                    || FindEmulator.hasGenyFiles();
        }catch (Exception e){

        }
        return isEmulator;
    }

    public static StateListDrawable getGradientCornerListDrawable(Context context, int startColor, int endColor, int corner) {
        // A StateListDrawable uses the first added state that matches, so pressed is tested before
        // selected, and both before enabled; a disabled view matches none of them.
        StateListDrawable drawable=new StateListDrawable();
        //定义按下时的画刷
        drawable.addState(new int[] { android.R.attr.state_pressed }, SampleViewUtil.getGradientCorner(endColor, startColor, corner, 0));
        //定义被选中时的画刷
        drawable.addState(new int[]{ android.R.attr.state_selected }, SampleViewUtil.getGradientCorner(endColor, startColor, corner, 0));
        //定义默认状态时的画刷
        drawable.addState(new int[]{android.R.attr.state_enabled}, SampleViewUtil.getGradientCorner(startColor, endColor, corner, 0));
        return drawable;
    }

    /**
     * 身份证号的验证（18位或15位）
     *
     * @param
     * @return
     */
    public static boolean idNumberValidation(String identification) {
        // The 18-character form is a nonzero digit, five digits, a year starting 18, 19, 2x or 3x,
        // month 01–12, day 01–31, three digits and a digit or X/x; the 15-character form uses a
        // two-digit year and no check character. Days are not checked against the month.
        String regex = "(^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$)|(^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}$)";
        return Pattern.matches(regex, identification);
    }

    public static class SampleViewUtil extends View
    {

        /**
         * Reassigned by every getCorner and getGradientCorner call, so it only ever holds the most
         * recently built drawable; earlier returned drawables are separate objects.
         */
        public static GradientDrawable mDrawable;

        public SampleViewUtil(Context context)
        {
            super(context);
        }

        static GradientDrawable applyCornerRadii(GradientDrawable drawable, float ecTopLeft, float ecTopRight, float ecBottomRight, float ecBottomLeft)
        {
            // setCornerRadii takes an x and y radius per corner, clockwise from top-left, so each
            // value is repeated to make circular corners.
            drawable.setCornerRadii(new float[]
                    {ecTopLeft, ecTopLeft, ecTopRight, ecTopRight, ecBottomRight, ecBottomRight, ecBottomLeft, ecBottomLeft});
            return drawable;
        }

        public static GradientDrawable getCorner(int color, int radiusType, int alpha)
        {
            // 创建一个GradientDrawable对象
            mDrawable = new GradientDrawable(Orientation.TL_BR, new int[]
                    {color, color});
            mDrawable.setShape(GradientDrawable.RECTANGLE);
            mDrawable.setGradientRadius((float) (Math.sqrt(2) * 60));

            // Types 1 to 7 round the top, bottom, right, left, top-left and bottom-right,
            // top-right and bottom-left, or all corners at radius 12; any other value keeps square
            // corners.
            if(radiusType==1)
            {
                mDrawable = applyCornerRadii(mDrawable, 12, 12, 0, 0);
            }
            if(radiusType==2)
            {
                mDrawable = applyCornerRadii(mDrawable, 0, 0, 12, 12);
            }
            if(radiusType==3)
            {
                mDrawable = applyCornerRadii(mDrawable, 0, 12, 12, 0);
            }
            if(radiusType==4)
            {
                mDrawable = applyCornerRadii(mDrawable, 12, 0, 0, 12);
            }
            if(radiusType==5)
            {
                mDrawable = applyCornerRadii(mDrawable, 12, 0, 12, 0);
            }
            if(radiusType==6)
            {
                mDrawable = applyCornerRadii(mDrawable, 0, 12, 0, 12);
            }

            if(radiusType==7)
            {
                mDrawable = applyCornerRadii(mDrawable, 12, 12, 12, 12);
            }
            // Zero means "leave alpha alone", so a fully transparent drawable cannot be requested
            // this way.
            if(alpha!=0)
                mDrawable.setAlpha(alpha);
            return mDrawable;
        }

        public static GradientDrawable getGradientCorner(int color, int colorGradient, int radiusType, int alpha)
        {
            // 创建一个GradientDrawable对象
            mDrawable = new GradientDrawable(Orientation.TOP_BOTTOM, new int[]{color, colorGradient});
            mDrawable.setShape(GradientDrawable.RECTANGLE);
            mDrawable.setGradientRadius((float) (Math.sqrt(2) * 60));

            if(radiusType==1)
            {
                mDrawable = applyCornerRadii(mDrawable, 12, 12, 0, 0);
            }
            if(radiusType==2)
            {
                mDrawable = applyCornerRadii(mDrawable, 0, 0, 12, 12);
            }
            if(radiusType==3)
            {
                mDrawable = applyCornerRadii(mDrawable, 0, 12, 12, 0);
            }
            if(radiusType==4)
            {
                mDrawable = applyCornerRadii(mDrawable, 12, 0, 0, 12);
            }
            if(radiusType==5)
            {
                mDrawable = applyCornerRadii(mDrawable, 12, 0, 12, 0);
            }
            if(radiusType==6)
            {
                mDrawable = applyCornerRadii(mDrawable, 0, 12, 0, 12);
            }

            if(radiusType==7)
            {
                mDrawable = applyCornerRadii(mDrawable, 12, 12, 12, 12);
            }
            if(alpha!=0)
                mDrawable.setAlpha(alpha);
            return mDrawable;
        }
    }
	
}
