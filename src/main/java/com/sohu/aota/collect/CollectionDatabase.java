/*
 * Owns the SQLite file collections.db, which holds package install and removal events in table
 * t_collections. getInstance hands out one process-wide instance. onCreate builds the table on
 * first open, and onUpgrade drops and rebuilds it, so every stored row is lost whenever the schema
 * version changes. execute runs writes with bound arguments, and query returns a raw cursor that
 * the caller must close.
 */
package com.sohu.aota.collect;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CollectionDatabase extends SQLiteOpenHelper {

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL("CREATE TABLE[t_collections] ([id] AUTOINC,[package_name] TEXT NOT NULL,"
                + "[app_name] TEXT NOT NULL, [info_type] INT,"
                + "[version] TEXT,[start_time] LONG,[end_time] LONG,"
                + "[user_id] TEXT,[app_id] INT,"
                + "CONSTRAINT [sqlite_autoindex_t_collections_1] PRIMARY KEY ([id]))");

    }

    private CollectionDatabase(Context context) {
        // Schema version 2; raising it triggers onUpgrade, which discards all rows.
        super(context, "collections.db", null, 2);
    }

    private static CollectionDatabase instance;

    public static CollectionDatabase getInstance(Context context) {

        // The class lock keeps two threads from building separate helpers; the first caller's
        // context is kept for the life of the process.
        synchronized (CollectionDatabase.class) {
            if (instance == null) {
                instance = new CollectionDatabase(context);
            }
        }
        return instance;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists [t_collections]");
        db.execSQL("CREATE TABLE[t_collections] ([id] AUTOINC,[package_name] TEXT NOT NULL,"
                + "[app_name] TEXT NOT NULL, [info_type] INT,"
                + "[version] TEXT,[start_time] LONG,[end_time] LONG,"
                + "[user_id] TEXT,[app_id] INT,"
                + "CONSTRAINT [sqlite_autoindex_t_collections_1] PRIMARY KEY ([id]))");
    }

    
    public final void execute(String sql, Object[] bindArgs){
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(sql, bindArgs);
    }
    
    public final Cursor query(String sql, String[] args){
        SQLiteDatabase db = getReadableDatabase();
        return db.rawQuery(sql, args);
    }
}
