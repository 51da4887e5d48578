/*
 * Receives the parsed reward-config reply, whatever its status.
 */
package com.sp.sdk.core.callback;

import com.sp.sdk.entity.RepackBean;

public interface RewardCallback {
    void onResult(RepackBean repackBean);
}
