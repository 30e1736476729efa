package cn.norbevio.dialog;

import android.app.AlertDialog;
import android.content.Context;

public final class PronunciationDialogBuilderHolder extends AlertDialog.Builder {
    private AlertDialog dialog;

    public PronunciationDialogBuilderHolder(Context context) {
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
