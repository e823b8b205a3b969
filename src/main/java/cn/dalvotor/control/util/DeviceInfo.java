package cn.dalvotor.control.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import cn.dalvotor.commonsdk.util.EncoderUtil;
import cn.dalvotor.commonsdk.util.LocationUtil;
import cn.dalvotor.commonsdk.util.Logger;
import cn.dalvotor.commonsdk.util.ManifestUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * Static helpers that read device, network and manifest meta-data values. Most of them return a
 * fixed fallback string or number instead of throwing, so callers check for those values rather
 * than catching exceptions.
 */
public class DeviceInfo {

    public static boolean enabled = true;
    private static final String WIFI_FILE_PATH="/sys/class/net/wlan0/address";

    // 获取手机基础信息的校验码
    public static String getBuildInfoCode() {

        // Builds one digit per Build field from its length mod 10, giving 13 digits in a fixed
        // order. For example, a BRAND of "google" (6 chars) gives "6", and a 12-char MODEL gives
        // "2".
        String code = "";

        code += Build.BOARD.length() % 10;
        code += Build.BRAND.length() % 10;
        code += Build.CPU_ABI.length() % 10;
        code += Build.DEVICE.length() % 10;
        code += Build.DISPLAY.length() % 10;
        code += Build.HOST.length() % 10;
        code += Build.ID.length() % 10;
        code += Build.MANUFACTURER.length() % 10;
        code += Build.MODEL.length() % 10;
        code += Build.PRODUCT.length() % 10;
        code += Build.TAGS.length() % 10;
        code += Build.TYPE.length() % 10;
        code += Build.USER.length() % 10;

        return code;
    }

    /**
     * Maps the SIM operator code to "1", "2" or "3". An empty code, any other code, or any
     * exception gives "4".
     */
    public static String getSimCarrierType(Context context) {

        String carrierType = "4";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            String simOperator = telephonyManager.getSimOperator();
            if (simOperator.length() > 0) {
                if (simOperator.equals("46000") || simOperator.equals("46002") || simOperator.equals("46007")) {
                    carrierType = "1";
                } else if (simOperator.equals("46001")) {
                    carrierType = "2";
                } else if (simOperator.equals("46003")) {
                    carrierType = "3";
                } else {
                    carrierType = "4";
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            carrierType = "4";
        }
        return carrierType;
    }

    /**
     *  获取wlan的MAC（临时打开wifi读取sysfs文件，读完恢复原状态）
     */
    private static String readWlanMacAddress(final WifiManager wifiManager) throws IOException {
        // The state is saved before Wi-Fi is forced on, because it is used afterwards to restore
        // Wi-Fi. Only WIFI_STATE_ENABLED counts as on, so a radio that was still enabling is
        // switched off again.
        int wifiState = wifiManager.getWifiState();
        wifiManager.setWifiEnabled(true);
        final File fl = new File(WIFI_FILE_PATH);
        FileInputStream fin = new FileInputStream(fl);
        String fileContents = DeviceInfo.readStreamToString(fin);
        fin.close();
        boolean enabled = WifiManager.WIFI_STATE_ENABLED == wifiState;
        wifiManager.setWifiEnabled(enabled);
        // The file contents are returned untrimmed, exactly as read.
        return fileContents;
    }

    /**
     *  读取流内容为字符串，流为null时返回"No Contents"
     */
    private static String readStreamToString(InputStream stream) throws IOException {
        // Returns "No Contents" only for a null stream. Otherwise the stream is read as UTF-8 in
        // 2048-char chunks and is closed even if reading fails.
        String content = "No Contents";
        if (stream != null) {
            Writer writer = new StringWriter();
            char[] buffer = new char[2048];
            try {
                Reader reader = new BufferedReader(new InputStreamReader(stream,
                        "UTF-8"));
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
            } finally {
                stream.close();
            }
            content = writer.toString();
        }

        return content;
    }


    /**
     *  是否显示logo
     */
    public static boolean hasDalvotorLogo(Activity activity) {

        PackageManager pm = activity.getPackageManager();
        boolean hasLogo = false;
        try {
            ApplicationInfo appInfo = pm.
                    getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);

            // Bundle.getBoolean gives false when the key is absent, so an undeclared flag, or no
            // meta-data at all, means no logo.
            hasLogo = appInfo.metaData != null && appInfo.metaData.getBoolean("DALVOTOR_HasLogo");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return hasLogo;
    }

    /**
     * Serial Number
     * @return
     */
    public static String getSerialNumber() {
        // Build.SERIAL is read by reflection. The literal "serial" is returned whenever the field
        // is missing or unreadable.
        String serial = "serial";

        try {
            serial = android.os.Build.class.getField("SERIAL").get(null).toString();
        } catch (Exception ignored) {

        }
        return serial;
    }

    /**
     * A cached id always wins. Otherwise a new id is derived from the device values, and it is
     * cached only if the MD5 step succeeds. On failure the result is "" and nothing is cached.
     */
    public static String getDeviceUniqueId(Context context) {
        String deviceId = DeviceIdCache.get(context);
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        } else {
            // 没有缓存的device id时，用别的值拼起来md5一下
            try {

                String model = getModel();
                String mac = getMacAddress2(context);
                String imei = getImei(context);
                String code = getBuildInfoCode();
                String serial = getSerialNumber();

                // The parts are joined with no separator, and the order is fixed. Reordering them,
                // or changing any part, gives uncached devices a different id.
                String info = model + mac + imei + code + serial;
                deviceId = EncoderUtil.encodeByMD5(info);
                DeviceIdCache.save(context,deviceId);
            } catch (Exception e) {
                e.printStackTrace();
                deviceId = "";
            }
            return deviceId;
        }
    }

