/*
 * Supplies the text-field cells of the add-elements grid: thirteen entries laid out four to a row
 * and padded with blank, disabled cells to fill the last row. Each live cell shows an icon and
 * title, carries TEXTELEMENT as its view tag and reports its element id as its item id. getLabel
 * gives ElementListClickListener the localized title for a tapped position.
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

class ElementGridAdapter extends BaseAdapter implements ItemLabelProvider {
	final AddElementsDialog dialog;
	
	/**
	 * The three parallel arrays are indexed by grid position, and entry i of each describes the
	 * same cell, so they must keep the same length and order.
	 */
	private final int[] iconIds = { 
			R.drawable.ic_op_add_component_name_ic,
			R.drawable.ic_op_add_component_job_ic,
			R.drawable.ic_op_add_component_department_ic,
			R.drawable.ic_op_add_component_company_ic,
			R.drawable.ic_op_add_component_address_ic,
			R.drawable.ic_op_add_component_mobile_ic,
			R.drawable.ic_op_add_component_office_ic,
			R.drawable.ic_op_add_component_extension_ic,
			R.drawable.ic_op_add_component_fax_ic,
			R.drawable.ic_op_add_component_email_ic,
			R.drawable.ic_op_add_component_et_ic,
			R.drawable.ic_op_add_component_website_ic,
			R.drawable.ic_op_add_component_qrcode_ic,
			 };

	private final int[] titleIds = { 
			R.string.op_component_name, 
			R.string.op_component_job, 
			R.string.op_component_department,
			R.string.op_component_company, 
			R.string.op_component_address, 
			R.string.op_component_mobile,
			R.string.op_component_office, 
			R.string.op_component_extension, 
			R.string.op_component_fax,
			R.string.op_component_others, 
			R.string.op_component_email, 
			R.string.op_component_website,
			R.string.op_component_qrcode, 
			};
	
	/**
	 * Returned by getItemId for the cell at the same position, so the value reaches the click
	 * listener as its id argument.
	 */
	private final int[] elementIds = {
			201,
			202,
			205,
			206,
			207,
			218,
			217,
			203,
			212,
			210,
			209,
			211,
			213
	};
	
	private Context context;

	private LayoutInflater inflater;

	public ElementGridAdapter(AddElementsDialog dialog, Context context) {
		this.dialog=dialog;
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * With 13 ids, 13/4f is 3.25 and the ceiling is 4 rows, giving 16 cells; positions 13 to 15
	 * are the blank padding.
	 */
	@Override
	public int getCount() {
		// rounded up to whole rows of four cells
		return (int)Math.ceil(elementIds.length/4f)*4;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return elementIds[position];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Element.ElementType type = null;
		// Like ElementTypeGridAdapter, every call refills the cell, so reused views show the
		// right content.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.id_add_res_grid_item, parent, false);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.AddResItemIcon);
		TextView title = (TextView) convertView.findViewById(R.id.AddResItemText);
		
		// Positions past the id list are padding: their icon and text are cleared and their tag
		// stays null, which also wipes any content from a reused view.
		if (position < elementIds.length) {
			icon.setImageResource(iconIds[position]);
			title.setText(titleIds[position]);
			type=Element.ElementType.TEXTELEMENT;
		} else {
			icon.setImageDrawable(null);
			title.setText(null);
		}
		
		View rdiv = convertView.findViewById(R.id.AddResItemHDiv);
		// Positions 3, 7, 11 and 15 end a row, so their right divider is hidden and no line shows
		// at the grid's right edge.
		if(position%4 == 3) {
			rdiv.setVisibility(View.INVISIBLE);
		} else {
			rdiv.setVisibility(View.VISIBLE);
		}
		
		View bdiv = convertView.findViewById(R.id.AddResItemVDiv);
		if(position/4 == getCount()/4) {
			bdiv.setVisibility(View.INVISIBLE);
		} else {
			bdiv.setVisibility(View.VISIBLE);
		}
		
		// The tag is TEXTELEMENT for live cells and null for padding.
		convertView.setTag(type);

		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {
		// Padding cells report disabled, which is why areAllItemsEnabled returns false.
		return position<elementIds.length;
	}

	@Override
	public String getLabel(int position) {
		String result=null;
		// Returns null when there is no context or the position lies past titleIds, as for padding
		// cells 13 to 15.
		if(context!=null && position< titleIds.length){
			result=context.getString(titleIds[position]);
		}
		return result;
	}

}
