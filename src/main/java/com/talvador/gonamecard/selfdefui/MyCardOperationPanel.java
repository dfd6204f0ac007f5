/*
 * Bottom-anchored action menu for one card, not itself a View: it inflates a layout holding a
 * one-row grid of four actions and adds or removes it on a parent the caller supplies. Each grid
 * entry is a map of icon, title and function id, handed to MyCardMenuAdapter. Item clicks go to
 * CardMenuItemClickListener, and both helpers are given this panel. showCorpusDialog detaches any
 * earlier showing, records the card position, attaches the panel and animates it, and the optional
 * hierarchy listener hears every add and remove.
 */
package com.talvador.gonamecard.selfdefui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.talvador.gonamecard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCardOperationPanel {
	private View panelView;
	private android.view.animation.Animation showAnimation;
	private onPanelHierarchyChangeListener hierarchyChangeListener;
	private View gridView;
	/**
	 * Position of the card the menu is open for, -1 when none; remove() and resetSelectedIndex()
	 * clear it, removeTemporary() keeps it.
	 */
	int selectedIndex = -1;
	private Context context;
	MyCardOperationListener operationListener;
	LayoutInflater layoutInflater;

	private final int firstFunctionId = 0x1001;
	private final int secondFunctionId = 0x1002;
	private final int thirdFunctionId = 0x1003;
	private final int fourthFunctionId = 0x1004;

	private final int[] iconIds = { R.drawable.ic_show, R.drawable.ic_share,
			R.drawable.ic_edit, R.drawable.ic_delete };
	private final int[] titleIds = { R.string.show_title_btn,
			R.string.share_title_btn, R.string.edit_title_btn,
			R.string.delete_title_btn };
	/**
	 * Paired by position with iconIds and titleIds, so show gets 0x1004, share 0x1001, edit 0x1002
	 * and delete 0x1003.
	 */
	private final int[] functionIds = { fourthFunctionId, firstFunctionId,
			secondFunctionId, thirdFunctionId };

	public MyCardOperationPanel(Context context,
			MyCardOperationListener operationListener) {
		// Both arguments are required, and the panel is built here, so panelView is set before any
		// public method runs.
		if (context == null || operationListener == null) {
			throw new IllegalArgumentException(
					"ContactOperationPanel context|layoutInflater|cursor cannot be null!");
		}
		this.context = context;
		this.operationListener = operationListener;
		layoutInflater = LayoutInflater.from(this.context);
		initGrid();
		initAnimation();
	}

	private void initAnimation() {
		showAnimation = AnimationUtils.loadAnimation(context,
				R.anim.anim_gesture_overlay_sliding_in_from_bottom);
		// OvershootInterpolator(3) makes the slide-in from the bottom pass its end point and
		// settle back.
		showAnimation.setInterpolator(new OvershootInterpolator(3));
	}

	private void initGrid() {
		List<Map<String, ?>> data = new ArrayList<Map<String, ?>>();
		for (int i = 0, count = iconIds.length; i < count; i++) {
			Map<String, Integer> map = new HashMap<String, Integer>();
			map.put("iconId", iconIds[i]);
			map.put("titleId", titleIds[i]);
			map.put("functionId", functionIds[i]);
			data.add(map);
		}
		panelView = layoutInflater.inflate(R.layout.my_card_menu_dialog, null);
		gridView = panelView.findViewById(R.id.gridview);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.BOTTOM;
		panelView.setLayoutParams(params);
		panelView.setVisibility(View.VISIBLE);
		GridView gridView = (GridView) panelView.findViewById(R.id.gridview);
		gridView.setFocusable(false);
		// One column per action keeps all four actions in a single row.
		gridView.setNumColumns(iconIds.length);
		gridView.setFocusable(true);
		gridView.setAdapter(new MyCardMenuAdapter(this, data));
		gridView.setOnItemClickListener(new CardMenuItemClickListener(this));
	}

	public void attachToParent(ViewGroup parent) {
		// Detaching first keeps the panel from being added while it still has a parent, which
		// ViewGroup.addView rejects.
		removeTemporary();
		parent.addView(panelView);
		if (hierarchyChangeListener != null) {
			hierarchyChangeListener.onAdded(panelView, parent);
		}
	}

	public View getParent() {
		return panelView != null ? (View) panelView.getParent() : null;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public boolean isChild(ViewGroup parent) {
		return panelView.getParent() == parent;
	}

	public boolean remove() {
		boolean removed = removeTemporary();
		if (removed) {
			selectedIndex = -1;
		}
		return removed;
	}

	public boolean removeTemporary() {
		boolean removed = false;
		// Returns false when the panel is not attached; otherwise it clears the grid selection,
		// removes the panel and notifies the listener, leaving selectedIndex intact.
		if (panelView == null || panelView.getParent() == null) {
			return removed;
		}
		((GridView) gridView).setSelection(-1);
		ViewGroup parent = (ViewGroup) panelView.getParent();
		parent.removeView(panelView);
		if (hierarchyChangeListener != null) {
			hierarchyChangeListener.onRemoved(panelView, parent);
		}
		removed = true;
		return removed;
	}

	public void resetSelectedIndex() {
		selectedIndex = -1;
	}

	public void setOnHierarchyChangeListener(
			onPanelHierarchyChangeListener listener) {
		hierarchyChangeListener = listener;
	}

	public void showCorpusDialog(FrameLayout parentView, int position) {
		// remove() clears selectedIndex, so the new position must be stored after it and before
		// attaching.
		remove();
		this.selectedIndex = position;
		attachToParent(parentView);
		gridView.startAnimation(showAnimation);
		gridView.setFocusable(false);
	}

	public interface MyCardOperationListener {
		void showClick(int index);
		void shareClick(int index);
		void editClick(int index);
		void deleteClick(int index);

	}

	public interface onPanelHierarchyChangeListener {

		void onAdded(View panel, View parent);

		void onRemoved(View panel, View parent);

	}
}
