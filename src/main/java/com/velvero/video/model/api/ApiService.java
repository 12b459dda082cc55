/*
 * Declares the HTTP endpoints of the course API for Retrofit, which builds the implementation in
 * ApiClient against its endpoint URL and decodes each JSON reply through Gson into a Result
 * wrapper. Every method returns void and takes a Callback last, so calls run asynchronously and
 * the outcome arrives through that callback. @Path values are placed into the URL and @Query
 * values are appended as query parameters. @FormUrlEncoded methods send their @Field values as a
 * form-encoded POST body. Many methods also carry a token string as a query or form field.
 */
package com.velvero.video.model.api;

import com.velvero.video.model.entity.Answer;
import com.velvero.video.model.entity.Ask;
import com.velvero.video.model.entity.Category;
import com.velvero.video.model.entity.Chapter;
import com.velvero.video.model.entity.Course;
import com.velvero.video.model.entity.Feedback;
import com.velvero.video.model.entity.Launch;
import com.velvero.video.model.entity.Lesson;
import com.velvero.video.model.entity.LoginInfo;
import com.velvero.video.model.entity.Order;
import com.velvero.video.model.entity.OrderCourse;
import com.velvero.video.model.entity.OrderInfo;
import com.velvero.video.model.entity.OrderPay;
import com.velvero.video.model.entity.Publish;
import com.velvero.video.model.entity.Question;
import com.velvero.video.model.entity.Result;
import com.velvero.video.model.entity.Search;
import com.velvero.video.model.entity.Update;
import com.velvero.video.model.entity.Userinfo;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Query parameters typed as boxed Integer may be passed as null, and Retrofit then leaves that
 * parameter out of the URL; primitive int parameters are always sent. Paged lists take page and
 * pre_page. The generic argument of Result names the payload type Gson decodes into. The raw
 * Result used by agreeAnswer, feedback and errorLog leaves the payload untyped.
 */
public interface ApiService {
    // 获取用户信息
    @GET("/account/userinfo/uid-{uid}")
    void getUserinfo(@Path("uid") int uid, Callback<Result<Userinfo>> cb);

    /**
     * Uses the same URL as the int overload above, and Retrofit turns either argument into text
     * for the {uid} segment, so a caller holding the id as a string can pass it directly. Both
     * overloads decode into the same Result<Userinfo>.
     */
    @GET("/account/userinfo/uid-{uid}")
    void getUserinfo(@Path("uid") String uid, Callback<Result<Userinfo>> cb);

    // 登陆
    @FormUrlEncoded
    @POST("/account/login/")
    void login(@Field("u") String username,
               @Field("p") String password,
               @Field("openid") String openid,
               Callback<Result<LoginInfo>> cb);

    // 获取课分类列表
    @GET("/category/list/")
    void getCategorys(@Query("page") Integer page,
                      @Query("pre_page") Integer pre_page,
                      Callback<Result<List<Category>>> cb);

    //获取课程列表
    @GET("/course/list/")
    void getCourses(@Query("page") Integer page,
                    @Query("pre_page") Integer pre_page,
                    @Query("category_id") Integer category_id,
                    @Query("uid") Integer uid,
                    @Query("token") String token,
                    Callback<Result<List<Course>>> cb);

    // 获取某课程详情
    @GET("/course/info/{id}")
    void getCourse(@Path("id") int id,
                   @Query("token") String token,
                   Callback<Result<Course>> cb);

    // 获取课程大纲
    @GET("/course/lesson_list/")
    void getLessonList(@Query("id") Integer id,
                       @Query("token") String token,
                       Callback<Result<List<Chapter>>> cb);

    // 获取课程某节详情
    @GET("/course/lesson_info/")
    void getLessonInfo(@Query("id") Integer id,
                       @Query("course_id") Integer course_id,
                       @Query("token") String token,
                       Callback<Result<Lesson>> cb);

    // 获取问吧
    @GET("/question/list/")
    void getQuestion(@Query("type") String type,
                     @Query("page") Integer page,
                     @Query("pre_page") Integer pre_page,
                     @Query("token") String token,
                     Callback<Result<List<Question>>> cb);

    // 创建问题或回答
    @FormUrlEncoded
    @POST("/question/publish/")
    void publishQuestion(@Field("question_content") String question_content,
                         @Field("question_detail") String question_detail,
                         @Field("token") String token,
                         Callback<Result<Publish>> cb);
    // 创建问题或回答
    @FormUrlEncoded
    @POST("/question/save_answer/")
    void replyQuestion(@Field("question_id") int question_id,
                         @Field("answer_content") String answer_content,
                         @Field("token") String token,
                         Callback<Result<Answer>> cb);

