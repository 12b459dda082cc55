/*
 * Shows one question with its answers, lets a logged-in user post an answer, and shares the
 * question. The question id comes from the launching intent. onRefresh, the pull-to-refresh
 * callback, fetches the question and on success chains getAnswerList, which fills answerList. Both
 * are handed to QuestionAdapter. The answer button, or the adapter's onAt callback, reveals the
 * edit box. Sending goes through replyTopicAsyncTask, which appends the returned answer to the
 * same answerList and bumps the question's answer count. question stays null until the first
 * successful load, and the answer button and share menu ignore clicks until then.
 */
package com.velvero.video.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.velvero.video.R;
import com.velvero.video.adapter.QuestionAdapter;
import com.velvero.video.app.SW;
import com.velvero.video.listener.NavigationFinishClickListener;
import com.velvero.video.model.api.ApiClient;
import com.velvero.video.model.entity.Answer;
import com.velvero.video.model.entity.Question;
import com.velvero.video.model.entity.Result;
import com.velvero.video.widget.RefreshLayoutUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class QuestionActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, QuestionAdapter.OnAtClickListener, Toolbar.OnMenuItemClickListener {

    @Bind(R.id.topic_layout_root)
    protected ViewGroup layoutRoot;

    @Bind(R.id.question_toolbar)
    protected Toolbar toolbar;

    @Bind(R.id.topic_refresh_layout)
    protected SwipeRefreshLayout refreshLayout;

    @Bind(R.id.topic_recycler_view)
    protected RecyclerView recyclerView;

    @Bind(R.id.topic_layout_no_data)
    protected ViewGroup layoutNoData;

    @Bind(R.id.answer_btn)
    protected Button answer_btn;

    @Bind(R.id.edit_box)
    protected RelativeLayout edit_box;

    @Bind(R.id.send_btn)
    protected Button send_btn;

    @Bind(R.id.answer_content)
    protected EditText answer_content;

    /**
     * Null until getQuestionInfo first succeeds; the answer button and sharing check it before
     * acting.
     */
    private Question question;
    /**
     * The one list instance handed to the adapter; it is refilled in place and appended to after a
     * send, never replaced.
     */
    private List<Answer> answerList = new ArrayList<>();
    private QuestionAdapter adapter;
    private int questionId;
    private ProgressDialog dialog;
    private String from;
    private boolean reply = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_layout);
        ButterKnife.bind(this);
        // A missing extra gives id 0, which is still sent to the server.
        questionId = getIntent().getIntExtra("questionId", 0);
        // Null when the caller passes no "from" extra; onBackPressed uses it to choose where to
        // go.
        from = getIntent().getStringExtra("from");
        Log.d("questionID",String.valueOf(questionId));
        reply = getIntent().getBooleanExtra("reply", false);

        toolbar.setNavigationOnClickListener(new NavigationFinishClickListener(this, "question", from));

        toolbar.inflateMenu(R.menu.share);
        toolbar.setOnMenuItemClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new QuestionAdapter(this, this);
        recyclerView.setAdapter(adapter);
        // A single non-cancelable dialog, reused for every send, so the user cannot dismiss it
        // while a reply is in flight.
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在发布中...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        // The refresh layout reports to this activity's onRefresh.
        RefreshLayoutUtils.initOnCreate(refreshLayout, this);
        RefreshLayoutUtils.refreshOnCreate(refreshLayout, this);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returning true marks the share item as handled; any other item returns false.
        switch (item.getItemId()) {
            case R.id.action_share:
                showShare();
                return true;

            default:
                break;
        }
        return false;
    }

    @Override
    public void onRefresh() {
        ApiClient.service.getQuestionInfo(questionId, SW.getInstance().getToken(), new Callback<Result<Question>>() {
            @Override
            public void success(Result<Question> questionResult, Response response) {
                // A null result shows nothing new, but the refresh spinner still stops.
                if (questionResult != null) {
                    question = questionResult.getData();
                    adapter.setQuestion(question);
                    adapter.notifyDataSetChanged();
                    layoutNoData.setVisibility(View.GONE);
                    // Answers are requested only after the question arrives, so a failed question
                    // load leaves the answer list untouched.
                    getAnswerList();
                }
                // The spinner stops here while the answer request may still be running.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void failure(RetrofitError error) {
                // getResponse() is null when no HTTP reply came back, so only a real 404 gets the
                // not-found message and everything else gets the generic one.
                if (error.getResponse() != null && error.getResponse().getStatus() == 404) {
                    SW.getInstance().toast(R.string.topic_not_found);
                } else {
                    SW.getInstance().toast(R.string.data_load_faild);
                }
                refreshLayout.setRefreshing(false);
            }
        });
    }

    public void getAnswerList() {
        // Asks for page 1 with 100 entries, so at most the first 100 answers are shown.
        ApiClient.service.getAnswerList(questionId,1,100,SW.getInstance().getToken(), new Callback<Result<List<Answer>>>() {
            @Override
            public void success(Result<List<Answer>> listResult, Response response) {
                // On a null result or null data the old list is kept, but it is still handed to the
                // adapter again.
                if (listResult != null && listResult.getData() != null) {
                    answerList.clear();
                    answerList.addAll(listResult.getData());
                }
                adapter.setAnswerList(answerList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError error) {
                // No message is shown; the spinner was already stopped by onRefresh's success
                // path.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onAt(int uid) {
        answer_btn.setVisibility(View.GONE);
        edit_box.setVisibility(View.VISIBLE);
        answer_content.getText().insert(answer_content.getSelectionEnd(), " @" + uid + " ");
    }

    @OnClick(R.id.answer_btn)
    protected void onBtnAnswerClick() {
        // A click before the question has loaded does nothing.
        if (question != null) {
            if (!SW.isLogin()) {
                // The adapter shows the login prompt; the edit box stays hidden.
                adapter.showNeedLoginDialog();
            }else{
               answer_btn.setVisibility(View.GONE);
                edit_box.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick(R.id.send_btn)
    protected void onBtnSendClick() {
        // Only an empty field is rejected; text made only of spaces is still sent.
        if (answer_content.length() == 0) {
            SW.getInstance().toast("内容不能为空");
            return;
        }
        String content = answer_content.getText().toString();
        // The field is cleared only once the server has taken the answer, so a failed send keeps
        // the typed text.
        replyTopicAsyncTask(content);
    }

    //回帖后台操作
    public void replyTopicAsyncTask(String content) {
        // The dialog is dismissed in both the success and the failure callback.
        dialog.show();
        // 执行发帖操作
        ApiClient.service.replyQuestion(questionId,content,SW.getInstance().getToken(), new Callback<Result<Answer>>() {
            @Override
            public void success(Result<Answer> answerResult, Response response) {
                dialog.dismiss();
                // errno 1 marks success; any other value shows the server's err text and leaves
                // the typed answer in place.
                if (answerResult.getErrno() != 1) {
                    SW.getInstance().toast(answerResult.getErr());
                } else {
                    final Answer answer = answerResult.getData();
                    // The count is bumped locally rather than by reloading the question.
                    question.setAnswer_count(question.getAnswer_count() + 1);
                    answerList.add(answer);
                    // The first answer triggers a full refresh. Later answers use narrow updates:
                    // with three answers shown, adding one makes the size 4, so position 3 is
                    // refreshed, position 4 is reported as inserted, and the list scrolls to
                    // position 4.
                    if (question.getAnswer_count() == 1) {
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.notifyItemChanged(answerList.size() - 1);
                        adapter.notifyItemInserted(answerList.size());
                    }
                    recyclerView.smoothScrollToPosition(answerList.size());
                    answer_content.setText(null);
                    SW.getInstance().toast("发送成功");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                dialog.dismiss();
                // The typed text stays in the field for another try.
                SW.getInstance().toast(R.string.network_faild);
            }
        });
    }

    private void showShare() {
        if(question != null){
        // The share SDK is initialised on every share, just before use.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        // The same link is used for the title, the body and the site fields below.
        String uri = "http://ask.qasite.example/m/question/" + question.getQuestion_id();

        oks.setTitle(getString(R.string.share));
        oks.setTitleUrl(uri);
        oks.setText(question.getQuestion_content());
        // Both a local image path and a remote image URL are supplied.
        oks.setImagePath(getExternalFilesDir(null).getPath() + "/logo.png");
        oks.setImageUrl("http://cdn.qasite.example/www/common/logo.png");

        oks.setUrl(uri);
        oks.setComment(question.getQuestion_detail());
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(uri);

        oks.show(this);
        }
    }

    @Override
    public void onBackPressed() {
        // When a "from" extra was passed, the main tab screen opens on the "ask" tab before this
        // screen closes; otherwise it just closes.
        if (from != null) {
            Intent intent = new Intent(this, TabMainActivity.class);
            intent.putExtra("currectItem", "ask");
            startActivity(intent);
        }
        finish();
    }
}
