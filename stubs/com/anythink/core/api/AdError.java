// Stand-in for the TopOn/AnyThink ad SDK (com.anythink): the reason an ad did not load.
package com.anythink.core.api;

public class AdError {
    private final String desc;

    private AdError(String desc) {
        this.desc = desc;
    }

    public String getFullErrorInfo() {
        return "desc[" + desc + "]";
    }

    /** The error every load reports: nothing to show. */
    public static AdError noFill(String placementId) {
        return new AdError("No fill for placement " + placementId + ": ads are not served in this build");
    }
}
