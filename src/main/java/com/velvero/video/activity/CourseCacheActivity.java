/*
 * Shows a course's chapters in a list and lets the user store the course for offline use. onCreate
 * reads the course id and course object from the launching intent, registers a chapter provider
 * with the shared DataManger under the provider's FILE_NAME, and requests its data. When a
 * non-empty chapter list arrives, it is copied into chapterList and handed to a new adapter. The
 * download button writes the course row and the loaded chapters, then opens UserCacheActivity.
 * onDestroy unregisters the provider.
 */
package com.velvero.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velvero.video.R;
import com.velvero.video.adapter.CourseCacheAdapter;
import com.velvero.video.app.SW;
import com.velvero.video.data.ChapterProvider;
import com.velvero.video.data.DataManger;
import com.velvero.video.data.Database;
import com.velvero.video.listener.NavigationFinishClickListener;
import com.velvero.video.listener.OnLoadCompleteListener;
import com.velvero.video.model.api.ApiClient;
import com.velvero.video.model.entity.Chapter;
import com.velvero.video.model.entity.Course;
import com.velvero.video.model.entity.Lesson;
import com.velvero.video.model.entity.Result;
import com.velvero.video.util.CacheUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CourseCacheActivity extends AppCompatActivity {

    @Bind(R.id.course_cache_view)
    protected RecyclerView recyclerView;
    @Bind(R.id.course_cache_toolbar)
    protected Toolbar toolbar;
    /**
     * Falls back to 0 when the intent has no "courseId" extra.
     */
    private int courseId;
    private Course course;
    private CourseCacheAdapter adapter;
    /**
     * This one list object is filled by the load callback and shown by the adapter. saveCourseData
     * caches whatever it holds, which is still empty if no chapters have arrived.
     */
    private List<Chapter> chapterList = new ArrayList<>();
    private ChapterProvider chapterProvider;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_cache);
        // Must follow setContentView so the bound views exist; the toolbar used on the next line
        // would otherwise be unset.
        ButterKnife.bind(this);
        toolbar.setNavigationOnClickListener(new NavigationFinishClickListener(this));
        courseId = getIntent().getIntExtra("courseId", 0);
        course = (Course) getIntent().getSerializableExtra("course");
        chapterProvider = new ChapterProvider(DataManger.getInstance().getRestAdapter(), courseId);
        DataManger.getInstance().addProvider(chapterProvider.FILE_NAME, chapterProvider);
        // The callback replaces the list's contents rather than the reference, so later reads by
        // saveCourseData see the loaded chapters. A null or empty result leaves both the list and
        // the screen unchanged.
        DataManger.getInstance().getData(chapterProvider.FILE_NAME, new OnLoadCompleteListener<List<Chapter>>() {
            @Override
            public void loadComplete(List<Chapter> chapters) {
                if (chapters != null && chapters.size() > 0) {
                    chapterList.clear();
                    chapterList.addAll(chapters);
                    setUp(chapterList);
                }
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @OnClick(R.id.cache_all)
    protected void onItemCacheAllClick() {
        // Only shows a toast built from the tab_all string; nothing is cached here.
        SW.getInstance().toast(R.string.tab_all);
    }


    @OnClick(R.id.download)
    protected void onItemDownloadClick() {
        // The course and chapters are written before the cache screen is started, so they are
        // stored by the time it opens.
        saveCourseData();
        Intent intent = new Intent(this, UserCacheActivity.class);
        startActivity(intent);
    }


    /**
     * The adapter is created only for a non-empty list, so the RecyclerView has no adapter until
     * chapters arrive.
     */
    private void setUp(List<Chapter> chapterList) {
        if (chapterList.size() > 0) {
            adapter = new CourseCacheAdapter(this, chapterList);
            recyclerView.setAdapter(adapter);
        }
    }

    private void saveCourseData() {
        Database db = new Database(this);
        // The seventh argument is always passed as 0, and the user name comes from the course's
        // nested user info.
        db.insertCourseDate(course.getId(), course.getTitle(), course.getIcon(), course.getPrice(), course.getLesson_count(), course.getDuration(), 0, course.getUserinfo().getUser_name());
        CacheUtils cache = new CacheUtils(this);
        cache.cacheCourse(chapterList);
    }

    private void saveLessonData() {
        for (final Chapter chapter : chapterList) {
            if (chapter.getLesson() != null) {
                for (final Lesson lesson : chapter.getLesson()) {
                    ApiClient.service.getLessonInfo(lesson.getId(), 0, SW.getInstance().getToken(), new Callback<Result<Lesson>>() {
                        @Override
                        public void success(final Result<Lesson> result, Response response) {
                            if (!isFinishing()) {
                                if (result.getErrno() != -1) {
                                    final Lesson newLesson = result.getData();
                                    if (newLesson.getHas_video() != 0 && newLesson.getHas_pay() != 0) {
                                        new Thread() {
                                            @Override
                                            public void run() {
                                                CacheUtils cache = new CacheUtils(CourseCacheActivity.this);
                                                cache.saveCacheLesson(newLesson, null, true);
                                            }
                                        }.start();
                                    }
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same FILE_NAME key as addProvider in onCreate, which ties the provider's
        // registration to this activity's lifetime.
        DataManger.getInstance().removeProvider(chapterProvider.FILE_NAME);
    }
}
