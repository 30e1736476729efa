/*
 * Asks how to order words before starting GuessWordActivity. init fills a list with two rows,
 * random and normal, each a map holding a SortMode code under "id" and a label under "name".
 * onItemClick copies the Bundle passed as the first argument into an Intent, adds the tapped row's
 * code as the "OrderStyle" extra, starts the activity and dismisses. Without arguments a tap does
 * nothing and the dialog stays open.
 */
package cn.norbevio.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.norbevio.GuessWordActivity;
import cn.norbevio.R;
import cn.norbevio.contract.SortMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SortDialog extends BaseDialog implements AdapterView.OnItemClickListener {
    private ListView listView;

    protected SortDialog(Context context) {
        super(context);
    }

    @Override
    protected final void init() {
        setIcon(null);
        setTitle(R.string.dialog_select_title);

        listView = new ListView(context);
        listView.setId(0);
        listView.setAdapter(null);
        listView.setBackgroundColor(Color.WHITE);
        listView.setClickable(true);
        listView.setOnItemClickListener(this);
        setView(listView, 1, 0, 1, 1);

        List<Map<String, String>> items = new ArrayList<Map<String, String>>();
        Map<String, String> map = null;
        map = new HashMap<String, String>();

        map.put("id", SortMode.RANDOM.code);
        map.put("name", context.getString(R.string.dialog_text_sort_random));
        items.add(map);

        map = new HashMap<String, String>();
        map.put("id", SortMode.NARMAL.code);
        map.put("name", context.getString(R.string.dialog_text_sort_normal));
        items.add(map);

        // Only "name" is shown; "id" rides along in the map for onItemClick.
        SimpleAdapter simpleAdapter = new SimpleAdapter(context, items, android.R.layout.simple_list_item_1,
                new String[] {
                    "name"
                }, new int[] {
                    android.R.id.text1
                });
        listView.setAdapter(simpleAdapter);
    }

    @Override
    protected final void addButtons() {}

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object[] arguments = getArguments();
        if (arguments == null || arguments.length <= 0) {
            return;
        }

        Bundle bundle = (Bundle) arguments[0];

        Intent intent = new Intent(context, GuessWordActivity.class);
        intent.putExtras(bundle);
        // getItem returns the HashMap built in init, so position 0 yields the random code and
        // position 1 the normal one.
        String ordStyle = (String) ((HashMap<?, ?>) parent.getAdapter().getItem(position)).get("id");

        intent.putExtra("OrderStyle", ordStyle);
        context.startActivity(intent);
        // Dismissing here skips BaseDialog.onClick, so the arguments are not cleared.
        dismiss();

    }
}
