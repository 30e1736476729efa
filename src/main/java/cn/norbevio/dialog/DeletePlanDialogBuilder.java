/*
 * Builder holding a single DeletePlanDialog built in its constructor; create and show both return
 * that instance and builder settings are not applied to it.
 */
package cn.norbevio.dialog;

import android.app.AlertDialog;
import android.content.Context;

public final class DeletePlanDialogBuilder extends AlertDialog.Builder {
    private AlertDialog dialog;

    public DeletePlanDialogBuilder(Context context) {
        super(context);
        dialog = new DeletePlanDialog(context);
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
