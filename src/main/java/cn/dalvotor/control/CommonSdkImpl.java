/*
 * Routes a game's SDK calls (init, login, charge, role data, activity lifecycle, permissions,
 * welcome screen) to a channel implementation loaded by reflection, and to an advert
 * implementation chosen by channel id. Both implementations are created lazily and cached in
 * fields, so init or initWelcomeActivity must run before most forwards do anything. init loads
 * both, then calls permissionSuccess, which reads channel id and version and starts the downtime
 * check. A parsed notice sets the static banState that login later checks. Slow or UI work goes to
 * task objects built with this and run on new threads, ThreadManager, the UI thread or
 * noticeHandler.
 */
package cn.dalvotor.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dalvotor.commonsdk.WelcomeAcitivity;
import cn.dalvotor.commonsdk.advert.DefaultAdvert;
import cn.dalvotor.commonsdk.advert.TalkingDataAdvert;
import cn.dalvotor.commonsdk.api.ActivityCycle;
import cn.dalvotor.commonsdk.api.CommonInterface;
import cn.dalvotor.commonsdk.api.CommonSdkCallBack;
import cn.dalvotor.commonsdk.api.CommonSdkPermissionCallBack;
import cn.dalvotor.commonsdk.api.CommonSdkRealNameCallBack;
import cn.dalvotor.commonsdk.api.DALVOTORCallback;
import cn.dalvotor.commonsdk.api.DalvotorAdvertInterface;
import cn.dalvotor.commonsdk.api.IApplication;
import cn.dalvotor.commonsdk.api.IRoleDataAnaly;
import cn.dalvotor.commonsdk.api.IWelcome;
import cn.dalvotor.commonsdk.api.ImplCallback;
import cn.dalvotor.commonsdk.api.YYBRoleDataAnaly;
import cn.dalvotor.commonsdk.entry.CommonSdkChargeInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkExtendData;
import cn.dalvotor.commonsdk.entry.CommonSdkInitInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkLoginInfo;
import cn.dalvotor.commonsdk.entry.ResultInfo;
import cn.dalvotor.commonsdk.helper.LogUtil;
import cn.dalvotor.commonsdk.helper.ResUtil;
import cn.dalvotor.commonsdk.util.Logger;
import cn.dalvotor.commonsdk.util.PermissionUtil;
import cn.dalvotor.commonsdk.util.SpUtils;
import cn.dalvotor.commonsdk.util.ToastUtil;
import cn.dalvotor.commonsdk.util.Utils;
import cn.dalvotor.control.api.ApiClient;
import cn.dalvotor.control.reco.RecommendAdManager;
import cn.dalvotor.control.reporter.core.ReportEvent;
import cn.dalvotor.control.reporter.core.ReportHelper;
import cn.dalvotor.control.util.ContextManager;
import cn.dalvotor.control.util.DeviceInfo;
import cn.dalvotor.control.util.ThreadManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口实现
 */
public class CommonSdkImpl implements CommonInterface, IApplication, ActivityCycle, IRoleDataAnaly, IWelcome {

    /**
     * Channel id reported by the loaded implementation; permissionSuccess sets it, and it stays
     * empty until then.
     */
    public static String chandID = "";
    /**
     * Holds whichever id was looked up last: getAdvertInterface writes the advert channel id,
     * while getCommonInterfaceImpl and login write the platform channel id. It is -1 before any
     * lookup.
     */
    public static int chanleId = -1;
    /**
     * Replaced by the channel's version name in permissionSuccess and stays "0.0" until then.
     */
    public static String VersionName = "0.0";
    /**
     * Last activity passed to init, charge, login, reLogin, getAdult, showExitView or
     * showPersonView; initUtil, onConfigurationChanged, the login retry and submitExtendData read
     * it later.
     */
    public static Activity mActivity;
    /**
     * Exactly "true" after a notice marked as a ban was parsed; login then refuses to proceed. It
     * is empty until any notice has been read.
     */
    static String banState = "";
    CommonSdkCallBack callBack;
    CommonInterface commonInterface;// 接口
    DalvotorAdvertInterface advertInterface; ///广告接口
    CommonSdkInitInfo initInfo; // 初始化参数
    /**
     * Set by submitExtendData and sendExtendDataRoleCreate; charge only shows a reminder toast
     * while it is false and still places the order.
     */
    private boolean roleSubmitted = false;
    boolean orderResultSent = false;
    Dialog dialog;
    /**
     * Gates charge, applyForPermission and hasExitView; the retry path in login also depends on
     * it.
     */
    boolean initSucceeded = false;

