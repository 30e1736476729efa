/*
 * Builder that constructs one AddTagDialog up front and hands back that same instance from create
 * and show, so options set through the builder's own setters are not applied to it.
 */
package cn.norbevio.dialog;

import android.app.AlertDialog;
import android.content.Context;

public final class AddTagDialogBuilder extends AlertDialog.Builder {
    private AlertDialog dialog;

    public AddTagDialogBuilder(Context context) {
        super(context);
        dialog = new AddTagDialog(context);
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
