/*
 * Robolectric tests that fill the content provider with tasks, word books, words and plan links,
 * start the report, settings, word, review, help, about and search screens, and check counts,
 * drawn pixels, text sizes, view visibility and shown text. Where a test needs data, rows are
 * inserted through the shared resolver before the screen is started. The helpers below build task
 * rows, sample a pie's colour from a rendered bitmap and fetch an activity's root view.
 */
package cn.norbevio;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.ListPreference;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norbevio.contract.PlainTagContract;
import cn.norbevio.contract.TaskContract;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

/**
 * Native graphics mode lets View.draw put real pixels into a bitmap, which pieColor reads back.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest extends IWordTestBase {

    /**
     * Inserts one task with the given id and status; the name is empty, the order is 0 and the
     * start time is fixed, so only the status differs between the tasks of a test.
     */
    private void task(String id, String status) {
        ContentValues task = new ContentValues();
        task.put("task_id", id);
        task.put("task_name", "");
        task.put("task_status", status);
        task.put("task_order", "0");
        task.put("task_datetime_start", "2026-12-10 08:00");
        resolver.insert(TaskContract.CONTENT_URI, task);
    }

    /** the colour of the pie at an angle (degrees, clockwise from three o'clock) */
    private static int pieColor(View pie, double degrees) {
        // The whole view is rendered into an ARGB bitmap and one pixel is read back. The pie
        // centre is taken as (width/2, width/4) and the sample lies half a radius from it; y grows
        // downward, so positive angles turn clockwise. For a 400-pixel-wide view, radius is 100,
        // and at 60 degrees x = 200 + (int)(50 * 0.5) = 225 and y = 100 + (int)(50 * 0.866) = 143,
        // below and right of the centre.
        Bitmap bitmap = Bitmap.createBitmap(pie.getWidth(), pie.getHeight(), Bitmap.Config.ARGB_8888);
        pie.draw(new Canvas(bitmap));
        int radius = pie.getWidth() / 4;
        double angle = Math.toRadians(degrees);
        return bitmap.getPixel(pie.getWidth() / 2 + (int) (radius / 2 * Math.cos(angle)),
                radius + (int) (radius / 2 * Math.sin(angle)));
    }

    @Test
    public void reportCountsTasksAndWordsAndDrawsBothPies() {
        // Three tasks with three different statuses, of which the report must count exactly one as
        // completed.
        task("t1", "Weekly");
        task("t2", "Daily");
        task("t3", "Hourly");
        // Two words go into the book linked to plan p1 below and one into an unlinked book, giving
        // 3 words of which 2 are in a plan.
        String inPlan = insertTag("Book");
        insertWord(inPlan, "apple", "0", "苹果", "");
        insertWord(inPlan, "book", "0", "书", "");
        insertWord(insertTag("Other"), "cat", "0", "猫", "");
        ContentValues link = new ContentValues();
        link.put("plaintag_id", "g1");
        link.put("plaintag_id_plain", "p1");
        link.put("plaintag_id_tag", inPlan);
        resolver.insert(PlainTagContract.CONTENT_URI, link);

        ReportActivity report = start(ReportActivity.class, intent(ReportActivity.class));
        assertEquals(3, report.taskCount);
        assertEquals(1, report.completedCount);
        assertEquals(3, report.wordCount);
        assertEquals(2, report.inPlanCount);

        // The report's root is a group whose first child is the task pie and second the word pie;
        // each pie is sampled at two angles half a turn apart, so each of its two colours is
        // expected on one side.
        ViewGroup pies = (ViewGroup) content(report);
        assertEquals(Color.GRAY, pieColor(pies.getChildAt(0), 60));
        assertEquals(ReportActivity.activeColor, pieColor(pies.getChildAt(0), 240));
        assertEquals(ReportActivity.inPlanColor, pieColor(pies.getChildAt(1), 120));
        assertEquals(ReportActivity.outPlanColor, pieColor(pies.getChildAt(1), 300));
    }

    @Test
    public void settingsChosenThereSetReviewKindAndFontSize() {
        // The settings screen must hold five preferences; review kind and font size are chosen
        // before the word and review screens start, so those screens start with these values set.
        SettingActivity settings = start(SettingActivity.class, intent(SettingActivity.class));
        assertEquals(5, settings.getPreferenceScreen().getPreferenceCount());
        ((ListPreference) settings.findPreference("review_kind_preference")).setValue("1");
        ((ListPreference) settings.findPreference("fontSizePreference")).setValue("35");

        String book = insertTag("Book");
        insertWord(book, "apple", "0", "苹果", "");
        WordActivity words = start(WordActivity.class, intent(WordActivity.class, "tagid", book, "tagname", "Book"));
        TextView spelling = (TextView) words.wordListView.getSelectedView().findViewById(R.id.spelling);
        // The spelling view's size in pixels must equal 35 sp converted with the display metrics,
        // allowing 0.01 for float rounding.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 35, app.getResources().getDisplayMetrics()),
                spelling.getTextSize(), 0.01);
        WordReviewActivity review = start(WordReviewActivity.class, intent(WordReviewActivity.class, "planid", "p1"));
        // With review kind 1, the review screen for plan p1 must hide its pause/run button.
        assertEquals(View.GONE, review.findViewById(R.id.btn_pause_run).getVisibility());
    }

    /**
     * The first child of android.R.id.content is the root view the activity set as its content.
     */
    private static View content(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void helpAndAboutShowTheirText() {
        // Help and about each use a bare TextView as their whole content, holding the matching
        // string resource.
        TextView help = (TextView) content(start(HelpActivity.class, intent(HelpActivity.class)));
        assertEquals(app.getString(R.string.help), help.getText().toString());
        TextView about = (TextView) content(start(AboutActivity.class, intent(AboutActivity.class)));
        assertEquals(app.getString(R.string.about), about.getText().toString());
    }

    @Test
    public void searchResultShowsTheDataOrNoData() {
        // The searched word travels in the SearchManager.APP_DATA bundle under the key data,
        // together with ACTION_SEARCH.
        Bundle appData = new Bundle();
        appData.putString("data", "apple");
        Intent search = intent(WordSearchResultActivity.class).setAction(Intent.ACTION_SEARCH)
                .putExtra(SearchManager.APP_DATA, appData);
        WordSearchResultActivity found = start(WordSearchResultActivity.class, search);
        assertEquals("apple", ((TextView) found.findViewById(R.id.searchresultword)).getText().toString());
        // A plain start without the search action or bundle must show the fallback text no data.
        WordSearchResultActivity none = start(WordSearchResultActivity.class, intent(WordSearchResultActivity.class));
        assertEquals("no data", ((TextView) none.findViewById(R.id.searchresultword)).getText().toString());
    }
}
