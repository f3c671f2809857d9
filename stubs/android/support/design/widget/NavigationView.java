/*
 * Stand-in for the design library's NavigationView: inflates the menu resource named by the
 * layout attribute app:menu into a framework Menu and shows each item's title as a clickable row
 * (a submenu's title as a plain heading, followed by its items); a tapped row's MenuItem goes to
 * the OnNavigationItemSelectedListener.
 */
package android.support.design.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

public class NavigationView extends ScrollView {

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private OnNavigationItemSelectedListener mListener;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        PopupMenu popup = new PopupMenu(context, this);
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("menu".equals(attrs.getAttributeName(i))) {
                popup.inflate(attrs.getAttributeResourceValue(i, 0));
            }
        }
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addRows(rows, popup.getMenu());
        addView(rows);
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // as wide as the parent allows, at most 280dp, like the library's view
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
            int max = (int) (280 * getResources().getDisplayMetrics().density);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                    Math.min(MeasureSpec.getSize(widthMeasureSpec), max), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void addRows(LinearLayout rows, Menu menu) {
        float dp = getResources().getDisplayMetrics().density;
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            TextView row = new TextView(getContext());
            row.setText(item.getTitle());
            row.setTextSize(14);
            row.setTextColor(Color.BLACK);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinHeight((int) (48 * dp));
            row.setPadding((int) (16 * dp), 0, (int) (16 * dp), 0);
            rows.addView(row, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (item.hasSubMenu()) {
                row.setTextColor(Color.GRAY);
                addRows(rows, item.getSubMenu());
            } else {
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onNavigationItemSelected(item);
                        }
                    }
                });
            }
        }
    }
}
