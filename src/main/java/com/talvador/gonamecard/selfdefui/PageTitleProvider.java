/*
 * Gives the title text for each ViewPager page by position.
 */
package com.talvador.gonamecard.selfdefui;

public interface PageTitleProvider {
	public String getPageTitle(int position);
}
