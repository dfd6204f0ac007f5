/*
 * Provides a view pager with three fixed pages, building each page's fragment on demand and
 * remembering it by position so later lookups reuse the same object. Page count and titles both
 * come from titleIds, so the two stay aligned. instantiateItem overwrites the remembered entry
 * with the fragment the base adapter actually attached. refresh finds a page through getItem and
 * forwards the call when that fragment implements the nested listener.
 */
package com.talvador.gonamecard;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.talvador.gonamecard.selfdefui.PageTitleProvider;

import java.util.ArrayList;
import java.util.List;

public class SquarePagerAdapter extends FragmentPagerAdapter implements PageTitleProvider {
	
	/**
	 * One title per page, and its length is also the page count. A new page needs both a title
	 * here and a case in getItem.
	 */
	private static final int[] titleIds = {
		R.string.square_nearby_cards_title,
		R.string.square_random_cards_title,
		R.string.square_contact_cards_title};
	
	public static final int NEARBY_CARDS_PUSH_FRAGMENT = 0;
	public static final int RANDOM_CARDS_PUSH_FRAGMENT = 1;
	public static final int CONTACT_CARDS_PUSH_FRAGMENT = 2;

	private List fragments = new ArrayList();
	
	private Context context;

	public SquarePagerAdapter(Context context, FragmentManager fm) {
		super(fm);
		this.context = context;
	}
	
	public void clear() {
		if (this.fragments != null)
			this.fragments.clear();
	}

	@Override
	public int getCount() {
		return titleIds.length;
	}

	@Override
	public Fragment getItem(int position) {

		Fragment result = null;
		try {
			// A position past the list's end throws, and the throw is treated like a null slot.
			// Either way the code falls through to create a new fragment.
			result = (Fragment) this.fragments.get(position);
		} catch (IndexOutOfBoundsException ex) {
		}
		if (result == null) {
			switch (position) {
			case NEARBY_CARDS_PUSH_FRAGMENT:
				result = SquareNearbyFragment.newInstance();
				break;
			case RANDOM_CARDS_PUSH_FRAGMENT:
				result = SquarePushedCardsFragment.newInstance();
				break;
			case CONTACT_CARDS_PUSH_FRAGMENT:
				result = SquareContactPushFragment.newInstance();
				break;
			default:
				// Reached only for a position other than 0, 1 or 2.
				result = TestFragment.newInstance(3);
				break;
			}

			cacheFragment(position, result);
		}
		return result;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The base adapter reuses a fragment the manager already holds instead of calling getItem,
		// so caching its result keeps refresh pointed at the attached instance.
		Object item = super.instantiateItem(container, position);
		cacheFragment(position, item);
		return item;
	}

	private void cacheFragment(int position, Object fragment) {
		// Pads with nulls so set() works at any position. For example, an empty list and position
		// 2 becomes [null, null, fragment].
		while (this.fragments.size() <= position)
			this.fragments.add(null);
		this.fragments.set(position, fragment);
	}

	@Override
	public String getPageTitle(int position) {
		return context.getString(titleIds[position]);
	}
	
	public void refresh(int containerId) {
		if (containerId < getCount() && containerId >= 0) {
			Fragment fragment = getItem(containerId);
			if (fragment instanceof OnRefreshListener) {
				((OnRefreshListener)fragment).onRefresh();
			}
		}
	}
	
	public static interface OnRefreshListener {
		void onRefresh();
	}

}