    public static String getModel() {
        String model = "";
        try {
            model = Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * API 23 goes through getWifiMacAddress, API 24 enumerates network interfaces, and every other
     * level asks WifiInfo directly. Any failure on that last path gives "".
     */
    public static String getMacAddress2(Context context) {
        String macAddr = "";
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.M){
            macAddr =  getWifiMacAddress(context);
        }else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N){
            macAddr = getWlan0MacFromInterfaces();
        }else{
            try {
                WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wifi.getConnectionInfo();
                macAddr = info.getMacAddress();
            } catch (Exception e) {
                e.printStackTrace();
                macAddr = "";
            }
        }

        return macAddr;
    }

    @SuppressLint("NewApi")
    public static String getWlan0MacFromInterfaces() {

        try {
            // Every interface with a hardware address is formatted, but only the one named wlan0
            // is returned. If none is named wlan0, the result is "".
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                byte[] macBytes = nif.getHardwareAddress();
                if(macBytes == null || macBytes.length == 0) {
                    continue;
                }

                StringBuilder mac = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two upper-case hex digits plus a colon, so {0x0A, 0x1B}
                    // gives "0A:1B:". The trailing colon is removed below.
                    mac.append(String.format("%02X:",b));
                }

                if (mac.length() > 0) {
                    mac.deleteCharAt(mac.length() - 1);
                }
                String strMac = mac.toString();

                if(nif.getName().equalsIgnoreCase("wlan0")) { // 用wlan0
                    return strMac;
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    public static String getWifiMacAddress(Context context) {
        final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String strMac = "";
        // 系统返回占位MAC时，改从网卡接口或文件读取
        if(wifiInfo != null &&
                "02:00:00:00:00:00".equals(wifiInfo.getMacAddress())) {
            try {

                String macAddr ;
                // A null result means no wlan0 interface was found, so the sysfs file is tried
                // next. An empty string means wlan0 had no hardware address; it is accepted as the
                // result and the file is not read.
                if((macAddr =  readWlan0MacAddress())!=null) {
                    strMac =macAddr ;
                }else {
                    strMac = readWlanMacAddress(wifiManager);
                }


            } catch (IOException e) {
                Log.e("MobileAccess", "Erreur lecture propriete Adresse MAC");
                // When reading fails, the same "02:00:00:00:00:00" value reported by the system is
                // returned.
                strMac = "02:00:00:00:00:00";
            } catch (Exception e) {
                Log.e("MobileAcces", "Erreur lecture propriete Adresse MAC ");
                strMac = "02:00:00:00:00:00";
            }
        } else {
            if(wifiInfo!=null && wifiInfo.getMacAddress()!=null) {
                strMac = wifiInfo.getMacAddress();
            } else {
                strMac = "";
            }
        }

        return strMac;
    }

    /**
     * Reads the "ro.serialno" system property through reflection. Returns null when the class or
     * method cannot be reached.
     */
    public static String getRoSerialNo() {
        String serialNum = null;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            serialNum = (String)get.invoke(c, "ro.serialno");// 序列号
            return serialNum;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns "0" when READ_PHONE_STATE is not granted on API 23 and above, or on any exception.
     * Returns "" when the device reports no id.
     */
    public static String getImei(Context context) {
        String imei = "";
        try {
            final TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)!=PackageManager.PERMISSION_GRANTED){
                return "0";
            }

            if (telephonyManager.getDeviceId() != null) {
                imei = telephonyManager.getDeviceId();
            } else {
                imei = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            imei = "0";
        }
        return imei;
    }

    @SuppressLint("NewApi")
    private static String readWlan0MacAddress() {
        List<NetworkInterface> all;
        try {
            all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if(!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if(macBytes == null) {
                    return "";
                }

                StringBuilder mac = new StringBuilder();
                for (byte b : macBytes) {
                    mac.append(String.format("%02X:",b));
                }

                if (mac.length() > 0) {
                    mac.deleteCharAt(mac.length() - 1);
                }
                return mac.toString();
            }
        } catch (Exception ex) {
            Log.e("MobileAcces", "Erreur lecture propriete Adresse MAC ");
        }
        return null;
    }

    /**
     * Codes: "1" and "2" mean mobile, "3" means Wi-Fi, "4" means neither or failure. Mobile is
     * checked first, so it wins when both are up. A null NetworkInfo for either type lands in the
     * catch and gives "4".
     */
    public static String getNetworkType(Context context) {
        String strNetworkType = "4";

        try {
            ConnectivityManager connectivityManager= (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo.State gprs = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
            NetworkInfo.State wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            if ( gprs == NetworkInfo.State.CONNECTED || gprs == NetworkInfo.State.CONNECTING ) {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                int networkType = activeNetworkInfo.getSubtype();
                switch (networkType) {
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        strNetworkType = "1";
                        break;
                    default:
                        strNetworkType = "2";
                        break;
                }

            } else if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
                strNetworkType = "3";
            }
        } catch (Exception e) {
            e.printStackTrace();
            strNetworkType = "4";
        }

        return strNetworkType;
    }

    public static String getScreenResolution(Context context) {
        // width x height, larger side first
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);

            int widthPixels = displayMetrics.widthPixels;
            int heightPixels = displayMetrics.heightPixels;
            String screenResolution = "0x0";
            // A 1080x1920 portrait screen reports "1920x1080", and so does the same screen in
            // landscape.
            if (heightPixels < widthPixels) {
                screenResolution = widthPixels + "x" + heightPixels;
            } else {
                screenResolution = heightPixels + "x" + widthPixels;
            }
            return screenResolution;
        } catch (Exception ignored) {

        }
        return "0x0";
    }

