/*
 * Searches questions by keyword and pages the results into a list. The search button requests page
 * 1, stores the keyword and sets currentPage to 1. The scroll listener then calls onLoadMore for
 * each following page, which appends to searchList, the same list the adapter was built with. The
 * publish bar appears only when results exist, and its ask button needs a login. onLoadMore relies
 * on keyword having been set by a successful search first. Pull-to-refresh only stops its spinner.
 */
package com.velvero.video.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velvero.video.R;
import com.velvero.video.adapter.SearchAdapter;
import com.velvero.video.app.SW;
import com.velvero.video.listener.NavigationFinishClickListener;
import com.velvero.video.listener.RecyclerViewLoadMoreListener;
import com.velvero.video.model.api.ApiClient;
import com.velvero.video.model.entity.Result;
import com.velvero.video.model.entity.Search;
import com.velvero.video.widget.RefreshLayoutUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class QuestionSearchActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerViewLoadMoreListener.OnLoadMoreListener {

    @Bind(R.id.question_toolbar)
    protected Toolbar toolbar;

    @Bind(R.id.topic_refresh_layout)
    protected SwipeRefreshLayout refreshLayout;

    @Bind(R.id.topic_recycler_view)
    protected RecyclerView recyclerView;

    @Bind(R.id.topic_layout_no_data)
    protected ViewGroup layoutNoData;

    @Bind(R.id.search_key)
    protected EditText search_key;

    @Bind(R.id.search_btn)
    protected Button search_btn;

    @Bind(R.id.clear_input)
    protected ImageView clear_input;

    @Bind(R.id.answer_layout)
    protected RelativeLayout publish_layout;

    private List<Search> searchList = new ArrayList<>();
    private SearchAdapter adapter;

    /**
     * Page size of 10, used by both requests and by the scroll listener.
     */
    private int pre_page = 10;
    /**
     * Last page loaded; 0 until a search succeeds, then 1 and upward.
     */
    private int currentPage = 0;
    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_search);
        ButterKnife.bind(this);
        toolbar.setNavigationOnClickListener(new NavigationFinishClickListener(this));
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter gets searchList itself, so changes made here appear after a notify call.
        adapter = new SearchAdapter(this, searchList);
        recyclerView.setAdapter(adapter);

        RefreshLayoutUtils.initOnCreate(refreshLayout, this);
        // The load-more listener gets the layout manager, this callback and the page size.
        recyclerView.addOnScrollListener(new RecyclerViewLoadMoreListener(linearLayoutManager, this, pre_page));
        initViews();
    }

    private void initViews() {
        // Both views stay hidden until the first search result decides which one to show.
        layoutNoData.setVisibility(View.GONE);
        publish_layout.setVisibility(View.GONE);

        search_key.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }


            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }


            // The clear icon is shown only while the box holds text.
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(search_key.getText())) {
                    clear_input.setVisibility(View.GONE);
                } else {
                    clear_input.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    @OnClick(R.id.search_btn)
    protected void onBtnSearchClick(){
        // An empty box shows a toast and sends no request.
        if (TextUtils.isEmpty(search_key.getText())) {
            SW.getInstance().toast(R.string.empty_keyword);
            clear_input.setVisibility(View.GONE);
        } else {
            // A new non-cancelable dialog for each search, dismissed in either callback.
            final ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage(getString(R.string.searching));
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
            // The keyword is captured at click time, and once this search succeeds later pages reuse
            // it even if the box is edited afterwards.
            final String key = search_key.getText().toString();
            // Focus moves to the button and the keyboard is closed so the results are not covered.
            search_key.clearFocus();
            search_btn.requestFocus();
            clear_input.setVisibility(View.VISIBLE);
            closeInputMethod();
            // A new search always starts again from page 1.
            ApiClient.service.search(key, 1, pre_page, new Callback<Result<List<Search>>>() {

                @Override
                public void success(Result<List<Search>> result, Response response) {
                    keyword = key;
                    // The old results are replaced; null data leaves the list empty, which brings
                    // up the no-data view.
                    searchList.clear();
                    if (result.getData() != null) {
                        searchList.addAll(result.getData());
                    }
                    notifyDataSetChanged();
                    // Set to 1 so the next onLoadMore asks for page 2.
                    currentPage = 1;
                    dialog.dismiss();
                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure the no-data view appears, while keyword, currentPage and any old
                    // results stay as they were.
                    layoutNoData.setVisibility(View.VISIBLE);
                    dialog.dismiss();
                }
            });
        }
    }
    @OnClick(R.id.ask_btn)
    protected void onBtnPublishClick(){
        // A guest gets a prompt whose login button opens the login screen; cancel just closes it.
        if (!SW.isLogin()) {
            new AlertDialog.Builder(this).setMessage(R.string.need_login_tip)
                    .setPositiveButton(R.string.login, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // 1024: request code for the login screen
                            startActivityForResult(new Intent(QuestionSearchActivity.this, LoginActivity.class), 1024);
                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            }).show();
        } else {
            // A logged-in user goes straight to the publish screen.
            Intent intent = new Intent(this,PublishActivity.class);
            startActivity(intent);
        }
    }
    @OnClick(R.id.clear_input)
    protected void onClearInputClick(){
        // Clearing the text also fires the text watcher, which hides the icon as well.
        search_key.setText("");
        clear_input.setVisibility(View.GONE);
    }


    @Override
    public void onLoadMore() {
        // The loading flag stops scroll events from asking for the same page again while it loads.
        if (!adapter.canLoadMore()) {
            return;
        }
        adapter.setLoading(true);
        // Uses the keyword from the last successful search, not the current box text.
        ApiClient.service.search(keyword, currentPage + 1, pre_page, new Callback<Result<List<Search>>>() {
            @Override
            public void success(Result<List<Search>> result, Response response) {
                if (result.getData() != null && result.getData().size() > 0) {
                    searchList.addAll(result.getData());
                    // With 10 results shown and 10 more arriving, items 10 to 19 are reported as
                    // inserted and currentPage goes from 1 to 2.
                    adapter.notifyItemRangeInserted(searchList.size() - result.getData().size(), result.getData().size());
                    currentPage++;
                } else {
                    // An empty page leaves currentPage unchanged and only refreshes the last
                    // adapter position.
                    adapter.notifyItemChanged(adapter.getItemCount() - 1);
                }
                adapter.setLoading(false);
            }

            // On failure the loading flag is reset, so the next scroll asks for the page again.
            @Override
            public void failure(RetrofitError error) {
                adapter.setLoading(false);
                SW.getInstance().toast(R.string.data_load_faild);
            }
        });
    }

    private void notifyDataSetChanged() {
        // A first page shorter than the page size, such as 7 of 10, resets the loading flag; a
        // full page leaves it as it was.
        if (searchList.size() < pre_page) {
            adapter.setLoading(false);
        }
        adapter.notifyDataSetChanged();
        // Exactly one of the no-data view and the publish bar is visible, depending on whether any
        // results exist.
        layoutNoData.setVisibility(searchList.size() == 0 ? View.VISIBLE : View.GONE);
        publish_layout.setVisibility(searchList.size() == 0 ? View.GONE : View.VISIBLE);
    }


    @Override
    public void onRefresh() {
        // Pulling down does not reload; it only stops the spinner.
        refreshLayout.setRefreshing(false);
    }

    private void closeInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // isActive() reports whether any view is tied to the input method. The keyboard is then
        // hidden, whether or not it is showing.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(search_key.getWindowToken(), 0);
        }
    }
}
