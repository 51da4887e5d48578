/*
 * An account-and-password login dialog. After local checks it posts the credentials and game id to
 * the login URL and gets back a parsed LoginResult. On status 0 it stores the user name in
 * MasterAPI and under the preference key LAST_LOGIN_USERNAME, calls the game's login callback with
 * code 1, and then closes. Any other reply leaves the dialog open.
 */
package com.sp.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.sp.sdk.R;
import com.sp.sdk.core.MainSDK;
import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.entity.LoginResult;
import com.sp.sdk.http.OKHttpCallback;
import com.sp.sdk.http.OkHttp;
import com.sp.sdk.http.OkHttpParams;
import com.sp.sdk.logic.Constant;
import com.sp.sdk.logic.Tips;
import com.sp.sdk.utils.ToastUtils;
import com.sp.sdk.utils.XPreferenceUtil;

/**
 * 原生登录框: 账号密码登录, 成功后回调游戏的登录监听。
 */
public class SPLogin extends Dialog {

    private final Activity mActivity;
    private EditText mAccount;
    private EditText mPassword;

    public SPLogin(Activity activity) {
        super(activity);
        mActivity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sp_login_dialog);
        mAccount = findViewById(R.id.sp_login_account);
        mPassword = findViewById(R.id.sp_login_password);
        findViewById(R.id.sp_login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        String username = mAccount.getText().toString().trim();
        // Unlike the account, the password is not trimmed, so any spaces in it are sent as typed.
        String password = mPassword.getText().toString();
        if (TextUtils.isEmpty(username)) {
            ToastUtils.toastShort(mActivity, Tips.TIPS_ERR_NOT_USERNAME);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.toastShort(mActivity, Tips.TIPS_ERR_NOT_PSD);
            return;
        }
        OkHttpParams params = new OkHttpParams();
        params.put("username", username);
        params.put("password", password);
        params.put("game_id", MainSDK.getGameConfig().get("GAME_ID"));
        OkHttp.getInstance(mActivity).post(Constant.USER_LOGIN_URL, params, true, new OKHttpCallback<LoginResult>() {
            @Override
            public void onSuccess(String response, LoginResult result) {
                // A null result counts as a failure, and the raw response text is toasted in place
                // of a message.
                if (result != null && result.getStatus() == 0) {
                    // The user name comes from the server's reply, not the typed text. MasterAPI
                    // and the saved preference both hold what the server returned.
                    MasterAPI.getInstance().setUserName(result.getUsername());
                    XPreferenceUtil.savePreference(mActivity, "LAST_LOGIN_USERNAME", result.getUsername());
                    if (MasterAPI.getInstance().getLoginCallback() != null) {
                        MasterAPI.getInstance().getLoginCallback().onSuccess(1, result);
                    }
                    // dismiss comes after the callback, so the game is told about the login before
                    // the dialog closes.
                    dismiss();
                } else {
                    ToastUtils.toastShort(mActivity, result != null ? result.getMsg() : response);
                }
            }

            @Override
            public void onFailure(Exception e) {
                // A network error only shows a toast; the dialog stays open.
                ToastUtils.toastShort(mActivity, e.getMessage());
            }
        });
    }
}
