/*
 * Creates a TagExportDialog up front; create and show both return that one instance and ignore any
 * options set on the builder.
 */
package cn.norbevio.dialog;

import android.app.AlertDialog;
import android.content.Context;

public final class TagExportDialogBuilder extends AlertDialog.Builder {

    private AlertDialog dialog;

    public TagExportDialogBuilder(Context context) {
        super(context);
        dialog = new TagExportDialog(context);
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
