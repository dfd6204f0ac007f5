/*
 * Hosts a ViewPager whose pages come from a SquarePagerAdapter, with a TitlePagerActionBar
 * attached to the pager and two header buttons whose listeners receive this activity. onCreate
 * builds the buttons, the adapter, the pager and the action bar in that order, then opens page
 * index 1; onDestroy clears the adapter.
 */
package com.talvador.gonamecard;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.ImageButton;

import com.talvador.gonamecard.selfdefui.PagerActionBar;
import com.talvador.gonamecard.selfdefui.TitlePagerActionBar;

public class SquareActivity extends FragmentActivity {
    
    ViewPager viewPager;
    PagerAdapter pagerAdapter;
    
    private PagerActionBar actionBar;
    private ImageButton backButton;
    private ImageButton rightButton;
    
    /**
     * The null check lets this run more than once while keeping the first button and listener.
     */
    private void initBackButton() {
        if (backButton == null) {
            backButton = (ImageButton) findViewById(R.id.circle_back_button);
            backButton.setOnClickListener(new SquarePagerRefreshListener(this));
        }
    }
    
    private void initRightButton() {
        if (rightButton == null) {
            rightButton = (ImageButton) findViewById(R.id.right_button);
            rightButton.setOnClickListener(new SquareOpenSearchListener(this));
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.square);
        initBackButton();
        initRightButton();
        
        pagerAdapter = new SquarePagerAdapter(this, getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.square_page_view);
        viewPager.setAdapter(pagerAdapter);
        // Leaves a 15 pixel gap between adjacent pages.
        viewPager.setPageMargin(15);
        
        // The cast throws ClassCastException unless the layout's view with this id is a
        // TitlePagerActionBar.
        actionBar = (TitlePagerActionBar) findViewById(R.id.square_top_actionbar);        
        actionBar.attachToViewPager(viewPager);
        
        // Opens the second page, since index 0 is the first.
        viewPager.setCurrentItem(1);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cast assumes pagerAdapter is still the SquarePagerAdapter created in onCreate.
        if (pagerAdapter != null) {
            ((SquarePagerAdapter) pagerAdapter).clear();
        }
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A tracked, uncancelled back key-up returns false without calling super, so Activity's
        // default handling, which calls onBackPressed on that key-up, is skipped; every other key
        // goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()) {
            return false;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }
}
