/*
 * Shows pushed cards in a frame that switches between the list fragment's own container and an
 * inflated error view. visibleViewId remembers which of the two is showing, so a rebuilt view can
 * restore it. Loading starts in onCreate, before any view exists, by posting a message to the
 * handler. The adapter's load callbacks then post footer-status messages back to the same handler.
 * The initialLoading flag separates the first load from later page loads: a failure on the first
 * load shows the error view, while a later failure only changes the footer. Tapping a card opens a
 * download screen or an exchange request screen, depending on its type.
 */
package com.talvador.gonamecard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.talvador.gonamecard.card.AsyncImageLoader;
import com.talvador.gonamecard.card.CardInfoBean;
import com.talvador.gonamecard.selfdefui.ListFooterLoadingView;

public class SquarePushedCardsFragment extends ListFragment implements SquarePagerAdapter.OnRefreshListener, CardItemClickListener, onCardLoadListener{

	ListAdapter adapter;
	boolean initialLoading;
	boolean listReady;
	private View errorView;
	ListFooterLoadingView footerView;
	private View listContainer;
	private int visibleViewId = -1;

	Handler handler = new SquarePushedCardsHandler(this);

	private void loadCards() {
		showListView();
		// getListView throws while the content view does not exist, which is the case when this
		// runs from onCreate. The null check then skips setListShown.
		ListView listView = null; 
		try {
			listView = getListView();
		} catch (Exception ex) {
			
		}
		if (listView != null) {
			setListShown(false);
		}
		// Queued to the handler rather than handled inline. 4097 is also the key the footer maps
		// to the load-start prompt.
		handler.sendEmptyMessage(4097);
	}
	
