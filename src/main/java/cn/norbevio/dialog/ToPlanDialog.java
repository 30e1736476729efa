/*
 * Lists all plans plus a final new-plan entry and links the tag from its arguments to the plan the
 * user taps. init builds the list view and calls loadPlans. onItemClick either opens
 * PlanEditActivity for the new-plan entry or inserts a plan-tag row unless one already exists; it
 * closes the dialog in every case and shows a toast on both link paths. Rows are maps keyed by
 * plain_id and plain_name, and the new-plan entry is recognized by its id NO_ID.
 */
package cn.norbevio.dialog;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import cn.norbevio.PlanEditActivity;
import cn.norbevio.R;
import cn.norbevio.contract.PlainContract;
import cn.norbevio.contract.PlainTagContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class ToPlanDialog extends BaseDialog
    implements AdapterView.OnItemClickListener {

    //
    // 成员变量
    //
    private ListView listView;
    /**
     * Static, so every instance gives its list view the same id 0.
     */
    private static int listId=0;
    private static String NO_ID = "noid";
    /**
     * Static default label; each constructor call replaces it with the localized resource text and
     * resets NO_ID to the same value.
     */
    private static String NEW_PLAN_LABEL = "新建计划";

    //
    // 构造函数
    //
    protected ToPlanDialog(Context context) {
        super(context);
        NO_ID = "noid";
        NEW_PLAN_LABEL = context.getResources().getString(R.string.dialog_text_newplan);
    }

    //
    // 初始化方法
    //
    @Override
    protected void init() {
        setIcon(null);
        setTitle(R.string.dialog_to_plan_title);
        // listview layout
        listView = new ListView(context);
        listView.setId(listId);
        listView.setAdapter(null);
        listView.setBackgroundColor(Color.WHITE);
        listView.setClickable(true);
        listView.setOnItemClickListener(this);

        setView(listView,1,0,1,1);
        loadPlans();
    }

    @Override
    protected void addButtons() {
    }

    //
    // 事件处理
    //
    public void loadPlans()
    {
        // All plans are listed, in whatever order the provider returns them.
        Cursor cur = resolver.query(
                PlainContract.CONTENT_URI,
                null,
                null,
                null,
                null
        );
        List data = new ArrayList();
        Map map = null;
        if (cur != null){
            if (cur.moveToFirst()){
                do {
                    map = new HashMap();
                    String plain_id = cur.getString(cur.getColumnIndex("plain_id"));
                    String plain_name = cur.getString(cur.getColumnIndex("plain_name"));
                    map.put("plain_id",plain_id);
                    map.put("plain_name",plain_name);
                    data.add(map);
                } while (cur.moveToNext());
            }
            cur.close();
        }
        // The new-plan entry is always appended last, so it appears even when there are no plans
        // or the query returns no cursor; with plans A and B it sits at position 2.
        map = new HashMap();
        map.put("plain_id",NO_ID);
        map.put("plain_name",NEW_PLAN_LABEL);
        data.add(map);

        SimpleAdapter adapter =
                new SimpleAdapter(
                        context,
                        data,
                        android.R.layout.simple_list_item_1,
                        new String [] { "plain_name" },
                        new int [] { android.R.id.text1 }
                );
        listView.setAdapter(adapter);
    }

    public void onItemClick (AdapterView parent, View view, int position, long id)
    {
        // 得到传入的标签ID
        String fromTagId = "";
        Object [] arguments = getArguments();
        if (arguments != null && arguments.length > 0){
            Bundle args = (Bundle)arguments[0];
            fromTagId = args.getString("tagid");
        }

        Adapter adapter = parent.getAdapter();
        Map map = (Map) adapter.getItem(position);
        String toPlanId = (String)map.get("plain_id");
        // The new-plan entry opens PlanEditActivity with the extra from=tag; the tag id is not put
        // in the intent.
        if (toPlanId.equals(NO_ID)){
            Intent intent = new Intent(context,PlanEditActivity.class);
            intent.putExtra("from","tag");
            context.startActivity(intent);
            this.dismiss();
        } else {
            // Looks for an existing link between this plan and tag so the same pair is not stored
            // twice.
            Cursor planTagCursor = resolver.query(
                    PlainTagContract.CONTENT_URI,
                    null,
                    "plaintag_id_plain = ? and plaintag_id_tag = ? ",
                    new String[]{toPlanId, fromTagId},
                    null
            );
            if (planTagCursor != null && planTagCursor.getCount() > 0){
                planTagCursor.close();
                Toast.makeText(context, R.string.message_toplan_exist, Toast.LENGTH_SHORT).show();
                this.dismiss();
            } else {
                // The cursor is closed on both paths before the insert.
                if (planTagCursor != null) {
                    planTagCursor.close();
                }
                // The new link row gets a random UUID as its own id.
                ContentValues values = new ContentValues();
                values.put("plaintag_id", UUID.randomUUID().toString());
                values.put("plaintag_id_plain", toPlanId);
                values.put("plaintag_id_tag", fromTagId);
                resolver.insert(PlainTagContract.CONTENT_URI,values);
                Toast.makeText(context, R.string.message_toplan_completed, Toast.LENGTH_SHORT).show();
                this.dismiss();
            }
        }
    }

}
