/*
 * Tests buying a course against StubServer. It covers the order form loaded from a course id, the
 * pay screen with PayTask's answer set per case, and the user's order list with its cache file.
 * logIn drives the real login screen and waits until SW holds the expected uid, so every later
 * request runs as that user. Each screen the app starts is built from the intent its predecessor
 * started, which is fetched through next. The @After hook resets PayTask's answer, so a code set
 * in one test does not carry into another.
 */
package com.velvero.video.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.velvero.video.AppTestCase;
import com.velvero.video.R;
import com.velvero.video.activity.LoginActivity;
import com.velvero.video.activity.NewPlayer;
import com.velvero.video.activity.OrderConfirmActivity;
import com.velvero.video.activity.OrderContinueActivity;
import com.velvero.video.activity.UserOrderActivity;
import com.velvero.video.app.SW;
import com.velvero.video.model.entity.Course;
import com.velvero.video.util.FileUtils;
import com.velvero.video.util.GsonWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Buying: confirming an order, paying it through the billing stand-in, and the user's order list,
 * against the server stand-in.
 */
public class OrdersTest extends AppTestCase {

    @After
    public void unpaid() {
        // A null answer is the unpaid case: with it, the pay button ends in the failure toast, as
        // the first click in the pay test shows.
        PayTask.setAnswer(null);
    }

