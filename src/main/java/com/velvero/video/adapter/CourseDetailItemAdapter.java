/*
 * Shows a course's chapters as expandable headers with their lessons as child rows, and drives
 * playback and offline caching of each lesson from those rows. Binding a child finds the chapter
 * that holds the lesson and records the course id. The holder then sets the title, size, colours
 * and download icon from the lesson's cache flag and the cache store. Row taps open a player or
 * login screen, or show a toast refusing the action. Download-icon taps start, stop or delete a
 * cache through DownloadService and a lesson info request. updateProgress writes download progress
 * into the lesson objects and then rebinds every row from them.
 */
package com.velvero.video.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder;
import com.velvero.video.R;
import com.velvero.video.activity.LoginActivity;
import com.velvero.video.activity.NewPlayer;
import com.velvero.video.app.SW;
import com.velvero.video.data.Database;
import com.velvero.video.model.api.ApiClient;
import com.velvero.video.model.entity.Chapter;
import com.velvero.video.model.entity.Lesson;
import com.velvero.video.model.entity.Result;
import com.velvero.video.service.DownloadService;
import com.velvero.video.util.CacheUtils;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CourseDetailItemAdapter extends
        ExpandableRecyclerAdapter<CourseDetailItemAdapter.CourseParentViewHolder, CourseDetailItemAdapter.CourseChildViewHolder> {

    private Context context;
    private LayoutInflater inflater;

    private List<Chapter> chapterList;
    /**
     * Id of the lesson whose title is highlighted; a row tap that launches a screen replaces it
     * with the tapped lesson's id.
     */
    private int lessonId;
    private boolean isStarting = true;
    CacheUtils cache;
    /**
     * 0 means not yet known; the first bound child row fills it from its lesson, and later rows
     * leave it alone.
     */
    private int courseId = 0;
    private boolean caching = false;
    private Database db;
    /**
     * Chapter whose cache flag child rows consult; it is shared by every holder, so it holds
     * whatever the latest bind wrote.
     */
    private Chapter ch;

    /**
     * The list goes to the base adapter, which builds the expandable rows, and is also kept as
     * chapterList for child binding and updateProgress to walk.
     */
    public CourseDetailItemAdapter(Context context, @NonNull List<Chapter> chapterList, int lessonId) {
        super(chapterList);
        this.context = context;
        if(this.context!=null){
            inflater = LayoutInflater.from(this.context);
        }

        this.chapterList = chapterList;
        this.lessonId = lessonId;
        cache = new CacheUtils(context);
        db = new Database(context);

    }

    @Override
    public CourseParentViewHolder onCreateParentViewHolder(ViewGroup viewGroup) {
        View chapterView = inflater.inflate(R.layout.activity_chapter_item, viewGroup, false);
        return new CourseParentViewHolder(chapterView);
    }

    @Override
    public CourseChildViewHolder onCreateChildViewHolder(ViewGroup viewGroup) {
        View lessonView = inflater.inflate(R.layout.activity_lesson_item, viewGroup, false);
        return new CourseChildViewHolder(lessonView);
    }

    @Override
    public void onBindParentViewHolder(CourseParentViewHolder parentViewHolder, int position, ParentListItem parentListItem) {


        Chapter chapter = (Chapter) parentListItem;
        // Remembers the most recently bound chapter; each child row sets it to its own chapter
        // before reading its cache flag.
        this.ch = chapter;
        parentViewHolder.update(chapter);
    }

    @Override
    public void onBindChildViewHolder(CourseChildViewHolder childViewHolder, int position, Object childListItem) {

        Lesson lesson = (Lesson) childListItem;
        // The loop never breaks, so a lesson found in several chapters takes the last one. When no
        // chapter contains it, ch keeps the previous bind's value. The match relies on Lesson's
        // equals.
        for (Chapter chapter : chapterList) {
            if (chapter.getLesson() != null && chapter.getLesson().contains(lesson)) this.ch = chapter;
        }

        if(this.courseId == 0) this.courseId = lesson.getCourse_id();

        childViewHolder.update(lesson);
    }

    public static class CourseParentViewHolder extends ParentViewHolder {

        @Bind(R.id.item_chapter_title)
        protected TextView chapterTitle;

        public CourseParentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        @Override
        public void setExpanded(boolean expanded) {
            super.setExpanded(expanded);

        }

        /**
         * Joins a fixed prefix, the chapter's sort number, a full-width colon and the title.
         */
        public void update(Chapter chapter) {
            String title = "章节"+ chapter.getSort() + "："+ chapter.getTitle();
            chapterTitle.setText(title);
        }

    }

    /**
     * Non-static so its handlers can read and change the adapter's lessonId, cache and context,
     * and call notifyDataSetChanged.
     */
    public class CourseChildViewHolder extends ChildViewHolder {
        @Bind(R.id.item_lesson_title)
        protected TextView lessonTitle;
        @Bind(R.id.item_lesson_size)
        protected TextView lessonSize;
        @Bind(R.id.item_download_persent)
        protected TextView download_persent;
        @Bind(R.id.download_img)
        protected ImageView download_item;
        @Bind(R.id.item_course_lesson)
        protected LinearLayout lesson_item;


        /**
         * Lesson shown by this row, replaced on every update; both click handlers act on it.
         */
        private Lesson lesson;
        /**
         * True only when update shows the row as downloading (pause icon and percent visible).
         */
        private boolean start = false;
        /**
         * Set to 0 when a download finishes or a cache is deleted, and to 2 when a pause message
         * arrives.
         */
        private int lessonStart = 0;

        public CourseChildViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void update(Lesson lesson) {
            this.lesson = lesson;
            String title = lesson.getSort() + "："+ lesson.getTitle();
            lessonTitle.setText(title);
            // Math.ceil returns a double, so the text always has a decimal part, for example
            // "3.0M".
            String size = String.valueOf(Math.ceil(lesson.getFilesize()/1024))+"M";
            lessonSize.setText(size);

            // Lessons priced above 0 get a tinted background and others get white. Both branches
            // set a colour, so a recycled row never keeps the previous lesson's tint.
            if(lesson.getPrice()>0){
                lesson_item.setBackgroundColor(Color.parseColor("#fbeec5"));
            }else{
                lesson_item.setBackgroundColor(Color.parseColor("#ffffff"));
            }

            if(lesson.getId() == lessonId){
                lessonTitle.setTextColor(Color.parseColor("#6699cc"));
            }else{
                lessonTitle.setTextColor(Color.parseColor("#212121"));
            }

            // Whether the lesson is already stored offline picks the icon: delete when cached,
            // download otherwise.
            Boolean has_cache = cache.hasCacheLesson(lesson.getId());

            if(has_cache){
                download_item.setImageResource(R.drawable.ic_delete_24dp);
            }else{
                download_item.setImageResource(R.drawable.ic_down_24dp);
            }

            // A lesson counts as downloading when its own cache flag is 1 or the chapter in ch has
            // cache 1. Then an uncached row switches to the pause icon and shows its percent,
            // overriding the icon set above.
            if((ch != null && ch.getCache() == 1) || (lesson.getCache() == 1)){
                if(! has_cache){
                    Log.i("downloadPercent",String.valueOf(lesson.getPercent()));
                    download_item.setImageResource(R.drawable.ic_pause_24dp);
                    download_persent.setVisibility(View.VISIBLE);
                    // When the percent is 0 the text is cleared, so a recycled row does not show
                    // another lesson's percent.
                    if(lesson.getPercent()>0)
                         download_persent.setText(String.valueOf(lesson.getPercent()) + "%");
                    else download_persent.setText("");
                    this.start = true;
                }else{
                    download_persent.setVisibility(View.GONE);
                    this.start = false;
                }

            }else{
                download_persent.setVisibility(View.GONE);
                this.start = false;
            }

        }

        //下载进度
        public Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message codes: 0 means finished, which hides the percent and shows the delete
                // icon. 1 carries progress in arg1; for example, 42 shows "42%", while 100 or more
                // is handled like finished. 2 means paused and shows a toast. The no-argument
                // Handler runs these on the looper of the thread that built the holder.
                switch (msg.what){
                    case 0:
                        download_persent.setVisibility(View.GONE);
                        download_item.setImageResource(R.drawable.ic_delete_24dp);
                        lessonStart = 0;
                        break;
                    case 1:
                        int percent = msg.arg1;
                        if (percent < 100){
                            download_persent.setText(String.valueOf(percent)+"%");
                        }else {
                            download_persent.setVisibility(View.GONE);
                            download_item.setImageResource(R.drawable.ic_delete_24dp);
                            lessonStart = 0;
                        }
                        break;
                    case 2:
                        SW.getInstance().toast("暂停");
                        lessonStart = 2;
                        break;

                }
            }
        };



        /**
         * Only lessons with has_video 1 react. A lesson priced at 1 or more and not paid shows a
         * toast to logged-in users and sends others to LoginActivity. Otherwise NewPlayer gets
         * lessonId and courseId extras. In both launching cases the adapter's lessonId moves to
         * this lesson and every row rebinds before the activity starts, so the highlight follows
         * the tap.
         */
        @OnClick(R.id.item_course_lesson)
        protected void onItemLessonClick() {
            Intent intent;

            if(lesson.getHas_video() == 1){
                if(lesson.getPrice()>=1 && lesson.getHas_pay() != 1){
                    //本课程收费且用户还未购买
                    if(SW.isLogin()){
                        SW.getInstance().toast("您还没购买本课程，暂时不能观看收费视频！");
                        return;
                    }
                    intent = new Intent(CourseDetailItemAdapter.this.context, LoginActivity.class);
                }else{
                    intent = new Intent(CourseDetailItemAdapter.this.context, NewPlayer.class);
                    intent.putExtra("lessonId", lesson.getId());
                    intent.putExtra("courseId", lesson.getCourse_id());
                }
                CourseDetailItemAdapter.this.lessonId = lesson.getId();
                notifyDataSetChanged();
                CourseDetailItemAdapter.this.context.startActivity(intent);
            }else{
                SW.getInstance().toast("该课时暂时没有可播放的视频！");
            }

        }

        /**
         * Requires Wi-Fi and, for a lesson priced above 0, a has_pay of at least 1. After that the
         * lesson's cache flag selects the action, and every path past those checks ends with
         * notifyDataSetChanged. Example: flag 2 starts the service, shows the pause icon and sets
         * flag 1.
         */
        @OnClick(R.id.download_img)
        protected void onItemdownClick() {
            //下载管理
            if (! SW.getInstance().isWifi()){
                SW.getInstance().toast("当前网络不是在Wifi状态，暂时不允许下载！");
            }else{

                if(lesson.getPrice()>0 && lesson.getHas_pay()<1){
                    SW.getInstance().toast("当前课程您还没购买，不允许下载！");
                    return;
                }

                if(this.start){
                }

                // Flag 1 means downloading: free lessons are stopped and marked 2, while paid ones
                // are left running and only logged.
                if(lesson.getCache() == 1){
                    if(lesson.getPrice()<=0){
                        CourseDetailItemAdapter.this.stopDownload(lesson);
                        download_item.setImageResource(R.drawable.ic_down_24dp);
                        this.lesson.setCache(2);
                    }
                    Log.i("cache","1");
                }else if(lesson.getCache() == 2){
                    CourseDetailItemAdapter.this.startDownload(lesson);
                    download_item.setImageResource(R.drawable.ic_pause_24dp);
                    this.lesson.setCache(1);
                    Log.i("cache","2");
                }else{


                    // Any other flag: an already cached lesson has its files deleted; otherwise a
                    // fresh download is requested.
                    CacheUtils cache = new CacheUtils(CourseDetailItemAdapter.this.context);
                    Boolean has_cache = cache.hasCacheLesson(lesson.getId());
                    if(has_cache){
                        //已经缓存就删除视频
                        cache.deleteLessonCache(lesson.getId());
                        download_item.setImageResource(R.drawable.ic_down_24dp);
                        lessonStart = 0;

                    }else{

                        download_item.setImageResource(R.drawable.ic_pause_24dp);
                        download_persent.setVisibility(View.VISIBLE);
                        cacheLesson(lesson);
                        // The flag becomes 1 before the request answers; cacheLesson's failure
                        // path sets it back to 0.
                        this.lesson.setCache(1);
                    }
                    Log.i("cache","0");
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Does nothing when Wi-Fi is off at call time. A response with errno -1 or a failed request
     * says the load failed and sets the row back to idle.
     */
    private void cacheLesson(final Lesson lesson) {

        if(SW.getInstance().isWifi()){
            ApiClient.service.getLessonInfo(lesson.getId(), 0, SW.getInstance().getToken(), new Callback<Result<Lesson>>() {
                @Override
                public void success(Result<Lesson> result, Response response) {
                    // On success, the lesson returned by the server, not the tapped one, is saved
                    // to the cache store and handed to the download service.
                    if(result.getErrno() != -1){
                        Lesson mlesson = result.getData();
                        cache.saveCacheLesson(mlesson);
                        startDownload(mlesson);
                    } else {
                        // Reuses the failure path; that path ignores its error argument, so
                        // passing null only triggers the toast and the reset.
                        failure(null);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    SW.getInstance().toast(R.string.data_load_faild);
                    lesson.setCache(0);
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Walks every chapter's lessons by id, so matches in several chapters are all updated. A match
     * gets percent current and cache flag 0 when current is exactly 100, otherwise 1. Example: (7,
     * 42) marks lesson 7 downloading at 42%, and its row shows "42%". (7, 100) sets flag 0, so the
     * icon comes from the cache store. All rows rebind even when nothing matched.
     */
    public  void updateProgress(int lesson_id, int current)
    {
        if(chapterList.size()>0){
            for (int i = 0; i < chapterList.size(); i++) {
                Chapter ch = chapterList.get(i);
                List<Lesson> lessonList = ch.getLesson();
                if(lessonList != null && lessonList.size()>0){
                    for(int j = 0; j < lessonList.size(); j++){
                        Lesson tmp_lesson = lessonList.get(j);
                        if(tmp_lesson.getId() == lesson_id){
                            if(current == 100){
                                tmp_lesson.setCache(0);
                                tmp_lesson.setPercent(current);
                            }else{
                                tmp_lesson.setCache(1);
                                tmp_lesson.setPercent(current);
                            }
                        }
                    }
                }

            }

        }
        notifyDataSetChanged();
    }

    /*
    * 开始下载服务
    * @param Lesson lesson
    *
    * @return void
    *
     */
    public void startDownload(Lesson lesson){
        // Start and stop go through the same service and differ only in the action string. The
        // lesson goes as a Serializable extra.
        Intent serviceIntent = new Intent(this.context, DownloadService.class);
        serviceIntent.setAction("ACTION_START");
        serviceIntent.putExtra("lesson", lesson);
        this.context.startService(serviceIntent);
    }

    /*
    * 停止下载服务
    * @param Lesson lesson
    *
    * @return void
    *
     */
    public void stopDownload(Lesson lesson){
        // Same intent shape as startDownload; only the action differs.
        Intent serviceIntent = new Intent(this.context, DownloadService.class);
        serviceIntent.setAction("ACTION_STOP");
        serviceIntent.putExtra("lesson", lesson);
        this.context.startService(serviceIntent);
    }

}
