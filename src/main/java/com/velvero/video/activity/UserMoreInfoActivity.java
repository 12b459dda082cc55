/*
 * Shows a read-only user profile from a Userinfo object passed as the serializable "userinfo"
 * extra. If the extra is missing, the screen closes right after creation. Otherwise updateViews
 * fills the avatar through Picasso and sets each text field from the object. The registration time
 * is shown as a relative time text built by FormatUtils.
 */
package com.velvero.video.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velvero.video.R;
import com.velvero.video.listener.NavigationFinishClickListener;
import com.velvero.video.model.entity.Userinfo;
import com.velvero.video.util.FormatUtils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserMoreInfoActivity extends AppCompatActivity {

    @Bind(R.id.course_cache_toolbar)
    protected Toolbar toolbar;
    @Bind(R.id.avatar)
    protected CircleImageView avatar;
    @Bind(R.id.user_name)
    protected TextView userName;
    @Bind(R.id.sex)
    protected TextView sex;
    @Bind(R.id.email)
    protected TextView email;
    @Bind(R.id.city)
    protected TextView city;
    @Bind(R.id.signature)
    protected TextView signature;
    @Bind(R.id.introduction)
    protected TextView introduction;
    @Bind(R.id.verified)
    protected TextView verified;
    @Bind(R.id.mobile)
    protected TextView mobile;
    @Bind(R.id.reg_time)
    protected TextView regTime;

    private Userinfo userinfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_more_info);
        ButterKnife.bind(this);

        // The cast fails if the extra holds some other serializable type. A missing extra gives
        // null, which the check below handles.
        userinfo = (Userinfo)getIntent().getSerializableExtra("userinfo");
        toolbar.setNavigationOnClickListener(new NavigationFinishClickListener(this));
        if (userinfo != null) {
            updateViews(userinfo);
        } else {
            // finish is called after setContentView, so an empty layout may flash briefly before
            // the screen closes.
            finish();
        }
    }

    public void updateViews(Userinfo userinfo) {
        // Picasso shows image_default until the avatar URL has loaded, and keeps showing it if the
        // load fails.
        Picasso.with(this).load(userinfo.getAvatar()).placeholder(R.drawable.image_default).into(avatar);
        userName.setText(userinfo.getUser_name());
        sex.setText(userinfo.getSex());
        email.setText(userinfo.getEmail());
        // Province and city are joined with no separator, so "A" and "B" become "AB". A null part
        // is added as the text "null".
        city.setText(userinfo.getProvince()+userinfo.getCity());
        signature.setText(userinfo.getSignature());
        introduction.setText(userinfo.getIntroduction());
        verified.setText(userinfo.getVerified());
        mobile.setText(userinfo.getMobile());
        // The raw registration time is turned into relative time text by FormatUtils, not shown as
        // stored.
        regTime.setText(FormatUtils.getRecentlyTimeFormatText(userinfo.getReg_time()));
    }
}
