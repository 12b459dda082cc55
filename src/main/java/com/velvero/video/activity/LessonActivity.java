/*
 * Declares an empty activity with no layout or behaviour of its own.
 */
package com.velvero.video.activity;

import android.support.v7.app.AppCompatActivity;

public class LessonActivity extends AppCompatActivity {

}
