// Stand-in for the ad SDK's error object (outside code).
package com.anythink.core.api;

public class AdError {
    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    /** Returns the error as text (the callers log it). */
    public String printStackTrace() {
        return "code[" + code + "] desc[" + desc + "]";
    }
}
