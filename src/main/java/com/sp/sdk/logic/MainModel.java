/*
 * Builds each server call from a common set of form fields taken from MasterAPI and sends it
 * through the shared OkHttp client. The reply becomes MasterAPI state, a dialog, a toast or a
 * caller callback. Most simple requests go through post, which parses the body as JSON, logs and
 * stops on a non-zero status or any error, and otherwise hands the object to a DataCallback.
 * Requests whose callers need failures or typed replies give OkHttp their own OKHttpCallback
 * instead. Every reply arrives on the main thread, so handlers may touch views and start
 * activities.
 */
package com.sp.sdk.logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.gson.Gson;
import com.sp.sdk.activity.MainDialog;
import com.sp.sdk.activity.SPWebviewActivity;
import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.core.callback.ADConfigCallback;
import com.sp.sdk.core.callback.CertificationInfoCallback;
import com.sp.sdk.core.callback.LoginCallback;
import com.sp.sdk.core.callback.PayCallback;
import com.sp.sdk.core.callback.RewardCallback;
import com.sp.sdk.core.callback.SPCallback;
import com.sp.sdk.entity.AdvertiseConfig;
import com.sp.sdk.entity.CPParams;
import com.sp.sdk.entity.ConfigInfo;
import com.sp.sdk.entity.GameData;
import com.sp.sdk.entity.LoginResult;
import com.sp.sdk.entity.Notice;
import com.sp.sdk.entity.PayOrder;
import com.sp.sdk.entity.RepackBean;
import com.sp.sdk.http.OKHttpCallback;
import com.sp.sdk.http.OkHttp;
import com.sp.sdk.http.OkHttpParams;
import com.sp.sdk.utils.FileManagerUtils;
import com.sp.sdk.utils.LogUtil;
import com.sp.sdk.utils.SDKManagerUtils;
import com.sp.sdk.utils.ToastUtils;
import com.sp.sdk.utils.XCommUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 的服务器请求: 每个请求带上 MasterAPI 的游戏 id、渠道和用户, 应答交给 MasterAPI 或回调
 */
public class MainModel {

    /**
     * One Gson instance, reused to serialize GameData and CPParams and to parse reply objects.
     */
    private final Gson mGson = new Gson();

    /**
     * Base fields for every request: game_id and channel from the game params, plus the current
     * username. Putting the same key again replaces its value but keeps its place in the form
     * order.
     */
    private OkHttpParams params() {
        MasterAPI api = MasterAPI.getInstance();
        OkHttpParams params = new OkHttpParams();
        params.put("game_id", api.getGameParams().getGameId());
        params.put("channel", api.getGameParams().getReferer());
        params.put("username", api.getUserName());
        return params;
    }

    /**
     * Adds the role data as a JSON string under game_data, using GameData's field names as keys.
     */
    private OkHttpParams params(GameData gameData) {
        OkHttpParams params = params();
        params.put("game_data", mGson.toJson(gameData));
        return params;
    }

    /**
     * 应答的 JSON, 交给 onData; status 不为 0 时只记日志
     */
    private void post(Context context, final String url, OkHttpParams params, final DataCallback onData) {
        OkHttp.getInstance(context).post(url, params, false, new OKHttpCallback() {
            @Override
            public void onSuccess(String response, Object obj) {
                try {
                    JSONObject json = new JSONObject(response);
                    // optInt gives 0 for a missing or non-numeric status, so a reply without
                    // status counts as success. A reply of {"status":3,"msg":"x"} only logs the
                    // URL and x.
                    if (json.optInt("status") != 0) {
                        LogUtil.e(Constant.TAG, url + ": " + json.optString("msg"));
                    } else if (onData != null) {
                        onData.onData(json);
                    }
                } catch (Exception e) {
                    // Bad JSON and anything onData throws end here, so callers of post get no
                    // callback on error or network failure.
                    LogUtil.e(Constant.TAG, url + ": " + e);
                }
            }

            @Override
            public void onFailure(Exception e) {
                LogUtil.e(Constant.TAG, url + ": " + e);
            }
        });
    }

    /**
     * Lets handlers throw, so they can use getJSONObject and put without catching; post logs
     * whatever they throw.
     */
    private interface DataCallback {
        void onData(JSONObject json) throws Exception;
    }

