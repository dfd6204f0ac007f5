/*
 * Holds the views of one SquareTwoColumnsListAdapter row so they are looked up once: a container,
 * image and two texts for each of the left and right cells, plus nameText and infoText.
 */
package com.talvador.gonamecard;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

class SquareTwoColumnsViewHolder {
	final SquareTwoColumnsListAdapter owner;
	SquareTwoColumnsViewHolder(SquareTwoColumnsListAdapter owner) {
		this.owner = owner;
		
	}
	public ViewGroup leftContainer;
	public ViewGroup rightContainer;
	public ImageView leftImage;
	public ImageView rightImage;
	public TextView leftText;
	public TextView rightText;
	public TextView leftSubText;
	public TextView rightSubText;
	public TextView nameText;
	public TextView infoText;
}
