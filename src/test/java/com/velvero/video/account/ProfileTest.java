/*
 * Covers logout from the user tab and from MainActivity's drawer, and the user's own profile
 * screens plus another user's page, with each test logging in first through LoginTest.type.
 * restart rebuilds the state a new process would have over the same files. It drops the logged-in
 * user's in-memory provider and runs SW.onCreate again, so whatever SW.getSelf returns afterwards
 * was read from storage. confirmLogout taps a button, then accepts the latest dialog, which must
 * be an AlertDialog.
 */
package com.velvero.video.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.velvero.video.AppTestCase;
import com.velvero.video.R;
import com.velvero.video.activity.LoginActivity;
import com.velvero.video.activity.MainActivity;
import com.velvero.video.activity.TabMainActivity;
import com.velvero.video.activity.UserDetailActivity;
import com.velvero.video.activity.UserMoreInfoActivity;
import com.velvero.video.app.SW;
import com.velvero.video.data.DataManger;
import com.velvero.video.util.UserUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Jobs B5-B6: log out (user tab, drawer) and the profiles (user tab, more info, a user's page).
 */
public class ProfileTest extends AppTestCase {

    @Test
    public void loginSurvivesRestartUntilLogout() {
        // The intent returned here opens the user tab. It is used below to build the tab screen
        // again after the restarts.
        Intent tab = logIn();
        // Once the profile file is written, a new start of the app is logged in from the files.
        waitFor(() -> {
            restart();
            return SW.getInstance().getSelf() != null;
        });
        Activity main = Robolectric.buildActivity(TabMainActivity.class, tab).setup().get();
        assertEquals("王小明", text(main, R.id.user_detail_username));
        assertEquals("每天进步一点点", text(main, R.id.user_detail_singnature));

        confirmLogout(main, R.id.logout);
        // After logout the tab shows the guest texts in place of the profile.
        assertEquals("游客", text(main, R.id.user_detail_username));
        assertEquals("您还没有登陆，点击头像进行登陆吧", text(main, R.id.user_detail_singnature));
        // Logout has to remove the stored profile as well: a fresh start right after it finds no
        // self.
        restart();
        assertNull(SW.getInstance().getSelf());
        // Logged out, the more-info button leads to the login screen instead of the profile.
        click(main.findViewById(R.id.user_detail_more_info));
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void logoutFromDrawer() {
        logIn();
        // The drawer header reads the login that the earlier call made. MainActivity is built
        // without an intent.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("王小明", text(main, R.id.main_nav_tv_login_name));
        confirmLogout(main, R.id.main_nav_btn_logout);
        assertEquals(main.getString(R.string.click_avatar_to_login), text(main, R.id.main_nav_tv_login_name));
        // Logout from the drawer also clears the stored login info, not just the header text.
        assertNull(UserUtils.getLoginInfo());
    }

    @Test
    public void profiles() {
        Activity tab = Robolectric.buildActivity(TabMainActivity.class, logIn()).setup().get();
        click(tab.findViewById(R.id.user_detail_more_info));
        Intent more = nextStarted(tab);
        // The more-info screen is built from the intent the tab started, so any extras the tab
        // sends reach it.
        Activity info = Robolectric.buildActivity(UserMoreInfoActivity.class, more).setup().get();
        assertEquals("王小明", text(info, R.id.user_name));
        assertEquals("广东深圳", text(info, R.id.city));
        assertEquals("13800000003", text(info, R.id.mobile));

        // Another user's page, picked by uid 1. Its texts arrive from the server after setup, so
        // the name is waited for.
        Activity user = Robolectric.buildActivity(UserDetailActivity.class,
                new Intent().putExtra("uid", 1)).setup().get();
        waitFor(() -> text(user, R.id.user_detail_username).equals("张明"));
        assertEquals("写代码，也教代码", text(user, R.id.user_detail_singnature));
    }

    /** Logs in as 王小明 through LoginActivity; returns the user tab it opens. */
    private static Intent logIn() {
        return LoginTest.type(Robolectric.buildActivity(LoginActivity.class).setup().get(), "王小明", "wang123");
    }

    /** A new start of the app over its files: the providers held in memory are gone. */
    private static void restart() {
        // The provider key ends with the logged-in uid, 3. Without this removal the user's data
        // held in memory would answer, and the files would never be read.
        DataManger.getInstance().removeProvider("userinfo_3");
        SW.getInstance().onCreate();
    }

    private static void confirmLogout(Activity screen, int button) {
        click(screen.findViewById(button));
        // The dialog read here is the confirmation that the button click just raised.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
