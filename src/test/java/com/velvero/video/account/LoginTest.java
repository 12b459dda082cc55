/*
 * Drives LoginActivity and BindQQActivity the way a user would, against the accounts seeded in
 * StubServer, and checks the toasts, the stored login and the user tab that each path ends on. The
 * type helper fills the two fields and taps login, and it returns the started intent only when
 * that input is expected to succeed. userTabName then builds TabMainActivity from that intent and
 * reads the name it shows. The QQ test sets Tencent's account between taps, and signOutOfQq clears
 * it after every test.
 */
package com.velvero.video.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.tauth.Tencent;
import com.velvero.video.AppTestCase;
import com.velvero.video.R;
import com.velvero.video.activity.BindQQActivity;
import com.velvero.video.activity.LoginActivity;
import com.velvero.video.activity.TabMainActivity;
import com.velvero.video.app.SW;
import com.velvero.video.util.UserUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Jobs B1-B3: log in with name and password, with QQ, and bind or register a QQ account.
 */
public class LoginTest extends AppTestCase {

    /**
     * The QQ account set in one test would otherwise still be there for the next. loginWithQq's
     * first tap relies on there being no account, which gives the cancel toast.
     */
    @After
    public void signOutOfQq() {
        Tencent.clearAccount();
    }

    @Test
    public void loginWithNameAndPassword() {
        // The screen is tapped once per check, in this order: empty name, empty password, then a
        // wrong password. The first two toasts are read at once. The wrong-password toast comes
        // from the server's reply, so it is waited for.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.login_btn_login));
        assertEquals(login.getString(R.string.username_empty), ShadowToast.getTextOfLatestToast());
        type(login, "王小明", "");
        assertEquals(login.getString(R.string.password_empty), ShadowToast.getTextOfLatestToast());
        type(login, "王小明", "wrong");
        waitForToast("用户名或密码错误");

        // type waits for the started tab screen, so the checks after it can run at once: the
        // toast, the closed progress dialog and the finishing login screen are all in place by
        // then.
        Intent tab = type(login, "王小明", "wang123");
        assertEquals(login.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(login.isFinishing());
        // The stored login carries the seeded account's uid, 3. ProfileTest's restart uses the
        // same number in its provider key.
        assertEquals(3, UserUtils.getLoginInfo().getUid());
        assertEquals("王小明", userTabName(tab));
    }

    @Test
    public void loginWithQq() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.qq_login));
        // With no account set, the tap ends in the cancel callback's toast.
        assertEquals("onCancel: ", ShadowToast.getTextOfLatestToast());

        // A QQ account bound to 赵小红 logs in as her.
        Tencent.setAccount("QQ0000000004", "token4", "7776000", "小红", "女", "http://127.0.0.1/q4.png");
        click(login.findViewById(R.id.qq_login));
        assertEquals("赵小红", userTabName(nextStarted(login)));

        // An unbound one is bound to 李华's account, which then logs in with it.
        Tencent.setAccount("QQ-new-1", "token1", "7776000", "新用户", "男", "http://127.0.0.1/q1.png");
        // A second login screen is built for the unbound account. The earlier screen is kept, and
        // later taps use the newer one.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.qq_login));
        Intent bind = nextStarted(login);
        // An openId with no matching user leads to the bind screen rather than to the tab.
        assertEquals(BindQQActivity.class.getName(), bind.getComponent().getClassName());
        BindQQActivity binder = Robolectric.buildActivity(BindQQActivity.class, bind).setup().get();
        assertEquals("李华", userTabName(type(binder, "李华", "lihua123")));
        // Logging out lets the next QQ tap log in again, this time through the account that was
        // just bound.
        SW.logout();
        click(login.findViewById(R.id.qq_login));
        assertEquals("李华", userTabName(nextStarted(login)));

        // Another registers a new user for it.
        binder = Robolectric.buildActivity(BindQQActivity.class, bind.putExtra("openId", "QQ-new-2")).setup().get();
        click(binder.findViewById(R.id.no_velvero_account));
        String name = userTabName(nextStarted(binder));
        // The new user is the last row of the users table, stored with the openId and with the
        // name the tab shows.
        List<Map<String, Object>> users = StubServer.table("users");
        assertEquals("QQ-new-2", users.get(users.size() - 1).get("openid"));
        assertEquals(users.get(users.size() - 1).get("user_name"), name);
    }

    /** Types the name and password, taps login and, on success, returns the screen it opens. */
    static Intent type(Activity screen, String name, String password) {
        ((EditText) screen.findViewById(R.id.login_email)).setText(name);
        ((EditText) screen.findViewById(R.id.login_password)).setText(password);
        click(screen.findViewById(R.id.login_btn_login));
        // "wrong" and the empty string are the only failing passwords the callers use. For those,
        // no screen is waited for and null is returned, so the call does not spend nextStarted's
        // 30 s timeout. Any other password waits for the next started screen.
        return password.equals("wrong") || password.isEmpty() ? null : nextStarted(screen);
    }

    /** Opens the screen the intent names (the user tab) and reads the user name it shows. */
    private static String userTabName(Intent tab) {
        assertEquals(TabMainActivity.class.getName(), tab.getComponent().getClassName());
        // The extra key is spelled as the screen reads it.
        assertEquals("user", tab.getStringExtra("currectItem"));
        Activity main = Robolectric.buildActivity(TabMainActivity.class, tab).setup().get();
        return ((TextView) main.findViewById(R.id.user_detail_username)).getText().toString();
    }
}
