package com.android.tedcoder.wkvideoplayer.view;

/**
 * Stand-in for the outside video player library's controller bar. The app only names its page
 * types, which SuperVideoPlayer.setPageType takes.
 */
public class MediaController {

    /** EXPAND: the player fills the screen; SHRINK: the player sits in the page. */
    public enum PageType {
        EXPAND, SHRINK
    }
}
