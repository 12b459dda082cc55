/*
 * Login screen with two paths that both end in the same user-profile load. Password login checks
 * that both fields are filled, Base64-encodes them and calls UserUtils.login. On success it saves
 * the LoginInfo and calls getUserInfo, whose provider result reaches onLoadListener; that listener
 * opens TabMainActivity and closes this screen. QQ login runs through the Tencent SDK: the SDK's
 * activity result is forwarded to loginListener, initOpenidAndToken stores the token, expiry and
 * openid in static fields, and updateUserInfo fetches the QQ profile and posts it to
 * ApiClient.qqLogin. The SDK instance and the token fields are static and shared by every
 * instance, so onCreate must run before any QQ handler.
 */
package com.velvero.video.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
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
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginActivity extends AppCompatActivity {

	@Bind(R.id.login_toolbar)
	protected Toolbar toolbar;//工具栏

	@Bind(R.id.login_email)
	protected EditText loginEmail;//用户名

	@Bind(R.id.login_password)
	protected EditText loginPassword;//密码

	private String APP_ID="YOUR_QQ_APP_ID";

	/**
	 * Static so the static initOpenidAndToken can reach it; it is null until the first onCreate.
	 */
	private static Tencent mTencent;

	/**
	 * Written only by initOpenidAndToken, then re-checked and sent to the server in
	 * updateUserInfo's profile callback.
	 */
	private static String token;
	private static String expires;
	private static String openId;

	private UserInfo mInfo;

	/**
	 * Final step of both login paths: it stores the profile, closes the progress dialog if one
	 * exists, and finishes this activity so that Back does not return to the login form.
	 */
	private OnLoadCompleteListener<Userinfo> onLoadListener=new OnLoadCompleteListener<Userinfo>() {
		@Override
		public void loadComplete(Userinfo data) {
			SW.getInstance().setSelf(data);
			if (userInfoDialog != null)
				userInfoDialog.dismiss();

			Intent intent=new Intent(LoginActivity.this, TabMainActivity.class);
			intent.putExtra("currectItem","user");
			startActivity(intent);

			finish();
		}
	};//获取用户信息

	/**
	 * Created only in getUserInfo; it stays null until the first call, which is why onLoadListener
	 * checks it.
	 */
	ProgressDialog userInfoDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ButterKnife.bind(this);

		// This must come before any QQ click, since onBtnQQLoginClick dereferences mTencent
		// without a null check.
		mTencent = Tencent.createInstance(APP_ID, getApplicationContext());
		toolbar.setNavigationOnClickListener(new NavigationFinishClickListener(this));

		initView();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("loginresult", "-->onActivityResult " + requestCode + " resultCode=" + resultCode);
		// request codes used by the QQ SDK login flow
		if (requestCode == 11101 ||
				requestCode == 10102) {
			// Hands the SDK result to loginListener, which drives the rest of the QQ flow.
			Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}



	public void initView() {
		loginEmail.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, so the error appears once the user clears the field, not
				// on a field that was never typed in.
				if (TextUtils.isEmpty(loginEmail.getText()))
					loginEmail.setError(getString(R.string.username_empty));
			}
		});
		loginPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(loginPassword.getText()))
					loginPassword.setError(getString(R.string.password_empty));
			}
		});

	}

	@OnClick(R.id.login_btn_login)
	protected void onBtnLoginClick() {
		String usernameStr = loginEmail.getText().toString();
		String passwordStr = loginPassword.getText().toString();

		// The username is checked first, so with both fields empty only the username message is
		// shown.
		if (usernameStr.isEmpty())
			SW.getInstance().toast(R.string.username_empty);
		else{
			if (passwordStr.isEmpty()) {
				SW.getInstance().toast(R.string.password_empty);
				return;
			}

			// A non-cancelable dialog blocks further input until the login callback dismisses it.
			final ProgressDialog dialog = new ProgressDialog(this);
			dialog.setMessage(getString(R.string.signin_progress));
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			dialog.show();

			usernameStr = Base64.encode(usernameStr);
			passwordStr = Base64.encode(passwordStr);

			// The callback handles three outcomes: no result, a result carrying data (success),
			// and a result without data (its error text is shown). The dialog is dismissed in all
			// three.
			UserUtils.login(usernameStr, passwordStr, null, new OnLoadCompleteListener<Result<LoginInfo>>() {
				@Override
				public void loadComplete(Result result) {
					if (result == null)
						SW.getInstance().toast("登陆失败，服务端未返回数据");
					else if (result.getData() != null) {
						LoginInfo loginInfo = (LoginInfo) result.getData();

						SW.getInstance().toast(R.string.login_success);
						UserUtils.saveLoginInfo(loginInfo);
						// getUserInfo shows its own dialog, and the one above is dismissed just
						// after this call.
						getUserInfo(loginInfo.getUid());
					} else
						SW.getInstance().toast(result.getErr());
					dialog.dismiss();
				}
			});
		}
	}

	@OnClick(R.id.qq_login)
	protected void onBtnQQLoginClick() {
		// When a session is already valid, it is logged out first so each click starts a fresh QQ
		// authorization.
		if (!mTencent.isSessionValid()) {
			mTencent.login(this, "all", loginListener);
			Log.d("SDKQQAgentPref", "FirstLaunch_SDK:" + SystemClock.elapsedRealtime());
		} else {
			mTencent.logout(this);
			mTencent.login(this, "all", loginListener);
			Log.d("SDKQQAgentPref", "FirstLaunch_SDK:" + SystemClock.elapsedRealtime());
		}
	}

	@OnClick(R.id.wechat_login)
	protected void onBtnWeChatLoginClick() {
		SW.getInstance().toast("微信登陆接口正在申请中");
	}


	IUiListener loginListener = new BaseUiListener() {
		@Override
		protected void doComplete(JSONObject values) {
			Log.d("SDKQQAgentPref", "AuthorSwitch_SDK:" + SystemClock.elapsedRealtime());
			initOpenidAndToken(values);
			updateUserInfo();
		}
	};

	/**
	 * Filters both a null response and an empty JSON object ({} has length 0) before calling
	 * doComplete, so subclasses override only doComplete. The response is cast to JSONObject
	 * unchecked.
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			if (null == response) {
				SW.getInstance().toast("返回为空");
				return;
			}
			JSONObject jsonResponse = (JSONObject) response;
			if (null != jsonResponse && jsonResponse.length() == 0) {
				SW.getInstance().toast("返回为空");
				return;
			}
			doComplete((JSONObject) response);
		}

		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onError(UiError e) {
			SW.getInstance().toast("onError: " + e.errorDetail);
		}

		@Override
		public void onCancel() {
			SW.getInstance().toast("onCancel: ");
		}


	}

	/**
	 * Registers a provider for this uid and then requests its data; the result arrives
	 * asynchronously in onLoadListener.
	 */
	private void getUserInfo(int uid){
		UserinfoProvider userinfoProvider = new UserinfoProvider(DataManger.getInstance().getRestAdapter(),uid);
		DataManger.getInstance().addProvider(userinfoProvider.FILE_NAME, userinfoProvider, true);

		userInfoDialog = new ProgressDialog(this);
		userInfoDialog.setMessage(getString(R.string.get_user_info));
		if (userInfoDialog != null) userInfoDialog.show();
		DataManger.getInstance().getData(userinfoProvider.FILE_NAME, onLoadListener);
	}

	/**
	 * Any missing key throws and the exception is ignored. For example, if "expires_in" is absent,
	 * token has already been overwritten while expires and openId keep their earlier values, and
	 * the session is not updated.
	 */
	public static void initOpenidAndToken(JSONObject jsonObject) {
		try {
			token = jsonObject.getString("access_token");
			expires = jsonObject.getString("expires_in");
			openId = jsonObject.getString("openid");

			// The SDK session is updated only when all three values are non-empty.
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
					&& !TextUtils.isEmpty(openId)) {
				mTencent.setAccessToken(token, expires);
				mTencent.setOpenId(openId);
			}
		} catch (Exception e) {
		}
	}

	public void updateUserInfo() {
		// If initOpenidAndToken did not set a session, this method does nothing and login stops
		// silently.
		if (mTencent != null && mTencent.isSessionValid()) {
			IUiListener listener = new IUiListener() {

				@Override
				public void onError(UiError e) {

				}

				@Override
				public void onComplete(final Object response) {
					JSONObject profile = (JSONObject) response;
					try {
						String nickname = profile.getString("nickname");
						String gender = profile.getString("gender");
						String figureurl = profile.getString("figureurl_qq_2");

						// The static fields are re-checked here because they may have been left
						// partly filled by a failed parse.
						if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
								&& !TextUtils.isEmpty(openId)) {
							ApiClient.service.qqLogin(nickname, openId, gender, figureurl, token, expires, SW.getInstance().getToken(), new Callback<Result<LoginInfo>>() {
								@Override
								public void success(Result<LoginInfo> loginInfoResult, Response response) {
									SW.getInstance().toast(loginInfoResult.getErr());

									// errno 1 is treated as success. With data, the QQ account is
									// already linked and login continues like the password path.
									// Without data, BindQQActivity is opened with the openid. Any
									// other errno only shows the server's message.
									if(loginInfoResult.getErrno()==1){
										if(loginInfoResult.getData()!=null){
											LoginInfo loginInfo= loginInfoResult.getData();
											UserUtils.saveLoginInfo(loginInfo);
											getUserInfo(loginInfo.getUid());
											finish();
										}else{
											Intent intent = new Intent(LoginActivity.this, BindQQActivity.class);
											intent.putExtra("openId",openId);
											startActivity(intent);
										}
									}
								}
								@Override
								public void failure(RetrofitError error) {
									SW.getInstance().toast(R.string.data_load_faild);
								}
							});
						}
					} catch (JSONException e) {
						Log.i("token",e.toString());
					}

				}

				@Override
				public void onCancel() {

				}
			};

			// Builds the profile request from the SDK's current token; the reply is handled by the
			// listener above.
			mInfo = new UserInfo(this, mTencent.getQQToken());
			mInfo.getUserInfo(listener);
		}
	}


}