    public static String getLocationString(Context context) {
        // 纬度,经度
        try {
            String latitude = "0";
            String longitude = "0";
            // No location and any failure both give "0,0", which cannot be told apart from a real
            // fix at 0,0.
            Location location = LocationUtil.getLocations(context);
            String latLongString = "0,0";
            if (location != null) {
                latitude = location.getLatitude() + "";
                longitude = location.getLongitude() + "";
                latLongString = latitude + "," + longitude;
            }
            return latLongString;
        } catch (Exception ignored) {

        }
        return "0,0";
    }

    /**
     * The ManifestUtils channel is used first; a non-numeric one gives 0. The meta-data path gives
     * 0 when the key, or the meta-data, is absent.
     */
    public static int getChannelId(Context context) {
        int channelId = 0;
        if (!TextUtils.isEmpty(ManifestUtils.getChannel(context))) {
            String tempChannel  ="0";
            try {
                tempChannel = ManifestUtils.getChannel(context);
                channelId = Integer.parseInt(tempChannel);
            }catch (Exception v){
                Logger.d("渠道配置需要为数字");
            }
        }else {
            PackageManager pm = context.getPackageManager();
            try {
                ApplicationInfo appInfo = pm.
                        getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                channelId = appInfo.metaData == null ? 0 : appInfo.metaData.getInt("DALVOTOR_ChanleId");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return channelId;
    }


    public static int getPlatformChannelId(Context ctx) {

        if(ctx==null){
            Log.e("123","ctx == null");
        }
        PackageManager pm = ctx.getPackageManager();
        int channelId = 0;
        try {
            ApplicationInfo appInfo = pm.
                    getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            channelId = appInfo.metaData == null ? 0 : appInfo.metaData.getInt("DALVOTOR_Platform_ChanleId");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channelId;
    }

    public static int getAdvertChannelId(Context ctx) {

        if(ctx==null){
            Log.e("123","ctx == null");
        }
        PackageManager pm = ctx.getPackageManager();
        int channelId = -1;
        try {
            ApplicationInfo appInfo = pm.
                    getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            // An absent key gives -1 here, while getPlatformChannelId gives 0 for the same case.
            channelId = appInfo.metaData == null ? -1 : appInfo.metaData.getInt("DALVOTOR_Advert_ChanleId",-1);


        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channelId;
    }

    public static String getGameName(Context context) {
        String gameName = "";
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo appInfo = pm.
                    getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            gameName = appInfo.metaData == null ? null : appInfo.metaData.getString("DALVOTOR_GAMENAME");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return gameName;
    }

    public static String getGameId(Context context) {
        String gameId = "";
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo appInfo = pm.
                    getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // getInt gives 0 for an absent key, so this returns "0", not "".
            gameId = (appInfo.metaData == null ? 0 : appInfo.metaData.getInt("DALVOTOR_GAMEID"))+"";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return gameId;
    }


    public static String getAppId(Context context) {

        String appId = "";
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo appInfo = pm.
                    getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            Bundle bundle = appInfo.metaData == null ? Bundle.EMPTY : appInfo.metaData;

            // These two keys return at once and skip every rule below, including the prefix
            // stripping and the later overrides.
            if(bundle.containsKey("zy_app_id")){
                return bundle.getInt("zy_app_id")+"";
            }
            if(bundle.containsKey("SAMSUNG_APP_ID")){
                return bundle.getString("SAMSUNG_APP_ID")+"";
            }
            if(bundle.containsKey("FY_CHANNEL_ID")){
                // The presence of FY_CHANNEL_ID is what makes DALVOTOR_GAMEID the value here.
                appId = bundle.getInt("DALVOTOR_GAMEID")+"";
            }
            if(bundle.containsKey("productid")){
                appId = bundle.getInt("productid")+"";
            }
            if(bundle.containsKey("MI_AppID")){
                // 去掉值的前5个字符
                StringBuffer mi_appid_buff = new StringBuffer(bundle.get("MI_AppID")+"");
                // The first 5 characters are dropped. "abcde12345" becomes "12345", and a value of
                // 5 characters or fewer becomes "".
                String mi_value = mi_appid_buff.delete(0,5).toString();
                appId = mi_value;
            }

            if ((TextUtils.isEmpty(appId))){
                if (bundle.containsKey("DALVOTOR_AppID")) {
                    try {
                        // The value is first read as any type and turned into text. If that text
                        // is "0", it is read again as a string. getString gives null when the
                        // stored value is not a string.
                        appId = bundle.get("DALVOTOR_AppID")+"";
                    } catch (Exception ignored) {

                    }
                    if (TextUtils.isEmpty(appId) || appId.equals("0")) {
                        appId = bundle.getString("DALVOTOR_AppID");
                    }
                }
            }

            // The guarded steps below apply only while nothing has been found. getInt turns a
            // present key whose value is not an int into "0", which is non-empty and ends the
            // chain.
            if (TextUtils.isEmpty(appId)) {
                if (bundle.containsKey("QHOPENSDK_APPID")) {
                    appId = bundle.getInt("QHOPENSDK_APPID")+"";
                }
            }

            if (TextUtils.isEmpty(appId)) {
                if (bundle.containsKey("lenovo.open.appid")) {
                    appId = bundle.getString("lenovo.open.appid");
                }
            }
            if (TextUtils.isEmpty(appId)) {
                if (bundle.containsKey("yayawan_game_id")) {
                    appId = bundle.getString("yayawan_game_id");
                }
            }
            if (TextUtils.isEmpty(appId)) {
                if (bundle.containsKey("ANFAN_VID")) {
                    appId = bundle.getInt("ANFAN_VID")+"";
                }
            }
            if (TextUtils.isEmpty(appId)) {
                if (bundle.containsKey("HDAppId")) {
                    appId = bundle.getInt("HDAppId")+"";
                }
            }
            // For platform channel 113, GAME_ID overrides any value found so far, even a non-empty
            // one.
            if(getPlatformChannelId(context) == 113) {
                if (bundle.containsKey("GAME_ID")) {
                    appId = bundle.getInt("GAME_ID")+"";
                }
            }

            if (TextUtils.isEmpty(appId)) {
                if (bundle.containsKey("DALVOTOR_Appkey")) {
                    appId = bundle.getString("DALVOTOR_Appkey");
                }
            }

            // The stripping applies to whichever value has been chosen by this point, not only
            // DALVOTOR_Appkey. Values set further down are not stripped.
            if (appId.contains("tencent")){
                appId= appId.replace("tencent","");
            }
            if (appId.contains("yaya")){
                appId= appId.replace("yaya","");
            }

            if (TextUtils.isEmpty(appId)) {
                if (bundle.containsKey("GAME_ID")) {
                    appId = bundle.getInt("GAME_ID")+"";
                }
            }

            if (TextUtils.isEmpty(appId)) {
                if (bundle.containsKey("APPCHINA_ACCOUNT_APPID")) {
                    appId = bundle.getInt("APPCHINA_ACCOUNT_APPID")+"";
                }
            }


            if (TextUtils.isEmpty(appId)) {
                if (bundle.containsKey("APPID")) {
                    appId = bundle.getInt("APPID")+"";
                }

            }

            if (TextUtils.isEmpty(appId)) {
                if (bundle.containsKey("PID")) {
                    appId = bundle.getInt("PID")+"";
                }

            }

            if (TextUtils.isEmpty(appId)) {
                if (bundle.containsKey("sina_game_appkey")) {
                    // 去掉 sina_ 前缀
                    appId = bundle.getString("sina_game_appkey");
                    // replace removes every occurrence of "sina_", not just a leading one.
                    appId = appId.replace("sina_", "");
                }
            }

            if (TextUtils.isEmpty(appId)) {
                if (bundle.containsKey("app_id")) {
                    appId = bundle.getInt("app_id")+"";
                }
            }

            if (TextUtils.isEmpty(appId)) {
                if (bundle.containsKey("ANQUSDK_APPID")) {
                    appId = bundle.getString("ANQUSDK_APPID")+"";
                }
            }

            if (TextUtils.isEmpty(appId)) {
                if (bundle.containsKey("CY_GAMEID")) {
                    appId = bundle.getInt("CY_GAMEID")+"";
                }
            }

            // From here on, every present key overrides all earlier results, so the last key
            // present in this list decides the app id.
            if (bundle.containsKey("dw_appid")) {
                appId = bundle.getInt("dw_appid")+"";
            }

            if (bundle.containsKey("SHUNWANG_GAMEID")) {
                appId = bundle.getInt("SHUNWANG_GAMEID")+"";
            }
            if (bundle.containsKey("PRIVATE_IGKEY_ID")) {
                appId = bundle.getInt("PRIVATE_IGKEY_ID")+"";
            }

            if (bundle.containsKey("FULIBAO_APPID")) {
                appId = bundle.getString("FULIBAO_APPID");
            }

            if (bundle.containsKey("lepay_appid")) {
                appId = bundle.getInt("lepay_appid") + "";
            }
            if (bundle.containsKey("CM_APP_ID")) {
                appId = bundle.getInt("CM_APP_ID") + "";
            }

            if (bundle.containsKey("YW_APPID")) {
                appId = bundle.getInt("YW_APPID")+"";
            }

            if (bundle.containsKey("MOLI_APPID")){
                appId = bundle.getInt("MOLI_APPID")+"";
            }

            if (bundle.containsKey("ZTY_GAME_ID")) {
                appId = bundle.getInt("ZTY_GAME_ID")+"";
            }

            if (bundle.containsKey("CH_AppID")) {
                appId = bundle.getInt("CH_AppID")+"";
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appId;
    }

    public static String getGameVersionName(Context context) {

        PackageManager packageManager = context.getPackageManager();
        String versionName = null;
        try {
            if (packageManager == null) {
                return "";
            }
            // Appending "" turns a null versionName into the text "null". The method returns null
            // only when the package lookup fails.
            versionName = packageManager.getPackageInfo(context.getPackageName(), 0).versionName + "";
            Logger.d(versionName,"game version");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static String getChannel(Context context) {
        String channel = "0";

        // Unlike getChannelId, this keeps the channel as text, so a non-numeric value passes
        // through.
        if (!TextUtils.isEmpty(ManifestUtils.getChannel(context))) {
            try {
                channel = ManifestUtils.getChannel(context);
            }catch (Exception v){
                Logger.d("渠道配置需要为数字");
            }
        }else {

            PackageManager pm = context.getPackageManager();
            try {
                ApplicationInfo appInfo = pm.
                        getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

                Bundle metaData = appInfo.metaData;

                if (metaData != null) {
                    if (metaData.containsKey("DALVOTOR_ChanleId")) {
                        try {
                            // getInt gives 0 when the value is stored as a string, and the string
                            // read below then recovers it. Any value that ends up empty becomes
                            // "0".
                            channel = metaData.getInt("DALVOTOR_ChanleId")+"";
                        } catch (Exception ignored) {

                        }
                        if (TextUtils.isEmpty(channel) || channel.equals("0")) {
                            channel = metaData.getString("DALVOTOR_ChanleId");
                        }
                        if (TextUtils.isEmpty(channel)) {
                            channel = "0";
                        }
                    } else {
                        channel = "0";
                    }
                } else {
                    channel = "0";
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                channel = "0";
            }
        }
        return channel;
    }

    public static int getSpAppId(Context context) {
        PackageManager pm = context.getPackageManager();
        int appId = 0;
        try {
            ApplicationInfo appInfo = pm.
                    getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            appId = appInfo.metaData == null ? 0 : appInfo.metaData.getInt("DALVOTOR_AppID_sp");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appId;
    }

    public static String getSpAppKey(Context context) {
        String appKey = "";
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo appInfo = pm.
                    getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            appKey = metaData.getString("DALVOTOR_Appkey_sp");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appKey;
    }

    /**
     * Returns the text "null", not a null reference, when permission is missing on API 23 and
     * above or when no subscriber id exists. Returns "" if an exception is thrown.
     */
    public static String getSubscriberId(Context context) {
        String subscriberId = "";
        try {

            final TelephonyManager tm = (TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE);

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)!=PackageManager.PERMISSION_GRANTED){
                return "null";
            }

            subscriberId = tm.getSubscriberId();
            if (subscriberId!=null) {
                return subscriberId;
            }else {
                return "null";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return subscriberId;
    }

    public static String getAndroidId(Context context) {
        String androidId = "";
        try {

            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

            // A null ANDROID_ID is reported as the text "null". An exception gives "".
            if (androidId!=null) {
                return androidId;
            }else {
                return "null";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return androidId;
    }

    public static String getTLogSecret(Context context) {
        String secret = null;
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo appInfo = pm.
                    getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // An absent key becomes the text "null" because of the appended "". The method returns
            // a real null only when the package lookup fails.
            secret = appInfo.metaData.getString("TLogSecret") + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return secret;
    }
}
