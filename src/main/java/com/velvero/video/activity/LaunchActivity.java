/*
 * Runs the splash screen. On the first start it copies bundled assets out, and it may show a
 * cached launch cover image. onCreate does this setup and posts the activity itself as a delayed
 * Runnable. After two seconds run reads the intent's data URI, starts a player, question or
 * main-tab activity, and finishes the splash.
 */
package com.velvero.video.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velvero.video.R;
import com.velvero.video.adapter.CheckUpdateAdapter;
import com.velvero.video.app.SW;
import com.velvero.video.model.entity.Launch;
import com.velvero.video.util.AssetCopyer;
import com.velvero.video.util.HandlerUtils;
import com.squareup.picasso.Picasso;

import java.io.IOException;

import org.joda.time.DateTime;

public class LaunchActivity extends AppCompatActivity implements Runnable {
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    @Bind(R.id.launch_bg)
    protected ImageView launch_bg;
    private Launch launch;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        ButterKnife.bind(this);

        // The firststart flag defaults to true, so an install with no stored value counts as a
        // first start.
        preferences = getSharedPreferences("phone", Context.MODE_PRIVATE);
        // The flag is written before the copy and set back when the copy fails, so a failed copy
        // is retried on a later start.
        if (preferences.getBoolean("firststart", true)) {
            editor = preferences.edit();
            editor.putBoolean("firststart", false);
            editor.commit();

            // 将assets的内容复制出来
            AssetCopyer assetCopyer = new AssetCopyer(LaunchActivity.this);
            try {
                assetCopyer.copy();
            } catch (IOException e) {
                e.printStackTrace();
                editor.putBoolean("firststart", true);
                editor.commit();
            }
        }
        //获取启动封面
        launch = new CheckUpdateAdapter(this, false).getLaunch();
        // A null result skips the cover, leaving launch_bg as the layout set it.
        if (launch != null) {
            // A negative start means start is before now, and a positive end means end is after
            // now, so the cover shows only strictly inside the window. For example, start
            // yesterday and end tomorrow load the image, while an end already passed does not.
            final int start = launch.getStart().compareTo(DateTime.now());
            final int end = launch.getEnd().compareTo(DateTime.now());
            if (start < 0 && end > 0) {
                // The image is read from launch.png in the app's cache directory, with logo_bg
                // shown while it loads.
                String imagePath = Uri.fromFile(SW.getInstance().getCacheDir()) + "/launch.png";
                Picasso.with(this)
                        .load(imagePath)
                        .placeholder(R.drawable.logo_bg)
                        .into(launch_bg);
            }
        }
        // Schedules this activity's run method to be called after 2000 ms.
        HandlerUtils.postDelayed(this, 2000L);

    }

    @Override
    public void run() {
        // Skips navigation if the splash was already finishing during the delay, so no screen
        // opens after the user has left.
        if (!isFinishing()) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                String type = uri.getQueryParameter("type");
                String sId = uri.getQueryParameter("id");
                String sId2 = uri.getQueryParameter("id2");
                // Absent ids stay 0; for example, a link with type=course and no id opens the
                // player with courseId 0.
                int id = 0;
                int id2 = 0;
                try {
                    if (sId != null) {
                        id = Integer.parseInt(sId);
                    }
                    if (sId2 != null) {
                        id2 = Integer.parseInt(sId2);
                    }
                } catch (NumberFormatException e) {
                    // A non-numeric id makes the link unusable: it opens the main tabs, as an
                    // unknown type does.
                    type = null;
                }
                Log.i("id",String.valueOf(id));
                Log.i("id2",String.valueOf(id2));
                // A null type is mapped to the empty string because switching on a null String
                // throws NullPointerException; the empty string then falls to default.
                switch (type != null ? type : "") {
                    case "course":
                        Intent intent = new Intent(LaunchActivity.this, NewPlayer.class);
                        intent.putExtra("courseId", id);
                        startActivity(intent);
                        break;
                    case "lesson":
                        Intent lessonIntent = new Intent(LaunchActivity.this, NewPlayer.class);
                        lessonIntent.putExtra("lessonId", id);
                        // For lessons, id is the lesson and id2 is the course it belongs to.
                        lessonIntent.putExtra("courseId", id2);
                        startActivity(lessonIntent);
                        break;
                    case "question":
                        Intent questionIntent = new Intent(LaunchActivity.this, QuestionActivity.class);
                        questionIntent.putExtra("questionId", id);
                        startActivity(questionIntent);
                        break;
                    default:
                        startActivity(new Intent(LaunchActivity.this, TabMainActivity.class));
                }
            } else {
                startActivity(new Intent(LaunchActivity.this, TabMainActivity.class));
            }
            // Finishing keeps the splash out of the back stack once the next screen has started.
            finish();
        }
    }
}
