package com.tencent.connect.auth;

/**
 * Stand-in for the outside QQ SDK's session token: the openid and access token of a Tencent
 * instance, and when the token expires.
 */
public class QQToken {

    private String openId;
    private String accessToken;
    /** Milliseconds since the epoch; 0 before a token is set. */
    private long expireTime;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * expiresIn is the token's lifetime in seconds, as the login answer gives it.
     */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expireTime = accessToken == null ? 0
                : System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
    }

    /** True while an openid and a token are set and the token has not expired. */
    public boolean isSessionValid() {
        return openId != null && !openId.isEmpty() && accessToken != null && !accessToken.isEmpty()
                && System.currentTimeMillis() < expireTime;
    }
}
