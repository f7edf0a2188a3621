/*
 * Base for activities with a sliding side menu, with a title resource passed in by the subclass
 * constructor. onCreate starts Crashlytics, sets the title and menu frame, and puts FragSideMenu
 * in that frame or reattaches the restored one. It then sets up a custom action bar and the
 * sliding menu's shadow, offset, fade and touch mode.
 */
package com.obdetro.cormeton.dapmer;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.obdetro.cormeton.damper.R;
import com.obdetro.cormeton.dapmer.fragment.FragSideMenu;

import io.fabric.sdk.android.Fabric;

import java.util.Objects;

public class BaseActivity extends SlidingFragmentActivity {
	private int mTitleRes;

	protected Fragment mFrag;
	protected ImageView ActionMenu;
	
	public BaseActivity(int titleRes) {
		mTitleRes = titleRes;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	        Fabric.with(this, new Crashlytics());

		setTitle(mTitleRes);

		setBehindContentView(R.layout.menu_frame);
		// After recreation the fragment manager has already restored the menu fragment, so it is
		// looked up rather than added a second time.
		if (savedInstanceState == null) {
			FragmentTransaction t = this.getSupportFragmentManager()
					.beginTransaction();
			mFrag = new FragSideMenu();
			t.replace(R.id.menu_frame, mFrag);
			
			t.commit();
		} else {
			mFrag = this.getSupportFragmentManager()
					.findFragmentById(R.id.menu_frame);
		}

		// requireNonNull throws here if the activity's theme gives no action bar; the later
		// getActionBar() calls depend on this check passing.
		Objects.requireNonNull(getActionBar()).setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setCustomView(R.layout.actionbar);
		getActionBar().setDisplayShowHomeEnabled(false);
		// customize the SlidingMenu
		SlidingMenu sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// 0.35f sets how strongly the menu behind fades in as it slides open.
		sm.setFadeDegree(0.35f);
		// Full-screen touch mode lets a swipe anywhere on the content open the menu.
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}
	
}
