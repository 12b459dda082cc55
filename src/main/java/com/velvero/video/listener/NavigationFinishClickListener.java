package com.velvero.video.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velvero.video.activity.TabMainActivity;

/**
 * Toolbar navigation that closes the screen. With type "course" it first opens the main tabs; with
 * type "question" and a non-null from it first opens the main tabs on the "ask" tab.
 */
public class NavigationFinishClickListener implements View.OnClickListener {

    private final Activity activity;
    private final String type;
    private final String from;

    public NavigationFinishClickListener(Activity activity) {
        this(activity, null, null);
    }

    public NavigationFinishClickListener(Activity activity, String type) {
        this(activity, type, null);
    }

    public NavigationFinishClickListener(Activity activity, String type, String from) {
        this.activity = activity;
        this.type = type;
        this.from = from;
    }

    @Override
    public void onClick(View v) {
        if ("course".equals(type)) {
            activity.startActivity(new Intent(activity, TabMainActivity.class));
        } else if ("question".equals(type) && from != null) {
            Intent intent = new Intent(activity, TabMainActivity.class);
            // The extra key is spelled "currectItem"; the receiving screen must read the same
            // spelling.
            intent.putExtra("currectItem", "ask");
            activity.startActivity(intent);
        }
        // Finishes in every case, after any start, so back does not return to this screen.
        activity.finish();
    }
}
