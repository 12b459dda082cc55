/*
 * Each click opens the panel at the start edge of the drawer given at construction; the clicked
 * view is ignored.
 */
package com.velvero.video.listener;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * Toolbar navigation that opens the side drawer.
 */
public class NavigationOpenClickListener implements View.OnClickListener {

    private final DrawerLayout drawerLayout;

    public NavigationOpenClickListener(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    @Override
    public void onClick(View v) {
        // GravityCompat.START follows layout direction: left or right.
        drawerLayout.openDrawer(GravityCompat.START);
    }
}
