/*
 * Feeds SquareNearbyFragment's two-column list with nearby cards and routes item taps.
 * loadNearbyCards clears the list and asks CardHttp for cards by location, and
 * LocationCardResponseListener takes the reply. requestSnapshots sends paged snapshot requests
 * that NearbyCardResponseListener answers, with page and lastCardId as the paging state.
 * onDataChanged receives a tapped card: it either opens the card's download screen or checks what
 * an exchange needs, showing a yes/no prompt when something is missing.
 */
package com.talvador.gonamecard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.talvador.gonamecard.account.AccountCache;
import com.talvador.gonamecard.card.CardInfoBean;
import com.talvador.gonamecard.card.CardManager;
import com.talvador.net.CardHttp;

/**
 * Two-column list of nearby cards. Snapshot pages are fetched 20 at a time, starting at page 1
 * with last card id -1.
 */
class NearbyAdapter extends SquareTwoColumnsListAdapter {
	/**
	 * Context given at construction. It starts the download screen and builds every CardHttp
	 * request.
	 */
	private Context context2;
	final SquareNearbyFragment fragment;
	Handler handler2;
	onCardLoadListener loadListener;
	private final int pageSize;
	/**
	 * Sent with page and pageSize on each snapshot batch; it starts at -1 with page 1.
	 */
	long lastCardId;
	/**
	 * The position that refresh reloads and getPosition reports; it is -1 from construction.
	 */
	int position;
	int page;

	public NearbyAdapter(SquareNearbyFragment fragment, Context context) {
		super(context);
		this.page = 1;
		this.fragment = fragment;
		this.pageSize = 20;
		this.lastCardId = -1L;
		this.position = -1;
		// Created in the constructor so that requestSnapshots can signal loading before its first
		// request.
		this.handler2 = new LoadingCardHandler(this);
		context2 = context;
	}

	/**
	 * Shown when an exchange is tapped with no own card. Yes goes to NewCardClickListener and no
	 * goes to DismissDialogListener.
	 */
	private void showCreateCardPrompt() {
		new AlertDialog.Builder(fragment.getActivity())
		.setTitle(R.string.common_label_tips)
		.setMessage(R.string.new_my_presonal_card)
		.setPositiveButton(R.string.common_label_yes,
				new NewCardClickListener(this))
		.setNegativeButton(R.string.common_label_no,
				new DismissDialogListener(this)).show();
	}

	/**
	 * Shown when own cards exist but no account is stored. Yes goes to LoginClickListener and no
	 * goes to DismissDialogClickListener.
	 */
	private void showLoginPrompt() {
		new AlertDialog.Builder(fragment.getActivity())
		.setTitle(R.string.common_label_tips)
		.setMessage(R.string.exchange_square_personal_show)
		.setPositiveButton(R.string.common_label_yes,
				new LoginClickListener(this))
		.setNegativeButton(R.string.common_label_no,
				new DismissDialogClickListener(this)).show();
	}

	public int getPosition() {
		return this.position;
	}

	/**
	 * Reloads for the stored position, which starts at -1.
	 */
	public void refresh() {
		loadNearbyCards(position);
	}

	/**
	 * Clears the current items before the request, so results for the new position don't mix with
	 * old ones.
	 */
	public void loadNearbyCards(int position) {
		this.clear();
		// A new CardHttp and response listener are built for each call, and the listener gets the
		// same position as the request.
		new CardHttp(context2, new LocationCardResponseListener(this, position)).pushByLBS(position);
	}

	public void setLoadListener(onCardLoadListener loadListener) {
		this.loadListener = loadListener;
	}

	@Override
	protected void onDataChanged(Object data) {
		// Type 1 opens the download screen with the card's id and URLs. Type 2 starts an exchange.
		// That needs at least one own card first and then a stored account, and it prompts for
		// whichever is missing. Other types are ignored.
		CardInfoBean info = (CardInfoBean) data;
		
		if (info.mType == 1) {
			Intent intent = new Intent(this.fragment.getActivity(), CardDownloadActivity.class);
			intent.putExtra("card_id", info.mId);
			intent.putExtra("card_snapshot_url", info.mSnapshotLargeUrl);
			intent.putExtra("card_url", info.mPerUrl);
			this.context2.startActivity(intent);
		} else if (info.mType == 2) {
			// The card count is checked before the account, so a user who has neither sees only
			// the create-card prompt.
			if(CardManager.getInstance().querySelfCardCount()>0){
				if((AccountCache.isExistAccount(fragment.getActivity()))){
					Intent intent = new Intent(this.fragment.getActivity(), ApplyExchangeActivity.class);
					intent.putExtra("EXCHANGE_CARD_ID", info.mId);
					// Started from the fragment, whereas the download screen is started from
					// context2.
					this.fragment.startActivity(intent);
				}else{
					showLoginPrompt();
				}
			}else{
				showCreateCardPrompt();
			}
		}
	}

	public void requestSnapshots() {
		// The loading handler gets 8196 before the batch request is sent.
		handler2.sendEmptyMessage(8196);
		new CardHttp(context2, new NearbyCardResponseListener(this)).batchRequestSnapshot(lastCardId, page, pageSize);
	}
}
