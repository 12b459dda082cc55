/*
 * Shows the chapters and lessons of one course and lets the user download a chosen range of
 * chapters. Course id, course and selected lesson come from the fragment arguments. Chapters load
 * through a ChapterProvider that is registered with DataManger under its FILE_NAME key, and each
 * load rebuilds the adapter. The download-all button opens a CacheAllView popup after Wi-Fi and
 * payment checks; the chosen range comes back through onDownClick, and each lesson not yet cached
 * is fetched, saved and handed to DownloadService. ACTION_UPDATE and ACTION_FINISH broadcasts then
 * move the adapter's progress for that lesson id.
 */
package com.velvero.video.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velvero.video.R;
import com.velvero.video.adapter.CourseDetailItemAdapter;
import com.velvero.video.app.SW;
import com.velvero.video.data.ChapterProvider;
import com.velvero.video.data.DataManger;
import com.velvero.video.data.Database;
import com.velvero.video.listener.OnLoadCompleteListener;
import com.velvero.video.model.api.ApiClient;
import com.velvero.video.model.entity.Chapter;
import com.velvero.video.model.entity.Course;
import com.velvero.video.model.entity.Down;
import com.velvero.video.model.entity.Lesson;
import com.velvero.video.model.entity.Result;
import com.velvero.video.service.DownloadService;
import com.velvero.video.util.CacheUtils;
import com.velvero.video.view.CacheAllView;
import com.velvero.video.widget.RefreshLayoutUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CourseDetailItemFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, CacheAllView.OnDownClickListener {
    private CourseDetailItemAdapter adapter;
    /**
     * Cleared and refilled in place on each load, never replaced; onDownClick indexes it by
     * chapter position.
     */
    private List<Chapter> chapterList = new ArrayList<>();
    private ChapterProvider chapterProvider;
    private Database db;
    /**
     * Stays null until the fetch in onCreate succeeds, when no course was passed in the arguments.
     */
    private Course course;
    private int courseId;
    /**
     * Records which lessons are already cached: onDownClick skips those, and cacheLesson saves
     * each fetched lesson into it.
     */
    CacheUtils cache;
    private List<Down> downTokens = new ArrayList<>();
    private List<Handler> handlerList = new ArrayList<>();
    private boolean isStarting = true;
    private PopupWindow cacheAllWindow;

    @Bind(R.id.course_detail_fragment_view) protected RecyclerView recyclerView;
    @Bind(R.id.course_layout_no_data) protected ViewGroup layoutNoData;
    @Bind(R.id.layout_root) protected ViewGroup layoutRoot;
    @Bind(R.id.relativeLayout) protected ViewGroup relativeLayout;
    @Bind(R.id.chapter_total) protected TextView chapter_total;
    @Bind(R.id.refresh_layout) protected SwipeRefreshLayout refreshLayout;

    private boolean caching = false;
    private int downPercent = 0;
    /**
     * 0 means no lesson has been chosen; setUp then picks the first lesson of the first chapter.
     */
    private int lessonId;

    /**
     * Changes the lesson passed to the adapter. Once chapters are loaded, the adapter is rebuilt
     * at once; otherwise the value waits for the next setUp.
     */
    public void setLessonId(int lessonId){
        this.lessonId = lessonId;
        if(chapterList.size()>0){
            setUp(chapterList);
        }
    }

    /**
     * Values go in the arguments, so they are restored if the system recreates the fragment.
     */
    public static CourseDetailItemFragment getInstance(int courseId,  Course course, int lessonId) {
        CourseDetailItemFragment fragment = new CourseDetailItemFragment();
        Bundle args = new Bundle();
        args.putInt("courseId", courseId);
        args.putSerializable("course", course);
        args.putInt("lessonId", lessonId);
        fragment.setArguments(args);
        Log.i("LessonId",String.valueOf(lessonId));
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read back from the arguments that getInstance stored, so the values also hold when the
        // fragment is recreated.
        courseId = getArguments().getInt("courseId");
        course = (Course) getArguments().getSerializable("course");
        lessonId = getArguments().getInt("lessonId");
        db = new Database(getActivity());

        // The provider is registered under its FILE_NAME key so the refresh calls in onViewCreated
        // and onRefresh can find it, and onDestroy removes it by the same key.
        chapterProvider = new ChapterProvider(DataManger.getInstance().getRestAdapter(), courseId);
        DataManger.getInstance().addProvider(chapterProvider.FILE_NAME, chapterProvider);
        // With no course passed in, it is fetched once here. Until that call succeeds, course
        // stays null, and the download-all click says the load failed.
        if (this.course == null){
            ApiClient.service.getCourse(courseId,
                    SW.getInstance().getToken(),
                    new retrofit.Callback<Result<Course>>() {
                        @Override
                        public void success(Result<Course> courseResult, Response response) {
                            // Any errno other than -1 counts as a usable reply here; on failure
                            // course simply stays null.
                            if (courseResult.getErrno() != -1){
                                course = courseResult.getData();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {

                        }
                    });
        }
        cache = new CacheUtils(getActivity());
        // Registers the receiver on the activity here, and onDestroy unregisters it. Broadcasts
        // can therefore arrive before any chapters load, which is why the receiver checks the
        // adapter for null.
        initBroadcastReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.course_chapter_fragment, container, false);
    }

    /**
     * Builds a new adapter for the given chapters and the current lesson, hides the empty-state
     * view and shows the chapter count. It does nothing on an empty list or once the fragment is
     * detached, because the adapter needs the activity as its context.
     */
    private void setUp(List<Chapter> chapterList) {
        if (chapterList.size() == 0 || getActivity() == null)
            return;
        Log.i("LessonId",String.valueOf(lessonId));
        // Example: opened with lessonId 0, and the first chapter's first lesson has id 57;
        // lessonId becomes 57 and keeps that value on later reloads.
        if(lessonId==0){
            lessonId = chapterList.get(0).getLesson().get(0).getId();
        }
        Log.i("LessonId",String.valueOf(lessonId));
        adapter = new CourseDetailItemAdapter(getActivity(), chapterList,lessonId);
        recyclerView.setAdapter(adapter);
        layoutNoData.setVisibility(View.GONE);
        // The label embeds the list size, e.g. 12 chapters gives "共12章".
        chapter_total.setText("共"+chapterList.size()+"章");

    }

    @Override
    public void  onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before the load below, because its callback calls setUp, which uses
        // recyclerView, layoutNoData and chapter_total.
        ButterKnife.bind(this, view);
        DataManger.getInstance().refresh(chapterProvider.FILE_NAME, new OnLoadCompleteListener<List<Chapter>>() {
            @Override
            public void loadComplete(List<Chapter> data) {
                // A null or empty result keeps whatever chapters are already shown.
                if (data != null && data.size() > 0) {
                    chapterList.clear();
                    chapterList.addAll(data);
                    setUp(chapterList);
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        RefreshLayoutUtils.initOnCreate(refreshLayout, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removed by the same key used in onCreate, so the shared DataManger does not keep this
        // fragment's provider.
        DataManger.getInstance().removeProvider(chapterProvider.FILE_NAME);
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onRefresh() {
        // Runs the same load as onViewCreated; the spinner is switched off as soon as the load has
        // been requested.
        DataManger.getInstance().refresh(chapterProvider.FILE_NAME, new OnLoadCompleteListener<List<Chapter>>() {
            @Override
            public void loadComplete(List<Chapter> data) {
                if (data != null && data.size() > 0) {
                    chapterList.clear();
                    chapterList.addAll(data);
                    setUp(chapterList);
                }
            }
        });
        refreshLayout.setRefreshing(false);
    }


    @OnClick(R.id.item_download_all)
    protected void onBtnDownAllClick(final View v) {
        // Checks go in order: Wi-Fi first, then whether the course has loaded, then whether it is
        // free or bought. Only when all three pass is the popup toggled.
        if (!SW.getInstance().isWifi()){
            SW.getInstance().toast("当前网络不是在Wifi状态，暂时不允许下载！");
        }else if (course == null){
            SW.getInstance().toast(R.string.data_load_faild);
        }else {
            // is_pay becomes 1 when the price text equals the free label or has_pay is 1. For
            // example, price "99" with has_pay 0 leaves it at 0, so only the purchase toast
            // appears.
            int is_pay = 0;
            if (course.getPrice().equals("免费")){
                is_pay = 1;
            }else if (course.getHas_pay() == 1){
                is_pay = 1;
            }

            if (is_pay == 0){
                SW.getInstance().toast("收费课程需要先购买才可以下载");
            }else {
                // A new popup is built on every click; the button's tag holds the popup that is
                // currently showing.
                cacheAllWindow = showCachePop();
                cacheAllWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // The popup is outside-touchable, so a tap on the button first dismisses
                        // it. Clearing the tag 100 ms after dismissal lets that same tap still
                        // find the tag set, so it does not reopen the popup.
                        v.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                v.setTag(null);
                            }
                        },100);
                    }
                });

                if (v.getTag() != null){
                    cacheAllWindow.dismiss();
                }else {
                    cacheAllWindow.setFocusable(true);
                    setPopLocation(v, cacheAllWindow);
                    v.setTag(cacheAllWindow);
                }
            }
        }

    }

    /**
     * Builds the popup over the current chapters and course, and registers this fragment as its
     * listener so the chosen range returns to onDownClick. It also stores the window in
     * cacheAllWindow, which onDownClick dismisses.
     */
    private PopupWindow showCachePop() {
        CacheAllView popupView = new CacheAllView(getActivity(), chapterList, course);
        cacheAllWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        cacheAllWindow.setOutsideTouchable(true);
        cacheAllWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.abc_ab_share_pack_mtrl_alpha));
        popupView.setOnDownClickListener(this);
        return cacheAllWindow;
    }

    public void setPopLocation(View v,PopupWindow popupWindow) {
        int rl_height = relativeLayout.getHeight();
        int v_height = v.getHeight();
        int v_width = v.getWidth();
        // Measuring with 0 specs (unspecified, size 0) gives the content's natural size before the
        // window is shown.
        popupWindow.getContentView().measure(
                0,0);
        int popupWidth = popupWindow.getContentView().getMeasuredWidth();
        int popupHeight = popupWindow.getContentView().getMeasuredHeight();
        int xoff = (int) ((popupWidth - v_width) / 2.0f);
        int yoff = (int) ((rl_height - v_height) / 2.0f) + (popupHeight + v_height);

        // The popup is anchored directly below the button.
        popupWindow.showAsDropDown(v);
    }

    @Override
    public void onDownClick(int startDownPosition, int endDownPosition) {
        cacheAllWindow.dismiss();
        List<Lesson> lessonList = new ArrayList<>();
        for (int i = 0;i<chapterList.size();i++){
            if (i>=startDownPosition-1&&i<endDownPosition){
                Chapter chapterSelected = chapterList.get(i);
                List<Lesson> lessons = chapterSelected.getLesson();
                if (lessons != null && lessons.size() > 0) {
                    for (Lesson lesson : lessons) {
                        Boolean isCache = cache.hasCacheLesson(lesson.getId());
                        if (!isCache) {
                            cacheLesson(lesson.getId());
                        }
                    }
                }
            }
        }
        SW.getInstance().toast("开始下载");
    }

    /**
     * Wi-Fi is checked again for each lesson, and the lesson is silently skipped when the device
     * is off Wi-Fi. A successful reply saves the lesson to the cache before the download starts;
     * each failed lesson shows its own load-failed toast.
     */
    private void cacheLesson(final int lid) {
        if(SW.getInstance().isWifi()) {
            ApiClient.service.getLessonInfo(lid, 0, SW.getInstance().getToken(), new Callback<Result<Lesson>>() {
                @Override
                public void success(Result<Lesson> lessonResult, Response response) {
                    if (lessonResult.getErrno() != -1) {
                        Lesson lesson = lessonResult.getData();
                        cache.saveCacheLesson(lesson);
                        startDownload(lesson);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    SW.getInstance().toast(R.string.data_load_faild);
                }
            });
        }
    }

    public void startDownload(Lesson lesson){
        // Started from the application, as the reply may come after the fragment left its activity.
        Intent intent = new Intent(SW.getInstance(),DownloadService.class);
        intent.setAction("ACTION_START");
        // The lesson travels as an intent extra, which requires Lesson to be Serializable or
        // Parcelable.
        intent.putExtra("lesson",lesson);
        SW.getInstance().startService(intent);
    }

    private void notifyDataSetChanged(){
        adapter.notifyDataSetChanged();
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 0 is the default for a missing lessonId extra, so such broadcasts are ignored. So is
            // any broadcast that arrives before setUp has created an adapter.
            if ("ACTION_UPDATE".equals(intent.getAction())) {
                int finished = intent.getIntExtra("finished", 0);
                int id = intent.getIntExtra("lessonId", 0);
                if (id > 0 && adapter != null) {
                    adapter.updateProgress(id,finished);
                }
                Log.i("接受广播","ID="+id+"，下载进度="+finished);
            }
            else if ("ACTION_FINISH".equals(intent.getAction())) {
                int id = intent.getIntExtra("lessonId", 0);
                if (id > 0 && adapter != null)
                {
                    // A finished download is shown as progress 100 for that lesson.
                    adapter.updateProgress(id, 100);
                }
                Log.i("download:","lesson"+id+"下载完毕");
            }
        }
    };
    private void initBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_UPDATE");
        filter.addAction("ACTION_FINISH");
        getActivity().registerReceiver(mBroadcastReceiver, filter);

    }
}
