/*
 * Shows a user's profile: on creation it reads a uid from the launching intent and asks the shared
 * data manager for that user's info, and the completion listener stores the result and fills the
 * avatar, name and signature views. A loading flag, raised before each request and lowered in the
 * listener, keeps avatar taps from starting another request while one is pending. The other
 * buttons open related screens, with the more-info screen gated on login.
 */
package com.velvero.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velvero.video.R;
import com.velvero.video.app.SW;
import com.velvero.video.data.DataManger;
import com.velvero.video.data.UserinfoProvider;
import com.velvero.video.listener.OnLoadCompleteListener;
import com.velvero.video.model.entity.Userinfo;
import com.squareup.picasso.Picasso;

public class UserDetailActivity extends AppCompatActivity {

    @Bind(R.id.user_detail_img_avatar)
    protected ImageView imgAvatar;
    @Bind(R.id.user_detail_username)
    protected TextView userName;
    @Bind(R.id.user_detail_singnature)
    protected TextView signature;


    /**
     * True from the start of a request until its listener runs; read by the avatar tap handler.
     */
    private boolean loading = false;
    /**
     * Stays 0 when the intent carries no uid extra.
     */
    private int uid = 0;

    /**
     * Null until the first load completes, so the more-info screen receives null if opened before
     * then.
     */
    private Userinfo userinfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail);
        ButterKnife.bind(this);

        uid = getIntent().getIntExtra("uid", 0);
        getUserAsyncTask();
    }

    @OnClick(R.id.user_detail_img_avatar)
    protected void onBtnAvatarClick() {
        if (!loading) {
            getUserAsyncTask();
        }
    }

    @OnClick(R.id.user_detail_setting)
    protected void onBtnSettingClick() {
        Intent intent = new Intent(this, SettingActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.user_detail_more_info)
    protected void onBtnMoreInfoClick() {

        if (!SW.isLogin()) {
           // A user who is not logged in is sent to the login screen with request code 1024
           // instead of the details screen.
           startActivityForResult(new Intent(this, LoginActivity.class), 1024);
        } else {
            Intent intent = new Intent(this, UserMoreInfoActivity.class);
            intent.putExtra("userinfo", userinfo);
            startActivity(intent);
        }
    }


    @OnClick(R.id.user_detail_play)
    protected void onBtnhistoryClick() {
        Intent intent = new Intent(this, HistoryActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.user_detail_cache)
    protected void onBtnCacheClick() {
        Intent intent = new Intent(this, UserCacheActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.user_detail_buy)
    protected void onBtnBuyClick() {
        Intent intent = new Intent(this, UserOrderActivity.class);
        startActivity(intent);
    }


    private OnLoadCompleteListener<Userinfo> onLoadListener = new OnLoadCompleteListener<Userinfo>() {
        @Override
        public void loadComplete(Userinfo userinfo) {
            UserDetailActivity.this.userinfo = userinfo;
            updateUserInfoViews(userinfo);
            loading = false;
        }
    };

    private void getUserAsyncTask() {
        loading = true;
        // Each call builds a new provider for the current uid and registers it under the
        // provider's file name before asking for data by that same name.
        UserinfoProvider userinfoProvider = new UserinfoProvider(DataManger.getInstance().getRestAdapter(), uid);
        DataManger.getInstance().addProvider(userinfoProvider.FILE_NAME, userinfoProvider, true);
        DataManger.getInstance().getData(userinfoProvider.FILE_NAME, onLoadListener);
    }

    private void updateUserInfoViews(Userinfo userinfo) {
        Picasso.with(this).load(userinfo.getAvatar()).placeholder(R.drawable.image_default).into(imgAvatar);
        userName.setText(userinfo.getUser_name());
        // An empty or null signature shows a fixed placeholder text; otherwise the signature is
        // wrapped in u tags and parsed as HTML so it renders underlined.
        if (TextUtils.isEmpty(userinfo.getSignature())) {
            signature.setText("这家伙很懒，什么都没留下");
        } else {
            signature.setText(Html.fromHtml("<u>" + userinfo.getSignature() + "</u>"));
        }
    }

}
