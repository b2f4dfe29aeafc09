/*
 * Stores circle search keywords in one SQLite table and keeps at most ten distinct entries.
 * insertKey first calls isExistKey, so a key that is already stored is skipped. After an insert it
 * removes the oldest row once the count passes ten, and getSearchKeys reads the keys back newest
 * first. An upgrade drops and recreates the table, while clearRecord deletes every row and keeps
 * the schema.
 */
package cn.com.lorravel.community.db.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

//圈子搜索记录表
public class CircleSearchKeyTable extends BaseTable{
    private final String DB_CIRCLE_SEARCH = "liver_patient_circle_search";
    /**
     * AUTOINCREMENT ids are never reused, even after rows are deleted, so a smaller id always
     * means an older insert. Both the descending order in getSearchKeys and the min(id) trim in
     * insertKey rely on this.
     */
    private String sql_create = "create table if not exists liver_patient_circle_search( id integer not null default 0 primary key autoincrement," +"searchKey varchar(100) not null default '')";

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(sql_create);
    }

    @Override
    public void onDelete(SQLiteDatabase db) {
        db.execSQL("drop table if exists " + DB_CIRCLE_SEARCH);
    }

    public void clearRecord(SQLiteDatabase db) {
        db.execSQL("delete from " + DB_CIRCLE_SEARCH);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int newVersion) {
        onDelete(db);
        onCreate(db);
    }

    public ArrayList<String> getSearchKeys(SQLiteDatabase db) {
        ArrayList<String> searchKeyList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Descending id puts the most recent search first. An empty table returns an empty
            // list, and an error partway through returns the keys read so far.
            cursor = db.rawQuery("select * from " + DB_CIRCLE_SEARCH + " order by id desc", null);
            if (cursor != null && cursor.getCount() > 0) {
                for (cursor.moveToFirst(); ; ) {
                    String searchKey = cursor.getString(cursor.getColumnIndex("searchKey"));
                    searchKeyList.add(searchKey);
                    if (!cursor.moveToNext()) {
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return searchKeyList;
    }

    public boolean isExistKey(String searchKey, SQLiteDatabase db) { //判断改搜索词是否存在
        // String.valueOf turns a null key into the text "null", so a null key is matched and
        // stored as that literal word.
        Cursor cursor = db.rawQuery("select * from " + DB_CIRCLE_SEARCH + " where searchKey = ?;", new String[]{String.valueOf(searchKey)});
        boolean isExist = false;
        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    isExist = true;
                }
            }
        } catch (Exception ex) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isExist;
    }

    public void insertKey(String searchKey, SQLiteDatabase db) {
        if (!isExistKey(searchKey, db)) {
            db.execSQL("insert into " + DB_CIRCLE_SEARCH + "(searchKey)" + "values(?);", new Object[]{String.valueOf(searchKey)});
            // Counts the rows after the insert. Example: ids 1 to 10 are stored, a new key gets id
            // 11, the count is 11, so the row with id 1 is deleted and ten rows remain. Each call
            // removes at most one row.
            Cursor cursor = db.rawQuery("select * from " + DB_CIRCLE_SEARCH, null);
            try {
                // 只保留最近的10条记录
                if (cursor != null && cursor.getCount() > 10) {
                    db.execSQL("delete from " + DB_CIRCLE_SEARCH + " where id = (select min(id) from " + DB_CIRCLE_SEARCH + ")");
                }
            } catch (Exception ex) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