    /**
     * handleInitNotice posts both dialog tasks here, so they run on this handler's thread instead
     * of the parsing thread.
     */
    Handler noticeHandler = new MessageHandler(this);

    // 停服提示框
    AlertDialog banDialog = null;

    Handler messageHandler = new ChargeResultHandler(this);

    /**
     * Runs at the end of init, after getAdvertInterface has assigned advertInterface.
     */
    private void initAdvert(Activity activity) {
        advertInterface.init(activity);
        SpUtils.setContext(activity);
    }

    /**
     * 显示停服dialog
     *
     * @param activity
     * @param title
     * @param content
     */
    final void showBanDialog(Activity activity, String title, String content) {
        // Keeps a second ban dialog from stacking on one that is still visible; a dismissed dialog
        // can be replaced.
        if (banDialog != null && banDialog.isShowing()) {
            LogUtil.info("dalvotor_common", "有dialog展示..");
            return;
        }

        AlertDialog.Builder builder;
        // Material alert theme from Lollipop (API 21) upward, Holo light on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // lollipop
            builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
        }

        // The layout and view ids are looked up by name through ResUtil, which init prepares with
        // the application context.
        View layout_view = View.inflate(activity,
                ResUtil.getInstance().getLayout("dalvotor_ban_dialog"), null); // 定义布局文件

        TextView tv_title = (TextView) layout_view.findViewById(ResUtil.getInstance().getId("tv_title")); //标题
        tv_title.getPaint().setFakeBoldText(true);
        tv_title.setText(title);

        TextView tv_msg = (TextView) layout_view.findViewById(ResUtil.getInstance().getId("tv_msg")); // 内容

        // Two tab characters indent the first line of the body text.
        tv_msg.setText("\t\t" + content);

        TextView confiBtn = (TextView) layout_view.findViewById(ResUtil.getInstance().getId("confi")); // 确认
        confiBtn.getPaint().setFakeBoldText(true);
        confiBtn.setText("确定");

        RelativeLayout confirmLayout = (RelativeLayout) layout_view
                .findViewById(ResUtil.getInstance().getId("rl_confrim"));

