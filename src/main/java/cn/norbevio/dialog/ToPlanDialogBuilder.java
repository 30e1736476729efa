/*
 * Creates a ToPlanDialog up front; create and show both return that one instance and ignore any
 * options set on the builder.
 */
package cn.norbevio.dialog;

import android.app.AlertDialog;
import android.content.Context;

public final class ToPlanDialogBuilder extends AlertDialog.Builder {

    private AlertDialog dialog;

    public ToPlanDialogBuilder(Context context) {
        super(context);
        dialog = new ToPlanDialog(context);
    }

    @Override
    public AlertDialog create() {
        return dialog;
    }

    @Override
    public AlertDialog show() {
        dialog.show();
        return dialog;
    }

}
