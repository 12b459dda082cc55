/*
 * Binds a category list to a RecyclerView and reports one extra last position, a footer, once the
 * list holds at least pre_page items. onCreateViewHolder picks a holder by view type, and
 * onBindViewHolder forwards to that holder's update. update shows a category name, or picks a
 * footer icon by the shared loading flag. Neither setLoading nor any list change calls a notify
 * method, so the caller must notify after changing either.
 */
package com.velvero.video.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvero.video.R;
import com.velvero.video.activity.CourseListActivity;
import com.velvero.video.model.entity.Category;

import java.util.List;

/**
 * Paged category list: once a page is full, one extra footer row shows loading or finished state.
 * A row opens the courses of its category.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_LOAD_MORE = 1;
    /**
     * The threshold for the footer: 9 categories show no footer, while 10 give 11 positions.
     */
    private int pre_page = 10;
    private Context context;
    private LayoutInflater inflater;
    /**
     * This is the caller's list, held by reference. Items the caller adds appear after the caller
     * notifies.
     */
    private List<Category> categoryList;
    private boolean loading = false;

    public CategoryAdapter(Context context, @NonNull List<Category> categoryList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.categoryList = categoryList;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * With 10 items and loading false, this gives true; during loading it gives false. A caller
     * that checks it won't start a second request for the same page.
     */
    public boolean canLoadMore() {
        return categoryList.size() >= pre_page && !loading;
    }

    @Override
    public int getItemCount() {
        // With 12 categories, this counts 13 positions, and position 12 is the footer.
        return categoryList.size() >= pre_page ? categoryList.size() + 1 : categoryList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The size check keeps a short list from treating its last real item as a footer.
        if (categoryList.size() >= pre_page && position == getItemCount() - 1) {
            return TYPE_LOAD_MORE;
        } else {
            return TYPE_NORMAL;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        switch (viewType) {
            case TYPE_LOAD_MORE:
                // The view is inflated against the parent for its layout params but not attached,
                // because RecyclerView attaches it itself.
                holder = new LoadMoreViewHolder(inflater.inflate(R.layout.activity_item_load_more, parent, false));
                break;
            default:
                holder = new NormalViewHolder(inflater.inflate(R.layout.category_item, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each holder subclass overrides update, so this call dispatches to the category row or
        // the footer.
        holder.update(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        protected ViewHolder(View itemView) {
            super(itemView);
        }

        protected void update(int position) {

        }
    }

    public class NormalViewHolder extends ViewHolder implements View.OnClickListener {
        /**
         * Set on every bind, so a recycled row's click opens the category it currently shows.
         */
        private Category category;
        protected TextView name;

        protected NormalViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.category_item_name);
            // The listener is set once when the row is made and stays through every later bind.
            itemView.setOnClickListener(this);
        }

        @Override
        protected void update(int position) {
            category = categoryList.get(position);
            name.setText(category.getName());
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, CourseListActivity.class);
            // The course list receives the id and the name under these two keys.
            intent.putExtra("categoryId", category.getId());
            intent.putExtra("categoryName", category.getName());
            context.startActivity(intent);
        }
    }

    public class LoadMoreViewHolder extends ViewHolder {
        protected View iconLoading;
        protected View iconFinish;

        protected LoadMoreViewHolder(View itemView) {
            super(itemView);
            iconLoading = itemView.findViewById(R.id.item_load_more_icon_loading);
            iconFinish = itemView.findViewById(R.id.item_load_more_icon_finish);
        }

        @Override
        protected void update(int position) {
            // Exactly one of the two icons is visible. A change to loading shows only after this
            // footer is bound again.
            iconLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
            iconFinish.setVisibility(loading ? View.GONE : View.VISIBLE);
        }
    }
}
