/*
 * Builder that creates a DateTimeDialog once in its constructor; create returns that instance and
 * show displays and returns it, without applying anything set through the builder's own setters.
 */
package cn.norbevio.dialog;

import android.app.AlertDialog;
import android.content.Context;

public final class DateTimeDialogBuilder extends AlertDialog.Builder {
    private AlertDialog dialog;

    public DateTimeDialogBuilder(Context context) {
        super(context);
        dialog = new DateTimeDialog(context);
    }

    @Override
    public final AlertDialog create() {
        return dialog;
    }

    @Override
    public final AlertDialog show() {
        dialog.show();
        return dialog;
    }
}
