/*
 * Stand-in for the support library's DrawerLayout: a FrameLayout whose child with
 * layout_gravity start (or left) is the drawer, hidden until opened and then shown above the
 * content. Only the start drawer exists, so the gravity arguments are not looked at.
 */
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

    public interface DrawerListener {
        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);
    }

    private DrawerListener mListener;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View drawer = findDrawer();
        drawer.setVisibility(GONE);
        drawer.setElevation(16 * getResources().getDisplayMetrics().density);
        if (drawer.getBackground() == null) {
            drawer.setBackgroundColor(Color.WHITE);
        }
    }

    public boolean isDrawerOpen(int gravity) {
        return findDrawer().getVisibility() == VISIBLE;
    }

    public void openDrawer(int gravity) {
        View drawer = findDrawer();
        drawer.setVisibility(VISIBLE);
        if (mListener != null) {
            mListener.onDrawerOpened(drawer);
        }
    }

    public void closeDrawer(int gravity) {
        View drawer = findDrawer();
        drawer.setVisibility(GONE);
        if (mListener != null) {
            mListener.onDrawerClosed(drawer);
        }
    }

    public void setDrawerListener(DrawerListener listener) {
        mListener = listener;
    }

    private View findDrawer() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
            if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) {
                return child;
            }
        }
        return null;
    }
}
