/*
 * Lets the user type a keyword, search for cards and page through the results in a list that has a
 * loading footer. performSearch clears the shown cards and queues a load-start message, then a
 * search message carrying the keyword. requestSearch and loadMore start network requests whose
 * replies go to listener objects holding this fragment. appendResults copies pendingCards into
 * cards under cardsLock, refreshes the adapter and queues load-end. updateResultState picks the
 * footer state or the empty text. Tapping an exchange card first checks for an account and for the
 * user's own cards, and prompts when either is missing.
 */
package com.talvador.gonamecard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvador.gonamecard.account.AccountCache;
import com.talvador.gonamecard.card.CardInfoBean;
import com.talvador.gonamecard.card.CardManager;
import com.talvador.gonamecard.selfdefui.ListFooterLoadingView;
import com.talvador.net.CardHttp;

import java.util.ArrayList;
import java.util.Iterator;

public class SquareSearchFragment extends Fragment implements CardItemClickCallback {
	
	private ViewGroup rootView;
	private ProgressBar progressBar = null;
	private ListView resultList;
	private SquareCardAdapter resultAdapter;
	ArrayList cards = new ArrayList();
	ArrayList pendingCards;
	/**
	 * A one-byte array used as the monitor that guards cards and pendingCards in performSearch and
	 * appendResults.
	 */
	final byte[] cardsLock = new byte[1];
	TextView emptyText;
	EditText searchInput;
	private ImageView clearButton;
	private ImageView searchButton;
	
	/**
	 * loadMore skips its request only when this is 0, so the initial -1 does not block it.
	 */
	long snapshotId = -1;

	int pageIndex = 0;	
	int totalPages = 0;
	int loadedPages = 0;
	int pageCount = 0;
	
	/**
	 * Starts at the footer's all-finished key; updateResultState switches between this and 4099.
	 */
	int footerState = 4098;

	ListFooterLoadingView footerView;
	ImageView scrollTopButton;
	
	/**
	 * what codes for SquareSearchHandler.
	 */
	private final int msgLoadStart = 4097;
	private final int msgLoadEnd = 4098;
	private final int msgSearch = 8193;
	private final int msgSearchFailed = 8194;
	private final int msgLoadMore = 8195;
	private final int msgRefresh = 8196;
	private final int msgUpdateList = 12289;
	private final int msgShowEmpty = 12290;
	private final int msgHideKeyboard = 12291;

