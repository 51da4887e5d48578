/*
 * Keeps one floating view in a static instance and adds it to the window manager of the first
 * activity passed in. Later getInstance calls ignore their activity until clean clears the
 * instance. The view is a non-focusable application window, pinned to the left edge at mid-height.
 */
package com.sp.sdk.view;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.sp.sdk.R;

/**
 * 悬浮球: 第一次取用时加到游戏窗口之上, 带红点和红包入口。
 */
public class FloatManager {

    private static FloatManager sInstance;

    private final WindowManager mManager;
    private final View mView;
    private final View mRedPoint;
    private final View mItem;

    public static FloatManager getInstance(Activity activity) {
        if (sInstance == null) {
            sInstance = new FloatManager(activity);
        }
        return sInstance;
    }

    private FloatManager(Activity activity) {
        mView = View.inflate(activity, R.layout.sp_float_layout, null);
        mRedPoint = mView.findViewById(R.id.sp_float_red_point);
        mItem = mView.findViewById(R.id.sp_float_item);
        mManager = (WindowManager) activity.getSystemService(Activity.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        mManager.addView(mView, params);
    }

    /**
     * 显示或隐藏红包入口
     */
    public void showItem(boolean isShow) {
        mItem.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void showRedPoint() {
        mRedPoint.setVisibility(View.VISIBLE);
    }

    public void removeView() {
        // The parent check means removing twice, or after the view has left the window, does not
        // throw.
        if (mView.getParent() != null) {
            mManager.removeView(mView);
        }
    }

    /**
     * 移除悬浮球并释放实例, 下次取用时重新创建
     */
    public void clean() {
        removeView();
        // Clearing the instance makes the next getInstance inflate and attach a fresh view.
        sInstance = null;
    }
}
