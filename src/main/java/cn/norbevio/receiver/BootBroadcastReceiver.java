/*
 * Restores plan alarms after the device boots, since alarms set with AlarmManager do not survive a
 * restart. For each plan whose status is ready or active and whose plain_next_task_id is
 * non-empty, it loads that task. A task still in the future is re-armed as it is, while a past one
 * is replaced by the plan's earliest other task starting after the boot time. A plan with such a
 * task gets a broadcast alarm and active status; otherwise it is marked completed with an empty
 * next task id, and all its tasks are marked completed. nextTaskId and nextTaskTime carry the
 * choice from findNextTask back to onReceive.
 */
package cn.norbevio.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import cn.norbevio.contract.PlainContract;
import cn.norbevio.contract.PlainTaskContract;
import cn.norbevio.contract.TaskContract;
import cn.norbevio.model.plan.repeat.Repeat;
import cn.norbevio.util.FileDateUtils;

import java.util.Date;

public class BootBroadcastReceiver extends BroadcastReceiver {
    /**
     * Reset to null for each plan before the search; null afterwards means the plan has nothing
     * left to schedule.
     */
    private String nextTaskId;
    private long nextTaskTime;

    @Override
    public void onReceive(Context context, Intent intent) {
        // One clock reading serves every plan, so all plans are compared against the same instant.
        final long systemTime = new Date().getTime();
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            final ContentResolver resolver = context.getContentResolver();
            final Cursor cursor = resolver.query(PlainContract.CONTENT_URI, PlainContract.PROJECTION, "plain_status=? or plain_status=?", new String[]{Repeat.ReadyStatus.getLabel(), Repeat.ActiveStatus.getLabel()}, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    final String planId = cursor.getString(cursor.getColumnIndex("plain_id"));
                    final String planName = cursor.getString(cursor.getColumnIndex("plain_name"));
                    // The hash of the plan id gives each plan a request code that stays the same,
                    // so its PendingIntent can be matched again later.
                    final int planAlarmRequestCode = planId.hashCode();
                    final String nextTask = cursor.getString(cursor.getColumnIndex("plain_next_task_id"));
                    if (nextTask == null || "".equals(nextTask)) {
                        // In a do-while, continue jumps to the moveToNext test, so a plan with no
                        // next task is skipped without ending the loop.
                        continue;
                    }
                    // each plan looks for its own next task
                    nextTaskId = null;
                    final Cursor taskCursor = resolver.query(TaskContract.CONTENT_URI, null, "task_id=?", new String[]{nextTask}, null);
                    // If the task row is not found, neither branch runs and the plan is left
                    // unchanged.
                    if (taskCursor != null && taskCursor.moveToFirst()) {
                        final String taskDateTimeStart = taskCursor.getString(taskCursor.getColumnIndex("task_datetime_start"));
                        final long dateTimeStart = FileDateUtils.parseDate(taskDateTimeStart, "yyyy-MM-dd HH:mm").getTime();
                        // A task at or before now counts as passed. For example, at a boot time of
                        // 12:00 a task at 12:00 is passed over, and another task of the plan at
                        // 13:00 can take its place.
                        if (dateTimeStart <= systemTime) {
                            final String[] otherTaskIds = queryOtherTaskIds(resolver, planId, nextTask);
                            if (otherTaskIds != null && otherTaskIds.length > 0) {
                                findNextTask(resolver, otherTaskIds, systemTime);
                            }
                        } else {
                            nextTaskId = nextTask;
                            nextTaskTime = dateTimeStart;
                        }

                        if (nextTaskId != null) {
                            // The extras use the same keys AwakenmentReceiver reads, with the plan
                            // id's hash as requestCode.
                            final Intent remindIntent = new Intent("cn.norbevio.action.BROADCAST");
                            remindIntent.putExtra("requestCode", planAlarmRequestCode);
                            remindIntent.putExtra("planid", planId);
                            remindIntent.putExtra("planname", planName);
                            remindIntent.putExtra("nextTask", nextTaskId);
                            // With FLAG_UPDATE_CURRENT and set, an alarm already registered for
                            // this plan's request code and intent is replaced rather than
                            // duplicated.
                            final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, planAlarmRequestCode, remindIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                            final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                            alarmManager.set(AlarmManager.RTC_WAKEUP, nextTaskTime, pendingIntent);

                            final ContentValues updateValues = new ContentValues();
                            updateValues.put("plain_next_task_id", nextTaskId);
                            updateValues.put("plain_status", Repeat.ActiveStatus.getLabel());
                            resolver.update(Uri.withAppendedPath(PlainContract.CONTENT_URI, planId), updateValues, null, null);
                        } else {
                            final ContentValues updateValues = new ContentValues();
                            updateValues.put("plain_next_task_id", "");
                            updateValues.put("plain_status", Repeat.CompletedStatus.getLabel());
                            resolver.update(Uri.withAppendedPath(PlainContract.CONTENT_URI, planId), updateValues, null, null);

                            // Every task of the plan, including the one just passed over, is then
                            // marked completed.
                            final String[] plainTaskIds = queryPlainTaskIds(resolver, planId);
                            if (plainTaskIds != null && plainTaskIds.length > 0) {
                                resetTaskStatus(resolver, plainTaskIds);
                            }
                        }

                    }
                    if (taskCursor != null) {
                        taskCursor.close();
                    }

                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }

        }

    }

    /**
     * Sets task_status to the completed label on every listed task in one update. Callers pass at
     * least one id, so the in(...) clause is well formed.
     */
    private static void resetTaskStatus(ContentResolver resolver, String[] taskIds) {
        StringBuffer whereBuffer = new StringBuffer();
        for (int i = 0; i < taskIds.length; i++) {
            if (i == 0) {
                whereBuffer.append(" task_id in(");
            }
            if (i == taskIds.length - 1) {
                whereBuffer.append("'" + taskIds[i] + "'");
                whereBuffer.append(")");
            } else {
                whereBuffer.append("'" + taskIds[i] + "', ");
            }

        }

        ContentValues contentValues = new ContentValues();
        contentValues.put("task_status", Repeat.CompletedStatus.getLabel());
        resolver.update(TaskContract.CONTENT_URI, contentValues, whereBuffer.toString(), null);
    }


    /**
     * The same search as in AwakenmentReceiver, but measured from the boot time. With now at 12:00
     * and tasks at 11:00, 13:00 and 14:00 in ascending order, the first one after now, 13:00, is
     * chosen and the loop stops.
     */
    private void findNextTask(ContentResolver resolver, String[] otherTaskIds, long systemTime) {
        StringBuffer whereBuffer = new StringBuffer();
        for (int i = 0; i < otherTaskIds.length; i++) {
            if (i == 0) {
                whereBuffer.append(" task_id in(");
            }
            if (i == otherTaskIds.length - 1) {
                whereBuffer.append("'" + otherTaskIds[i] + "'");
                whereBuffer.append(")");
            } else {
                whereBuffer.append("'" + otherTaskIds[i] + "', ");
            }

        }
        final Cursor otherTasksCursor = resolver.query(TaskContract.CONTENT_URI, null, whereBuffer.toString(), null, "task_datetime_start asc");
        if (otherTasksCursor != null && otherTasksCursor.moveToFirst()) {
            do {
                final String otherNextTaskId = otherTasksCursor.getString(otherTasksCursor.getColumnIndex("task_id"));
                final String otherTaskDateTimeStart = otherTasksCursor.getString(otherTasksCursor.getColumnIndex("task_datetime_start"));
                if (FileDateUtils.parseDate(otherTaskDateTimeStart, "yyyy-MM-dd HH:mm").getTime() > systemTime) {
                    nextTaskId = otherNextTaskId;
                    nextTaskTime = FileDateUtils.parseDate(otherTaskDateTimeStart, "yyyy-MM-dd HH:mm").getTime();
                    break;
                }
            } while (otherTasksCursor.moveToNext());
        }
        if (otherTasksCursor != null) {
            otherTasksCursor.close();
        }
    }

    /**
     * Returns every task id linked to the plan, or null when it has none.
     */
    private static String[] queryPlainTaskIds(ContentResolver resolver, String planId) {
        final String[] selectionArgs = new String[1];
        selectionArgs[0] = planId;
        final Cursor taskCursor = resolver.query(PlainTaskContract.CONTENT_URI, null, "plaintask_id_plain = ?", selectionArgs, null);
        String[] taskIds = null;
        if (taskCursor != null && taskCursor.moveToFirst()) {
            taskIds = new String[taskCursor.getCount()];
            int j = 0;
            do {
                taskIds[j] = taskCursor.getString(taskCursor.getColumnIndex("plaintask_id_task"));
                j++;
            } while (taskCursor.moveToNext());
        }
        if (taskCursor != null) {
            taskCursor.close();
        }

        return taskIds;
    }

    /**
     * Like queryPlainTaskIds but leaves out taskId; returns null when the plan has no other task.
     */
    private static String[] queryOtherTaskIds(ContentResolver resolver, String planId, String taskId) {
        final String[] selectionArgs = new String[2];
        selectionArgs[0] = planId;
        selectionArgs[1] = taskId;
        final Cursor otherTasksCursor = resolver.query(PlainTaskContract.CONTENT_URI, null, "plaintask_id_plain = ? and plaintask_id_task != ?", selectionArgs, null);
        String[] otherTaskIds = null;
        if (otherTasksCursor != null && otherTasksCursor.moveToFirst()) {
            otherTaskIds = new String[otherTasksCursor.getCount()];
            int j = 0;
            do {
                otherTaskIds[j] = otherTasksCursor.getString(otherTasksCursor.getColumnIndex("plaintask_id_task"));
                j++;
            } while (otherTasksCursor.moveToNext());
        }
        if (otherTasksCursor != null) {
            otherTasksCursor.close();
        }

        return otherTaskIds;
    }
}
