/*
 * Base for the package's alert dialogs: the constructor stores the context and its content
 * resolver, then calls init for subclass setup and addButtons for the default OK and Cancel
 * buttons. Callers pass data with setArguments before showing. Each button click goes to onClick,
 * which runs onConfirm only for the positive button, then dismisses and clears the arguments.
 */
package cn.norbevio.dialog;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;

import cn.norbevio.R;

public class BaseDialog extends AlertDialog implements DialogInterface.OnClickListener {
    protected Context context;
    protected ContentResolver resolver;
    private Object[] arguments;

    protected BaseDialog(Context context) {
        super(context);
        this.context = context;
        this.resolver = context.getContentResolver();
        // init and addButtons run inside the super constructor, before subclass field
        // initializers, so a subclass field assigned in init must have no initializer or it will
        // be overwritten.
        this.init();
        this.addButtons();
    }

    protected void init() {
    }

    public final void setArguments(final Object... arguments) {
        // Copies the references into a new array, so later changes to a caller's array do not
        // alter the stored arguments.
        this.arguments = new Object[arguments.length];
        System.arraycopy(arguments, 0, this.arguments, 0, arguments.length);
    }

    public void onConfirm() {
    }

    protected void addButtons() {
        setButton(BUTTON_POSITIVE, context.getResources().getString(R.string.dialog_button_ok), this);
        setButton(BUTTON_NEGATIVE, context.getResources().getString(R.string.dialog_button_cancel), this);
    }

    public final Object[] getArguments() {
        return arguments;
    }

    public final void clearArguments() {
        arguments = null;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                onConfirm();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                break;
        }

        dialog.dismiss();
        arguments = null;
    }

}
