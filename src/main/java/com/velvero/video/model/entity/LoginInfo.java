package com.velvero.video.model.entity;

import java.io.Serializable;

/**
 * The reply to a login: the user's id and the login hash that later requests send as "token".
 */
public class LoginInfo implements Serializable {
    private int uid;
    /**
     * Kept as a String and sent unchanged as the "token" parameter.
     */
    private String login_hash;

    public int getUid() {
        return uid;
    }

    public String getLogin_hash() {
        return login_hash;
    }
}
