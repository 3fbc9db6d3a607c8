// Stand-in for the TopOn/AnyThink ad SDK (com.anythink): the reason an ad did not load.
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

    public String getFullErrorInfo() {
        return "code[" + code + "], desc[" + desc + "]";
    }

    @Override
    public String toString() {
        return getFullErrorInfo();
    }

    /** The error every load reports: nothing to show, with the reason why. */
    public static AdError noFill(String placementId) {
        return ATSDK.isInited()
                ? new AdError("4001", "No fill for placement " + placementId + ": ads are not served in this build")
                : new AdError("3001", "SDK not initialized: call ATSDK.init first");
    }
}
