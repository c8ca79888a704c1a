/*
 * Stores alarm profiles and one settings record in a local SQLite database through
 * SQLiteOpenHelper, keeping every value as text. When the database is first created, onCreate
 * builds both tables. It also adds one default alarm, named from a string resource, and one myInfo
 * row holding false. Any version change drops both tables and reruns onCreate, so stored rows are
 * lost. Alarm rows are keyed by their trimmed name. Delete, update and lookup build their WHERE
 * clause from that name after Function.escapeString doubles its single quotes.
 */
package util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.rentario.BurglarCatcher.R;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Name of the database file. The version number 3 passed in the constructor decides when
     * onUpgrade runs.
     */
    public static final String DBNAME = "DB";
    public static final String ALARM_DBNAME = "alarm";
    public static final String ALARM_COL_NAME = "name";
    public static final String ALARM_COL_COUNT_DOWN_TIME = "countDown";
    public static final String ALARM_COL_COOL_OFF_TIME = "coolOff";
    public static final String ALARM_COL_SHAKE_THRESHOLD_INDEX = "shakeThreshold";
    public static final String ALARM_COL_AUDIO_INDEX = "audio_name";

    public static final String MYINFO_DBNAME = "myInfo";
    public static final String MYINFO_COL_MAKE_SCREEN_BLANK = "makeScreenBlank";
    /**
     * Kept so that onCreate can read the default alarm name from resources. onCreate runs later,
     * on the first getWritableDatabase call, after the constructor has set this field.
     */
    public Context context;

    public DatabaseHelper(Context context) {
        super(context, DBNAME, null, 3);
        this.context = context;
    }

    /**
     * Runs only when the database file does not exist yet, or when onUpgrade calls it. Because
     * name is TEXT PRIMARY KEY, inserting a second alarm with the same name through insertOrThrow
     * throws an SQLException.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //create alarm table
        db.execSQL("CREATE TABLE IF NOT EXISTS " + ALARM_DBNAME + "("
                + ALARM_COL_NAME + " TEXT PRIMARY KEY, "
                + ALARM_COL_COUNT_DOWN_TIME + " TEXT, "
                + ALARM_COL_COOL_OFF_TIME + " TEXT, "
                + ALARM_COL_SHAKE_THRESHOLD_INDEX + " TEXT,"
                + ALARM_COL_AUDIO_INDEX + " TEXT) ");
        Log.d("log", ALARM_DBNAME + " table created");
        //add default alarm
        ContentValues cv = new ContentValues();
        // The default name is resolved from resources for the configuration in force when the
        // tables are created, and is stored as fixed text.
        cv.put(ALARM_COL_NAME, context.getResources().getString(R.string.default_alarm_title));
        cv.put(ALARM_COL_COUNT_DOWN_TIME, "1");
        cv.put(ALARM_COL_COOL_OFF_TIME, "2");
        cv.put(ALARM_COL_SHAKE_THRESHOLD_INDEX, "1");
        cv.put(ALARM_COL_AUDIO_INDEX, "1");
        db.insertOrThrow(ALARM_DBNAME, null, cv);


        //create myInfo table
        db.execSQL("CREATE TABLE IF NOT EXISTS " + MYINFO_DBNAME + "("
                + MYINFO_COL_MAKE_SCREEN_BLANK + ")");
        Log.d("log", MYINFO_DBNAME + " table created");
        //add myInfo
        ContentValues cv1 = new ContentValues();
        cv1.put(MYINFO_COL_MAKE_SCREEN_BLANK, "false");
        // updateMyInfo has no WHERE clause, so it rewrites this seeded row. getMyInfo returns it
        // as a single-element list.
        db.insertOrThrow(MYINFO_DBNAME, null, cv1);


    }

    /**
     * The version numbers are not inspected. Any version change drops both tables and rebuilds
     * them through onCreate, which discards user alarms and resets myInfo to the seeded row.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + ALARM_DBNAME);
        db.execSQL("DROP TABLE IF EXISTS " + MYINFO_DBNAME);
        onCreate(db);
    }

    /**
     * Every argument is trimmed before storing, so none may be null. A name that matches an
     * existing name after trimming makes insertOrThrow throw.
     */
    public void insertAlarm(String alarmName, String countDown, String coolOff, String shakeThreshold, String audioIndex) {
        ContentValues cv = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();

        cv.put(ALARM_COL_NAME, alarmName.trim());
        cv.put(ALARM_COL_COUNT_DOWN_TIME, countDown.trim());
        cv.put(ALARM_COL_COOL_OFF_TIME, coolOff.trim());
        cv.put(ALARM_COL_SHAKE_THRESHOLD_INDEX, shakeThreshold.trim());
        cv.put(ALARM_COL_AUDIO_INDEX, audioIndex.trim());

        db.insertOrThrow(ALARM_DBNAME, null, cv);
        db.close();
    }

    public void deleteAlarm(String alarmName) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Deletes by exact match on the trimmed name. A quote in the name is doubled so the
        // literal stays intact, for example Bob's is matched as 'Bob''s'. Finding no matching row
        // is not an error.
        db.delete(ALARM_DBNAME, ALARM_COL_NAME + "='" + Function.escapeString(alarmName.trim()) + "'", null);

        db.close();
    }

    /**
     * Finds the row by old_alarmName and overwrites all five columns, the name included, so
     * passing a different alarmName renames the alarm. Renaming onto a name that already exists
     * clashes with the primary key.
     */
    public void updateAlarm(String alarmName, String countDown, String coolOff, String shakeThreshold, String audioIndex, String old_alarmName) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(ALARM_COL_NAME, alarmName.trim());
        cv.put(ALARM_COL_COUNT_DOWN_TIME, countDown.trim());
        cv.put(ALARM_COL_COOL_OFF_TIME, coolOff.trim());
        cv.put(ALARM_COL_SHAKE_THRESHOLD_INDEX, shakeThreshold.trim());
        cv.put(ALARM_COL_AUDIO_INDEX, audioIndex.trim());

        db.update(DatabaseHelper.ALARM_DBNAME, cv, ALARM_COL_NAME + "='" + Function.escapeString(old_alarmName.trim()) + "'", null);

        db.close();
    }

    /**
     * Returns the data column by column, sorted by name. List 0 holds names, 1 count-down, 2
     * cool-off, 3 shake threshold and 4 audio index, and position i in each list refers to the
     * same row.
     */
    public ArrayList<ArrayList<String>> getAllAlarms() {
        Cursor c = this.getWritableDatabase().rawQuery(
                "select " + ALARM_COL_NAME + ", "
                        + ALARM_COL_COUNT_DOWN_TIME + ", "
                        + ALARM_COL_COOL_OFF_TIME + ", "
                        + ALARM_COL_SHAKE_THRESHOLD_INDEX + ", "
                        + ALARM_COL_AUDIO_INDEX
                        + " from " + ALARM_DBNAME + " ORDER BY " + ALARM_COL_NAME, null);

        ArrayList<ArrayList<String>> result = new ArrayList<ArrayList<String>>();
        // Six inner lists are created but rows fill only lists 0 to 4, so list 5 is always empty.
        for (int i = 0; i < 6; i++)
            result.add(new ArrayList<String>());

        while (c.moveToNext()) {
            String name = c.getString(c.getColumnIndex(ALARM_COL_NAME));
            String countDown = c.getString(c.getColumnIndex(ALARM_COL_COUNT_DOWN_TIME));
            String coolOff = c.getString(c.getColumnIndex(ALARM_COL_COOL_OFF_TIME));
            String shakeThreshold = c.getString(c.getColumnIndex(ALARM_COL_SHAKE_THRESHOLD_INDEX));
            String audioIndex = c.getString(c.getColumnIndex(ALARM_COL_AUDIO_INDEX));
            result.get(0).add(name);
            result.get(1).add(countDown);
            result.get(2).add(coolOff);
            result.get(3).add(shakeThreshold);
            result.get(4).add(audioIndex);

        }
        c.close();

        return result;
    }

    /**
     * Returns a flat list in the order count-down, cool-off, shake threshold, audio index, without
     * the name. Name is the primary key, so at most one row matches and the list has either 0 or 4
     * entries. An unknown name gives an empty list.
     */
    public ArrayList<String> getSpecificAlarm(String alarmName) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery("select "
                + ALARM_COL_COUNT_DOWN_TIME + ", "
                + ALARM_COL_COOL_OFF_TIME + ", "
                + ALARM_COL_SHAKE_THRESHOLD_INDEX + ", "
                + ALARM_COL_AUDIO_INDEX
                + " from " + ALARM_DBNAME + " where " + ALARM_COL_NAME + "='" + Function.escapeString(alarmName.trim()) + "'", null);

        ArrayList<String> result = new ArrayList<String>();
        while (c.moveToNext()) {
            String countDown = c.getString(c.getColumnIndex(ALARM_COL_COUNT_DOWN_TIME));
            String coolOff = c.getString(c.getColumnIndex(ALARM_COL_COOL_OFF_TIME));
            String shakeThreshold = c.getString(c.getColumnIndex(ALARM_COL_SHAKE_THRESHOLD_INDEX));
            String audioIndex = c.getString(c.getColumnIndex(ALARM_COL_AUDIO_INDEX));
            result.add(countDown);
            result.add(coolOff);
            result.add(shakeThreshold);
            result.add(audioIndex);

        }
        c.close();

        return result;
    }

    /**
     * Removes every alarm, including the seeded default. Only onCreate adds the default again.
     */
    public void deleteAllAlarms() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(ALARM_DBNAME, null, null);
        db.close();
    }


    /**
     * Adds a further row instead of replacing the seeded one. getMyInfo then returns one entry per
     * row, and updateMyInfo changes all of them.
     */
    public void insertMyInfo(String makeScreenBlank) {
        ContentValues cv = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();

        cv.put(MYINFO_COL_MAKE_SCREEN_BLANK, makeScreenBlank.trim());
        db.insertOrThrow(MYINFO_DBNAME, null, cv);
        db.close();
    }

    public void updateMyInfo(String makeScreenBlank) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(MYINFO_COL_MAKE_SCREEN_BLANK, makeScreenBlank.trim());
        // Without a WHERE clause, every myInfo row receives the new value.
        db.update(MYINFO_DBNAME, cv, null, null);
        db.close();
    }

    /**
     * Returns one string per myInfo row, with no ORDER BY. With only the seeded row present, the
     * result is the single value false.
     */
    public ArrayList<String> getMyInfo() {
        Cursor c = this.getWritableDatabase().rawQuery(
                "select " + MYINFO_COL_MAKE_SCREEN_BLANK
                        + " from " + MYINFO_DBNAME, null);

        ArrayList<String> result = new ArrayList<String>();

        while (c.moveToNext()) {
            String makeScreenBlank = c.getString(c.getColumnIndex(MYINFO_COL_MAKE_SCREEN_BLANK));
            result.add(makeScreenBlank);
        }
        c.close();

        return result;
    }


}
