/*
 * Feeds a four-column grid of social network choices. socialTypes, enabledIconResIds and
 * disabledIconResIds are parallel arrays read by position, and the set given to
 * setUnavailableElements marks entries that get the disabled icon and cannot be picked. The count
 * is padded to whole rows, and padding cells are blank, disabled and tagged null.
 */
package com.talvador.gonamecard.selfdefui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvador.gonamecard.R;
import com.talvador.gonamecard.ui.Element;
import com.talvador.gonamecard.ui.SocialElement.SocialType;

import java.util.Set;

class SocialElementAdapter extends BaseAdapter {
  /**
   * Must keep the same order and length as socialTypes; getView indexes all three arrays by
   * position.
   */
  private final int[] enabledIconResIds = new int[] { R.drawable.sinaweibo_small,
      R.drawable.tencentweibo_small, R.drawable.renren_small, R.drawable.facebook_small,
      R.drawable.twitter_small, R.drawable.neteaseweibo_small, R.drawable.sohuweibo_small,
      R.drawable.qzone_small, R.drawable.kaixin_small, R.drawable.douban_small,
      R.drawable.netease_photo_small, R.drawable.googleplus_small, R.drawable.linkedin_small,
      R.drawable.flickr_small, R.drawable.tumblr_small, R.drawable.blog_small,
      R.drawable.custom_link_small };

  private final int[] disabledIconResIds = new int[] { R.drawable.sinaweibo_small_disabled,
      R.drawable.tencentweibo_small_disabled, R.drawable.renren_small_disabled,
      R.drawable.facebook_small_disabled, R.drawable.twitter_small_disabled,
      R.drawable.neteaseweibo_small_disabled, R.drawable.sohuweibo_small_disabled,
      R.drawable.qzone_small_disabled, R.drawable.kaixin_small_disabled, R.drawable.douban_small_disabled,
      R.drawable.netease_photo_small_disabled, R.drawable.googleplus_small_disabled,
      R.drawable.linkedin_small_disabled, R.drawable.flickr_small_disabled,
      R.drawable.tumblr_small_disabled, R.drawable.blog_small_disabled,
      R.drawable.custom_link_small_disabled };

  SocialType[] socialTypes = new SocialType[] { SocialType.SINAWEIBO, SocialType.TENCENTWEIBO, SocialType.RENREN,
      SocialType.FACEBOOK, SocialType.TWITTER, SocialType.NETEASEWEIBO, SocialType.SOHUWEIBO, SocialType.QZONE,
      SocialType.KAIXIN, SocialType.DOUBAN, SocialType.NETEASEPHOTO, SocialType.GOOGLEPLUS, SocialType.LINKEDIN,
      SocialType.FLICKR, SocialType.TUMBLR, SocialType.BLOG, SocialType.CUSTOMLINK };
  private LayoutInflater inflater;
  final AddElementsDialog dialog;

  private Context context;
  /**
   * Checked with contains on SocialType values; null leaves every type available.
   */
  private Set unavailableElements;

  public SocialElementAdapter(AddElementsDialog dialog, Context c) {
    this.dialog = dialog;
    context = c;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  private int getDescription(int index) {
    return socialTypes[index].getDescriptionId();
  }

  private boolean isAvailable(int index) {
    return ((unavailableElements == null) || unavailableElements.contains(socialTypes[index]) == false);
  }

  public void setUnavailableElements(Set unavailableElements) {
    this.unavailableElements = unavailableElements;
  }

  @Override
  public boolean areAllItemsEnabled() {
    // False makes the grid ask isEnabled for each position.
    return false;
  }

  @Override
  public int getCount() {
    // 17 types give ceil(17 / 4) = 5 rows, so 20 cells, the last three blank.
    return ((int) Math.ceil(socialTypes.length / 4f)) * 4;
  }

  @Override
  public Object getItem(int position) {
    return position;
  }

  @Override
  public long getItemId(int position) {
    // Padding cells get -1; real ones the enum ordinal, not the position.
    if (position >= socialTypes.length) {
      return -1;
    }
    return socialTypes[position].ordinal();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // Recycled views are reused, so the icon, label, right divider and tag are set below on every
    // call.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.diy_social_grid_item, parent, false);
    }
    ImageView item = (ImageView) convertView.findViewById(R.id.icon);
    TextView label = (TextView) convertView.findViewById(R.id.label);

    Element.ElementType elementType = null;
    if (position < socialTypes.length) {
      if (isAvailable(position)) {
        item.setImageResource(enabledIconResIds[position]);
      } else {
        item.setImageResource(disabledIconResIds[position]);
      }
      label.setText(getDescription(position));
      elementType = Element.ElementType.SOCIALELEMENT;
    } else {
      // Padding cells clear the icon and text a recycled view may still show.
      item.setImageDrawable(null);
      label.setText(null);
    }

    View divide = convertView.findViewById(R.id.findRightDivider);
    // The fourth column of each row hides its right divider.
    if (position % 4 == 3) {
      divide.setVisibility(View.INVISIBLE);
    } else {
      divide.setVisibility(View.VISIBLE);
    }

    divide = convertView.findViewById(R.id.findBottomDivider);
    if (position / 4 == getCount() / 4) {
      divide.setVisibility(View.INVISIBLE);
    } else {
      divide.setVisibility(View.VISIBLE);
    }

    // SOCIALELEMENT marks a real cell, null a padding one.
    convertView.setTag(elementType);
    return convertView;
  }

  @Override
  public boolean isEnabled(int position) {
    // Only real, available entries can be picked.
    return (position < socialTypes.length) && isAvailable(position);
  }
}
