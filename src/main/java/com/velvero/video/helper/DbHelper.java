/*
 * Manages a second database file, separate from the one CourseHelper opens, with two tables.
 * file_info rows hold a lesson id, video URL, file name, and finished and length values.
 * thread_info rows hold a thread id, URL, and start, end and finished values.
 */
package com.velvero.video.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "download.db";

    private static final int DB_VERSION = 1;
    public static final String TABLE_NAME_FILE = "file_info";
    private static final String SQL_CREATE_FILE = "create table if not exists " + TABLE_NAME_FILE +
            " (_id integer primary key autoincrement, lessonId integer, videoUrl text, fileName text, finished integer, length integer)";
    private static final String SQL_DELETE_FILE = "drop table if exists "+ TABLE_NAME_FILE;


    public static final String TABLE_NAME_THREAD = "thread_info";
    private static final String SQL_CREATE_THREAD = "create table if not exists " + TABLE_NAME_THREAD +
            " (_id integer primary key autoincrement, thread_id integer, url text, start integer, end integer, finished integer)";
    private static final String SQL_DELETE_THREAD = "drop table if exists "+ TABLE_NAME_THREAD;

    /**
     * Set lazily by getInstance and never cleared.
     */
    private static DbHelper sInstance = null;

    /**
     * The first Context passed is kept for the process, and later calls ignore their argument. The
     * public constructor still allows extra instances outside this cache.
     */
    public static DbHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DbHelper(context);
        }
        return sInstance;
    }

    public DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_THREAD);
        db.execSQL(SQL_CREATE_FILE);
    }

    /**
     * Runs only when DB_VERSION is raised above an installed version; it recreates the thread table
     * empty and keeps the file table with its rows (creating it only if missing).
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(SQL_DELETE_THREAD);
        db.execSQL(SQL_CREATE_THREAD);
        db.execSQL(SQL_CREATE_FILE);
    }
}
