/*
 * Binds a list of Action objects to rows of a list in ReceiveCardManageActivity. Each row shows an
 * icon looked up in the activity's socialIconMap and the action's data as text. Each row view also
 * carries its Action as its tag.
 */
package com.talvador.gonamecard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvador.gonamecard.action.Action;
import com.talvador.gonamecard.action.BrowseSocialNetworkAction;

import java.util.List;

class ActionListAdapter extends BaseAdapter {

	final ReceiveCardManageActivity activity;
	private LayoutInflater inflater;
	/**
	 * Raw list: every element is cast to Action when read, so it must hold only Action instances,
	 * and elements of type 4102 must be BrowseSocialNetworkAction.
	 */
	private List actions;

	public ActionListAdapter (ReceiveCardManageActivity activity, List actions) {
	    this.activity = activity;
		if (actions == null) {
			throw new IllegalArgumentException("actions cannot be null!");
		}
		inflater = activity.getLayoutInflater();
		this.actions = actions;
	}

	@Override
	public int getCount() {
		return actions.size();
	}

	@Override
	public Object getItem(int position) {
		return actions.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The action type doubles as the row id, so two rows with the same type share an id.
		return ((Action)actions.get(position)).getType();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if (convertView == null) {
			// A row is inflated only when the list passes none to recycle.
			view = inflater.inflate(R.layout.name_card_social_action_item, null);
		}
		else {
			view = convertView;
		}
		Action action = (Action)actions.get(position);
		int type = action.getType();
		int icon = -1;
		/* 社交网络动作按社交类型取图标 */
		if (type == 4102) {
			BrowseSocialNetworkAction socAc = (BrowseSocialNetworkAction)action;
			// Social actions are keyed by their social type's ordinal instead of the action type,
			// so the map needs an entry for each ordinal in use.
			int index = socAc.getSocialType().ordinal();
			icon = (Integer)activity.socialIconMap.get(index);
		}
		else
			icon = (Integer)activity.socialIconMap.get(type);
			
		view.findViewById(R.id.name_card_social_action_icon)
			.setBackgroundResource(icon);
		((TextView)view.findViewById(R.id.name_card_social_action_name))
			.setText(action.getData());
		// The tag lets a click handler get the Action back from the view without knowing the
		// position.
		view.setTag(action);
		return view;
	}
}
