/*
 * Each click starts the search screen from the activity given at construction, with no extras. The
 * clicked view is not used.
 */
package com.velvero.video.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velvero.video.activity.QuestionSearchActivity;

/**
 * Opens the question search screen.
 */
public class QuestionSearchClickListener implements View.OnClickListener {

    private final Activity activity;

    public QuestionSearchClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, QuestionSearchActivity.class));
    }
}
