package com.qq.e.comm.listeners;

/**
 * Stand-in for the YLH (GDT) complaint listener, an ad service not rebuilt here.
 */
public interface NegativeFeedbackListener {
    void onComplainSuccess();
}
