/*
 * Hands out one ResolverDialog made in the constructor; create and show both return that same
 * dialog, so options set through the inherited builder setters never reach it.
 */
package cn.norbevio.dialog;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;

public final class ResolverDialogBuilder extends AlertDialog.Builder {
    private AlertDialog dialog;

    private ResolverDialogBuilder(Context context) {
        super(context);
        dialog = new ResolverDialog(context);
    }

    public ResolverDialogBuilder(Context context,ContentResolver resolver) {
        this(context);
        dialog = new ResolverDialog(context,resolver);
    }



    @Override
    public AlertDialog create() {
        return dialog;
    }

    //
    // 功能函数
    //
    @Override
    public AlertDialog show() {
        dialog.show();
        return dialog;
    }

}
