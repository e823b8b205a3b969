/*
 * Base class for the SDK's server calls: it declares the server operations as abstract methods and
 * supplies helpers that subclasses can use. The add*Params and getOtherParams helpers write
 * device, game, role and payment fields into a caller-supplied HashMap, creating one when null,
 * and return it; getSignSeret then adds a key and signature to such a map. getHttpClient picks an
 * HTTP client from the active network, and postForStream and getStream use it to return the
 * response body only on HTTP 200. readStream turns that stream into one string and closes it.
 */
package cn.dalvotor.control.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import cn.dalvotor.commonsdk.entry.CommonBackLoginInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkChargeInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkExtendData;
import cn.dalvotor.commonsdk.entry.ResultInfo;
import cn.dalvotor.commonsdk.util.EncoderUtil;
import cn.dalvotor.commonsdk.util.Logger;
import cn.dalvotor.commonsdk.util.PhoneInfoUtil;
import cn.dalvotor.commonsdk.util.SpUtils;
import cn.dalvotor.commonsdk.util.Utils;
import cn.dalvotor.control.CommonSdkImpl;
import cn.dalvotor.control.util.DeviceInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashMap;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求api模板
 *
 */
public abstract class BaseApi {
    /**
     * Set once by the constructor and read by the network checks and by most parameter builders to
     * query device and app data.
     */
    Context context;

    public BaseApi(Context context) {
        this.context = context;
    }

