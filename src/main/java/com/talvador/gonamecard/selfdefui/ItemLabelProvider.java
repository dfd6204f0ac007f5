/*
 * Lets an adapter give a display label for a grid position; ElementListClickListener passes that
 * label on with the click.
 */
package com.talvador.gonamecard.selfdefui;

interface ItemLabelProvider {
	String getLabel(int position);
	
}
