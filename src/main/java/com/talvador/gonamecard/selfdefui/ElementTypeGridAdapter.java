/*
 * Supplies the picture cells of the add-elements grid: avatar and photo entries in a fixed
 * twelve-cell grid of three rows by four, with the other ten cells blank and disabled. Each filled
 * cell carries its Element.ElementType as its view tag, so a click handler can read the kind from
 * the view.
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

class ElementTypeGridAdapter extends BaseAdapter {
	final AddElementsDialog dialog;
	
	/**
	 * iconIds, titleIds and elementTypes are parallel and indexed by grid position; the length of
	 * elementTypes decides how many cells are live.
	 */
	private final int[] iconIds = { 
			R.drawable.ic_op_add_component_avatar_ic,
			R.drawable.ic_op_add_component_photo_ic
			};

	private final int[] titleIds = { 
			R.string.op_component_picture_avatar, 
			R.string.op_component_picture
			};
	
	private final Element.ElementType[] elementTypes = {
			Element.ElementType.AVATARELEMENT,
			Element.ElementType.IMAGEELEMENT,
	};
	
	
	private Context context;

	private LayoutInflater inflater;

	public ElementTypeGridAdapter(AddElementsDialog dialog, Context context) {
		this.dialog=dialog;
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * The count is fixed at 12, three rows of four, however many types exist.
	 */
	@Override
	public int getCount() {
		return 12;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Element.ElementType type = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.id_add_res_grid_item, parent, false);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.AddResItemIcon);
		TextView title = (TextView) convertView.findViewById(R.id.AddResItemText);
		
		if (position < elementTypes.length) {
			icon.setImageResource(iconIds[position]);
			title.setText(titleIds[position]);
			type = elementTypes[position];
		} else {
			icon.setImageDrawable(null);
			title.setText(null);
		}
		
		View rdiv = convertView.findViewById(R.id.AddResItemHDiv);
		// Cells 3, 7 and 11 end a row, so their right divider is hidden.
		if(position%4 == 3) {
			rdiv.setVisibility(View.INVISIBLE);
		} else {
			rdiv.setVisibility(View.VISIBLE);
		}
		
		View bdiv = convertView.findViewById(R.id.AddResItemVDiv);
		// Row 2, cells 8 to 11, is the last of the three rows that getCount's 12 gives, so its
		// bottom divider is hidden.
		if(position/4 == 2) {
			bdiv.setVisibility(View.INVISIBLE);
		} else {
			bdiv.setVisibility(View.VISIBLE);
		}
		
		// The tag is null for blank cells.
		convertView.setTag(type);
		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {
		// Only positions 0 and 1 are enabled.
		return position<elementTypes.length;
	}

}
