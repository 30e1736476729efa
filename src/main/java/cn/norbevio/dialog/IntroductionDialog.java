/*
 * Shows a fixed introduction text from resources with only an OK button; since onConfirm is empty,
 * pressing OK just dismisses through BaseDialog.onClick.
 */
package cn.norbevio.dialog;

import android.content.Context;

import cn.norbevio.R;

public final class IntroductionDialog extends BaseDialog {

    protected IntroductionDialog(Context context) {
        super(context);
    }

    @Override
    protected final void init() {
        setIcon(android.R.drawable.ic_dialog_alert);
        setTitle(R.string.dialog_introduction_title);
        setMessage(context.getResources().getString(R.string.introduction));
    }

    @Override
    public final void onConfirm() {
    }

    @Override
    protected final void addButtons() {
        setButton(BUTTON_POSITIVE, context.getResources().getString(R.string.dialog_button_ok), this);
    }
}
