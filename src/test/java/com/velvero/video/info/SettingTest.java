/*
 * Checks the settings screen's two switches through their effect on NewPlayer, and its two clear
 * buttons through the cache directory, the download folder and the download tab. The first test
 * fakes a connected mobile network on the ConnectivityManager shadow. It then opens the player
 * before and after turning on play without wifi, and again after clicking auto play. The second
 * test creates a cache file and a downloaded lesson with its course row, then checks that each
 * button removes them. Each helper builds a fresh activity, so a setting changed on one screen
 * reaches the next only through state the app keeps.
 */
package com.velvero.video.info;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.velvero.video.AppTestCase;
import com.velvero.video.R;
import com.velvero.video.activity.NewPlayer;
import com.velvero.video.activity.SettingActivity;
import com.velvero.video.activity.TabMainActivity;
import com.velvero.video.app.SW;
import com.velvero.video.data.Database;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job G5: the settings, their effect in the player, and the two clears.
 */
public class SettingTest extends AppTestCase {

    @Test
    public void switchesShowInPlayer() {
        Activity setting = openSettings();
        ConnectivityManager cm = (ConnectivityManager) setting.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the active network a connected mobile one, the case the no-wifi setting governs.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        play();
        assertEquals(setting.getString(R.string.please_open_play_with_no_wifi), ShadowToast.getTextOfLatestToast());

        // The switch starts off, as the first toast shows, so one click turns on play without
        // wifi.
        click(setting.findViewById(R.id.setting_switch_no_wifi));
        VideoView video = video(play());
        assertEquals(setting.getString(R.string.play_with_no_wifi), ShadowToast.getTextOfLatestToast());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());

        // Auto play was on before this click, since the last video reached START; after the click
        // the lesson still loads into the view but must not be started.
        click(setting.findViewById(R.id.setting_switch_auto_play));
        assertNotEquals(ShadowVideoView.START, shadowOf(video(play())).getCurrentVideoState());
    }

    @Test
    public void clearCacheAndDownloads() throws Exception {
        Activity setting = openSettings();
        assertTrue(new File(setting.getCacheDir(), "category.cache").createNewFile());
        click(setting.findViewById(R.id.setting_btn_clear_cache));
        // Every entry is removed, so the directory is left empty.
        assertEquals(0, setting.getCacheDir().list().length);

        // A course row in the database plus a file under the download path make the download tab
        // count as having data, so its no-data view starts out GONE.
        new Database(setting).insertCourseDate(1, "HTML5 入门", null, "免费", 4, "36分钟", 1, "张明");
        File lesson = new File(SW.HLS_SAVE_FILE_PATH, "101/video.mp4");
        // mkdirs returns false if the folder already exists, so this needs a download path that is
        // empty when the test starts.
        assertTrue(lesson.getParentFile().mkdirs() && lesson.createNewFile());
        assertEquals(View.GONE, downloadTab().getVisibility());
        click(setting.findViewById(R.id.setting_btn_clear_download));
        // Built anew after the clear, the tab shows its no-data view again.
        assertEquals(View.VISIBLE, downloadTab().getVisibility());
        assertFalse(lesson.exists());
    }

    /** Opens the settings from the user tab. */
    private static Activity openSettings() {
        Activity tab = Robolectric.buildActivity(TabMainActivity.class,
                new Intent().putExtra("currectItem", "user")).setup().get();
        click(tab.findViewById(R.id.user_detail_setting));
        return Robolectric.buildActivity(SettingActivity.class, nextStarted(tab)).setup().get();
    }

    /** Opens the first lesson of the first course in the player. */
    private static Activity play() {
        return Robolectric.buildActivity(NewPlayer.class,
                new Intent().putExtra("courseId", 1).putExtra("lessonId", 101)).setup().get();
    }

    /** The player's video view (inside the player stand-in), once the lesson has loaded into it. */
    private static VideoView video(Activity player) {
        // The video view is the first child of the video_player container, not the container
        // itself.
        VideoView video = (VideoView) ((ViewGroup) player.findViewById(R.id.video_player)).getChildAt(0);
        // Waits until a video path is set on the view; before that, its state says nothing about
        // the settings.
        waitFor(() -> shadowOf(video).getVideoPath() != null);
        return video;
    }

    /** The download tab's no-data view. */
    private static View downloadTab() {
        // Builds a new tab activity on every call, so it reflects the database and files as they
        // are at that moment.
        return Robolectric.buildActivity(TabMainActivity.class, new Intent().putExtra("currectItem", "download"))
                .setup().get().findViewById(R.id.main_layout_no_data);
    }
}
