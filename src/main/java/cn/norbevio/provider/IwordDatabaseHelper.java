/*
 * Creates and migrates the app's SQLite schema at version 6. The schema has seven tables that link
 * records by text id columns rather than by _id, two views that join link rows to word rows, and
 * triggers that cascade deletes and keep Tag.tag_count in step with TagWord rows. onCreate builds
 * the tables, then the views, then the triggers. onUpgrade moves every old table aside, rebuilds
 * the tables and views, copies the rows back and recounts the tag totals. Only after that does it
 * add the triggers, so the copy does not fire them.
 */
package cn.norbevio.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public final class IwordDatabaseHelper extends SQLiteOpenHelper {

    public IwordDatabaseHelper(Context context) {
        // The version number 6 is what makes SQLiteOpenHelper call onUpgrade when it opens a file
        // with a lower version; the null factory gives the default cursors.
        super(context, "iword.db", null, 6);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // Tables come first because each trigger is attached ON one of them and both views select
        // from them.
        createTables(db);
        createViews(db);
        createTriggers(db);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Nothing is changed unless oldVersion is below newVersion.
        if (oldVersion < newVersion) {
            // All the steps share one transaction. The old tables are first renamed with the old
            // version as a suffix, so upgrading from 5 turns Word into Word5 and frees the plain
            // names for createTables.
            db.beginTransaction();

            //rename tables
            db.execSQL("ALTER TABLE Tag RENAME TO Tag" + oldVersion);
            db.execSQL("ALTER TABLE Word RENAME TO Word" + oldVersion);
            db.execSQL("ALTER TABLE Task RENAME TO Task" + oldVersion);
            db.execSQL("ALTER TABLE Plain RENAME TO Plain" + oldVersion);
            db.execSQL("ALTER TABLE TagWord RENAME TO TagWord" + oldVersion);
            db.execSQL("ALTER TABLE PlainTask RENAME TO PlainTask" + oldVersion);
            db.execSQL("ALTER TABLE PlainTag RENAME TO PlainTag" + oldVersion);

            //drop views and trigger
            db.execSQL("DROP VIEW IF EXISTS TagWordView");
            db.execSQL("DROP VIEW IF EXISTS PlainWordView");
            db.execSQL("DROP TRIGGER IF EXISTS delete_tag");
            db.execSQL("DROP TRIGGER IF EXISTS delete_task");
            db.execSQL("DROP TRIGGER IF EXISTS delete_word");
            db.execSQL("DROP TRIGGER IF EXISTS delete_plain");
            db.execSQL("DROP TRIGGER IF EXISTS delete_tagword");
            db.execSQL("DROP TRIGGER IF EXISTS insert_word");
            db.execSQL("DROP TRIGGER IF EXISTS insert_tagword");

            // createTables, createViews and createTriggers use plain CREATE without IF NOT EXISTS,
            // so the old views and triggers must be dropped above or recreating them under the
            // same names would fail. The IF EXISTS drops also pass for names such as delete_task
            // and insert_word, which createTriggers never makes.
            createTables(db);
            // The views only read the tables, so they can exist before the copy; the triggers must
            // wait until after it.
            createViews(db);

            //copy all data from old tables to new tables
            db.execSQL("insert into  Tag select * from Tag" + oldVersion);
            // select * copies columns by position, so each new table must have the same number and
            // order of columns as its renamed predecessor, or these inserts fail.
            db.execSQL("insert into  Word select * from Word" + oldVersion);
            db.execSQL("insert into  Task select * from Task" + oldVersion);
            db.execSQL("insert into  Plain select * from Plain" + oldVersion);
            db.execSQL("insert into  TagWord select * from TagWord" + oldVersion);
            db.execSQL("insert into  PlainTask select * from PlainTask" + oldVersion);
            db.execSQL("insert into  PlainTag select * from PlainTag" + oldVersion);

            // Recomputes every tag_count from the copied TagWord rows. No insert_tagword trigger
            // exists yet, so the copy itself added nothing to the counts.
            updateTagCounts(db);

            //create new triggers
            createTriggers(db);

            //drop old tables
            db.execSQL("DROP TABLE IF EXISTS Tag" + oldVersion);
            db.execSQL("DROP TABLE IF EXISTS Word" + oldVersion);
            db.execSQL("DROP TABLE IF EXISTS Task" + oldVersion);
            db.execSQL("DROP TABLE IF EXISTS Plain" + oldVersion);
            db.execSQL("DROP TABLE IF EXISTS TagWord" + oldVersion);
            db.execSQL("DROP TABLE IF EXISTS PlainTask" + oldVersion);
            db.execSQL("DROP TABLE IF EXISTS PlainTag" + oldVersion);

            // Without this call endTransaction rolls back every step, including the renames.
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    /**
     * Builds each CREATE TABLE statement in one StringBuffer, which is cleared after each execSQL
     * so the statements do not run together.
     */
    private static void createTables(SQLiteDatabase db) {
        final StringBuffer buffer = new StringBuffer();
        buffer.append("CREATE TABLE ");
        buffer.append("Tag");
        buffer.append(" (");
        buffer.append(BaseColumns._ID);
        buffer.append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        // tag_id is the text key that other tables and the triggers refer to; _id is only the
        // integer row key.
        buffer.append("tag_id");
        buffer.append(" TEXT NOT NULL,");
        buffer.append("tag_name");
        buffer.append(" TEXT NOT NULL,");
        // tag_count may be null; insert_tagword, delete_tagword and updateTagCounts adjust it to
        // follow the TagWord rows naming this tag_id.
        buffer.append("tag_count");
        buffer.append(" INTEGER,");
        buffer.append("tag_createdate");
        buffer.append(" NUMERIC");
        buffer.append(" );");

        db.execSQL(buffer.toString());

        buffer.delete(0, buffer.length());

        buffer.append("CREATE TABLE ");
        buffer.append("Word");
        buffer.append(" (");
        buffer.append(BaseColumns._ID);
        buffer.append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        buffer.append("word_id");
        buffer.append(" TEXT NOT NULL,");
        buffer.append("word_spelling");
        buffer.append(" TEXT NOT NULL,");
        buffer.append("word_pronounciation");
        buffer.append(" TEXT,");
        buffer.append("word_class");
        buffer.append(" TEXT,");
        buffer.append("word_comment");
        buffer.append(" TEXT,");
        buffer.append("word_sentence");
        buffer.append(" TEXT,");
        buffer.append("word_datetime_update");
        buffer.append(" NUMERIC");
        buffer.append(" );");

        db.execSQL(buffer.toString());

        buffer.delete(0, buffer.length());

        buffer.append("CREATE TABLE ");
        buffer.append("Task");
        buffer.append(" (");
        buffer.append(BaseColumns._ID);
        buffer.append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        buffer.append("task_id");
        buffer.append(" TEXT NOT NULL,");
        buffer.append("task_name");
        buffer.append(" TEXT NOT NULL,");
        buffer.append("task_status");
        buffer.append(" INTEGER NOT NULL,");
        buffer.append("task_order");
        buffer.append(" INTEGER NOT NULL,");
        // Declared NUMERIC, but the receivers read it as a string and parse it with the pattern
        // yyyy-MM-dd HH:mm.
        buffer.append("task_datetime_start");
        buffer.append(" NUMERIC NOT NULL");
        buffer.append(" );");

        db.execSQL(buffer.toString());

        buffer.delete(0, buffer.length());

        buffer.append("CREATE TABLE ");
        buffer.append("Plain");
        buffer.append(" (");
        buffer.append(BaseColumns._ID);
        buffer.append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        buffer.append("plain_id");
        buffer.append(" TEXT NOT NULL,");
        buffer.append("plain_name");
        buffer.append(" TEXT NOT NULL,");
        buffer.append("plain_status");
        buffer.append(" INTEGER NOT NULL,");
        buffer.append("plain_type");        
        buffer.append(" INTEGER NOT NULL,");
        buffer.append("plain_datetime_start");        
        buffer.append(" NUMERIC NOT NULL,");
        buffer.append("plain_datetime_end");
        buffer.append(" NUMERIC NOT NULL,");
        // Names the Task row whose alarm is pending; the receivers write an empty string once no
        // task remains, which NOT NULL still allows.
        buffer.append("plain_next_task_id");        
        buffer.append(" TEXT NOT NULL");
        buffer.append(" );");

        db.execSQL(buffer.toString());

        buffer.delete(0, buffer.length());

        buffer.append("CREATE TABLE ");
        buffer.append("TagWord");
        buffer.append(" (");
        buffer.append(BaseColumns._ID);
        buffer.append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        // TagWord pairs a tag_id with a word_id by text value, with no foreign key; cascading
        // deletes are done by the triggers.
        buffer.append("tagword_id");
        buffer.append(" TEXT NOT NULL,");
        buffer.append("tagword_id_tag");
        buffer.append(" TEXT NOT NULL,");
        buffer.append("tagword_id_word");
        buffer.append(" TEXT NOT NULL");
        buffer.append(" );");

        db.execSQL(buffer.toString());

        buffer.delete(0, buffer.length());

        buffer.append("CREATE TABLE ");
        buffer.append("PlainTask");
        buffer.append(" (");
        buffer.append(BaseColumns._ID);
        buffer.append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        // PlainTask pairs a plain_id with a task_id, the same way TagWord pairs tags and words.
        buffer.append("plaintask_id");
        buffer.append(" TEXT NOT NULL,");
        buffer.append("plaintask_id_plain");
        buffer.append(" TEXT NOT NULL,");
        buffer.append("plaintask_id_task");
        buffer.append(" TEXT NOT NULL");
        buffer.append(" );");

        db.execSQL(buffer.toString());

        buffer.delete(0, buffer.length());

        buffer.append("CREATE TABLE ");
        buffer.append("PlainTag");
        buffer.append(" (");
        buffer.append(BaseColumns._ID);
        buffer.append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        // PlainTag pairs a plain_id with a tag_id, giving the plan its words through TagWord.
        buffer.append("plaintag_id");
        buffer.append(" TEXT NOT NULL,");
        buffer.append("plaintag_id_plain");
        buffer.append(" TEXT NOT NULL,");
        buffer.append("plaintag_id_tag");
        buffer.append(" TEXT NOT NULL");
        buffer.append(" );");

        db.execSQL(buffer.toString());
    }

    /**
     * TagWordView yields one row per tag-word link with the linked word's columns, so a tag's
     * words can be read with one query on tagword_id_tag.
     */
    private static void createViews(SQLiteDatabase db) {

        StringBuffer buffer = new StringBuffer();
        buffer.append("CREATE VIEW ");
        buffer.append("TagWordView");
        buffer.append(" AS ");
        buffer.append(" select ");
        buffer.append("TagWord");
        buffer.append(".");
        // Qualified because both joined tables have an _id column and an unqualified name would be
        // ambiguous.
        buffer.append(BaseColumns._ID);
        buffer.append(",");
        buffer.append("tagword_id_tag");
        buffer.append(",");
        buffer.append("tagword_id_word");
        buffer.append(",");
        buffer.append("word_spelling");
        buffer.append(",");
        buffer.append("word_pronounciation");
        buffer.append(",");
        buffer.append("word_class");
        buffer.append(",");
        buffer.append("word_comment");
        buffer.append(",");
        buffer.append("word_sentence");
        buffer.append(",");
        buffer.append("word_datetime_update");
        buffer.append(" from ");
        buffer.append("TagWord");
        // The left join keeps a link even when no Word has its id; the word columns then come back
        // null.
        buffer.append(" left join ");
        buffer.append("Word");
        buffer.append(" on( ");
        buffer.append("tagword_id_word");
        buffer.append("=");
        buffer.append("word_id");
        buffer.append(");");
        db.execSQL(buffer.toString());

        buffer.delete(0, buffer.length());

        // PlainWordView starts from TagWord and left joins PlainTag on the tag id, so each
        // plan-tag link is paired with every word of that tag. For example, plan P tagged with T,
        // where T holds words W1 and W2, gives two rows for P.
        buffer.append("CREATE VIEW ");
        buffer.append("PlainWordView");
        buffer.append(" AS ");
        buffer.append("select ");
        buffer.append("PlainTag");
        buffer.append(".");
        // This _id comes from PlainTag, so it repeats for every word reached through the same
        // plan-tag link.
        buffer.append(BaseColumns._ID);
        buffer.append(",");
        buffer.append("plaintag_id_plain");
        buffer.append(",");
        buffer.append("plaintag_id_tag");
        buffer.append(",");
        buffer.append("tagword_id_word");
        buffer.append(",");
        buffer.append("word_spelling");
        buffer.append(",");
        buffer.append("word_pronounciation");
        buffer.append(",");
        buffer.append("word_class");
        buffer.append(",");
        buffer.append("word_comment");
        buffer.append(",");
        buffer.append("word_sentence");
        buffer.append(",");
        buffer.append("word_datetime_update");
        buffer.append(" from ");
        buffer.append("TagWord");
        buffer.append(" left join ");
        buffer.append("PlainTag");
        buffer.append(" on( ");
        buffer.append("PlainTag");
        buffer.append(".");
        buffer.append("plaintag_id_tag");
        buffer.append("=");
        buffer.append("TagWord");
        buffer.append(".");
        buffer.append("tagword_id_tag");
        buffer.append(")");
        buffer.append(" left join ");
        buffer.append("Word");
        buffer.append(" on( ");
        buffer.append("TagWord");
        buffer.append(".");
        buffer.append("tagword_id_word");
        buffer.append("=");
        buffer.append("Word");
        buffer.append(".");
        buffer.append("word_id");
        buffer.append(")");
        // A TagWord row with no matching PlainTag has a null plaintag_id_plain, and null <> '' is
        // not true, so this filter drops it along with rows whose plan id is empty.
        buffer.append(" where ");
        buffer.append("plaintag_id_plain");
        buffer.append("<>");
        buffer.append("\'\'; ");
        db.execSQL(buffer.toString());
    }

    /**
     * Installs the triggers that stand in for cascading foreign keys and keep tag_count current.
     * Each is created without IF NOT EXISTS, so calling this while they exist fails.
     */
    private static void createTriggers(SQLiteDatabase db) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("CREATE TRIGGER ");
        buffer.append("delete_tag");
        buffer.append(" AFTER DELETE ON  ");
        buffer.append("Tag");
        buffer.append(" BEGIN ");
        // Words are deleted while their TagWord rows still exist, because the subquery finds them
        // through those rows. Every word linked to the tag is deleted, including words also linked
        // to other tags.
        buffer.append(" DELETE FROM ");
        buffer.append("Word");
        buffer.append(" WHERE ");
        buffer.append("word_id");
        buffer.append(" IN (SELECT ");
        buffer.append("tagword_id_word");
        buffer.append(" FROM ");
        buffer.append("TagWord");
        buffer.append(" WHERE ");
        buffer.append("tagword_id_tag");
        buffer.append(" = OLD.");
        buffer.append("tag_id");
        buffer.append(" );");

        // Each Word delete above fires delete_word, which removes that word's links. This
        // statement clears the tag's remaining links whose word id matches no Word row.
        buffer.append(" DELETE FROM  ");
        buffer.append("TagWord");
        buffer.append(" WHERE ");
        buffer.append("tagword_id_tag");
        buffer.append("=");
        buffer.append("OLD.");
        buffer.append("tag_id");
        buffer.append(";");

        buffer.append(" DELETE FROM ");
        buffer.append("PlainTag");
        buffer.append(" WHERE ");
        buffer.append("plaintag_id_tag");
        buffer.append("=");
        buffer.append("OLD.");
        buffer.append("tag_id");
        buffer.append(";");

        buffer.append("END;");

        db.execSQL(buffer.toString());

        buffer.delete(0, buffer.length());

        // Removing a word removes its links, and each removed link fires delete_tagword, so the
        // count of each of its tags drops by one.
        buffer.append("CREATE TRIGGER ");
        buffer.append("delete_word");
        buffer.append(" AFTER DELETE ON ");
        buffer.append("Word");
        buffer.append(" BEGIN ");
        buffer.append(" DELETE FROM ");
        buffer.append("TagWord");
        buffer.append(" WHERE ");
        buffer.append("tagword_id_word");
        buffer.append("=");
        buffer.append("OLD.");
        buffer.append("word_id");
        buffer.append(";");
        buffer.append("END;");

        db.execSQL(buffer.toString());

        buffer.delete(0, buffer.length());

        // The Task delete must run before the PlainTask rows are removed, since its subquery finds
        // the plan's tasks through them.
        buffer.append("CREATE TRIGGER delete_plain AFTER DELETE ON Plain");
        buffer.append(" BEGIN ");
        buffer.append(" DELETE FROM Task WHERE task_id IN (SELECT plaintask_id_task FROM PlainTask WHERE plaintask_id_plain = OLD.plain_id);");
        buffer.append(" DELETE FROM PlainTag WHERE plaintag_id_plain = OLD.plain_id;");
        buffer.append(" DELETE FROM PlainTask WHERE plaintask_id_plain = OLD.plain_id;");
        buffer.append("END;");

        db.execSQL(buffer.toString());

        buffer.delete(0, buffer.length());

        // Sets tag_count to the old value minus one, so 3 becomes 2. A null count stays null,
        // since null minus one is null.
        buffer.append("CREATE TRIGGER ");
        buffer.append("delete_tagword");
        buffer.append(" AFTER DELETE ON ");
        buffer.append("TagWord");
        buffer.append(" BEGIN ");
        buffer.append(" UPDATE ");
        buffer.append("Tag");
        buffer.append(" SET ");
        buffer.append("tag_count");
        buffer.append("=");
        buffer.append("(SELECT ");
        buffer.append("tag_count");
        buffer.append(" FROM ");
        buffer.append("Tag");
        buffer.append(" WHERE ");
        buffer.append("tag_id");
        buffer.append(" = OLD.");
        buffer.append("tagword_id_tag");
        buffer.append(")");
        buffer.append("-1 WHERE ");
        buffer.append("tag_id");
        buffer.append(" = OLD.");
        buffer.append("tagword_id_tag");
        buffer.append(";");
        buffer.append("END;");

        db.execSQL(buffer.toString());

        buffer.delete(0, buffer.length());

        // Mirrors delete_tagword: each new link adds one to its tag's count, so 2 becomes 3.
        buffer.append("CREATE TRIGGER ");
        buffer.append("insert_tagword");
        buffer.append(" AFTER INSERT ON ");
        buffer.append("TagWord");
        buffer.append(" BEGIN ");
        buffer.append(" UPDATE ");
        buffer.append("Tag");
        buffer.append(" SET ");
        buffer.append("tag_count");
        buffer.append("=");
        buffer.append("(SELECT ");
        buffer.append("tag_count");
        buffer.append(" FROM ");
        buffer.append("Tag");
        buffer.append(" WHERE ");
        buffer.append("tag_id");
        buffer.append(" = NEW.");
        buffer.append("tagword_id_tag");
        buffer.append(")");
        buffer.append("+1 WHERE ");
        buffer.append("tag_id");
        buffer.append(" = NEW.");
        buffer.append("tagword_id_tag");
        buffer.append(";");
        buffer.append("END;");

        db.execSQL(buffer.toString());
    }

    // recounts the words of every tag from the TagWord table
    private static void updateTagCounts(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            cursor = db.query("Tag", null, null, null, null, null, null);
            // A do-while reads before it tests, so the count check keeps an empty Tag table from
            // being read.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    String tag_id = cursor.getString(cursor.getColumnIndex("tag_id"));
                    // Binds the id twice, once for the count subquery and once to pick the row. A
                    // tag with 4 TagWord rows gets tag_count 4; one with none gets 0.
                    db.execSQL("update Tag set tag_count= (select count(*) from TagWord where tagword_id_tag=?) where tag_id=?",
                            new Object[]{tag_id, tag_id});
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Errors are only printed, so onUpgrade carries on to create the triggers and drop the
            // old tables.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
