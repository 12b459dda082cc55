/*
 * Checks Database's course, lesson and history rows, and that a download.db upgrade through
 * DbHelper keeps FileInfoDao's rows, all on Robolectric. db() builds a new Database for every
 * call, so each read goes back to the stored rows rather than to anything an earlier instance
 * held. Counts and orderings are checked after each insert, update and delete, which shows how the
 * queries select and sort rows.
 */
package com.velvero.video.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velvero.video.helper.DbHelper;
import com.velvero.video.model.entity.FileInfo;
import com.velvero.video.model.entity.History;
import com.velvero.video.model.entity.LessonDb;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Database as CacheUtils, the download service and the players use it: a new instance per call
 * over the same velvero.db. It needs only a Context, so a plain Application stands in for the app's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseTest {

    /**
     * A new instance per call, so nothing passes between calls except what was written to the
     * database.
     */
    private Database db() {
        return new Database(RuntimeEnvironment.getApplication());
    }

    @Test
    public void courseRowsAreWrittenUpdatedAndDeleted() {
        db().insertCourseDate(3, "Java", "http://icon", "免费", 12, "60:00", 0, "Ann");
        // After this update the course is listed by getAllCourse(1) and not by getAllCourse(0),
        // which the checks below rely on.
        db().updateCourse(3, 2, 1);
        // A second insert of a saved course keeps its row and finish flag.
        db().insertCourseDate(3, "Other", "http://other", "免费", 12, "60:00", 0, "Bob");
        // The title and lecturer come from the first insert, not the second.
        assertEquals("Java", db().getCourse(3).getTitle());
        assertEquals("Ann", db().getAllCourse(1).get(0).getLecturer());
        assertTrue(db().getAllCourse(0).isEmpty());

        db().deleteCourse(3);
        assertNull(db().getCourse(3));
    }

    @Test
    public void lessonRowsCountUnfinishedAndDelete() {
        // Lesson 12 goes in before lesson 11; both belong to course 3, while lesson 21 belongs to
        // course 4 and must not enter course 3's counts.
        db().insertLessonDate(12, "Two", 0, 3, 60, "http://v/12.mp4", "2");
        db().insertLessonDate(11, "One", 0, 3, 60, "http://v/11.m3u8", "1");
        db().insertLessonDate(21, "Else", 0, 4, 60, "http://v/21.mp4", "1");
        // Both of course 3's lessons are unfinished, so the count is 2, and lesson 21 is left out.
        assertEquals(2, db().getCourseFinish(3));
        assertEquals(2, db().getLessonCount(3, true));

        db().updateLesson(11, 1);
        // Finishing lesson 11 leaves only lesson 12 unfinished, so the count drops from 2 to 1.
        assertEquals(1, db().getCourseFinish(3));
        assertEquals(1, db().getLesson(11).getFinish());
        // Lesson 11 is returned even though lesson 12 was inserted first, so this pick does not
        // follow insertion order.
        assertEquals(11, db().getOneLessonByCourseId(3).getId());
        List<LessonDb> lessons = db().getLessonByCourseId(3);
        // Lesson 11 is first in the list and 12 second, matching the pick above.
        assertEquals(12, lessons.get(1).getId());
        assertEquals("http://v/12.mp4", lessons.get(1).getVideo_url());

        // With a lesson id and course 0 a single lesson goes; the call below with id 0 and course
        // 3 removes every remaining lesson of course 3 and leaves course 4's lesson.
        db().deleteLesson(12, 0);
        assertNull(db().getLesson(12));
        db().deleteLesson(0, 3);
        assertEquals(0, db().getLessonCount(3, true));
        assertEquals(1, db().getLessonCount(4, true));
    }

    /** An app update raising download.db's version keeps its file rows and its thread table. */
    @Test
    public void downloadDbUpgradeKeepsItsTables() {
        // A file row written before the upgrade; its finished value of 100 is read back once the
        // upgrade has run.
        FileInfoDao dao = new FileInfoDao(RuntimeEnvironment.getApplication());
        dao.insertFile(new FileInfo(0, 5, "http://v/5.mp4", "5.mp4", 100, 9));
        DbHelper helper = new DbHelper(RuntimeEnvironment.getApplication());
        // onUpgrade is called directly from version 1 to 2 on the open database, the step an app
        // update would trigger.
        helper.onUpgrade(helper.getWritableDatabase(), 1, 2);
        // rawQuery throws if thread_info is missing, so reaching close shows the table survived
        // the upgrade.
        helper.getWritableDatabase().rawQuery("select * from thread_info", null).close();
        helper.close();
        assertEquals(100, dao.getFileInfo("http://v/5.mp4").getFinished());
    }

    @Test
    public void lastHistoryIsTheNewest() throws InterruptedException {
        // With no history rows there is no last one, and the call returns null.
        assertNull(db().getLastHistory());
        db().insertHistoryDate(3, "Java", 11, 12, null, "1", 5000L, "http://icon", "One");
        // The sleeps keep the writes apart in time, since getLastHistory must pick the newest row.
        Thread.sleep(5);
        db().insertHistoryDate(4, "Go", 21, 8, null, "1", 7000L, "http://icon", "Else");
        assertEquals(4, db().getLastHistory().getId());

        Thread.sleep(5);
        // Updating course 3's history makes it the newest again and replaces its lesson and
        // duration with 12 and 9000.
        db().updateHistory(3, 12, 9000L, "Two", null, "2");
        History last = db().getLastHistory();
        assertEquals(3, last.getId());
        assertEquals(12, last.getLesson_id());
        assertEquals(9000L, last.getDuration());
        // Course 4's row, now older than the updated one, is second in getAllHistory.
        assertEquals(4, db().getAllHistory().get(1).getId());
    }
}
