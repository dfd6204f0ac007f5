/*
 * Shows a help walkthrough of five pages that the user swipes through. onCreate connects a
 * GestureViewSwitch to a HelpPageAdapter and registers this activity as the gesture listener.
 * onFling then moves one page forward or back with matching slide animations and keeps currentPage
 * and the PageIndicator in step. When the Intent's FIRST_START flag is set, the window goes
 * full-screen with no title and the control bar is hidden. HelpFinishClickListener handles the
 * skip image.
 */
package com.talvador.gonamecard;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talvador.gonamecard.selfdefui.GestureViewSwitch;
import com.talvador.gonamecard.selfdefui.GestureViewSwitch.ViewSwitcherGestureListener;
import com.talvador.gonamecard.selfdefui.PageIndicator;

public class HelpActivity extends Activity implements
		ViewSwitcherGestureListener {
	private final String tag = "HelpActivity";
	int currentPage = 0;
	/**
	 * Holds the layout IDs of the help pages. Its length is the page count used for the swipe
	 * bounds and the indicator.
	 */
	final Integer[] pageImages = { R.layout.help_page_1, R.layout.help_page_2,
			R.layout.help_page_3, R.layout.help_page_4, R.layout.help_page_5 };
	private GestureViewSwitch viewSwitcher = null;
	LayoutInflater inflater;
	private PageIndicator pageIndicator = null;
	private Animation slideInLeft = null;
	private Animation slideOutLeft = null;
	private Animation slideInRight = null;
	private Animation slideOutRight = null;
	private ImageView skipButton = null;
	private boolean firstStart = false;
	private HelpPageAdapter pagerAdapter = null;

	/**
	 * Every page change passes through here, so the indicator and currentPage never drift apart.
	 */
	private void setCurrentPage(int page) {
		pageIndicator.update(page, pageImages.length);
		currentPage = page;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		

		firstStart = getIntent().getBooleanExtra(
				IPreferenceIds.FIRST_START, false);
		// This check comes before setContentView because Android requires requestWindowFeature to
		// be called before any content is set.
		if (firstStart) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		setContentView(R.layout.activity_help);
		RelativeLayout controls = (RelativeLayout) findViewById(R.id.help_controls);
		if (firstStart) {
			controls.setVisibility(View.GONE);
		}

		inflater = LayoutInflater.from(this);
		pagerAdapter = new HelpPageAdapter(this);
		viewSwitcher = (GestureViewSwitch) findViewById(R.id.help_viewswitcher);
		viewSwitcher.setGestrueListener(this);
		viewSwitcher.setAdapter(pagerAdapter);
		pageIndicator = (PageIndicator) findViewById(R.id.page_indicator);
		// Starts the indicator at page 0 to match the initial value of currentPage.
		pageIndicator.update(0, pageImages.length);
		slideInLeft = AnimationUtils.loadAnimation(this,
				R.anim.slide_in_from_bottom_left);
		slideOutLeft = AnimationUtils.loadAnimation(this,
				R.anim.slide_out_to_bottom_left);
		slideInRight = AnimationUtils.loadAnimation(this,
				R.anim.slide_in_from_bottom_right);
		slideOutRight = AnimationUtils.loadAnimation(this,
				R.anim.slide_out_to_bottom_right);
		skipButton = (ImageView) findViewById(R.id.skip_help_button);
		skipButton.setOnClickListener(new HelpFinishClickListener(this));
	}

	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A swipe to the left gives a negative distance and advances the page. For example, moving
		// from x=300 to x=100 gives -200, so the next page is shown. A distance of zero consumes
		// the fling without changing the page.
		float distance = e2.getX() - e1.getX();
		boolean direction;
		if (distance > 0) {
			direction = false;
		} else if (distance < 0) {
			direction = true;
		} else {
			return true;
		}
		if (direction) {
			// Stops at the last page. On page 4 of 5, the check 4 + 1 < 5 is false, so nothing
			// moves.
			if (currentPage + 1 < pageImages.length) {
				viewSwitcher.setInAnimation(slideInLeft);
				viewSwitcher.setOutAnimation(slideOutLeft);
				setCurrentPage(currentPage + 1);
				viewSwitcher.showNext();
			}
		} else {
			if (currentPage - 1 >= 0) {
				viewSwitcher.setInAnimation(slideInRight);
				viewSwitcher.setOutAnimation(slideOutRight);
				setCurrentPage(currentPage - 1);
				viewSwitcher.showPrevious();
			}
		}
		// The fling is reported as handled even when an edge blocks the move.
		return true;
	}

	@Override
	public boolean onSingleTapUp(View view, MotionEvent e) {
		// Taps are not consumed and are left to other handlers.
		return false;
	}

}
