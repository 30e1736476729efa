/*
 * Handles a tap in the phonetic symbol list: appends the symbol at the tapped position to the
 * owner activity's pronunciation field, then dismisses the dialog and clears its arguments.
 */
package cn.norbevio.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import cn.norbevio.R;
import cn.norbevio.adapter.PhoneticAdapter;

final class PronunciationClickListener implements AdapterView.OnItemClickListener {
    final PronunciationDialog dialog;

    PronunciationClickListener(PronunciationDialog pronunciationDialog) {
        dialog = pronunciationDialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EditText editText = (EditText) dialog.getOwnerActivity()
                .findViewById(R.id.pronounciation);
        editText.setFocusable(true);
        // The position indexes PhoneticAdapter.keySymbols directly, so the adapter's rows must
        // follow that array's order.
        String s = PhoneticAdapter.keySymbols[position];
        editText.append(s);
        dialog.dismiss();
        dialog.clearArguments();
    }
}
