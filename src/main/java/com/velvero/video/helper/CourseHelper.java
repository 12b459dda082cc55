/*
 * Creates and upgrades the version 1 SQLite schema with four tables: course, lesson, history and
 * download. The public table-name constants let other classes refer to the same tables. onCreate
 * builds every table with "if not exists". onUpgrade drops three of them and then calls onCreate
 * again.
 */
package com.velvero.video.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the local "velvero.db" database holding cached courses, lessons, watch history and download
 * progress rows.
 */
public class CourseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "velvero.db";
    private static final int DB_VERSION = 1;
    public static final String TABLE_NAME_COUESE = "course";
    public static final String TABLE_NAME_HISTORY = "history";
    public static final String TABLE_NAME_LESSON = "lesson";
    public static final String TABLE_NAME_DOWNLOADD = "download";

    public CourseHelper(Context context) {
        // A null cursor factory makes SQLite use its default cursors. The file is only opened or
        // created on the first getReadableDatabase or getWritableDatabase call.
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sqlCourse = "create table if not exists " + TABLE_NAME_COUESE +
                " (id integer primary key, title text, icon text, price integer, "
                + "learn_count integer, lesson_count integer, "
                + "lecturer text, duration integer, finish integer)";
        String sqlLesson = "create table if not exists " + TABLE_NAME_LESSON +
                " (id integer primary key, title text, price integer, "
                + "course_id integer, duration integer, video_url text, "
                + "finish integer, lesson_sort text)";
        String sqlHistory = "create table if not exists " + TABLE_NAME_HISTORY +
                " (id integer primary key, title text, add_time bigint, lesson_id integer, "
                + "total_lesson integer, chapter_sort text, lesson_sort text, duration integer, " +
                "icon text, lesson_title text)";
        // This id autoincrements, so inserts may leave it out. The other three tables use plain
        // integer primary keys, which SQLite also fills in when they are omitted.
        String sqlDownload = "create table if not exists " + TABLE_NAME_DOWNLOADD +
                " (id integer PRIMARY KEY AUTOINCREMENT, thread_id integer, start_pos integer, " +
                "end_pos integer, compelete_size integer, url char)";
        db.execSQL(sqlCourse);
        db.execSQL(sqlLesson);
        db.execSQL(sqlHistory);
        db.execSQL(sqlDownload);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String sqlCourse = "DROP TABLE IF EXISTS " + TABLE_NAME_COUESE;
        String sqlLesson = "DROP TABLE IF EXISTS " + TABLE_NAME_LESSON;
        String sqlHistory = "DROP TABLE IF EXISTS " + TABLE_NAME_HISTORY;
        // The download table is not dropped here, so its rows survive an upgrade. The course,
        // lesson and history tables are rebuilt empty by the onCreate call below.
        db.execSQL(sqlCourse);
        db.execSQL(sqlLesson);
        db.execSQL(sqlHistory);
        onCreate(db);
    }
}
