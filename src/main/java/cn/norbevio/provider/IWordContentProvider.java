/*
 * Publishes the app's SQLite tables and views through a content provider, with a static UriMatcher
 * turning each path into an integer code. Codes come in pairs, a collection code ending in 0 and
 * an item code ending in 1, and the item paths carry a row id as their second segment. Each
 * operation matches the URI, takes a database from the helper that onCreate builds, gets a DAO
 * from createDao, and then dispatches on the same code. Collection codes pass the caller's
 * selection through, and item codes pass the id instead. After a successful delete, insert or
 * update, observers are notified, and query registers its cursor for those notifications.
 */
package cn.norbevio.provider;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import cn.norbevio.dao.AbstractDao;
import cn.norbevio.dao.PlainDao;
import cn.norbevio.dao.PlainTagDao;
import cn.norbevio.dao.PlainTaskDao;
import cn.norbevio.dao.PlainWordViewDao;
import cn.norbevio.dao.TagDao;
import cn.norbevio.dao.TagWordDao;
import cn.norbevio.dao.TagWordViewDao;
import cn.norbevio.dao.TaskDao;
import cn.norbevio.dao.WordDao;

/**
 * A provider whose path codes decide both the DAO class used and whether an operation is allowed;
 * views and the search path are reachable only through query.
 */
public class IWordContentProvider extends ContentProvider {

    /**
     * Assigned only in onCreate, which the framework runs before any query or write; every
     * operation takes its database from here.
     */
    private IwordDatabaseHelper dbHelper;

    // tag
    private static final int TAGS = 10;
    /**
     * Each code must stay unique, since every switch below uses these as case labels and a
     * repeated value would not compile.
     */
    private static final int TAG = 11;

    // word
    private static final int WORDS = 20;
    private static final int WORD = 21;
    // task
    private static final int TASKS = 30;
    private static final int TASK = 31;
    private static final int TAGWORDS = 40;
    private static final int TAGWORD = 41;

    private static final int TAGWORDVIEWS = 60;
    private static final int TAGWORDVIEW = 61;

    private static final int PLAINWORDVIEWS = 70;
    private static final int PLAINWORDVIEW = 71;

    private static final int PLAINS = 80;
    private static final int PLAIN = 81;

    private static final int PLAINTASKS = 90;
    private static final int PLAINTASK = 91;

    private static final int PLAINTAGS = 100;
    private static final int PLAINTAG = 101;

    /**
     * Code for the framework's search-suggestion path; it sits apart from the paired table codes.
     */
    private static final int SEARCH_SUGGEST_QUERY = 99;