    /**
     * Needs a data object in the reply; without it getJSONObject throws and nothing below runs,
     * including the callback.
     */
    public void requestConfig(final Context context, final SPCallback<ConfigInfo> callback) {
        post(context, Constant.CONFIG_URL, params(), new DataCallback() {
            @Override
            public void onData(JSONObject json) throws Exception {
                JSONObject data = json.getJSONObject("data");
                MasterAPI api = MasterAPI.getInstance();
                ConfigInfo configInfo = mGson.fromJson(data.toString(), ConfigInfo.class);
                // Stored before the flags and the callback, so the callback sees the new config.
                api.setConfigInfo(configInfo);
                // 不支持 WebView 时 init 已强制使用原生登录
                if (api.isSupportH5()) {
                    // Keeps the current nativeStatus when the key is absent, unlike the fields
                    // below, which fall back to 0 or an empty string.
                    api.nativeStatus = data.optInt("native_status", api.nativeStatus);
                }
                api.obtainedStatus = data.optInt("obtained_status");
                api.setIsHoliday(data.optInt("is_holiday"));
                api.setCurrentDate(data.optString("current_date"));
                // 登录开关缓存到文件, 下次 init 时 updateLoginSys 读取
                String loginSysPath = FileManagerUtils.BASE_FILE_PATH + "/sp_" + api.getGameParams().getGameId() + "_login_sys.json";
                FileManagerUtils.writeFile(loginSysPath, new JSONObject().put("status", data.optInt("login_sys")).toString());
                if (callback != null) {
                    // Always code 1, reached only after the file write succeeds.
                    callback.onSuccess(1, configInfo);
                }
            }
        });
    }

    /**
     * callback is called without a null check, so it must be non-null. It gets the same data text
     * that was parsed into AdvertiseConfig.
     */
    public void getADConfig(Context context, final ADConfigCallback callback) {
        post(context, Constant.AD_CONFIG_URL, params(), new DataCallback() {
            @Override
            public void onData(JSONObject json) throws Exception {
                String data = json.getJSONObject("data").toString();
                MasterAPI.getInstance().setAdvertiseConfig(mGson.fromJson(data, AdvertiseConfig.class));
                callback.onResult(data);
            }
        });
    }

    /**
     * The given username replaces the one params() took from MasterAPI; the reply gets only post's
     * logging.
     */
    public void validUser(Context context, String username, int sdkLoginType) {
        OkHttpParams params = params();
        params.put("username", username);
        params.put("login_type", sdkLoginType);
        post(context, Constant.VALID_USER_URL, params, null);
    }

    /**
     * Fire-and-forget report, like enterdata and enterLevel; errors are only logged.
     */
    public void enterRole(Context context, GameData gameData) {
        post(context, Constant.ENTER_ROLE_URL, params(gameData), null);
    }

    public void enterdata(Context context, GameData gameData, String userName) {
        OkHttpParams params = params(gameData);
        params.put("username", userName);
        post(context, Constant.ENTER_DATA_URL, params, null);
    }

    public void enterLevel(Context context, GameData gameData) {
        post(context, Constant.ENTER_LEVEL_URL, params(gameData), null);
    }

    /**
     * Has no context parameter, so MasterAPI's current activity is passed instead, as in
     * upoffline.
     */
    public void uponline() {
        post(MasterAPI.getInstance().getActivity(), Constant.UPONLINE_URL, params(), null);
    }

    public void upoffline() {
        post(MasterAPI.getInstance().getActivity(), Constant.UPOFFLINE_URL, params(), null);
    }

    public void rewardConfig(Context context, GameData gameData, final RewardCallback callback) {
        // Declares RepackBean as the type argument, so OkHttp parses the reply into it before this
        // runs.
        OkHttp.getInstance(context).post(Constant.REWARD_CONFIG_URL, params(gameData), false, new OKHttpCallback<RepackBean>() {
            @Override
            public void onSuccess(String response, RepackBean repackBean) {
                // Only a status 0 reply replaces MasterAPI's repack data. The callback still gets
                // every parsed reply and must check status itself.
                if (repackBean.getStatus() == 0) {
                    MasterAPI.getInstance().setRepackData(repackBean.getData());
                }
                callback.onResult(repackBean);
            }

            @Override
            public void onFailure(Exception e) {
                // A failure is only logged, and the callback is not called.
                LogUtil.e(Constant.TAG, "rewardConfig: " + e);
            }
        });
    }

    /**
     * Same request without a money field.
     */
    public void getCertificationInfo(CertificationInfoCallback callback) {
        getCertificationInfo(null, callback);
    }

