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

/**
 * Grid of socialTypes, padded with blank cells to whole rows of four. Unavailable types show the
 * disabled icon and cannot be selected.
 */
class SocialElementAdapter extends BaseAdapter {
  /**
   * Parallel to disabledIconResIds and socialTypes: all three must keep the same length and order.
   */
  private final int[] enabledIconResIds = new int[] { 2130837805,
      2130837825, 2130837789, 2130837671,
      2130837839, 2130837745, 2130837811,
      2130837765, 2130837694, 2130837665,
      2130837741, 2130837679, 2130837701,
      2130837675, 2130837835, 2130837520,
      2130837551 };

  private final int[] disabledIconResIds = new int[] { 2130837806,
      2130837826, 2130837790,
      2130837672, 2130837840,
      2130837746, 2130837812,
      2130837766, 2130837695, 2130837666,
      2130837742, 2130837680,
      2130837702, 2130837676,
      2130837836, 2130837521,
      2130837552 };

  SocialType[] socialTypes = new SocialType[] { SocialType.SINAWEIBO, SocialType.TENCENTWEIBO, SocialType.RENREN,
      SocialType.FACEBOOK, SocialType.TWITTER, SocialType.NETEASEWEIBO, SocialType.SOHUWEIBO, SocialType.QZONE,
      SocialType.KAIXIN, SocialType.DOUBAN, SocialType.NETEASEPHOTO, SocialType.GOOGLEPLUS, SocialType.LINKEDIN,
      SocialType.FLICKR, SocialType.TUMBLR, SocialType.BLOG, SocialType.CUSTOMLINK };
  private LayoutInflater inflater;
  final AddElementsDialog dialog;

  private Context context;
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
    // A null set means every type is available.
    return ((unavailableElements == null) || unavailableElements.contains(socialTypes[index]) == false);
  }

  public void setUnavailableElements(Set unavailableElements) {
    this.unavailableElements = unavailableElements;
  }

  @Override
  public boolean areAllItemsEnabled() {
    return false;
  }

  @Override
  public int getCount() {
    // Whole rows of four: 17 types → ceil(4.25) = 5 rows → 20 cells, the last three blank.
    return ((int) Math.ceil(socialTypes.length / 4f)) * 4;
  }

  @Override
  public Object getItem(int position) {
    // The position itself is the item.
    return position;
  }

  @Override
  public long getItemId(int position) {
    if (position >= socialTypes.length) {
      return -1;
    }
    return socialTypes[position].ordinal();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // Views are recycled, so every branch below sets icon, label, dividers and tag.
    if (convertView == null) {
      convertView = inflater.inflate(2130903065, parent, false);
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
      item.setImageDrawable(null);
      label.setText(null);
    }

    View divide = (View) convertView.findViewById(R.id.findRightDivider);
    // Column 3 is the rightmost of four and gets no right divider.
    if (position % 4 == 3) {
      divide.setVisibility(View.INVISIBLE);
    } else {
      divide.setVisibility(View.VISIBLE);
    }

    divide = (View) convertView.findViewById(R.id.findBottomDivider);
    if (position / 4 == getCount() / 4) {
      divide.setVisibility(View.INVISIBLE);
    } else {
      divide.setVisibility(View.VISIBLE);
    }

    // Real cells carry SOCIALELEMENT, and blank padding cells carry null.
    convertView.setTag(elementType);
    return convertView;
  }

  @Override
  public boolean isEnabled(int position) {
    // Padding cells and unavailable types are disabled, which is why areAllItemsEnabled returns
    // false.
    return (position < socialTypes.length) && isAvailable(position);
  }
}
