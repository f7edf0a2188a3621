/*
 * A small replacement of the SlidingMenu library's SlidingFragmentActivity
 * (com.jeremyfeinstein.slidingmenu), which is not served by any reachable repository. Written
 * from this app's calls only: the window holds a SlidingMenu, setContentView fills its content
 * and setBehindContentView its menu, in either order and as often as the caller likes.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {

    private SlidingMenu mSlidingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSlidingMenu = new SlidingMenu(this);
        super.setContentView(mSlidingMenu);
    }

    /** Inflates the layout as the content (above) view. */
    @Override
    public void setContentView(int layoutResID) {
        mSlidingMenu.setContent(getLayoutInflater().inflate(layoutResID, null));
    }

    /** Inflates the layout as the menu (behind) view. */
    public void setBehindContentView(int layoutResID) {
        setBehindContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    public void setBehindContentView(View view) {
        mSlidingMenu.setMenu(view);
    }

    public SlidingMenu getSlidingMenu() {
        return mSlidingMenu;
    }

    /** Opens the menu if it is closed, closes it if it is open. */
    public void toggle() {
        mSlidingMenu.toggle();
    }
}
