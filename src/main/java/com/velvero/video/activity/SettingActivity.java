/*
 * Binds two switches to values kept by SettingShared, and sends two buttons to the activity's
 * onClick. onClick tells the buttons apart by view id and calls SW.getInstance() to clear data,
 * then shows a toast.
 */
package com.velvero.video.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;

import com.velvero.video.R;
import com.velvero.video.app.SW;
import com.velvero.video.listener.NavigationFinishClickListener;
import com.velvero.video.storage.SettingShared;

/**
 * Settings: play over mobile data, autoplay, and clearing the cache or the downloads.
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    protected Toolbar toolbar;
    protected CompoundButton switchNoWifi;
    protected CompoundButton switchAutoPlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        toolbar = (Toolbar) findViewById(R.id.setting_toolbar);
        switchNoWifi = (CompoundButton) findViewById(R.id.setting_switch_no_wifi);
        switchAutoPlay = (CompoundButton) findViewById(R.id.setting_switch_auto_play);

        toolbar.setNavigationOnClickListener(new NavigationFinishClickListener(this));

        // Each switch shows the stored value and stores every change at once.
        switchNoWifi.setChecked(SettingShared.isEnableUseNoWifi(this));
        // The listener is attached only after setChecked. Showing the stored value therefore does
        // not write it back again.
        switchNoWifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingShared.setEnableUseNoWifi(SettingActivity.this, isChecked);
            }
        });
        switchAutoPlay.setChecked(SettingShared.isEnableAutoPlay(this));
        // The same order holds for autoplay: set first, then listen.
        switchAutoPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingShared.setEnableAutoPlay(SettingActivity.this, isChecked);
            }
        });

        // Both buttons share this activity as their listener, so onClick must branch on the
        // clicked view's id.
        findViewById(R.id.setting_btn_clear_cache).setOnClickListener(this);
        findViewById(R.id.setting_btn_clear_download).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_btn_clear_cache:
                // The clear call returns before the toast is shown, so the message appears only
                // after clearAppCache has finished.
                SW.getInstance().clearAppCache();
                SW.getInstance().toast("缓存已清除");
                break;
            case R.id.setting_btn_clear_download:
                // Same pattern: the download clearing runs first, and its toast follows.
                SW.getInstance().clearDownload();
                SW.getInstance().toast("下载已清除");
                break;
            // No other view registers this listener, so any other id does nothing.
            default:
                break;
        }
    }
}
