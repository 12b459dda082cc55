/*
 * Holds shared string keys for id, lesson id, file info, finished state and lesson values.
 */
package com.velvero.video.util;

public class Const {

    public static final String ID_KEY = "id";
    public static final String LESSON_ID_KEY = "lessonId";
    public static final String FILE_INFO_KEY = "fileInfo";
    public static final String FINISHED_KEY = "finished";
    public static final String LESSON_KEY = "lesson";
}