    // 获取问题详情
    @GET("/question/info/")
    void getQuestionInfo(@Query("id") int id,
                         @Query("token") String token,
                         Callback<Result<Question>> cb);

    // 获取回答列表
    @GET("/question/answer_list/")
    void getAnswerList(@Query("question_id") int question_id,
                       @Query("page") Integer page,
                       @Query("pre_page") Integer pre_page,
                       @Query("token") String token,
                       Callback<Result<List<Answer>>> cb);

    // 赞(点赞)或取消赞(点赞)
    @FormUrlEncoded
    @POST("/question/agree_answer/")
    void agreeAnswer(@Field("answer_id") int answer_id,
                     @Field("agree_status") int agree_status,
                     @Field("token") String token,
                     Callback<Result> cb);

    // 获取提问列表
    @GET("/course/ask_list/")
    void getAskList(@Query("id") Integer id,
                    @Query("page") Integer page,
                    @Query("pre_page") Integer pre_page,
                    Callback<Result<List<Ask>>> cb);

    // 搜索
    @GET("/question/search/")
    void search(@Query("q") String q,
                @Query("page") Integer page,
                @Query("pre_page") Integer pre_page,
                Callback<Result<List<Search>>> cb);

    // 反馈意见列表
    @GET("/feedback/list/")
    void getFeedbacks(@Query("page") Integer page,
                      @Query("pre_page") Integer pre_page,
                      Callback<Result<List<Feedback>>> cb);

    // 获取开屏配置
    @GET("/system/launch/")
    void checkLaunch(Callback<Result<Launch>> cb);

    // 获取是否有新版本
    @GET("/system/update/")
    void checkUpdate(@Query("version") String version,
                     @Query("app_id") Integer app_id,
                     @Query("device_id") String device_id,
                     Callback<Result<Update>> cb);

    /**
     * Sends a feedback message as form fields in one POST, together with the contact text, user
     * id, app id, version string and OS details. The reply is a raw Result with no typed payload.
     * uid and app_id are primitive ints, so a value is always sent and the caller has to supply
     * one.
     */
    @FormUrlEncoded
    @POST("/system/feedback/")
    void feedback(@Field("message") String message,
                  @Field("contact") String contact,
                  @Field("uid") int uid,
                  @Field("app_id") int app_id,
                  @Field("version_code") String versionCode,
                  @Field("os_info") String os_info,
                  Callback<Result> cb);

    // 错误上报
    @FormUrlEncoded
    @POST("/system/error_log/")
    void errorLog(@Field("factory") String factory,
                  @Field("model") String model,
                  @Field("mobile_version") String mobile_version,
                  @Field("add_time") String add_time,
                  @Field("error_name") String error_name,
                  @Field("error_message") String error_message,
                  @Field("error_string") String error_string,
                  @Field("app_version") String app_version,
                  @Field("app_type") String app_type,
                  Callback<Result> cb);

    // 通过QQ登陆
    @FormUrlEncoded
    @POST("/account/qq_login/")
    void qqLogin(@Field("nickname") String nickname,
                 @Field("openid") String openid,
                 @Field("gender") String gender,
                 @Field("figureurl") String figureurl,
                 @Field("access_token") String access_token,
                 @Field("expires_time") String expires_time,
                 @Field("token") String token,
                 Callback<Result<LoginInfo>> cb);
    // QQ注册
    @FormUrlEncoded
    @POST("/account/auto_register/")
    void qqAutoRegister(@Field("openid") String openid,
                        Callback<Result<LoginInfo>> cb);

    // 保存订单
    @FormUrlEncoded
    @POST("/course/save_order/")
    void saveOrder(
            @Field("course_id") int course_id,
            @Field("token") String token,
            Callback<Result<OrderInfo>> cb
    );
    // 获取订单
    @GET("/course/order_course/")
    void getOrderCourse(@Query("id") Integer id,
                     @Query("token") String token,
                     Callback<Result<OrderCourse>> cb);

    // 获取订单列表
    @GET("/course/order_list/")
    void getOrderList(@Query("page") int page,
                      @Query("pre_page") int pre_page,
                      @Query("token") String token,
                      Callback<Result<List<Order>>> cb);

    /**
     * order_id is a long, matching Order.getOrder_id, so ids read from getOrderList results pass
     * without narrowing. saveOrder, by contrast, takes an int course id and returns an OrderInfo.
     * pay_way is sent as a plain int field alongside the token, and the reply decodes into
     * Result<OrderPay>.
     */
    @FormUrlEncoded
    @POST("/course/pay/")
    void orderPay(@Field("order_id") long order_id,
                      @Field("pay_way") int pay_way,
                      @Field("token") String token,
                      Callback<Result<OrderPay>> cb);
}
