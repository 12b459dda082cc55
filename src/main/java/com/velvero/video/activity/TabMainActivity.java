/*
 * Hosts the bottom-tab screen, where checking a radio button in the tab group replaces the content
 * container with the fragment FragmentFactory returns for that button id. The tab to show comes
 * from the "currectItem" intent extra, both at creation and when a new intent arrives; at creation
 * it falls back to the course tab. Two seconds after creation it runs the update and launch
 * checks, and it starts WebService. Back first returns to the course tab and exits on a second
 * press within two seconds. The play tab reopens the most recent history entry from the local
 * database.
 */
package com.velvero.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velvero.video.R;
import com.velvero.video.adapter.CheckUpdateAdapter;
import com.velvero.video.app.SW;
import com.velvero.video.data.Database;
import com.velvero.video.fragment.FragmentFactory;
import com.velvero.video.model.entity.History;
import com.velvero.video.service.WebService;

public class TabMainActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {

    private FragmentManager fragmentManager;
    @Bind(R.id.main_tab)
    protected RadioGroup radioGroup;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
     * the first press on the course tab always shows the toast.
     */
    private long firstBackPressedTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_bottom_tab);
        ButterKnife.bind(this);
        fragmentManager = getSupportFragmentManager();
        // The listener must be set before the check calls below, because each check triggers
        // onCheckedChanged, and that is what puts the first fragment on screen.
        radioGroup.setOnCheckedChangeListener(this);
        String currectItem = getIntent().getStringExtra("currectItem");
        // A value other than download, user or ask makes no check call at all, so the course
        // default is applied only when the extra is absent.
        if (currectItem != null) {
            if (currectItem.equals("download")) {
                radioGroup.check(R.id.tab_download);
                Log.i("tab_item", currectItem);
            } else if (currectItem.equals("user")) {
                radioGroup.check(R.id.tab_user);
            } else if (currectItem.equals("ask")) {
                radioGroup.check(R.id.tab_ask);
            }
            Log.i("tab_item", currectItem);
        } else {
            radioGroup.check(R.id.tab_course);
        }
        checkupdate();
        startService(new Intent(getApplicationContext(), WebService.class));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The checked view id is passed straight to the factory.
        Fragment fragment = FragmentFactory.getInstanceById(checkedId);
        // replace removes whatever fragment the container holds, so only the fragment for the
        // checked tab stays attached.
        transaction.replace(R.id.content, fragment);
        transaction.commit();
    }
    //检查更新

    protected void checkupdate() {
        Handler handler = new Handler();
        // The checks run on this thread's looper 2000 ms later, after the first tab has been set
        // up; the adapter receives this activity as its context.
        handler.postDelayed(new Runnable() {
            public void run() {
                CheckUpdateAdapter adapter = new CheckUpdateAdapter(TabMainActivity.this, false);
                adapter.checkUpdate();
                adapter.checkLaunch();
            }
        }, 2000);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would still return the intent the activity was created
        // with, and the new extra would be ignored.
        setIntent(intent);
        String currectItem = getIntent().getStringExtra("currectItem");
        // A missing extra leaves the current tab unchanged; unlike onCreate, there is no
        // course-tab default here.
        if (currectItem != null) {
            if (currectItem.equals("download")) {
                radioGroup.check(R.id.tab_download);
                Log.i("tab_item", currectItem);
            } else if (currectItem.equals("user")) {
                radioGroup.check(R.id.tab_user);
            } else if (currectItem.equals("ask")) {
                radioGroup.check(R.id.tab_ask);
            }
            Log.i("tab_item", currectItem);
        }
    }

    @Override
    public void onBackPressed() {
        long secondBackPressedTime = System.currentTimeMillis();
        if (radioGroup.getCheckedRadioButtonId() != R.id.tab_course) {
            radioGroup.check(R.id.tab_course);
        } else {
            // Example: a press at 10000 ms after a stored 0 gives a gap of 10000, which is above
            // 2000, so the toast shows and 10000 is stored. A press at 11500 gives a gap of 1500
            // and exits, while a press at 12500 gives 2500 and shows the toast again.
            if (secondBackPressedTime - firstBackPressedTime > 2000) {
                SW.getInstance().toast(R.string.press_back_again_to_exit);
                firstBackPressedTime = secondBackPressedTime;
            } else {
                finish();
                // After finish, the whole app process is ended, which also stops anything else
                // running in it.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    }

    @OnClick(R.id.tab_play)
    protected void onTabPlayClick() {
        Database db = new Database(this);
        History history = db.getLastHistory();
        // A null result from getLastHistory means there is nothing to resume, so only a toast is
        // shown.
        if (history == null) {
            SW.getInstance().toast(R.string.no_play_history);
        } else {
            Intent intent = new Intent(this, NewPlayer.class);
            intent.putExtra("lessonId", history.getLesson_id());
            intent.putExtra("courseId", history.getId());
            // The duration is narrowed to int before it goes into the extra, so the player must
            // read it back as an int.
            intent.putExtra("duration", (int) history.getDuration());
            startActivity(intent);
        }
    }
}
