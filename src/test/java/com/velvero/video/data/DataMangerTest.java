/*
 * Checks how DataManger keeps CoursesProvider instances under their FILE_NAME key: registering
 * without and with replacement, answering from memory or from the cache file before getData
 * returns, and loading or refreshing from the network later. Answer records whether and with what
 * the listener was called. The getData helper only sees answers given during the call itself,
 * while the network paths are awaited with waitFor. The cache test first lets a network answer
 * fill the cache file, then truncates that file and registers a new provider, so a one-element
 * answer can only have come from the file.
 */
package com.velvero.video.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.velvero.video.AppTestCase;
import com.velvero.video.app.SW;
import com.velvero.video.listener.OnLoadCompleteListener;
import com.velvero.video.model.entity.Course;
import com.velvero.video.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * DataManger's rules as the screens use them, with CoursesProvider on its RestAdapter against the
 * server stand-in.
 */
public class DataMangerTest extends AppTestCase {

    /** Records what a listener got and whether it was called at all. */
    private static class Answer implements OnLoadCompleteListener<List<Course>> {
        /**
         * Set by loadComplete, so a listener that was called with null can be told apart from one
         * never called.
         */
        boolean called;
        List<Course> data;

        @Override
        public void loadComplete(List<Course> object) {
            called = true;
            data = object;
        }
    }

    private final DataManger dm = DataManger.getInstance();

    /**
     * Every provider is built on the manager's own RestAdapter; only the page number changes
     * between tests.
     */
    private CoursesProvider provider(int page) {
        return new CoursesProvider(dm.getRestAdapter(), 0, 0, page, SW.PRE_PAGE);
    }

    /**
     * Returns whatever the listener holds when dm.getData returns, so an answer delivered later on
     * another thread leaves this null.
     */
    private List<Course> getData(String key) {
        Answer answer = new Answer();
        dm.getData(key, answer);
        return answer.data;
    }

    @Test
    public void addKeepsAPresentKeyUnlessReplacing() {
        CoursesProvider first = provider(3);
        CoursesProvider second = provider(3);
        List<Course> firstData = new ArrayList<>();
        List<Course> secondData = new ArrayList<>();
        first.set(firstData);
        second.set(secondData);

        dm.addProvider(first.FILE_NAME, first);
        assertSame(firstData, getData(first.FILE_NAME));
        // Without the replace flag, a second provider under a key already present is ignored, and
        // the first one's list is still answered.
        dm.addProvider(first.FILE_NAME, second);
        assertSame(firstData, getData(first.FILE_NAME));
        // With the flag set to true, the new provider takes the key, so its own list comes back.
        dm.addProvider(first.FILE_NAME, second, true);
        assertSame(secondData, getData(first.FILE_NAME));
    }

    @Test
    public void localCacheAnswersAtOnceAndRefreshGoesToTheNet() throws Exception {
        CoursesProvider provider = provider(1);
        String key = provider.FILE_NAME;
        dm.addProvider(key, provider);
        // Nothing loaded or cached: the net answers, and the answer is written to the cache file.
        Answer net = new Answer();
        dm.getData(key, net);
        waitFor(() -> net.called);
        List<Course> page = net.data;
        // More than one course is needed so that the one-course list written to the cache below is
        // told apart from a network answer.
        assertTrue(page.size() > 1);
        File cache = new File(SW.getInstance().getCacheDir(), key);
        // The file can be written after the listener fires, so its list size is polled until it
        // equals the page; readSize gives -1 while the file is missing or unreadable.
        waitFor(() -> readSize(cache) == page.size());

        // A fresh provider is answered from the cache file before getData returns.
        FileUtils.writeObject(cache, new ArrayList<>(page.subList(0, 1)));
        // The provider that already holds the network list is dropped, so the new one can only get
        // data from the cache file.
        dm.removeProvider(key);
        dm.addProvider(key, provider(1));
        List<Course> local = getData(key);
        assertEquals(1, local.size());
        assertEquals(page.get(0).getId(), local.get(0).getId());

        Answer refreshed = new Answer();
        dm.refresh(key, refreshed);
        // refresh does not answer during the call, even with cached data present.
        assertFalse(refreshed.called);
        waitFor(() -> refreshed.called);
        assertEquals(page.size(), refreshed.data.size());
        // The refreshed full page now also answers getData at once, so it replaced the single
        // cached course.
        assertEquals(page.size(), getData(key).size());
    }

    @Test
    public void unknownKeyDeliversNull() {
        Answer answer = new Answer();
        // Preset to a non-null list so the null check below proves the listener overwrote it.
        answer.data = new ArrayList<>();
        dm.getData("no_such_key", answer);
        assertTrue(answer.called);
        assertNull(answer.data);
    }

    /**
     * Any failure to read or cast gives -1, which keeps the poll going instead of failing the
     * test.
     */
    private static int readSize(File file) {
        try {
            return ((List<?>) FileUtils.readObject(file)).size();
        } catch (Exception e) {
            return -1;
        }
    }
}
