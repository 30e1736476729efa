/*
 * Runs on a worker thread, but it reads the activity's typeSpinner, cancels its progressDialog and
 * calls onPlanCreated directly from that thread. The plan row is inserted first with an empty
 * next-task id. The schedule is then built and, if the preference is on, moved to the preferred
 * hours. Next come one task row and one plan-task link per item, then one tag link per WordLink.
 * Finally the plan row is updated to point at the first item. Every row key is a fresh random
 * UUID, except task ids, which come from each PlanItem.
 */
package cn.norbevio;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import cn.norbevio.contract.PlainContract;
import cn.norbevio.contract.PlainTagContract;
import cn.norbevio.contract.PlainTaskContract;
import cn.norbevio.contract.TaskContract;
import cn.norbevio.model.item.WordLink;
import cn.norbevio.model.plan.Plan;
import cn.norbevio.model.plan.PlanItem;
import cn.norbevio.model.plan.PlanScheduler;
import cn.norbevio.model.plan.repeat.Repeat;
import cn.norbevio.util.FileDateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * background 完成时间安排 Thread: 1 生成时间计划; 2 存数据库: 2.1 计划, 2.2
 * 按照时间计划生成任务 2.4 计划与任务的关联 2.5 计划所包含的标签 3 按照第一次任务的时间调用AlarmManager
 */
final class PlanCreateThread extends Thread {

	final PlanEditActivity activity;
	private final String planName;
	private final String startDate;
	private final String endDate;
	private final ContentResolver resolver;
	private final int planType;
	private final List tags;


	PlanCreateThread(PlanEditActivity activity, String planName,
			String startDate, String endDate, ContentResolver resolver,
			int planType, List tags) {

		this.activity = activity;
		this.planName = planName;
		this.startDate = startDate;
		this.endDate = endDate;
		this.resolver = resolver;
		this.planType = planType;
		this.tags = tags;
	}

	public final void run() {
		// 2.1
		String planId = UUID.randomUUID().toString();
		ContentValues plainRow = new ContentValues();
		plainRow.put("plain_id", planId);
		plainRow.put("plain_name", planName);
		plainRow.put("plain_status", Repeat.ReadyStatus.getValue());

		// The stored type is the spinner's selected item id read at run time; the planType field
		// only chooses the scheduler mode below.
		long currentType = activity.typeSpinner.getSelectedItemId();

		// plain type
		plainRow.put("plain_type", String.valueOf(currentType));

		plainRow.put("plain_datetime_start", startDate);
		plainRow.put("plain_datetime_end", endDate);
		// Left empty here and filled by the update further down, once the first task id is known.
		plainRow.put("plain_next_task_id", "");
		resolver.insert(PlainContract.CONTENT_URI, plainRow);

		// 1
		PlanScheduler planScheduler = new PlanScheduler();

		Plan thePlan = null;
		// 0 selects the "default" schedule and any other value selects "daily".
		if (planType == 0) {
			thePlan = planScheduler.configure(startDate, endDate, "default").getPlan();
		} else {
			thePlan = planScheduler.configure(startDate, endDate, "daily").getPlan();
		}
		// adjust the times
		SharedPreferences sp = activity.getSharedPreferences(
				"cn.norbevio_preferences", Activity.MODE_PRIVATE);

		boolean reviewInCorrectTime = sp
				.getBoolean("review_in_correcttime_preference", false);

		// Both hours are stored as strings with defaults 8 and 14. Integer.valueOf throws
		// NumberFormatException on non-numeric text, which propagates out of run after the plan
		// row is already inserted.
		if (reviewInCorrectTime) {
			String am = sp.getString(
					"custom_review_in_correcttime_am_preference", "8");
			String pm = sp.getString(
					"custom_review_in_correcttime_pm_preference", "14");

			// adjust
			PlanScheduler.adjustTimes(thePlan, Integer.valueOf(am),
					Integer.valueOf(pm));
		}

		for (PlanItem task : (List<PlanItem>) thePlan.items) {
			// 2.2
			String taskId = task.id;
			ContentValues taskRow = new ContentValues();
			taskRow.put("task_id", taskId);
			taskRow.put("task_name", task.title);
			// Every task is written with order 0 and ready status, and its start time is formatted
			// to minute precision.
			taskRow.put("task_order", String.valueOf(0));
			taskRow.put("task_status", Repeat.ReadyStatus.getValue());

			taskRow.put("task_datetime_start",
					FileDateUtils.formatDate(task.time, "yyyy-MM-dd HH:mm"));
			resolver.insert(TaskContract.CONTENT_URI, taskRow);
			// 2.4
			ContentValues plainTaskRow = new ContentValues();
			String plainTaskId = UUID.randomUUID().toString();
			plainTaskRow.put("plaintask_id", plainTaskId);
			plainTaskRow.put("plaintask_id_plain", planId);
			plainTaskRow.put("plaintask_id_task", taskId);
			resolver.insert(PlainTaskContract.CONTENT_URI, plainTaskRow);

		}
		// 2.5
		for (WordLink tag : (List<WordLink>) tags) {
			String tagId = tag.tagId;
			ContentValues plainTagRow = new ContentValues();
			String plainTagId = UUID.randomUUID().toString();
			plainTagRow.put("plaintag_id", plainTagId);
			plainTagRow.put("plaintag_id_plain", planId);

			plainTagRow.put("plaintag_id_tag", tagId);

			resolver.insert(PlainTagContract.CONTENT_URI, plainTagRow);
		}

		// update tbl plain
		ContentValues planUpdate = new ContentValues();
		// This needs at least one schedule item: an empty items list makes get(0) throw
		// IndexOutOfBoundsException here, after the task and tag rows are written.
		planUpdate.put("plain_next_task_id",
				((PlanItem) thePlan.items.get(0)).id);
		resolver.update(
				Uri.withAppendedPath(PlainContract.CONTENT_URI, planId),
				planUpdate, null, null);

		// 3
		Calendar calendar = Calendar.getInstance();
		Date triggerTime = ((PlanItem) thePlan.items.get(0)).time;
		long triggerTimeMilliseconds = triggerTime.getTime();
		calendar.setTime(((PlanItem) thePlan.items.get(0)).time);

		Intent intent = new Intent("cn.norbevio.action.BROADCAST");
		// planId.hashCode() is both the PendingIntent request code and an extra. A later alarm
		// built for the same plan id matches this PendingIntent, and FLAG_UPDATE_CURRENT replaces
		// its extras instead of creating a second one.
		intent.putExtra("requestCode", planId.hashCode());
		intent.putExtra("planid", planId);
		intent.putExtra("planname", planName);
		intent.putExtra("nextTask", ((PlanItem) thePlan.items.get(0)).id);
		PendingIntent sender = PendingIntent.getBroadcast(activity, planId.hashCode(),
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).set(
				AlarmManager.RTC_WAKEUP, triggerTimeMilliseconds, sender);

		// send a notification
		resolver.notifyChange(PlainContract.CONTENT_URI, null);
		// The dialog is cancelled before onPlanCreated, so the callback runs with the progress UI
		// already gone.
		activity.progressDialog.cancel();
		
		activity.onPlanCreated();
	}
}
