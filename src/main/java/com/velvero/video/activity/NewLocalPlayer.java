/*
 * Plays the lessons of one course in a video player above a list of that course's lessons, using a
 * locally cached file when CacheUtils finds one and the lesson's URL otherwise. The intent's
 * lessonId and courseId select what initPlayer loads from the Database, and updateLessonViews then
 * sets up the player and seeks to a position saved per lesson, which onPause and the toolbar back
 * button write. When a lesson finishes, playCallback moves lessonId to the next lesson in the list
 * and runs initPlayer again. Orientation changes swap between a full-screen landscape player and a
 * portrait player sized from the screen width.
 */
package com.velvero.video.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.tedcoder.wkvideoplayer.view.MediaController;
import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;
import com.velvero.video.R;
import com.velvero.video.adapter.CourseDownloadAdapter;
import com.velvero.video.app.SW;
import com.velvero.video.data.Database;
import com.velvero.video.data.LessonProvider;
import com.velvero.video.model.entity.CourseDb;
import com.velvero.video.model.entity.LessonDb;
import com.velvero.video.storage.SettingShared;
import com.velvero.video.storage.SharedWrapper;
import com.velvero.video.util.CacheUtils;
import com.velvero.video.widget.RefreshLayoutUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class NewLocalPlayer extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, Toolbar.OnMenuItemClickListener {

    /**
     * Store name handed to SharedWrapper for every saved playback position; the writes in onPause
     * and the back button and the read in updateLessonViews must all use it or saved positions are
     * not found.
     */
    private static final String TAGS = SettingShared.class.getSimpleName();

    @Bind(R.id.player_layout)
    protected RelativeLayout player_layout;
    @Bind(R.id.video_player)
    protected SuperVideoPlayer player;
    @Bind(R.id.videothumb)
    protected ImageView videoThumb;
    @Bind(R.id.play_btn)
    protected ImageView playBtn;
    @Bind(R.id.default_toolbar)
    protected Toolbar toolbar;
    @Bind(R.id.course_detail_fragment_view)
    protected RecyclerView recyclerView;
    @Bind(R.id.refresh_layout)
    protected SwipeRefreshLayout refreshLayout;
    @Bind(R.id.course_layout_no_data)
    protected ViewGroup layoutNoData;
    private long Duration;
    /**
     * Screen size captured once in onCreate and reused by setVideoHeight and
     * onConfigurationChanged, so it keeps the orientation the device had at launch.
     */
    private int width;
    private int height;
    private float density;
    private int densityDpi;

    private LessonProvider lessonProvider;
    private int courseId;
    /**
     * Zero means no particular lesson: initPlayer then asks the database for a lesson of the
     * course, and updateLessonViews waits for the play button instead of loading the video.
     */
    private int lessonId;
    /**
     * Set only in onPause; onResume resumes playback only while it is nonzero.
     */
    private long mLastPosition = 0L;
    /**
     * Used only to decide whether to show the resume toast; the actual resume point comes from the
     * saved position.
     */
    private  int startduration;
    private  LessonDb lessonDb;
    private CourseDownloadAdapter adapter;
    private List<LessonDb> lessonDbList = new ArrayList<LessonDb>();
    /**
     * Local file path for the current lesson, or null when none is cached; refreshed in
     * updateLessonViews and preferred over the URL by onPlayBtnClick.
     */
    private  String savePath;
    private Database db = new Database(this);
    private CacheUtils cache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FULL_SENSOR is the starting requested orientation; onSwitchPageType compares against
        // LANDSCAPE, so the first toggle always goes to landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.new_local_player);
        ButterKnife.bind(this);
        toolbar.setNavigationOnClickListener(new PlayerNavigationClickListener());
        toolbar.inflateMenu(R.menu.share);
        toolbar.setOnMenuItemClickListener(this);
        Log.i("playerActivity","startplayer");
        DisplayMetrics metric = new DisplayMetrics();
        // Missing extras read as 0, which initPlayer treats as no lesson chosen.
        lessonId = getIntent().getIntExtra("lessonId", 0);
        courseId = getIntent().getIntExtra("courseId",0);
        startduration = getIntent().getIntExtra("duration",0);
        if(startduration>0){
            SW.getInstance().toast(R.string.play_history);
        }
        cache = new CacheUtils(this);

        //获取窗口的宽和高
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels;
        height = metric.heightPixels;
        density = metric.density;
        densityDpi = metric.densityDpi;
        // Registered before initPlayer so the close, page-switch and finish events of the first
        // lesson already reach playCallback.
        player.setVideoPlayCallback(playCallback);
        setVideoHeight(false);
        initPlayer();
    }

    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        // Replacing the stored intent makes the getIntent calls below read the new extras instead
        // of those that first started the activity.
        setIntent(intent);
        lessonId = getIntent().getIntExtra("lessonId", 0);
        courseId = getIntent().getIntExtra("courseId",0);
        startduration = getIntent().getIntExtra("duration",0);
        Log.i("lessonId",String.valueOf(lessonId));
        if(startduration>0){
            SW.getInstance().toast(R.string.play_history);
        }
        initPlayer();
    }
 /**
  * Reloads the lesson, course and lesson list for the current ids, then rebuilds the views;
  * onNewIntent, onRefresh and onPlayFinish all rely on it after changing lessonId or courseId.
  */
 private void initPlayer(){
     if(lessonId==0){
         lessonDb = db.getOneLessonByCourseId(courseId);
     }else {
         lessonDb = db.getLesson(lessonId);
     }
     courseDb = db.getCourse(courseId);
     List<LessonDb> lessonDbs = db.getLessonByCourseId(courseId);
     // A null result keeps the previous list instead of emptying it.
     if (lessonDbs != null){
         lessonDbList.clear();
         lessonDbList.addAll(lessonDbs);
     }
     updateLessonViews(lessonDb);
     recyclerView.setLayoutManager(new LinearLayoutManager(this));
     RefreshLayoutUtils.initOnCreate(refreshLayout, this);

     // A new adapter is built on each call so it receives the current lessonId.
     adapter = new CourseDownloadAdapter(this, lessonDbList,lessonId);
     recyclerView.setAdapter(adapter);
     // Hidden here, then notifyDataSetChanged shows it again if the list is empty.
     layoutNoData.setVisibility(View.GONE);

     notifyDataSetChanged();
 }
    public class PlayerNavigationClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if(player != null) {
                Log.i("lessonid",String.valueOf(lessonId));
                // Falls back to lessonId when no lesson was loaded, matching the key that onPause
                // writes.
                SharedWrapper.with(NewLocalPlayer.this, TAGS).setLong("lesson_"+(lessonDb != null ? lessonDb.getId() : lessonId), player.getCurrentPosition());
                player.stopPlayback();
                onBackPressed();
            }
            // Runs even when player is null, so the back button always closes the screen.
            NewLocalPlayer.this.finish();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // mLastPosition is 0 before the first pause, so a fresh start does not trigger goOnPlay
        // here.
        if (player != null && mLastPosition != 0) {
            player.goOnPlay();//继续播放
        }
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Log.i("resume","resume");
    }

    @Override
    public void onPause() {
        Log.i("pause","pause");
        if (player != null) {
            Log.i("lessonid",String.valueOf(lessonId));
            // Saved before pausePlay so the stored position is where the user left off;
            // updateLessonViews seeks there next time this lesson opens.
            SharedWrapper.with(this, TAGS).setLong("lesson_"+(lessonDb != null ? lessonDb.getId() : lessonId), player.getCurrentPosition());
            mLastPosition = player.getCurrentPosition();
            player.pausePlay(false);//暂停播放
        }
        super.onPause();
        // Keep-screen-on is released while paused; onResume sets it again.
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Handles the player's close, full-screen toggle and end-of-video events.
     */
    private SuperVideoPlayer.VideoPlayCallbackImpl playCallback = new SuperVideoPlayer.VideoPlayCallbackImpl() {
        @Override
        public void onCloseVideo() {
            player.close();//关闭视频播放后，点击播放按钮重新播放
            playBtn.setVisibility(View.VISIBLE);
            player.setVisibility(View.GONE);
        }

        @Override
        public void onSwitchPageType() {
            // Example: the requested orientation starts as FULL_SENSOR, so the first toggle goes
            // to landscape and EXPAND, and the next returns to portrait and SHRINK.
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
                // Example: ids [5, 7, 9] with lessonId 7 match at index 1, so lesson 9 loads; with
                // lessonId 9 nextIndex is 3, not below the size 3, so nothing plays. With lessonId
                // 0 no entry matches.
                if(lessonDbList.size()>0){
                for(int i = 0;i<lessonDbList.size();i++){
                    LessonDb lesson = lessonDbList.get(i);
                    Log.i("lessonid",String.valueOf(lessonId));
                    if(lesson.getId()==lessonId){
                        int nextIndex = i+1;
                        Log.i("lessonid",String.valueOf(nextIndex));
                        Log.i("size",String.valueOf(lessonDbList.size()));
                        if(lessonDbList.size()>nextIndex){
                            lessonId = lessonDbList.get(nextIndex).getId();
                            courseId = lessonDbList.get(nextIndex).getCourse_id();
                            initPlayer();
                            SW.getInstance().toast("正在为您自动播放下一节");
                        }
                        break;
                    }
                }
            }
        }
    };

    @Override
    public void onRefresh() {
        // Reloads course and list from the database; initPlayer is only called when the lesson
        // query returns a list, while the spinner is stopped in every case.
        courseDb = db.getCourse(courseId);
        List<LessonDb> lessonDbs = db.getLessonByCourseId(courseId);
        if (lessonDbs != null){
            lessonDbList.clear();
            lessonDbList.addAll(lessonDbs);

            initPlayer();
        }
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape fills the screen's short side from the size captured in onCreate, which is the
        // landscape height whichever way the device was held at launch.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//切换成横屏
            Log.i("info", "landscape");
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) player_layout.getLayoutParams();
            // Example: captured at 1080 by 1920, the player layout becomes 1080 pixels tall, the
            // landscape screen height.
            layoutParams.height = Math.min(width, height);
            player_layout.setLayoutParams(layoutParams);
            toolbar.setVisibility(View.GONE);

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.i("info", "portrait");
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // Portrait returns to the 16:9 player height.
            setVideoHeight(false);

            toolbar.setVisibility(View.VISIBLE);
        }

    }

    @OnClick(R.id.play_btn)
    protected void onPlayBtnClick() {
        // A cached file wins over the URL; with no lesson there is nothing to play, so the button
        // stays visible and the method returns.
        if(savePath!=null && lessonDb != null){
            player.setVideoPath(savePath);
            Log.i("player","start with cache");
        }else if(lessonDb == null){
            SW.getInstance().toast("暂时没有可播放的视频");
            return;
        }else {
            player.setVideoPath(lessonDb.getVideo_url());
        }
        playBtn.setVisibility(View.GONE);
        player.setVisibility(View.VISIBLE);
        player.setAutoHideController(false);
        player.goOnPlay();
        setVideoHeight(false);
    }
    private CourseDb courseDb;

    /**
     * Sets the player height from the captured width: 0.5625 for 16:9, or a taller ratio when no
     * lesson was chosen. Example: width 1080 gives 607 (607.5 truncated), or 671 with noLesson.
     */
    private void setVideoHeight(boolean noLesson){
        if(noLesson==true){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) player_layout.getLayoutParams();
            layoutParams.height = (int) (width * (0.6222222222));
            player_layout.setLayoutParams(layoutParams);
        }else {
            RelativeLayout.LayoutParams plp = (RelativeLayout.LayoutParams) player_layout.getLayoutParams();
            plp.height = (int) (width * 0.5625);
            player_layout.setLayoutParams(plp);
        }
    }

    private void updateLessonViews(LessonDb lessonDb){
        if (lessonDb != null) {
            Picasso.with(this)
                    .load(courseDb.getIcon()).placeholder(R.drawable.video_player_default_bg).into(videoThumb);
            // Computed before the branch so onPlayBtnClick can use it when lessonId is 0.
            savePath = CacheUtils.getVideoLocalUrl(lessonDb.getId(),lessonDb.getVideo_url());
            // With no chosen lesson, only the thumbnail and play button are shown, and no video
            // path is set here.
            if(lessonId==0){
                setVideoHeight(true);
                playBtn.setVisibility(View.VISIBLE);
            }else {
                if(savePath!=null){
                    player.setVideoPath(savePath);
                    Log.i("player","start with cache");
                }else {
                    SW.getInstance().toast("本地找不到可播放的视频，现在是联网播放");
                    player.setVideoPath(lessonDb.getVideo_url());
                }
                playBtn.setVisibility(View.GONE);
                player.setVisibility(View.VISIBLE);
                player.setAutoHideController(false);
                setVideoHeight(false);
            }
            player.requestFocus();
            Log.i("lessonid",String.valueOf(lessonId));
            // Restores the position stored under this lesson's key; the default 0 means none was
            // saved, and no seek happens.
            long savedPosition = SharedWrapper.with(this, TAGS).getLong("lesson_"+lessonDb.getId(), 0);
            Log.i("toduration",String.valueOf(savedPosition));

            if(savedPosition>0){
                player.showProgressView(true);
                player.seekTo(savedPosition);
            }
            Log.i("duration",String.valueOf(player.getDuration()));
            // Start is called whenever the setting is on, including when lessonId is 0.
            if(SettingShared.isEnableAutoPlay(this)){
                player.start();
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the share item is handled; returning false leaves other items unconsumed.
        switch (item.getItemId()) {
            case R.id.action_share:
                showShare();
                return true;
        }
        return false;
    }
    private void showShare() {
        if(lessonDb!=null){
            ShareSDK.initSDK(this);
            OnekeyShare oks = new OnekeyShare();
            oks.disableSSOWhenAuthorize();
            String shareContent = lessonDb.getTitle();
            // The shared link is a fixed base with the lesson id appended, used as title URL, URL
            // and site URL.
            String shareUrl = "http://m.videosite.example/lesson/"+lessonDb.getId();

            oks.setTitle(getString(R.string.share));
            oks.setTitleUrl(shareUrl);

            oks.setText(shareContent);

            oks.setImagePath(courseDb.getIcon());

            oks.setUrl(shareUrl);
            oks.setComment(shareContent);
            oks.setSite(getString(R.string.app_name));
            oks.setSiteUrl(shareUrl);

            // 启动分享GUI
            oks.show(this);
        }

    }
    /**
     * Refreshes the list and shows the no-data view only when the lesson list is empty.
     */
    private void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
        layoutNoData.setVisibility(lessonDbList.size() == 0 ? View.VISIBLE : View.GONE);
    }
}
