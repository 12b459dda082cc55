/*
 * Shows one course: a header with icon and price, and a three-tab pager of contents, details and
 * questions. The course either arrives as a Serializable intent extra or is fetched by courseId
 * with the user's token. Both paths go through updateCourseInfoViews, which hides the purchase
 * frame for free or paid courses. The icon opens NewPlayer with the id. Order sends a logged-out
 * user to LoginActivity, and otherwise passes id and course on to OrderConfirmActivity.
 */
package com.velvero.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velvero.video.R;
import com.velvero.video.app.SW;
import com.velvero.video.fragment.CourseDetailAskFragment;
import com.velvero.video.fragment.CourseDetailInfoFragment;
import com.velvero.video.fragment.CourseDetailItemFragment;
import com.velvero.video.listener.NavigationFinishClickListener;
import com.velvero.video.model.api.ApiClient;
import com.velvero.video.model.entity.Ask;
import com.velvero.video.model.entity.Chapter;
import com.velvero.video.model.entity.Course;
import com.velvero.video.model.entity.Result;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 课程
 */
public class CourseActivity extends AppCompatActivity {

    @Bind(R.id.course_detail_toolbar)
    protected Toolbar toolbar;
    @Bind(R.id.course_detail_tab_layout)
    protected TabLayout tabLayout;
    @Bind(R.id.course_detail_view_pager)
    protected ViewPager viewPager;
    @Bind(R.id.course_detail_icon)
    protected ImageView courseIcon;
    @Bind(R.id.course_detail_price)
    protected TextView coursePrice;
    @Bind(R.id.frameLayout)
    protected FrameLayout frameLayout;

    private ViewPagerAdapter adapter;
    private boolean loading = false;

    /**
     * 0 when the intent has no courseId extra; it is sent unchanged to the API, the tabs and the
     * player.
     */
    private int courseId;
    private Course course;
    private List<Chapter> chapterList = new ArrayList<Chapter>();
    private List<Ask> askList = new ArrayList<Ask>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);
        ButterKnife.bind(this);

        courseId = getIntent().getIntExtra("courseId", 0);
        course = (Course) getIntent().getSerializableExtra("course");
        if (course != null) {
            updateCourseInfoViews(course);
        }
        // The fetch runs before the pager is built; the fragments below take course when it was
        // passed, else they fetch it by courseId themselves.
        getCourseDate();

        toolbar.setNavigationOnClickListener(new NavigationFinishClickListener(this, "course"));

        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        // The limit equals the page count, so all three fragments stay alive and switching tabs
        // does not recreate them.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Runs once for an intent extra and again after a successful fetch. It only hides the purchase
     * frame and never shows it again, so once hidden it stays hidden.
     */
    private void updateCourseInfoViews(Course course) {
        Picasso.with(this)
                .load(course.getIcon())
                .placeholder(R.drawable.ic_no_data)
                .into(courseIcon);

        coursePrice.setText(course.getPrice());

        //判断是否是免费课程
        if (course.getPrice().equals("免费")) {
            // The price string doubles as the free marker, so getPrice() must not be null here or
            // equals throws.
            coursePrice.setTextColor(getResources().getColor(R.color.text_strengthen));
            frameLayout.setVisibility(View.GONE);

        }
        //判断是否已经购买
        if(course.getHas_pay()==1){
            // Any has_pay value other than 1 leaves the frame as the price check left it.
            frameLayout.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.course_detail_icon)
    protected void onBtnCourseIconClick() {
        Intent intent = new Intent(this, NewPlayer.class);
        // courseId, not course: course is null until the intent extra or a successful fetch sets it.
        intent.putExtra("courseId", courseId);
        startActivity(intent);
    }

    @OnClick(R.id.course_order)
    protected void onBtnCourseOrderClick() {

        //如果为未登录
        if(!SW.getInstance().isLogin()){

            // Opened with startActivity, not for a result, so after logging in the user has to tap
            // order again.
            startActivity(new Intent(this, LoginActivity.class));

        }else {
            //如果已登录
            Intent intent = new Intent(this, OrderConfirmActivity.class);
            intent.putExtra("courseId", courseId);
            // Cast to Serializable for the extra; course is still null if neither the intent nor
            // the fetch has supplied it yet.
            intent.putExtra("course", (Serializable) course);
            startActivity(intent);
        }
    }

    /**
     * Loads the course with the user's token; loading stays true when errno is -1 or no course
     * comes back.
     */
    public void getCourseDate() {
        loading = true;

        ApiClient.service.getCourse(courseId,SW.getInstance().getToken(), new Callback<Result<Course>>() {
            @Override
            public void success(Result<Course> courseResult, Response response) {
                // Replies that arrive after the screen began finishing are dropped, so no toast or
                // view update targets a closing activity.
                if (isFinishing()) return;
                // errno -1 or no data is treated as "course not found" and leaves course unchanged.
                if (courseResult.getErrno() == -1 || courseResult.getData() == null) {
                    Toast.makeText(CourseActivity.this, R.string.course_not_found, Toast.LENGTH_SHORT).show();
                } else {
                    course = courseResult.getData();
                    updateCourseInfoViews(courseResult.getData());
                    loading = false;
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (isFinishing()) return;
                // A 404 counts as not found. A missing response, as on a network error, or any
                // other status gets the generic load-failure message.
                if (error.getResponse() != null && error.getResponse().getStatus() == 404) {
                    Toast.makeText(CourseActivity.this, R.string.course_not_found, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(CourseActivity.this, R.string.data_load_faild, Toast.LENGTH_SHORT).show();
                }
                loading = false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back always opens TabMainActivity and closes this screen, whichever screen opened it.
        startActivity(new Intent(this, TabMainActivity.class));
        finish();
    }

    /**
     * The three pages are built once in the constructor from courseId and course as they are at
     * that moment; a later fetch result does not replace these fragments.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fmList = new ArrayList<>();
        /**
         * Index order must match fmList: contents, details, questions.
         */
        private String[] titles = new String[]{"目录", "详情", "问答"};

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
            // course may still be null here if it was not passed in the intent; then the details
            // tab fetches it by courseId, as the contents tab does.
            fmList.add(CourseDetailItemFragment.getInstance(courseId, course, 0));
            fmList.add(course != null ? CourseDetailInfoFragment.getInstance(course) : CourseDetailInfoFragment.getInstance(courseId));
            fmList.add(CourseDetailAskFragment.getInstance(courseId));
        }

        @Override
        public Fragment getItem(int position) {
            return fmList.get(position);
        }

        @Override
        public int getCount() {
            return fmList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // There are three titles, while getCount comes from fmList, so both must stay the same
            // length or this index goes out of range.
            return titles[position];
        }
    }
}