    /**
     * Reports a WAP connection when the active network's extra info equals one of three names,
     * ignoring case. It calls getActiveNetworkInfo() without a null check, so callers must first
     * make sure a network is active, as getHttpClient does.
     */
    private boolean isWapNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        String extraInfo = cm.getActiveNetworkInfo().getExtraInfo();
        if (extraInfo != null) {
            if ("cmwap".equalsIgnoreCase(extraInfo)
                    || "3gwap".equalsIgnoreCase(extraInfo)
                    || "uniwap".equalsIgnoreCase(extraInfo)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when no network is active. Otherwise it returns the network's extra info if
     * that is non-empty, falling back to the type name, such as "WIFI" or "MOBILE".
     */
    public static String getNetworkTypeName(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = connectivity.getActiveNetworkInfo();
        if (activeInfo == null) {
            return null;
        } else {
            String extraInfo = activeInfo.getExtraInfo();
            return (extraInfo != null && extraInfo.length() > 0) ? extraInfo
                    : activeInfo.getTypeName();
        }
    }

    /**
     * True only when an active network exists and is connected or still connecting; a missing
     * network counts as disconnected.
     */
    public static boolean isNetworkConnected(Context aContext) {
        ConnectivityManager c = (ConnectivityManager) aContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = c.getActiveNetworkInfo();
        return !(activeInfo == null || !activeInfo.isConnectedOrConnecting());
    }

    /**
     * The server operations below are left to subclasses, which decide the endpoints, payloads and
     * how results are turned into ResultInfo, ints or URLs.
     */
    public abstract void sendErrorLog(String msg);

    public abstract ResultInfo sdkInit(HashMap logininfo);

    public abstract ResultInfo userLoginVerify(HashMap loginInfo);

    public abstract void refreshToken(HashMap loginInfo);

    public abstract ResultInfo orderCreate(CommonSdkChargeInfo payInfo, JSONObject loginInfo);

    public abstract String H5orderCreateUrl(CommonSdkChargeInfo payInfo, JSONObject loginInfo);

    public abstract int roleCreate(CommonSdkExtendData event, HashMap loginInfo);

    public abstract void roleLogin(CommonSdkExtendData event, HashMap loginInfo);

    public abstract void roleLevelUpdate(CommonSdkExtendData event, HashMap loginInfo);

    public abstract void roleHonor(CommonSdkExtendData event, String appId, String openId);

    public abstract void roleTask(CommonSdkExtendData event, String appId, String openId);

    public abstract void roleMSG(CommonSdkExtendData event, String appId, String openId);

    public abstract ResultInfo realNameApply(HashMap loginInfo);

    public abstract ResultInfo getPayMethod(HashMap logininfo);

    public abstract ResultInfo orderNotice(String orderId, HashMap logininfo);

    public abstract String downTime();

    /**
     * 取流数据
     */
    protected InputStream postForStream(String url, String data) {
        // A null client means no active network, so the method skips the request and returns null.
        HttpClient hc = getHttpClient(context);
        InputStream result = null;
        if (hc != null) {
            HttpPost request = new HttpPost(url);
            // The header is set before the body and is sent whatever the payload holds.
            request.setHeader("content-type", "text/html");

            if (data != null) {
                try {
                    // getBytes() with no charset encodes with the platform default charset; a null
                    // data sends a POST with no body.
                    ByteArrayEntity byteArrayEntity = new ByteArrayEntity(data.getBytes());
                    request.setEntity(byteArrayEntity);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            try {
                // Non-200 statuses and protocol or I/O failures are only logged, so the caller
                // gets null in every failure case and cannot tell them apart.
                HttpResponse response = hc.execute(request);
                int statusCode = response.getStatusLine().getStatusCode();
                Logger.d("status == " + statusCode);
                if (statusCode == HttpStatus.SC_OK) {
                    // The returned stream stays open and belongs to the caller; readStream
                    // consumes and closes it.
                    result = response.getEntity().getContent();
                }
            } catch (ClientProtocolException e) {
                Logger.d(e.getMessage());
            } catch (IOException e) {
                Logger.d(e.getMessage());
            }
        }
        return result;
    }

    /**
     * Joins every line of the stream into one string. readLine drops line breaks, so a body "a\nb"
     * becomes "ab". A null stream or a read error returns null.
     */
    protected String readStream(InputStream inputStream) {
        String result = null;
        BufferedReader reader = null;
        if (inputStream != null) {
            StringBuilder builder = new StringBuilder();
            reader = new BufferedReader(new InputStreamReader(inputStream));
            try {
                String read = null;

                while ((read = reader.readLine()) != null) {
                    builder.append(read);
                }
                result = builder.toString();
            } catch (Exception e) {
                // 读取失败时返回null
            } finally {
                // Both the reader and the underlying stream are closed in finally, so they are
                // released even when reading fails.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;

    }

    /**
     * url编码，空串返回"none"
     */
    protected String urlEncode(String s) {
        // Null or empty input becomes the literal "none" instead of an empty value. Other text is
        // encoded with the one-argument URLEncoder.encode, which uses the platform default
        // charset.
        return TextUtils.isEmpty(s) ? "none" : URLEncoder.encode(s);
    }

    /**
     * Overwrites any existing keys of the same name with current device and version values. Only
     * the model is URL-encoded here; the other values are stored raw.
     */
    protected HashMap addCommonParams(HashMap params) {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        params.put("version", "2.0.1");
        params.put("gameversion", DeviceInfo.getGameVersionName(context));
        params.put("platformversion", CommonSdkImpl.VersionName);
        params.put("imei", DeviceInfo.getImei(context));
        params.put("screen", DeviceInfo.getScreenResolution(context));
        params.put("os", "1");
        params.put("osversion", Build.VERSION.RELEASE);
        params.put("model", urlEncode(DeviceInfo.getModel()));
        params.put("network", DeviceInfo.getNetworkType(context));
        params.put("operators", DeviceInfo.getSimCarrierType(context));
        params.put("location", DeviceInfo.getLocationString(context));
        params.put("mac", DeviceInfo.getMacAddress2(context));
        return params;
    }

    /**
     * payInfo must be non-null. Only the user id is turned from null or empty into ""; the other
     * fields are copied as returned.
     */
    protected HashMap addChargeParams(HashMap params, CommonSdkChargeInfo payInfo) {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        params.put("user_id", emptyIfNull(payInfo.getUid()));
        params.put("server_id", payInfo.getServerId());
        params.put("server_name", payInfo.getServerName());
        params.put("role_id", payInfo.getRoleId());
        params.put("role_name", payInfo.getRoleName());
        params.put("role_level", payInfo.getRoleLevel());
        // The amount is concatenated into a string without scaling; decimalFormat is a separate
        // helper that divides by 1000000.
        params.put("amount", payInfo.getAmount() + "");
        params.put("notify_url", payInfo.getCallbackURL());
        params.put("callback_info", payInfo.getCallBackInfoCP());
        return params;
    }

    /**
     * The user id comes from the shared CommonBackLoginInfo singleton, not from the event, so it
     * reflects whoever is currently logged in.
     */
    protected HashMap addExtendParams(HashMap params, CommonSdkExtendData event) {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        params.put("user_id", CommonBackLoginInfo.getInstance().userId);
        params.put("role_id", emptyIfNull(event.getRoleId()));
        params.put("role_name", emptyIfNull(event.getRoleName()));
        params.put("role_level", emptyIfNull(event.getRoleLevel()));
        params.put("vip_level", emptyIfNull(event.getVipLevel()));
        params.put("balance", emptyIfNull(event.getUserMoney()));
        params.put("server_id", emptyIfNull(event.getServceId()));
        params.put("server_name", emptyIfNull(event.getServceName()));
        params.put("guild_name", emptyIfNull(event.getPartyname()));
        // Party id and power are concatenated to strings first, so emptyIfNull is applied to the
        // resulting text.
        params.put("guild_id", emptyIfNull(event.getPartyid() + ""));
        params.put("fighting", emptyIfNull(event.getPower() + ""));
        // The phone, bind and real-name flags are only defaulted ("", "0", "0") when the caller
        // has not already supplied them, so values put in beforehand are kept.
        if (!params.containsKey("phone"))
            params.put("phone", "");
        if (!params.containsKey("is_bind_phone"))
            params.put("is_bind_phone", "0");
        if (!params.containsKey("is_realname"))
            params.put("is_realname", "0");
        return params;
    }

    /**
     * Builds the JSON body for a role event. A JSONException is printed and the partly filled
     * object is still returned, so callers always receive a non-null JSONObject.
     */
    protected JSONObject buildEventJson(CommonSdkExtendData event, String eventName, String appId, String openId) {
        JSONObject eventJson = new JSONObject();
        try {
            eventJson.put("event_id", eventName);
            eventJson.put("event_time", event.getEvent_time());
            eventJson.put("appid", appId);
            eventJson.put("openid", openId);
            eventJson.put("zone_id", event.getServceId());
            eventJson.put("zone_name", event.getServceName());
            eventJson.put("platform",event.getPlatform());
            eventJson.put("imei",DeviceInfo.getImei(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return eventJson;
    }

    /**
     * Same flow as postForStream but with a GET to dst: null without a network, on a non-200
     * status or on an exception, and an open stream that the caller must close otherwise.
     */
    protected InputStream getStream(String dst, String fileName) {
        HttpClient hc = getHttpClient(context);
        InputStream result = null;
        if (hc != null) {
            HttpGet request = new HttpGet(dst);
            request.setHeader("content-type", "text/html");
            try {
                HttpResponse response = hc.execute(request);
                int statusCode = response.getStatusLine().getStatusCode();
                Logger.d("status == " + statusCode);
                if (statusCode == HttpStatus.SC_OK) {
                    result = response.getEntity().getContent();
                }
            } catch (ClientProtocolException e) {
                Logger.d(e.getMessage());
            } catch (IOException e) {
                Logger.d(e.getMessage());
            }
        }
        return result;
    }

    /**
     * Maps both null and "" to "", so the result is never null.
     */
    protected String emptyIfNull(String data) {
        return TextUtils.isEmpty(data) ? "" : data;
    }

    /**
     * Builds the order request map. Role name goes under user_name, amount under fee, and the
     * order id under callback_info; VersionName fills both platform and platform_version.
     */
    protected HashMap addOrderParams(HashMap params, CommonSdkChargeInfo payInfo) {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        params.put("uid", emptyIfNull(payInfo.getUid()));
        params.put("server_id", payInfo.getServerId());
        params.put("server_name", payInfo.getServerName());
        params.put("role_id", payInfo.getRoleId());
        params.put("user_name", payInfo.getRoleName());
        params.put("fee", payInfo.getAmount() + "");
        params.put("callback_info", payInfo.getOrderId());

        params.put("app_package", PhoneInfoUtil.getAppName(context));
        params.put("app_name", PhoneInfoUtil.getAppLabelName(context));
        params.put("device", DeviceInfo.getBuildInfoCode());
        params.put("platform", CommonSdkImpl.VersionName);
        params.put("system_language", PhoneInfoUtil.getLanguage(context));
        params.put("operator", DeviceInfo.getSimCarrierType(context));
        params.put("game_name", DeviceInfo.getGameName(context));
        params.put("model", DeviceInfo.getModel());
        params.put("mac", DeviceInfo.getMacAddress2(context));

        params.put("from_id", DeviceInfo.getChannelId(context) + "");
        params.put("game_id", DeviceInfo.getSpAppId(context) + "");
        params.put("game_version", DeviceInfo.getGameVersionName(context));
        params.put("platform_version", CommonSdkImpl.VersionName);
        params.put("version", "2.0.1");
        params.put("os", "1");
        params.put("screen", DeviceInfo.getScreenResolution(context));
        params.put("os_version", Build.VERSION.RELEASE);
        params.put("net", DeviceInfo.getNetworkType(context));
        params.put("operators", DeviceInfo.getSimCarrierType(context));
        params.put("location", DeviceInfo.getLocationString(context));
        // Any exception from reading the IMEI is caught and replaced with a fixed marker string,
        // so building the order map goes on.
        try {
            params.put("imei", DeviceInfo.getImei(context));
        } catch (Exception e) {
            params.put("imei", "imei获取异常");
            e.printStackTrace();
        }

        params.put("serial", DeviceInfo.getSerialNumber());
        params.put("deviceId", DeviceInfo.getBuildInfoCode());
        params.put("utma", DeviceInfo.getDeviceUniqueId(context));
        // Emulator and root checks are reported as the strings "1" or "0".
        if (Utils.isEmulator(context)) {
            params.put("simulator", "1");
        } else {
            params.put("simulator", "0");
        }
        if (Utils.isDeviceRooted()) {
            params.put("isroot", "1");
        } else {
            params.put("isroot", "0");
        }
        params.put("serial_number", DeviceInfo.getRoSerialNo());
        params.put("imsi", DeviceInfo.getSubscriberId(context));
        params.put("android_id", DeviceInfo.getAndroidId(context));
        if (!params.containsKey("imei")) {
            params.put("imei", "imei获取失败");
        }
        return params;
    }

    /**
     * 金额除以1000000后保留两位小数,不足两位补0
     */
    public String decimalFormat(long money) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format((float) money / 1000000);
    }

    public HttpClient getHttpClient(Context context) {
        HttpClient hc = null;
        // Checking for an active network first matters because isWapNetwork dereferences the
        // active network info directly; with no network the method returns null.
        if (getNetworkTypeName(context) == null) {
            hc = null;
        } else if (isWapNetwork(context)) {
            // The WAP branch gets 30-second connect and read timeouts, a 100*1024 = 102400-byte
            // socket buffer, redirects turned on, and a fixed proxy on port 80.
            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, 30000);
            HttpConnectionParams.setSoTimeout(params, 30000);
            int size = 100*1024;
            HttpConnectionParams.setSocketBufferSize(params, size);
            HttpClientParams.setRedirecting(params, true);
            HttpHost proxy = new HttpHost("10.0.0.172", 80);
            params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
            hc = new DefaultHttpClient(params);
        } else {
            // Other networks use a default client with only the two 30-second timeouts changed.
            hc = new DefaultHttpClient();
            HttpParams params = hc.getParams();
            params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);
            params.setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);
        }
        return hc;
    }

    /**
     * Fills the general request map. When the map already holds an "ac" key, game name, model and
     * MAC are URL-encoded (empty ones become "none"); otherwise they are stored raw.
     */
    public HashMap getOtherParams(HashMap params) {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        if (params.containsKey("ac")) {
            params.put("game_name", urlEncode(DeviceInfo.getGameName(context)));
            params.put("model", urlEncode(DeviceInfo.getModel()));
            params.put("mac", urlEncode(DeviceInfo.getMacAddress2(context)));
        } else {
            params.put("game_name", DeviceInfo.getGameName(context));
            params.put("model", DeviceInfo.getModel());
            params.put("mac", DeviceInfo.getMacAddress2(context));
        }

        // The channel is only defaulted from CommonSdkImpl.chandID when the caller has not set
        // one.
        if (!params.containsKey("channel"))
            params.put("channel", CommonSdkImpl.chandID);
        // from_id comes from the stored preference "from_id" only when
        // PhoneInfoUtil.getIsChangeChanleId allows it and that preference is non-empty. In every
        // other case it falls back to DeviceInfo.getChannelId.
        if (PhoneInfoUtil.getIsChangeChanleId(context)) {
            if (!TextUtils
                    .isEmpty(SpUtils.getStringValue(context, "from_id"))) {
                params.put("from_id",
                        SpUtils.getStringValue(context, "from_id"));
            } else {
                params.put("from_id", DeviceInfo.getChannelId(context) + "");
            }
        } else {
            params.put("from_id", DeviceInfo.getChannelId(context) + "");
        }
        params.put("game_id", DeviceInfo.getGameId(context));
        params.put("game_version", DeviceInfo.getGameVersionName(context));
        params.put("platform_version", CommonSdkImpl.VersionName);
        params.put("version", "2.0.1");
        params.put("os", "1");
        params.put("screen", DeviceInfo.getScreenResolution(context));
        params.put("os_version", Build.VERSION.RELEASE);
        params.put("net", DeviceInfo.getNetworkType(context));
        params.put("operators", DeviceInfo.getSimCarrierType(context));
        params.put("location", DeviceInfo.getLocationString(context));
        try {
            params.put("imei", DeviceInfo.getImei(context));
        } catch (Exception e) {
            params.put("imei", "imei获取异常");
            e.printStackTrace();
        }

        params.put("serial", DeviceInfo.getSerialNumber());
        params.put("deviceId", DeviceInfo.getBuildInfoCode());
        params.put("utma", DeviceInfo.getDeviceUniqueId(context));
        if (Utils.isEmulator(context)) {
            params.put("simulator", "1");
        } else {
            params.put("simulator", "0");
        }
        if (Utils.isDeviceRooted()) {
            params.put("isroot", "1");
        } else {
            params.put("isroot", "0");
        }
        params.put("serial_number", DeviceInfo.getRoSerialNo());
        params.put("imsi", DeviceInfo.getSubscriberId(context));
        params.put("android_id", DeviceInfo.getAndroidId(context));
        if (!params.containsKey("imei")) {
            params.put("imei", "imei获取失败");
        }
        return params;
    }

    /**
     * Adds "key" and "sign" to params, which must be non-null. key is the MD5 of the current
     * millisecond time joined with Utils.randStr(), so it changes on every call; sign is the MD5
     * of that key joined with a fixed suffix.
     */
    public void getSignSeret(HashMap params) {
        String timeKey = System.currentTimeMillis() + "";
        String keySource = timeKey + Utils.randStr();
        String key = EncoderUtil.encodeByMD5(keySource);
        String signMD5 = EncoderUtil.encodeByMD5(key + "YOUR_SIGN_SECRET");
        // Existing "key" and "sign" entries are overwritten, so calling this again re-signs the
        // map with a fresh key.
        params.put("key", key);
        params.put("sign", signMD5);
    }

}
