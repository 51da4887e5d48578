/*
 * A real-name verification dialog. The user's name and ID number are posted to the certification
 * URL, along with the logged-in user name and the game id. A status of 0 in the JSON reply marks
 * the dialog certified, closes it and reports code 1 with the server's message. Any other way of
 * closing reports 404. isCertified is set before dismiss so the dismiss listener stays quiet. The
 * callback must be set before the dialog closes, or neither result reaches anyone.
 */
package com.sp.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.sp.sdk.R;
import com.sp.sdk.core.MainSDK;
import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.core.callback.CertificationCallback;
import com.sp.sdk.http.OKHttpCallback;
import com.sp.sdk.http.OkHttp;
import com.sp.sdk.http.OkHttpParams;
import com.sp.sdk.logic.Constant;
import com.sp.sdk.logic.Tips;
import com.sp.sdk.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 实名认证框: 认证成功回调1, 未认证就关闭回调404。
 */
public class AccSecurityDialog extends Dialog {

    private final Activity mActivity;
    private EditText mName;
    private EditText mIdCard;
    private CertificationCallback mCallback;
    /**
     * Set only on a successful reply. It tells the dismiss listener not to report a cancel.
     */
    private boolean isCertified = false;

    public AccSecurityDialog(Activity activity) {
        super(activity);
        mActivity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sp_acc_security_dialog);
        mName = findViewById(R.id.sp_cert_name);
        mIdCard = findViewById(R.id.sp_cert_idcard);
        findViewById(R.id.sp_cert_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                certify();
            }
        });
        findViewById(R.id.sp_cert_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 关闭按钮、返回键都走这里
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Every dismiss without success reports 404, including a close after a failed
                // request. A null callback skips the report.
                if (!isCertified && mCallback != null) {
                    mCallback.onResult(404, "取消认证");
                }
            }
        });
    }

    public void setCertificationCallback(CertificationCallback callback) {
        mCallback = callback;
    }

    private void certify() {
        String name = mName.getText().toString().trim();
        String idCard = mIdCard.getText().toString().trim();
        // A blank field shows a tip and sends nothing. The ID number's format is not checked here.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.toastShort(mActivity, Tips.TIPS_ERR_NOT_NAME);
            return;
        }
        if (TextUtils.isEmpty(idCard)) {
            ToastUtils.toastShort(mActivity, Tips.TIPS_ERR_NOT_IDCARD);
            return;
        }
        OkHttpParams params = new OkHttpParams();
        params.put("username", MasterAPI.getInstance().getUserName());
        params.put("real_name", name);
        params.put("id_card", idCard);
        params.put("game_id", MainSDK.getGameConfig().get("GAME_ID"));
        OkHttp.getInstance(mActivity).post(Constant.CERTIFICATION_URL, params, true, new OKHttpCallback() {
            @Override
            public void onSuccess(String response, Object obj) {
                try {
                    JSONObject result = new JSONObject(response);
                    // A missing status reads as -1, so only an explicit 0 counts as success.
                    // Otherwise the server's msg is shown and the dialog stays open for another
                    // try.
                    if (result.optInt("status", -1) == 0) {
                        isCertified = true;
                        dismiss();
                        if (mCallback != null) mCallback.onResult(1, result.optString("msg"));
                    } else {
                        ToastUtils.toastShort(mActivity, result.optString("msg"));
                    }
                } catch (Exception e) {
                    // A reply that cannot be parsed as JSON shows the exception message as a
                    // toast.
                    ToastUtils.toastShort(mActivity, e.getMessage());
                }
            }

            @Override
            public void onFailure(Exception e) {
                ToastUtils.toastShort(mActivity, e.getMessage());
            }
        });
    }
}
