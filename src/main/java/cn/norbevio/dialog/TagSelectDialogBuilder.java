/*
 * Builder holding a single TagSelectDialog built in its constructor; create and show both return
 * that instance and builder settings are not applied to it.
 */
package cn.norbevio.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 选择词义标签
 */

public final class TagSelectDialogBuilder extends AlertDialog.Builder {
    private AlertDialog dialog;

    public TagSelectDialogBuilder(Context context) {
        super(context);
        dialog = new TagSelectDialog(context);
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
