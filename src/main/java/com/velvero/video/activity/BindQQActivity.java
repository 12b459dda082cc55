/*
 * Signs in a user for a QQ openId received in the launching Intent. The user either enters an
 * account name and password, which are Base64-encoded and sent with the openId through
 * UserUtils.login, or asks the server to auto-register an account for that openId. On success both
 * paths save the returned LoginInfo, then register a UserinfoProvider with DataManger and load the
 * profile. onLoadListener then stores the profile, opens TabMainActivity on its user tab, and
 * finishes this screen.
 */
package com.velvero.video.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velvero.video.R;
import com.velvero.video.app.SW;
import com.velvero.video.data.DataManger;
import com.velvero.video.data.UserinfoProvider;
import com.velvero.video.listener.NavigationFinishClickListener;
import com.velvero.video.listener.OnLoadCompleteListener;
import com.velvero.video.model.api.ApiClient;
import com.velvero.video.model.entity.LoginInfo;
import com.velvero.video.model.entity.Result;
import com.velvero.video.model.entity.Userinfo;
import com.velvero.video.util.Base64;
import com.velvero.video.util.UserUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BindQQActivity extends AppCompatActivity {

    @Bind(R.id.default_toolbar)
    protected Toolbar toolbar;

    @Bind(R.id.login_email)
    protected EditText loginEmail;

    @Bind(R.id.login_password)
    protected EditText loginPassword;

    /**
     * Read once in onCreate from the "openId" extra and sent with both the login and the
     * auto-register requests.
     */
    private String openId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_qq);
        ButterKnife.bind(this);

        openId = getIntent().getStringExtra("openId");
        Log.i("openId",openId);

        toolbar.setNavigationOnClickListener(new NavigationFinishClickListener(this));

        initView();
    }

    public void initView() {

        // The watchers only flag a field when an edit leaves it empty, such as deleting the last
        // character; they do not block the login button, which rechecks both fields.
        loginEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                    if (TextUtils.isEmpty(loginEmail.getText())) {
                        loginEmail.setError(getString(R.string.username_empty));
                    }

            }
        });

        loginPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                    if (TextUtils.isEmpty(loginPassword.getText())) {
                        loginPassword.setError(getString(R.string.password_empty));
                    }

            }
        });
    }

    @OnClick(R.id.login_btn_login)
    protected void onBtnLoginClick() {
        // Validation runs on the raw text: an empty name is reported first, so with both empty
        // only the name message appears and no request is sent.
        String usernameStr = loginEmail.getText().toString();
        String passwordStr = loginPassword.getText().toString();

        if (usernameStr.isEmpty()) {
            SW.getInstance().toast(R.string.username_empty);
            return;
        }
        if (passwordStr.isEmpty()) {
            SW.getInstance().toast(R.string.password_empty);
            return;
        }

        // The user cannot dismiss this dialog; only the login callback closes it, on every
        // outcome.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.signin_progress));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        // Both values are Base64-encoded before UserUtils.login; the openId is passed unencoded.
        usernameStr = Base64.encode(usernameStr);
        passwordStr = Base64.encode(passwordStr);

        UserUtils.login(usernameStr, passwordStr, openId  ,new OnLoadCompleteListener<Result<LoginInfo>>() {
            @Override
            public void loadComplete(Result<LoginInfo> result) {
                // A null result means no data came back; a non-null result with null data is a
                // rejected login, whose err text is passed to SW.getInstance().toast.
                if (result == null) {
                    SW.getInstance().toast("登陆失败，服务端未返回数据");

                } else if (result.getData() != null) {
                    /** 请求成功 */
                    LoginInfo loginInfo = result.getData();

                    SW.getInstance().toast(R.string.login_success);
                    // Login info is saved before getUserInfo, which takes only the uid from it.
                    UserUtils.saveLoginInfo(loginInfo);
                    getUserInfo(loginInfo.getUid());

                } else {
                    /** 请求失败 (登录失败) */
                    SW.getInstance().toast(result.getErr());
                }
                // Dismissed after every branch, including success, where getUserInfo has already
                // shown its own dialog.
                dialog.dismiss();
            }
        });
    }

    @OnClick(R.id.no_velvero_account)
    protected void onBtnNoAccountClick() {
        // Unlike the login path, no progress dialog is shown and the inputs are neither checked
        // nor used; only openId is sent.
        ApiClient.service.qqAutoRegister(openId, new Callback<Result<LoginInfo>>() {
            @Override
            public void success(Result<LoginInfo> result, Response response) {
                if (result == null) {
                    SW.getInstance().toast("登陆失败，服务端未返回数据");

                } else if (result.getData() != null) {
                    /** 请求成功 */
                    LoginInfo loginInfo = result.getData();

                    SW.getInstance().toast(R.string.login_success);
                    UserUtils.saveLoginInfo(loginInfo);
                    getUserInfo(loginInfo.getUid());

                } else {
                    /** 请求失败 (登录失败) */
                    SW.getInstance().toast(result.getErr());
                }
            }

            // Network or HTTP failures give the same message as an empty response.
            @Override
            public void failure(RetrofitError error) {
                SW.getInstance().toast("登陆失败，服务端未返回数据");
            }
        });
    }


    /**
     * Held in a field so onLoadListener, which runs later, can dismiss it; it stays null until
     * getUserInfo first runs.
     */
    ProgressDialog userInfoDialog;

    /**
     * Registers a provider for this uid with DataManger under the provider's FILE_NAME, then calls
     * getData with that same key, so the loaded Userinfo arrives at onLoadListener.
     */
    private void getUserInfo(int uid) {
        UserinfoProvider userinfoProvider = new UserinfoProvider(DataManger.getInstance().getRestAdapter(), uid);
        DataManger.getInstance().addProvider(userinfoProvider.FILE_NAME, userinfoProvider, true);
        userInfoDialog = new ProgressDialog(this);
        userInfoDialog.setMessage(getString(R.string.get_user_info));
        userInfoDialog.show();
        DataManger.getInstance().getData(userinfoProvider.FILE_NAME, onLoadListener);


    }

    /**
     * Stores the loaded Userinfo through SW.getInstance().setSelf, closes the loading dialog, then
     * starts TabMainActivity with "currectItem" set to "user" and finishes this activity, so
     * pressing back does not return here.
     */
    private OnLoadCompleteListener<Userinfo> onLoadListener = new OnLoadCompleteListener<Userinfo>() {

        @Override
        public void loadComplete(Userinfo userinfo) {
            SW.getInstance().setSelf(userinfo);
            if (userInfoDialog != null)
                userInfoDialog.dismiss();

            {
                Intent intent = new Intent(BindQQActivity.this, TabMainActivity.class);
                intent.putExtra("currectItem", "user");
                startActivity(intent);
                finish();
            }

        }

    };


}
