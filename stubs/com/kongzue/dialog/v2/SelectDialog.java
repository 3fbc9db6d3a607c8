// Stand-in for Kongzue Dialog v2 (com.kongzue.dialog): the two-button SelectDialog this app shows.
package com.kongzue.dialog.v2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** A confirm/cancel dialog on android.app.AlertDialog, shown as soon as it is built. */
public class SelectDialog {
    private final AlertDialog alertDialog;

    private SelectDialog(AlertDialog alertDialog) {
        this.alertDialog = alertDialog;
    }

    public static SelectDialog show(Context context, String title, String message,
                                    String okButtonCaption, DialogInterface.OnClickListener okListener,
                                    String cancelButtonCaption, DialogInterface.OnClickListener cancelListener) {
        AlertDialog dialog = new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okButtonCaption, okListener)
                .setNegativeButton(cancelButtonCaption, cancelListener)
                .create();
        dialog.show();
        return new SelectDialog(dialog);
    }

    /** Whether back and a touch outside dismiss the dialog. */
    public SelectDialog setCanCancel(boolean canCancel) {
        alertDialog.setCancelable(canCancel);
        alertDialog.setCanceledOnTouchOutside(canCancel);
        return this;
    }
}
