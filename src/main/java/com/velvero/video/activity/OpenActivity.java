/*
 * Routes an incoming link by its query parameters and then finishes. type chooses the screen, and
 * id and id2 supply ids. "course" and "lesson" open NewPlayer, "question" opens QuestionActivity,
 * and every other value, or a missing URI, opens TabMainActivity. Each routed screen gets from set
 * to "web".
 */
package com.velvero.video.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

public class OpenActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 处理带 type、id、id2 参数的 URI
        Uri uri = this.getIntent().getData();
        if (uri != null) {
            String type = uri.getQueryParameter("type");
            String idString1 = uri.getQueryParameter("id");
            String idString2 = uri.getQueryParameter("id2");
            // An id that is absent stays 0. A present id that is not an int opens the main tabs.
            int id1 = 0;
            int id2 = 0;
            try {
                if (idString1 != null) {
                    id1 = Integer.parseInt(idString1);
                }
                if (idString2 != null) {
                    id2 = Integer.parseInt(idString2);
                }
            } catch (NumberFormatException e) {
                // A failure on either id clears type, so even a valid first id is discarded and
                // the default branch runs.
                type = null;
            }
            Log.i("id", String.valueOf(id1));
            Log.i("id2", String.valueOf(id2));
            // A switch on a null String would throw, so null is mapped to "" and falls to default.
            // For example, ?type=lesson&id=12&id2=3 opens NewPlayer with lessonId 12 and courseId
            // 3.
            switch (type == null ? "" : type) {
                case "course":
                    Intent intentCourse = new Intent(OpenActivity.this, NewPlayer.class);
                    // No lessonId extra is sent here, so NewPlayer reads lessonId as 0 and waits
                    // for the play button.
                    intentCourse.putExtra("courseId", id1);
                    intentCourse.putExtra("from", "web");
                    startActivity(intentCourse);
                    break;
                case "lesson":
                    Intent intentLesson = new Intent(OpenActivity.this, NewPlayer.class);
                    intentLesson.putExtra("lessonId", id1);
                    intentLesson.putExtra("courseId", id2);
                    intentLesson.putExtra("from", "web");
                    startActivity(intentLesson);
                    break;
                case "question":
                    Intent questionIntent = new Intent(OpenActivity.this, QuestionActivity.class);
                    questionIntent.putExtra("questionId", id1);
                    questionIntent.putExtra("from", "web");
                    startActivity(questionIntent);
                    break;
                default:
                    startActivity(new Intent(OpenActivity.this, TabMainActivity.class));
                    break;
            }
        } else {
            startActivity(new Intent(OpenActivity.this, TabMainActivity.class));
        }
        // Every path ends here, so this screen never stays on the back stack.
        finish();
    }
}
