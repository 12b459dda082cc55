/*
 * Feeds a RecyclerView with search results and appends a footer row once the list holds at least
 * one page of items. The host calls setLoading and checks canLoadMore to drive paging. When the
 * footer is bound, it reads the same loading flag to show either its loading or its finished
 * indicator. Every row binds through the shared ViewHolder.update(position), so onBindViewHolder
 * needs no branch on type. Tapping a normal row opens the question screen with that result's id.
 */
package com.velvero.video.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velvero.video.R;
import com.velvero.video.activity.QuestionActivity;
import com.velvero.video.model.entity.Search;
import com.velvero.video.util.FormatUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {

    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_LOAD_MORE = 1;

    private Context context;
    private LayoutInflater inflater;
    private List<Search> searchList;
    /**
     * Page-size threshold: with fewer than 10 results the list counts as complete, so there is no
     * footer and no further loading.
     */
    private int pre_page = 10;
    /**
     * Set by the host around a page request. It blocks canLoadMore and picks the footer's
     * indicator, but changing it does not rebind the footer by itself.
     */
    private boolean loading = false;

    public SearchAdapter(Context context, @NonNull List<Search> searchList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.searchList = searchList;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * True only when a full page or more is shown and no request is in flight. For example, 10
     * items with loading false gives true, and 9 items gives false.
     */
    public boolean canLoadMore() {
        return (this.searchList.size() >= pre_page) && !loading;
    }

    @Override
    public int getItemCount() {
        // a full page gets an extra load-more row at the end
        if (searchList.size() >= pre_page)
            return searchList.size() + 1;
        return searchList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The footer takes the last position, which equals searchList.size(). With 10 results,
        // positions 0-9 are normal rows and 10 is the footer.
        if (searchList.size() >= pre_page && position == (getItemCount() - 1))
            return TYPE_LOAD_MORE;
        return TYPE_NORMAL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder;

        // Any type other than TYPE_LOAD_MORE falls through to a normal result row.
        switch (viewType) {
            case TYPE_LOAD_MORE:
                viewHolder = new LoadMoreViewHolder(inflater.inflate(R.layout.activity_item_load_more, parent, false));
                break;
            default:
                viewHolder = new NormalViewHolder(inflater.inflate(R.layout.search_item, parent, false));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SearchAdapter.ViewHolder holder, int position) {
        // Dispatches to the holder's own update, which does nothing in the base class.
        holder.update(position);
    }
    public class ViewHolder extends RecyclerView.ViewHolder {

        protected ViewHolder(View itemView) {
            super(itemView);
        }

        protected void update(int position) {
        }
    }

    public class NormalViewHolder extends ViewHolder {

        @Bind(R.id.name)
        protected TextView name;

        @Bind(R.id.content)
        protected TextView content;

        @Bind(R.id.add_time)
        protected TextView add_time;

        @Bind(R.id.user_name)
        protected TextView user_name;

        @Bind(R.id.answer_count)
        protected TextView answer_count;

        @Bind(R.id.avatar)
        protected ImageView avatar;

        private Search search;

        protected NormalViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void update(int position) {
            // Keeps the bound result so the click handler opens the item this holder currently
            // shows.
            search = searchList.get(position);
            Picasso
                    .with(context)
                    .load(search.getAvatar())
                    .placeholder(R.drawable.ic_no_data)
                    .into(avatar);

            name.setText(search.getName());
            content.setText(search.getContent());
            user_name.setText(search.getUsername());
            // The answer count is shown as a number followed by a fixed text suffix.
            answer_count.setText(String.valueOf(search.getAnswer_count()) + "人回答");
            add_time.setText(FormatUtils.getRecentlyTimeFormatText(search.getAdd_time()));
        }

        @OnClick(R.id.question_item)
        protected void onBtnQuestionClick(){
            Intent intent = new Intent(context, QuestionActivity.class);
            intent.putExtra("questionId", search.getSearch_id());
            context.startActivity(intent);
        }
    }

    public class LoadMoreViewHolder extends ViewHolder {

        @Bind(R.id.item_load_more_icon_loading)
        protected View iconLoading;

        @Bind(R.id.item_load_more_icon_finish)
        protected View iconFinish;

        protected LoadMoreViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void update(int position) {
            // Exactly one of the two indicators is visible: loading shows the first, otherwise the
            // finished one.
            iconLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
            iconFinish.setVisibility(!loading ? View.VISIBLE : View.GONE);
        }
    }
}
