/*
 * Builds a titleless dialog from one layout and keeps references to its two text views and three
 * buttons. Callers can set texts, hide buttons and attach click handlers before calling show.
 */
package com.sp.sdk.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.sp.sdk.R;

/**
 * 通用提示框: 标题、提示和确定/其他/取消三个按钮。
 */
public class MainDialog extends Dialog {

    private TextView mTitle;
    private TextView mTip;
    private Button mConfirm;
    private Button mOther;
    private Button mCancel;

    public MainDialog(Context context) {
        super(context);
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sp_main_dialog);
        // These lookups follow setContentView, so every setter works as soon as the constructor
        // returns.
        mTitle = findViewById(R.id.sp_dialog_title);
        mTip = findViewById(R.id.sp_dialog_tip);
        mConfirm = findViewById(R.id.sp_dialog_confirm);
        mOther = findViewById(R.id.sp_dialog_other);
        mCancel = findViewById(R.id.sp_dialog_cancel);
    }

    public void setTitleText(String text) {
        mTitle.setText(text);
    }

    public void setTipText(String text) {
        mTip.setText(text);
    }

    public void setConfimText(String text) {
        mConfirm.setText(text);
    }

    public void setOtherText(String text) {
        mOther.setText(text);
    }

    public void setCancelText(String text) {
        mCancel.setText(text);
    }

    /**
     * GONE also frees the button's space in the layout, unlike INVISIBLE.
     */
    public void setCancelIsGone(boolean isGone) {
        mCancel.setVisibility(isGone ? View.GONE : View.VISIBLE);
    }

    public void setOhterIsGone(boolean isGone) {
        mOther.setVisibility(isGone ? View.GONE : View.VISIBLE);
    }

    /**
     * Clicks do not dismiss the dialog, so the listener must call dismiss itself.
     */
    public void setOnConfirmListener(View.OnClickListener listener) {
        mConfirm.setOnClickListener(listener);
    }

    public void setOnOhterListener(View.OnClickListener listener) {
        mOther.setOnClickListener(listener);
    }

    /**
     * This overloads Dialog's own setOnCancelListener by parameter type and only sets the cancel
     * button's click handler.
     */
    public void setOnCancelListener(View.OnClickListener listener) {
        mCancel.setOnClickListener(listener);
    }
}
