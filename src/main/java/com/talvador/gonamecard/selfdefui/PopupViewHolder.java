/*
 * Caches the icon and label views of one item view for a PopupViewAdapter.
 */
package com.talvador.gonamecard.selfdefui;

import android.widget.ImageView;
import android.widget.TextView;

final class PopupViewHolder {
  final PopupViewAdapter owner;
  public ImageView icon;
  public TextView label;

  PopupViewHolder(PopupViewAdapter owner) {
    this.owner = owner;
  }
}