	final void refreshCards () {
		// Puts the fragment back into first-load state, so a failure on the next load shows the
		// error view again.
		initialLoading = true;
		listReady = false;
		((CardListAdapter)adapter).clearCards();
		loadCards();
	}
	
	
	private void styleListView() {
		ListView listView = getListView();
		if (listView != null) {
			// 5 dp converted to pixels for the screen density, e.g. 10 px at density 2.0.
			int dividerHeight = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 5, getResources()
							.getDisplayMetrics());

			listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
			listView.setDividerHeight(dividerHeight);
			listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			listView.setCacheColorHint(0);
			listView.setBackgroundColor(Color.BLACK);

			// Keeps a rebuilt view from getting a second footer. footerView already exists because
			// createFooter runs in onCreate.
			if (listView.getFooterViewsCount() <= 0)
				listView.addFooterView(footerView);
		}
	}
	
	final void showCards() {
		ListView listView = null;
		try {
			listView = getListView();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		if (listView != null) {
			setListShown(true);

			// A missing or empty adapter is detached so that the list fragment shows its empty
			// text instead.
			if (adapter != null && !adapter.isEmpty())
				setListAdapter(adapter);
			else {
				setListAdapter(null);
				setEmptyText(getString(R.string.listview_error_message));
			}		
		}

	}

	private void createFooter() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();

		footerView = new ListFooterLoadingView(getActivity());
		int textColor = 0xFF5A5A5A;
		footerView.setTextColor(textColor);
		float textSize = TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, metrics);
		footerView.setTextSize(textSize);

		int padding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 8, metrics);
		footerView.setPadding(0, padding, 0, padding);

		// These prompt keys are the same codes that the load callbacks pass as arg1 in their
		// messages: 4097, 4099, 4098 and 4100.
		footerView.initPrompts(4099,
				R.string.listview_load_nextpage_prompt);
		footerView.initPrompts(4097,
				R.string.listview_load_start_prompt);
		footerView.initPrompts(4098,
				R.string.listview_load_allfinish_prompt);
		footerView.initPrompts(4100,
				R.string.listview_load_nomorepage_prompt);

		footerView.setOnClickListener(new SquarePushedCardsClickListener(this));

	}


	private void showListView() {
		if (listContainer != null) {
			listContainer.setVisibility(View.VISIBLE);
			// onViewCreated uses this id to show the same view again after the view is rebuilt.
			visibleViewId = listContainer.getId();
		}
		if (errorView != null) {
			errorView.setVisibility(View.GONE);
		}
	}	

	private void showErrorView() {
		if (listContainer != null)
			listContainer.setVisibility(View.GONE);
		if (errorView != null) {
			errorView.setVisibility(View.VISIBLE);
			visibleViewId = errorView.getId();
		}
	}
	
	public static Fragment newInstance() {
		SquarePushedCardsFragment frag = new SquarePushedCardsFragment();
		return frag;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCardItemClick(CardListItem item) {
		Log.d("GoNamecard", "onCardItemClick");
		// Requires the item's child to be a CardInfoBean; any other type makes the cast throw.
		CardInfoBean card = (CardInfoBean)item.getChildren();
		// Type 1 opens the download screen with the card's id and both URLs. Type 2 opens the
		// exchange screen with only the id. Any other type does nothing.
		if (card.mType == 1) {
			Intent intent = new Intent(getActivity(),CardDownloadActivity.class);
			intent.putExtra("card_id", card.mId);
			intent.putExtra("card_snapshot_url", card.mSnapshotLargeUrl);
			intent.putExtra("card_url", card.mPerUrl);
			startActivity(intent);
		} else if (card.mType == 2) {
			Intent intent = new Intent(getActivity(), ApplyExchangeActivity.class);
			intent.putExtra("EXCHANGE_CARD_ID", card.mId);
			startActivity(intent);
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setMenuVisibility(false);
		setHasOptionsMenu(false);		
		
		initialLoading = true;
		listReady = false;
		createFooter();
		// The adapter and footer are built here, before any view exists, and loading starts at
		// once. The later view reuses this same adapter.
		adapter = new CardListAdapter(getActivity());
		((CardListAdapter)adapter).setLoadListener(this);
		((CardListAdapter)adapter).setClickListener(this);
		
		loadCards();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		FrameLayout view = new FrameLayout(getActivity());
		// Fixed ids let onViewCreated find the list container (0xFFFF01) or the error view
		// (0xFFFF02) from the value kept in visibleViewId.
		view.setId(0xFFFF00);
		view.setBackgroundColor(Color.BLACK);

		errorView = inflater.inflate(R.layout.listview_error_layout, null);
		errorView.setId(0xFFFF02);
		errorView.setVisibility(View.GONE);
		View button = errorView
				.findViewById(R.id.listview_error_button);
		button.setOnClickListener(new PushedCardsRefreshClickListener(this));

		// The list fragment's standard view holds the list, its progress indicator and the empty
		// text. It starts hidden until showListView runs.
		listContainer = super.onCreateView(inflater, container,
				savedInstanceState);
		listContainer.setId(0xFFFF01);
		listContainer.setVisibility(View.GONE);

		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		view.addView(listContainer, flp);
		flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		view.addView(errorView, flp);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AsyncImageLoader.getInstance(getActivity()).release();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onEndLoadingCard(int num, Object param) {
		// The first completed load posts 4098 and clears the flag. For example, num 0 then also
		// posts arg1 4098 below, while num 5 posts arg1 4099 instead.
		if(initialLoading) {
			handler.sendEmptyMessage(4098);
			initialLoading = false;
		}
		if (num > 0) {
			Message.obtain(handler, 4100, 4099, -1).sendToTarget();
		} else if (!initialLoading) {
			Message.obtain(handler, 4100, 4098, -1).sendToTarget();
		}
		
	}

	@Override
	public void onLoadingExceptionOccurred(int num, String info, Object param) {
		// Only a failed first load switches to the error view, whose button refreshes. Later
		// failures post arg1 4100, the no-more-page prompt key.
		if(initialLoading) {
			showErrorView();
		} else {
			Message.obtain(handler, 4100, 4100, -1).sendToTarget();			
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onRefresh() {
		refreshCards();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStartLoadingCard() {
		Message.obtain(handler, 4100, 4097, -1).sendToTarget();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The view passed in is the outer frame from onCreateView, so this replaces its 0xFFFF00
		// id. The child ids used below stay the same.
		view.setId(0xFFFF03);

		styleListView();

		// When the view is rebuilt while the fragment lives on, the remembered child is shown
		// again. The list container also gets the kept adapter back.
		if (visibleViewId != -1) {
			View visibleView = view.findViewById(visibleViewId);
			if (visibleView != null) {
				if (visibleViewId == 0xFFFF01)
					setListAdapter(adapter);
				visibleView.setVisibility(View.VISIBLE);
			}
		} else {
			// On the first view listReady is still false, so the list shows its progress state.
			showListView();
			if (listReady) {
				showCards();
			} else {
				setListShown(false);
			}
		}
	}

}
