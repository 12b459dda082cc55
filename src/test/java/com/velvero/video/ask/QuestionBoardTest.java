/*
 * Runs the question-and-answer screens against StubServer and takes most expected values from its
 * tables rather than fixed text. expected rebuilds a list type's order by filtering and sorting
 * the questions table. answers counts a question's rows in the answers table, and id maps a title
 * back to its question_id. Screens are reached as a user reaches them: board taps the ask tab, and
 * open builds QuestionActivity and waits for its answers. row scrolls a position into view so that
 * its holder exists. Logins go through LoginActivity and are awaited with SW.isLogin.
 * questionsDown removes the questions data for one step and restores it even if that step throws.
 */
package com.velvero.video.ask;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velvero.video.AppTestCase;
import com.velvero.video.R;
import com.velvero.video.activity.LoginActivity;
import com.velvero.video.activity.PreviewImage;
import com.velvero.video.activity.PublishActivity;
import com.velvero.video.activity.QuestionActivity;
import com.velvero.video.activity.QuestionSearchActivity;
import com.velvero.video.activity.TabMainActivity;
import com.velvero.video.app.SW;
import com.velvero.video.fragment.AskFragment;
import com.velvero.video.fragment.AskListFragment;
import com.velvero.video.model.entity.ImageInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Q&A jobs as their users start them: the ask tab's four lists, search, asking, reading a
 * question, answering, liking, the attachment preview and sharing.
 */
public class QuestionBoardTest extends AppTestCase {

    @Test
    public void boardListsFourTypesPageByPageAndOpensAQuestion() {
        AskFragment ask = board();
        String[] types = {"newest", "recommend", "hot", "unresponsive"};
        RecyclerView newest = null;
        // The tabs run from the last one back to the first. The loop therefore ends on newest,
        // whose list the rest of the test pages and taps.
        for (int i = 3; i >= 0; i--) {
            ((TabLayout) ask.getView().findViewById(R.id.course_tab_layout)).getTabAt(i).select();
            RecyclerView list = newest = list(ask, i);
            List<String> expected = expected(types[i]);
            // A first page holds at most 10 rows, and only a full page adds one more row. With 14
            // newest questions the list waits for 10 + 1 = 11 rows; with 4 unanswered ones it
            // waits for 4.
            int shown = Math.min(expected.size(), 10);
            waitFor(() -> list.getAdapter().getItemCount() == shown + (shown == 10 ? 1 : 0));
            assertEquals(expected.get(0), title(list, 0));
        }
        // Scrolling past the end loads the next page. The wait expects every question in the table
        // plus the same extra row.
        newest.scrollBy(0, 10000);
        RecyclerView all = newest;
        waitFor(() -> all.getAdapter().getItemCount() == expected("newest").size() + 1);

        click(row(newest, 0));
        Intent opened = shadowOf(ask.getActivity()).getNextStartedActivity();
        assertEquals(QuestionActivity.class.getName(), opened.getComponent().getClassName());
        // The tapped first row must open the question with that title's id from the table.
        assertEquals(id(expected("newest").get(0)), opened.getIntExtra("questionId", 0));
    }

