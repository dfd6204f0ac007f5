/*
 * A callback that receives a single CardListItem result.
 */
package com.talvador.gonamecard;

abstract interface ResultCallback
{
	public abstract void onResult(CardListItem item);
}
