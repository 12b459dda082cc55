/*
 * Posts a new question. The user enters content and an optional detail, and the toolbar's send
 * item sends both with the user's token to publishQuestion. Empty content is flagged on the field
 * during editing and blocks sending with a toast. A progress dialog the user cannot close covers
 * the request, and on success the new question's id goes to QuestionActivity.
 */
package com.velvero.video.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.velvero.video.R;
import com.velvero.video.app.SW;
import com.velvero.video.listener.NavigationFinishClickListener;
import com.velvero.video.model.api.ApiClient;
import com.velvero.video.model.entity.Publish;
import com.velvero.video.model.entity.Result;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PublishActivity extends AppCompatActivity implements Toolbar.OnMenuItemClickListener {

    @Bind(R.id.publish_toolbar)
    protected Toolbar toolbar;

    @Bind(R.id.question_detail)
    protected EditText detail;

    @Bind(R.id.question_content)
    protected MaterialEditText content;

    /**
     * Built once in onCreate and reused for every send; the user cannot cancel it, so only the
     * request callbacks close it.
     */
    private ProgressDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_publish);

        ButterKnife.bind(this);

        toolbar.setNavigationOnClickListener(new NavigationFinishClickListener(this));
        // The send menu's action_send item reaches onMenuItemClick, because this activity is set
        // as the toolbar's listener.
        toolbar.inflateMenu(R.menu.send);
        toolbar.setOnMenuItemClickListener(this);

        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Sets the error when the content becomes empty, for example after the user
                // deletes its last character.
                if (TextUtils.isEmpty(content.getText())) {
                    content.setError(getString(R.string.content_empty));
                }
            }
        });

        dialog = new ProgressDialog(this);
        dialog.setMessage("正在发布中...");

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Stays false for any item other than action_send and when content is empty, so those
        // clicks are reported as not handled.
        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.action_send:

                final String contentStr = content.getText().toString();

                String detailStr = detail.getText().toString();

                // Only content is required, and content of spaces alone is not empty; an empty
                // detail is sent as an empty string.
                if (contentStr.isEmpty()) {
                    SW.getInstance().toast(R.string.content_empty);
                    break;
                }

                dialog.show();

                ApiClient.service.publishQuestion(contentStr, detailStr, SW.getInstance().getToken(), new Callback<Result<Publish>>() {
                    @Override
                    public void success(Result<Publish> result, Response response) {
                        // Success means errno 1, not just a reply; any other errno shows the
                        // server's err text and leaves the screen open.
                        if (result.getErrno() == 1) {
                            SW.getInstance().toast(R.string.submit_success);

                            Intent intent = new Intent(PublishActivity.this, QuestionActivity.class);
                            intent.putExtra("questionId", result.getData().getQuestion_id());
                            startActivity(intent);
                        } else {
                            SW.getInstance().toast(result.getErr());
                        }

                        // Runs after both branches, so the dialog closes whatever errno came back.
                        dialog.dismiss();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        SW.getInstance().toast(R.string.submit_error);
                        dialog.dismiss();
                    }
                });

                handled = true;
                break;
        }
        return handled;
    }
}