    @Test
    public void searchAsksForAKeywordPagesMatchesAndShowsNoData() {
        AskFragment ask = board();
        // navigation returns the toolbar's first ImageButton child, which opens search here.
        click(navigation((Toolbar) ask.getView().findViewById(R.id.course_detail_toolbar)));
        QuestionSearchActivity search = Robolectric.buildActivity(QuestionSearchActivity.class,
                shadowOf(ask.getActivity()).getNextStartedActivity()).setup().get();
        // An empty keyword is refused before any request is made, so the toast can be read at
        // once.
        click(search.findViewById(R.id.search_btn));
        assertEquals(search.getString(R.string.empty_keyword), ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.search_key)).setText("？");
        click(search.findViewById(R.id.search_btn));
        RecyclerView list = (RecyclerView) search.findViewById(R.id.topic_recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        list.scrollBy(0, 10000);
        waitFor(() -> list.getAdapter().getItemCount() == StubServer.table("questions").size() + 1);
        click(row(list, 0));
        // The id is taken from the title the row shows, so the check holds whatever order the
        // search returns.
        assertEquals(id(text(row(list, 0), R.id.name)),
                shadowOf(search).getNextStartedActivity().getIntExtra("questionId", 0));

        ((EditText) search.findViewById(R.id.search_key)).setText("没有这样的问题");
        click(search.findViewById(R.id.search_btn));
        // No match shows the no-data layout and leaves the adapter empty.
        waitFor(() -> search.findViewById(R.id.topic_layout_no_data).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void askingNeedsLoginAndContentThenOpensTheQuestionAndTheBoardListsIt() {
        AskFragment ask = board();
        Toolbar toolbar = (Toolbar) ask.getView().findViewById(R.id.course_detail_toolbar);
        // While logged out, the publish action raises the need-login dialog. confirmLogin answers
        // it.
        toolbar.getMenu().performIdentifierAction(R.id.action_publish, 0);
        confirmLogin(ask.getActivity(), "张明", "zhang123");

        // Once logged in, the same action opens PublishActivity.
        toolbar.getMenu().performIdentifierAction(R.id.action_publish, 0);
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class,
                shadowOf(ask.getActivity()).getNextStartedActivity()).setup().get();
        Toolbar bar = (Toolbar) publish.findViewById(R.id.publish_toolbar);
        bar.getMenu().performIdentifierAction(R.id.action_send, 0);
        // Empty content is refused on the device with a toast.
        assertEquals(publish.getString(R.string.content_empty), ShadowToast.getTextOfLatestToast());
        String title = "RecyclerView 怎么分页加载？";
        ((EditText) publish.findViewById(R.id.question_content)).setText(title);
        bar.getMenu().performIdentifierAction(R.id.action_send, 0);
        waitForToast(publish.getString(R.string.submit_success));
        // The server has stored the new question by now. id finds its question_id by title, and
        // the screen opened afterwards must carry that id.
        assertEquals(id(title), shadowOf(publish).getNextStartedActivity().getIntExtra("questionId", 0));

        RecyclerView newest = list(ask, 0);
        // The board is refreshed by calling the fragment's listener directly. The newest question
        // must then top the list.
        listFragment(ask, 0).onRefresh();
        waitFor(() -> title.equals(title(newest, 0)));
    }

    @Test
    public void questionShowsHeaderMarkdownTopicsAttachmentsAndAnswersOrNotFound() {
        RecyclerView list = list(open(1));
        // Position 0 is the question header; the answers follow it, which is why the row count is
        // answers plus one.
        View header = list.findViewHolderForAdapterPosition(0).itemView;
        Map<String, Object> q = StubServer.table("questions").get(0);
        assertEquals(q.get("question_content"), text(header, R.id.topic_item_header_tv_title));
        assertEquals(q.get("view_count") + "次浏览", text(header, R.id.topic_item_header_tv_visit_count));
        assertEquals("王小明", text(header, R.id.topic_item_header_tv_login_name));
        WebView body = (WebView) header.findViewById(R.id.topic_item_header_web_content);
        // The question's markdown reaches the WebView as HTML, with bold text as a strong tag.
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("<strong>闭包</strong>"));
        // Question 1's data carries two topics and two attachments.
        assertEquals(2, ((ViewGroup) header.findViewById(R.id.topics)).getChildCount());
        assertEquals(2, ((ViewGroup) header.findViewById(R.id.attachs)).getChildCount());
        assertEquals(answers(1) + 1, list.getAdapter().getItemCount());

        // No question has id 999, so the screen ends in the not-found toast.
        Robolectric.buildActivity(QuestionActivity.class, question(999)).setup();
        waitForToast(RuntimeEnvironment.getApplication().getString(R.string.topic_not_found));
    }

    @Test
    public void answeringNeedsLoginAndContentTakesAMentionAndAppendsTheAnswer() {
        QuestionActivity screen = open(2);
        click(screen.findViewById(R.id.answer_btn));
        confirmLogin(screen, "李华", "lihua123");
        click(screen.findViewById(R.id.answer_btn));
        // After login the answer button opens the edit box instead of the dialog.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.edit_box).getVisibility());
        click(screen.findViewById(R.id.send_btn));
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        RecyclerView list = list(screen);
        int rows = list.getAdapter().getItemCount();
        // The mention button on the first answer puts a mention, with a space on both sides, into
        // the box.
        click(row(list, 1).findViewById(R.id.topic_item_reply_btn_at));
        EditText box = (EditText) screen.findViewById(R.id.answer_content);
        assertEquals(" @1 ", box.getText().toString());
        box.append("主线程之外不能直接改界面");
        click(screen.findViewById(R.id.send_btn));
        waitForToast("发送成功");
        assertEquals(rows + 1, list.getAdapter().getItemCount());
        List<Map<String, Object>> answers = StubServer.table("answers");
        // The stored answer keeps the mention prefix exactly as the box held it.
        assertEquals(" @1 主线程之外不能直接改界面", answers.get(answers.size() - 1).get("answer_content"));
    }

