/*
 * Plays one lesson's video above a three-tab pager of course pages. onCreate and onNewIntent read
 * the lessonId, courseId, from and duration extras, then call initPlayer. initPlayer fetches the
 * lesson, and once it is found, has a video and is paid, updateLessonViews sets the player source,
 * the price and order views, the resume position and optional auto-start. The lesson field is set
 * only in that response and is shared by pause, back navigation, sharing, ordering and the finish
 * callback. Positions are saved both under "lesson_<id>" in a SharedWrapper store and as a history
 * row in Database looked up by course id.
 */
package com.velvero.video.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.tedcoder.wkvideoplayer.view.MediaController;
import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;
import com.velvero.video.R;
import com.velvero.video.app.SW;
import com.velvero.video.data.Database;
import com.velvero.video.fragment.CourseDetailAskFragment;
import com.velvero.video.fragment.CourseDetailInfoFragment;
import com.velvero.video.fragment.CourseDetailItemFragment;
import com.velvero.video.model.api.ApiClient;
import com.velvero.video.model.entity.History;
import com.velvero.video.model.entity.Lesson;
import com.velvero.video.model.entity.Result;
import com.velvero.video.storage.SettingShared;
import com.velvero.video.storage.SharedWrapper;
import com.velvero.video.util.CacheUtils;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NewPlayer extends AppCompatActivity implements android.support.v7.widget.Toolbar.OnMenuItemClickListener {

    /**
     * Holds SettingShared's simple name and serves as the SharedWrapper store name for per-lesson
     * positions.
     */
    private final static String TAGS = SettingShared.class.getSimpleName();
    private int lessonId;//播放的课时id
    private int courseId;//课程id
    private String from;//来源
    private Lesson lesson;
    /**
     * Set in onPause and used to seek in onResume; 0 means there is nothing to restore, so the
     * first onResume after onCreate does not seek.
     */
    private long mLastPosition = 0;//播放记录
    private ViewPagerAdapter adapter;
    private CacheUtils cache;
    @Bind(R.id.video_player)
    protected SuperVideoPlayer player;
    private int height;
    private int width;
    private float density;
    private int densityDpi;
    @Bind(R.id.videothumb)
    protected ImageView videoThumb;
    @Bind(R.id.play_btn)
    protected ImageView playBtn;
    @Bind(R.id.default_toolbar)
    protected Toolbar toolbar;
    private Database db = new Database(this);
    /**
     * Used here only to decide whether to show the "continue from history" toast; the seek
     * position comes from updateLessonViews.
     */
    private int startduration;//开始播放时间,如果不为0，提示正在从播放记录处继续播放
    @Bind(R.id.course_detail_price)
    protected TextView coursePrice;
    @Bind(R.id.course_order)
    protected Button courseOrder;
    @Bind(R.id.player_layout)
    protected RelativeLayout player_layout;
    /**
     * Path of a locally cached copy of the lesson, or null. When set, it is preferred over the
     * streaming URL in updateLessonViews and onPlayBtnClick.
     */
    private String savePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.new_player);
        ButterKnife.bind(this);
        // The navigation icon saves the position before leaving, and the share menu is handled by
        // onMenuItemClick.
        toolbar.setNavigationOnClickListener(new PlayerNavigationClickListener());
        toolbar.inflateMenu(R.menu.share);
        toolbar.setOnMenuItemClickListener(this);
        cache = new CacheUtils(this);
        // Missing extras default to 0. A lessonId of 0 is the case updateLessonViews treats as "no
        // lesson selected".
        lessonId = getIntent().getIntExtra("lessonId", 0);
        courseId = getIntent().getIntExtra("courseId", 0);
        from = getIntent().getStringExtra("from");
        startduration = getIntent().getIntExtra("duration", 0);
        if (startduration > 0) {
            SW.getInstance().toast(R.string.play_history);
        }
        // If isMobile is true and the no-wifi setting is off, onCreate returns here after the
        // toast. In that case the player callback, pager and lesson request are never set up.
        if (SW.getInstance().isMobile()) {
            if (!SettingShared.isEnableUseNoWifi(this)) {
                SW.getInstance().toast(R.string.please_open_play_with_no_wifi);
                return;
            } else {
                SW.getInstance().toast(R.string.play_with_no_wifi);
            }
        }
        //得到手机的屏幕高度，计算播放器的高度
        DisplayMetrics metric = new DisplayMetrics();
        // These screen values are read once, in the orientation the activity was created in, and
        // are not refreshed after rotation.
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels;  // 屏幕宽度（像素）
        height = metric.heightPixels;  // 屏幕高度（像素）
        density = metric.density;  // 屏幕密度（0.75 / 1.0 / 1.5）
        densityDpi = metric.densityDpi;  // 屏幕密度（120 / 160 / 240）
        // Sizes the player area before the lesson arrives, so the layout does not jump when it
        // loads.
        setVideoHeight(false);
        player.setVideoPlayCallback(playCallback);
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        ViewPager viewPager = (ViewPager) findViewById(R.id.course_detail_view_pager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.course_detail_tab_layout);
        viewPager.setAdapter(adapter);
        // The limit equals the page count (3), so all three fragments stay alive while swiping
        // rather than being recreated.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        tabLayout.setupWithViewPager(viewPager);
        // The request is asynchronous, so lesson stays null until its success callback runs.
        initPlayer();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so the getIntent calls below read its extras instead of the launch
        // intent's. The pager adapter is not rebuilt here, so its fragments keep the ids they were
        // created with.
        setIntent(intent);
        lessonId = getIntent().getIntExtra("lessonId", 0);
        courseId = getIntent().getIntExtra("courseId", 0);
        from = getIntent().getStringExtra("from");
        startduration = getIntent().getIntExtra("duration", 0);
        if (startduration > 0) {
            SW.getInstance().toast(R.string.play_history);
        }
        initPlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null && mLastPosition != 0) {
            //恢复播放
            player.seekTo(mLastPosition);
            player.goOnPlay();
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onPause() {
        if (player != null) {
            // The position is read before pausing, so onResume can seek back to it.
            mLastPosition = player.getCurrentPosition();
            player.pausePlay(true);
        }

        //保存播放记录
        if (player != null && lesson != null) {
            // The preference entry is written even at position 0. The database row below is
            // written only when the position is above 0.
            SharedWrapper.with(this, TAGS).setLong("lesson_" + lesson.getId(), player.getCurrentPosition());
            // The history row is found by course id. If there is none, a full row is inserted;
            // otherwise the row is updated with this lesson's id, position, title and sort.
            History history = db.getHistory(lesson.getCourse_id());
            if (player.getCurrentPosition() > 0) {
                if (history == null) {
                    db.insertHistoryDate(lesson.getCourse_id(), lesson.getCourse().getTitle(), lesson.getId(),
                            lesson.getCourse().getLesson_count(), null, lesson.getSort(), player.getCurrentPosition(),
                            lesson.getCourse().getIcon(), lesson.getTitle());
                } else {
                    db.updateHistory(lesson.getCourse_id(), lesson.getId(), player.getCurrentPosition(),
                            lesson.getTitle(), null, lesson.getSort());
                }
            }
        }
        Log.i("history", String.valueOf(player.getCurrentPosition()));
        super.onPause();
        // Keep-screen-on is released once the activity leaves the foreground; onResume sets it again.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void initPlayer() {
        ApiClient.service.getLessonInfo(lessonId, courseId, SW.getInstance().getToken(), new Callback<Result<Lesson>>() {
            @Override
            public void success(Result<Lesson> result, Response response) {
                // Responses that arrive after the activity started finishing are dropped, so no
                // toasts or view changes happen on a closing screen.
                if (!isFinishing()) {
                    // An errno of -1 leaves lesson and courseId at their previous values.
                    if (result.getErrno() == -1) {
                        SW.getInstance().toast(R.string.lesson_not_found);
                    } else {
                        lesson = result.getData();
                        // courseId is replaced by the server's value. The lesson is stored before
                        // the checks below, so share, order and history can use it even when
                        // playback is refused.
                        courseId = lesson.getCourse_id();
                        if (lesson.getHas_video() == 0) {
                            SW.getInstance().toast("该课时暂时没有可播放的视频！");
                        } else if (lesson.getHas_pay() == 0) {
                            SW.getInstance().toast("你还没有付费，暂时不能观看！");
                        } else {
                            updateLessonViews(lesson);
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isFinishing()) {
                    // A 404 counts as "not found". Errors without a response, such as network
                    // failures, fall through to the generic load-failure toast.
                    if (error.getResponse() != null && error.getResponse().getStatus() == 404) {
                        SW.getInstance().toast(R.string.lesson_not_found);
                    } else {
                        SW.getInstance().toast(R.string.data_load_faild);
                    }
                }
            }
        });
    }

    /**
     * 更新lesson中视图数据
     */
    private void updateLessonViews(Lesson lesson) {
        // Shows the course icon as the thumbnail, with a placeholder until it loads.
        Picasso.with(this).load(lesson.getCourse().getIcon()).placeholder(R.drawable.video_player_default_bg).into(videoThumb);
        // Looks up a local file for this lesson id and URL; a null result means the video will
        // stream.
        savePath = CacheUtils.getVideoLocalUrl(lesson.getId(), lesson.getClaity480());
        // With lessonId 0 no source is set yet. The play button is shown, the area uses the taller
        // ratio, and onPlayBtnClick sets the source later.
        if (lessonId == 0) {
            setVideoHeight(true);
            playBtn.setVisibility(View.VISIBLE);
        } else {
            if (savePath != null) {
                player.setVideoPath(savePath);
                Log.i("player", "start with cache");
            } else {
                player.setVideoPath(lesson.getClaity480());
            }
            playBtn.setVisibility(View.GONE);
            player.setVisibility(View.VISIBLE);
            player.setAutoHideController(false);
            setVideoHeight(false);
        }

        // A price equal to the literal "免费" hides both the price and the order button. Otherwise
        // the price is shown, and the order button appears only when the course's has_pay is not
        // 1.
        if (lesson.getCourse().getPrice().equals("免费")) {
            coursePrice.setVisibility(View.GONE);
            courseOrder.setVisibility(View.GONE);
        } else {
            coursePrice.setVisibility(View.VISIBLE);
            coursePrice.setText(lesson.getCourse().getPrice());
            if (lesson.getCourse().getHas_pay() == 1) {
                courseOrder.setVisibility(View.GONE);
            } else {
                courseOrder.setVisibility(View.VISIBLE);
            }
        }
        player.requestFocus();
        Log.i("playurl", lesson.getClaity480());

        // The resume position comes from the history row when that row's lesson id equals
        // lessonId, otherwise from the "lesson_<id>" preference. For example, a row for lesson 12
        // at 30000 seeks to 30000 when lesson 12 is opened; opening lesson 13 reads "lesson_13"
        // instead.
        History history = db.getHistory(lesson.getCourse_id());
        if (history != null && history.getLesson_id() == lessonId) {
            player.seekTo(history.getDuration());
        } else {
            long savedPosition = SharedWrapper.with(this, TAGS).getLong("lesson_" + lesson.getId(), 0);
            if (savedPosition > 0) {
                // The preference path shows the progress view before seeking; the history path
                // seeks without it.
                player.showProgressView(true);
                player.seekTo(savedPosition);
            }
        }
        Log.i("duration", String.valueOf(player.getDuration()));
        // Without the auto-play setting, the source and position are prepared but playback waits
        // for the user.
        if (SettingShared.isEnableAutoPlay(this)) {
            player.start();
        }
    }

    /**
     * 监听切换屏幕
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 检测屏幕的方向：纵向或横向
        if (this.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            //当前为横屏
            Log.i("info", "landscape");
            // Landscape goes full screen, with the player filling the screen's short side, which is
            // the landscape height whatever orientation onCreate read the screen in.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) player_layout.getLayoutParams();
            // The example for the line below: with a screen read as 1080 by 1920 in portrait, the
            // full-screen height becomes 1080.
            layoutParams.height = Math.min(width, height);
            player_layout.setLayoutParams(layoutParams);
            // The toolbar is hidden in landscape and shown again in the portrait branch.
            toolbar.setVisibility(View.GONE);
        } else if (this.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            //当前为竖屏
            Log.i("info", "portrait");
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Portrait always returns to the 0.5625 ratio, even if the taller no-lesson ratio was
            // in use before rotating.
            setVideoHeight(false);
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called through the debounced listener set by the binder. A cached path plays even while
     * lesson is still null; without one, a null lesson stops here with a toast.
     */
    @OnClick(R.id.play_btn)
    protected void onPlayBtnClick() {
        if (savePath != null) {
            player.setVideoPath(savePath);
            Log.i("player", "start with cache");
        } else {
            if (lesson == null) {
                SW.getInstance().toast("暂时没有可播放的视频");
                return;
            }
            player.setVideoPath(lesson.getClaity480());
        }
        playBtn.setVisibility(View.GONE);
        player.setVisibility(View.VISIBLE);
        player.setAutoHideController(false);
        // goOnPlay is used here, while updateLessonViews calls start.
        player.goOnPlay();
        setVideoHeight(false);
    }

    @OnClick(R.id.course_order)
    protected void onOrderClick() {
        // A user who is not logged in goes to the login screen. Otherwise the course id and the
        // course object, passed as Serializable, go to order confirmation.
        if (!SW.getInstance().isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            Intent intent = new Intent(this, OrderConfirmActivity.class);
            intent.putExtra("courseId", lesson.getCourse().getId());
            intent.putExtra("course", (Serializable) lesson.getCourse());
            startActivity(intent);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean result = false;
        // Only the share item is handled. Returning true consumes that click, and false leaves any
        // other item unhandled.
        switch (item.getItemId()) {
            case R.id.action_share:
                showShare();
                result = true;
                break;
        }
        return result;
    }

    /**
     * Created with the activity but reads player, playBtn and lesson only when a callback fires,
     * so those fields must be set by then.
     */
    private SuperVideoPlayer.VideoPlayCallbackImpl playCallback = new SuperVideoPlayer.VideoPlayCallbackImpl() {

        @Override
        public void onCloseVideo() {
            player.close();
            playBtn.setVisibility(View.VISIBLE);
            player.setVisibility(View.GONE);
        }

        @Override
        public void onSwitchPageType() {
            // Toggles based on the requested orientation, not the current one. Starting from
            // FULL_SENSOR, or from the SENSOR_PORTRAIT set by onBackPressed, the first toggle goes
            // to landscape.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                player.setPageType(MediaController.PageType.SHRINK);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                player.setPageType(MediaController.PageType.EXPAND);
            }
        }

        @Override
        public void onPlayFinish() {
            // A next id of 0 leaves everything as is at the end. Otherwise lessonId and courseId
            // are moved on, the next lesson is fetched, and the list tab is told which lesson is
            // current.
            if (lesson.getNextid() != 0) {
                lessonId = lesson.getNextid();
                courseId = lesson.getCourse_id();
                initPlayer();
                adapter.setLessonId(lesson.getNextid());
                SW.getInstance().toast("正在为您自动播放下一节");
            }
        }
    };

    /**
     * 设置播放器视频高度
     */
    private void setVideoHeight(boolean noLesson) {
        // The height comes from the width cached in onCreate. For a width of 1080, true gives 1080
        // * 0.6222222222 ≈ 671.99, truncated to 671, and false gives 1080 * 0.5625 = 607.5,
        // truncated to 607.
        if (noLesson) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) player_layout.getLayoutParams();
            layoutParams.height = (int) (width * 0.6222222222);
            player_layout.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) player_layout.getLayoutParams();
            layoutParams.height = (int) (width * 0.5625);
            player_layout.setLayoutParams(layoutParams);
        }
    }

    /**
     * 分享
     */
    private void showShare() {
        // Does nothing until a lesson has loaded. The share link is built from the lesson id, and
        // the course icon is passed as the image.
        if (lesson != null) {
            ShareSDK.initSDK(this);
            OnekeyShare oks = new OnekeyShare();
            oks.disableSSOWhenAuthorize();

            String uri = "http://m.videocourse.example/lesson/" + lesson.getId();
            oks.setTitle(getString(R.string.share));
            oks.setTitleUrl(uri);
            oks.setText(lesson.getTitle());
            oks.setImagePath(lesson.getCourse().getIcon());
            oks.setUrl(uri);
            oks.setComment(lesson.getTitle());
            oks.setSite(getString(R.string.app_name));
            oks.setSiteUrl(uri);
            // 启动分享GUI
            oks.show(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Writes the history row again at destruction, using the same insert-or-update path as
        // onPause when the position is above 0.
        if (player.getCurrentPosition() > 0) {
            History history = db.getHistory(lesson.getCourse_id());
            if (history == null) {
                db.insertHistoryDate(lesson.getCourse_id(), lesson.getCourse().getTitle(), lesson.getId(),
                        lesson.getCourse().getLesson_count(), null, lesson.getSort(), player.getCurrentPosition(),
                        lesson.getCourse().getIcon(), lesson.getTitle());
            } else {
                db.updateHistory(lesson.getCourse_id(), lesson.getId(), player.getCurrentPosition(),
                        lesson.getTitle(), null, lesson.getSort());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Forcing portrait rotates the screen back, and sensor portrait keeps it there while the
        // device is still held sideways; the full-screen button turns it to landscape again.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            // When from is set, as links routed by OpenActivity do with "web", the main tabs are
            // started before this screen finishes.
            if (from != null) {
                Intent intent = new Intent(this, TabMainActivity.class);
                startActivity(intent);
            }
            finish();
        }
    }

    /**
     * 视图pager适配器
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {

        /**
         * The order of these pages must match titles. The fragments are built once, from courseId
         * and lessonId as they are when the adapter is created in onCreate.
         */
        private List<Fragment> fmList = new ArrayList<>();
        private String[] titles = {"目录", "详情", "问答"};
        private CourseDetailItemFragment courseDetailItemFragment;

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
            courseDetailItemFragment = CourseDetailItemFragment.getInstance(courseId, null, lessonId);
            fmList.add(courseDetailItemFragment);
            fmList.add(CourseDetailInfoFragment.getInstance(courseId));
            fmList.add(CourseDetailAskFragment.getInstance(courseId));
        }

        /**
         * Only the list fragment is told about the new lesson; the info and question pages keep
         * their course id.
         */
        public void setLessonId(int lessonId) {
            courseDetailItemFragment.setLessonId(lessonId);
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
            // Indexes titles directly, which is valid because getCount returns fmList's size of 3.
            return titles[position];
        }
    }


    /**
     * 自定义返回按钮监听事件
     */
    public class PlayerNavigationClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // With a loaded lesson, the position is saved and the database row is written even at
            // position 0, unlike in onPause. Playback then stops and onBackPressed runs, which
            // only rotates to portrait if the screen is landscape.
            if (player != null && lesson != null) {
                SharedWrapper.with(NewPlayer.this, TAGS).setLong("lesson_" + lesson.getId(), player.getCurrentPosition());
                History history = db.getHistory(lesson.getCourse_id());
                if (history == null) {
                    db.insertHistoryDate(lesson.getCourse_id(), lesson.getCourse().getTitle(), lesson.getId(),
                            lesson.getCourse().getLesson_count(), null, lesson.getSort(), player.getCurrentPosition(),
                            lesson.getCourse().getIcon(), lesson.getTitle());
                } else {
                    db.updateHistory(lesson.getCourse_id(), lesson.getId(), player.getCurrentPosition(),
                            lesson.getTitle(), null, lesson.getSort());
                }
                player.stopPlayback();
                onBackPressed();
                return;
            }
            // Without a player or lesson, this behaves like the portrait branch of onBackPressed.
            if (from != null) {
                Intent intent = new Intent(NewPlayer.this, TabMainActivity.class);
                startActivity(intent);
            }
            finish();

        }
    }

}
