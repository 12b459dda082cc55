/*
 * Shows a feedback screen as a RecyclerView whose single row is an entry form with a message
 * field, a contact field and a submit button. onViewCreated binds the views, installs the one-row
 * adapter, hides the no-data layout and sets up pull-to-refresh; onRefresh only stops the spinner,
 * since nothing is reloaded. Submit checks that the message is not empty, shows a progress dialog
 * and sends the text with device details through ApiClient.service.feedback. On the reply it shows
 * the server's message and clears the form when errno is 1. The ViewHolder is an inner class, so
 * it gets getActivity and getString from the enclosing fragment.
 */
package com.velvero.video.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.velvero.video.R;
import com.velvero.video.app.SW;
import com.velvero.video.model.api.ApiClient;
import com.velvero.video.model.entity.Result;
import com.velvero.video.widget.RefreshLayoutUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FeedbackFieldFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    @Bind(R.id.feedback_fragment_recycler_view)
    protected RecyclerView recyclerView;

    @Bind(R.id.feedback_layout_no_data)
    protected ViewGroup layoutNoData;

    @Bind(R.id.feedback_refresh_layout)
    protected SwipeRefreshLayout refreshLayout;

    /**
     * Created in onViewCreated. Its holders reach back into this fragment for the activity and for
     * strings.
     */
    private FeedbackFieldAdapter adapter;

    public FeedbackFieldFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_feedback_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come first: the three fields stay null until this call, and every line
        // after it dereferences them.
        ButterKnife.bind(this, view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new FeedbackFieldAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        layoutNoData.setVisibility(View.GONE);
        // This fragment is passed as the OnRefreshListener, so any refresh started here reaches
        // onRefresh below.
        RefreshLayoutUtils.initOnCreate(refreshLayout, this);
        RefreshLayoutUtils.refreshOnCreate(refreshLayout, this);
    }

    @Override
    public void onRefresh() {
        // Nothing is loaded, so the indicator is switched off at once and a pull never leaves it
        // spinning.
        refreshLayout.setRefreshing(false);
    }

    public class FeedbackFieldAdapter extends RecyclerView.Adapter<FeedbackFieldAdapter.ViewHolder> {
        private LayoutInflater inflater;
        private Context context;

        public FeedbackFieldAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            // Always exactly one row, the form, whatever the data.
            return 1;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(inflater.inflate(R.layout.activity_feedback_field, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.feedback_content)
            protected EditText message;

            @Bind(R.id.feedback_contact)
            protected MaterialEditText contact;

            @Bind(R.id.submit_btn)
            protected Button submit;

            protected ViewHolder(View itemView) {
                super(itemView);
                // Has to run before addTextChangedListener, because contact is null until it is
                // bound.
                ButterKnife.bind(this, itemView);
                contact.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Reads the field itself rather than s. After any edit that leaves it
                        // empty, such as deleting the last character, the contact_empty error is
                        // shown on the field.
                        if (TextUtils.isEmpty(contact.getText())) {
                            contact.setError(getString(R.string.contact_empty));
                        }
                    }
                });
            }

            @OnClick(R.id.submit_btn)
            protected void onBtnSubmitClick() {
                String messageStr = message.getText().toString();
                String contactStr = contact.getText().toString();
                // An empty message only shows a toast, and no request is sent.
                if (messageStr.isEmpty()) {
                    SW.getInstance().toast(R.string.content_empty);
                } else {
                    if (contactStr.isEmpty()) {
                        SW.getInstance().toast(R.string.contact_empty);
                    }
                    // progress(true, 0) makes an indeterminate spinner. It stays up until success
                    // or failure dismisses it.
                    final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                            .content(getString(R.string.submit_progress))
                            .progress(true, 0)
                            .build();
                    dialog.show();

                    // Joins manufacturer, model and OS release with dashes. For example, maker
                    // Acme, model X1 and release 5.1 give "Acme-X1-5.1".
                    String osInfo = android.os.Build.MANUFACTURER + "-" + android.os.Build.MODEL + "-" +
                            android.os.Build.VERSION.RELEASE;
                    // Retrofit 1 delivers this Callback on Android's main thread, so the handlers
                    // can touch views and dialogs directly.
                    ApiClient.service.feedback(messageStr, contactStr, 0, 2, "1.2.0",
                            osInfo, new Callback<Result>() {
                                @Override
                                public void success(Result result, Response response) {
                                    // An errno of 1 clears both fields and drops focus from
                                    // contact. Any other value keeps the typed text so the user
                                    // can resend. Both branches toast the server's err text.
                                    if (result.getErrno() == 1) {
                                        SW.getInstance().toast(result.getErr());
                                        contact.setText("");
                                        message.setText("");
                                        contact.clearFocus();
                                    } else {
                                        SW.getInstance().toast(result.getErr());
                                    }
                                    // Dismissed after either branch, so the dialog never outlives
                                    // the reply.
                                    dialog.dismiss();
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    // Network or conversion failures show a generic toast and
                                    // leave the form text in place.
                                    SW.getInstance().toast(R.string.submit_error);
                                    dialog.dismiss();
                                }
                            });
                }
            }
        }
    }
}