    @Test
    public void failedRequestsKeepTheTypedAnswerAndLetSearchLoadThePageAgain() {
        // Logging in first means the answer button opens the edit box directly.
        login(Robolectric.buildActivity(LoginActivity.class).setup().get(), "李华", "lihua123");
        QuestionActivity screen = open(2);
        click(screen.findViewById(R.id.answer_btn));
        EditText box = (EditText) screen.findViewById(R.id.answer_content);
        box.setText("主线程之外不能直接改界面");
        // While the questions are down the send fails. The typed answer must survive the failure.
        questionsDown(() -> {
            click(screen.findViewById(R.id.send_btn));
            waitForToast(screen.getString(R.string.network_faild));
        });
        assertEquals("主线程之外不能直接改界面", box.getText().toString());

        QuestionSearchActivity search = Robolectric.buildActivity(QuestionSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.search_key)).setText("？");
        click(search.findViewById(R.id.search_btn));
        RecyclerView list = (RecyclerView) search.findViewById(R.id.topic_recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        // Loading the second page fails while the questions are down, which leaves the list at its
        // first page.
        questionsDown(() -> {
            list.scrollBy(0, 10000);
            waitForToast(search.getString(R.string.data_load_faild));
        });
        // Scrolled at the end twice while the page loads: it is asked for and added once.
        for (int i = 0; i < 2; i++) {
            list.scrollBy(0, -10);
            list.scrollBy(0, 10);
        }
        // The wait accepts at least the full count, and the extra 500 ms lets any second copy of
        // the page arrive. The exact count afterwards therefore shows the page was added once.
        int all = StubServer.table("questions").size() + 1;
        waitFor(() -> list.getAdapter().getItemCount() >= all);
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(all, list.getAdapter().getItemCount());
    }

    /** Runs step while the server drops every request that reads the questions, then restores them. */
    private static void questionsDown(Runnable step) {
        // put returns the earlier value, and the finally block puts that value back even when the
        // step fails.
        Object questions = StubServer.data().put("questions", null);
        try {
            step.run();
        } finally {
            StubServer.data().put("questions", questions);
        }
    }

    @Test
    public void likingRefusesOnesOwnAnswerAndCountsAnothers() {
        QuestionActivity screen = open(1);
        login(Robolectric.buildActivity(LoginActivity.class).setup().get(), "张明", "zhang123");
        RecyclerView list = list(screen);
        // The test expects question 1's first answer to be by the logged-in user, so liking it is
        // refused with a toast.
        click(row(list, 1).findViewById(R.id.topic_item_reply_btn_ups));
        assertEquals("不能帮自己点赞", ShadowToast.getTextOfLatestToast());

        TextView ups = (TextView) row(list, 2).findViewById(R.id.topic_item_reply_btn_ups);
        // The expected count is the shown count plus one, read before the tap.
        String count = String.valueOf(Integer.parseInt(ups.getText().toString()) + 1);
        click(ups);
        waitFor(() -> count.equals(ups.getText().toString()));
        // The left compound drawable switches to the liked icon.
        assertEquals(R.drawable.main_nav_ic_good_theme_24dp, shadowOf(ups.getCompoundDrawables()[0]).getCreatedFromResId());
    }

    @Test
    public void tappingTheSecondAttachmentPreviewsItsOwnImage() {
        QuestionActivity screen = open(1);
        ViewGroup attachs = (ViewGroup) list(screen).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.attachs);
        click(attachs.getChildAt(1).findViewById(R.id.attach_thumb));
        PreviewImage preview = Robolectric.buildActivity(PreviewImage.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        ViewPager pager = (ViewPager) preview.findViewById(R.id.preview_image_pager);
        // The preview gets both of the question's images and opens at the tapped one, index 1.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        // The second answer's attachment opens the preview too.
        ViewGroup answerAttachs = (ViewGroup) row(list(screen), 2).findViewById(R.id.attachs);
        click(answerAttachs.getChildAt(0).findViewById(R.id.attach_thumb));
        Intent answer = shadowOf(screen).getNextStartedActivity();
        assertEquals(PreviewImage.class.getName(), answer.getComponent().getClassName());
        // The image list travels as the serializable "data" extra. The first entry's URL must be
        // the answer's own image.
        assertTrue(((List<ImageInfo>) answer.getSerializableExtra("data")).get(0).url.endsWith("/img/a2.png"));
    }

