/*
 * Counts rows for the report through the context's content resolver: all tasks, tasks whose status
 * is the completed value, all words, and the distinct words that appear in plain word view rows.
 */
package cn.norbevio.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import cn.norbevio.contract.PlainWordViewContract;
import cn.norbevio.contract.TaskContract;
import cn.norbevio.contract.WordContract;
import cn.norbevio.model.plan.repeat.Repeat;

import java.util.HashSet;
import java.util.Set;

/**
 * 统计报告的数据：任务数、已完成的任务数、单词数、计划中的单词数
 */
public final class ReportStatistics {
    private ContentResolver resolver;

    public ReportStatistics(Context context) {
        this.resolver = context.getContentResolver();
    }

    /**
     * Fetches every column of the matching rows only to read the row count, then closes the
     * cursor.
     */
    private int count(Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = resolver.query(uri, null, selection, selectionArgs, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public int getTaskCount() {
        return count(TaskContract.CONTENT_URI, null, null);
    }

    /**
     * The status is matched as a string bound to the selection placeholder.
     */
    public int getCompletedCount() {
        return count(TaskContract.CONTENT_URI, "task_status=?",
                new String[] { Repeat.CompletedStatus.getValue() });
    }

    public int getWordCount() {
        return count(WordContract.CONTENT_URI, null, null);
    }

    // a word in several plans counts once
    public int getInPlanCount() {
        // Counts distinct tagword_id_word values, so rows with ids 5, 5 and 7 give 2.
        Cursor cursor = resolver.query(PlainWordViewContract.CONTENT_URI, null, null, null, null);
        Set words = new HashSet();
        while (cursor.moveToNext()) {
            words.add(cursor.getString(cursor.getColumnIndex("tagword_id_word")));
        }
        cursor.close();
        return words.size();
    }
}
