package com.velvero.video.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvero.video.helper.CourseHelper;
import com.velvero.video.model.entity.CourseDb;
import com.velvero.video.model.entity.History;
import com.velvero.video.model.entity.LessonDb;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the course, lesson and history tables of CourseHelper's velvero.db. The
 * constructor only keeps the context, so activities may build one in a field initialiser; each
 * call opens the database and closes it again, under one lock shared by all instances, so worker
 * threads and the UI thread may use it at the same time.
 */
public class Database {

    /**
     * Static, so every Database instance and thread shares one lock and never opens the database
     * while another call has it open.
     */
    private static final Object LOCK = new Object();

    private Context context;

    public Database(Context context) {
        this.context = context;
    }

    /**
     * Saves a course; an existing row with the same id is kept as it is.
     */
    public void insertCourseDate(int id, String title, String icon, String price, int lessonCount,
                                 String duration, int finish, String lecturer) {
        // To change the lesson count or the finish flag of an existing course, use updateCourse.
        execute("insert or ignore into course (id, title, icon, price, lesson_count, duration, finish, lecturer)"
                + " values (?, ?, ?, ?, ?, ?, ?, ?)",
                id, title, icon, price, lessonCount, duration, finish, lecturer);
    }

    /**
     * Returns null when the course has no row.
     */
    public CourseDb getCourse(int courseId) {
        // One course per id, so this reads at most one row.
        List<CourseDb> list = rows("select * from course where id = ?", COURSE, courseId);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The courses whose finish flag equals the argument; 1 marks a course with no lesson left to
     * download.
     */
    public List<CourseDb> getAllCourse(int finish) {
        return rows("select * from course where finish = ? order by id", COURSE, finish);
    }

    public void updateCourse(int courseId, int lessonCount, int finish) {
        execute("update course set lesson_count = ?, finish = ? where id = ?", lessonCount, finish, courseId);
    }

    public void deleteCourse(int courseId) {
        execute("delete from course where id = ?", courseId);
    }

    /**
     * Counts the course's lessons not yet downloaded (finish other than 1); 0 means the course is
     * complete.
     */
    public int getCourseFinish(int courseId) {
        // A course with 5 lessons, 3 of them with finish 1, gives 2.
        return count("select count(*) from lesson where course_id = ? and finish <> 1", courseId);
    }

    /**
     * Saves a lesson with finish 0; an existing row with the same id is kept as it is, with its
     * video URL and finish flag.
     */
    public void insertLessonDate(int id, String title, int price, int courseId, int duration,
                                 String videoUrl, String lessonSort) {
        // finish starts at 0; updateLesson sets 1 once the lesson is downloaded.
        execute("insert or ignore into lesson (id, title, price, course_id, duration, video_url, finish, lesson_sort)"
                + " values (?, ?, ?, ?, ?, ?, 0, ?)",
                id, title, price, courseId, duration, videoUrl, lessonSort);
    }

    /**
     * Returns null when the lesson has no row.
     */
    public LessonDb getLesson(int lessonId) {
        List<LessonDb> list = rows("select * from lesson where id = ?", LESSON, lessonId);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The course's first lesson in the order of getLessonByCourseId, or null when it has none.
     */
    public LessonDb getOneLessonByCourseId(int courseId) {
        // The same order as getLessonByCourseId, so this is that list's first element.
        List<LessonDb> list = rows("select * from lesson where course_id = ? order by id limit 1", LESSON, courseId);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The course's lessons in the order of their ids, which is the course's lesson order; empty
     * when there are none.
     */
    public List<LessonDb> getLessonByCourseId(int courseId) {
        return rows("select * from lesson where course_id = ? order by id", LESSON, courseId);
    }

    /**
     * With all true, counts every lesson row of the course; otherwise only the downloaded ones.
     */
    public int getLessonCount(int courseId, boolean all) {
        if (all) {
            return count("select count(*) from lesson where course_id = ?", courseId);
        }
        // Downloaded means finish = 1, the complement of getCourseFinish's count.
        return count("select count(*) from lesson where course_id = ? and finish = 1", courseId);
    }

    public void updateLesson(int lessonId, int finish) {
        execute("update lesson set finish = ? where id = ?", finish, lessonId);
    }

    /**
     * Deletes the lesson with the given id, or, when lessonId is 0, every lesson of courseId.
     */
    public void deleteLesson(int lessonId, int courseId) {
        // A lessonId of 0 means "all lessons of the course", so a lesson whose id is 0 cannot be
        // deleted alone.
        if (lessonId != 0) {
            execute("delete from lesson where id = ?", lessonId);
        } else {
            execute("delete from lesson where course_id = ?", courseId);
        }
    }

    /**
     * Adds the course's history row (one per course, keyed by the course id), stamped with the
     * current time in milliseconds. position is the playback position in milliseconds.
     */
    public void insertHistoryDate(int courseId, String title, int lessonId, int totalLesson,
                                  String chapterSort, String lessonSort, long position, String icon,
                                  String lessonTitle) {
        // A plain insert, unlike the course and lesson inserts. For a course that already has a
        // history row, use updateHistory.
        execute("insert into history (id, title, add_time, lesson_id, total_lesson, chapter_sort, lesson_sort,"
                + " duration, icon, lesson_title) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                courseId, title, System.currentTimeMillis(), lessonId, totalLesson, chapterSort, lessonSort,
                position, icon, lessonTitle);
    }

    /**
     * Moves the course's history row to the given lesson and position and stamps it with the
     * current time.
     */
    public void updateHistory(int courseId, int lessonId, long position, String lessonTitle,
                              String chapterSort, String lessonSort) {
        execute("update history set lesson_id = ?, duration = ?, lesson_title = ?, chapter_sort = ?,"
                + " lesson_sort = ?, add_time = ? where id = ?",
                lessonId, position, lessonTitle, chapterSort, lessonSort, System.currentTimeMillis(), courseId);
    }

    /**
     * Returns null when the course has no history row.
     */
    public History getHistory(int courseId) {
        List<History> list = rows("select * from history where id = ?", HISTORY, courseId);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The most recently watched course, or null when there is no history.
     */
    public History getLastHistory() {
        List<History> list = rows("select * from history order by add_time desc limit 1", HISTORY);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Every history row, newest first.
     */
    public List<History> getAllHistory() {
        return rows("select * from history order by add_time desc", HISTORY);
    }

    private void execute(String sql, Object... args) {
        synchronized (LOCK) {
            // A new helper per call, closed in finally, so no connection stays open between calls.
            CourseHelper helper = new CourseHelper(context);
            try {
                helper.getWritableDatabase().execSQL(sql, args);
            } finally {
                helper.close();
            }
        }
    }

    private int count(String sql, Object... args) {
        // count(*) always returns one row; the empty case only guards against a query with none.
        List<Integer> list = rows(sql, COUNT, args);
        return list.isEmpty() ? 0 : list.get(0);
    }

    /** Reads the row that a cursor stands on. */
    private interface RowReader<T> {
        T read(Cursor cursor);
    }

    private static final RowReader<Integer> COUNT = new RowReader<Integer>() {
        @Override
        public Integer read(Cursor cursor) {
            // Column 0 holds the count(*) value.
            return cursor.getInt(0);
        }
    };

    /**
     * Only id, title, icon and lecturer are read. A CourseDb from here keeps its defaults for
     * price, lesson count, duration and finish.
     */
    private static final RowReader<CourseDb> COURSE = new RowReader<CourseDb>() {
        @Override
        public CourseDb read(Cursor cursor) {
            CourseDb course = new CourseDb();
            course.setId(cursor.getInt(cursor.getColumnIndex("id")));
            course.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            course.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
            course.setLecturer(cursor.getString(cursor.getColumnIndex("lecturer")));
            return course;
        }
    };

    /**
     * Price and duration are not read; those fields keep their LessonDb defaults.
     */
    private static final RowReader<LessonDb> LESSON = new RowReader<LessonDb>() {
        @Override
        public LessonDb read(Cursor cursor) {
            LessonDb lesson = new LessonDb();
            lesson.setId(cursor.getInt(cursor.getColumnIndex("id")));
            lesson.setCourse_id(cursor.getInt(cursor.getColumnIndex("course_id")));
            lesson.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            lesson.setLesson_sort(cursor.getString(cursor.getColumnIndex("lesson_sort")));
            lesson.setVideo_url(cursor.getString(cursor.getColumnIndex("video_url")));
            lesson.setFinish(cursor.getInt(cursor.getColumnIndex("finish")));
            return lesson;
        }
    };

    private static final RowReader<History> HISTORY = new RowReader<History>() {
        @Override
        public History read(Cursor cursor) {
            History history = new History();
            history.setId(cursor.getInt(cursor.getColumnIndex("id")));
            history.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            history.setAdd_time(cursor.getLong(cursor.getColumnIndex("add_time")));
            history.setLesson_id(cursor.getInt(cursor.getColumnIndex("lesson_id")));
            history.setTotal_lesson(cursor.getInt(cursor.getColumnIndex("total_lesson")));
            history.setChapter_sort(cursor.getString(cursor.getColumnIndex("chapter_sort")));
            history.setLesson_sort(cursor.getString(cursor.getColumnIndex("lesson_sort")));
            // The duration column holds the playback position in milliseconds, as
            // insertHistoryDate stored it.
            history.setDuration(cursor.getLong(cursor.getColumnIndex("duration")));
            history.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
            history.setLesson_title(cursor.getString(cursor.getColumnIndex("lesson_title")));
            return history;
        }
    };

    /** Runs the query and reads each row of its result with the reader. */
    private <T> List<T> rows(String sql, RowReader<T> reader, Object... args) {
        List<T> list = new ArrayList<T>();
        synchronized (LOCK) {
            CourseHelper helper = new CourseHelper(context);
            try {
                // The cursor is read to the end and closed before the helper closes, so callers
                // only ever get the copied list.
                Cursor cursor = query(helper, sql, args);
                try {
                    while (cursor.moveToNext()) {
                        list.add(reader.read(cursor));
                    }
                } finally {
                    cursor.close();
                }
            } finally {
                helper.close();
            }
        }
        return list;
    }

    /**
     * rawQuery binds its arguments as text; SQLite compares them with the integer columns by
     * number.
     */
    private static Cursor query(CourseHelper helper, String sql, Object... args) {
        String[] params = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            // Example: courseId 12 is bound as "12", which matches the integer id 12.
            params[i] = String.valueOf(args[i]);
        }
        // The helper is already opened writable by execute or opened afresh here, and read access
        // is all this query needs.
        SQLiteDatabase db = helper.getReadableDatabase();
        return db.rawQuery(sql, params);
    }
}
