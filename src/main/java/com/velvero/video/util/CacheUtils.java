/*
 * Keeps lessons and courses available offline by pairing database rows with files under
 * SW.HLS_SAVE_FILE_PATH. Lesson info is fetched asynchronously through ApiClient. Lessons with
 * video and payment are recorded by saveCacheLesson, which writes the lesson and course rows and
 * hands the lesson to DownloadService. Lookups answer from the lesson row's finish flag, the file
 * on disk and, for playback URLs, the file_info row's finished value. Progress reaches callers as
 * Handler messages: what 1 carries a percentage in arg1, 2 means paused off Wi-Fi, and 0 means
 * done.
 */
package com.velvero.video.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.velvero.video.R;
import com.velvero.video.activity.TabMainActivity;
import com.velvero.video.app.SW;
import com.velvero.video.data.Database;
import com.velvero.video.data.FileInfoDao;
import com.velvero.video.model.api.ApiClient;
import com.velvero.video.model.entity.Chapter;
import com.velvero.video.model.entity.Course;
import com.velvero.video.model.entity.CourseDb;
import com.velvero.video.model.entity.FileInfo;
import com.velvero.video.model.entity.Lesson;
import com.velvero.video.model.entity.LessonDb;
import com.velvero.video.model.entity.Result;
import com.velvero.video.service.DownloadService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CacheUtils {
    private DownloadUtil downloadUtil;
    private Context context;
    private int progress;
    private static final int NOTIFY_ID = 0;
    private Notification mNotification;
    private NotificationManager mNotificationManager;
    /**
     * Overwritten by every lesson-info response, including those fired in a loop by cacheCourse,
     * and read by setUpNotification for the notification title; it holds whichever response
     * arrived last.
     */
    private Lesson mlesson;
    NotificationCompat.Builder mBuilder;

    public CacheUtils(Context context) {
        this.context = context;
        mNotificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * True as soon as a course row exists, even if none of its lessons has finished downloading.
     */
    public boolean hasCacheCourse(int courseId) {
        Database db = new Database(context);
        CourseDb courseDb = db.getCourse(courseId);
        if(courseDb !=null)
            return true;
        return false;
    }

    /**
     * 判断课程是否已经缓存
     * @param lessonId
     * @return
     */
    public boolean hasCacheLesson(int lessonId) {
        Database db = new Database(context);
        LessonDb lessonDb = db.getLesson(lessonId);
        // A row alone is not enough: only finish == 1 counts as cached, the value this class
        // writes with updateLesson(lessonId, 1) when a download ends, so half-done lessons are
        // requested again.
        if(lessonDb!=null){
            if(lessonDb.getFinish()==1)
                return true;
        }
        return false;
    }

    /**
     * 课程下载
     *
     */
    public void cacheCourse(List<Chapter> chapterList) {

        // Requests for all uncached lessons go out at once without waiting. Each response decides
        // on its own whether to cache, and a failed request leaves that lesson uncached with no
        // report. Unlike cacheLesson, no Wi-Fi check is made here.
        for(Chapter chapter:chapterList){
            if(chapter.getLesson()!=null){
                for(Lesson lesson:chapter.getLesson()){
                    if(hasCacheLesson(lesson.getId()))
                        continue;

                    ApiClient.service.getLessonInfo(lesson.getId(), 0, SW.getInstance().getToken(), new Callback<Result<Lesson>>() {
                        @Override
                        public void success(Result<Lesson> result, Response response) {
                            if(result.getErrno()!=-1){
                                mlesson = result.getData();
                                // Only responses whose errno is not -1, with has_video and has_pay
                                // both non-zero, are cached; any other lesson is dropped without
                                // notice.
                                if (mlesson.getHas_video() != 0 && mlesson.getHas_pay() != 0) {
                                    saveCacheLesson(mlesson, null, false);
                                }
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {

                        }
                    });
                }

            }
        }
    }

    /**
     * 课程缓存
     *
     * @param lessonId
     * @param mHandler
     * @param start
     */
    public void cacheLesson(final int lessonId, final Handler mHandler, final boolean start) {

        // Off Wi-Fi, or when the lesson is already finished, the call returns without any message
        // to mHandler, so callers get no signal either way.
        if (!SW.getInstance().isWifi())
            return;
        if (hasCacheLesson(lessonId))
            return;

        ApiClient.service.getLessonInfo(lessonId, 0, SW.getInstance().getToken(), new Callback<Result<Lesson>>() {
            @Override
            public void success(Result<Lesson> result, Response response) {
                if(result.getErrno()!=-1){
                    mlesson = result.getData();
                    if(mlesson.getHas_video()!=0 && mlesson.getHas_pay()!=0){
                        // Writes the database rows and hands the lesson file to the download
                        // service, which reports by broadcast, not through mHandler.
                        saveCacheLesson(mlesson, mHandler, start);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }


    /**
     * 保存课程信息，并缓存文件
     *
     * @param lesson
     * @param mHandler
     * @param start
     */
    public void saveCacheLesson(Lesson lesson, Handler mHandler, boolean start) {

        Database db = new Database(context);
        // The lesson row is written before the course is saved, so the lesson counts read by
        // saveCoursedbDefault and the final updateCourse can include it. The count is refreshed
        // once more after the download service has been started.
        db.insertLessonDate(lesson.getId(), lesson.getTitle(), lesson.getPriceInt(), lesson.getCourse_id(), lesson.getDurationInt(), lesson.getClaity480(), lesson.getSort());
        saveCoursedbDefault(lesson.getCourse());
        cacheLessonFile(lesson, mHandler, start);
        db.updateCourse(lesson.getCourse_id(), getLesson_count(lesson.getCourse_id()), 0);
    }

    /**
     * 做收藏或者其他操作调用
     *
     * @param lesson
     */
    public void saveCacheLesson(Lesson lesson) {

        // Writes the same lesson and course rows as the three-argument overload without starting
        // the download service.
        Database db = new Database(context);
        db.insertLessonDate(lesson.getId(), lesson.getTitle(), lesson.getPriceInt(), lesson.getCourse_id(), lesson.getDurationInt(), lesson.getClaity480(), lesson.getSort());
        saveCoursedbDefault(lesson.getCourse());
        db.updateCourse(lesson.getCourse_id(), getLesson_count(lesson.getCourse_id()), 0);
    }

    public boolean hasCacheLessonFile(Lesson lesson) {
        // Checks base + courseId/lessonId/ plus the file name of the getClaity480 URL, the layout
        // cacheLessonFile(Lesson) creates; the player lookups below use base + lessonId/ instead.
        String savePath = SW.getInstance().HLS_SAVE_FILE_PATH + lesson.getCourse_id() + File.separator + lesson.getId() + File.separator + M3u8Download.getFileNameFromUrl(lesson.getClaity480());
        return FileUtils.isFileExists(savePath);
    }

    /**
     * 缓存文件
     *
     * @param lesson
     */
    public void cacheLessonFile(Lesson lesson, Handler mHandler, boolean start) {
        // The lesson download service saves under HLS_SAVE_FILE_PATH + lessonId with file_info
        // rows, where the players look for local files.
        Intent serviceIntent = new Intent(context, DownloadService.class);
        // start and mHandler are not consulted: the service is always sent ACTION_START, with the
        // lesson under the extra key lesson.
        serviceIntent.setAction("ACTION_START");
        serviceIntent.putExtra("lesson", lesson);
        context.startService(serviceIntent);
    }

    /**
     * 创建缓存目录
     *
     * @param lesson
     */
    public void cacheLessonFile(Lesson lesson) {
        // Builds base + courseId/lessonId/ and creates any missing parent directories with it.
        String localPath = SW.getInstance().HLS_SAVE_FILE_PATH + lesson.getCourse_id() + File.separator + lesson.getId() + File.separator;

        File file = new File(localPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        if (lesson.getClaity480().endsWith(".mp4")) {
        }

    }

    /**
     * 删除某课程缓存sqlite
     */
    public void deleteLessonCache(Lesson lesson) {
        //删除文件
        String savePath = SW.getInstance().HLS_SAVE_FILE_PATH + lesson.getCourse_id() + File.separator + lesson.getId() + File.separator;
        // Removes the course/lesson directory and then the lesson row; file_info rows are left in
        // place.
        if (FileUtils.isFileExists(savePath)) {
            File saveFile = new File(savePath);
            FileUtils.delete(saveFile);
        }
        //删除数据库
        Database db = new Database(context);
        db.deleteLesson(lesson.getId(), 0);
    }

    /**
     * 删除某课程缓存sqlite
     */
    public void deleteLessonCache(int lessonId) {
        //删除文件
        String savePath = SW.getInstance().HLS_SAVE_FILE_PATH + lessonId + File.separator;

        // Targets base + lessonId/, the directory the download service writes to. This overload is
        // the only one that also clears the lesson's file_info rows, which getVideoLocalUrl checks
        // for completion.
        if (FileUtils.isFileExists(savePath)) {
            File saveFile = new File(savePath);
            FileUtils.delete(saveFile);
        }

        Database db = new Database(context);
        LessonDb lessonDb = db.getLesson(lessonId);

        FileInfoDao mDao = new FileInfoDao(context);
        mDao.deleteFileByLesson(lessonId);
        //删除数据库
        db.deleteLesson(lessonId, 0);
    }

    /**
     * 删除某课程缓存sqlite
     */
    public void deleteLessonCache(int courseId, int lessonId) {
        //删除文件
        String savePath = SW.getInstance().HLS_SAVE_FILE_PATH + lessonId + File.separator;

        // Deletes the same lessonId directory as the single-id overload, but leaves file_info rows
        // in place.
        if (FileUtils.isFileExists(savePath)) {
            File saveFile = new File(savePath);
            FileUtils.delete(saveFile);
        }

        //删除数据库
        new Database(context).deleteLesson(lessonId, 0);
    }

    /**
     * 删除某课程缓存sqlite
     */
    public void deleteLessonCache(LessonDb lesson) {
        //删除文件
        String savePath = SW.getInstance().HLS_SAVE_FILE_PATH + lesson.getCourse_id() + File.separator + lesson.getId() + File.separator;
        // Mirrors the Lesson overload for a database row: the course/lesson directory first, then
        // the lesson row.
        if (FileUtils.isFileExists(savePath)) {
            File saveFile = new File(savePath);
            FileUtils.delete(saveFile);
        }
        //删除数据库
        Database db = new Database(context);
        db.deleteLesson(lesson.getId(), 0);
    }

    /**
     * 获取课时视频的本地路径，文件不存在时返回null
     *
     * @param courseId
     * @param lessonId
     * @return
     */
    public String getVideoPath(int courseId, int lessonId) {
        // Returns null unless the lesson row's file exists where the download service saves it,
        // under base + lessonId/.
        LessonDb lessonDb = new Database(context).getLesson(lessonId);
        String savePath = lessonDb == null ? null : getVideoFile(lessonId, lessonDb.getVideo_url());

        if (!FileUtils.isFileExists(savePath)) {
            savePath = null;
        }
        return savePath;
    }

    /**
     * 取得本地ts文件路径
     *
     * @param lessonId
     * @param url
     * @return
     */
    public static String getVideoFile(int lessonId, String url) {
       // Example: lesson 42 with a URL whose file-name part is a.m3u8 gives base + 42/a.m3u8,
       // returned only if that file exists; a URL that yields no name gives null.
       String fileName=FileUtils.getFileNameFromPath(url);
        if(fileName==null){
            return null;
        }else{
            String savePath = SW.HLS_SAVE_FILE_PATH + lessonId + File.separator + fileName;
            Log.i("savePath",savePath);
            return FileUtils.isFileExists(savePath)?savePath:null;
        }

    }

    /**
     * 取得本地ts请求地址
     *
     * @param lessonId
     * @param url
     * @return
     */
    public static String getVideoLocalUrl(int lessonId, String url) {
        String fileName = FileUtils.getFileNameFromPath(url);
        if (fileName == null) {
            return null;
        } else {
            String savePath = SW.HLS_SAVE_FILE_PATH + lessonId + File.separator + fileName;
            String ip = Network.getLocalIp(SW.getInstance().getApplicationContext());
            // Falls back to localhost when getLocalIp returns null because Wi-Fi is off, or
            // returns an empty string.
            if(TextUtils.isEmpty(ip)){
                ip = "localhost";
            }
            if (FileUtils.isFileExists(savePath)) {

                FileInfoDao mDAO = new FileInfoDao(SW.getInstance().getApplicationContext());
                FileInfo fileInfo = mDAO.getFileInfo(url);
                // A URL is given only when the file exists and its file_info row, looked up by the
                // remote url, has finished at 100; a partly downloaded file gives null.
                if(fileInfo!=null&&fileInfo.getFinished() == 100){
                    Log.d("playwithlocal",savePath);
                    String localUrl = "http://" + ip + ":8888" + savePath;
                    Log.i("localUrl",localUrl);
                    return localUrl;
                }
            }
            return null;
        }

    }

    /**
     * 删除某课程缓存sqlite
     */
    public void deleteCourseCache(int courseId) {

        //删除存数
        Database db = new Database(context);
        // Each lesson row goes through deleteLessonCache(int), which removes its directory,
        // file_info rows and row. Then deleteLesson is called with 0 and the course id, and the
        // course row is deleted. A null or empty list skips straight to these two deletes.
        List<LessonDb> lessonDbList = db.getLessonByCourseId(courseId);
        if (lessonDbList != null && lessonDbList.size() > 0) {
            for (LessonDb lessonDb : lessonDbList) {
                deleteLessonCache(lessonDb.getId());
            }
        }
        db.deleteLesson(0, courseId);
        db.deleteCourse(courseId);
    }

    /**
     * 保存课程信息
     *
     * @param course
     */
    public void saveCoursedb(Course course) {
        Database db = new Database(context);
        // Stores the course with a finish flag of 0 and the author name from getUserinfo(), which
        // must be non-null.
        db.insertCourseDate(course.getId(), course.getTitle(), course.getIcon(), course.getPrice(), course.getLesson_count(), course.getDuration(), 0, course.getUserinfo().getUser_name());
    }

    /**
     * 保存课程信息
     *
     * @param courseId
     */
    public void saveCoursedb(final int courseId) {
        final Database db = new Database(context);
        // A one-element array lets the anonymous callback assign the fetched course.
        final Course course[] = new Course[1];
        CourseDb courseDb = db.getCourse(courseId);
        // An existing row gets its lesson count refreshed right away. The request still runs
        // either way and calls insertCourseDate on success, so what happens to a duplicate row is
        // up to Database.
        if(courseDb!=null){
            db.updateCourse(courseId, getLesson_count(courseId), 0);
        }

        ApiClient.service.getCourse(courseId, SW.getInstance().getToken(), new Callback<Result<Course>>() {
            @Override
            public void success(Result<Course> result, Response response) {
                if(result.getErrno()!=-1){
                    course[0] = result.getData();
                    db.insertCourseDate(course[0].getId(),course[0].getTitle(),course[0].getIcon(),course[0].getPrice(),course[0].getLesson_count(),course[0].getDuration(),0,course[0].getUserinfo().getUser_name());
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });


    }

    /**
     * 保存课程信息
     *
     * @param course
     */
    public void saveCoursedbDefault(Course course) {
        Database db = new Database(context);
        // An existing row is only passed the current lesson count and flag 0; only a missing row
        // is inserted from the given course's fields.
        CourseDb courseDb = db.getCourse(course.getId());
        if(courseDb!=null){
            db.updateCourse(course.getId(),getLesson_count(course.getId()),0);
        }else{
            db.insertCourseDate(course.getId(), course.getTitle(), course.getIcon(), course.getPrice(), course.getLesson_count(), course.getDuration(), 0, course.getUserinfo().getUser_name());
        }

    }

    /**
     * 获取课程下载的子课程
     *
     * @param courseId
     * @return
     */
    public int getLesson_count(int courseId) {
        Database db = new Database(context);
        // The flag true is passed through to Database.getLessonCount; the result is what
        // saveCacheLesson and updateCourse store as the course's lesson count.
        return db.getLessonCount(courseId, true);
    }

    /**
     * 下载文件
     *
     * @param downloadUrl
     * @param saveFile
     * @param mHandler
     * @return
     * @throws Exception
     */
    public long downloadVideoFile(String downloadUrl, File saveFile, Handler mHandler, int lessonId, int courseId) throws Exception {
        int downloadCount = 0;
        int currentSize = 0;
        long totalSize = 0;
        int updateTotalSize = 0;
        HttpURLConnection httpConnection = null;
        InputStream is = null;
        FileOutputStream fos = null;
        Database db = new Database(context);
        // setUpNotification reads mlesson's title, so a lesson-info response must have set mlesson
        // before this call, or it throws NullPointerException.
        setUpNotification();
        try {
            URL url = new URL(downloadUrl);
            httpConnection = (HttpURLConnection) url.openConnection();
            httpConnection.setRequestProperty("User-Agent", "PacificHttpClient");
            if (currentSize > 0) {
                // 设置断点续传的开始位置
                httpConnection.setRequestProperty("RANGE", "bytes=" + currentSize + "-");
            }
            httpConnection.setConnectTimeout(10000);
            httpConnection.setReadTimeout(20000);
            // This is -1 when the server gives no length; then every percentage after the first
            // report is negative, and no further progress messages are sent.
            updateTotalSize = httpConnection.getContentLength();
            // Only 404 is checked here; other error codes surface from getInputStream as an
            // IOException.
            if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                throw new Exception("fail!");
            }
            is = httpConnection.getInputStream();
            // Append false truncates any earlier partial file, so each call writes from byte 0.
            fos = new FileOutputStream(saveFile, false);
            byte buffer[] = new byte[1024];
            int readsize = 0;

            while ((readsize = is.read(buffer)) > 0) {
                fos.write(buffer, 0, readsize);
                totalSize += readsize;

                // At most one 5-point step is reported per chunk. The first chunk sends 5, then a
                // message goes out each time the percentage reaches the last report + 5; for
                // example, a 1,000,000-byte file sends 10 once 100,000 bytes are written.
                if (!(downloadCount == 0 || (int) (totalSize * 100 / updateTotalSize) - 5 >= downloadCount)) {
                    continue;
                }
                downloadCount += 5;
                if (mHandler != null) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1;
                    msg.arg1 = downloadCount;
                    mHandler.sendMessage(msg);

                }

            }
            // Finish flag 1 is what hasCacheLesson tests, so the lesson counts as cached only
            // after the whole stream is read; an exception leaves it unfinished.
            db.updateLesson(lessonId, 1);
            updateCourse(courseId);
            if (mHandler != null)
                mHandler.sendEmptyMessage(0);

        } finally {
            // Runs on success and on failure, so the ongoing notification is removed either way;
            // the connection is disconnected before the streams are closed.
            mNotificationManager.cancel(NOTIFY_ID);
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
            if (is != null) {
                is.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
        return totalSize;
    }

    /**
     * 更新课程缓存完成数量
     *
     * @param courseId
     */
    public void updateCourse(int courseId) {
        Database db = new Database(context);
        // When getCourseFinish returns 0, the course row gets flag 1 with the current lesson
        // count; any other count leaves the row as it is.
        int count = db.getCourseFinish(courseId);
        if (count == 0) {
            db.updateCourse(courseId, getLesson_count(courseId), 1);
        }
    }

    /**
     * 通用下载带通知
     *
     * @param downloadUrl
     * @param localPath
     * @param saveName
     * @param mHandler
     * @param lessonId
     * @param courseId
     * @param start
     */
    private void download(final String downloadUrl, String localPath, String saveName, final Handler mHandler, final int lessonId, final int courseId, boolean start) {

        // A new DownloadUtil replaces the field each call; each listener pauses its own download.
        final DownloadUtil downloadUtil = this.downloadUtil = new DownloadUtil(2, localPath, saveName, downloadUrl, context);

        if (start) {
            downloadUtil.start();
        } else {
            downloadUtil.pause();
        }
        final Database db = new Database(context);
        Log.i("cache", saveName);
        downloadUtil.setOnDownloadListener(new DownloadUtil.OnDownloadListener() {
            // Per-download listener state: the last reported percentage and the size given by
            // downloadStart.
            int downloadCount = 0;
            int filesize = 0;

            @Override
            public void downloadStart(int fileSize) {
                filesize = fileSize;
                if (mHandler != null) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1;
                    msg.arg1 = 0;
                    mHandler.sendMessage(msg);
                }
                Log.i("cache", "start");
            }

            @Override
            public void downloadProgress(int downloadedSize) {
                // Multiplying by 100L keeps this in long, so sizes above about 21,474,836 bytes
                // don't overflow int; 30,000,000 * 100 would exceed 2,147,483,647. Steps are 2
                // points, starting with 2 on the first callback, and filesize must be non-zero
                // before the second report is due.
                if (downloadCount == 0 || (int) (downloadedSize * 100L / filesize) - 2 >= downloadCount) {
                    downloadCount += 2;
                    // Wi-Fi is checked only at these 2-point steps, so a network change is noticed
                    // at the next step; the pause is reported as what 2 with the current
                    // percentage.
                    if (!SW.getInstance().isWifi()) {
                        // 非WiFi网络下暂停下载
                        downloadUtil.pause();
                        if (mHandler != null) {
                            Message msg = mHandler.obtainMessage();
                            msg.what = 2;
                            msg.arg1 = downloadCount;
                            mHandler.sendMessage(msg);
                        }
                    } else {
                        if (mHandler != null) {
                            Message msg = mHandler.obtainMessage();
                            msg.what = 1;
                            msg.arg1 = downloadCount;
                            mHandler.sendMessage(msg);
                        }
                    }
                }

                Log.i("cache", String.valueOf(downloadedSize));
            }

            @Override
            public void downloadEnd() {
                // Same completion steps as downloadVideoFile: finish flag 1, the course flag
                // check, then what 0.
                db.updateLesson(lessonId, 1);
                updateCourse(courseId);
                if (mHandler != null)
                    mHandler.sendEmptyMessage(0);

                Log.i("cache", "end");
            }
        });
    }

    private void setUpNotification() {
        int icon = R.mipmap.ic_launcher;
        CharSequence tickerText = "准备下载";
        long when = System.currentTimeMillis();
        mBuilder = new NotificationCompat.Builder(context);
        Intent intent = new Intent(context, TabMainActivity.class);
        // FLAG_UPDATE_CURRENT with request code 0 reuses one PendingIntent, so tapping any
        // download notification opens TabMainActivity.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // 更改下载状态
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.download_notification_show);
        contentView.setTextViewText(R.id.tv_download_state, mlesson.getTitle());
        // 创建通知

        mBuilder.setContentTitle(tickerText)
                .setContent(contentView)
                .setContentText(tickerText)
                .setContentIntent(contentIntent)
                .setTicker(tickerText)
                .setWhen(when)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(true)
                .setSmallIcon(icon);

        mNotification = mBuilder.build();
        // Posting under NOTIFY_ID replaces any earlier download notification instead of adding
        // another.
        mNotificationManager.notify(NOTIFY_ID, mNotification);

    }

}
