/*
 * Builder holding a single MoveWordDialog built in its constructor; create and show both return
 * that instance and builder settings are not applied to it.
 */
package cn.norbevio.dialog;

import android.app.AlertDialog;
import android.content.Context;

public final class MoveWordDialogBuilder extends AlertDialog.Builder {
    private AlertDialog dialog;

    public MoveWordDialogBuilder(Context context) {
        super(context);
        dialog = new MoveWordDialog(context);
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
