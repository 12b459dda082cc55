/*
 * Shows a course's order summary and starts its purchase. onCreate reads courseId and an optional
 * Course from the intent; without a Course it fetches one by id first. initOrder then loads the
 * order pricing, and updateOrderViews either opens the player for a course already paid for or
 * fills the price views. A submit tap shows a progress dialog, and saveOrder's data, when present,
 * goes as a Serializable extra to OrderContinueActivity. The course and orderCourse fields are set
 * by these callbacks and read by later steps, so updateOrderViews needs both set first.
 */
package com.velvero.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.velvero.video.R;
import com.velvero.video.app.SW;
import com.velvero.video.listener.NavigationFinishClickListener;
import com.velvero.video.model.api.ApiClient;
import com.velvero.video.model.entity.Course;
import com.velvero.video.model.entity.OrderCourse;
import com.velvero.video.model.entity.OrderInfo;
import com.velvero.video.model.entity.Result;
import com.squareup.picasso.Picasso;

import java.io.Serializable;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OrderConfirmActivity extends AppCompatActivity {

    @Bind(R.id.order_confirm_toolbar)
    protected Toolbar toolbar;

    @Bind(R.id.item_course_icon)
    protected ImageView icon;

    @Bind(R.id.item_course_title)
    protected TextView title;

    @Bind(R.id.item_course_duration)
    protected TextView duration;

    @Bind(R.id.item_course_user)
    protected TextView userName;

    @Bind(R.id.vip_price_off)
    protected Button vipPriceOff;

    @Bind(R.id.old_price)
    protected TextView oldPrice;

    @Bind(R.id.new_price)
    protected TextView newPrice;

    @Bind(R.id.total_text)
    protected TextView totalText;

    @Bind(R.id.total_price)
    protected TextView totalPrice;

    /**
     * Course shown in the header; it comes from the intent or from getCourseDate, and on both
     * paths it is set before initOrder runs.
     */
    private Course course;

    /**
     * Pricing and paid state for courseId; null until initOrder's success callback assigns it.
     */
    private OrderCourse orderCourse;

    private OrderInfo orderInfo;

    /**
     * Progress dialog built anew on each submit tap and closed by whichever submitOrder callback
     * runs.
     */
    MaterialDialog dialog;

    /**
     * Falls back to 0 when the intent has no courseId extra; every request here uses it, even when
     * a full Course came in the intent.
     */
    private int courseId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_layout);

        // Has to follow setContentView, because the binder finds the views in the layout just set.
        ButterKnife.bind(this);

        toolbar.setNavigationOnClickListener(new NavigationFinishClickListener(this));
        totalText.setText("总计：");

        courseId = getIntent().getIntExtra("courseId",0);
        course = (Course) getIntent().getSerializableExtra("course");

        // With a Course in the intent, the course request is skipped and pricing loads at once;
        // otherwise initOrder runs only from getCourseDate's success callback, after course is
        // set.
        if(course==null){
            getCourseDate();
        }else{
            initOrder();
        }
    }

    /**
     * This fetches the course by id when none came in the intent. An errno of -1 or no data means
     * the course was not found, and any other errno is taken as success.
     */
    public void getCourseDate(){
        ApiClient.service.getCourse(courseId, SW.getInstance().getToken(), new Callback<Result<Course>>() {
            @Override
            public void success(Result<Course> courseResult, Response response) {
                // The reply may arrive after the user has left; checking isFinishing avoids a
                // toast and a follow-up request for a closing screen.
                if(!isFinishing()){
                    if(courseResult.getErrno()==-1||courseResult.getData()==null){
                        Toast.makeText(OrderConfirmActivity.this, R.string.course_not_found, Toast.LENGTH_SHORT).show();
                    }else{
                        course = courseResult.getData();
                        initOrder();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isFinishing()) {
                    // A 404 is reported like a not-found result, while network errors, which carry
                    // no response, and any other status get the generic load-failure message.
                    if (error.getResponse() != null && error.getResponse().getStatus() == 404) {
                        Toast.makeText(OrderConfirmActivity.this, R.string.course_not_found, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(OrderConfirmActivity.this, R.string.data_load_faild, Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
    }

    private void initOrder(){
        ApiClient.service.getOrderCourse(courseId, SW.getInstance().getToken(), new Callback<Result<OrderCourse>>() {
            @Override
            public void success(Result<OrderCourse> orderCourseResult, Response response) {
                orderCourse = orderCourseResult.getData();
                // No data is a refusal, like a failed order: its err text is shown.
                if(orderCourse==null){
                    SW.getInstance().toast(orderCourseResult.getErr());
                    return;
                }

                updateOrderViews();
            }

            @Override
            public void failure(RetrofitError error) {
                SW.getInstance().toast("加载失败");
            }
        });
    }

    public void updateOrderViews(){
        // A has_pay of 1 means the course is already bought: the player opens for it and the price
        // views stay unfilled. Any other value, such as 0, goes on to the order display.
        if(orderCourse!=null&&orderCourse.getHas_pay()==1){
            Intent i = new Intent(this, NewPlayer.class);
            // The player extra uses the Course's own id rather than courseId.
            i.putExtra("courseId",course.getId());
            startActivity(i);
            SW.getInstance().toast("你已经购买过该课程");
        }else{

            // Picasso shows ic_no_data while the icon image loads.
            Picasso.with(this).load(course.getIcon()).placeholder(R.drawable.ic_no_data).into(icon);
            title.setText(course.getTitle());
            duration.setText(course.getDuration());
            userName.setText(course.getUserinfo().getUser_name());

            SW.getInstance().getSelf();

            // An empty breaks_info hides the discount badge with GONE, so it takes no layout
            // space; non-empty text becomes the badge label.
            if(orderCourse.getBreaks_info().length()>0){
                vipPriceOff.setText(orderCourse.getBreaks_info());
                vipPriceOff.setVisibility(View.VISIBLE);
            }else{
                vipPriceOff.setVisibility(View.GONE);
            }

            // Prices are shown as the server sends them with a ￥ prefix. For example, price 99 and
            // new_price 79 give 原价：￥99 and 现价：￥79, and the total shows ￥79, since the total is the
            // new price.
            oldPrice.setText("原价：￥"+orderCourse.getPrice());
            newPrice.setText("现价：￥"+orderCourse.getNew_price());
            totalPrice.setText("￥"+orderCourse.getNew_price());
        }
    }

    /**
     * Reached from the binder's debounced listener; the dialog appears before the request so
     * progress shows while saveOrder runs.
     */
    @OnClick(R.id.submit_button)
    protected void onBtnOrderClick(){
        dialog = new MaterialDialog.Builder(this)
                .content(getString(R.string.submiting))
                .progress(true, 0).build();
        dialog.show();

        submitOrder();
    }

    public void submitOrder(){
        // Each tap sends a new saveOrder request for courseId, and the reply's data decides
        // whether the next screen opens.
        ApiClient.service.saveOrder(courseId, SW.getInstance().getToken(), new Callback<Result<OrderInfo>>() {
            @Override
            public void success(Result<OrderInfo> orderInfoResult, Response response) {
                orderInfo = orderInfoResult.getData();
                // No data means the order was refused, so the server's err text is shown and this
                // screen stays for another try.
                if(orderInfo==null){
                    SW.getInstance().toast(orderInfoResult.getErr());
                }else{
                    Intent intent = new Intent(OrderConfirmActivity.this, OrderContinueActivity.class);
                    intent.putExtra("orderInfo", (Serializable) orderInfo);
                    startActivity(intent);
                }
                // Runs after both branches, so the progress dialog closes whatever the reply held.
                dialog.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                SW.getInstance().toast("加载失败");
                dialog.dismiss();
            }
        });
    }
}
