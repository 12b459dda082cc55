/*
 * Maps a tab id to a new instance of that tab's fragment, one of four. Any other id falls to
 * default and returns null, so callers must handle a null result. Each call builds a fresh
 * fragment, and nothing is cached.
 */
package com.velvero.video.fragment;

import android.support.v4.app.Fragment;

import com.velvero.video.R;

public class FragmentFactory {
    public static Fragment getInstanceById(int id) {
        Fragment fragment = null;
        switch (id) {
            case R.id.tab_course:
                fragment = new CourseFragment();
                break;
            case R.id.tab_download:
                fragment = new DownloadFragment();
                break;
            case R.id.tab_ask:
                fragment = new AskFragment();
                break;
            case R.id.tab_user:
                fragment = new UserFragment();
                break;
            default:
                break;
        }
        return fragment;
    }
}
