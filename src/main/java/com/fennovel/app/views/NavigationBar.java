/*
 * Draws a title bar in code and can wrap an activity's layout so the bar sits above it. The bar
 * starts hidden. Back defaults to the activity's onBackPressed, and the right image stays hidden
 * until asked for.
 */
package com.fennovel.app.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The title bar above each screen: a back button, the title and an optional right image. It shows
 * once the screen sets its title or its back button.
 */
public class NavigationBar extends LinearLayout {

    private final TextView back;
    private final TextView title;
    private final ImageView right;

    public NavigationBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setVisibility(GONE);
        setGravity(Gravity.CENTER_VERTICAL);
        // The background is a fixed blue, rgb(30, 111, 217).
        setBackgroundColor(Color.rgb(0x1e, 0x6f, 0xd9));
        // The padding is 12 dp converted to pixels; at a density of 2.0 this is 24 px on every
        // side.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        back = new TextView(context);
        back.setText("<");
        back.setTextColor(Color.WHITE);
        back.setTextSize(18);
        back.setPadding(0, 0, pad, 0);
        // The cast requires the bar to be created with an Activity context, which attach always
        // provides.
        back.setOnClickListener(v -> ((Activity) getContext()).onBackPressed());
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        right = new ImageView(context);
        right.setVisibility(GONE);
        addView(back);
        // A width of 0 with weight 1 makes the title take all leftover width, which pushes the
        // right image to the far end.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(right);
    }

    /** Puts a navigation bar above the activity's content view and returns it. */
    public static NavigationBar attach(Activity activity) {
        // The activity's layout must already be set, because its first content child is taken as
        // the page; if there is none, only the bar is added.
        ViewGroup content = activity.findViewById(android.R.id.content);
        View page = content.getChildAt(0);
        content.removeView(page);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(VERTICAL);
        NavigationBar bar = new NavigationBar(activity);
        root.addView(bar);
        if (page != null) {
            // Height 0 with weight 1 lets the page fill whatever height the bar leaves.
            root.addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
        content.addView(root);
        return bar;
    }

    public void setNavTitle(String text) {
        title.setText(text);
        setVisibility(VISIBLE);
    }

    public View getNavTitleView() {
        return title;
    }

    public void setShowBackButton(boolean show) {
        // Hiding uses INVISIBLE rather than GONE, so the button keeps its space and the title does
        // not shift left.
        back.setVisibility(show ? VISIBLE : INVISIBLE);
        setVisibility(VISIBLE);
    }

    public void setShowRightImage(boolean show) {
        right.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * This replaces the default onBackPressed handler entirely.
     */
    public void setOnBackClickListener(OnClickListener listener) {
        back.setOnClickListener(listener);
    }
}
