package com.velvero.video.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velvero.video.R;
import com.velvero.video.adapter.CourseInfoAdapter;
import com.velvero.video.app.SW;
import com.velvero.video.model.api.ApiClient;
import com.velvero.video.model.entity.Course;
import com.velvero.video.model.entity.Result;
import com.velvero.video.widget.RefreshLayoutUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Shows one course's details, either from a supplied Course or fetched by courseId.
 */
public class CourseDetailInfoFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.course_detail_fragment_view)
    protected RecyclerView recyclerView;

    @Bind(R.id.refresh_layout)
    protected SwipeRefreshLayout refreshLayout;

    @Bind(R.id.course_layout_no_data)
    protected ViewGroup layoutNoData;

    private Course course;

    private CourseInfoAdapter adapter;

    private int courseId;

    private TextView target, description, crowd;

    /**
     * With a Course given, no network request is made when the view is created. The course goes
     * in the arguments, so it is kept if the system recreates the fragment.
     */
    public static CourseDetailInfoFragment getInstance(Course course) {
        CourseDetailInfoFragment courseDetailInfoFragment = new CourseDetailInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable("course", course);
        courseDetailInfoFragment.setArguments(args);
        return courseDetailInfoFragment;
    }

    /**
     * With only an id, the course is fetched from the API when the view is created. The id goes
     * in the arguments, so it is kept if the system recreates the fragment.
     */
    public static CourseDetailInfoFragment getInstance(int courseId) {
        CourseDetailInfoFragment courseDetailInfoFragment = new CourseDetailInfoFragment();
        Bundle args = new Bundle();
        args.putInt("courseId", courseId);
        courseDetailInfoFragment.setArguments(args);
        return courseDetailInfoFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        course = (Course) getArguments().getSerializable("course");
        courseId = getArguments().getInt("courseId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_course_detail_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Fetch only when no Course was supplied; a reply with errno -1 shows nothing, a failed
        // request says the load failed.
        if(course == null) {
            ApiClient.service.getCourse(courseId, SW.getInstance().getToken(), new Callback<Result<Course>>() {
                @Override
                public void success(Result<Course> result, Response response) {
                    if(result.getErrno() != -1) {
                        course = result.getData();
                        setAdapter();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    SW.getInstance().toast(R.string.data_load_faild);
                }
            });
        } else {
            setAdapter();
        }
        RefreshLayoutUtils.initOnCreate(refreshLayout, this);
    }

    /**
     * Skipped when detached, since a late network reply may arrive after the fragment left its
     * activity.
     */
    public void setAdapter() {
        if(getActivity() != null) {
            adapter = new CourseInfoAdapter(getActivity(), this.course);
            recyclerView.setAdapter(adapter);
            layoutNoData.setVisibility(View.GONE);
        }
    }

    /**
     * Refresh reloads nothing; it only stops the spinner.
     */
    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(false);
    }
}
