package cn.aigestudio.downloader.interfaces;

import java.io.File;

/**
 * Stand-in for the outside downloader library's listener adapter: every IDListener callback with
 * an empty body, so a subclass overrides only the ones it needs.
 */
public class SimpleDListener implements IDListener {

    @Override
    public void onPrepare() {
    }

    @Override
    public void onStart(String fileName, String realUrl, int fileLength) {
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onStop(int progress) {
    }

    @Override
    public void onFinish(File file) {
    }

    @Override
    public void onError(int status, String error) {
    }
}
