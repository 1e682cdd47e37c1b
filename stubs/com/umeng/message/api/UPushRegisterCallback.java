// Stand-in for the push library's registration callback (outside code): only what UpushApi uses.
package com.umeng.message.api;

public interface UPushRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