    @Test
    public void sharingHandsTitleTextAndLinkToTheShareSheet() {
        QuestionActivity screen = open(1);
        ((Toolbar) screen.findViewById(R.id.question_toolbar)).getMenu().performIdentifierAction(R.id.action_share, 0);
        // The started intent is a chooser wrapping the send intent in EXTRA_INTENT, so the send
        // intent is read from there.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(screen.getString(R.string.share), send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text is the question's content, a newline, then the question's web link,
        // which ends with its id.
        assertEquals(StubServer.table("questions").get(0).get("question_content") + "\nhttp://ask.qasite.example/m/question/1",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Answers the need-login dialog with login and signs in on the screen it opens. */
    private static void confirmLogin(Activity from, String name, String password) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's message view is found through android.R.id.message in its window.
        assertEquals(from.getString(R.string.need_login_tip), text(dialog.getWindow().getDecorView(), android.R.id.message));
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        login(Robolectric.buildActivity(LoginActivity.class, intent).setup().get(), name, password);
    }

    private static void login(LoginActivity login, String name, String password) {
        ((EditText) login.findViewById(R.id.login_email)).setText(name);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        click(login.findViewById(R.id.login_btn_login));
        // Login finishes after the server replies, so SW.isLogin is polled.
        waitFor(SW::isLogin);
    }

    private static Intent question(int id) {
        return new Intent(RuntimeEnvironment.getApplication(), QuestionActivity.class).putExtra("questionId", id);
    }

    /** QuestionActivity as a board row opens it, once its answers are in. */
    private static QuestionActivity open(int id) {
        QuestionActivity screen = Robolectric.buildActivity(QuestionActivity.class, question(id)).setup().get();
        // The screen is ready once the header and every answer of that question are listed.
        waitFor(() -> list(screen).getAdapter().getItemCount() == answers(id) + 1);
        return screen;
    }

    private static RecyclerView list(Activity screen) {
        return (RecyclerView) screen.findViewById(R.id.topic_recycler_view);
    }

    private static View navigation(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        // Null when the toolbar has no ImageButton child.
        return null;
    }

    /** The list's row at this position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // scrollToPosition only asks for layout. Idling the looper runs that layout so the holder
        // is bound; without it the holder can be null.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The tab screen switched to its ask tab by the bottom bar. */
    private static AskFragment board() {
        TabMainActivity tabs = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        click(tabs.findViewById(R.id.tab_ask));
        return (AskFragment) tabs.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private static AskListFragment listFragment(AskFragment ask, int page) {
        ViewPager pager = (ViewPager) ask.getView().findViewById(R.id.course_tab_pager);
        // Gives the pager's pending main-looper work 300 ms before the fragment and its view are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return (AskListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(page);
    }

    private static RecyclerView list(AskFragment ask, int page) {
        return (RecyclerView) listFragment(ask, page).getView().findViewById(R.id.course_detail_fragment_view);
    }

    private static String title(RecyclerView list, int row) {
        return text(row(list, row), R.id.question_content);
    }

    /** The server's question titles of one list type, in the list's order. */
    private static List<String> expected(String type) {
        List<Map<String, Object>> qs = new ArrayList<>();
        for (Map<String, Object> q : StubServer.table("questions")) {
            // recommend keeps only rows whose is_recommend is above 0, and unresponsive keeps only
            // questions without answers. newest and hot keep every row.
            if (!(type.equals("recommend") && num(q, "is_recommend") <= 0) && !(type.equals("unresponsive") && answered(q))) {
                qs.add(q);
            }
        }
        // hot orders by view_count and the others by add_time, both largest first. For example,
        // add_time 200 comes before 100. List.sort is stable, so ties keep table order.
        String key = type.equals("hot") ? "view_count" : "add_time";
        qs.sort((a, b) -> Long.compare(num(b, key), num(a, key)));
        List<String> titles = new ArrayList<>();
        for (Map<String, Object> q : qs) {
            titles.add((String) q.get("question_content"));
        }
        return titles;
    }

    private static boolean answered(Map<String, Object> q) {
        return answers((int) num(q, "question_id")) > 0;
    }

    private static int answers(int questionId) {
        int n = 0;
        for (Map<String, Object> a : StubServer.table("answers")) {
            // Counts the answers rows whose question_id equals the given id.
            n += num(a, "question_id") == questionId ? 1 : 0;
        }
        return n;
    }

    private static int id(String title) {
        for (Map<String, Object> q : StubServer.table("questions")) {
            if (title.equals(q.get("question_content"))) {
                return (int) num(q, "question_id");
            }
        }
        // Returns 0 when no question has that title.
        return 0;
    }

    private static long num(Map<String, Object> row, String key) {
        // Reading the value as a Number lets Integer and Long values both work. A missing key
        // throws NullPointerException.
        return ((Number) row.get(key)).longValue();
    }
}
