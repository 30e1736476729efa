/*
 * Presents PhoneticAdapter's symbols in a plain list with no buttons; choosing a symbol is handled
 * entirely by PronunciationClickListener, which writes into the owner activity's field.
 */
package cn.norbevio.dialog;

import android.content.Context;
import android.graphics.Color;
import android.widget.ListView;

import cn.norbevio.R;
import cn.norbevio.adapter.PhoneticAdapter;

public final class PronunciationDialog extends BaseDialog {

    protected PronunciationDialog(Context context) {
        super(context);
    }

    @Override
    protected final void init() {
        setIcon(null);
        setTitle(R.string.dialog_pro_title);

        ListView listView = new ListView(context);
        listView.setAdapter(new PhoneticAdapter(context));
        listView.setBackgroundColor(Color.WHITE);
        listView.setItemsCanFocus(false);
        listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        listView.setId(android.R.id.list);
        listView.setOnItemClickListener(new PronunciationClickListener(this));
        setView(listView, 1, 0, 1, 1);
    }

    @Override
    public final void onConfirm() {
        super.onConfirm();
    }

    @Override
    protected final void addButtons() {
    }

}