        // The confirm handler is attached to the surrounding layout rather than the text button,
        // so a tap anywhere in that row triggers it.
        banDialog = builder.setView(layout_view).create();
        banDialog.show();
        confirmLayout.setOnClickListener(new ConfirmClickListener(this));
    }

    /**
     * 展示公告dialog
     *
     * @param json
     */
    void handleInitNotice(JSONObject json) {
        try {
            // A response without the key is normal and returns quietly without touching banState.
            if (!json.has("init_notice")) {
                LogUtil.debug("dalvotor_common", "没有公告内容");
                return;
            }

            JSONObject jsonNotice = json
                    .getJSONObject("init_notice");

            if (jsonNotice == null) {
                LogUtil.error("dalvotor_common", "非公告 jsonNotice is null");
                return;
            }

            // getString throws JSONException when a key is absent, so one missing field abandons
            // the whole notice and goes to the report path. If that happens before isban is read,
            // banState keeps its previous value.
            String title = jsonNotice.getString("title");
            String content = jsonNotice.getString("content");
            String url_type = jsonNotice.getString("url_type");
            String url = jsonNotice.getString("url");
            String image_land = jsonNotice.getString("image_land");
            String image = jsonNotice.getString("image");
            jsonNotice.getString("id");

            String align = jsonNotice.getString("align"); // 对齐方式
            // Stored in the static field so that later login calls see the ban.
            banState = jsonNotice.getString("isban");

            // Only the exact string "true" selects the ban dialog; any other value shows the
            // regular notice with image, link and alignment.
            if (banState.equals("true")) {
                noticeHandler.post(new BanNoticeTask(this, title,
                        content));
            } else {
                noticeHandler.post(new NoticeDialogTask(this, image, url,
                        title, content, align, url_type, image_land));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.error("dalvotor_common", "解析公告异常");
            // Event 1005 carries the raw JSON so the malformed notice can be inspected.
            ReportEvent reportEvent = new ReportEvent(1005, "gowan公告内容解析异常", e, json.toString());
            ReportHelper.getInstance().report(reportEvent);
        }
    }

    @Override
    public void DoRelease(Activity activity) {
        commonInterface.DoRelease(activity);
    }

    /**
     * 初始化工具类
     */
    private void initUtil() {
        // Reads the static mActivity, so it needs init or login to have set it first.
        ContextManager.getInstance().init(mActivity.getApplicationContext());
    }

    /**
     * 权限申请
     *
     * @param activity
     * @param permissions        要申请的权限
     * @param permissionCallBack
     */
    public void applyForPermission(final Activity activity, final String[] permissions
            , final CommonSdkPermissionCallBack permissionCallBack) {
        // Returns without calling permissionCallBack, so a caller waiting on it gets no answer
        // before init succeeds.
        if (!initSucceeded) {
            return;
        }

        // The logged interval covers only creating and starting the thread, not the permission
        // check it runs.
        final long beforePerm = System.currentTimeMillis();
        Thread checkPerm = new Thread(
                new PermissionTask(
                        this,
                        permissions,
                        activity,
                        permissionCallBack,
                        beforePerm));

        checkPerm.start();
        long endPerm = System.currentTimeMillis();
        LogUtil.log("线程执行权限访问" + (endPerm - beforePerm));
    }

    @Override
    public void charge(Activity activity, CommonSdkChargeInfo info) {
        // Checks run in order: init state (event 5000), then network (event 5001), then the role
        // reminder. Only after these is the order task queued on ThreadManager.
        if (!initSucceeded) {
            ReportEvent reportEvent = new ReportEvent(5000, "客户端检测初始化失败");
            ReportHelper.getInstance().report(reportEvent);
            ToastUtil.toastInfo(activity, "初始化失败，停止充值");
            Log.e("commonsdk", "初始化失败，停止充值");
            return;
        }
        // Updated only after the init check passes, so a rejected charge leaves the previous
        // activity in place.
        mActivity = activity;
        if (!ApiClient.isNetworkConnected(activity)) {
            ReportEvent reportEvent = new ReportEvent(5001, "客户端检测网络错误");
            ReportHelper.getInstance().report(reportEvent);
            ToastUtil.toastInfo(activity, "请检查您的网络配置，稍后重试！");
            return;
        }

        // Only a warning: the order is still created below.
        if (!roleSubmitted) {

            ToastUtil.toastInfo(activity, "角色登录、切换后请发送运营统计数据！~");
        }

        ThreadManager.getInstance().execute(new ChargeOrderTask(this,
                info, activity));
    }

    @Override
    public void controlFlow(Activity activity, boolean showWindow) {
        if (commonInterface != null)
            commonInterface.controlFlow(activity, showWindow);
    }

    @Override
    public boolean getAdult(Activity activity) {
        mActivity = activity;
        if (commonInterface != null)
            return commonInterface.getAdult(activity);
        return false;
    }

    /**
     * 获取广告实例
     *
     * @param context
     * @return
     */
    public DalvotorAdvertInterface getAdvertInterface(Context context) {
        // Chosen once and cached. Channel 1 gives TalkingDataAdvert and every other id, -1
        // included, gives DefaultAdvert, so this never returns null.
        if (advertInterface == null) {
            // Side effect: overwrites the static chanleId with the advert channel id.
            chanleId = DeviceInfo.getAdvertChannelId(context);
            LogUtil.log("" + chanleId);
            switch (chanleId) {
                case 1:
                    advertInterface = new TalkingDataAdvert();
                    break;
                default:
                    advertInterface = new DefaultAdvert();
                    break;
            }
        }

        return advertInterface;
    }

    @Override
    public String getChannelID() {
        // Unlike most forwards, this one, getUserId and getVersionName have no null check and need
        // a loaded channel implementation.
        return commonInterface.getChannelID();
    }

    /**
     * 获取渠道实现接口
     *
     * @return
     */
    public CommonInterface getCommonInterfaceImpl(Context context) {
        try {
            // The class name is fixed; the platform channel id is only stored in chanleId. A
            // reflective failure is printed and null returned, and because the field stays null,
            // the next call tries the load again.
            if (commonInterface == null) {
                chanleId = DeviceInfo.getPlatformChannelId(context);
                commonInterface = (CommonInterface) Class
                        .forName("com.dalvotor.commonsdk_platformsdk.present.platformApi")
                        .newInstance();
            }

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return commonInterface;
    }

    @Override
    public ResultInfo getOderId(CommonSdkChargeInfo info, Activity mActivity) {

        // Creates the order directly through ApiClient without the channel; the parameter named
        // mActivity hides the static field.
        return ApiClient.getInstance(mActivity).orderCreate(info, null);
    }

    public int getPlatformChanleId(Context context) {
        return DeviceInfo.getPlatformChannelId(context);
    }

    @Override
    public String getUserId() {
        return commonInterface.getUserId();
    }

    @Override
    public String getVersionName() {
        return commonInterface.getVersionName();
    }

    /**
     * 引导跳转到设置界面
     */
    public void goToSetting(Activity activity) {
        PermissionUtil.goToSetting(activity);
    }

    @Override
    public boolean hasExitView() {
        // Reports no exit view, so the caller falls back to its own exit handling.
        if (!initSucceeded) { // 初始化失败需要检测下
            Log.d("commonsdk", "初始化失败，hasExitView return false");
            return false;
        }

        return commonInterface.hasExitView();
    }

    @Override
    public void init(Activity activity, CommonSdkInitInfo infoInfo, CommonSdkCallBack callBack, ImplCallback callback) {
        // Order matters: the report helper and callbacks are stored first, then the channel and
        // advert are loaded, ResUtil is prepared, and only then permissionSuccess and initAdvert,
        // which rely on them. After this, chanleId holds the advert id, because getAdvertInterface
        // runs last.
        mActivity = activity;
        ReportHelper.init(activity);
        this.callBack = callBack;
        initInfo = infoInfo;

        commonInterface = getCommonInterfaceImpl(activity);
        advertInterface = this.getAdvertInterface(activity);
        if (advertInterface == null)
            LogUtil.log("没有广告sdk");
        if (commonInterface == null)
            ToastUtil.toastInfo(activity, "找不到渠道融合文件");
        // 初始化资源工具
        ResUtil.init(activity.getApplicationContext());
        permissionSuccess(activity, infoInfo);
        initAdvert(activity);
    }

    @Override
    public void initGamesApi(Application application) {
        // Only the main process, whose name equals the package name, initialises the channel;
        // secondary processes return early.
        Logger.d("application initGamesApi Running Process is " + Utils.getProcessName(application));
        String packageName = application.getPackageName();
        String processName = Utils.getProcessName(application);
        if (!packageName.equals(processName)) {
            Logger.d("return initGamesApi");
            return;
        }

        // The second getCommonInterfaceImpl call returns the instance cached by the first.
        if (getCommonInterfaceImpl(application) instanceof IApplication)
            ((IApplication) getCommonInterfaceImpl(application)).initGamesApi(application);
    }

    /**
     * 实现重写初始化方法
     *
     * @param application
     * @param context
     */
    @Override
    public void initPluginInAppcation(Application application, Context context) {
        if (getCommonInterfaceImpl(context) instanceof IApplication) {
            ((IApplication) getCommonInterfaceImpl(context)).initPluginInAppcation(application, context);
        }
    }

    /**
     * 实现重写初始化方法
     *
     * @param context
     */
    public void initPluginInAppcation(Context context) {
        // Forwards with a null Application, so the channel hook must cope without one.
        initPluginInAppcation(null, context);
    }

    @Override
    public void initWelcomeActivity(final Activity activity, final DALVOTORCallback callback) {
        // A local copy that hides the static chanleId. For platform channel 13, an intent flagged
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT finishes the activity and returns without calling the
        // callback.
        int chanleId = DeviceInfo.getPlatformChannelId(activity);
        if (chanleId == 13) {
            Logger.d("WelcomeAcitivity oncreate to uc");
            int flags = activity.getIntent().getFlags();
            if ((flags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
                Logger.d("WelcomeAcitivity uc onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
                activity.finish();
                return;
            }
        }
        if (commonInterface == null) { // 在一开始的时候就知道这个实现存不存在
            commonInterface = getCommonInterfaceImpl(activity);
            LogUtil.debug("dalvotor_common", "initWelcomeActivity ..");
        }

        if (commonInterface instanceof IWelcome) {
            ((IWelcome) commonInterface).initWelcomeActivity(activity, callback);
        }

        // With a logo, a fade from 30% to full opacity over 1500 ms runs and the listener gets the
        // callback; the activity must be a WelcomeAcitivity for the cast. Without a logo, the
        // callback fires at once only when a channel implementation is loaded; otherwise it is
        // never called here.
        boolean logoExist = DeviceInfo.hasDalvotorLogo(activity);
        Logger.d("hasLogo: " + logoExist);
        if (logoExist) { // Logo 构造一个动画进行展示
            AlphaAnimation animation = new AlphaAnimation(0.3f, 1.0f);
            animation.setDuration(1500);
            animation.setAnimationListener(new WelcomeAnimationListener(this, callback));
            ((WelcomeAcitivity) activity).showAnimation(animation);
        } else if (commonInterface != null) {
            callback.onSuccess(null);
        }

    }

    /**
     * 登陆
     */
    @Override
    public void login(final Activity activity, CommonSdkLoginInfo loginInfo) {

        // A ban found earlier blocks login: the downtime check starts again on a new thread and no
        // channel login is made.
        if (!TextUtils.isEmpty(banState) && banState.equals("true")) {
            this.noticeDialog();
            LogUtil.debug("dalvotor_common", "isban is " + banState
                    + " stop login");
            return;
        }
        mActivity = activity;
        // Switches the static chanleId back to the platform channel id.
        chanleId = DeviceInfo.getPlatformChannelId(activity);
        if (chanleId == 33) {
        }
        // This retries the init path before logging in. Without a loaded channel implementation
        // the retry reports the failure and no login is made.
        if (!initSucceeded) { // 初始化失败了还需要在这里初始化一次
            permissionSuccess(mActivity, initInfo);
            if (commonInterface != null)
                commonInterface.login(activity, loginInfo);
            return;
        }

        // Normal path once init has succeeded.
        if (commonInterface != null) {
            commonInterface.login(activity, loginInfo);
        }
    }

    public void noticeDialog() {
        // Each call starts a new thread, so repeated logins during a ban run several checks.
        Thread task = new Thread(new DowntimeCheckTask(this));
        task.start();
    }


    @Override
    public void onActivityResult(Activity activity, int requestCode,
                                 int resultCode, Intent data) {
        // Lifecycle calls reach the channel only when it implements ActivityCycle; otherwise they
        // are dropped.
        if (commonInterface instanceof ActivityCycle)
            ((ActivityCycle) commonInterface).onActivityResult(activity,
                    requestCode, resultCode, data);

    }

    /**
     * 配置改变
     *
     * @param newConfig
     */
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtil.error("dalvotor_common", "onConfigurationChanged");
        // Uses the stored activity rather than a parameter, so it follows whichever activity last
        // called in.
        RecommendAdManager.onConfigurationChanged(newConfig, mActivity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        if (commonInterface instanceof ActivityCycle)
            ((ActivityCycle) commonInterface).onNewIntent(activity,
                    intent);
    }

    @Override
    public void onPause(Activity activity) {
        // The advert pause, like the advert resume, runs only inside the ActivityCycle branch, so
        // adverts get no pause or resume when the channel lacks that interface.
        if (commonInterface instanceof ActivityCycle) {
            ((ActivityCycle) commonInterface).onPause(activity);
            if (advertInterface != null) {
                advertInterface.onPause();
            }
            Log.i("commonsdk", "sdk.onPause");
        }

    }

    @Override
    public void onRestart(Activity activity) {
        if (commonInterface instanceof ActivityCycle)
            ((ActivityCycle) commonInterface).onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        if (commonInterface instanceof ActivityCycle) {
            ((ActivityCycle) commonInterface).onResume(activity);
            if (advertInterface != null) {
                advertInterface.onResume();
            }
            Log.i("commonsdk", "sdk.onResume");
        }

    }

    @Override
    public void onStart(Activity activity) {
        if (commonInterface instanceof ActivityCycle)
            ((ActivityCycle) commonInterface).onStart(activity);
    }

    @Override
    public void onStop(Activity activity) {
        if (commonInterface instanceof ActivityCycle)
            ((ActivityCycle) commonInterface).onStop(activity);
    }

    /**
     * 沉浸式状态栏能用
     */
    public void openImmersive() {

        // This and the honor, message, task and share methods work only for channels implementing
        // YYBRoleDataAnaly and are silent for others.
        if (commonInterface instanceof YYBRoleDataAnaly)
            ((YYBRoleDataAnaly) commonInterface).openImmersive();

    }

    public void permissionSuccess(Activity activity, CommonSdkInitInfo infoInfo) {
        // Without a channel, the call reports event 1000, reports init failure with code -1
        // through callBack and shows a toast. callBack and infoInfo come from init, which the
        // login retry relies on too.
        if (commonInterface == null) {

            ReportEvent event = new ReportEvent(1000, "未找到渠道对接实现类,gowan客户端的 DALVOTOR_Platform_ChanleId可能配置错误");
            ReportHelper.getInstance().report(event);
            callBack.initOnFinish("初始化失败", -1);
            ToastUtil.toastInfo(activity, "平台id参数错误，请检查配置清单");
        } else {

            //渠道获取
            chandID = commonInterface.getChannelID();
            // 渠道版本名
            VersionName = commonInterface.getVersionName();
            Logger.d(chandID + "|" + VersionName);
            // Starts the downtime and notice check on its own thread.
            noticeDialog();
            // initUtil is skipped in debug mode; infoInfo must not be null here.
            if (!infoInfo.isDebug()) {
                initUtil();
            }
        }
    }

    /**
     * 账号切换
     */
    @Override
    public void reLogin(Activity activity, CommonSdkLoginInfo loginInfo) {
        mActivity = activity;
        // 账号切换
        if (commonInterface != null) {
            commonInterface.reLogin(activity, loginInfo);
        }
    }

    @Override
    public void roleCreate(Activity activity, CommonSdkExtendData extendData) {

        // The advert hook fires even when no channel implementation is loaded.
        if (advertInterface != null) {
            advertInterface.onCreateRole(extendData);
        }

        if (commonInterface instanceof IRoleDataAnaly) {
            ((IRoleDataAnaly) commonInterface).roleCreate(activity, extendData);
        }
    }

    @Override
    public void roleLevelUpdate(Activity activity, CommonSdkExtendData extendData) {
        if (commonInterface instanceof IRoleDataAnaly) {
            ((IRoleDataAnaly) commonInterface).roleLevelUpdate(activity, extendData);
        }
    }

    /**
     * 角色创建上传 此类数据
     */
    public void sendExtendDataRoleCreate(final Activity activity, CommonSdkExtendData data) {
        // Runs in order: set the flag, post a task to the UI thread (run at once if already on
        // it), call the channel hook, then upload on a new thread.
        roleSubmitted = true;
        activity.runOnUiThread(new RoleCreateTask(this, data, activity));
        roleCreate(activity, data);
        Thread uploadThread = new Thread(new RoleCreateUploadTask(this, activity, data));
        uploadThread.start();
    }


    /**
     * 成就系统
     */
    public void sendExtendDataRoleHonor(Activity activity, CommonSdkExtendData data) {
        if (commonInterface instanceof YYBRoleDataAnaly)
            ((YYBRoleDataAnaly) commonInterface).roleHonor(activity, data);
    }

    /**
     * 升级上传 此类数据
     */
    public void sendExtendDataRoleLevelUpdate(final Activity activity, CommonSdkExtendData data) {
        // Unlike role creation, this does not set roleSubmitted.
        roleLevelUpdate(activity, data);
        Thread uploadThread = new Thread(new RoleLevelUpdateTask(this, activity, data));
        uploadThread.start();
    }

    /**
     * 游戏邮件
     */
    public void sendExtendDataRoleMsg(Activity activity, CommonSdkExtendData data) {
        if (commonInterface instanceof YYBRoleDataAnaly)
            ((YYBRoleDataAnaly) commonInterface).roleMsg(activity, data);

    }

    /**
     * 任务系统
     */
    public void sendExtendDataRoleTask(Activity activity, CommonSdkExtendData data) {
        if (commonInterface instanceof YYBRoleDataAnaly)
            ((YYBRoleDataAnaly) commonInterface).roleTask(activity, data);
    }

    @Override
    public void setDebug(boolean isDebugMode) {
        if (commonInterface != null)
            commonInterface.setDebug(isDebugMode);
    }

    public void share(String desc, String imgPath) {
        if (commonInterface instanceof YYBRoleDataAnaly)
            ((YYBRoleDataAnaly) commonInterface).share(desc, imgPath);
    }

    /**
     * 判断是否需要提供额外的权限说明
     *
     * @param activity 上下文
     * @param permName 权限名称
     * @return true  需要对该权限做额外说明，false 不需要做额外说明
     */
    public boolean shouldShowRequestPermissionRationaleCompat(Activity activity, String permName) {
        // Returns true when the user has refused the permission before and an explanation should
        // be shown first.
        return PermissionUtil.shouldShowRequestPermissionRationaleCompat(activity, permName);
    }

    @Override
    public boolean showExitView(Activity activity) {
        // Returns false when no channel is loaded, as showPersonView does.
        mActivity = activity;
        if (commonInterface != null)
            return commonInterface.showExitView(activity);
        return false;
    }

    @Override
    public boolean showPersonView(Activity activity) {
        mActivity = activity;
        if (commonInterface != null)
            return commonInterface.showPersonView(activity);
        return false;
    }

    /**
     * 显示实名认证界面
     *
     * @param realNameCallBack
     */
    public void showRealNameActivity(final Activity activity, CommonSdkRealNameCallBack realNameCallBack) {
        // The real-name flow runs on a new thread, so realNameCallBack may be called off the UI
        // thread.
        Thread realNameThread = new Thread(new RealNameTask(this, activity, realNameCallBack));
        realNameThread.start();
    }

    @Override
    public void submitExtendData(Activity activity, CommonSdkExtendData extendData) {
        // Set before the checks below, so it becomes true even when nothing is submitted.
        roleSubmitted = true;

        // Data is submitted only once a loaded channel reports a non-empty user id. The upload
        // thread starts before the channel call, and that call receives the stored mActivity
        // rather than the activity argument.
        if (commonInterface != null && !TextUtils.isEmpty(commonInterface.getUserId())) {
            Thread submitThread = new Thread(new ExtendDataSubmitTask(this, activity, extendData));
            submitThread.start();
            commonInterface.submitExtendData(mActivity, extendData);
            Logger.d(extendData);
        }
    }

    public void sysUserId(String userId) {

    }
}
