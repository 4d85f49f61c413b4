/*
 * Stores one row per app launch in a SQLite table and, on request, turns a package's rows into one
 * LaunchRecord. Each method opens the database and closes it before returning.
 */
package com.app.msg.messenger;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.msg.messenger.model.LaunchRecord;

public class LaunchDbHelper extends SQLiteOpenHelper {
    public LaunchDbHelper(Context context) {
        super(context, "messenger.db", null, 1);
    }

    /**
     * Uses "if not exists" because clearLaunches calls this again after dropping the table; the
     * table has no key, so repeated launches of one package become separate rows.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // create table
        db.execSQL("create table if not exists launch_table" +
                "(pkg_name text,launch_time integer)");
    }

    public void recordLaunch(LaunchRecord record) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("pkg_name", record.getPkgName());
        cv.put("launch_time", record.getLaunchTime());
        db.insert("launch_table", null, cv);
        db.close();
    }

    public LaunchRecord getLaunchRecord(String pckName) {
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.query("launch_table", null, "pkg_name=?", new String[]{pckName}, null, null, null);
        LaunchRecord record = new LaunchRecord();
        record.setPkgName(pckName);
        // keep the latest launch time and count every recorded launch
        while (cursor.moveToNext()) {
            // Example: rows with times 0, 100 and 50 give launch time 100 and count 2, because the
            // 0 row is not counted. With no matching rows the record carries only the package name
            // and LaunchRecord's defaults.
            long time = cursor.getLong(cursor.getColumnIndex("launch_time"));
            if (record.getLaunchTime() < time) {
                record.setLaunchTime(time);
            }
            if (time > 0) {
                record.setLaunchCount(record.getLaunchCount() + 1);
            }
        }
        cursor.close();
        db.close();
        return record;
    }

    public void clearLaunches() {
        SQLiteDatabase db = getWritableDatabase();
        // Dropping and recreating the table erases the launch history of every package, not just
        // one.
        db.execSQL("drop table if exists launch_table");
        onCreate(db);
        db.close();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
