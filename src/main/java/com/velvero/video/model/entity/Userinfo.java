package com.velvero.video.model.entity;

import java.io.Serializable;

import org.joda.time.DateTime;

/**
 * A user's public profile, from the userinfo endpoint or nested in courses, questions, asks and
 * comments; the field names match the JSON keys. The text fields go straight to setText, so they
 * stay Strings.
 */
public class Userinfo implements Serializable {
    /**
     * Any key may be missing from the JSON. Gson then leaves a String null and a number 0.
     */
    private int uid;
    private String user_name;
    private String avatar;
    private String signature;
    private String introduction;
    private String description;
    private String sex;
    private String email;
    private String province;
    private String city;
    private String verified;
    private String mobile;
    /**
     * Seconds since the epoch; getReg_time multiplies by 1000.
     */
    private long reg_time;

    public int getUid() {
        return uid;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSignature() {
        return signature;
    }

    public String getIntroduction() {
        return introduction;
    }

    /**
     * May be null; the course page then shows the signature instead.
     */
    public String getDescription() {
        return description;
    }

    public String getSex() {
        return sex;
    }

    public String getEmail() {
        return email;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getVerified() {
        return verified;
    }

    public String getMobile() {
        return mobile;
    }

    public DateTime getReg_time() {
        // A missing reg_time leaves 0, which gives the epoch start rather than null.
        return new DateTime(reg_time * 1000);
    }
}
