package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the outside QQ SDK's profile request: answers the nickname, gender and avatar URL
 * (figureurl_qq_2) of the account set by Tencent.setAccount, when the token belongs to it.
 */
public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /**
     * onComplete with the profile JSON, or onError when the session is not valid or is not the
     * set account's.
     */
    public void getUserInfo(IUiListener listener) {
        Tencent.Account a = Tencent.getAccount();
        if (a == null || !token.isSessionValid() || !a.openId.equals(token.getOpenId())
                || !a.accessToken.equals(token.getAccessToken())) {
            listener.onError(new UiError(100030, "session not valid", "no signed-in QQ account"));
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("nickname", a.nickname);
            json.put("gender", a.gender);
            json.put("figureurl_qq_2", a.figureUrl);
        } catch (JSONException e) {
            listener.onError(new UiError(-1, "profile answer", e.toString()));
            return;
        }
        listener.onComplete(json);
    }
}
