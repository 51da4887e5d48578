package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the YLH (GDT) reward-video ad, an ad service not rebuilt here. A pos id loads and
 * caches at once; shown, the ad rewards and closes. An empty pos id errs. Callbacks arrive on the
 * main looper.
 */
public class RewardVideoAD {

    private final String mPosId;
    private final RewardVideoADListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ServerSideVerificationOptions mOptions;
    private boolean mValid = false;

    public RewardVideoAD(Activity activity, String posId, RewardVideoADListener listener, boolean volumeOn) {
        mPosId = posId;
        mListener = listener;
    }

    public void setNegativeFeedbackListener(NegativeFeedbackListener listener) {
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        mOptions = options;
    }

    public void setLoadAdParams(LoadAdParams params) {
    }

    /**
     * Loading here needs no network and succeeds for any non-empty pos id, unlike the real ad SDK,
     * which fetches an ad from its servers.
     */
    public void loadAD() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mPosId)) {
                    mListener.onError(new AdError(4001, "广告位ID为空"));
                    return;
                }
                mValid = true;
                mListener.onADLoad();
                mListener.onVideoCached();
            }
        });
    }

    public boolean isValid() {
        return mValid;
    }

    /**
     * 一次加载只能展示一次
     */
    public void showAD() {
        // No video is played in this stub: every callback, reward included, fires at once, while
        // the real ad calls back as its video plays.
        mValid = false;
        Map<String, Object> map = new HashMap<>();
        if (mOptions != null) {
            map.put("custom_data", mOptions.customData);
            map.put("user_id", mOptions.userId);
        }
        mListener.onADShow();
        mListener.onADExpose();
        mListener.onReward(map);
        mListener.onVideoComplete();
        mListener.onADClose();
    }
}