    /**
     * Paths not registered below match NO_MATCH, which has no DAO, so createDao throws for them.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(
            UriMatcher.NO_MATCH);
    static {
        // 如果match()方法匹配content://cn.norbevio.provider.IWordContentProvider/tags路径，返回匹配码为TAGS
        uriMatcher.addURI("cn.norbevio.provider.IWordContentProvider", "tags", TAGS);
        // 如果match()方法匹配content://cn.norbevio.provider.IWordContentProvider/tags/*路径，返回匹配码为TAG
        uriMatcher.addURI("cn.norbevio.provider.IWordContentProvider", "tags/*", TAG);

        // A "*" segment matches any text, so an item id such as "5" or "abc" reaches the DAO as a
        // string unchecked.
        uriMatcher.addURI("cn.norbevio.provider.IWordContentProvider", "words", WORDS);
        uriMatcher.addURI("cn.norbevio.provider.IWordContentProvider", "words/*", WORD);

        // 如果match()方法匹配content://cn.norbevio.provider.IWordContentProvider/tasks路径，返回匹配码为TASKS
        uriMatcher.addURI("cn.norbevio.provider.IWordContentProvider", "tasks", TASKS);
        uriMatcher.addURI("cn.norbevio.provider.IWordContentProvider", "tasks/*", TASK);

        uriMatcher.addURI("cn.norbevio.provider.IWordContentProvider", "plains", PLAINS);
        uriMatcher.addURI("cn.norbevio.provider.IWordContentProvider", "plains/*", PLAIN);

        uriMatcher.addURI("cn.norbevio.provider.IWordContentProvider", "tagwords", TAGWORDS);
        uriMatcher.addURI("cn.norbevio.provider.IWordContentProvider", "tagwords/*", TAGWORD);

        uriMatcher.addURI("cn.norbevio.provider.IWordContentProvider", "plaintasks", PLAINTASKS);
        uriMatcher.addURI("cn.norbevio.provider.IWordContentProvider", "plaintasks/*", PLAINTASK);

        uriMatcher.addURI("cn.norbevio.provider.IWordContentProvider", "plaintags", PLAINTAGS);
        uriMatcher.addURI("cn.norbevio.provider.IWordContentProvider", "plaintags/*", PLAINTAG);


        // View paths are singular ("tagwordview"), unlike the plural table paths, and callers must
        // use them exactly.
        uriMatcher.addURI("cn.norbevio.provider.IWordContentProvider", "tagwordview", TAGWORDVIEWS);
        uriMatcher.addURI("cn.norbevio.provider.IWordContentProvider", "tagwordview/*",
                TAGWORDVIEW);

        uriMatcher.addURI("cn.norbevio.provider.IWordContentProvider", "plainwordview", PLAINWORDVIEWS);
        uriMatcher.addURI("cn.norbevio.provider.IWordContentProvider", "plainwordview/*",
                PLAINWORDVIEW);

        // Suggestion queries from the search framework arrive on this path under the same
        // authority.
        uriMatcher.addURI("cn.norbevio.provider.IWordContentProvider", SearchManager.SUGGEST_URI_PATH_QUERY,
                SEARCH_SUGGEST_QUERY);
    }

    /**
     * 
     * createDao(根据URI生成Dao对象)
     * 
     * @param matcher 匹配结果
     * @return AbstractDao 生成的Dao
     */
    private static AbstractDao createDao(int matcher, SQLiteDatabase db) {
        // Both codes of a pair share one DAO class, and the DAO is built on whichever database the
        // caller opened (readable for query, writable otherwise).
        AbstractDao dao = null;
        switch (matcher) {
        case TAGS:
        case TAG:
            dao = new TagDao(db);
            break;
        case WORDS:
        case WORD:
            dao = new WordDao(db);
            break;
        case TASKS:
        case TASK:
            dao = new TaskDao(db);
            break; 
        case TAGWORDS:
        case TAGWORD:
            dao = new TagWordDao(db);
            break;
        case TAGWORDVIEWS:
        case TAGWORDVIEW:
            dao = new TagWordViewDao(db);
            break;
        case PLAINS:
        case PLAIN:
                dao = new PlainDao(db);
                break;  
        case PLAINWORDVIEWS:
        case PLAINWORDVIEW:
            dao = new PlainWordViewDao(db);
            break;
        // Suggestions reuse the tag-word view DAO, so suggestion rows come from that view's query.
        case SEARCH_SUGGEST_QUERY:
            dao = new TagWordViewDao(db);
            break;
        case PLAINTASKS:
        case PLAINTASK:
            dao = new PlainTaskDao(db);
            break;
        case PLAINTAGS:
            case PLAINTAG:
                dao = new PlainTagDao(db);
                break;    

        default:
            break;
        }
        // Reached for NO_MATCH, so an unknown URI fails here with this message before any caller's
        // "Unknown URI" default is reached.
        if (dao == null) {
            throw new IllegalArgumentException("unknown error was raised.");
        }
        return dao;
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {

        int result = -1;
        // Matching comes before opening the database; createDao then rejects unregistered paths.
        int match = uriMatcher.match(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        AbstractDao dao = createDao(match, db);
        // For an item URI such as .../tags/5, getPathSegments() is ["tags","5"], so the id is "5".
        // View and suggestion codes get a DAO but fall to the default here, so they cannot be
        // deleted through.
        switch (match) {
        case TAGS:
        case WORDS:
        case TASKS:
        case TAGWORDS:
        case PLAINTAGS:
        case PLAINS:
        case PLAINTASKS:
            result = dao.delete(where, whereArgs);
            break;
        case TAG:
        case WORD:
        case TASK:
        case TAGWORD:
        case PLAINTAG:
        case PLAIN:
        case PLAINTASK:
            String id = uri.getPathSegments().get(1);
            result = dao.deleteById(id);
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Only a negative count is an error, so deleting zero rows still returns 0 and still
        // notifies.
        if (result < 0) {
            // 抛出异常
            throw new SQLException("Failed to delete row into " + uri);
        }
        Context ctx = getContext();
        ContentResolver resolver = ctx.getContentResolver();
        // Notification goes to the URI as given, so deleting through .../tags/5 reports on that
        // item URI.
        resolver.notifyChange(uri, null);

        return result;
    }

    @Override
    public String getType(Uri uri) {
        // 利用UriMatcher，通过判断URI模式返回对应的Content Type
        String type = null;
        // Collection codes map to vnd.android.cursor.dir and item codes to
        // vnd.android.cursor.item, each followed by vnd.iword.<name>.
        int matcher = uriMatcher.match(uri);
        switch (matcher) {
        case TAGS:
            type = "vnd.android.cursor.dir/vnd.iword.tag";
            break;
        case TAG:
            type = "vnd.android.cursor.item/vnd.iword.tag";
            break;

        case WORDS:
            type = "vnd.android.cursor.dir/vnd.iword.word";
            break;
        case WORD:
            type = "vnd.android.cursor.item/vnd.iword.word";
            break;
        case TASKS:
            type = "vnd.android.cursor.dir/vnd.iword.task";
            break;
        case TASK:
            type = "vnd.android.cursor.item/vnd.iword.task";
            break;
        case TAGWORDS:
            type = "vnd.android.cursor.dir/vnd.iword.tagword";
            break;
        case TAGWORD:
            type = "vnd.android.cursor.item/vnd.iword.tagword";
            break;
        case TAGWORDVIEWS:
            type = "vnd.android.cursor.dir/vnd.iword.tagwordview";
            break;
        case TAGWORDVIEW:
            type = "vnd.android.cursor.item/vnd.iword.tagwordview";
            break;
        case PLAINWORDVIEWS:
            type = "vnd.android.cursor.dir/vnd.iword.plainwordview";
            break;
        case PLAINWORDVIEW:
            type = "vnd.android.cursor.item/vnd.iword.plainwordview";
            break;
        case PLAINS:
                type = "vnd.android.cursor.dir/vnd.iword.plain";
                break;
            case PLAIN:
                type = "vnd.android.cursor.item/vnd.iword.plain";
                break;    
        case PLAINTASKS:
             type = "vnd.android.cursor.dir/vnd.iword.plaintask";
             break;
        case PLAINTASK:
             type = "vnd.android.cursor.item/vnd.iword.plaintask";
             break;
        case PLAINTAGS:
            type = "vnd.android.cursor.dir/vnd.iword.plaintag";
            break;
        case PLAINTAG:
            type = "vnd.android.cursor.item/vnd.iword.plaintag";
            break;
        case SEARCH_SUGGEST_QUERY:
            // The suggestion path reports an empty string instead of a MIME type.
            type = "";
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        // Only collection codes accept inserts; item, view and suggestion URIs reach the default
        // and throw.
        int match = uriMatcher.match(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        AbstractDao dao = createDao(match, db);

        switch (match) {
        case TAGS:
        case WORDS:
        case TASKS:
        case TAGWORDS:
        case PLAINTAGS:
        case PLAINS:
        case PLAINTASKS:
            // A row id of -1 is treated as failure and raised as SQLException; any other value is
            // used as the new id.
            long rowId = dao.insert(contentValues);
            if (rowId == -1) {
                throw new SQLException("Failed to insert row into " + uri);
            } else {
                // Inserting into .../tags with a new row id of 7 returns .../tags/7, and the
                // change is announced on that new item URI rather than on the collection.
                Uri uri2 = ContentUris.withAppendedId(uri, rowId);
                Context ctx = getContext();
                ContentResolver resolver = ctx.getContentResolver();
                resolver.notifyChange(uri2, null);
                return uri2;
            }
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        // No database is opened here; each operation asks the helper for one when it runs.
        dbHelper = new IwordDatabaseHelper(context);
        // Returning true reports that the provider loaded.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        int match = uriMatcher.match(uri);
        // Reads use the readable database, unlike the three write operations.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        AbstractDao dao = createDao(match, db);

        Cursor cursor = null;
        // The projection is never handed to a DAO, so each DAO decides the columns. Item codes
        // also ignore the selection, arguments and sort order.
        switch (match) {
        case TAGS:
        case WORDS:
        case TASKS:
        case TAGWORDS:
            case PLAINTAGS:
            case PLAINS:
            case PLAINTASKS:
        case TAGWORDVIEWS:
        case PLAINWORDVIEWS:
            cursor = dao.query(selection, selectionArgs, sortOrder);
            break;
        case TAG:
        case WORD:
        case TASK:
        case TAGWORD:
        case PLAINTAG:
        case PLAIN:
        case PLAINTASK:
        case TAGWORDVIEW:
        case PLAINWORDVIEW:
            String id = uri.getPathSegments().get(1);
            cursor = dao.queryById(id);
            break;
        case SEARCH_SUGGEST_QUERY:
            cursor = dao.query(selection, selectionArgs, sortOrder);
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // 游标为空
        if (cursor == null) {
            // 抛出异常
             throw new IllegalArgumentException("cousor is null point.");
        }
        // 当数据库发生变化时，会通知观察者
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        // The cursor is returned open, and closing it is up to the caller.
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String where,
            String[] whereArgs) {
        // Dispatches the same way as delete: views and suggestions are not updatable and fall to
        // the default.
        int result = -1;
        int match = uriMatcher.match(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        AbstractDao dao = createDao(match, db);

        switch (match) {
        case TAGS:
        case WORDS:
        case TASKS:
        case TAGWORDS:
            case PLAINTAGS:
            case PLAINS:
            case PLAINTASKS:
            result = dao.update(contentValues, where, whereArgs);
            break;
        case TAG:
        case WORD:
        case TASK:
        case TAGWORD:
            case PLAINTAG:
            case PLAIN:
            case PLAINTASK:
            String id = uri.getPathSegments().get(1);
            result = dao.updateById(contentValues, id);
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // A negative count is the only failure; an update that matches no rows returns 0 without
        // an error.
        if (result < 0) {
            // 抛出异常
            throw new SQLException("Failed to update row into " + uri);
        }
        // Observers of the URI passed in are told of the change even when no rows were updated.
        Context ctx = getContext();
        ContentResolver resolver = ctx.getContentResolver();
        resolver.notifyChange(uri, null);
        return result;
    }
}
