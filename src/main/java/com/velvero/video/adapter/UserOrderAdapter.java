/*
 * Shows a user's orders in a RecyclerView, one row type per order. Binding a row fills the course
 * icon, prices, optional discount text, a status label and course details from the Order. A tap
 * sends a waiting order to the order confirmation screen and any other status to the player, both
 * keyed by course id. setLoading and canLoadMore share the loading flag, but unlike a paged list
 * with a footer, no extra row is ever added.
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
import com.velvero.video.activity.NewPlayer;
import com.velvero.video.activity.OrderConfirmActivity;
import com.velvero.video.model.entity.Order;
import com.squareup.picasso.Picasso;

import java.util.List;

public class UserOrderAdapter extends RecyclerView.Adapter<UserOrderAdapter.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<Order> orderList;
    /**
     * canLoadMore reports true only once at least 10 orders are listed. For example, 10 orders
     * while not loading gives true, and 9 gives false.
     */
    private int pre_page = 10;
    private boolean loading = false;

    public UserOrderAdapter(Context context, @NonNull List<Order> orderList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.orderList = orderList;
    }

    /**
     * The value is only stored. No row is rebound when it changes, since no row here reads it.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean canLoadMore() {
        return (this.orderList.size() >= pre_page) && !loading;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderViewHolder(inflater.inflate(R.layout.activity_order_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.update(position);
    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        protected ViewHolder(View itemView) {
            super(itemView);
        }

        protected void update(int position) {
        }
    }

    public class OrderViewHolder extends ViewHolder {

        @Bind(R.id.course_icon)
        protected ImageView course_icon;

        @Bind(R.id.old_price)
        protected TextView old_price;

        @Bind(R.id.new_price)
        protected TextView new_price;

        @Bind(R.id.breaks_info)
        protected TextView breaks_info;

        @Bind(R.id.order_status)
        protected TextView order_status;

        @Bind(R.id.course_title)
        protected TextView course_title;

        @Bind(R.id.course_user_name)
        protected TextView course_user_name;

        @Bind(R.id.course_price)
        protected TextView course_price;

        private Order order;

        protected OrderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void update(int position) {
            // Stored so the click handler acts on the order most recently bound to this holder.
            order = orderList.get(position);

            Picasso
                    .with(context)
                    .load(order.getCourse_info().getIcon())
                    .placeholder(R.drawable.image_default)
                    .into(course_icon);

            old_price.setText(order.getOld_price());
            new_price.setText(order.getOrder_amount());

            // A null discount hides the line entirely so no empty gap remains. Any non-null value,
            // even empty text, is shown.
            if (order.getBreaks_info() == null) {
                breaks_info.setVisibility(View.GONE);
            } else {
                breaks_info.setVisibility(View.VISIBLE);
                breaks_info.setText(order.getBreaks_info());
            }

            // Maps the status string to a label: ok and wait get their own labels, and any other
            // value gets the closed label. equals is called on the status, so a null status throws
            // here.
            String status ;
            if (order.getOrder_status().equals("ok")) {
                status = "已支付";
            } else if (order.getOrder_status().equals("wait")) {
                status = "等待支付";
            } else {
                status = "订单关闭";
            }
            order_status.setText(status);

            course_title.setText(order.getCourse_info().getTitle());
            course_user_name.setText(order.getSeller_user_name());
            course_price.setText(order.getCourse_info().getPrice());
        }

        @OnClick(R.id.user_order_item)
        protected void onBtnItemClick() {
            // Same status check as in update: only wait goes to confirmation, so ok and every
            // other status open the player.
            if (order.getOrder_status().equals("wait")) {
                Intent intent = new Intent(context, OrderConfirmActivity.class);
                intent.putExtra("courseId", order.getCourse_info().getId());
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, NewPlayer.class);
                intent.putExtra("courseId", order.getCourse_info().getId());
                context.startActivity(intent);
            }

        }
    }
}