    /** Logs in on the login screen as its user does, and waits until the profile is loaded. */
    private static void logIn(Intent intent, String name, String password, int uid) {
        Activity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.login_email)).setText(name);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_btn_login).performClick();
        // The uid check matters when switching users, because SW.isLogin alone would already be
        // true for the previous account.
        waitFor(() -> SW.isLogin() && SW.getInstance().getSelf().getUid() == uid);
        // The login screen has opened the user tab; later screens are looked for after it.
        shadowOf(login).clearNextStartedActivities();
    }

    private static void logIn(String name, String password, int uid) {
        // Uses an explicit LoginActivity intent when no screen has supplied one.
        logIn(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class), name, password, uid);
    }

    /** Opens the order form with the course id only, as a waiting order in my orders does. */
    private static OrderConfirmActivity confirm(int courseId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderConfirmActivity.class);
        // No course extra is set, so the form has to obtain the course itself before it can show
        // prices.
        return Robolectric.buildActivity(OrderConfirmActivity.class, intent.putExtra("courseId", courseId)).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits for the next screen the activity starts. */
    private static Intent next(Activity a) {
        // A one-element array lets the lambda keep the intent it found; getNextStartedActivity
        // removes what it returns, so the result is stored rather than read twice.
        Intent[] started = {null};
        waitFor(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null);
        return started[0];
    }

    private static Intent submitOrder(int courseId) {
        OrderConfirmActivity form = confirm(courseId);
        // Submitting waits for the new price text, the sign that the course has loaded into the
        // form.
        waitFor(() -> text(form, R.id.new_price).length() > 0);
        form.findViewById(R.id.submit_button).performClick();
        return next(form);
    }

    @Test
    public void confirmOrderShowsPricesOrOpensABoughtCourse() {
        // The course id only: the form waits for the course before it reads it (initOrder once).
        logIn("王小明", "wang123", 3);
        // User 3 already owns course 3, so the form shows the already-bought toast and starts the
        // player for that course instead.
        OrderConfirmActivity bought = confirm(3);
        waitForToast("你已经购买过该课程");
        Intent player = next(bought);
        assertEquals(new ComponentName(bought, NewPlayer.class), player.getComponent());
        assertEquals(3, player.getIntExtra("courseId", 0));

        logIn("赵小红", "zhao123", 4);
        OrderConfirmActivity form = confirm(3);
        waitFor(() -> text(form, R.id.new_price).length() > 0);
        assertEquals("JavaScript 高级程序设计", text(form, R.id.item_course_title));
        // For this course the discount line is filled and visible; the price drops from 199 to
        // 149, and the total equals the new price.
        assertEquals("限时优惠，立减50元", text(form, R.id.vip_price_off));
        assertEquals(View.VISIBLE, form.findViewById(R.id.vip_price_off).getVisibility());
        assertEquals("原价：￥199", text(form, R.id.old_price));
        assertEquals("现价：￥149", text(form, R.id.new_price));
        assertEquals("￥149", text(form, R.id.total_price));

        form.findViewById(R.id.submit_button).performClick();
        Intent pay = next(form);
        assertEquals(new ComponentName(form, OrderContinueActivity.class), pay.getComponent());
        // The pay screen gets the course from the intent the form built, so its title and price
        // must match the form.
        OrderContinueActivity payScreen = Robolectric.buildActivity(OrderContinueActivity.class, pay).setup().get();
        assertEquals("JavaScript 高级程序设计", text(payScreen, R.id.course_title));
        assertEquals("￥149", text(payScreen, R.id.course_price));

        // A course the server no longer has: its order answer has no data, and its err shows.
        Intent gone = new Intent(RuntimeEnvironment.getApplication(), OrderConfirmActivity.class).putExtra("courseId", 999)
                .putExtra("course", GsonWrapper.gson.fromJson("{\"id\": 999, \"userinfo\": {}}", Course.class));
        // The activity is not kept; only the toast that follows its order request is checked.
        Robolectric.buildActivity(OrderConfirmActivity.class, gone).setup();
        waitForToast("课程不存在");
    }

    @Test
    public void payAnswersUnpaidUnlessTheBillingAnswerIsSet() {
        logIn("赵小红", "zhao123", 4);
        // User 4 orders course 9, and the pay screen is built from the intent that the submitted
        // form started.
        OrderContinueActivity pay = Robolectric.buildActivity(OrderContinueActivity.class, submitOrder(9)).setup().get();
        View button = pay.findViewById(R.id.submit_button);

        button.performClick();
        waitForToast("支付失败");
        // With answer 9000 the same button leads to the success toast; with 8000, below, it leads
        // to the result-pending toast.
        PayTask.setAnswer("9000");
        button.performClick();
        waitForToast("支付成功");
        PayTask.setAnswer("8000");
        button.performClick();
        waitForToast("支付结果确认中");

        // Logged out, the server refuses the sign and its err shows.
        SW.logout();
        button.performClick();
        waitForToast("请先登录");
    }

    @Test
    public void myOrdersShowStatusesAndOpenEachOrder() {
        // A guest opening my orders is sent to login; the intent it started is reused, so logIn
        // runs on the login screen the app chose.
        UserOrderActivity guest = Robolectric.buildActivity(UserOrderActivity.class).setup().get();
        Intent login = next(guest);
        assertEquals(new ComponentName(guest, LoginActivity.class), login.getComponent());
        logIn(login, "王小明", "wang123", 3);

        UserOrderActivity orders = Robolectric.buildActivity(UserOrderActivity.class).setup().get();
        RecyclerView list = (RecyclerView) orders.findViewById(R.id.course_cache_view);
        // Rows exist only after the server's page has been loaded and laid out.
        waitFor(() -> list.getChildCount() > 0);
        List<String> rows = new ArrayList<>();
        View waiting = null;
        View paid = null;
        // Only laid-out children are read, so the three expected orders must all fit on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            String status = ((TextView) row.findViewById(R.id.order_status)).getText().toString();
            rows.add(((TextView) row.findViewById(R.id.course_title)).getText() + " " + status);
            // If several rows share a status, the later row is the one kept.
            waiting = "等待支付".equals(status) ? row : waiting;
            paid = "已支付".equals(status) ? row : paid;
        }
        // containsAll ignores order and extra rows; the collected row text becomes the failure
        // message.
        assertTrue(rows.toString(), rows.containsAll(List.of("iOS 开发实战 等待支付",
                "JavaScript 高级程序设计 已支付", "Java Web 开发 订单关闭")));

        // The page is written to its cache file (Order is Serializable).
        File cache = new File(SW.getInstance().getCacheDir(), "order_1_10");
        // The cache file is read back as a List and must hold as many entries as the adapter
        // shows.
        waitFor(() -> readSize(cache) == list.getAdapter().getItemCount());

        waiting.performClick();
        // The waiting order opens the form with only its course id, as confirm does, and no course
        // object.
        Intent form = shadowOf(orders).getNextStartedActivity();
        assertEquals(new ComponentName(orders, OrderConfirmActivity.class), form.getComponent());
        assertEquals(5, form.getIntExtra("courseId", 0));
        assertEquals(null, form.getSerializableExtra("course"));
        // Idles the main looper between the clicks, so work left by the first click runs before
        // the second.
        idleMainLooper();
        paid.performClick();
        Intent player = shadowOf(orders).getNextStartedActivity();
        assertEquals(new ComponentName(orders, NewPlayer.class), player.getComponent());
        assertEquals(3, player.getIntExtra("courseId", 0));
    }

    private static int readSize(File file) {
        try {
            // Any read failure, such as a file not yet written, gives -1, which never equals an
            // item count, so the wait goes on.
            return ((List<?>) FileUtils.readObject(file)).size();
        } catch (Exception e) {
            return -1;
        }
    }
}
