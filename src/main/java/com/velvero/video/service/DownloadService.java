/*
 * Downloads lesson videos in a started service, either as a single MP4 or as an HLS playlist with
 * its key and segments. Each file's progress is kept as a FileInfo row, and the lesson's
 * completion is kept in Database. ACTION_START builds the helpers, takes the video URL from the
 * stored lesson row when there is one, and picks the MP4 or HLS path. The HLS path runs in stages
 * chained through download callbacks: playlist, rewrite of its key URI, key, then segments.
 * Progress and completion go out as ACTION_UPDATE and ACTION_FINISH broadcasts, keyed by lessonId.
 */
package com.velvero.video.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import cn.aigestudio.downloader.bizs.DLManager;
import cn.aigestudio.downloader.interfaces.IDListener;
import cn.aigestudio.downloader.interfaces.SimpleDListener;

import com.velvero.video.app.SW;
import com.velvero.video.data.Database;
import com.velvero.video.data.FileInfoDao;
import com.velvero.video.model.entity.FileInfo;
import com.velvero.video.model.entity.Lesson;
import com.velvero.video.model.entity.LessonDb;
import com.velvero.video.util.CacheUtils;
import com.velvero.video.util.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DownloadService extends Service {
    /**
     * START and STOP are read from incoming intents. FINISH and UPDATE are sent as broadcast
     * actions with the "lessonId" extra, and UPDATE also carries "finished" as a percentage.
     */
    public static final String ACTION_START = "ACTION_START";
    public static final String ACTION_STOP = "ACTION_STOP";
    public static final String ACTION_FINISH = "ACTION_FINISH";
    public static final String ACTION_UPDATE = "ACTION_UPDATE";
    public static final String ACTION_RESTART = "ACTION_RESTART";
    /**
     * Replaced on every ACTION_START. The download listeners read these fields through the service
     * instance, so callbacks from earlier downloads use whichever helpers were built most
     * recently.
     */
    private CacheUtils cache;
    private Database db;
    private FileInfoDao mDAO = null;
    /**
     * Per-lesson folder set by ACTION_START and read by downloadMp4. A later start overwrites it,
     * but downloadMp4 reads it synchronously in the same call.
     */
    private String filePath;

    public DownloadService() {
    }

    /**
     * Binding is not supported; the service is driven only through start intents.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The platform default start mode is returned below, and a sticky restart delivers a null
        // intent, which lands in the final else.
        if (intent != null) {
            if (ACTION_START.equals(intent.getAction())) {

                Log.i("Service, onStartCommand", "开始下载");
                // 获取Intent中的Lesson对象
                Lesson lesson = (Lesson) intent.getSerializableExtra("lesson");

                // The folder ends with a separator, so file names can be appended directly.
                filePath = SW.HLS_SAVE_FILE_PATH + lesson.getId() + File.separator;
                cache = new CacheUtils(this);
                db = new Database(this);
                mDAO = new FileInfoDao(this);

                // A stored lesson row's video_url overrides the URL carried in the intent, so a
                // resumed download uses the URL it started with.
                LessonDb lessonDb = db.getLesson(lesson.getId());
                if (lessonDb != null)
                    lesson.setClaity480((lessonDb.getVideo_url()));

                // With no URL from either the intent or the stored row, nothing is started.
                if (lesson.getClaity480() != null) {
                    downloadLesson(lesson);
                } else
                    Log.i("Service, onStartCommand", "没有找到下载地址");
            } else if (ACTION_STOP.equals(intent.getAction())) {
                Lesson lesson = (Lesson) intent.getSerializableExtra("lesson");

                // Only the database is needed here; cache and mDAO are not rebuilt for a stop.
                db = new Database(this);

                LessonDb lessonDb = db.getLesson(lesson.getId());
                if (lessonDb != null)
                    lesson.setClaity480((lessonDb.getVideo_url()));

                if (lesson.getClaity480() != null) {
                    // Only MP4 downloads are stopped. For an HLS URL this branch just logs, and
                    // any segment downloads keep running.
                    if (lesson.getClaity480().endsWith(".mp4"))
                        DLManager.getInstance(this).dlStop(lesson.getClaity480());
                    Log.i("Service, onStartCommand", "停止下载文件：" + lesson.getTitle());
                } else
                    Log.i("Service, onStartCommand", "没有找到下载地址");
            } else {
                Log.e("Service, onStartCommand", "未知ACTION");
            }
        } else
            Log.e("Service, onStartCommand", "没有intent");


        // Returns the Service default, so the intent's extras are not consulted again after this
        // call.
        return super.onStartCommand(intent, flags, startId);
    }

    public void downloadLesson(Lesson lesson) {
        // Three outcomes: a lesson already marked finished does nothing, an .mp4 URL goes to the
        // MP4 path, and any other URL is treated as an HLS playlist.
        LessonDb lessonDb = db.getLesson(lesson.getId());
        String videoFile = cache.getVideoFile(lesson.getId(), lesson.getClaity480());
        // finish is set to 1 by the completion handlers in downloadLesson, downloadMp4 and the
        // segment callback.
        if (lessonDb != null && lessonDb.getFinish() == 1) {
            Log.i("downloadLesson", "finish");
        } else if (lesson.getClaity480().endsWith(".mp4")) {
            // The existing row for this URL, if any, supplies the expected length to compare with
            // the local file.
            final FileInfo fileInfo = mDAO.getFileInfo(lesson.getClaity480());
            if (fileInfo != null && videoFile != null) {
                File file = new File(videoFile);
                // A local file whose size equals the recorded length counts as complete. The
                // lesson is marked finished here, and downloadMp4 below is not run.
                if (file.exists() && file.length() == fileInfo.getLength()) {
                    Log.d("downloadmp4", "The file which we want to download was already here.");

                    // 将lesson中的下载数据过程update至finish
                    // 第一个参数是videoUrl，第二个参数是下载百分比
                    mDAO.updateFile(fileInfo.getVideoUrl(), 100);
                    // 将lesson表中下载完成的课程中的finish设置为1
                    db.updateLesson(lesson.getId(), 1);
                    // update课程的下载课程完成数
                    cache.updateCourse(lesson.getCourse_id());
                    // 发送广播告知activity或者fragment
                    Intent intent = new Intent(ACTION_FINISH);
                    // lessonId
                    intent.putExtra("lessonId", fileInfo.getLessonId());
                    sendBroadcast(intent);
                    return;
                }
            }

            // Reached when there is no row, no local file, or a size mismatch; downloadMp4 reuses
            // the existing row, so its stored length carries over.
            downloadMp4(lesson);
        } else {
            downloadM3u8(lesson);
        }
    }

    /**
     * Stage one of the HLS chain. The playlist is saved as m3u8Name in the lesson folder, and its
     * own FileInfo row counts toward the lesson percentage like the key and segments.
     */
    public void downloadM3u8(final Lesson lesson) {
        String savePath = SW.HLS_SAVE_FILE_PATH + lesson.getId() + File.separator;
        String videoFile = cache.getVideoFile(lesson.getId(), lesson.getClaity480());
        String m3u8Name = FileUtils.getFileNameFromPath(lesson.getClaity480());
        final FileInfo fileInfo = new FileInfo(0, lesson.getId(), lesson.getClaity480(), m3u8Name, 0, 0);
        // A local playlist known to the cache skips the download, the key rewrite and the key
        // fetch, and goes straight to the segments.
        if (videoFile != null) {
            parseUrlFromM3u8(lesson);
        } else {
            DLManager.getInstance(this).dlStart(lesson.getClaity480(), savePath, m3u8Name, new SimpleDListener() {
                @Override
                public void onStart(String fileName, String realUrl, int fileLength) {
                    // The length is known only once the download starts, so the row is inserted
                    // here rather than before dlStart.
                    fileInfo.setLength(fileLength);
                    // Inserts the row only when isExists reports none for this URL, so a restarted
                    // download does not add another.
                    if (!mDAO.isExists(fileInfo.getVideoUrl())) {
                        mDAO.insertFile(fileInfo);
                    }
                }

                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onFinish(File file) {
                    // Marks the playlist row complete before parsing, because the segment
                    // callbacks average over every row of the lesson.
                    mDAO.updateFile(fileInfo.getVideoUrl(), 100);

                    StringBuffer sb = new StringBuffer();
                    String keyUrl = null;
                    // The local key name is the playlist name with "m3u8" swapped for "key", so
                    // index.m3u8 gives index.key.
                    String keyName = m3u8Name.replaceAll("m3u8", "key");
                    cache.getVideoFile(lesson.getId(), lesson.getClaity480());
                    try {
                        // 以字节流的方式读取文件
                        InputStream instream = new FileInputStream(file);
                        if (instream != null) {
                            InputStreamReader inputreader = new InputStreamReader(instream);
                            // 缓冲以字符输入流的方式读取文件
                            BufferedReader buffreader = new BufferedReader(inputreader);
                            String line = "";
                            // 分行读取与解析
                            while ((line = buffreader.readLine()) != null) {
                                // Only key tags are rewritten; every line, changed or not, is
                                // appended to sb with a newline.
                                if (line.startsWith("#") && line.startsWith("#EXT-X-KEY")) {
                                    // "#EXT-X-KEY:METHOD=AES-128,URI=\"key0.key\",IV=e9091f0ad0e2508dcc4cc7d1db87f289" to get URI_url
                                    Pattern p = Pattern.compile("\\WURI=\"(.*?)\"");
                                    Matcher m = p.matcher(line);
                                    while (m.find()) {
                                        keyUrl = m.group(1);
                                        Log.i("key-url", m.group(1));
                                    }
                                    // After the rewrite, URI="key0.key" becomes URI="index.key",
                                    // which points at the file saveKeyFromM3u8 writes into the
                                    // same folder.
                                    if (keyUrl != null)
                                        line = line.replace(keyUrl,keyName);
                                }
                                sb.append(line).append("\n");
                            }
                        }
                        instream.close();
                    } catch (java.io.FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // 将keyUrl替换为本地keyName后的内容写回m3u8文件

                    try {
                        // The rewritten text replaces the downloaded playlist in place. If the
                        // read above failed, sb holds only the lines read so far.
                        FileWriter fw = new FileWriter(file);
                        fw.write(sb.toString());
                        fw.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The key download starts only after the playlist is rewritten, and the
                    // segments are parsed once the key is in (at once when there is none), so
                    // the last segment to finish sees the key row at 100. Both run even if the
                    // read or write above failed.
                    saveKeyFromM3u8(keyUrl, lesson);
                    if (keyUrl == null)
                        parseUrlFromM3u8(lesson);
                }
            });
        }
    }

    /**
     * Does nothing when the playlist had no key URI. A relative key URI is resolved against the
     * playlist's URL. The key row is inserted before the download starts, so it counts toward the
     * lesson percentage from the start; the segments are parsed when the key has finished.
     */
    private void saveKeyFromM3u8(String keyUrl, Lesson lesson) {
        if (keyUrl != null) {
            try {
                // Resolves the key URI against the playlist URL, so "key0.key" taken from
                // .../a/index.m3u8 becomes .../a/key0.key, and an absolute URI stays as it is. On
                // a malformed URL the raw value is used.
                keyUrl = new URL(new URL(lesson.getClaity480()), keyUrl).toString();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            String savePath = SW.HLS_SAVE_FILE_PATH + lesson.getId() + File.separator;
            cache.getVideoFile(lesson.getId(), lesson.getClaity480());
            // Must produce the same name as the one written into the playlist in downloadM3u8, or
            // the rewritten URI would not match the saved key file.
            String keyName = FileUtils.getFileNameFromPath(lesson.getClaity480()).replaceAll("m3u8", "key");
            final FileInfo fileInfo = new FileInfo(0, lesson.getId(), keyUrl, keyName, 0, 0);
            if (!mDAO.isExists(fileInfo.getVideoUrl())) {
                mDAO.insertFile(fileInfo);
            }
            DLManager.getInstance(this).dlStart(keyUrl, savePath, keyName, new SimpleDListener() {
                @Override
                public void onStart(String fileName, String realUrl, int fileLength) {
                    // Resets the row to 0 with the length now known, so a key fetched again starts
                    // from zero.
                    mDAO.updateFile(fileInfo.getVideoUrl(), 0, fileLength);
                }

                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onFinish(File file) {
                    mDAO.updateFile(fileInfo.getVideoUrl(), 100);
                    parseUrlFromM3u8(lesson);
                }
            });
        }
    }

    /**
     * Reads the local playlist line by line and starts one download per segment. Each segment's
     * completion recomputes the lesson's progress over all of its rows.
     */
    public void parseUrlFromM3u8(final Lesson lesson) {
        String savePath = SW.HLS_SAVE_FILE_PATH + lesson.getId() + File.separator;
        // Without a local playlist nothing is parsed and no broadcast is sent.
        String videoFile = cache.getVideoFile(lesson.getId(), lesson.getClaity480());
        if (videoFile != null) {
            File file = new File(videoFile);
            try {
                // 以字节流的方式读取文件
                InputStream instream = new FileInputStream(file);
                if (instream != null) {
                    InputStreamReader inputreader = new InputStreamReader(instream);
                    // 缓冲以字符输入流的方式读取文件
                    BufferedReader buffreader = new BufferedReader(inputreader);
                    String line = "";
                    // 分行读取与解析
                    while ((line = buffreader.readLine()) != null) {
                        // Tag lines starting with # and blank lines are skipped; the remaining
                        // lines are segment references.
                        if (!line.startsWith("#") && line.length() > 0) {
                            // Only names ending in .ts that resolve inside the lesson folder are
                            // downloaded. A name such as ../6/a.ts is skipped, while sub/a.ts is
                            // kept.
                            if (line.endsWith(".ts") && isInsideFolder(savePath, line)) {
                                // The segment URL is the playlist URL's path from
                                // getFilePathFromUrl with the playlist line appended, so segments
                                // are treated as relative to the playlist.
                                final String urlPath = FileUtils.getFilePathFromUrl(lesson.getClaity480()) + line;
                                final FileInfo fileInfo = new FileInfo(0, lesson.getId(), urlPath, line, 0, 0);
                                if (!mDAO.isExists(fileInfo.getVideoUrl())) {
                                    mDAO.insertFile(fileInfo);
                                }
                                DLManager.getInstance(this).dlStart(urlPath, savePath, line, new SimpleDListener() {
                                    @Override
                                    public void onStart(String fileName, String realUrl, int fileLength) {
                                        mDAO.updateFile(fileInfo.getVideoUrl(), 0, fileLength);
                                    }

                                    @Override
                                    public void onProgress(int progress) {

                                    }

                                    @Override
                                    public void onFinish(File file) {
                                        mDAO.updateFile(fileInfo.getVideoUrl(), 100);

                                        // The rows include the playlist, the key if any, and every
                                        // segment, so all of them must reach 100 before the lesson
                                        // counts as finished.
                                        List<FileInfo> fileList = mDAO.getFilesByLesson(fileInfo.getLessonId());
                                        int finished = 0;
                                        int percent = 0;
                                        // Starts at 1, so an empty list leaves it at 1 and marks
                                        // the lesson finished.
                                        int allFinish = 1;
                                        if (fileList.size() > 0) {
                                            for (FileInfo fi : fileList) {
                                                percent += fi.getFinished();
                                                if (fi.getFinished() < 100)
                                                    allFinish = 0;
                                            }
                                            // An integer average of the finished values. Rows of
                                            // 100, 100, 100 and 0 sum to 300, giving 75, and an
                                            // ACTION_UPDATE is sent with 75.
                                            finished = percent / fileList.size();
                                        }
                                        if (allFinish == 1) {
                                            db.updateLesson(lesson.getId(), 1);
                                            cache.updateCourse(lesson.getCourse_id());
                                            Intent intent = new Intent(ACTION_FINISH);
                                            intent.putExtra("lessonId", fileInfo.getLessonId());
                                            sendBroadcast(intent);
                                        } else {
                                            Intent intent = new Intent(ACTION_UPDATE);
                                            intent.putExtra("finished", finished);
                                            intent.putExtra("lessonId", fileInfo.getLessonId());
                                            sendBroadcast(intent);
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
                instream.close();
            } catch (java.io.FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Compares canonical paths, which resolve ".." and links, so a name cannot step out of the
     * folder.
     */
    private static boolean isInsideFolder(String folder, String name) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(folder, name).getCanonicalPath();
            // Appending the separator keeps a sibling such as /d/50 from matching the base /d/5,
            // and it also rejects a name that resolves to the folder itself.
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            // A path that cannot be resolved is treated as outside the folder, so its segment is
            // skipped.
            return false;
        }
    }

    public void downloadMp4(final Lesson lesson) {
        String mp4Name = FileUtils.getFileNameFromPath(lesson.getClaity480());

        // Reuses the stored row when there is one, so its recorded length stays in place until
        // onStart replaces it.
        FileInfo fileInfo = mDAO.getFileInfo(lesson.getClaity480());

        if (fileInfo == null) {
            fileInfo = new FileInfo(0, lesson.getId(), lesson.getClaity480(), mp4Name, 0, 0);
        }


        // The anonymous listener needs a final reference to the row chosen above.
        final FileInfo finalFileInfo = fileInfo;

        // 执行下载任务，传入参数：url，保存路径，文件名称，IDListener
        DLManager.getInstance(this).dlStart(lesson.getClaity480(), filePath, mp4Name, new IDListener() {
            // 下载等待回调
            @Override
            public void onPrepare() {

                Log.i("onPrepare", String.valueOf(lesson.getId()));
            }

            // 开始下载回调
            @Override
            public void onStart(String fileName, String realUrl, int fileLength) {
                // The length from the server is stored in the row object before insertion. For a
                // reused row, only the in-memory copy is updated here.
                finalFileInfo.setLength(fileLength);
                if (!mDAO.isExists(finalFileInfo.getVideoUrl())) {
                    mDAO.insertFile(finalFileInfo);
                }
                Log.i("onStart", String.valueOf(lesson.getId()));
            }

            // 下载进度回调
            @Override
            public void onProgress(int progress) {
                // progress is compared with the stored length, so it is taken to be a byte count.
                int percent = 0;
                // The product is computed as a long to avoid int overflow: 512000 of 1024000 gives
                // 51200000 / 1024000 = 50. A zero length leaves the percentage at 0.
                if (finalFileInfo.getLength() > 0)
                    percent = (int) (progress * 100L / finalFileInfo.getLength());

                Log.i("progress", String.valueOf(progress));

                // A broadcast is sent on every progress callback, not only when the percentage
                // changes.
                Intent intent = new Intent(ACTION_UPDATE);
                intent.putExtra("finished", percent);
                intent.putExtra("lessonId", finalFileInfo.getLessonId());
                sendBroadcast(intent);
                Log.i("download-percent", String.valueOf(percent));
            }

            // 下载停止回调
            @Override
            public void onStop(int progress) {
                Log.i("onStop", String.valueOf(progress));
            }

            // 下载完成回调
            @Override
            public void onFinish(File file) {
                // Completion updates the file row, the lesson's finish flag and the course count
                // in that order, then notifies listeners with ACTION_FINISH.
                mDAO.updateFile(finalFileInfo.getVideoUrl(), 100);

                db.updateLesson(lesson.getId(), 1);
                cache.updateCourse(lesson.getCourse_id());

                Log.i("onFinish", String.valueOf(lesson.getId()));

                // 发送广播告知activity或者fragment
                Intent intent = new Intent(ACTION_FINISH);
                // lessonId
                intent.putExtra("lessonId", finalFileInfo.getLessonId());
                sendBroadcast(intent);
            }

            // 下载过程中出现错误的回调
            @Override
            public void onError(int status, String error) {
                // Errors are only logged; the row stays at its last value, and no broadcast tells
                // listeners that the download stopped.
                Log.i("onError", error);
            }
        });
    }
}
