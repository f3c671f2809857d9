/*
 * Stand-in for the support library's ActionBarDrawerToggle: syncState() gives the toolbar a
 * navigation button that opens the drawer when it is closed and closes it when it is open; its
 * description follows the drawer (the open text while closed, the close text while open).
 */
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
    private final DrawerLayout mDrawer;
    private final Toolbar mToolbar;
    private final int mOpenRes;
    private final int mCloseRes;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
                                 int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        mDrawer = drawerLayout;
        mToolbar = toolbar;
        mOpenRes = openDrawerContentDescRes;
        mCloseRes = closeDrawerContentDescRes;
    }

    public void syncState() {
        mToolbar.setNavigationIcon(android.R.drawable.ic_menu_sort_by_size);
        mToolbar.setNavigationContentDescription(
                mDrawer.isDrawerOpen(GravityCompat.START) ? mCloseRes : mOpenRes);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDrawer.isDrawerOpen(GravityCompat.START)) {
                    mDrawer.closeDrawer(GravityCompat.START);
                } else {
                    mDrawer.openDrawer(GravityCompat.START);
                }
            }
        });
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        mToolbar.setNavigationContentDescription(mCloseRes);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        mToolbar.setNavigationContentDescription(mOpenRes);
    }
}
