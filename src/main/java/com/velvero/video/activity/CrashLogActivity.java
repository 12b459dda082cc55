/*
 * Shows a Throwable taken from the launching intent as stack-trace text and posts the same
 * details, with device and time data, to ApiClient's errorLog call. The callback only writes the
 * outcome to the log.
 */
package com.velvero.video.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.TextView;

import com.velvero.video.R;
import com.velvero.video.listener.NavigationFinishClickListener;
import com.velvero.video.model.api.ApiClient;
import com.velvero.video.model.entity.Result;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Shows the uncaught throwable SW hands over in the extra "e" and reports it to the server once.
 */
public class CrashLogActivity extends AppCompatActivity {

    protected Toolbar toolbar;
    protected TextView tvLog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crash_log);
        toolbar = (Toolbar) findViewById(R.id.crash_log_toolbar);
        tvLog = (TextView) findViewById(R.id.crash_log_text);

        toolbar.setNavigationOnClickListener(new NavigationFinishClickListener(this));

        // The extra is read as a Serializable and cast, so it must have been put as a Throwable.
        Throwable e = (Throwable) getIntent().getSerializableExtra("e");
        // The text is built once and used both for the screen and for the report, so what the user
        // sees matches what is sent.
        String stackTrace = Log.getStackTraceString(e);
        tvLog.setText(stackTrace);

        // Server times are in epoch seconds; the app version and id match the feedback form's.
        ApiClient.service.errorLog(Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE,
                String.valueOf(System.currentTimeMillis() / 1000), e.getClass().getName(),
                e.getMessage(), stackTrace, "1.2.0", "android", new Callback<Result>() {
                    @Override
                    public void success(Result result, Response response) {
                        // The Result body is not examined; any successful HTTP answer counts as
                        // sent.
                        Log.i("errorLog", "sent");
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // The error is logged with its stack, and the report is not retried. The
                        // user sees nothing of it.
                        Log.i("errorLog", "failed", error);
                    }
                });
    }
}
