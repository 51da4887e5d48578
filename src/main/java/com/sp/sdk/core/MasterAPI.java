/*
 * Acts as the single SDK entry point and holds the whole session state: the game and role data,
 * the login user, the config, the payment mode and the anti-addiction timer. init must run first,
 * because it builds the GameParams that payment, login verification and updateLoginSys all read.
 * setGameData with a server id then unlocks payment and starts certification, which can start a
 * Timer. Each timer tick adds playtime to a per-user AntiAddiction record, reports offline status
 * and shows limit dialogs. A broadcast receiver passes ad register and purchase events on to
 * AdSystem and the server, and announcements are drawn as a window overlay that removes itself.
 */
package com.sp.sdk.core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.util.AdError;
import com.sp.sdk.activity.MainDialog;
import com.sp.sdk.activity.SPWebviewActivity;
import com.sp.sdk.core.callback.ADConfigCallback;
import com.sp.sdk.core.callback.CertificationCallback;
import com.sp.sdk.core.callback.CertificationInfoCallback;
import com.sp.sdk.core.callback.ExitListener;
import com.sp.sdk.core.callback.LoginCallback;
import com.sp.sdk.core.callback.PayCallback;
import com.sp.sdk.core.callback.RewardCallback;
import com.sp.sdk.core.callback.RewardVideoCallback;
import com.sp.sdk.core.callback.SPCallback;
import com.sp.sdk.entity.AdvertiseConfig;
import com.sp.sdk.entity.AntiAddiction;
import com.sp.sdk.entity.AntiAddictionDao;
import com.sp.sdk.entity.CPParams;
import com.sp.sdk.entity.ConfigInfo;
import com.sp.sdk.entity.GameData;
import com.sp.sdk.entity.GameParams;
import com.sp.sdk.entity.InstallAppInfo;
import com.sp.sdk.entity.LoginResult;
import com.sp.sdk.entity.LoginUserInfo;
import com.sp.sdk.entity.Notice;
import com.sp.sdk.entity.PayOrder;
import com.sp.sdk.entity.RepackBean;
import com.sp.sdk.entity.RepackData;
import com.sp.sdk.http.OKHttpCallback;
import com.sp.sdk.http.OkHttp;
import com.sp.sdk.http.OkHttpParams;
import com.sp.sdk.logic.Constant;
import com.sp.sdk.logic.MainModel;
import com.sp.sdk.logic.Tips;
import com.sp.sdk.plugin.AdSystem;
import com.sp.sdk.utils.CommonUtil;
import com.sp.sdk.utils.FileManagerUtils;
import com.sp.sdk.utils.LogUtil;
import com.sp.sdk.utils.TimeUtils;
import com.sp.sdk.utils.ToastUtils;
import com.sp.sdk.utils.XCommUtil;
import com.sp.sdk.utils.XDeviceManager;
import com.sp.sdk.utils.XDevicesUtil;
import com.sp.sdk.utils.XPreferenceUtil;
import com.sp.sdk.utils.XResourceUtil;
import com.sp.sdk.view.AccSecurityDialog;
import com.sp.sdk.view.FloatManager;
import com.sp.sdk.view.MarqueeTextView;
import com.sp.sdk.view.SPLogin;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MasterAPI {
    public int isOpenStartUpScheme = 1;

    private GameParams mGameParams;//游戏注册信息
    private GameData mGameData;//游戏角色信息
    public static final String REGISTER = "REGISTER";
    private static final String ACTIVATE_APP = "ACTIVATE_APP";
    public static final String PURCHASE = "PURCHASE";

    /**
     * Date string compared with the record's online_date in timerRun. It is set through
     * setCurrentDate, or filled once as yyyy-MM-dd on the first tick that finds it empty.
     */
    public String currentDate;

    public static final int SDK_VERSION = 3;

    public Activity mActivity;

    /**
     * One dialog reused for every anti-addiction prompt. showVerifySkip returns early while it is
     * showing, so prompts never stack.
     */
    private MainDialog dialogForceLogout;

    /**
     * Set by verificationLogin, platformLogin or setCpParams, and cleared by logout. paySys
     * refuses to go on unless this holds a non-empty cp name, so a login verification must come
     * before any payment.
     */
    private CPParams mCpParams;
    /**
     * An empty name means nobody is logged in, and the payment paths stop on it. It is also the
     * key for the local anti-addiction record, which is why logout clears it only after its
     * lookups.
     */
    private String userName ="";

    private int mAge = 0;
    /**
     * Holds the result of the last paySys call: 0 sends an order to channel payment, and any other
     * value sends it to thirdPay.
     */
    private int payStatus = 0;

    /**
     * A value of 1 moves the random offline point in startAntiAddiction into the longer holiday
     * range.
     */
    private int isHoliday = 0;

    public MainModel mMainModel = new MainModel();
    public String strlog;
    private PayOrder mPayOrder;

    /**
     * Starts as an empty instance, so config reads made before setConfigInfo reach an object
     * rather than null.
     */
    private ConfigInfo mConfigInfo = new ConfigInfo();
    private AdvertiseConfig mAdvertiseConfig = new AdvertiseConfig();
    private SPCallback<LoginResult> mLoginListener;
    private RepackData mRepackData;
    private RewardVideoCallback mRewardVideoCallback;

    //广告渠道
    public SPADReceiver mTencentADReceiver;
    private boolean isPay = false;
    private WindowManager mManager;
    private boolean isVirtualDevices = false;

    private boolean isSupportH5 = false;
    private SPLogin mSPLoginDialog;
    public boolean isRealAuth = false;
    public String gameurl = "";
    public boolean isHasVoucher;
    /**
     * Maps an order id to the time in milliseconds of its first purchase report. dataPush uses it
     * to drop repeats.
     */
    private Map<String,Long> mOrderCache = new HashMap<>();
    public int vouchersStatus = 0;
    public int mIsIdcardVerify = 0;
    public int buoy = 0;
    public int mLoginSys = 0;
    public int obtainedStatus = 0;
    /**
     * 0 sends login to the H5 page and 1 to the native dialog. The WebView check in init forces it
     * to 1 when H5 is not supported.
     */
    public int nativeStatus = 1;
    public int qrcode_login = 0;
    public int isADConfig = 0;

    /**
     * Set back to -1 by logout.
     */
    public int loginState = -1;

    /**
     * Both are reset to default strings on every timer tick, then replaced by config values when
     * anti-addiction is switched on.
     */
    private String loginVerifyStart,loginVerifyEnd;
    /**
     * Once a prompt's confirm button sets this, later ticks show no more limit dialogs.
     */
    public boolean isVerifySkip = false;
    /**
     * Seconds of online time after which an offline report is sent when vtreport is set.
     * startAntiAddiction chooses it and logout compares the record against it.
     */
    private long offlineTime = 0;

    /**
     * Kept between getRewardVideo calls and rebuilt only when the configured position id changes.
     */
    private RewardVideoAD rvad;

    private String mCurrentPosId;
    //单例模式，保证只有一个核心函数
    private static class SPMasterAPIHolder{
        private static final MasterAPI INSTANCE = new MasterAPI();
    }

    private MasterAPI(){}
    public static int PHONE_LOGIN = 0;

    /**
     * Registers only while no receiver is held, so repeated calls are no-ops. onDestroy
     * unregisters and nulls the field, which lets a later call register again.
     */
    public void registerReceiver(Activity activity){
        if (mTencentADReceiver == null){
            mTencentADReceiver = new SPADReceiver();
            IntentFilter filter = new IntentFilter("com.sp.ad");
            // The flag argument exists from API 33. RECEIVER_NOT_EXPORTED keeps broadcasts from
            // other apps out; before it, the app's own signature permission does.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(mTencentADReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                activity.registerReceiver(mTencentADReceiver, filter, activity.getPackageName() + Constant.RECEIVER_PERMISSION, null);
            }
        }
    }

    /**
     * The callback goes into a field that the shared listener reads, so events from the ad go to
     * the most recent caller. YLH_POS_ID must be present in the game config, because equals is
     * called on it. The ad starts loading with the user name for server-side checks, and the
     * listener shows it once the video is cached.
     */
    public void getRewardVideo(RewardVideoCallback callback){
        this.mRewardVideoCallback = callback;
        String posId = MainSDK.getGameConfig().get("YLH_POS_ID");
        if (rvad == null || !posId.equals(mCurrentPosId)){
            rvad = new RewardVideoAD(mActivity, posId, new MyRewardVideoADListener(), true);
            mCurrentPosId = posId;
        }

        // A new feedback listener is set on every call, including when the ad object is reused.
        rvad.setNegativeFeedbackListener(new NegativeFeedbackListener() {
            @Override
            public void onComplainSuccess() {
                Log.i(Constant.TAG,"onComplainSuccess");
            }
        });
        ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder()
                .setCustomData("APP's custom data")
                .setUserId(userName)
                .build();
        rvad.setServerSideVerificationOptions(options);

        rvad.setLoadAdParams(getLoadAdParams("reward_video"));

        rvad.loadAD();
    }

    @NonNull
    static LoadAdParams getLoadAdParams(String from) {
        Map<String, String> extraInfo = new HashMap<>();
        extraInfo.put("custom_key", from);
        extraInfo.put("staIn", "com.qq.e.demo");
        extraInfo.put("thrmei", "29232329");
        LoadAdParams loadAdParams = new LoadAdParams();
        loadAdParams.setDevExtra(extraInfo);
        return loadAdParams;
    }

    /**
     * Forwards only three events to mRewardVideoCallback: a reward becomes onResult(1, ""), a
     * close becomes onAdClose and an error passes its code and message to onError. The other
     * events are only logged.
     */
    private class MyRewardVideoADListener implements RewardVideoADListener{

        @Override
        public void onADLoad() {
            LogUtil.e(Constant.TAG,"优量汇广告---onADLoad");
        }

        @Override
        public void onVideoCached() {
            LogUtil.e(Constant.TAG,"优量汇广告---onVideoCached");
            // The ad is shown as soon as its video is cached, without the caller asking for it,
            // provided the object exists and reports itself valid.
            if (rvad != null && rvad.isValid()) {
                rvad.showAD();
            }
        }

        @Override
        public void onADShow() {
            LogUtil.e(Constant.TAG,"优量汇广告---onADShow");
        }

        @Override
        public void onADExpose() {
            LogUtil.e(Constant.TAG,"优量汇广告---onADExpose");
        }

        @Override
        public void onReward(Map<String, Object> map) {
            LogUtil.e(Constant.TAG,"优量汇广告---onReward");
            mRewardVideoCallback.onResult(1,"");
        }

        @Override
        public void onADClick() {
            LogUtil.e(Constant.TAG,"优量汇广告---onADClick");
        }

        @Override
        public void onVideoComplete() {
            LogUtil.e(Constant.TAG,"优量汇广告---onVideoComplete");
        }

        @Override
        public void onADClose() {
            LogUtil.e(Constant.TAG,"优量汇广告---onADClose");
            mRewardVideoCallback.onAdClose("广告关闭");
        }

        @Override
        public void onError(AdError adError) {
            LogUtil.e(Constant.TAG,"优量汇广告---onError"+adError.getErrorCode()+"---"+adError.getErrorMsg());
            mRewardVideoCallback.onError(adError.getErrorCode(),adError.getErrorMsg());
        }
    }

    //获得单例对象
    public static MasterAPI getInstance(){
        return SPMasterAPIHolder.INSTANCE;
    }

    /**
     * 初始化sdk
     * */
    public void init(Activity activity, int screenOrientation, boolean isDebug){
        mActivity = activity;
        LogUtil.isDebug = isDebug;
        // Any one of the three device checks is enough to mark the device as virtual. The flag is
        // only logged here and returned by isVirtualDevices.
        if (XDevicesUtil.notHasLightSensorManager(activity)
                || XDevicesUtil.isFeatures()
                || XDevicesUtil.checkIsNotRealPhone()){
            isVirtualDevices = true;
        }
        //判断webview的版本
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                InstallAppInfo installAppInfo = XDeviceManager.getInstallAppInfo(mActivity,"com.android.webview");
                InstallAppInfo googleInfo = XDeviceManager.getInstallAppInfo(mActivity,"com.google.android.webview");
                // The Google WebView package counts as support whatever its version. The system
                // WebView counts only at or above the version code shown.
                if (googleInfo.isInstall()){
                    isSupportH5 = true;
                }else {
                    isSupportH5 = installAppInfo.isInstall() && installAppInfo.getVersionCode() >= 266108650;
                }
                //如果不支持WebView强制使用原生
                if (!isSupportH5){
                    nativeStatus = 1;
                }
                LogUtil.i(Constant.TAG,"WebView是否支持"+"H5: "+ isSupportH5);
                return null;
            }
        }.execute();

        LogUtil.i(Constant.TAG,"是否为模拟器: " + isVirtualDevices);

        mGameParams = new GameParams();
        String gameId = MainSDK.getGameConfig().get("GAME_ID");
        String referer = AdSystem.getInstance().getSpChannel(mActivity);
        //初始化gameParams
        mGameParams.setGameId(gameId);
        mGameParams.setReferer(referer);
        mGameParams.setUnion("0");
        mGameParams.setDeveloperServer("-1");
        mGameParams.setAd_param("test");
        mGameParams.setPlatform(3);
        mGameParams.set_server("-1");
        mGameParams.setServer("-1");
        // An orientation of 0 means take the activity's current configuration orientation instead
        // of a fixed one.
        if (screenOrientation == 0){
            mGameParams.setScreenOrientation(activity.getResources().getConfiguration().orientation);
        }else {
            mGameParams.setScreenOrientation(screenOrientation);
        }
        Log.w(Constant.TAG+"_CHANNEL",mGameParams.toString());
        mIsIdcardVerify = Integer.parseInt(MainSDK.getSdkBaseConfig().get("SDK_IDCARD_VERIFY"));
        initUrl();
        mMainModel.requestConfig(activity,null);

        // AD_CONFIG is parsed only when non-empty, so a missing key skips the ad-config request.
        // Only the value 1 fetches it, and the callback sets isADConfig back to 0.
        if (!TextUtils.isEmpty(MainSDK.getGameConfig().get("AD_CONFIG"))) {
            if (Integer.parseInt(MainSDK.getGameConfig().get("AD_CONFIG")) == 1){
                mMainModel.getADConfig(activity, new ADConfigCallback() {
                    @Override
                    public void onResult(String adConfig) {

                        isADConfig = 0;
                    }
                });
            }
        }

        updateLoginSys();
    }

    /**
     * 登录入口
     * */
    public void login(Activity activity, SPCallback<LoginResult> listener){
        mActivity = activity;

        //注入登录结果的监听
        if (listener != null){
            mLoginListener = listener;
        }

        if (nativeStatus == 0){
            XCommUtil.startWebViewActivity(mActivity, "", Constant.LOGIN_H5,"spsdk",true, null);
        }else {
            mSPLoginDialog = new SPLogin(activity);
            mSPLoginDialog.show();
        }
    }

    public SPLogin getLoginDialog(){
        return mSPLoginDialog;
    }

    public Activity getActivity(){
        return mActivity;
    }

    /**
     * 登出相关接口
     * */
    public void logout(){
        loginState = -1;
        mCpParams = null;
        isRealAuth = false;
        FloatManager.getInstance(mActivity).removeView();
        FloatManager.getInstance(mActivity).clean();
        Log.i(Constant.TAG,"关闭连接:wbsClose 3 ");
        OkHttp.getInstance(mActivity).wbsClose();
        cancelTimer();
        int sdkChannel = Integer.parseInt(MainSDK.getGameConfig().get("SDK_CHANNEL"));
        LogUtil.d(Constant.TAG,"sdkChannel=== "+sdkChannel);
        if (sdkChannel == 1){
            userName = "";
            return;
        }
        // For a player not marked adult who has role data, the stored record decides the report.
        // With vtreport, a record already marked offline ends here. An online time at or below
        // offlineTime reports with the flag false, for example 3000 against 4500. A larger time,
        // or no record, reports with the flag true.
        if (!hasAdult && mGameData != null){
            try {
                AntiAddiction antiAddiction = CommonUtil.getAntiAddiction(userName);
                if (vtreport){
                    if (antiAddiction != null && antiAddiction.getIs_upoffline()){
                        userName = "";
                        return;
                    }
                    if (antiAddiction != null && antiAddiction.getOnline_time() <= offlineTime){
                        upOffLine(antiAddiction,false);
                    }else {
                        upOffLine(antiAddiction,true);
                    }
                }else {
                    if (antiAddiction != null && !antiAddiction.getIs_upoffline())
                        upOffLine(antiAddiction,false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            doUpOffline();
        }
        // Cleared last because the record lookups above are keyed on the user name, and the
        // adult flag above decides this user's report.
        userName = "";
        hasAdult = false;
    }

    private TimerTask timerTask;

    /**
     * Guarded by the null check, so calling it twice is harmless. Nulling mTimer makes the next
     * startAntiAddiction build a new Timer, because a cancelled Timer cannot take new tasks.
     */
    private void cancelTimer() {
        if (mTimer != null){
            if (timerTask != null)
            timerTask.cancel();
            mTimer.purge();
            mTimer.cancel();
            mTimer = null;
        }
    }

    public void setGameParams(GameParams gameParams){
        this.mGameParams = gameParams;
    }

    public void validUser(String username,int sdkLoginType){
        mMainModel.validUser(mActivity,username,sdkLoginType);
    }

    public SPCallback<LoginResult> getLoginCallback(){
        return mLoginListener;
    }

    /**
     * 支付相关接口
     * */
    public void setPayOrder(PayOrder mPayOrder) {
        this.mPayOrder = mPayOrder;
    }

    public void setConfigInfo(ConfigInfo mConfigInfo) {
        this.mConfigInfo = mConfigInfo;
    }

    public ConfigInfo getConfigInfo(){
        return mConfigInfo;
    }

    public AdvertiseConfig getAdvertiseConfig() {
        return mAdvertiseConfig;
    }

    public void setAdvertiseConfig(AdvertiseConfig mAdvertiseConfig) {
        this.mAdvertiseConfig = mAdvertiseConfig;
    }

    /**
     * 游戏角色信息相关接口
     * */
    public void setGameData(GameData gameData){
        mGameData = gameData;
        int sdkChannel = Integer.parseInt(MainSDK.getGameConfig().get("SDK_CHANNEL"));
        if (gameData != null){
            try {
                JSONObject jsonObject = new JSONObject(new Gson().toJson(gameData));
                AdSystem.getInstance().upGameData(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (gameData.getDataType() == 1 || gameData.getDataType() == 2){
                setServerID(gameData.getServerid());
                if (gameData.getDataType() == 1){
                    mMainModel.enterRole(mActivity, mGameData);
                }
                if (sdkChannel == 0){
                    rewardConfig();
                    getCertification();
                }
                mMainModel.enterdata(mActivity, gameData, userName);
            }else if (gameData.getDataType() == 3 && sdkChannel == 0){
                // Type 3 is a level-up. Every configured level at or below the current level sets
                // the red-packet flag and shows the red point. With levels 10 and 20 and a current
                // level of 15, only the entry for 10 matches. Both values go through parseInt, so
                // non-numeric levels throw.
                if (mRepackData != null && mRepackData.getLevel_config().size() > 0){
                    for (int i = 0; i < mRepackData.getLevel_config().size(); i++){
                        int config_level = Integer.parseInt(mRepackData.getLevel_config().get(i).getLevel());
                        int currentLevel = Integer.parseInt(gameData.getLevel());
                        if (currentLevel >= config_level){
                            XPreferenceUtil.savePreference(mActivity,"is_new_red_packe",true);
                            FloatManager.getInstance(mActivity).showRedPoint();
                        }
                    }
                }
                mMainModel.enterLevel(mActivity, mGameData);
            }
        }
    }

    /**
     * 获取实名认证信息
     * */
    private void getCertification(){
        getCertificationInfo(new CertificationInfoCallback() {
            @Override
            public void onResult(int code , int age, String ageRange) {
                mAge = age;
                vtreport = mConfigInfo.getAnti_addiction_report_mock();
                LogUtil.d("spsdk==  upoffline vtreport== " + vtreport);
                switch (code){
                    case 9:
                        getInstance().isRealAuth = false;
                        startAntiAddiction();
                        //没有实名信息,需要提示信息
                        break;
                    case 10:
                        getInstance().isRealAuth = true;
                        startAntiAddiction();
                        break;
                    case 11:
                        getInstance().isRealAuth = true;
                        uponline();
                        hasAdult = true;
                        break;
                }
            }
        });
    }
    /**
     * The mock-report switch copied from config. When set, offline reports are driven by the
     * random offlineTime as well as the daily limit.
     */
    private boolean vtreport;
    /**
     * Set when certification returns code 11. logout uses it to send a direct offline report, then
     * clears it.
     */
    private boolean hasAdult;
    /**
     * If the first lookup throws, the table is recreated with the flag true and the lookup tried
     * once more. A second failure propagates to timerRun, which is the only caller.
     */
    private AntiAddiction getAntiAddiction(){
        AntiAddiction antiAddiction = null;
        try {
            antiAddiction = CommonUtil.getAntiAddiction(userName);
        }catch (Exception e){
            AntiAddictionDao.createTable(CommonUtil.getDaoSession().getDatabase(),true);
            antiAddiction = CommonUtil.getAntiAddiction(userName);
        }
        return antiAddiction;
    }
    /**
     * 获取奖励配置
     * */
    private void rewardConfig(){
        mMainModel.rewardConfig(mActivity, mGameData, new RewardCallback() {
            @Override
            public void onResult(RepackBean repackBean) {
                if (repackBean.getStatus() == 0){
                    if (repackBean.getReward_status() == 1){
                        FloatManager.getInstance(mActivity).showItem(true);
                    }else {
                        XPreferenceUtil.savePreference(mActivity,"is_new_red_packe",false);
                    }
                }
            }
        });
    }
    public void setRepackData(RepackData repackData){
        this.mRepackData = repackData;
    }
    public RepackData getRepackData(){
        return this.mRepackData;
    }
    public void initUrl() {
        // The assignment comes before Constant.updataUrl, so that call sees the new base address.
        Constant.BASE_H5_URL = "https://h5.example";
        Constant.updataUrl();
    }

    /**
     * 第三方支付
     * */
    public void thirdPay(final String  money, final String event, final String cpOrderId){
        if (mGameData == null){
            ToastUtils.clientToastLong(mActivity, Tips.TIPS_ERR_PAY_NOT_GAMEPARAMS);
            return;
        }
        if (mGameParams == null) {
            ToastUtils.clientToastLong(mActivity, Tips.TIPS_ERR_PAY_NOT_INIT);
            return;
        }
        if (TextUtils.isEmpty(userName)){
            ToastUtils.clientToastLong(mActivity,Tips.TIPS_ERR_PAY_NOT_LOGIN);
            return;
        }

        //判断是否实名认证
        if (MainSDK.isReview || mConfigInfo.getAnti_addiction_report_mock() || this.isRealAuth){
            // With the mock switch on, the server certification check is skipped and the payment
            // is sent directly.
            if (!mConfigInfo.getAnti_addiction_report_mock()){
                mMainModel.getCertificationInfo(money, new CertificationInfoCallback() {
                    @Override
                    public void onResult(int code, int age, String msg) {
                        switch (code){
                            // For code 9 the server message goes in a dialog. adult_verify_skip -1
                            // pays at once with no dialog, 0 pays when confirm is pressed, and 1
                            // makes confirm only close the dialog, so no payment is made. Other
                            // values do nothing.
                            case 9: {
                                final MainDialog tipDialog = new MainDialog(mActivity);
                                tipDialog.setCancelIsGone(true);
                                tipDialog.setTitleText("温馨提示");
                                tipDialog.setTipText(msg);
                                tipDialog.setConfimText("确定");
                                tipDialog.setOtherText("确定");
                                tipDialog.setOhterIsGone(true);
                                tipDialog.setCanceledOnTouchOutside(false);
                                tipDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                    @Override
                                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                        // Returns true for every key except search, so back and
                                        // other keys are consumed and cannot close the dialog.
                                        return keyCode != KeyEvent.KEYCODE_SEARCH;
                                    }
                                });
                                final int adultVerifySkip = mConfigInfo.getAdult_verify_skip();
                                tipDialog.setOnConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        tipDialog.dismiss();
                                        if (adultVerifySkip == 0){
                                            mMainModel.thirdPay(mActivity,mGameData,userName,money,event,cpOrderId);
                                        }
                                    }
                                });
                                if (adultVerifySkip == -1){
                                    mMainModel.thirdPay(mActivity,mGameData,userName,money,event,cpOrderId);
                                }else if (adultVerifySkip == 0 || adultVerifySkip == 1){
                                    tipDialog.show();
                                }
                                break;
                            }
                            // Codes 10 and 11 pay directly, and code 12 only asks the player to
                            // log in again.
                            case 10:
                            case 11:
                                mMainModel.thirdPay(mActivity,mGameData,userName,money,event,cpOrderId);
                                break;
                            case 12:
                                ToastUtils.toastShort(mActivity,"会话过期,请重新登陆");
                                break;
                            default:
                                break;
                        }
                    }
                });
            }else {
                mMainModel.thirdPay(mActivity,mGameData,userName,money,event,cpOrderId);
            }
        }else {
            MainDialog dialog = new MainDialog(mActivity);
            dialog.setCancelIsGone(true);
            dialog.setTitleText("温馨提示");
            dialog.setTipText("根据国家相关规定,不可向未实名用户提供付费服务");
            dialog.setConfimText("实名认证");
            dialog.setOtherText("稍后认证");
            dialog.setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    showCertification(new CertificationCallback() {
                        @Override
                        public void onResult(int status, String data) {
                            if (status == 1){
                                ToastUtils.clientToastLong(mActivity,"认证成功,您已可以进行付费");
                                isRealAuth = true;
                            }
                        }
                    });
                }
            });

            dialog.setOnOhterListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMainModel.thirdPay(mActivity,mGameData,userName,money,event,cpOrderId);
                    dialog.dismiss();
                }
            });
            final int adultVerifySkip = mConfigInfo.getAdult_verify_skip();
            // -1 pays without a prompt. 0 shows a dismissable prompt whose later button still
            // pays. 1 hides that button and blocks outside touches and keys, so the player can
            // only certify. Other values show nothing.
            switch (adultVerifySkip){
                case -1:
                    mMainModel.thirdPay(mActivity,mGameData,userName,money,event,cpOrderId);
                    break;
                case 0:
                    dialog.setOhterIsGone(false);
                    dialog.show();
                    break;
                case 1:
                    dialog.setOhterIsGone(true);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            return keyCode != KeyEvent.KEYCODE_SEARCH;
                        }
                    });
                    dialog.show();
                    break;
            }
        }
    }

    /**
     * 显示实名认证窗口
     * */

    public void showCertification(CertificationCallback certificationCallback){
        if (this.isRealAuth){
            ToastUtils.toastLong(mActivity,"您已实名认证!");
            return;
        }
        AccSecurityDialog dialog = new AccSecurityDialog(mActivity);
        dialog.setCertificationCallback(certificationCallback);
        dialog.show();
    }

    /**
     * 获取实名认证信息
     * */
    public void getCertificationInfo(CertificationInfoCallback certificationInfoCallback){
        mMainModel.getCertificationInfo(certificationInfoCallback);
    }

    /**
     * 退出CP游戏接口
     * */
    public void exit(final ExitListener listener){
        final MainDialog dialog = new MainDialog(mActivity);
        dialog.setCancelIsGone(true);
        dialog.setTitleText("退出");
        String tip = mConfigInfo.getQuit_copywriting();
        if (TextUtils.isEmpty(tip)){
            dialog.setTipText("您累了么,是否要退出游戏休息一下?");
            dialog.setCancelText("继续游玩");
            dialog.setOtherText("继续游玩");
            dialog.setConfimText("休息一下");
        }else {
            dialog.setTipText(tip);
            dialog.setCancelText("取消");
            dialog.setOtherText("取消");
            dialog.setConfimText(mActivity.getString(XResourceUtil.getStringId(mActivity, "sp_btn_assign")));
        }
        dialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null){
                    listener.onExit(404,"继续游戏");
                }
            }
        });
        dialog.setOnOhterListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null){
                    listener.onExit(404,"继续游戏");
                }
            }
        });
        dialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatManager.getInstance(mActivity).clean();
                dialog.dismiss();
                if (listener != null){
                    AdSystem.getInstance().onExitApp();
                    listener.onExit(1,"游戏正在退出");
                }
            }
        });
        // Set not cancelable so the player must choose a button and the listener always gets an
        // answer.
        dialog.setCancelable(false);
        dialog.show();
    }

    public GameParams getGameParams() {
        return mGameParams;
    }

    public GameData getGameData(){
        return mGameData;
    }

    public boolean isVirtualDevices(){
        return isVirtualDevices;
    }

    public boolean isSupportH5() {
        return isSupportH5;
    }

    public String getUserName(){
        return userName;
    }


    public void setCpParams(CPParams mCpParams) {
        this.mCpParams = mCpParams;
    }

    public void setUserName(String username) {
        this.userName = username;
    }

    public void setIsPay(boolean isPay){
        this.isPay = isPay;
    }

    /**
     * 设置区服ID
     * */

    private void setServerID(String serverID){
        if (mGameParams != null){
            mGameParams.setDeveloperServer(serverID);
            mGameParams.set_server(serverID);
        }
    }

    public int getIsHoliday(){
        return isHoliday;
    }

    public String getCurrentDate(){return currentDate;}

    public void setIsHoliday(int isHoliday) {
        this.isHoliday = isHoliday;
    }

    public int getAge(){
        return mAge;
    }

    public void setAge(int age){
        this.mAge = age;
    }
    public void setCurrentDate(String calendarDate){
        currentDate = calendarDate;
    }

    /**
     * File-selection results go back to the web page as a broadcast carrying the raw result
     * intent. For login results 2 and 3 the intent must be non-null, since its extra is read at
     * once. The two login branches differ only in the prefix of the last-username preference key.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        //将文件选择结果广播给网页
        if (requestCode == SPWebviewActivity.REQUEST_CODE_FILE_SELECT){
            Intent fileResult = new Intent();
            fileResult.setAction("ACTION_JS_CALLBACK_RESULT");
            fileResult.putExtra("type","file_select");
            fileResult.putExtra("resultCode",resultCode);
            fileResult.putExtra("data",intent);
            mActivity.sendBroadcast(fileResult);
        }else if (requestCode == XCommUtil.REQUEST_CODE_LOGIN && resultCode == 2){
            String res = intent.getStringExtra("LoginResult");
            LoginUserInfo userInfo = new Gson().fromJson(res,LoginUserInfo.class);
            // With no login listener registered, the result is dropped entirely and even the
            // native dialog stays open.
            if (mLoginListener != null){
                if (userInfo.getStatus() == 0){
                    if (mSPLoginDialog != null && mSPLoginDialog.isShowing()){
                        mSPLoginDialog.dismiss();
                    }
                    String phone = userInfo.getUser().getPhone();
                    String id_card = userInfo.getUser().getId_card();
                    XPreferenceUtil.savePreference(mActivity, "phone",phone);
                    XPreferenceUtil.savePreference(mActivity, "id_card",id_card);
                    XPreferenceUtil.savePreference(mActivity,"iscodelogin",false);


                    LoginResult result = new LoginResult();
                    result.setStatus(userInfo.getStatus());
                    result.setUsername(userInfo.getUser().getUsername());
                    result.setSession_id(userInfo.getSession_id());
                    result.setToken(userInfo.getUser().getToken());
                    result.setMsg(userInfo.getMsg());
                    result.setTimestamp(userInfo.getTimestamp());

                    // The name is stored before the callback, so game code run from onSuccess
                    // already sees getUserName and can pay.
                    setUserName(result.getUsername());
                    mLoginListener.onSuccess(1,result);

                    XPreferenceUtil.savePreference(mActivity,"WX_LAST_LOGIN_USERNAME",userInfo.getUser().getUsername());
                    XPreferenceUtil.savePreference(mActivity,"LAST_LOGIN_USERNAME",userInfo.getUser().getUsername());
                    XPreferenceUtil.savePreference(mActivity,"LAST_LOGIN_TIMESTAMP",System.currentTimeMillis());
                }else {
                    ToastUtils.toastLong(mActivity,userInfo.getMsg());
                }
            }
        }else if (requestCode == XCommUtil.REQUEST_CODE_LOGIN && resultCode == 3){
            String res = intent.getStringExtra("LoginResult");
            LoginUserInfo userInfo = new Gson().fromJson(res,LoginUserInfo.class);
            if (mLoginListener != null){
                if (userInfo.getStatus() == 0){
                    if (mSPLoginDialog != null && mSPLoginDialog.isShowing()){
                        mSPLoginDialog.dismiss();
                    }
                    String phone = userInfo.getUser().getPhone();
                    String id_card = userInfo.getUser().getId_card();
                    XPreferenceUtil.savePreference(mActivity, "phone",phone);
                    XPreferenceUtil.savePreference(mActivity, "id_card",id_card);
                    XPreferenceUtil.savePreference(mActivity,"iscodelogin",false);


                    LoginResult result = new LoginResult();
                    result.setStatus(userInfo.getStatus());
                    result.setUsername(userInfo.getUser().getUsername());
                    result.setSession_id(userInfo.getSession_id());
                    result.setToken(userInfo.getUser().getToken());
                    result.setMsg(userInfo.getMsg());
                    result.setTimestamp(userInfo.getTimestamp());

                    setUserName(result.getUsername());
                    mLoginListener.onSuccess(1,result);

                    XPreferenceUtil.savePreference(mActivity,"QQ_LAST_LOGIN_USERNAME",userInfo.getUser().getUsername());
                    XPreferenceUtil.savePreference(mActivity,"LAST_LOGIN_USERNAME",userInfo.getUser().getUsername());
                    XPreferenceUtil.savePreference(mActivity,"LAST_LOGIN_TIMESTAMP",System.currentTimeMillis());
                }else {
                    ToastUtils.toastLong(mActivity,userInfo.getMsg());
                }
            }
        }
    }

    public void onRestart(Activity activity) {

    }

    public void onStart(Activity activity) {

    }

    public void onResume(Activity activity) {
        AdSystem.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        AdSystem.getInstance().onPause(activity);
    }

    public void onStop(Activity activity) {
    }

    /**
     * Cancels the anti-addiction timer and unregisters the ad receiver. Nulling the receiver lets
     * registerReceiver work again for a new activity.
     */
    public void onDestroy(Activity activity) {
        AdSystem.getInstance().onDestroy(activity);
        cancelTimer();
        if (mTencentADReceiver != null){
            activity.unregisterReceiver(mTencentADReceiver);
            mTencentADReceiver = null;
        }
    }

    /**
     * 广点通注册接口
     * */
    public class SPADReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null){
                String type = intent.getStringExtra("ad_type");
                String params = intent.getStringExtra("ad_params");
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    if ("ad_register".equals(type)){
                        AdSystem.getInstance().upRegister(
                                jsonObject.getString("type"),
                                jsonObject.getString("username"),
                                jsonObject.optBoolean("isOk"));
                    }else if ("ad_purchase".equals(type)){
                        dataPush(jsonObject);
                    }
                } catch (Exception e){

                }
            }
        }

        /**
         * A new order id is reported and its time stored. A repeat within 30 seconds is dropped. A
         * later repeat is reported again without updating the stored time, so an order first seen
         * at t=0 is reported again at 40s and at 45s. At 31 cached ids the whole cache is cleared,
         * so earlier orders can be reported again.
         */
        private void dataPush(JSONObject jsonObject) throws JSONException {
            String orderId = jsonObject.optString("order_id");
            if (mOrderCache == null)
                mOrderCache = new HashMap<>();
            long currentTimeMillis = System.currentTimeMillis();
            Long time = mOrderCache.get(orderId);
            if (time == null){
                mOrderCache.put(orderId,currentTimeMillis);
                uploadPayInfo(jsonObject);
                Log.i(Constant.TAG,"初次上报成功");
            }else if (currentTimeMillis - time > 30 * 1000){
                uploadPayInfo(jsonObject);
                Log.i(Constant.TAG,"30秒后重新上报成功");
            }
            if (mOrderCache.size() > 30){
                mOrderCache.clear();
                Log.i(Constant.TAG,"上报订单号缓存到达上限,将清空订单缓存");
            }
        }

        /**
         * A missing amount gives an empty string to parseDouble, which throws, and onReceive
         * swallows the error. The server post runs in the background and is not awaited. status
         * and msg are added to the same JSON before AdSystem sees it, and ad reporting happens
         * only when send is true, with a first-pay report added when first_pay is also true.
         */
        private void uploadPayInfo(JSONObject jsonObject) throws JSONException {
            //向服务器发送支付成功的消息
            double amount = Double.parseDouble(jsonObject.optString("amount"));
            boolean send = jsonObject.optBoolean("send");
            boolean first = jsonObject.optBoolean("first_pay");
            String orderId = jsonObject.optString("order_id");

            OkHttpParams okHttpParams = new OkHttpParams();
            okHttpParams.put("username",getInstance().getUserName());
            okHttpParams.put("channel",getInstance().getGameParams().getReferer());
            okHttpParams.put("game_id",getInstance().getGameParams().getGameId());
            okHttpParams.put("order_id",orderId);
            okHttpParams.put("amount",amount);
            okHttpParams.put("device_imei", XDeviceManager.getInstance().getImei(mActivity));
            OkHttp.getInstance(mActivity).post(Constant.WEBSOCKET_PAYMSG_URL, okHttpParams, false, new OKHttpCallback() {
                @Override
                public void onSuccess(String response, Object obj) {
                    Log.i("SPSDK","回传成功");
                }

                @Override
                public void onFailure(Exception e) {
                    e.printStackTrace();
                }
            });

            jsonObject.put("status",1);
            jsonObject.put("msg","支付成功");

            if (send){
                AdSystem.getInstance().upPay(amount, jsonObject);
                if (first){
                    AdSystem.getInstance().upFirstPay(amount, jsonObject);
                }
            }

        }
    }

    /**
     * Fetches the announcement for this game. Only status 1 is shown, on the UI thread because the
     * callback may arrive on a worker thread. Failures are ignored.
     */
    public void startScrollText(){
        mMainModel.gameAnnouncement(mActivity, mGameParams.getGameId(), 0, new OKHttpCallback<Notice>() {
            @Override
            public void onSuccess(String response, final Notice data) {
                if (data != null && data.getData() != null){
                    if (data.getData().getStatus() == 1){
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showScrollText(data.getData());
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        });
    }
    /**
     * Times are compared in seconds. With start 1000, end 1600 and now 1300, the notice is shown
     * and offsetTime is 300, which later becomes a 300-second countdown for the overlay.
     */
    public void showScrollText(final Notice.DataBean notice){
        long currentTime = System.currentTimeMillis()/1000;
        long offsetTime = notice.getEnd_time()-currentTime;
        // Shown only from start_time up to, but not including, end_time. Types 1 and 3 scroll and
        // type 2 opens a dialog. Other types show nothing.
        if (currentTime >= notice.getStart_time() && currentTime < notice.getEnd_time()){
            if (notice.getType() == 1 || notice.getType() == 3){
                showScorlNotice(notice,offsetTime);
            }else if (notice.getType() == 2){
                final MainDialog dialog = new MainDialog(mActivity);
                dialog.setCancelIsGone(true);
                dialog.setOhterIsGone(true);
                dialog.setTipText(notice.getNotice());
                dialog.setTitleText("公告");
                dialog.setConfimText("查看详情");
                dialog.setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        XCommUtil.startWebViewActivity(mActivity,
                                mActivity.getString(XResourceUtil.getStringId(mActivity,"title_bulletin")),notice.getLink(),SPWebviewActivity.class);
                        dialog.dismiss();
                    }
                });
                dialog.setCancelable(true);
                dialog.show();
            }
        }
    }
    /**
     * Adds the notice as a window overlay at the top of the activity. It is removed by the close
     * button or, if still attached, when the endTime-second countdown ends. For type 3 the text is
     * split on CRLF and every piece, including the last, is followed by spaces.
     */
    void showScorlNotice(final Notice.DataBean notice,long endTime){
        final View view = View.inflate(mActivity, XResourceUtil.getLayoutId(mActivity,"sp_marquee_text_layout"),null);
        MarqueeTextView autoScrollTextView= view.findViewById(XResourceUtil.getId(mActivity, "auto_scroll_text"));
        final LinearLayout gotoWebview = view.findViewById(XResourceUtil.getId(mActivity, "goto_webview"));
        ImageView closeMarquee = view.findViewById(XResourceUtil.getId(mActivity, "close_marquee"));
        //设置跑马灯监听,这里主要是想收到跑马灯结束的回调后让内容控件LinearLayout隐藏，不再碍事
        autoScrollTextView.setMarqueeScrollListener(new MarqueeTextView.MarqueeScrollListener() {
            @Override
            public void onScrollStatus(boolean isOver) {
                //收到跑马灯结束的回调后让内容控件LinearLayout隐藏
                if (!isOver) gotoWebview.setVisibility(View.GONE);
            }
        });
        String content = notice.getNotice();
        if (notice.getType() == 3){
            String[] split = content.split("\\r\\n");

            StringBuilder builder = new StringBuilder();

            if (split.length > 0){
                for (String str : split){
                    builder.append(str+"               ");
                }
            }

            content = builder.toString();
        }

        autoScrollTextView.setText(content);
        // The marquee scrolls five times at speed 80. startScrollShow and run are both called to
        // begin it.
        autoScrollTextView.setCircleTimes(5);
        autoScrollTextView.setSpeed(80);
        autoScrollTextView.startScrollShow();
        autoScrollTextView.run();
        //设置进入webview按钮点击事件
        gotoWebview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strUri = notice.getLink();
                XCommUtil.startWebViewActivity(mActivity,mActivity.getString(XResourceUtil.getStringId(mActivity,"title_bulletin")),strUri,SPWebviewActivity.class);
            }
        });
        //设置退出按钮点击事件
        closeMarquee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接关闭跑马灯
                gotoWebview.setVisibility(View.GONE);
                mManager.removeView(view);
            }
        });
        mManager = (WindowManager) mActivity.getSystemService(mActivity.WINDOW_SERVICE);
        // The overlay spans the width and wraps its height. Not-touch-modal and not-focusable let
        // touches outside it, and key focus, stay with the game window.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.LAST_APPLICATION_WINDOW,WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        mManager.addView(view, params);
        // Counts down endTime seconds in one-second ticks. Only onFinish acts, and the parent
        // check skips removal when the player has already closed the overlay.
        CountDownTimer countDownTimer = new CountDownTimer(endTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                //直接关闭跑马灯
                    gotoWebview.setVisibility(View.GONE);
                    //已被用户关闭时不再移除
                    if (view.getParent() != null) {
                        mManager.removeView(view);
                    }
            }
        };
        countDownTimer.start();
    }

    public int getObtainedStatus() {
        return obtainedStatus;
    }

    public int getNativeStatus() {
        return nativeStatus;
    }

    /**
     * Stores the cp params that paySys requires later, then verifies with the channel referer from
     * init. Calling it before init throws, because GameParams is still null.
     */
    public void verificationLogin(CPParams cpParams, LoginCallback listener) {
        mCpParams = cpParams;
        mMainModel.verificationLogin(mActivity,cpParams,mGameParams.getReferer(), listener);
    }

    public void platformLogin(CPParams cpParams, LoginCallback listener) {
        mCpParams = cpParams;
        mMainModel.platformLogin(mActivity,cpParams,mGameParams.getReferer(), listener);
    }

    /**
     * 下单接口
     */
    public void reqPayOrder(final String money, final String role, final String productId, final String productName, PayCallback callback) {
        reqPayOrder(money,role,productId,productName,null,callback);
    }
    public void channelPayOrder(final String money, final String role, final String productId, final String productName, final String gameOrderId,final String callbackUrl, PayCallback callback){
        channelPayOrder(money,role,productId,productName,gameOrderId,callbackUrl,null,callback);
    }
    public void reqPayOrder(final String money, final String extendInfo, final String productId, final String productName, CPParams cpParams, final PayCallback callback){
        paySys(new PaySysResult() {
            @Override
            public void onResult(int paySys) {
                payStatus = paySys;
                updatePayInfo(money, extendInfo, productId, productName,cpParams,callback);
            }
        });
    }

    public void channelPayOrder(final String money, final String role, final String productId, final String productName, final String gameOrderId, final String callbackUrl, CPParams cpParams, final PayCallback callback){
        paySys(new PaySysResult() {
            @Override
            public void onResult(int status) {
                payStatus = status;
                channelPayInfo(money, role, productId, productName,gameOrderId,callbackUrl,cpParams,callback);
            }
        });
    }

    /**
     * 获取支付方式
     */
    public void paySys(PaySysResult result){
        if (mGameParams == null) {
            ToastUtils.clientToastShort(mActivity, Tips.TIPS_ERR_NOT_INIT);
            throw new RuntimeException("请初始化SDK");
        }else{
            if (mCpParams == null || TextUtils.isEmpty(mCpParams.getCpName())){
                ToastUtils.clientToastShort(mActivity, Tips.TIPS_ERR_NOT_PARAMS);
                return;
            }
        }
        if (TextUtils.isEmpty(mGameParams.get_server()) || "-1".equals(mGameParams.get_server())){
            ToastUtils.clientToastShort(mActivity, Tips.TIPS_ERR_NOT_GAMEPARAMS);
            return;
        }
        mMainModel.paySys(mActivity, result);
    }
    
    public interface PaySysResult{
        void onResult(int paySys);
    }

    /**
     * Needs a logged-in name. Mode 0 sends both the per-order cp params and the stored ones to
     * channel pay. Any other mode calls thirdPay with productName as its event and the role/extend
     * string as its cp order id.
     */
    private void updatePayInfo(String money, String role, String productId, String productName,CPParams cpParams, PayCallback callback) {
        if (!TextUtils.isEmpty(userName)){
            if (payStatus == 0){
                mMainModel.channelPay(mActivity,money,role,productId,productName,cpParams,mCpParams.getCpName(),mCpParams.getCPData(),userName,mGameParams.get_server(),callback);
            }else {
                thirdPay(money,productName,role);
            }
        }else {
            ToastUtils.clientToastLong(mActivity,Tips.TIPS_ERR_PAY_NOT_LOGIN);
        }
    }

    /**
     * Follows the same rules as updatePayInfo but adds the game order id and callback URL to the
     * channel order.
     */
    private void channelPayInfo(String money, String role, String productId, String productName, String gameOrderId, String callbackUrl, CPParams cpParams, PayCallback callback) {
        if (!TextUtils.isEmpty(userName)){
            if (payStatus == 0){
                mMainModel.channelPayOrder(mActivity,money,role,productId,productName,gameOrderId,callbackUrl,cpParams,mCpParams.getCpName(),mCpParams.getCPData(),userName,mGameParams.get_server(),callback);
            }else {
                thirdPay(money,productName,role);
            }
        }else {
            ToastUtils.clientToastLong(mActivity,Tips.TIPS_ERR_PAY_NOT_LOGIN);
        }
    }

    /**
     * 获取开关
     * */
    public void updateLoginSys() {
        String loginSysPath = FileManagerUtils.BASE_FILE_PATH + "/sp_" + mGameParams.getGameId() + "_login_sys.json";
        if (FileManagerUtils.exists(loginSysPath)) {
            String content = FileManagerUtils.readFile(loginSysPath);
            try {
                JSONObject object = new JSONObject(content);
                mLoginSys = object.optInt("status");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新版本
     * */
    public void updataApk(){
        // Asks for version info with the download URL from config. Any exception is printed and
        // swallowed.
        if (mMainModel != null){
            try {
                mMainModel.requestVersionInfo(mActivity,mConfigInfo.getDownload_url());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports online when the stored record is not yet marked offline. It then chooses the offline
     * point, and starts or restarts the per-tick timer unless SDK_CHANNEL is 1 with a login switch
     * of 0. The online report and offline point are set even when the timer is skipped.
     */
    public void startAntiAddiction(){
        //登录用户是否上报上线数据
        try {
            AntiAddiction antiAddiction = CommonUtil.getAntiAddiction(userName);
            if (antiAddiction != null && !antiAddiction.getIs_upoffline()){
                uponline();
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        if (vtreport){
            if (isHoliday == 1){//是节假日
                // nextInt(90) gives 0 to 89, so holiday offlineTime is 90 to 179 minutes, which is
                // 5400 to 10740 seconds. The other branch gives 60 to 89 minutes, 3600 to 5340
                // seconds.
                offlineTime = (new Random().nextInt(90) + 90) * 60;//如果是节假日随机90-180分钟
            }else {//否则 60-90分钟
                offlineTime = (new Random().nextInt(30) + 60) * 60;
            }
            LogUtil.d(Constant.TAG,"spsdk offlinetime=="+offlineTime);
        }

        int sdkChannel = Integer.parseInt(MainSDK.getGameConfig().get("SDK_CHANNEL"));
        if (sdkChannel == 1 && getLoginSys() == 0) return;
        if (mTimer == null) {
            mTimer = new Timer();
        }else{
            timerTask.cancel();
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                timerRun();
            }
        };
        // First tick after one second, then every litmitTimes seconds, which is 3000 ms at the
        // default of 3.
        mTimer.schedule(timerTask,1000, litmitTimes * 1000);
    }
    /**
     * Serves as both the tick period in seconds and the seconds added to the online time on each
     * tick, so the stored total follows wall-clock play time.
     */
    int litmitTimes = 3;
    public Timer mTimer;


    /**
     * Runs on the Timer thread. A missing record is created with one period of time and saved.
     * Otherwise the period is added, the time window and the daily limit are checked, and the
     * record is saved at the end.
     */
    final void timerRun(){
        if (TextUtils.isEmpty(currentDate)) currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        AntiAddiction antiAddiction = getAntiAddiction();
        long realTime = litmitTimes;
        if (antiAddiction != null){
            LogUtil.d("upoffline=="+antiAddiction.getIs_upoffline());
            // The stored record counts only for the current date. On a new date it starts again from
            // zero, so this tick leaves one period, and the tip and offline flags are cleared, so the
            // day's limits start over.
            boolean isSameDate = false;
            //判断时间是否相同
            if (!TextUtils.isEmpty(antiAddiction.getOnline_date()) && currentDate.equals(antiAddiction.getOnline_date())){
                isSameDate = true;
            }else {
                antiAddiction.setOnline_date(currentDate);
                antiAddiction.setOnline_time(0);
                antiAddiction.setIs_tip(false);
                antiAddiction.setIs_upoffline(false);
            }
            // Example: a stored 3597 seconds on the same date becomes 3600, which meets
            // getLimitedTime and triggers the limit branch below.
            realTime = antiAddiction.getOnline_time() + realTime;
            antiAddiction.setOnline_time(realTime);
            strlog = "在线时间: "+realTime+"    在线日期: " + currentDate + "\n" + "    随机时间节点: " + offlineTime +" / " + getLimitedTime() + "\n";
            Log.i(Constant.TAG,"在线时间: "+realTime+"    在线日期: " + currentDate);
            loginVerifyStart = "21:00";
            loginVerifyEnd = "20:00";
            if (getConfigInfo().getAnti_addiction() == 1){

                if (!TextUtils.isEmpty(getConfigInfo().getLogin_verify_start())){
                    loginVerifyStart = getConfigInfo().getLogin_verify_start();
                }
                if (!TextUtils.isEmpty(getConfigInfo().getLogin_verify_end())){
                    loginVerifyEnd = getConfigInfo().getLogin_verify_end();
                }
            }

            // Inside the window reported by TimeUtils, this reports offline once, prompts unless
            // skipped and stops the timer. The early return skips the final save, so this tick's
            // time is stored only if upOffLine saves the record.
            if (TimeUtils.isCurrentInTimeScope(loginVerifyStart, loginVerifyEnd)){
                Log.i(Constant.TAG,"处于时间段:--=="+"内 ");
                if (!antiAddiction.getIs_upoffline()){//是否上报下线数据
                    upOffLine(antiAddiction,true);
                    strlog += "\b已上报下线数据";
                }
                if (!isVerifySkip){
                    verifySkip(antiAddiction);
                }
                cancelTimer();//取消防沉迷
                strlog += "\n处于早8:00--晚上22:00之内时间段外:";
                return;
            }else {
                Log.i(Constant.TAG,"处于早8:00--晚上22:00之内时间段外: ");
                strlog += "\n处于早8:00--晚上22:00之内时间段外:";
            }
            long limitedTime = getLimitedTime();
            // isSameDate keeps the tick that rolls over to a new date from triggering the limit,
            // and is_tip keeps the prompt to once a day. The timer is stopped, but this tick still
            // goes on to the mock check and the save.
            if (isSameDate && realTime >= limitedTime && !antiAddiction.isIs_tip()){
                if (!antiAddiction.getIs_upoffline()){
                    upOffLine(antiAddiction,true);
                }
                if (!isVerifySkip){
                    verifyOnline(antiAddiction,false);
                }
                cancelTimer();//取消防沉迷

            }
            // With vtreport, passing the random offlineTime sends one offline report. After that
            // the record's offline flag stops repeats.
            if (vtreport){//判断是否做过测试,如果过了随机时长就上传下线数据
                if (realTime >= offlineTime){
                    if (!antiAddiction.getIs_upoffline()){
                        upOffLine(antiAddiction,true);
                        strlog += "\b已上报下线数据";
                    }
                }
            }
        }else {
            antiAddiction = new AntiAddiction();
            antiAddiction.setUsername(userName);
            antiAddiction.setOnline_date(currentDate);
            antiAddiction.setOnline_time(realTime);
            antiAddiction.setIs_upoffline(false);
        }
        //保存本次到数据库
        CommonUtil.saveAntiAddiction(antiAddiction);
    }
    /**
     * 上报游戏信息
     * @param upOffLine 是否为下线状态
     * */
    private void upOffLine(AntiAddiction antiAddiction,boolean upOffLine){

        if (antiAddiction != null){
            antiAddiction.setIs_upoffline(upOffLine);
            CommonUtil.saveAntiAddiction(antiAddiction);
        }
        doUpOffline();
    }

    private void uponline(){
        LogUtil.d("upoffline==已上报 上线行为数据了");
        mMainModel.uponline();
    }
    private void doUpOffline(){
        LogUtil.d("upoffline==已上报 下线数据了");
        mMainModel.upoffline();
    }

    /**
     * 不可编辑操作
     * */
    private void verifyOnline(AntiAddiction antiAddiction, Boolean isCancelable){
        int adult_verify_skip = mConfigInfo.getAdult_verify_skip();
        switch (adult_verify_skip){
            case 0:
                if (isRealAuth){
                    showVerifySkip(antiAddiction, adult_verify_skip, true,true,Tips.TIPS_GAME_TIME_ADULT,"确定","", false);
                }else {
                    showVerifySkip(antiAddiction, adult_verify_skip, false,true,String.format(Tips.TIPS_GAME_TIME_REAL_NAME,"1"),"稍后认证","实名认证", false);
                }
                break;
            case 1:
                if (isRealAuth){
                    showVerifySkip(antiAddiction, adult_verify_skip, true,true,Tips.TIPS_GAME_TIME_ADULT,"确定","", true);

                }else {
                    showVerifySkip(antiAddiction, adult_verify_skip, false,true,String.format(Tips.TIPS_GAME_TIME_REAL_NAME,"1"),"稍后认证","实名认证", true);
                }
                break;
            default:
                break;
        }
    }

    //可编辑操作
    private void verifySkip(AntiAddiction antiAddiction){
        int adult_verify_skip = mConfigInfo.getAdult_verify_skip();
        switch (adult_verify_skip){
            case 0:
                showVerifySkip(antiAddiction,adult_verify_skip,true,true,Tips.TIPS_GAME_TIME_ADULT,"确定","", false);
                break;
            case 1:
                showVerifySkip(antiAddiction,adult_verify_skip,true,true,Tips.TIPS_GAME_TIME_ADULT,"确定","", true);
                break;
            default:
                break;
        }
    }

    /**
     * 防沉迷提示弹框
     * */
    private void showVerifySkip(final AntiAddiction antiAddiction, final int adult_verify_skip, final boolean btnOhterIsGone, final boolean btnCancelIsGone, final String tip, final String btnConfimTip, final String btnOhterTip, final boolean isLogout){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialogForceLogout == null){
                    dialogForceLogout = new MainDialog(mActivity);
                }else {
                    if (dialogForceLogout.isShowing()){
                        return;
                    }
                }
                dialogForceLogout.setCancelIsGone(btnCancelIsGone);
                dialogForceLogout.setOhterIsGone(btnOhterIsGone);
                dialogForceLogout.setTitleText("温馨提示");

                dialogForceLogout.setConfimText(btnConfimTip);
                dialogForceLogout.setOtherText(btnOhterTip);

                dialogForceLogout.setTipText(tip);
                dialogForceLogout.setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A non-logout confirm marks the skip, stops the timer, and reports
                        // offline here only when vtreport is off.
                        if (!isLogout){
                            isVerifySkip = true;
                            dialogForceLogout.dismiss();
                            //上报下线数据
                            if (!vtreport){
                                upOffLine(CommonUtil.getAntiAddiction(userName),true);
                            }
                            //关闭防沉迷系统
                            cancelTimer();
                        }else {
                            dialogForceLogout.dismiss();
                            MainController.getInstance().logout();
                        }
                    }
                });
                dialogForceLogout.setOnOhterListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isRealAuth){
                            dialogForceLogout.dismiss();
                            MainController.getInstance().logout();
                        }else {
                            // Certification result 1 closes the prompt. Result 404 leaves it open
                            // when adult_verify_skip is 1, so the player cannot get past it, and
                            // closes it otherwise. Other results keep it open.
                            showCertification(new CertificationCallback() {
                                @Override
                                public void onResult(int action, String data) {
                                    switch (action){
                                        case 1:
                                            ToastUtils.toastLong(mActivity,"认证成功");
                                            dialogForceLogout.dismiss();
                                            break;
                                        case 404:
                                            if (adult_verify_skip == 1){
                                                return;
                                            }else {
                                                dialogForceLogout.dismiss();
                                            }
                                            break;
                                    }
                                }
                            });
                        }

                    }
                });
                // Consumes every key except search, so back cannot close the prompt.
                dialogForceLogout.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return keyCode != KeyEvent.KEYCODE_SEARCH;
                    }
                });
                dialogForceLogout.show();
            }
        });

        antiAddiction.setIs_tip(true);
    }
    /**
     * 获取礼包信息
     * */
    public void getPushOrder() {
        mMainModel.getPushOrders(mActivity);
    }
    /**
     * 获取还有无抵用券
     * */
    public void getIsHadVoucher() {
        mMainModel.getIsHadVoucher(mActivity);
    }


    /**
     * Creates an empty PayOrder on first use, so callers never get null.
     */
    public PayOrder getPayOrder(){
        if (mPayOrder == null)
            mPayOrder = new PayOrder();
        return mPayOrder;
    }

    /**
     * 获取登录状态管理
     * */

    public int getLoginSys(){
        if (MainSDK.isReview){
            return obtainedStatus;
        }else {
            return (obtainedStatus == 0) ? mLoginSys : obtainedStatus;
        }
    }

    /**
     * 在线时长上限，60分钟
     * */
    private long getLimitedTime(){
        return 60 * 60;
    }
}
