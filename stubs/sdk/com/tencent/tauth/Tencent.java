package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the outside QQ SDK's entry point: a sign-in stand-in that talks to no server.
 * login answers onCancel unless a test or a run has set the QQ account it signs in as with
 * {@link #setAccount(String, String, String, String, String, String)}; then it completes with
 * that account's openid, access_token and expires_in, and UserInfo answers its profile.
 * {@link #clearAccount()} takes the account away again.
 */
public class Tencent {

    /** Request code of the login answer, as onActivityResultData receives it. */
    private static final int REQUEST_LOGIN = 11101;

    private static volatile Account account;

    private final QQToken token = new QQToken();

    /** The QQ account a login signs in as. */
    public static final class Account {
        public final String openId;
        public final String accessToken;
        /** Token lifetime in seconds. */
        public final String expiresIn;
        public final String nickname;
        public final String gender;
        /** Avatar URL, answered as figureurl_qq_2. */
        public final String figureUrl;

        Account(String openId, String accessToken, String expiresIn, String nickname, String gender,
                String figureUrl) {
            this.openId = openId;
            this.accessToken = accessToken;
            this.expiresIn = expiresIn;
            this.nickname = nickname;
            this.gender = gender;
            this.figureUrl = figureUrl;
        }
    }

    /** Sets the account every later login signs in as (for tests and runs). */
    public static void setAccount(String openId, String accessToken, String expiresIn, String nickname,
                                  String gender, String figureUrl) {
        account = new Account(openId, accessToken, expiresIn, nickname, gender, figureUrl);
    }

    /** Takes the account away, so logins answer onCancel again. */
    public static void clearAccount() {
        account = null;
    }

    /** The account set by setAccount, or null; UserInfo answers its profile. */
    public static Account getAccount() {
        return account;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    /**
     * Signs in as the set account and answers listener at once: onComplete with the login JSON,
     * or onCancel when no account is set.
     */
    public int login(Activity activity, String scope, IUiListener listener) {
        // Answers before login returns and always returns 0, unlike the QQ SDK, which opens QQ or
        // a web page and answers later through onActivityResultData.
        answerLogin(listener);
        return 0;
    }

    public void logout(Context context) {
        token.setAccessToken(null, null);
        token.setOpenId(null);
    }

    /**
     * Hands a login answer that came back as an activity result to listener: OK answers as login
     * does, anything else cancels. Returns false for other request codes.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            answerLogin(listener);
        } else {
            listener.onCancel();
        }
        return true;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public QQToken getQQToken() {
        return token;
    }

    private static void answerLogin(IUiListener listener) {
        Account a = account;
        if (a == null) {
            listener.onCancel();
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("openid", a.openId);
            json.put("access_token", a.accessToken);
            json.put("expires_in", a.expiresIn);
        } catch (JSONException e) {
            listener.onError(new UiError(-1, "login answer", e.toString()));
            return;
        }
        listener.onComplete(json);
    }
}
