/*
 * Adapter for TagSelectDialog's meaning list that shows each WordMeaning's comment in the stock
 * multiple-choice row, a CheckedTextView; the check marks themselves come from the ListView's
 * choice mode.
 */
package cn.norbevio.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import cn.norbevio.model.item.WordMeaning;

import java.util.List;

final class WordItemAdapter extends ArrayAdapter<WordMeaning> {
    final TagSelectDialog owner;

    WordItemAdapter(TagSelectDialog owner, Context context, List<WordMeaning> list) {
        super(context, android.R.layout.select_dialog_multichoice, list);
        this.owner = owner;

    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, and only its text is replaced.
        CheckedTextView text = (CheckedTextView) (convertView == null ? LayoutInflater.from(owner.context).inflate(
                android.R.layout.select_dialog_multichoice, parent, false) : convertView);
        WordMeaning item = getItem(position);
        text.setText(item.comment);
        return text;
    }

}
