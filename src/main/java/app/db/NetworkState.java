/*
 * Opens one shared SQLite database file through Anko's managed helper and defines its single
 * table, rebuilding it whenever the schema version rises.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.jetbrains.anko.db.ManagedSQLiteOpenHelper;

/**
 * The app's SQLite helper (the name is the one its callers use). It holds the AllWord table, the
 * local copy of each book's word list that WordListPresenter reads and rewrites: one row per word,
 * with its book, lesson and the time (in seconds) the copy was saved.
 */
public final class NetworkState extends ManagedSQLiteOpenHelper {

    private static final String DB_NAME = "high_english.db";
    /**
     * Raising this runs onUpgrade, which drops every saved word row.
     */
    private static final int DB_VERSION = 1;

    private static NetworkState instance;

    private NetworkState(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /** One helper per process, opened on the application context. */
    public static synchronized NetworkState getInstance(Context context) {
        // Synchronized so two threads cannot each build a helper; the application context keeps
        // the static instance from holding an Activity.
        if (instance == null) {
            instance = new NetworkState(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // There is no key or unique constraint, so rows are kept exactly as inserted, duplicates
        // included; IF NOT EXISTS lets onUpgrade call this right after its drop.
        db.execSQL("CREATE TABLE IF NOT EXISTS AllWord ("
                + "id INTEGER, lesson_id INTEGER, lesson_title TEXT, en_content TEXT, cn_content TEXT, "
                + "en_ph TEXT, en_audio TEXT, sort INTEGER, bookId INTEGER, update_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The table only holds a copy of server data, so it is rebuilt.
        db.execSQL("DROP TABLE IF EXISTS AllWord");
        onCreate(db);
    }
}