    /**
     * money 为本次要付的金额, 查询实名信息时没有
     */
    public void getCertificationInfo(String money, final CertificationInfoCallback callback) {
        OkHttpParams params = params();
        // When money is null the key is left out entirely, instead of being sent as the empty
        // string put would give.
        if (money != null) {
            params.put("money", money);
        }
        post(MasterAPI.getInstance().getActivity(), Constant.CERTIFICATION_INFO_URL, params, new DataCallback() {
            @Override
            public void onData(JSONObject json) {
                // Missing keys give 0, 0 and an empty message; code 0 is outside the 9 to 12 range
                // listed for the callback.
                callback.onResult(json.optInt("code"), json.optInt("age"), json.optString("msg"));
            }
        });
    }

    /**
     * 下单后在 SPWebviewActivity 打开支付页
     */
    public void thirdPay(final Activity activity, GameData gameData, String userName, String money, String event, String cpOrderId) {
        OkHttpParams params = params(gameData);
        params.put("username", userName);
        params.put("money", money);
        params.put("event", event);
        params.put("cp_order_id", cpOrderId);
        // Posts directly instead of through post, so the user sees failures as toasts instead of
        // only the log.
        OkHttp.getInstance(activity).post(Constant.THIRD_PAY_URL, params, true, new OKHttpCallback() {
            @Override
            public void onSuccess(String response, Object obj) {
                try {
                    JSONObject json = new JSONObject(response);
                    // Here too a missing status reads as 0 and the pay_url lookup runs; a missing
                    // data or pay_url throws and lands in the catch.
                    if (json.optInt("status") == 0) {
                        String payUrl = json.getJSONObject("data").getString("pay_url");
                        XCommUtil.startWebViewActivity(activity, "支付", payUrl, SPWebviewActivity.class);
                    } else {
                        ToastUtils.toastLong(activity, Tips.TIPS_ERR_PAY + json.optString("msg"));
                    }
                } catch (Exception e) {
                    ToastUtils.toastLong(activity, Tips.TIPS_ERR_PAY_JSONERROR);
                }
            }

            @Override
            public void onFailure(Exception e) {
                ToastUtils.toastLong(activity, Tips.TIPS_ERR_PAY + e.getMessage());
            }
        });
    }

    /**
     * result gets pay_sys, or 0 when the key is absent; it is not called on error.
     */
    public void paySys(Context context, final MasterAPI.PaySysResult result) {
        post(context, Constant.PAY_SYS_URL, params(), new DataCallback() {
            @Override
            public void onData(JSONObject json) {
                result.onResult(json.optInt("pay_sys"));
            }
        });
    }

    /**
     * Same fields as channelPayOrder minus game_order_id and callback_url; both go through order.
     */
    public void channelPay(Context context, String money, String role, String productId, String productName, CPParams cpParams,
            String cpName, String cpData, String userName, String server, PayCallback callback) {
        order(context, Constant.CHANNEL_PAY_URL, orderParams(money, role, productId, productName, cpParams, cpName, cpData, userName, server), callback);
    }

    public void channelPayOrder(Context context, String money, String role, String productId, String productName, String gameOrderId,
            String callbackUrl, CPParams cpParams, String cpName, String cpData, String userName, String server, PayCallback callback) {
        OkHttpParams params = orderParams(money, role, productId, productName, cpParams, cpName, cpData, userName, server);
        params.put("game_order_id", gameOrderId);
        params.put("callback_url", callbackUrl);
        order(context, Constant.CHANNEL_PAY_ORDER_URL, params, callback);
    }

    /**
     * Shared order fields. username is replaced with userName, and a null cpParams is sent as an
     * empty string instead of JSON.
     */
    private OkHttpParams orderParams(String money, String role, String productId, String productName, CPParams cpParams,
            String cpName, String cpData, String userName, String server) {
        OkHttpParams params = params();
        params.put("money", money);
        params.put("role", role);
        params.put("product_id", productId);
        params.put("product_name", productName);
        params.put("cp_params", cpParams == null ? "" : mGson.toJson(cpParams));
        params.put("cp_name", cpName);
        params.put("cp_data", cpData);
        params.put("username", userName);
        params.put("server", server);
        return params;
    }

