/*
 * Shows an About screen with a toolbar whose navigation button closes it, a fixed version label,
 * and three buttons that each open a text page through ShipUtils.openInTextActivity. The @Bind
 * fields are filled by ButterKnife.bind after setContentView, so they may be used only after that
 * call.
 */
package com.velvero.video.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velvero.video.R;
import com.velvero.video.listener.NavigationFinishClickListener;
import com.velvero.video.util.ShipUtils;

public class AboutActivity extends AppCompatActivity {

    @Bind(R.id.about_toolbar)
    protected Toolbar toolbar;

    @Bind(R.id.about_tv_version)
    protected TextView tvVersion;

    /**
     * Shown as-is in tvVersion; the version text is a literal here, not read from the package.
     */
    public static final String version = "v1.2.0-build-20160314";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);
        // Must follow setContentView, because binding looks up the views in the layout just set.
        ButterKnife.bind(this);

        toolbar.setNavigationOnClickListener(new NavigationFinishClickListener(this));

        tvVersion.setText(version);
    }


    /**
     * Each handler passes a page key and a Chinese title, with null as the last argument.
     */
    @OnClick(R.id.about_btn_about)
    protected void onBtnAboutClick() {
        ShipUtils.openInTextActivity(this, "about", "关于我们", null);
    }

    @OnClick(R.id.about_btn_agreement)
    protected void onBtnAgreementrClick() {
        ShipUtils.openInTextActivity(this, "agreement", "用户协议", null);
    }

    @OnClick(R.id.about_btn_contact_us)
    protected void onBtnContactUsClick() {
        ShipUtils.openInTextActivity(this, "contact_us", "联系我们", null);
    }

}
