// Stand-in for the SlidingMenu library: a FrameLayout holding the activity's content (above)
// and a menu (behind). toggle/showMenu/showContent show the menu over the left of the content,
// leaving a strip of the content behindOffset pixels wide visible on the right; a tap on that
// strip closes the menu. No swipe gestures.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;

    public static final int TOUCHMODE_FULLSCREEN = 1;

    private final FrameLayout above;
    private final FrameLayout behind;
    private final View closeStrip;
    private final List<View> ignoredViews = new ArrayList<View>();
    private int mode = LEFT;
    private int touchModeAbove;
    private int behindOffset;

    public SlidingMenu(Context context) {
        super(context);
        above = new FrameLayout(context);
        behind = new FrameLayout(context);
        closeStrip = new View(context);
        closeStrip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showContent();
            }
        });
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(closeStrip, new LayoutParams(0, LayoutParams.MATCH_PARENT));
        behind.setVisibility(GONE);
        closeStrip.setVisibility(GONE);
        layoutBehind();
    }

    /** The activity's content; fills the menu unless the view carries its own layout params. */
    public void setContent(View view) {
        above.removeAllViews();
        above.addView(view);
    }

    public void setMenu(View view) {
        behind.removeAllViews();
        behind.addView(view);
    }

    /** Only LEFT (menu on the left) is laid out. */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /** Kept only: there are no swipe gestures. */
    public void setTouchModeAbove(int touchMode) {
        this.touchModeAbove = touchMode;
    }

    /** Width in pixels of the content left visible beside the open menu. */
    public void setBehindOffset(int offset) {
        this.behindOffset = offset;
        layoutBehind();
    }

    public void addIgnoredView(View v) {
        ignoredViews.add(v);
    }

    public void toggle() {
        if (isMenuShowing()) {
            showContent();
        } else {
            showMenu();
        }
    }

    public void showMenu() {
        behind.setVisibility(VISIBLE);
        closeStrip.setVisibility(VISIBLE);
    }

    public void showContent() {
        behind.setVisibility(GONE);
        closeStrip.setVisibility(GONE);
    }

    public boolean isMenuShowing() {
        return behind.getVisibility() == VISIBLE;
    }

    private void layoutBehind() {
        LayoutParams menu = (LayoutParams) behind.getLayoutParams();
        LayoutParams strip = (LayoutParams) closeStrip.getLayoutParams();
        menu.rightMargin = behindOffset;
        strip.width = behindOffset;
        strip.gravity = Gravity.RIGHT;
        behind.setLayoutParams(menu);
        closeStrip.setLayoutParams(strip);
    }
}
