package com.android.tedcoder.wkvideoplayer.view;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * Stand-in for the outside video player library's player view: a plain player over the
 * platform's VideoView. A close control and a full-screen control (plain child views) report
 * to the VideoPlayCallbackImpl, and so does the end of playback. A seek asked for before the
 * video is prepared is held and made once it is; every member is safe before a path is set.
 */
public class SuperVideoPlayer extends RelativeLayout {

    private static final long AUTO_HIDE_DELAY_MS = 3000;

    private final VideoView videoView;
    private final TextView closeView;
    private final TextView pageTypeView;
    private final ProgressBar progressView;

    private VideoPlayCallbackImpl callback;
    private String path;
    private boolean prepared;
    /** Position in ms to seek to once prepared, or -1 for none. */
    private long pendingSeek = -1;
    private boolean autoHide;

    private final Runnable hideController = new Runnable() {
        @Override
        public void run() {
            closeView.setVisibility(GONE);
            pageTypeView.setVisibility(GONE);
        }
    };

    /** What the screen hears from the player. */
    public interface VideoPlayCallbackImpl {
        void onCloseVideo();

        void onSwitchPageType();

        void onPlayFinish();
    }

    public SuperVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);

        videoView = new VideoView(context);
        LayoutParams videoParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        videoParams.addRule(CENTER_IN_PARENT);
        addView(videoView, videoParams);

        closeView = control(context, "×");
        closeView.setContentDescription("close");
        LayoutParams closeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeParams.addRule(ALIGN_PARENT_TOP);
        closeParams.addRule(ALIGN_PARENT_LEFT);
        addView(closeView, closeParams);

        pageTypeView = control(context, "全屏");
        pageTypeView.setContentDescription("full screen");
        LayoutParams pageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pageParams.addRule(ALIGN_PARENT_BOTTOM);
        pageParams.addRule(ALIGN_PARENT_RIGHT);
        addView(pageTypeView, pageParams);

        progressView = new ProgressBar(context);
        progressView.setVisibility(GONE);
        LayoutParams progressParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        progressParams.addRule(CENTER_IN_PARENT);
        addView(progressView, progressParams);

        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.onCloseVideo();
            }
        });
        pageTypeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.onSwitchPageType();
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showController();
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                progressView.setVisibility(GONE);
                if (pendingSeek >= 0) {
                    videoView.seekTo((int) pendingSeek);
                    pendingSeek = -1;
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (callback != null) callback.onPlayFinish();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                progressView.setVisibility(GONE);
                return false;
            }
        });
    }

    private static TextView control(Context context, String label) {
        TextView view = new TextView(context);
        view.setText(label);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0x80000000);
        view.setTextSize(18);
        view.setPadding(24, 12, 24, 12);
        return view;
    }

    public void setVideoPlayCallback(VideoPlayCallbackImpl callback) {
        this.callback = callback;
    }

    /** Opens path (a file path or URL); a seek already held is kept for it. */
    public void setVideoPath(String path) {
        this.path = path;
        prepared = false;
        videoView.setVideoPath(path);
    }

    /** Seeks to position ms now when prepared, otherwise once the video is prepared. */
    public void seekTo(long position) {
        if (prepared) {
            videoView.seekTo((int) position);
        } else {
            pendingSeek = position;
        }
    }

    public void start() {
        goOnPlay();
    }

    /** Plays from the current position; does nothing before a path is set. */
    public void goOnPlay() {
        if (path != null) {
            videoView.start();
        }
    }

    public void pausePlay(boolean showController) {
        videoView.pause();
        if (showController) {
            showController();
        }
    }

    /** Position in ms; before the video is prepared, the held seek (or 0). */
    public long getCurrentPosition() {
        if (prepared) {
            return videoView.getCurrentPosition();
        }
        return pendingSeek >= 0 ? pendingSeek : 0;
    }

    /** Length in ms, or -1 before the video is prepared. */
    public long getDuration() {
        return videoView.getDuration();
    }

    public void stopPlayback() {
        videoView.stopPlayback();
        prepared = false;
    }

    /** Stops playback and forgets the path and any held seek. */
    public void close() {
        stopPlayback();
        path = null;
        pendingSeek = -1;
        progressView.setVisibility(GONE);
    }

    /** With true the controls hide 3 s after they show; a tap on the player shows them again. */
    public void setAutoHideController(boolean autoHide) {
        this.autoHide = autoHide;
        showController();
    }

    /** Shows or hides the loading spinner; it also hides once the video is prepared. */
    public void showProgressView(boolean show) {
        progressView.setVisibility(show ? VISIBLE : GONE);
    }

    /** The full-screen control offers the other page type. */
    public void setPageType(MediaController.PageType pageType) {
        pageTypeView.setText(pageType == MediaController.PageType.EXPAND ? "退出全屏" : "全屏");
    }

    private void showController() {
        closeView.setVisibility(VISIBLE);
        pageTypeView.setVisibility(VISIBLE);
        removeCallbacks(hideController);
        if (autoHide) {
            postDelayed(hideController, AUTO_HIDE_DELAY_MS);
        }
    }
}
