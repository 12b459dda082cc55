/*
 * Tests the feedback screen end to end against StubServer. An empty submit must show the
 * content-empty toast, and a filled submit must show the success toast and clear both fields. A
 * second feedback screen is then opened, and its FeedbackAllFragment list is compared row by row
 * with the server's feedbacks table, including whether each reply block is shown. Rows are built
 * by calling the adapter directly, so rows beyond the visible area are checked too.
 */
package com.velvero.video.info;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velvero.video.AppTestCase;
import com.velvero.video.R;
import com.velvero.video.activity.FeedbackActivity;
import com.velvero.video.activity.TabMainActivity;
import com.velvero.video.fragment.FeedbackAllFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/**
 * Job G4: send feedback, and read all feedback with the replies.
 */
public class FeedbackTest extends AppTestCase {

    @Test
    public void sendAndReadFeedback() {
        Activity feedback = openFeedback();
        click(feedback.findViewById(R.id.submit_btn));
        // Nothing has been typed yet, so this click exercises the empty-content check.
        assertEquals(feedback.getString(R.string.content_empty), ShadowToast.getTextOfLatestToast());

        TextView content = (TextView) feedback.findViewById(R.id.feedback_content);
        TextView contact = (TextView) feedback.findViewById(R.id.feedback_contact);
        content.setText("希望可以调节字幕大小。");
        contact.setText("reader@example.com");
        click(feedback.findViewById(R.id.submit_btn));
        waitForToast("提交成功，感谢您的反馈");
        // Both fields are empty only after the success toast, so the form resets once the message
        // is accepted.
        assertEquals("", content.getText().toString());
        assertEquals("", contact.getText().toString());

        // The other tab lists them all, the new one first; replied ones show the reply.
        RecyclerView list = allFeedback(openFeedback());
        // The list is compared with the table in the table's order, so the table's first entry
        // must be the new message, as the last assert checks.
        List<Map<String, Object>> all = StubServer.table("feedbacks");
        // The item count matches the table only once the server's page has been bound to the
        // adapter.
        waitFor(() -> list.getAdapter().getItemCount() == all.size());
        for (int i = 0; i < all.size(); i++) {
            View row = row(list, i);
            assertEquals(all.get(i).get("message"), text(row, R.id.feedback_message));
            // has_reply is read as a number; 1 means replied, and any other value means the reply
            // layout must be GONE.
            boolean replied = ((Number) all.get(i).get("has_reply")).intValue() == 1;
            assertEquals(replied ? View.VISIBLE : View.GONE, row.findViewById(R.id.feedback_reply_layout).getVisibility());
            if (replied) {
                assertEquals(all.get(i).get("reply"), text(row, R.id.feedback_reply));
            }
        }
        assertEquals("希望可以调节字幕大小。", text(row(list, 0), R.id.feedback_message));
    }

    /** Opens feedback from the user tab. */
    private static Activity openFeedback() {
        Activity tab = Robolectric.buildActivity(TabMainActivity.class,
                new Intent().putExtra("currectItem", "user")).setup().get();
        click(tab.findViewById(R.id.setting_feedback));
        return Robolectric.buildActivity(FeedbackActivity.class, nextStarted(tab)).setup().get();
    }

    private static RecyclerView allFeedback(Activity feedback) {
        // Scans the fragments attached to the screen; the list view can be found only after the
        // fragment's view exists, which setup() has brought about.
        for (Fragment f : ((FragmentActivity) feedback).getSupportFragmentManager().getFragments()) {
            if (f instanceof FeedbackAllFragment) {
                return (RecyclerView) f.getView().findViewById(R.id.feedback_fragment_recycler_view);
            }
        }
        // Fails the test when the screen holds no such fragment.
        throw new AssertionError("no feedback list");
    }

    /** The list's row at position i, as the list builds it when scrolled to. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int i) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creating and binding a holder by hand does not depend on layout, so any adapter position
        // works; the holder is never attached to the list.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
