/*
 * Opens one SQLite database through a lazily built, process-wide instance and sends every
 * search-history call to a single CircleSearchKeyTable. SQLiteOpenHelper calls onCreate when the
 * database is first created and onUpgrade when the stored version is below VERSION, and both pass
 * the work to the table. Each public read or write takes a database handle from the helper and
 * hands it to the table, which holds all the SQL.
 */
package cn.com.lorravel.community.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.com.lorravel.community.db.table.CircleSearchKeyTable;

import java.util.List;

public class DBHelper extends SQLiteOpenHelper {
    private static DBHelper instance;
    private CircleSearchKeyTable circleSearchKeyTable;
    private static final String DB_NAME = "liver_patient";
    private static final int VERSION = 1;

    private DBHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
        circleSearchKeyTable = new CircleSearchKeyTable();
    }

    public static DBHelper getInstance(Context context) {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from building two helpers.
        if (instance == null) {
            synchronized (DBHelper.class) {
                if (instance == null) {
                    instance = new DBHelper(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate (SQLiteDatabase db) {
        circleSearchKeyTable.onCreate(db);
    }

    @Override
    public void onUpgrade (SQLiteDatabase db, int oldVersion, int newVersion) {
        // The table drops and recreates itself here, so any version change discards all stored
        // search keys.
        circleSearchKeyTable.onUpgrade(db, newVersion);
    }

    public List<String> getCircleSearchKeys() {
        return circleSearchKeyTable.getSearchKeys(getReadableDatabase());
    }

    public void insertCircleSearchKey(String searchKey) {
        circleSearchKeyTable.insertKey(searchKey, getReadableDatabase());
    }

    public void clearCircleSearchRecord() {
        circleSearchKeyTable.clearRecord(getReadableDatabase());
    }
}
