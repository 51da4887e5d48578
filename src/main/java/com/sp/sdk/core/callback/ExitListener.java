/*
 * Receives an exit outcome as a code and a message.
 */
package com.sp.sdk.core.callback;

public interface ExitListener {
    void onExit(int code, String msg);
}
