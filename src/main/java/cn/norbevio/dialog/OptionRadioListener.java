/*
 * Mirror of the text-field listener: when the options radio becomes checked, it unchecks the
 * text-field radio, enables the spinner, disables the name field and sets AddTagDialog.checkedId
 * to the options choice.
 */
package cn.norbevio.dialog;

import android.widget.CompoundButton;

import cn.norbevio.R;

final class OptionRadioListener implements CompoundButton.OnCheckedChangeListener {
    final AddTagDialog dialog;

    OptionRadioListener(AddTagDialog editTagDialog) {
        dialog = editTagDialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            dialog.inputRadio.setEnabled(true);
            dialog.inputRadio.setChecked(false);

            dialog.optionSpinner.setEnabled(true);
            dialog.nameEdit.setEnabled(false);

            dialog.checkedId = R.id.radio_options;
        }
    }
}
