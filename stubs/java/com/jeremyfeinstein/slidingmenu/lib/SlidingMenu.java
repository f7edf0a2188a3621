/*
 * A small replacement of the SlidingMenu library (com.jeremyfeinstein.slidingmenu), which is not
 * served by any reachable repository. Written from this app's calls only: the menu (the "behind"
 * view) sits at the start edge, as wide as the screen less the behind offset, and while it shows
 * the content (the "above" view) moves aside by the menu's width. No drag or animation.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    /** Touch mode in which the whole content area may open the menu. */
    public static final int TOUCHMODE_FULLSCREEN = 1;

    private final FrameLayout mAbove;
    private final FrameLayout mBehind;
    private final View mShadow;
    private View mMenu;
    private boolean mMenuShowing;
    private int mBehindOffset;
    private float mFadeDegree;
    private int mTouchModeAbove;

    public SlidingMenu(Context context) {
        super(context);
        mAbove = new FrameLayout(context);
        addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mBehind = new FrameLayout(context);
        addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                Gravity.START));
        mShadow = new View(context);
        mShadow.setVisibility(GONE);
        mBehind.addView(mShadow, new LayoutParams(0, LayoutParams.MATCH_PARENT, Gravity.END));
    }

    /** Sets the content (above) view, replacing any earlier one. */
    public void setContent(View view) {
        mAbove.removeAllViews();
        mAbove.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Sets the menu (behind) view, replacing any earlier one; it is shown only while the menu is open. */
    public void setMenu(View view) {
        if (mMenu != null) {
            mBehind.removeView(mMenu);
        }
        mMenu = view;
        // index 0 keeps the shadow drawn over the menu's end edge
        mBehind.addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setMenuShowing(mMenuShowing);
    }

    /** Opens the menu if it is closed, closes it if it is open. */
    public void toggle() {
        setMenuShowing(!mMenuShowing);
    }

    /** Closes the menu, showing the content alone. */
    public void showContent() {
        setMenuShowing(false);
    }

    public void setShadowWidthRes(int resId) {
        mShadow.getLayoutParams().width = getResources().getDimensionPixelSize(resId);
        requestLayout();
    }

    public void setShadowDrawable(int resId) {
        mShadow.setBackground(ContextCompat.getDrawable(getContext(), resId));
    }

    /** The part of the screen the open menu leaves to the content: menu width = width - offset. */
    public void setBehindOffsetRes(int resId) {
        mBehindOffset = getResources().getDimensionPixelSize(resId);
        requestLayout();
    }

    public void setFadeDegree(float fadeDegree) {
        mFadeDegree = fadeDegree;
    }

    public void setTouchModeAbove(int touchMode) {
        mTouchModeAbove = touchMode;
    }

    private void setMenuShowing(boolean showing) {
        mMenuShowing = showing;
        int visibility = showing ? VISIBLE : GONE;
        if (mMenu != null) {
            mMenu.setVisibility(visibility);
        }
        mShadow.setVisibility(visibility);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mBehind.getLayoutParams().width =
                Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - mBehindOffset);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mAbove.setTranslationX(mMenuShowing ? mBehind.getWidth() : 0);
    }
}
