/*
 * Checks plans from the edit form through to the alarms. createPlan fills PlanEditActivity as a
 * user would, waits for the creating thread to finish the screen, and reads the new plan's id back
 * by name. taskTimes gathers a plan's task start times through the plan-task links and sorts them.
 * Other tests write plan, task and link rows straight to the provider and check the plan list,
 * boot, reminder and review screens. As the tests assert, a plan stored as "Daily" is listed as
 * ready, "Hourly" as active and "Weekly" as completed, and a task turns from "Daily" to "Weekly"
 * once its reminder fires.
 */
package cn.norbevio;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.norbevio.contract.PlainContract;
import cn.norbevio.contract.PlainTagContract;
import cn.norbevio.contract.PlainTaskContract;
import cn.norbevio.contract.TaskContract;
import cn.norbevio.model.plan.Intervals;
import cn.norbevio.util.FileDateUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlanTest extends IWordTestBase {

    /**
     * This is the pattern PlanEditActivity uses for its button texts, so strings from at() compare
     * equal to those texts and to stored task times.
     */
    private static final String MINUTES = "yyyy-MM-dd HH:mm";

    /**
     * Times are kept to the minute, and seconds are dropped.
     */
    private static String at(Calendar time) {
        return FileDateUtils.formatDate(time.getTime(), MINUTES);
    }

    /**
     * days counts from now, and an hour of 0 or more sets that hour at minute 0, so fromNow(1, 10)
     * is tomorrow at 10:00; an hour of -1 keeps the current time of day.
     */
    private static Calendar fromNow(int days, int hour) {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.DAY_OF_YEAR, days);
        if (hour >= 0) {
            time.set(Calendar.HOUR_OF_DAY, hour);
            time.set(Calendar.MINUTE, 0);
        }
        return time;
    }

    private static void pick(PlanEditActivity edit, int buttonId, Calendar time) {
        // Either date button shows dialog 15, set up for that button.
        edit.findViewById(buttonId).performClick();
        AlertDialog dialog = (AlertDialog) shadowOf(edit).getDialogById(15);
        ((DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(time.get(Calendar.YEAR),
                time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH));
        ((TimePicker) dialog.findViewById(R.id.timePicker)).setHour(time.get(Calendar.HOUR_OF_DAY));
        ((TimePicker) dialog.findViewById(R.id.timePicker)).setMinute(time.get(Calendar.MINUTE));
        // The positive button writes the picked date and time into the button that opened the
        // dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // a device prepares the dialog at each showDialog; Robolectric only when it makes it
        edit.removeDialog(15);
    }

    /** makes a plan on PlanEditActivity as a person would, and returns its id */
    private String createPlan(String name, int type, Calendar start, Calendar end, String... books) throws Exception {
        // The form starts with both times at the current minute.
        PlanEditActivity edit = start(PlanEditActivity.class, intent(PlanEditActivity.class));
        ((EditText) edit.findViewById(R.id.planname)).setText(name);
        pick(edit, R.id.planedit_btn_start_datetime, start);
        pick(edit, R.id.planedit_btn_end_datetime, end);
        assertEquals(at(end), ((TextView) edit.findViewById(R.id.planedit_btn_end_datetime)).getText().toString());
        ((Spinner) edit.findViewById(R.id.plan_type)).setSelection(type);
        ListView tags = (ListView) edit.findViewById(android.R.id.list);
        // Clicks the checkbox of each laid-out row whose label is one of books; names not on
        // screen stay unchecked.
        for (int i = 0; i < tags.getChildCount(); i++) {
            String tag = ((TextView) tags.getChildAt(i).findViewById(R.id.view_tag_with_checkbox_text)).getText().toString();
            for (String book : books) {
                if (book.equals(tag)) {
                    tags.getChildAt(i).findViewById(R.id.view_tag_with_checkbox_checkbox).performClick();
                }
            }
        }
        ViewGroup form = (ViewGroup) ((ViewGroup) edit.findViewById(android.R.id.content)).getChildAt(0);
        // The OK button is taken to be the form's last child.
        form.getChildAt(form.getChildCount() - 1).performClick();
        // Creation runs on a real thread, so this polls for finish() up to 200 times 50 ms, that
        // is 10 s.
        for (int wait = 0; !edit.isFinishing() && wait < 200; wait++) {
            Thread.sleep(50);
        }
        assertTrue(edit.isFinishing());
        idle();
        // The plan is found by its name, so plan names within one test must differ.
        return value(PlainContract.CONTENT_URI, "plain_id", "plain_name=?", name);
    }

    private List<String> taskTimes(String planId) {
        List<String> times = new ArrayList<String>();
        // Each link row names one task of the plan, and the task's start time is read from the
        // task's own row.
        Cursor links = resolver.query(PlainTaskContract.CONTENT_URI, null, "plaintask_id_plain=?", new String[] { planId }, null);
        while (links.moveToNext()) {
            times.add(value(Uri.withAppendedPath(TaskContract.CONTENT_URI,
                    links.getString(links.getColumnIndex("plaintask_id_task"))), "task_datetime_start", null));
        }
        links.close();
        // In the yyyy-MM-dd HH:mm shape, string order is time order.
        Collections.sort(times);
        return times;
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void createSavesTheDailyPlanItsTasksBooksAndFirstAlarm() throws Exception {
        String book = insertTag("Book");
        String travel = insertTag("Travel");
        insertTag("Other");
        // A type-1 plan running from tomorrow at 10:00 to 9:00 four days ahead.
        Calendar start = fromNow(1, 10);
        Calendar end = fromNow(4, 9);
        String planId = createPlan("daily", 1, start, end, "Book", "Travel");

        // A plan that has not started yet is stored as "Daily", and its type as the spinner
        // position.
        assertEquals("Daily", value(PlainContract.CONTENT_URI, "plain_status", "plain_id=?", planId));
        assertEquals("1", value(PlainContract.CONTENT_URI, "plain_type", "plain_id=?", planId));
        // One task at 10:00 on days 1 to 3; day 4 at 10:00 would be past the end, so the end
        // itself, at 9:00, is the fourth task.
        List<String> expected = new ArrayList<String>();
        for (int day = 1; day <= 3; day++) {
            expected.add(at(fromNow(day, 10)));
        }
        expected.add(at(end));
        assertEquals(expected, taskTimes(planId));
        // Two links, one per checked book; "Other" gets none.
        assertEquals(2, count(PlainTagContract.CONTENT_URI, "plaintag_id_plain=?", planId));
        assertEquals(1, count(PlainTagContract.CONTENT_URI, "plaintag_id_tag=?", book));
        assertEquals(1, count(PlainTagContract.CONTENT_URI, "plaintag_id_tag=?", travel));
        // The plan's next task is the one at its start, still pending.
        String first = value(PlainContract.CONTENT_URI, "plain_next_task_id", "plain_id=?", planId);
        assertEquals(at(start), value(Uri.withAppendedPath(TaskContract.CONTENT_URI, first), "task_datetime_start", null));
        assertEquals("Daily", value(Uri.withAppendedPath(TaskContract.CONTENT_URI, first), "task_status", null));

        // Exactly one alarm, set for the first task, in milliseconds.
        assertEquals(1, alarms().getScheduledAlarms().size());
        assertEquals(FileDateUtils.parseDate(at(start), MINUTES).getTime(), alarms().peekNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void ebbinghausOffsetsAndFixedReviewHours() throws Exception {
        // from now to 24 January next year: across a year end, whatever today is
        Calendar start = fromNow(0, -1);
        // Hour 23 here and minute 59 set below put the end at the last minute of its day.
        Calendar end = fromNow(0, 23);
        end.add(Calendar.YEAR, 1);
        end.set(Calendar.DAY_OF_YEAR, 24);
        end.set(Calendar.MINUTE, 59);
        // a plan that starts later counts its offsets from its start; a plan within a day takes the hour offsets
        Calendar later = fromNow(10, 8);
        List<String> expected = new ArrayList<String>();
        // Exactly eight tasks: the start, then 1, 2, 3, 5, 7, 15 and 30 days later, all at 08:00;
        // the end on day 40 adds none.
        for (int day : new int[] { 0, 1, 2, 3, 5, 7, 15, 30 }) {
            Calendar due = (Calendar) later.clone();
            due.add(Calendar.DAY_OF_YEAR, day);
            expected.add(at(due));
        }
        assertEquals(expected, taskTimes(createPlan("later", 0, later, fromNow(40, 8))));
        // Tomorrow from 08:00 to 20:00 gives tasks at 08, 10, 11 and 12, that is 0, 2, 3 and 4
        // hours after the start, plus the end at 20.
        assertEquals(Arrays.asList(at(fromNow(1, 8)), at(fromNow(1, 10)), at(fromNow(1, 11)), at(fromNow(1, 12)),
                at(fromNow(1, 20))), taskTimes(createPlan("one day", 0, fromNow(1, 8), fromNow(1, 20))));

        String curve = createPlan("curve", 0, start, end);
        List<String> times = taskTimes(curve);
        // Both the start and the end become tasks.
        assertTrue(times.contains(at(start)));
        assertTrue(times.contains(at(end)));
        // Each offset is checked at the current time of day; a time one minute earlier is also
        // accepted, since the clock may move on a minute between making start and this check.
        for (int day : Intervals.DAY_OFFSETS) {
            Calendar due = fromNow(day, -1);
            due.add(Calendar.MINUTE, -1);
            String early = at(due);
            due.add(Calendar.MINUTE, 1);
            // an offset for each calendar day up to the end's
            assertEquals(times + " at day " + day, fromNow(day, 0).before(end), times.contains(at(due)) || times.contains(early));
        }

        // This is the default preferences file the settings screen stores its values in; the test
        // writes the values directly.
        SharedPreferences settings = app.getSharedPreferences("cn.norbevio_preferences", Context.MODE_PRIVATE);
        settings.edit().putBoolean("review_in_correcttime_preference", true)
                .putString("custom_review_in_correcttime_am_preference", "9")
                .putString("custom_review_in_correcttime_pm_preference", "15").commit();
        // With review hours 9 and 15, tasks fall on days 1 to 3 at 09:00, even on day 1 before the
        // 10:00 start, and the end day's last task is at 15:00 instead of 16:00.
        String fixed = createPlan("fixed", 1, fromNow(1, 10), fromNow(3, 16));
        expected.clear();
        for (int day = 1; day <= 3; day++) {
            expected.add(at(fromNow(day, 9)));
        }
        expected.add(at(fromNow(3, 15)));
        assertEquals(expected, taskTimes(fixed));
    }

    /**
     * Writes a plan row straight to the provider, with fixed start and end times and type "0"; a
     * nextTask of "" means none.
     */
    private String planRow(String id, String name, String status, String nextTask) {
        ContentValues plan = new ContentValues();
        plan.put("plain_id", id);
        plan.put("plain_name", name);
        plan.put("plain_status", status);
        plan.put("plain_type", "0");
        plan.put("plain_datetime_start", "2026-01-01 08:00");
        plan.put("plain_datetime_end", "2026-02-01 08:00");
        plan.put("plain_next_task_id", nextTask);
        resolver.insert(PlainContract.CONTENT_URI, plan);
        return id;
    }

    /**
     * Writes a task row and its plan link; the link id comes from the task id, so each task id can
     * be used only once per test.
     */
    private void taskRow(String planId, String taskId, String start, String status) {
        ContentValues task = new ContentValues();
        task.put("task_id", taskId);
        task.put("task_name", "");
        task.put("task_status", status);
        task.put("task_order", "0");
        task.put("task_datetime_start", start);
        resolver.insert(TaskContract.CONTENT_URI, task);
        ContentValues link = new ContentValues();
        link.put("plaintask_id", "link-" + taskId);
        link.put("plaintask_id_plain", planId);
        link.put("plaintask_id_task", taskId);
        resolver.insert(PlainTaskContract.CONTENT_URI, link);
    }

    private void bookRow(String planId, String tagId) {
        ContentValues link = new ContentValues();
        link.put("plaintag_id", "tag-" + planId + tagId);
        link.put("plaintag_id_plain", planId);
        link.put("plaintag_id_tag", tagId);
        resolver.insert(PlainTagContract.CONTENT_URI, link);
    }

    @Test
    public void listShowsEachPlanWithStateAndDetailsAndDeleteRemovesOne() {
        String book = insertTag("Book");
        insertWord(book, "apple", "0", "苹果", "");
        insertWord(book, "cat", "0", "猫", "");
        // p1 has two tasks, t1 done ("Weekly") and t2 pending and next, plus one book holding two
        // words.
        planRow("p1", "first", "Daily", "t2");
        taskRow("p1", "t1", "2026-01-02 08:00", "Weekly");
        taskRow("p1", "t2", "2026-01-03 08:00", "Daily");
        bookRow("p1", book);
        // p2 and p3 have no tasks, no books and no next task.
        planRow("p2", "second", "Hourly", "");
        planRow("p3", "third", "Weekly", "");

        PlanActivity plans = start(PlanActivity.class, intent(PlanActivity.class));
        ExpandableListView list = (ExpandableListView) plans.findViewById(R.id.plan);
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        String[] states = new String[3];
        // The group order is not assumed; each state is filed under its plan's name.
        for (int i = 0; i < 3; i++) {
            View group = list.getExpandableListAdapter().getGroupView(i, false, null, list);
            String name = ((TextView) group.findViewById(R.id.plan_name)).getText().toString();
            String state = ((TextView) group.findViewById(R.id.plan_state)).getText().toString();
            states[name.equals("first") ? 0 : name.equals("second") ? 1 : 2] = state;
        }
        assertEquals(app.getString(R.string.status_ready), states[0]);
        assertEquals(app.getString(R.string.status_active), states[1]);
        assertEquals(app.getString(R.string.status_completed), states[2]);

        // Child 0 of a plan's group holds its details.
        View details = list.getExpandableListAdapter().getChildView(group(list, "first"), 0, true, null, list);
        String[] shown = new String[8];
        int[] ids = { R.id.plan_start_datetime, R.id.plan_end_datetime, R.id.plan_type, R.id.plan_tag_total,
                R.id.plan_word_total, R.id.plan_task_total, R.id.plan_notification_next_datetime, R.id.plan_task_left };
        for (int i = 0; i < ids.length; i++) {
            shown[i] = ((TextView) details.findViewById(ids[i])).getText().toString();
        }
        // p1's start and end, the label for type 0, 1 book, 2 words, 2 tasks, the next reminder at
        // t2's start, and 1 task left, since only t2 is still "Daily".
        assertEquals("[2026-01-01 08:00, 2026-02-01 08:00, 艾宾浩斯曲线, 1, 2, 2, 2026-01-03 08:00, 1]",
                Arrays.toString(shown));

        delete(plans, "first");
        assertEquals(0, count(PlainContract.CONTENT_URI, "plain_id=?", "p1"));
        // Only p1 had tasks and book links, so deleting it empties both tables.
        assertEquals(0, count(TaskContract.CONTENT_URI, null));
        assertEquals(0, count(PlainTagContract.CONTENT_URI, null));
        // The open list drops the deleted plan without another onResume.
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
    }

    private static int group(ExpandableListView list, String name) {
        // Walks the groups until the name matches, so the name must be present.
        int group = 0;
        while (!name.equals(((Map) list.getExpandableListAdapter().getGroup(group)).get("name"))) {
            group++;
        }
        return group;
    }

    private static void delete(PlanActivity plans, String name) {
        ExpandableListView list = (ExpandableListView) plans.findViewById(R.id.plan);
        // Selects context item 0 with the group's packed position, then presses the delete
        // dialog's positive button.
        plans.onContextItemSelected(menuItem(0, new ExpandableListView.ExpandableListContextMenuInfo(null,
                ExpandableListView.getPackedPositionForGroup(group(list, name)), 0)));
        ((AlertDialog) shadowOf(plans).getDialogById(10)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void deletingAPlanCancelsOnlyItsOwnReminder() throws Exception {
        createPlan("first", 1, fromNow(1, 10), fromNow(3, 10));
        String second = createPlan("second", 1, fromNow(2, 10), fromNow(4, 10));
        // One alarm per plan, each set for that plan's first task.
        assertEquals(2, alarms().getScheduledAlarms().size());
        delete(start(PlanActivity.class, intent(PlanActivity.class)), "first");
        assertEquals(1, alarms().getScheduledAlarms().size());
        // The alarm left carries the second plan's id as its "planid" extra.
        assertEquals(second, shadowOf(alarms().peekNextScheduledAlarm().operation).getSavedIntent().getStringExtra("planid"));
    }

    @Test
    public void remindersCompleteEachTaskUntilThePlanIsCompleted() throws Exception {
        insertTag("Book");
        Calendar start = fromNow(1, 10);
        // Running from day 1 at 10:00 to day 3 at 10:00 gives three daily tasks; the end falls on
        // the last of them, so it adds no fourth.
        String planId = createPlan("daily", 1, start, fromNow(3, 10), "Book");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> tasks = taskTimes(planId);
        assertEquals(3, tasks.size());

        for (int fired = 1; fired <= 3; fired++) {
            // After each firing, one more task is "Weekly", the plan is "Hourly", and the next
            // alarm waits at the next task's time.
            alarms().fireAlarm(alarms().peekNextScheduledAlarm());
            idle();
            assertEquals(fired, count(TaskContract.CONTENT_URI, "task_status=?", "Weekly"));
            if (fired < 3) {
                assertEquals("Hourly", value(PlainContract.CONTENT_URI, "plain_status", "plain_id=?", planId));
                assertEquals(FileDateUtils.parseDate(tasks.get(fired), MINUTES).getTime(),
                        alarms().peekNextScheduledAlarm().triggerAtTime);
            }
        }
        // After the last task the plan is "Weekly", its next task is "", and no alarm is left.
        assertEquals("Weekly", value(PlainContract.CONTENT_URI, "plain_status", "plain_id=?", planId));
        assertEquals("", value(PlainContract.CONTENT_URI, "plain_next_task_id", "plain_id=?", planId));
        assertTrue(alarms().getScheduledAlarms().isEmpty());

        // The reminder notification opens WordReviewActivity for this plan.
        Notification reminder = shadowOf(notifications).getAllNotifications().get(0);
        Intent review = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(WordReviewActivity.class.getName(), review.getComponent().getClassName());
        assertEquals(planId, review.getStringExtra("planid"));
        assertEquals("daily", review.getStringExtra("planname"));
    }

    @Test
    public void bootSetsTheNextFutureAlarmOrCompletesThePlan() {
        String future = at(fromNow(2, 10));
        // p1 has one past and one future task, p2 has only past tasks, and p3 is already "Weekly".
        planRow("p1", "ahead", "Daily", "t1");
        taskRow("p1", "t1", "2026-01-02 08:00", "Daily");
        taskRow("p1", "t2", future, "Daily");
        planRow("p2", "over", "Hourly", "t3");
        taskRow("p2", "t3", "2026-01-02 08:00", "Daily");
        taskRow("p2", "t4", "2026-01-03 08:00", "Daily");
        planRow("p3", "done", "Weekly", "t5");
        taskRow("p3", "t5", future, "Daily");

        // The broadcast is delivered when the main looper is idled.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();

        // p1's next task moves to the future t2, its status becomes "Hourly", and it holds the
        // only alarm; p2 becomes "Weekly" with no next task; p3 keeps t5 and gets no alarm.
        assertEquals(1, alarms().getScheduledAlarms().size());
        assertEquals(FileDateUtils.parseDate(future, MINUTES).getTime(), alarms().peekNextScheduledAlarm().triggerAtTime);
        assertEquals("t2", value(PlainContract.CONTENT_URI, "plain_next_task_id", "plain_id=?", "p1"));
        assertEquals("Hourly", value(PlainContract.CONTENT_URI, "plain_status", "plain_id=?", "p1"));
        assertEquals("Weekly", value(PlainContract.CONTENT_URI, "plain_status", "plain_id=?", "p2"));
        assertEquals("", value(PlainContract.CONTENT_URI, "plain_next_task_id", "plain_id=?", "p2"));
        assertEquals("t5", value(PlainContract.CONTENT_URI, "plain_next_task_id", "plain_id=?", "p3"));
    }

    private WordReviewActivity review(String kind) {
        // "0" makes an automatic review and "1" a manual one, as the two tests below show.
        app.getSharedPreferences("cn.norbevio_preferences", Context.MODE_PRIVATE).edit()
                .putString("review_kind_preference", kind).commit();
        String book = insertTag("Book");
        insertWord(book, "apple", "0", "苹果", "");
        insertWord(book, "book", "0", "书", "");
        insertWord(book, "cat", "0", "猫", "");
        // A plan with no next task, linked to one book of three words.
        planRow("p1", "words", "Daily", "");
        bookRow("p1", book);
        return start(WordReviewActivity.class, intent(WordReviewActivity.class, "planid", "p1", "planname", "words"));
    }

    private static void wait(int seconds) {
        // Moves the paused main looper's clock forward, running whatever falls due.
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    @Test
    public void autoReviewMovesOnPausesAndStartsAgainAtTheEnd() {
        WordReviewActivity activity = review("0");
        assertEquals("words", ((TextView) activity.findViewById(R.id.planname)).getText().toString());
        assertEquals(3, activity.wordView.getAdapter().getCount());
        assertEquals(0, activity.wordView.getSelectedItemPosition());
        View pause = activity.findViewById(R.id.btn_pause_run);
        assertEquals(View.VISIBLE, pause.getVisibility());

        // Auto review moves one word every 5 seconds; pause stops it, and a second click resumes
        // it.
        wait(5);
        assertEquals(1, activity.wordView.getSelectedItemPosition());
        pause.performClick();
        wait(10);
        assertEquals(1, activity.wordView.getSelectedItemPosition());
        pause.performClick();
        wait(5);
        assertEquals(2, activity.wordView.getSelectedItemPosition());
        // After the last word the review-again dialog shows and the position stays; the dialog's
        // positive button goes back to the first word.
        wait(5);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.review_again), shadowOf(again).getMessage().toString());
        assertEquals(2, activity.wordView.getSelectedItemPosition());
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, activity.wordView.getSelectedItemPosition());
        wait(5);
        assertEquals(1, activity.wordView.getSelectedItemPosition());

        // The activity asked for a voice data check and waits for its result; answering PASS lets
        // the speaker button speak the shown spelling.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
        View shown = activity.wordView.getSelectedView();
        shown.findViewById(R.id.speaker).performClick();
        assertEquals(((TextView) shown.findViewById(R.id.spelling)).getText().toString(),
                shadowOf(activity.tts).getLastSpokenText());
    }

    @Test
    public void manualReviewHidesThePauseButtonAndStays() {
        WordReviewActivity activity = review("1");
        assertEquals(View.GONE, activity.findViewById(R.id.btn_pause_run).getVisibility());
        // In manual mode, passing time does not move the list.
        wait(10);
        assertEquals(0, activity.wordView.getSelectedItemPosition());
        // a row handed back for another word shows only that word's classes
        Adapter words = activity.wordView.getAdapter();
        View row = words.getView(1, words.getView(0, null, activity.wordView), activity.wordView);
        // Each word here has the single class "0", so the group holds one child.
        assertEquals(1, ((LinearLayout) row.findViewById(R.id.group)).getChildCount());
    }

    @Test
    public void aBookRowHandedBackForAnotherBookShowsThatBooksCheck() {
        insertTag("Book");
        insertTag("Travel");
        ListView tags = (ListView) start(PlanEditActivity.class, intent(PlanEditActivity.class)).findViewById(android.R.id.list);
        View row = tags.getChildAt(0);
        // Row 0 is checked; the same view handed to position 1 shows unchecked, and handed back to
        // 0 shows checked, because the adapter keeps each book's check rather than the view.
        row.findViewById(R.id.view_tag_with_checkbox_checkbox).performClick();
        CheckBox box = (CheckBox) tags.getAdapter().getView(1, row, tags).findViewById(R.id.view_tag_with_checkbox_checkbox);
        assertFalse(box.isChecked());
        tags.getAdapter().getView(0, row, tags);
        assertTrue(box.isChecked());
    }
}
