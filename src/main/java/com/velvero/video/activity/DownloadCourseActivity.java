/*
 * Shows the lessons stored locally for one course, with the course icon as a header above a
 * swipe-to-refresh list. onCreate reads the course id from the launching intent and loads the
 * course and its lessons from the Database. It then calls initView, which draws the icon and
 * attaches a new adapter over the shared lessonDbList. onRefresh repeats the load and, when
 * lessons come back, rebuilds the view the same way.
 */
package com.velvero.video.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velvero.video.R;
import com.velvero.video.adapter.CourseDownloadAdapter;
import com.velvero.video.data.Database;
import com.velvero.video.listener.NavigationFinishClickListener;
import com.velvero.video.model.entity.CourseDb;
import com.velvero.video.model.entity.LessonDb;
import com.velvero.video.widget.RefreshLayoutUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class DownloadCourseActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.course_detail_toolbar)
    protected Toolbar toolbar;


    @Bind(R.id.course_detail_icon)
    protected ImageView courseIcon;

    @Bind(R.id.course_detail_fragment_view)
    protected RecyclerView recyclerView;

    @Bind(R.id.refresh_layout)
    protected SwipeRefreshLayout refreshLayout;

    @Bind(R.id.course_layout_no_data)
    protected ViewGroup layoutNoData;

    private CourseDownloadAdapter adapter;

    /**
     * The adapter is given this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<LessonDb> lessonDbList = new ArrayList<>();

    private CourseDb coursedb;
    private int courseId;

    private Database db = new Database(this);



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_course);
        ButterKnife.bind(this);
        // A missing extra yields id 0, which is then looked up like any other id.
        courseId = getIntent().getIntExtra("courseId",0);
        coursedb = db.getCourse(courseId);
        List<LessonDb> lessonDbs = db.getLessonByCourseId(courseId);
        // On a null result the list keeps its earlier contents, which on first creation are empty.
        if (lessonDbs != null) {
            lessonDbList.clear();
            lessonDbList.addAll(lessonDbs);
        }
        toolbar.setNavigationOnClickListener(new NavigationFinishClickListener(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RefreshLayoutUtils.initOnCreate(refreshLayout, this);
        initView();
    }

    private void initView() {
        Picasso.with(this)
                .load(coursedb.getIcon())
                .placeholder(R.drawable.ic_no_data)
                .into(courseIcon);
        adapter = new CourseDownloadAdapter(this, lessonDbList,0);
        recyclerView.setAdapter(adapter);
        // Hidden here only to be set again by notifyDataSetChanged below: visible for an empty
        // list, gone otherwise.
        layoutNoData.setVisibility(View.GONE);
        notifyDataSetChanged();

    }

    @Override
    public void onRefresh() {
        coursedb = db.getCourse(courseId);
        List<LessonDb> lessonDbs = db.getLessonByCourseId(courseId);
        // When the query returns null the view is not rebuilt, so the icon and list stay as they
        // were; the spinner is still stopped below.
        if (lessonDbs != null) {
            lessonDbList.clear();
            lessonDbList.addAll(lessonDbs);
            initView();
        }
        refreshLayout.setRefreshing(false);
    }
    private void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
        layoutNoData.setVisibility(lessonDbList.size() == 0 ? View.VISIBLE : View.GONE);
    }

}
