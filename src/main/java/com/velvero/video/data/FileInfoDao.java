/*
 * Keeps download file records in the SQLite table file_info, where each row holds a lesson id,
 * video URL, file name, finished count and total length. Every method opens its own database
 * through a fresh DbHelper, runs one statement or query, closes any cursor and then the database,
 * so no connection is held between calls. Writes pick rows by lessonId or by videoUrl, and reads
 * turn each row into a FileInfo by looking up its columns by name. The insert, delete and update
 * methods are synchronized on the dao instance, so through one FileInfoDao they never overlap.
 */
package com.velvero.video.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.velvero.video.helper.DbHelper;
import com.velvero.video.model.entity.FileInfo;

import java.util.ArrayList;
import java.util.List;

public class FileInfoDao {

    private DbHelper mHelper = null;
    /**
     * Kept so that each method can build its own DbHelper when it is called.
     */
    private Context context;

    public FileInfoDao(Context context) {
        this.context = context;
        mHelper = new DbHelper(context);
    }

    /**
     * 插入文件信息
     */
    public synchronized void insertFile(FileInfo info) {
        // The writable database is opened for this one insert and closed right after it; the
        // values are bound in the column order lessonId, videoUrl, fileName, finished, length.
        SQLiteDatabase database = new DbHelper(context).getWritableDatabase();
        database.execSQL(
                "insert into file_info (lessonId, videoUrl, fileName, finished, length) values(?, ?, ?, ?, ?)",
                new Object[]{info.getLessonId(), info.getVideoUrl(), info.getFileName(), info.getFinished(), info.getLength()});
        closeDb(database);
    }

    /**
     * 删除课程的文件信息
     */
    public synchronized void deleteFileByLesson(int lessonId) {
        SQLiteDatabase database = new DbHelper(context).getWritableDatabase();
        // Removes every row of the lesson; a lesson with no rows leaves the table unchanged.
        database.execSQL("delete from file_info where lessonId = ?", new Integer[]{lessonId});
        closeDb(database);
    }

    /**
     * 更新文件的已完成长度
     */
    public synchronized void updateFile(String url, int finished) {
        SQLiteDatabase database = new DbHelper(context).getWritableDatabase();
        // Rows are matched on videoUrl alone, so every row sharing that URL gets the same finished
        // value, and a URL with no row changes nothing.
        database.execSQL("update file_info set finished = ? where videoUrl = ?",
                new Object[]{finished, url});
        closeDb(database);
    }

    /**
     * 更新文件的已完成长度和总长度
     */
    public synchronized void updateFile(String url, int finished, int length) {
        SQLiteDatabase database = new DbHelper(context).getWritableDatabase();
        // Sets both counters in one statement, using the same videoUrl match as the two-argument
        // overload.
        database.execSQL("update file_info set finished = ?, length = ? where videoUrl = ?",
                new Object[]{finished, length, url});
        closeDb(database);
    }


    /**
     * 查询课程的文件信息
     */
    public List<FileInfo> getFilesByLesson(int lessonId) {
        SQLiteDatabase database = new DbHelper(context).getReadableDatabase();
        List<FileInfo> list = new ArrayList<FileInfo>();
        FileInfo info = null;
        // The id is bound as text, so lessonId 7 is passed as "7".
        Cursor cursor = database.rawQuery(
                "select * from file_info where lessonId = ?", new String[]{lessonId + ""});
        // Each row becomes one FileInfo; when nothing matches, the result is an empty list rather
        // than null.
        while (cursor.moveToNext()) {
            // Columns are found by name, so their order in the table does not matter; _id is
            // passed to the constructor first.
            info = new FileInfo(cursor.getInt(cursor.getColumnIndex("_id")),
                    cursor.getInt(cursor.getColumnIndex("lessonId")),
                    cursor.getString(cursor.getColumnIndex("videoUrl")),
                    cursor.getString(cursor.getColumnIndex("fileName")),
                    cursor.getInt(cursor.getColumnIndex("finished")),
                    cursor.getInt(cursor.getColumnIndex("length")));
            list.add(info);
        }
        // The cursor is closed before the database it reads from.
        closeCursor(cursor);
        closeDb(database);
        return list;
    }

    /**
     * 判断文件信息是否存在
     */
    public boolean isExists(String url) {
        SQLiteDatabase database = new DbHelper(context).getWritableDatabase();
        // This check only logs; the query below runs either way.
        if (!database.isOpen()) {
            Log.e("database", "closed");
        }
        Cursor cursor = database.rawQuery(
                "select * from file_info where videoUrl = ?",
                new String[]{url});
        boolean isExist = false;
        // Any number of matching rows counts as existing, including several rows for one URL.
        if (cursor.getCount() > 0) {
            isExist = true;
        }
        closeCursor(cursor);
        closeDb(database);
        return isExist;
    }

    /**
     * Returns the record for a video URL, or null when no row matches.
     */
    public FileInfo getFileInfo(String url) {
        SQLiteDatabase database = new DbHelper(context).getWritableDatabase();
        if (!database.isOpen()) {
            Log.e("database", "closed");
        }
        FileInfo info = null;
        Cursor cursor = database.rawQuery(
                "select * from file_info where videoUrl = ?",
                new String[]{url});
        // Only the first matching row is read; further rows for the same URL are ignored.
        if (cursor.moveToFirst()) {
            info = new FileInfo(cursor.getInt(cursor.getColumnIndex("_id")),
                    cursor.getInt(cursor.getColumnIndex("lessonId")),
                    cursor.getString(cursor.getColumnIndex("videoUrl")),
                    cursor.getString(cursor.getColumnIndex("fileName")),
                    cursor.getInt(cursor.getColumnIndex("finished")),
                    cursor.getInt(cursor.getColumnIndex("length")));
        }
        closeCursor(cursor);
        closeDb(database);
        return info;
    }

    /**
     * Null-tolerant helper, package-private, used by the query methods to release their cursor.
     */
    void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Closes the database the calling method opened; a null database is ignored.
     */
    void closeDb(SQLiteDatabase database) {
        if (database != null) {
            database.close();
        }
    }

}
