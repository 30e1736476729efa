/*
 * Builds an expandable list of plans from a plan cursor, with all per-plan figures looked up up
 * front when the adapter is constructed. loadPlans walks the cursor once and runs extra
 * content-resolver queries per row: task count, tag count, word count, tasks left and the next
 * task's start time. It stores the results as two parallel lists: one group map per plan, and a
 * one-element child list holding that plan's detail strings. The view and count methods read only
 * these maps, so later provider changes show up only in a newly built adapter.
 */
package cn.norbevio.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.norbevio.R;
import cn.norbevio.contract.PlainTagContract;
import cn.norbevio.contract.PlainTaskContract;
import cn.norbevio.contract.PlainWordViewContract;
import cn.norbevio.contract.TaskContract;
import cn.norbevio.model.plan.repeat.Repeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PlanAdapter extends BaseExpandableListAdapter {
	
	private Context context;
	/**
	 * Group maps indexed by group position; children holds, at the same index, a List with that
	 * group's detail Map.
	 */
	private List groups;
	private List children;
	
	private Cursor cursor;
	private ContentResolver resolver;
	
	/**
	 * All provider queries run here on the calling thread. A cursor that has rows is closed by
	 * loadPlans, so the caller must not reuse it.
	 */
	public PlanAdapter(Context context, Cursor cursor) {
		this.context = context;
		this.cursor = cursor;
		this.resolver = context.getContentResolver();
		loadPlans();
	}

	private Map getGroupMap(int groupPosition) {
		return (Map)groups.get(groupPosition);
	}
	
	private Map getChildMap(int groupPosition, int childPosition) {
		List list = (List)children.get(groupPosition);
		return (Map)list.get(childPosition);
	}
	
	private void loadPlans() {
		groups = new ArrayList();
		children = new ArrayList();
		
		// A null or empty cursor leaves both lists empty, so getGroupCount returns 0; on this path
		// the cursor is not closed.
		if (cursor == null || !cursor.moveToFirst()) {
			return;
		}
		
		do {
			int uid = cursor.getInt(cursor.getColumnIndex("_id"));
			String id = cursor.getString(cursor.getColumnIndex("plain_id"));
			String name = cursor.getString(cursor.getColumnIndex("plain_name"));
			String status = cursor.getString(cursor.getColumnIndex("plain_status"));
			String type = cursor.getString(cursor.getColumnIndex("plain_type"));
			String start = cursor.getString(cursor.getColumnIndex("plain_datetime_start"));
			String end = cursor.getString(cursor.getColumnIndex("plain_datetime_end"));
			String nextTaskId = cursor.getString(cursor.getColumnIndex("plain_next_task_id"));
			
			// Counts every link row for the plan, whatever each task's status is; countLeftTasks
			// runs the same query and then subtracts completed tasks.
			Cursor c = resolver.query(PlainTaskContract.CONTENT_URI, null,
					"plaintask_id_plain = ?",
					new String[] { id }, null);
			int tasks = 0;
			if (c != null) {
				tasks = c.getCount();
				c.close();
			}
			
			// "-" covers two cases: the plan has no next task id, or getTaskStartDatetime could
			// not read the task.
			String nextNotify = TextUtils.isEmpty(nextTaskId) ? "-"
					: getTaskStartDatetime(resolver, nextTaskId);
			String tags = String.valueOf(countPlainTags(resolver, id));
			String words = String.valueOf(countPlainWords(resolver, id));
			int left = countLeftTasks(resolver, id);
			
			Map group = new HashMap();
			group.put("uid", uid);
			group.put("id", id);
			group.put("name", name);
			// plain_status must be non-null here. Any value other than the ready or active label,
			// including unknown ones, is shown as completed.
			if (status.equals(Repeat.ReadyStatus.getLabel())) {
				group.put("state", context.getResources().getString(R.string.status_ready));
			} else if (status.equals(Repeat.ActiveStatus.getLabel())) {
				group.put("state", context.getResources().getString(R.string.status_active));
			} else {
				group.put("state", context.getResources().getString(R.string.status_completed));
			}
			groups.add(group);
			
			// Every plan gets exactly one child, so getChildrenCount is 1 for each loaded group.
			List list = new ArrayList();
			Map child = new HashMap();
			list.add(child);
			child.put("start", start);
			child.put("end", end);
			child.put("type", type);
			child.put("tags", tags);
			child.put("words", words);
			child.put("tasks", String.valueOf(tasks));
			child.put("next_notify", nextNotify);
			child.put("left_tasks", String.valueOf(left));
			children.add(list);
		} while (cursor.moveToNext());

		// Reached only after at least one row was read.
		cursor.close();
	}
	
	/**
	 * Starts from the number of task links and subtracts one per linked task whose status equals
	 * the completed label. A task whose row cannot be found is still counted as left. Example: 5
	 * links, 2 completed, 1 missing gives 5 - 2 = 3.
	 */
	private static int countLeftTasks(ContentResolver resolver, String planId) {
		int count = 0;
		
		Cursor cursor = resolver.query(PlainTaskContract.CONTENT_URI, null,
				"plaintask_id_plain = ?",
				new String[] { planId }, null);
		if (cursor == null || !cursor.moveToFirst()) {
			return count;
		}
		
		count = cursor.getCount();
		do {
			String taskId = cursor.getString(cursor.getColumnIndex("plaintask_id_task"));
			Cursor c = resolver.query(Uri.withAppendedPath(TaskContract.CONTENT_URI, taskId), 
					null, null, null, null);
			if (c == null || !c.moveToFirst()) {
				if (c != null) {
					c.close();
				}
				// continue in a do-while jumps to the moveToNext condition, so the loop still
				// advances past the missing task.
				continue;
			}
			String state = c.getString(c.getColumnIndex("task_status"));
			if (Repeat.CompletedStatus.getLabel().equals(state)) {
				--count;
			}
			c.close();
		} while (cursor.moveToNext());
		
		cursor.close();
		return count;
	}
	
	/**
	 * Returns the task's task_datetime_start, or "-" when there is no row or any exception occurs;
	 * finally closes the cursor on every path.
	 */
	private static String getTaskStartDatetime(ContentResolver resolver, String taskId) {
		Cursor cursor = null;
		try {
			cursor = resolver.query(Uri.withAppendedPath(TaskContract.CONTENT_URI, taskId),
					null, null, null, null);
			if (cursor == null || !cursor.moveToFirst()) {
				return "-";
			}
			return cursor.getString(cursor.getColumnIndex("task_datetime_start"));
		} catch (Exception e) {
			return "-";
		} finally {
			if (cursor != null) cursor.close();
		}
	}
	
	private static int countPlainTags(ContentResolver resolver, String planId) {
		Cursor cursor = null;
		try {
			cursor = resolver.query(PlainTagContract.CONTENT_URI, null,
					"plaintag_id_plain=?",
					new String[]{ planId }, null);
			// An empty result returns 0, the same value getCount would give, and the finally block
			// still closes the cursor.
			if (cursor == null || !cursor.moveToFirst()) {
				return 0;
			}
			return cursor.getCount();
		} catch (Exception e) {
			return 0;
		} finally {
			if (cursor != null) cursor.close();
		}
	}
	
	/**
	 * Counts rows of the plan-word view filtered on its plaintag_id_plain column; any exception
	 * yields 0.
	 */
	private static int countPlainWords(ContentResolver resolver, String planId) {
		Cursor cursor = null;
		try {
			cursor = resolver.query(PlainWordViewContract.CONTENT_URI, PlainWordViewContract.PROJECTION,
					"plaintag_id_plain=?",
					new String[]{ planId }, null);
			if (cursor == null || !cursor.moveToFirst()) {
				return 0;
			}
			return cursor.getCount();
		} catch (Exception e) {
			return 0;
		} finally {
			if (cursor != null) cursor.close();
		}
	}
	
	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getChildMap(groupPosition, childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Always 0 in practice, since each group has a single child.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.view_plan_childitem, parent, false);
		}
		
		Map map = getChildMap(groupPosition, childPosition);
		
		TextView tvStart = (TextView)convertView.findViewById(R.id.plan_start_datetime);
		tvStart.setText((String)map.get("start"));
		
		TextView tvEnd = (TextView)convertView.findViewById(R.id.plan_end_datetime);
		tvEnd.setText((String)map.get("end"));

		TextView tvType = (TextView)convertView.findViewById(R.id.plan_type);
		String types[] = context.getResources().getStringArray(R.array.plan_type);
		String val = (String)map.get("type");
		// type must be a numeric string that is a valid index into the plan_type array; otherwise
		// this line throws.
		tvType.setText(types[Integer.valueOf(val)]);

		TextView tvTags = (TextView)convertView.findViewById(R.id.plan_tag_total);
		tvTags.setText((String)map.get("tags"));
		
		TextView tvWords = (TextView)convertView.findViewById(R.id.plan_word_total);
		tvWords.setText((String)map.get("words"));

		TextView tvTasks = (TextView)convertView.findViewById(R.id.plan_task_total);
		tvTasks.setText((String)map.get("tasks"));

		TextView tvNextNotify = (TextView)convertView.findViewById(R.id.plan_notification_next_datetime);
		tvNextNotify.setText((String)map.get("next_notify"));
		
		TextView tvLeftTasks = (TextView)convertView.findViewById(R.id.plan_task_left);
		tvLeftTasks.setText((String)map.get("left_tasks"));
		
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List child = (List)children.get(groupPosition);
		return child.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getGroupMap(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// here please return uid rather than groupPosition
		Map map = getGroupMap(groupPosition);
		// The value is the plan row's _id stored by loadPlans.
		int uid = (Integer)map.get("uid");
		return uid;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.view_plan, parent, false);
		}
		
		Map map = getGroupMap(groupPosition);

		TextView tvName = (TextView)convertView.findViewById(R.id.plan_name);
		tvName.setText(map.get("name").toString());
		
		TextView tvState = (TextView)convertView.findViewById(R.id.plan_state);
		tvState.setText(map.get("state").toString());

		// Compares against the localized completed label that loadPlans stored in "state". Both
		// branches set a color because convertView may be a recycled row that still carries the
		// other color.
		if (context.getResources().getString(R.string.status_completed).equals(map.get("state").toString())) {
			tvName.setTextColor(Color.GRAY);
			tvState.setTextColor(Color.GRAY);
		} else {
			tvName.setTextColor(Color.BLACK);
			tvState.setTextColor(Color.BLACK);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Detail rows are display-only and do not respond to selection.
		return false;
	}

}
