// Stand-in for XXPermissions (com.hjq.permissions): the result callback of a permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** Called with the granted permissions; all is true when every requested one is granted. */
    void onGranted(List<String> permissions, boolean all);

    /** Called with the denied permissions; never is true when one can no longer be asked for. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
