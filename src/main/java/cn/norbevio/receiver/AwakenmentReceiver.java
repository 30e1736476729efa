/*
 * Handles a task alarm for a plan: it notifies the user, marks the task completed, and then
 * schedules the plan's next task or closes the plan. onReceive reads the task id from the extras,
 * stores that task's start in taskStartTime, posts a notification that opens WordReviewActivity
 * for the plan, and updates the task's status. queryOtherTaskIds then collects the plan's other
 * task ids, and findNextTask fills nextTaskId and nextTaskTime with the earliest task starting
 * after taskStartTime, so taskStartTime must be set before it runs. The same intent is then
 * re-armed for that time, or the alarm is cancelled and the plan marked completed.
 */
package cn.norbevio.receiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;

import cn.norbevio.R;
import cn.norbevio.WordReviewActivity;
import cn.norbevio.contract.PlainContract;
import cn.norbevio.contract.PlainTaskContract;
import cn.norbevio.contract.TaskContract;
import cn.norbevio.model.plan.repeat.Repeat;
import cn.norbevio.util.FileDateUtils;

public class AwakenmentReceiver extends BroadcastReceiver {
    /**
     * Set only by findNextTask; it stays null when no later task exists, which sends onReceive
     * into the completion branch.
     */
    private String nextTaskId;
    private long nextTaskTime;
    /**
     * Start of the task this alarm fired for, in epoch milliseconds; findNextTask accepts only
     * tasks that start strictly after it.
     */
    private long taskStartTime;

    /**
     * Builds a selection such as task_id in('a', 'b') from the ids. The caller passes only a
     * non-empty array, since zero ids would leave the selection empty.
     */
    private void findNextTask(ContentResolver resolver, String[] otherTaskIds) {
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
        // Sorting by start time ascending lets the loop stop at the first later task. With the
        // current task at 09:00 and others at 08:00, 09:00 and 10:30, the 10:30 task is picked,
        // because an equal time is not later.
        final Cursor otherTasksCursor = resolver.query(TaskContract.CONTENT_URI, null, whereBuffer.toString(), null, "task_datetime_start asc");
        if (otherTasksCursor != null && otherTasksCursor.moveToFirst()) {
            do {
                final String otherNextTaskId = otherTasksCursor.getString(otherTasksCursor.getColumnIndex("task_id"));
                final String otherTaskDateTimeStart = otherTasksCursor.getString(otherTasksCursor.getColumnIndex("task_datetime_start"));
                if (FileDateUtils.parseDate(otherTaskDateTimeStart, "yyyy-MM-dd HH:mm").getTime() > taskStartTime) {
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
     * Returns the plan's task ids other than taskId, or null when there are none, so callers check
     * for null as well as length.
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

    @Override
    public void onReceive(Context context, Intent intent) {
        // The extras must carry requestCode as an Integer for the unboxing to work. It serves as
        // both the notification id and the PendingIntent request code.
        final int requestCode = (Integer) intent.getExtras().get("requestCode");
        final String planId = (String) intent.getExtras().get("planid");
        final String planName = (String) intent.getExtras().get("planname");
        final String nextTask = (String) intent.getExtras().get("nextTask");

        final ContentResolver resolver = context.getContentResolver();
        // the receiver may be reused: each broadcast looks for its own next task
        nextTaskId = null;

        final Uri taskUri = Uri.withAppendedPath(TaskContract.CONTENT_URI, nextTask);
        final Cursor cursor = resolver.query(taskUri, null, null, null, null);

        // If the task row is missing, taskStartTime is not set here and keeps whatever value the
        // field already held.
        if (cursor != null && cursor.moveToFirst()) {
            final String dateTimeStart = cursor.getString(cursor.getColumnIndex("task_datetime_start"));
            taskStartTime = FileDateUtils.parseDate(dateTimeStart, "yyyy-MM-dd HH:mm").getTime();
        }
        if (cursor != null) {
            cursor.close();
        }

        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        final Intent reviewTaskIntent = new Intent(context, WordReviewActivity.class);
        reviewTaskIntent.putExtra("planid", planId);
        reviewTaskIntent.putExtra("planname", planName);
        // FLAG_CANCEL_CURRENT replaces any earlier content intent with the same request code, so
        // tapping the notification carries this plan's extras.
        final PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode, reviewTaskIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        final Notification notification = new Notification();
        notification.defaults = notification.defaults | Notification.DEFAULT_SOUND;
        notification.icon = R.drawable.iword24;
        notification.tickerText = context.getResources().getString(R.string.notify_come_task);
        notification.setLatestEventInfo(context, planName, context.getResources().getString(R.string.notify_do_task), contentIntent);
        notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;
        notification.flags = notification.flags | Notification.FLAG_SHOW_LIGHTS;
        notification.ledARGB = Color.GREEN;
        notification.ledOnMS = 300;
        notification.ledOffMS = 1000;
        // Because requestCode is the notification id, a newer notification with the same code
        // replaces the old one.
        notificationManager.notify(requestCode, notification);


//update current task status
        final ContentValues contentValues = new ContentValues();
        contentValues.put("task_status", Repeat.CompletedStatus.getLabel());
        resolver.update(Uri.withAppendedPath(TaskContract.CONTENT_URI, nextTask), contentValues, null, null);
//select other direct task ids
        final String[] otherTaskIds = queryOtherTaskIds(resolver, planId, nextTask);


        if (otherTaskIds != null && otherTaskIds.length > 0) {
            findNextTask(resolver, otherTaskIds);
        }

        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (nextTaskId != null) {
            // The incoming intent is reused with its extras overwritten, so the rescheduled
            // broadcast keeps the same action and target. FLAG_UPDATE_CURRENT puts the new extras
            // into the existing PendingIntent, and set replaces its earlier alarm.
            intent.putExtra("requestCode", requestCode);
            intent.putExtra("planid", planId);
            intent.putExtra("planname", planName);
            intent.putExtra("nextTask", nextTaskId);
            final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.set(AlarmManager.RTC_WAKEUP, nextTaskTime, pendingIntent);

            final ContentValues updateValues = new ContentValues();
            updateValues.put("plain_next_task_id", nextTaskId);
            updateValues.put("plain_status", Repeat.ActiveStatus.getLabel());
            resolver.update(Uri.withAppendedPath(PlainContract.CONTENT_URI, planId), updateValues, null, null);
        } else {
            // Cancelling needs a PendingIntent that matches the registered one. Alarm matching
            // ignores extras, so the unchanged intent and the same request code are enough.
            final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.cancel(pendingIntent);
            final ContentValues updateValues = new ContentValues();
            // A completed status with an empty next task id keeps this plan out of
            // BootBroadcastReceiver's query on the next boot.
            updateValues.put("plain_next_task_id", "");
            updateValues.put("plain_status", Repeat.CompletedStatus.getLabel());
            resolver.update(Uri.withAppendedPath(PlainContract.CONTENT_URI, planId), updateValues, null, null);
        }
    }

}
