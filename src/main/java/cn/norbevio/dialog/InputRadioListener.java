/*
 * When the text-field radio becomes checked, unchecks the options radio, enables the name field,
 * disables the spinner and points AddTagDialog.checkedId at the text field.
 */
package cn.norbevio.dialog;

import android.widget.CompoundButton;

import cn.norbevio.R;

/**
 * 选择"输入框"后的事件监听器
 *
 */
final class InputRadioListener implements CompoundButton.OnCheckedChangeListener {
    final AddTagDialog dialog;

    InputRadioListener(AddTagDialog editTagDialog) {
        dialog = editTagDialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            dialog.optionRadio.setEnabled(true);
            // Unchecking the other radio fires its listener with isChecked false, which returns
            // without changes.
            dialog.optionRadio.setChecked(false);

            dialog.nameEdit.setEnabled(true);
            dialog.optionSpinner.setEnabled(false);
            dialog.checkedId = R.id.radio_input;
        }
    }
}
