package cn.com.lorravel.community.db.table;

import android.database.sqlite.SQLiteDatabase;

/**
 * Each table creates, drops and upgrades its own schema. onUpgrade receives only the target
 * version, not the old one.
 */
public abstract class BaseTable {
    /**
     * 创建表
     * @param db
     */
    public abstract void onCreate(SQLiteDatabase db);

    /**
     * 删除表
     * @param db
     */
    public abstract void onDelete(SQLiteDatabase db);

    /**
     * 更新表
     * @param db
     */
    public abstract void onUpgrade(SQLiteDatabase db, int newVersion);
}