	Handler handler = new SquareSearchHandler(this);

	
	private void showCardPrompt() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.card_alert_title);
		builder.setMessage(R.string.exchange_emtpy_card_message);
		builder.setPositiveButton(R.string.ok_text, new SquareSearchNewCardListener(this));
		builder.setNegativeButton(R.string.cancel_text, new SquareSearchCancelListener(this));
		builder.show();

	}
	
	void requestSearch(String keyword) {
		SquareSearchCountListener listener = new SquareSearchCountListener(this);
		CardHttp http = new CardHttp(getActivity(), listener);
		http.setSearch(keyword);
		
	}
	
	void setListVisible(boolean visible) {
		if (visible) {
			if (resultList.getVisibility() != View.VISIBLE)
				resultList.setVisibility(View.VISIBLE);
			if (progressBar.getVisibility() != View.GONE)
				progressBar.setVisibility(View.GONE);
			if (emptyText.getVisibility() != View.GONE)
				emptyText.setVisibility(View.GONE);
		} else {
			if (resultList.getVisibility() != View.INVISIBLE)
				resultList.setVisibility(View.INVISIBLE);
			if (progressBar.getVisibility() != View.GONE)
				progressBar.setVisibility(View.GONE);
			if (emptyText.getVisibility() != View.VISIBLE)
				emptyText.setVisibility(View.VISIBLE);
		}
		
	}
	
	
	private boolean hasAccount() {
		return AccountCache.isExistAccount(getActivity());
	}
	
	private void showLoginPrompt() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.card_alert_title);
		builder.setMessage(R.string.exchange_login_message);
		builder.setPositiveButton(R.string.ok_text, new SquareSearchLoginDialogListener(this));
		builder.setNegativeButton(R.string.cancel_text, new SquareSearchDismissListener(this));
		builder.show();
	}
	
	private boolean hasSelfCards() {
		CardManager manager = CardManager.getInstance();
		int total = manager.querySelfCardCount();
		if (total > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	private void bindProgress() {
		progressBar = (ProgressBar) this.rootView
				.findViewById(R.id.square_fragment_progress);
		if (progressBar.getVisibility() != View.GONE) {
			progressBar.setVisibility(View.GONE);
		}
	}
	
	private void bindEmptyText() {
		if (emptyText == null) {
			emptyText = (TextView) this.rootView
					.findViewById(R.id.square_fragment_empty);
			// Only an empty text that is not GONE is set to VISIBLE; one left GONE by the layout
			// stays hidden.
			if (emptyText.getVisibility() != View.GONE)
				emptyText.setVisibility(View.VISIBLE);
		}
	}	
	
	
	private void attachFooter() {
		if (resultList != null) {
			createFooter();
			// Runs from onCreateView, so the footer is in place before onActivityCreated sets the
			// adapter.
			resultList.addFooterView(footerView);
			resultList.setBackgroundColor(Color.WHITE);
		}
	}	
	
	private void createFooter() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();

		footerView = new ListFooterLoadingView(getActivity());
		int textColor = 0xFF000000;
		footerView.setTextColor(textColor);
		float textSize = TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, metrics);
		footerView.setTextSize(textSize);
		footerView.setBackgroundColor(Color.WHITE);

		int padding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
						.getDisplayMetrics());
		footerView.setPadding(0, padding, 0, padding);

		footerView.initPrompts(4099,
				R.string.listview_load_nextpage_prompt);
		footerView.initPrompts(4097,
				R.string.listview_load_start_prompt);
		footerView.initPrompts(4098,
				R.string.listview_load_allfinish_prompt);
		footerView.initPrompts(4100,
				R.string.listview_load_nomorepage_prompt);

		footerView.setOnClickListener(new SquareSearchRefreshListener(this));
	}	

	private void bindClearButton() {
		if (clearButton == null) {
			clearButton = (ImageView) this.rootView
					.findViewById(R.id.square_search_clear_button);
			clearButton
					.setOnClickListener(new SquareSearchBackListener(this));

		}
	}
	
	private void bindSearchButton() {
		if (searchButton == null) {
			searchButton = (ImageView) this.rootView.findViewById(R.id.square_search_search_button);
			searchButton.setOnClickListener(new SquareSearchClickListener(this));
		}
	}	
	
	private void bindSearchInput() {
		if (searchInput == null) {
			searchInput = (EditText) this.rootView.findViewById(R.id.square_search_input);
			searchInput.addTextChangedListener(new SquareSearchTextWatcher(this));
		}
	}	
	
	private void bindScrollButton() {
		if (scrollTopButton == null) {
			scrollTopButton = (ImageView) this.rootView
					.findViewById(R.id.square_fragment_scroll_button);
			if (scrollTopButton.getVisibility() != View.INVISIBLE)
				scrollTopButton.setVisibility(View.INVISIBLE);
			scrollTopButton.setOnClickListener(new SquareSearchClearListener(this));
		}
	}
	
	final void performSearch() {
		if (searchInput != null) {
			String keyword = searchInput.getText().toString();
			// An empty keyword does nothing: the keyboard, the list and the message queue are all
			// left alone.
			if (keyword != null && !keyword.equals("")) {
				InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
												InputMethodManager.HIDE_NOT_ALWAYS);
				}
				// Clearing and notifying under the lock keeps appendResults from adding cards in
				// the middle of the clear.
				synchronized (cardsLock) {
					if (cards != null)
						cards.clear();
					resultAdapter.notifyDataSetChanged();
				}
				// The handler queue is first-in, first-out, so load-start is handled before the
				// search message.
				handler.sendEmptyMessage(msgLoadStart);
				
				Message msg = Message.obtain();
				msg.what = msgSearch;
				msg.obj = keyword;
				handler.sendMessage(msg);
			}
		}
	}
	
	final void loadMore() {
		// Asks for the page after pageIndex, 10 cards per page, of the current snapshot. For
		// example, pageIndex 2 requests page 3.
		if(snapshotId != 0)
		{
			SquareSearchListListener listener = new SquareSearchListListener(this);
			CardHttp http = new CardHttp(getActivity(), listener);
			http.batchRequestSnapshot(snapshotId, pageIndex + 1, 10);
		}
	}
	
	final void appendResults() {
		synchronized (cardsLock) {
			// A null or empty pendingCards adds nothing, but the adapter is still notified and
			// load-end is still posted.
			if (pendingCards != null && pendingCards.size() > 0) {
				Iterator iter = pendingCards.iterator();
				while (iter.hasNext()) {
					CardInfoBean card = (CardInfoBean)iter.next();
					cards.add(card);
				}
			}
		}
		resultAdapter.notifyDataSetChanged();		
		handler.sendEmptyMessage(msgLoadEnd);
	}
	
	final void resetPaging() {
		
		// Resets only the paging counters; snapshotId and both card lists keep their values.
		pageIndex = 0;
		totalPages = 0;
		loadedPages = 0;
		
		pageCount = 0;
		
		
	}

	public SquareSearchFragment() {
	}

	public static SquareSearchFragment newInstance() {
		SquareSearchFragment frag = new SquareSearchFragment();
		return frag;
	}
	
	final void showLoading() {
		if(resultList.getVisibility() != View.GONE)
			resultList.setVisibility(View.GONE);
		if(progressBar.getVisibility() != View.VISIBLE)
			progressBar.setVisibility(View.VISIBLE);
		if(emptyText.getVisibility() != View.GONE)
			emptyText.setVisibility(View.GONE);			

	}	
	
	final void updateResultState() {
		if (this.cards.size() > 0) {
			// The footer shows all-finished (4098) once pageCount equals totalPages, and next-page
			// (4099) otherwise. For example, pageCount 2 of 5 gives 4099.
			if (pageCount == totalPages) {
				footerState = 4098;
			} else {
				footerState = 4099;
			}
			footerView.updateStatus(footerState);
			setListVisible(true);
		} else {
			// With no cards, the list goes INVISIBLE and the empty text shows the error message.
			emptyText.setText(R.string.listview_error_message);
			setListVisible(false);
		}		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		resultAdapter = new SquareCardAdapter(this, getActivity());
		resultAdapter.setListener(this);
		resultList.setAdapter(resultAdapter);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMenuVisibility(false);
		setHasOptionsMenu(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.rootView = (ViewGroup) inflater.inflate(
				R.layout.square_search_layout, container, false);
		this.resultList = (ListView) this.rootView
				.findViewById(R.id.square_search_result);
		bindEmptyText();
		attachFooter();
		bindClearButton();
		bindSearchButton();
		bindSearchInput();
		bindProgress();
		bindScrollButton();
		return this.rootView;
	}

	@Override
	public void onDestroy() {
		if (cards != null) {
			cards.clear();
			cards = null;
		}
		if (resultAdapter != null)
			resultAdapter.clearCache();
		
		super.onDestroy();
	}

	@Override
	public void onListViewCardItemClick(View view) {
		// Each row view carries its card as its tag; a row without one is ignored.
		CardInfoBean card = (CardInfoBean) view.getTag();
		if (card != null) {
			if (card.mType == 1) {
				Intent intent = new Intent(getActivity(),CardDownloadActivity.class);
				intent.putExtra("card_id", card.mId);
				intent.putExtra("card_snapshot_url", card.mSnapshotLargeUrl);
				intent.putExtra("card_url", card.mPerUrl);
				startActivity(intent);
			} else if (card.mType == 2) {
				// Exchange needs a stored account and at least one card of the user's own. When
				// either is missing, the matching prompt appears instead of the exchange screen.
				if (hasAccount()) {
					if (hasSelfCards()) {
						Intent intent = new Intent(getActivity(), ApplyExchangeActivity.class);
						intent.putExtra("EXCHANGE_CARD_ID", card.mId);
						startActivity(intent);
					} else {
						showCardPrompt();
					}
				} else {
					showLoginPrompt();
				}

			}
		}

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// This adapter is never attached to the list: onActivityCreated runs afterwards and
		// attaches a new one in its place.
		resultAdapter = new SquareCardAdapter(this, getActivity());
		resultAdapter.setListener(this);

	}
}
