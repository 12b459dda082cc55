/*
 * Contract for storing per-thread download progress as ThreadInfo records, addressed by file URL
 * and thread id: insert, delete by URL, update finished length, list and check existence.
 */
package com.velvero.video.data;

import com.velvero.video.model.entity.ThreadInfo;

import java.util.List;

public interface IThreadDAO {
    /**
     * 插入线程数据
     */
    void insertThread(ThreadInfo threadInfo);

    /**
     * 删除线程数据
     */
    void deleteThread(String url);

    /**
     * 更新线程数据
     *
     * @param finished 已完成长度
     */
    void updateThread(String url, int threadId, int finished);

    /**
     * 查询文件的线程信息
     */
    List<ThreadInfo> getThreads(String url);

    /**
     * 查询线程信息是否存在
     */
    boolean isExists(String url, int thread_id);
}
