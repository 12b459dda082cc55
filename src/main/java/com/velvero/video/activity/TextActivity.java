/*
 * Shows a titled page of text whose title and body come from intent extras. The "fileName" extra
 * picks one of three bundled raw text files (about, agreement, contact_us), which DocumentUtils
 * reads. Any other name falls back to the "content" extra. The toolbar's navigation button closes
 * the page.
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
import com.velvero.video.util.DocumentUtils;

public class TextActivity extends AppCompatActivity {

    @Bind(R.id.text_info)
    protected TextView text_info;
    @Bind(R.id.text_title)
    protected TextView text_title;
    @Bind(R.id.text_toolbar)
    protected Toolbar toolbar;
    private String title;
    private String fileName;
    private int id;
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_layout);
        ButterKnife.bind(this);
        fileName = getIntent().getStringExtra("fileName");
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        toolbar.setNavigationOnClickListener(new NavigationFinishClickListener(this));
        text_title.setText(title);
        // The "fileName" extra must be present, because a switch on a null String throws a
        // NullPointerException.
        switch (fileName) {
            case "about":
                id = R.raw.about;
                break;
            case "agreement":
                id = R.raw.agreement;
                break;
            case "contact_us":
                id = R.raw.contact_us;
                break;
            default:
                id = 0;
        }
        // 0 marks that no bundled file matched, since Android never gives 0 as a resource id. In
        // that case the raw "content" extra is shown instead, for example for a fileName of
        // "help".
        if (id == 0) {
            text_info.setText(content);
        } else {
            text_info.setText(DocumentUtils.getString(this, id));
        }
    }
}
