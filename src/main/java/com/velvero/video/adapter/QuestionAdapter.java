/*
 * Feeds a RecyclerView with one question followed by its answers. Position 0 is a header row
 * showing the question, and each later position p shows answer p - 1. The header fills its content
 * once, and the isHeaderShow flag, which the setters change, decides when it fills again. Upvote
 * and @ taps on a reply first check login. Upvotes call ApiClient and update the answer in place,
 * while @ taps go to the OnAtClickListener given at construction.
 */
package com.velvero.video.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velvero.video.R;
import com.velvero.video.activity.LoginActivity;
import com.velvero.video.activity.PreviewImage;
import com.velvero.video.app.SW;
import com.velvero.video.listener.WebViewContentClient;
import com.velvero.video.model.api.ApiClient;
import com.velvero.video.model.entity.Answer;
import com.velvero.video.model.entity.Attach;
import com.velvero.video.model.entity.ImageBDInfo;
import com.velvero.video.model.entity.ImageInfo;
import com.velvero.video.model.entity.Question;
import com.velvero.video.model.entity.Result;
import com.velvero.video.model.entity.Topic;
import com.velvero.video.util.FormatUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import us.feras.mdv.MarkdownView;

public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.ViewHolder> {
    /**
     * onCreateViewHolder treats any view type other than TYPE_HEADER as a reply.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_REPLY = 1;
    /**
     * True once the header shows the current question; HeaderViewHolder.update skips the whole
     * fill while it is set.
     */
    private boolean isHeaderShow = false;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Built once in the constructor and shared by the markdown views of every row.
     */
    private WebViewClient webViewClient;
    private OnAtClickListener onAtClickListener;
    private Question question;
    /**
     * Null until a list is set, and getItemCount returns 0 until then, so not even the header is
     * shown.
     */
    private List<Answer> answerList;

    public QuestionAdapter(Context context, @NonNull OnAtClickListener onAtClickListener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.onAtClickListener = onAtClickListener;
        webViewClient = new WebViewContentClient(context);
    }

    /**
     * Sets the flag to true, so the next header bind does not fill in this question and only
     * updates the no-reply view. No setter notifies the RecyclerView; the caller has to.
     */
    public void setQuestion(Question question) {
        this.question = question;
        isHeaderShow = true;
    }

    /**
     * Resetting the flag makes the next header bind refill from this question.
     */
    public void setQuestion(Question question, List<Answer> answerList) {
        this.question = question;
        this.answerList = answerList;
        isHeaderShow = false;
    }

    /**
     * Also resets the flag, so the header content reloads on the next bind even if the question is
     * unchanged.
     */
    public void setAnswerList(List<Answer> answerList) {
        this.answerList = answerList;
        isHeaderShow = false;
    }

    @Override
    public int getItemCount() {
        // Example: three answers give 4 rows, position 0 for the header and 1 to 3 for the
        // answers. A null list gives 0 rows, while an empty list still gives the header.
        return answerList == null ? 0 : answerList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // While question is null, every position is typed as a header.
        return question == null || position == 0 ? TYPE_HEADER : TYPE_REPLY;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        switch (viewType) {
            case TYPE_HEADER:
                holder = new HeaderViewHolder(inflater.inflate(R.layout.activity_question_header, parent, false));
                break;
            default:
                holder = new ReplyViewHolder(inflater.inflate(R.layout.activity_question_reply_item, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Reply positions are shifted down by one to index answerList; e.g. position 3 binds
        // answerList.get(2). The header gets its raw position, which its update ignores.
        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                holder.update(position);
                break;
            default:
                holder.update(position - 1);
        }
    }

    /**
     * Confirm starts LoginActivity from the adapter's context. Cancel has an empty handler, so it
     * only closes the dialog.
     */
    public void showNeedLoginDialog() {
        new AlertDialog.Builder(context)
                .setMessage(R.string.need_login_tip)
                .setPositiveButton(R.string.login, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    /**
     * Position and answer are copied before the request because the holder can be rebound to
     * another row before the callback runs. The new count and status are written to the captured
     * answer either way.
     */
    private void upTopicAsyncTask(final ReplyViewHolder holder) {
        final int position = holder.position;
        final Answer answer = holder.answer;
        ApiClient.service
                .agreeAnswer(holder.answer.getAnswer_id(), 1, SW.getInstance().getToken(), new Callback<Result>() {
                    @Override
                    public void success(Result result, Response response) {
                        // Errno serves as both the count delta and the new status. For example, a
                        // count of 5 with errno 1 becomes 6 and shows the themed icon; any status
                        // > 0 counts as agreed here. The voted answer keeps them for a rebind.
                        answer.setAgree_count(answer.getAgree_count() + result.getErrno());
                        answer.setAgree_status(result.getErrno());
                        // Only update the views if the holder still shows the same answer
                        if (position == holder.position) {
                            // When the holder has moved to another row, the change shows only when
                            // that answer is bound again.
                            holder.btnUps.setText(String.valueOf(holder.answer.getAgree_count()));
                            holder.btnUps.setCompoundDrawablesWithIntrinsicBounds(holder.answer.getAgree_status() > 0 ? R.drawable.main_nav_ic_good_theme_24dp : R.drawable.main_nav_ic_good_grey_24dp, 0, 0, 0);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // On failure no count or status changes; only a short toast is shown.
                        Toast.makeText(context, "网络访问失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Receives the uid of a reply's author when a logged-in user taps its @ button.
     */
    public interface OnAtClickListener {
        public void onAt(int uid);
    }

    /**
     * Common base so onBindViewHolder can call update without knowing the row type; the default
     * update does nothing.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        protected ViewHolder(View itemView) {
            super(itemView);
        }

        protected void update(int position) {
        }
    }

    public class HeaderViewHolder extends ViewHolder {
        @Bind(R.id.topic_item_header_tv_title)
        protected TextView tvTitle;
        @Bind(R.id.topic_item_header_tv_visit_count)
        protected TextView tvVisitCount;
        @Bind(R.id.topic_item_header_img_avatar)
        protected ImageView imgAvatar;
        @Bind(R.id.topic_item_header_tv_login_name)
        protected TextView tvLoginName;
        @Bind(R.id.topic_item_header_tv_create_time)
        protected TextView tvCreateTime;
        @Bind(R.id.topic_item_header_web_content)
        protected MarkdownView webReplyContent;
        @Bind(R.id.topic_item_header_icon_good)
        protected View iconGood;
        @Bind(R.id.topic_item_header_layout_no_reply)
        protected ViewGroup layoutNoReply;
        @Bind(R.id.tag_items)
        protected ViewGroup tag_items;
        @Bind(R.id.topics)
        protected LinearLayout topics;
        @Bind(R.id.attachs)
        protected LinearLayout attachs;
        View view;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            webReplyContent.setWebViewClient(webViewClient);
        }

        /**
         * These are shared by every ImageOnclick of this holder. The whole list is sent to
         * PreviewImage; it is cleared each time the attachments are filled.
         */
        ImageBDInfo bdInfo = new ImageBDInfo();
        ArrayList<ImageInfo> data = new ArrayList<ImageInfo>();

        @Override
        public void update(int position) {
            // Filling happens once. Its last line sets the flag, so rebinds do not reload markdown,
            // images, attachments or topics.
            if (!isHeaderShow) {
                tvTitle.setText(question.getQuestion_content());
                tvVisitCount.setText(question.getView_count() + "次浏览");
                // Picasso loads the avatar asynchronously and shows the default image until it
                // arrives.
                Picasso.with(context).load(question.getUserinfo().getAvatar())
                        .placeholder(R.drawable.image_default)
                        .into(imgAvatar);
                tvLoginName.setText(question.getUserinfo().getUser_name());
                tvCreateTime.setText(context.getString(R.string.post_at_$) + FormatUtils.getRecentlyTimeFormatText(question.getAdd_time()));
                // The recommended icon shows for any is_recommend above 0 and is removed from the
                // layout otherwise.
                iconGood.setVisibility(question.getIs_recommend() > 0 ? View.VISIBLE : View.GONE);
                webReplyContent.loadMarkdown(question.makeSureAndGetFilterContent(), "file:///android_asset/velvero.css");
                if (question.getAttachs() != null) {
                    attachs.setVisibility(View.VISIBLE);
                    // Views and images are cleared before re-adding so a repeated fill does not
                    // duplicate attachment rows.
                    attachs.removeAllViews();
                    data.clear();
                    for (Attach attach : question.getAttachs()) {
                        LinearLayout attachItem = new LinearLayout(context);
                        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.attach_item, attachItem, true);
                        ImageView attach_item = (ImageView) attachItem.findViewById(R.id.attach_thumb);
                        Picasso.with(context).load(attach.getAttachment()).placeholder(R.drawable.image_default).into(attach_item);
                        attachs.addView(attachItem);
                        ImageInfo imageInfo = new ImageInfo();
                        imageInfo.url = attach.getAttachment();
                        // Every preview entry gets a fixed 800 by 480 size, whatever the image's
                        // real size.
                        imageInfo.width = 800;
                        imageInfo.height = 480;
                        data.add(imageInfo);
                        // The index is the entry's slot in data; e.g. the third attachment gets 2.
                        attach_item.setOnClickListener(new HeaderViewHolder.ImageOnclick(data.size() - 1, attach_item));
                    }
                } else {
                    // A null list hides the block, but an empty non-null list shows it with no
                    // items.
                    attachs.setVisibility(View.GONE);
                }
                if (question.getTopics() != null) {
                    tag_items.setVisibility(View.VISIBLE);
                    // Cleared first, like the attachments, so a refill does not duplicate tags.
                    topics.removeAllViews();
                    for (Topic topic : question.getTopics()) {
                        LinearLayout topicItem = new LinearLayout(context);
                        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.topic_item, topicItem, true);
                        TextView tv = (TextView) topicItem.findViewById(R.id.topic_item);
                        tv.setText(topic.getTopic_title());
                        topics.addView(topicItem);
                    }
                } else {
                    tag_items.setVisibility(View.GONE);
                }
                isHeaderShow = true;
            }
            // Runs on every bind, even when the fill is skipped, and uses the question's own
            // answer count rather than the size of answerList.
            layoutNoReply.setVisibility(question.getAnswer_count() > 0 ? View.GONE : View.VISIBLE);
        }

        /**
         * Rounds to the nearest pixel: at density 2.0, 8.3dp gives 16.6 + 0.5 = 17.1, truncated to
         * 17.
         */
        public int dip2px(float dpValue) {
            final float scale = context.getResources().getDisplayMetrics().density;
            return (int) (dpValue * scale + 0.5f);
        }

        /**
         * Opens the preview screen for one attachment; all instances share the holder's data and
         * bdInfo.
         */
        private class ImageOnclick implements View.OnClickListener {
            private int index;
            private ImageView imageView;

            public ImageOnclick(int index, ImageView imageView) {
                this.index = index;
                this.imageView = imageView;
            }

            @Override
            public void onClick(View v) {
                Log.i("click", data.toString());
                // Uses the thumbnail's declared layout size. That is either a pixel value or a
                // negative MATCH_PARENT or WRAP_CONTENT constant, not the measured size.
                bdInfo.x = imageView.getLayoutParams().width;
                bdInfo.y = imageView.getLayoutParams().height;
                bdInfo.width = 2.0f;
                bdInfo.height = 1.0f;
                Intent intent = new Intent(context, PreviewImage.class);
                // The whole list goes along with the clicked index, so the preview receives every
                // attachment of the question.
                intent.putExtra("data", data);
                intent.putExtra("bdinfo", bdInfo);
                intent.putExtra("index", index);
                intent.putExtra("type", 2);
                context.startActivity(intent);
            }
        }
    }

    /**
     * position and answer record what this holder was last bound to; the upvote callback compares
     * position to tell whether the row changed.
     */
    public class ReplyViewHolder extends ViewHolder {
        @Bind(R.id.topic_item_reply_img_avatar)
        protected ImageView imgAvatar;
        @Bind(R.id.topic_item_reply_tv_login_name)
        protected TextView tvLoginName;
        @Bind(R.id.topic_item_reply_tv_index)
        protected TextView tvIndex;
        @Bind(R.id.topic_item_reply_tv_create_time)
        protected TextView tvCreateTime;
        @Bind(R.id.topic_item_reply_btn_ups)
        protected TextView btnUps;
        @Bind(R.id.topic_item_reply_web_content)
        protected MarkdownView webReplyContent;
        @Bind(R.id.topic_item_reply_icon_deep_line)
        protected View iconDeepLine;
        @Bind(R.id.topic_item_reply_icon_shadow_gap)
        protected View iconShadowGap;
        @Bind(R.id.attachs)
        protected ListView attachs;
        /**
         * -1 means the holder has not been bound yet.
         */
        private int position = -1;
        private Answer answer;

        public ReplyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            webReplyContent.setWebViewClient(webViewClient);
        }

        @Override
        public void update(int position) {
            this.position = position;
            // position is already shifted by onBindViewHolder, so it indexes answerList directly.
            answer = answerList.get(position);
            Picasso.with(context).load(answer.getUserinfo().getAvatar())
                    .placeholder(R.drawable.image_default)
                    .into(imgAvatar);
            tvLoginName.setText(answer.getUserinfo().getUser_name());
            // The floor number counts from 1, so index 0 shows 1 followed by the suffix.
            tvIndex.setText((position + 1) + "楼");
            tvCreateTime.setText(FormatUtils.getRecentlyTimeFormatText(answer.getAdd_time()));
            btnUps.setText(String.valueOf(answer.getAgree_count()));
            // Only a status of exactly 1 shows the themed icon here, while the upvote callback
            // uses > 0.
            btnUps.setCompoundDrawablesWithIntrinsicBounds(answer.getAgree_status() == 1 ? R.drawable.main_nav_ic_good_theme_24dp : R.drawable.main_nav_ic_good_grey_24dp, 0, 0, 0);
            // The last answer hides the divider and shows the shadow gap instead; with 3 answers,
            // index 2 is last.
            iconDeepLine.setVisibility(position == answerList.size() - 1 ? View.GONE : View.VISIBLE);
            iconShadowGap.setVisibility(position == answerList.size() - 1 ? View.VISIBLE : View.GONE);
            if (answer.getAttachs() != null) {
                attachs.setAdapter(new AttachsAdapter(context, R.layout.attach_item, answer.getAttachs()));
            } else {
                // A null adapter clears attachments left over from an answer this recycled holder
                // showed before.
                attachs.setAdapter(null);
            }
            webReplyContent.loadMarkdown(answer.makeSureAndGetFilterContent(), "file:///android_asset/velvero.css");
        }

        @OnClick(R.id.topic_item_reply_btn_ups)
        protected void onBtnUpsClick() {
            // Not logged in shows the login dialog, the user's own answer gets a toast, and
            // anything else sends the vote.
            if (!SW.isLogin()) {
                showNeedLoginDialog();
            } else if (answer.getUid() == SW.getInstance().getSelf().getUid()) {
                Toast.makeText(context, "不能帮自己点赞", Toast.LENGTH_SHORT).show();
            } else {
                upTopicAsyncTask(ReplyViewHolder.this);
            }
        }

        @OnClick(R.id.topic_item_reply_btn_at)
        protected void onBtnAtClick() {
            if (!SW.isLogin()) {
                showNeedLoginDialog();
            } else {
                // The uid comes from the answer's userinfo, not from answer.getUid() as in the
                // upvote check.
                onAtClickListener.onAt(answer.getUserinfo().getUid());
            }
        }
    }
}
