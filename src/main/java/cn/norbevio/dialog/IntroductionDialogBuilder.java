/*
 * Builder holding a single IntroductionDialog built in its constructor; create and show both
 * return that instance and builder settings are not applied to it.
 */
package cn.norbevio.dialog;

import android.app.AlertDialog;
import android.content.Context;

public final class IntroductionDialogBuilder extends AlertDialog.Builder {
    private AlertDialog dialog;

    public IntroductionDialogBuilder(Context context) {
        super(context);
        dialog = new IntroductionDialog(context);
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