    /**
     * Each request ends in one callback call: the parsed status with the raw reply text, or -1.
     */
    private void order(Context context, String url, OkHttpParams params, final PayCallback callback) {
        OkHttp.getInstance(context).post(url, params, true, new OKHttpCallback() {
            @Override
            public void onSuccess(String response, Object obj) {
                int status;
                try {
                    // A non-JSON body gives -1, while JSON without status gives 0, so {} reports 0
                    // with "{}" as the order.
                    status = new JSONObject(response).optInt("status");
                } catch (JSONException e) {
                    status = -1;
                }
                callback.onResult(status, response);
            }

            @Override
            public void onFailure(Exception e) {
                // -1 with the exception text, which may be null; for a non-2xx reply it reads like
                // HTTP 502.
                callback.onResult(-1, e.getMessage());
            }
        });
    }

    /**
     * game_id is replaced with the passed gameId, and the caller's typed callback goes straight to
     * OkHttp, so it must handle failures itself.
     */
    public void gameAnnouncement(Context context, String gameId, int type, OKHttpCallback<Notice> callback) {
        OkHttpParams params = params();
        params.put("game_id", gameId);
        params.put("type", type);
        OkHttp.getInstance(context).post(Constant.NOTICE_URL, params, false, callback);
    }

    /**
     * Same flow as platformLogin; only the endpoint differs.
     */
    public void verificationLogin(Context context, CPParams cpParams, String referer, LoginCallback listener) {
        cpLogin(context, Constant.VERIFICATION_LOGIN_URL, cpParams, referer, listener);
    }

    public void platformLogin(Context context, CPParams cpParams, String referer, LoginCallback listener) {
        cpLogin(context, Constant.PLATFORM_LOGIN_URL, cpParams, referer, listener);
    }

    /**
     * cpParams must be non-null: its name and data go as cp_name and cp_data, and channel is
     * replaced with referer.
     */
    private void cpLogin(Context context, String url, CPParams cpParams, String referer, final LoginCallback listener) {
        OkHttpParams params = params();
        params.put("cp_name", cpParams.getCpName());
        params.put("cp_data", cpParams.getCPData());
        params.put("channel", referer);
        OkHttp.getInstance(context).post(url, params, false, new OKHttpCallback<LoginResult>() {
            @Override
            public void onSuccess(String response, LoginResult result) {
                // Status comes from the Gson-parsed body, so a body with no status gives 0.
                listener.onResult(result.getStatus(), result);
            }

            @Override
            public void onFailure(Exception e) {
                // Failures, including non-2xx replies and parse errors, become a LoginResult with
                // status -1 and the exception message, so the listener is called either way.
                LoginResult result = new LoginResult();
                result.setStatus(-1);
                result.setMsg(e.getMessage());
                listener.onResult(-1, result);
            }
        });
    }

    /**
     * 服务器上的版本比本应用新时, 提示打开下载地址
     */
    public void requestVersionInfo(final Activity activity, final String downloadUrl) {
        // The local version code is read once, before the request, and compared when the reply
        // arrives.
        final int versionCode = SDKManagerUtils.getVersionCode(activity);
        OkHttpParams params = params();
        params.put("version_code", versionCode);
        post(activity, Constant.VERSION_URL, params, new DataCallback() {
            @Override
            public void onData(JSONObject json) {
                // With a local version of 12, a server value of 13 shows the dialog, while 12, or
                // a missing key read as 0, returns silently.
                if (json.optInt("version_code") <= versionCode) {
                    return;
                }
                final MainDialog dialog = new MainDialog(activity);
                // Only confirm and other stay visible: confirm dismisses and then opens
                // downloadUrl with ACTION_VIEW, and other just dismisses.
                dialog.setCancelIsGone(true);
                dialog.setTitleText("版本更新");
                dialog.setTipText(json.optString("msg"));
                dialog.setConfimText("立即更新");
                dialog.setOtherText("稍后再说");
                dialog.setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
                    }
                });
                dialog.setOnOhterListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    public void getPushOrders(Context context) {
        post(context, Constant.PUSH_ORDER_URL, params(), new DataCallback() {
            @Override
            public void onData(JSONObject json) {
                // A missing data key parses "{}", giving an empty PayOrder instead of null; an
                // object value is read as its JSON text.
                MasterAPI.getInstance().setPayOrder(mGson.fromJson(json.optString("data", "{}"), PayOrder.class));
            }
        });
    }

    public void getIsHadVoucher(Context context) {
        post(context, Constant.VOUCHER_URL, params(), new DataCallback() {
            @Override
            public void onData(JSONObject json) {
                // An absent key sets false.
                MasterAPI.getInstance().isHasVoucher = json.optBoolean("has_voucher");
            }
        });
    }
}
