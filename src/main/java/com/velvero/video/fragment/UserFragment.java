/*
 * Shows the signed-in user's avatar, name and signature, or guest text when no user is present,
 * and opens the app's other screens from a set of tappable items. The user is read from
 * SW.getInstance().getSelf() when the view is created, when the fragment resumes and when a
 * started activity returns. updateUserInfoViews redraws all four bound views from that user.
 * Logout asks for confirmation, then redraws as a guest. The more-info item sends a signed-out
 * user to login with REQUEST_LOGIN, and otherwise passes the cached userinfo along.
 */
package com.velvero.video.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velvero.video.R;
import com.velvero.video.activity.AboutActivity;
import com.velvero.video.activity.FeedbackActivity;
import com.velvero.video.activity.HistoryActivity;
import com.velvero.video.activity.LoginActivity;
import com.velvero.video.activity.SettingActivity;
import com.velvero.video.activity.UserMoreInfoActivity;
import com.velvero.video.activity.UserOrderActivity;
import com.velvero.video.adapter.CheckUpdateAdapter;
import com.velvero.video.app.SW;
import com.velvero.video.data.DataManger;
import com.velvero.video.data.UserinfoProvider;
import com.velvero.video.listener.OnLoadCompleteListener;
import com.velvero.video.model.entity.Userinfo;
import com.squareup.picasso.Picasso;

public class UserFragment extends Fragment {
    /**
     * Request code for LoginActivity. onActivityResult re-reads the user whatever code comes back.
     */
    private static final int REQUEST_LOGIN = 1024;

    @Bind(R.id.user_detail_img_avatar)
    protected ImageView imgAvatar;

    @Bind(R.id.user_detail_username)
    protected TextView userName;

    @Bind(R.id.user_detail_singnature)
    protected TextView signature;

    @Bind(R.id.logout)
    protected Button logout;

    /**
     * Set only from the user found in onViewCreated. It stays 0 when no user was present then.
     */
    private int uid = 0;

    /**
     * Cached current user, replaced on create, resume, activity result and logout. It is the
     * object the more-info screen receives.
     */
    private Userinfo userinfo = null;

    public UserFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_user_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Null when nobody is signed in. updateUserInfoViews is still called, so the guest state
        // gets drawn.
        userinfo = SW.getInstance().getSelf();
        if(userinfo != null) {
            uid = userinfo.getUid();
        }
        updateUserInfoViews(userinfo);
    }

    @Override
    public void onResume() {
        super.onResume();
        userinfo = SW.getInstance().getSelf();
        // Only a non-null user triggers a redraw. A null result leaves the views as they were.
        if(userinfo != null) {
            updateUserInfoViews(userinfo);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Re-read whatever the requestCode or resultCode, so returning from any started activity,
        // login included, picks up a changed user.
        userinfo = SW.getInstance().getSelf();
        if(userinfo != null){
            updateUserInfoViews(userinfo);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @OnClick(R.id.user_detail_setting)
    protected void onBtnSettingClick() {
        Intent intent = new Intent(getActivity(), SettingActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.user_detail_about)
    protected void onBtnAboutClick(){
        Intent intent = new Intent(getActivity(), AboutActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.user_detail_more_info)
    protected void onBtnMoreInfoClick() {
        // The branch is decided by SW.isLogin, not by whether the cached userinfo is null.
        if (!SW.isLogin()) {
            startActivityForResult(new Intent(getActivity(), LoginActivity.class), REQUEST_LOGIN);
        }else{
            Intent intent = new Intent(getActivity(), UserMoreInfoActivity.class);
            // Userinfo travels as an intent extra, so it must be a type putExtra accepts, such as
            // Parcelable or Serializable.
            intent.putExtra("userinfo", userinfo);
            startActivity(intent);
        }

    }

    @OnClick(R.id.user_detail_play)
    protected void onBtnhistoryClick() {
        Intent intent = new Intent(getActivity(), HistoryActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.user_detail_buy)
    protected void onBtnBuyClick() {
        Intent intent = new Intent(getActivity(), UserOrderActivity.class);
        startActivity(intent);

    }
    @OnClick(R.id.setting_feedback)
    protected void onBtnFeedbackClick(){
        startActivity(new Intent(getActivity(), FeedbackActivity.class));
    }

    @OnClick(R.id.user_detail_update)
    protected void onBtnCheckUpdateClick() {
        // The Handler is created on the thread handling the click, the main thread, so the
        // runnable runs there after 2000 ms. getActivity is read only when the runnable fires.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new CheckUpdateAdapter(getActivity(), true).checkUpdate();
            }
        }, 2000);
    }

    @OnClick(R.id.logout)
    protected void onBtnLogoutClick() {
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.logout_tip)
                .setPositiveButton(R.string.logout, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        SW.logout();
                        // The cache is dropped after SW.logout so the redraw below shows the guest
                        // state.
                        userinfo = null;
                        updateUserInfoViews(userinfo);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .show();
    }

    private void getUserAsyncTask() {
        if (!SW.isLogin()) {
            showNeedLoginDialog();
        } else {

            UserinfoProvider userinfoProvider = new UserinfoProvider(DataManger.getInstance().
                    getRestAdapter(), uid);
            DataManger.getInstance().addProvider(userinfoProvider.FILE_NAME, userinfoProvider, true);

            DataManger.getInstance().getData(userinfoProvider.FILE_NAME, onLoadListener);
        }
    }

    private OnLoadCompleteListener<Userinfo> onLoadListener = new OnLoadCompleteListener<Userinfo>() {
        @Override
        public void loadComplete(Userinfo user) {
            userinfo = user;
            updateUserInfoViews(user);
        }
    };

    private void updateUserInfoViews(Userinfo user) {
        // Null user: guest name and prompt text, the default avatar and a hidden logout button.
        if(user == null) {
            userName.setText("游客");
            signature.setText("您还没有登陆，点击头像进行登陆吧");
            // Loading the default through Picasso rather than setting it directly also replaces
            // any avatar request still pending for this ImageView.
            Picasso.with(getActivity()).load(R.drawable.image_default)
                    .placeholder(R.drawable.image_default).into(imgAvatar);
            logout.setVisibility(View.GONE);
        }else{
            // Picasso fetches the avatar asynchronously and shows image_default until it arrives.
            Picasso.with(getActivity()).load(user.getAvatar())
                    .placeholder(R.drawable.image_default).into(imgAvatar);
            userName.setText(user.getUser_name());
            // isEmpty treats both a null and an empty signature as missing, and either one gets
            // the fixed fallback text.
            if(TextUtils.isEmpty(user.getSignature())) {
                signature.setText("这家伙很懒，什么都没留下");
            }else{
                signature.setText(user.getSignature());
            }
            logout.setVisibility(View.VISIBLE);
        }
    }

    private void showNeedLoginDialog() {
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.need_login_tip)
                .setPositiveButton(R.string.login, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        startActivityForResult(new Intent(getActivity(), LoginActivity.class), REQUEST_LOGIN);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .show();
    }
}
