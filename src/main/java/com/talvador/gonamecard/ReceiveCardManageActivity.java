/*
 * Shows received name cards in a list that switches between a brief row layout and a snapshot
 * layout, with search filtering, an alphabet index bar and a floating letter hint. A background
 * loader fills cardList, and broadcast receivers and a contacts observer feed add, remove and
 * refresh events back into it. All reads and writes of cardList happen under lock, and loadCards,
 * filterByCardType and showSearchCards derive displayList from it and then notify both adapters.
 * The adapters, index view and item listeners are all handed this activity and read its shared
 * lists and fields. onCreate must finish building views, the operation panel and the list before
 * setViewMode runs, because applying a mode touches all of them.
 */
package com.talvador.gonamecard;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvador.gonamecard.card.CardManager;
import com.talvador.gonamecard.contact.ContactCardTemplate;
import com.talvador.gonamecard.data.BaseNamecardInfo;
import com.talvador.gonamecard.data.ContactInfo;
import com.talvador.gonamecard.data.DataAdapter;
import com.talvador.gonamecard.data.ListViewItemStruct;
import com.talvador.gonamecard.search.CardSearch;
import com.talvador.gonamecard.selfdefui.ContactOperationPanel;
import com.talvador.gonamecard.selfdefui.IndexView;
import com.talvador.gonamecard.ui.SocialElement.SocialType;
import com.jb.util.pylib.Hanzi2Pinyin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ReceiveCardManageActivity extends Activity implements AbsListView.OnScrollListener,
		CardSelectedReceiver.onCardSelectedListener {
	
	/**
	 * Tag used for every debug log line written by this activity.
	 */
	private final String logTag = "ReceiveCardManageActivity";
	private final String indexCharacters = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private BroadcastReceiver cardUpdateReceiver;
	/**
	 * Brief and snapshot view modes; both values equal the public VIEW_MODEL_BRIEF and
	 * VIEW_MODEL_SNAPSHOT constants below.
	 */
	private final int  briefMode = 4097;
    private final int  snapshotMode = 4098;
	/**
	 * Card type codes compared against ListViewItemStruct.getNamecardType and against each entry's
	 * mCardType when filtering.
	 */
	private final int cardType = 4099;
	private final int contactType = 4100;
	private final int groupType = 4101;  
	private final int socialType = 4102;
	private final int otherType = 4103;
	
	/**
	 * Dialog id that onCreateDialog maps to the shared action chooser dialog.
	 */
	public static final int ACTION_CHOOSER_DIALOG = 8193;
	
	 public static final String EXTRA_VIEW_MODEL = "view_model";
	 
	 public static final int VIEW_MODEL_BRIEF = 0x1001;
	 public static final int VIEW_MODEL_SNAPSHOT = 0x1002;
	 
	/**
	 * Guide overlay, set to null once it has been removed from rootLayout so later dismiss calls
	 * do nothing.
	 */
	RelativeLayout guideLayout = null;
	boolean guideShowing = false;
	/**
	 * Monitor that guards every read and write of cardList, because cards are added and removed
	 * from receivers while the list is being filtered.
	 */
	Object lock = new Object();
	boolean isSnapshotMode = false;
	/**
	 * Starts at -1 so the first setViewMode call always differs and applies its mode.
	 */
	int viewMode = -1;
	int state;
	Bitmap cardBitmap;
	ArrayList cardList;// save all cards
	ArrayList displayList;// cards which need be displayed;
	Handler handler;// handler for async operation
	ReceiveCardHideRunnable hideHintTask; // task of hide hint handler
	ReceivedCardLoader loaderThread;// card loader
	FrameLayout rootLayout;
	TextView hintTextView; // hint view
	IndexView indexView; // index view
	private ListScroller listScroller;
	private ImageView floatingButton;
	private View emptyView;
	private View listContainer;
	/**
	 * Remembered list position that keeps the operation panel open during scrolls; -1 means none,
	 * and onScroll closes the panel whenever this falls outside the visible range.
	 */
	int lastScrollPosition = -1;
	private int firstVisiblePosition = -1;
	ContactOperationPanel operationPanel; // action panel for card
	private Animation slideInAnimation, slideOutAnimation;
	private ReceiveCardListAdapter snapshotAdapter; // snapshot adapter
	private ReceivedCardAdapter briefAdapter; // receive card list adapter
	ListView listView;
	private ContactCardTemplate contactCardTemplate;
	
	private Drawable dividerDrawable;
	private ImageView briefModeButton;
	private ImageView snapshotModeButton;
	
	private Dialog actionChooserDialog;
	
	/**
	 * Card id that onCardSelected could not find in displayList, kept so it can be located later;
	 * -1 means nothing pending.
	 */
	long pendingCardId = -1l;
	int pendingIndex;
	
	EditText searchEditText = null;
	
	/**
	 * Linear scan of displayList returning the index of the first entry whose card id matches, or
	 * -1 when the list is null, empty or has no match.
	 */
	int getPositionByCardId(long id){
		int result = -1;
		if(displayList != null && displayList.size() > 0){
			ListViewItemStruct item = null;
			int count = displayList.size();
			for(int i = 0; i < count; i++){
				item = (ListViewItemStruct)displayList.get(i);
				if(item != null){
					if(item.getNamecardInfo().getCardId() == id){
						result = i;
						break;
					}
				}
			}
		}
		Log.d(logTag, "getPositionByCardId : result = " + result);
		return result;
	}

	/**
	 * Maps SocialType ordinals and a few numeric type codes to drawable ids; filled by
	 * initSocialIcons.
	 */
	Map socialIconMap = new HashMap();

    /**
     * Builds a preview bitmap for one row: saved cards use CardManager's stored large snapshot and
     * ignore the size, contacts are rendered by contactCardTemplate at width by height, and any
     * other type yields null.
     */
    final Bitmap getCardSnapshot(ListViewItemStruct item, int width, int height){
        Bitmap snapshot = null;
        int type = item.getNamecardType();
        if(type == cardType){
            snapshot = CardManager.getInstance().getCardSnapshotLarge(item.getNamecardInfo().getCardId());
        }else if(type == contactType){
            ContactInfo contactInfo = (ContactInfo)item.getNamecardInfo();
            if(contactInfo != null){
                snapshot = contactCardTemplate.getCardSnapshot(contactInfo, width, height);
            }
        }
        return snapshot;
    }
    
    /**
     * Returns the first character of the row's sort key, "#" for an empty or null key, or null
     * when index is outside displayList; for example a sort key of "zhang" gives "z".
     */
    private String getIndexChar(int index){
    	if(displayList == null || index < 0 || index > displayList.size() - 1){
    		return null;
    	}
    	String result = null;
    	String sortKey = ((ListViewItemStruct)displayList.get(index)).getSortkey();
    	// "#" will be return if the string is empty.
    	if(sortKey == null || sortKey.length() <= 0){
    		result = "#";
    	}else{
    		result = sortKey.substring(0, 1);
    	}
    	return result;
    }
    
    /**
     * The cardType parameter shadows the field of the same name, so callers choose the filter; -1
     * means no type filter.
     */
    private ArrayList filterCards(int cardType, String searchContent){
    	Log.d(logTag, "getToShowCard : cardType = " + cardType);
    	ArrayList list = new ArrayList();
    	synchronized(lock){
    		// With no type filter and no search text the result is cardList itself, not a copy, so
    		// displayList then shares the same list that addCard and removeCard change.
    		if(cardType == -1){
    			if(searchContent == null){
        			list = cardList;
        		}else{
        			list = CardSearch.getInstance().searchCardInfo(cardList, cardType, searchContent);
        		}
    		}else{
    			// Type filter without search text keeps only entries whose mCardType equals
    			// cardType, preserving cardList order; a null cardList gives an empty list.
    			if(searchContent == null){
        			if (cardList != null) {
    	    			for(Object obj : cardList){
    	    				ListViewItemStruct tmp = (ListViewItemStruct)obj;
    	    				if(tmp.getNamecardInfo().mCardType == cardType){
    	    					list.add(tmp);
    	    				}
    	    			}
        			}
        		}else{
        			list = CardSearch.getInstance().searchCardInfo(cardList, cardType, searchContent);
        		}
    		}
    	}
    	return list;
    }

    /**
     * Reloads displayList for the current mode and then updates visibility: snapshot mode checks
     * the stored card count, brief mode always shows the list.
     */
    final void refreshView(){
    	if(isSnapshotMode){
    		loadCards(true);
    		updateEmptyState();
    	}else{
    		loadCards(false);
    		showListState();
    	}
    }

    /**
     * With no cards the search and hint guide views are hidden so the guide shows only what
     * applies to an empty list.
     */
    final void showGuide(int cardCount){
    	if(guideLayout != null){
    		guideLayout.setVisibility(View.VISIBLE);
    		if(cardCount <= 0){
    			findViewById(R.id.search_22).setVisibility(View.GONE);
        		findViewById(R.id.hint1).setVisibility(View.GONE);
        		findViewById(R.id.hint2).setVisibility(View.GONE);
    		}
    		guideShowing = true;
    		Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_in);
    		guideLayout.startAnimation(anim);
    	}
    }
    
    
    /**
     * Smoothly scrolls so the tapped row is fully visible, with a positive offset revealing a
     * clipped top edge and a negative one lifting rows near the bottom. Example: list top 100 and
     * a first row at top 80 give offset 20; a near-last row in snapshot mode with list height 900
     * and 600 px below the list top gives -min(450, 600) = -450, while brief mode always uses
     * -900/3 = -300.
     */
    void scrollItemIntoView(int position, View target){
    	int first = listView.getFirstVisiblePosition(), last = listView.getLastVisiblePosition();
        int offset = 0;
        if (position == first){
        	// even for the first visible view, if the top edge is off the screen,
        	// scroll so that the top edge is shown.
        	int tmp1 = target.getTop();
        	int tmp2 = listView.getTop();
        	if(tmp1 < tmp2){
        		offset = tmp2 - tmp1;
        	}
        }else if(position >= last - 1 && position > first){
            if(viewMode == snapshotMode) {
                offset = -Math.min(listView.getHeight() / 2, target.getTop() - listView.getTop());
            }else {
                offset = -(listView.getHeight() / 3);
            }
        }
        
        if (offset != 0) {
        	// The scroller is created on first use and then reused for later scrolls.
        	if(listScroller == null){
        		listScroller = new ListScroller(this, listView);
        	}
        	listScroller.startSmoothScroll(position, target, offset, 500);
        }
    }
    
    /**
     * Replaces displayList with the filtered result, points the index bar at it and jumps back to
     * the top before the adapters redraw.
     */
    final void showSearchCards(int cardType, String searchContent){
		long t0 = System.currentTimeMillis();
		ArrayList tmp = filterCards(cardType, searchContent);
		long t = System.currentTimeMillis();
		Log.d(logTag, "showSearchCard : dt = " + (t - t0));
		if(tmp != null){
			displayList = tmp;
			indexView.setDataSet(displayList);
			listView.setSelection(0);
			notifyAdapters();
		}
    }
	
	/**
	 * Removes only the first cardList entry with this id, breaking right after the remove so the
	 * iterator is never advanced past a modified list; -1 is ignored and displayList is not
	 * refreshed here.
	 */
	final void removeCard(long cardId){
    	if(cardId != -1){
    		synchronized(lock){
        		if (cardList != null) {
        			Iterator it = cardList.iterator();
        			while(it.hasNext()){
        				ListViewItemStruct tmp = (ListViewItemStruct)it.next();
        				if(tmp.getNamecardInfo().getCardId() == cardId){
        					cardList.remove(tmp);
        					break;
        				}
        			}
				}
        	}
    	}
    }
	
	/**
	 * Attaches the panel only when it has no parent, sized from its last measured width and
	 * height, then slides it in and shows the shadow view found inside the same parent.
	 */
	void showOperationPanel(ViewGroup parent){
		View operationView = operationPanel.getContentView();
		if(operationView.getParent() == null){
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(operationView.getMeasuredWidth(),
					operationView.getMeasuredHeight());
			operationView.getMeasuredHeight();
			parent.addView(operationView, params);// add view to parent.
			
			if(slideInAnimation != null){
				slideInAnimation.setAnimationListener(new RequestLayoutAnimationListener(this));
				operationView.startAnimation(slideInAnimation);
			}
			
			View floatingShadow = parent.findViewById(R.id.floating_panel_shadow);
			floatingShadow.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * With animation, removal is left to RemoveGuideViewListener once the fade ends; without it,
	 * the guide is removed now and FIRST_IN_RM is stored as false.
	 */
	void dismissGuide(boolean animator){
		if(guideLayout != null){
    		if(animator){
    			Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_out);
    			anim.setAnimationListener(new RemoveGuideViewListener(this));
    			guideLayout.startAnimation(anim);
    		}else{
    			guideLayout.clearAnimation();
    			rootLayout.removeView(guideLayout);
    			guideLayout = null;
                PreferenceManage.getInstance().putBoolean("FIRST_IN_RM", false);
        		guideShowing = false;
    		}
    	}
	}
	
	/**
	 * The panel counts as shown only while its content view is attached to some parent.
	 */
	private boolean isOperationPanelShown(){
		boolean result = false;
		if(operationPanel != null && operationPanel.getContentView().getParent() != null){
			result = true;
		}
		return result;
	}
	

	/**
	 * Sets up in a fixed order: handler and contacts observer first, then the template and the
	 * loader, then mode buttons, search box, both adapters, hint, index bar and floating button,
	 * and finally the empty state views and the selection receiver.
	 */
	private void initViews(){
		
		handler = new ReceiveCardManageHandler(this);
		
		// we need do something if contacts changed.
		contactObserver = new ReceiveCardObserver(this);
		// Observes the contacts URI including descendants so edits to contacts reach
		// ReceiveCardObserver; onDestroy unregisters it.
		this.getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true,
				contactObserver);

		contactCardTemplate = new ContactCardTemplate(this);
		// Social elements are removed from the contact template so rendered contact snapshots omit
		// them.
		contactCardTemplate.removeSocialElement();
		dividerDrawable = this.getResources().getDrawable(R.drawable.divider);
		
		// init data.
		startLoader();
		
		// set mode
		initModeButtons();
		
		initSearchBox();

		// init snapshot adapter.
		initSnapshotAdapter();
		// init brief adapter.
		initBriefAdapter();
		
		// init hint text view.
		initHintView();
		
		initIndexView();
		
		// init floating button.
		initFloatingButton();
		

		listContainer = findViewById(R.id.lv_container);// container of the list view
		emptyView = findViewById(R.id.no_imported_card_container);
		Button btn = (Button)findViewById(R.id.get_more_cards);
		View.OnClickListener listener = new OpenSquareTabListener(this);
		btn.setOnClickListener(listener);
		
		cardUpdateReceiver = new CardSelectedFilterReceiver(this, this);
		this.registerReceiver(cardUpdateReceiver, ((CardSelectedFilterReceiver) cardUpdateReceiver)
				.getRecivableBroadcastIntentFilter());

		initSocialIcons();
	}
	
	/**
	 * Applies a mode only when it differs from the current one, so repeated calls do not reload
	 * the list.
	 */
	void setViewMode(int mode) {
		if (mode != viewMode) {
			viewMode = mode;
			applyViewMode(viewMode);
		}
	}
	
	/**
	 * Inserts or replaces one saved card under lock: the card info is converted to a list item
	 * with a sort key made by the pinyin library, which is released right after, then an entry
	 * with the same id is overwritten in place or the new item appended. Ids that are contacts are
	 * not added, and a null card info adds nothing. cardList must already be set, since its size
	 * is read directly.
	 */
	void addCard(long cardId){
		if (cardId != -1) {
			Log.d(logTag, "addItem : cardId = " + cardId);
			synchronized (lock) {
				CardManager cm = CardManager.getInstance();
				if (cm.isCardId(cardId)) {// add name card
					BaseNamecardInfo namecard = cm.getCardInfo(cardId);
                    ListViewItemStruct newCard = null;
                    Hanzi2Pinyin pinyin = null;
					if (namecard != null) {
                        pinyin = Hanzi2Pinyin.getInstance(this, R.raw.pinyin);
						newCard = DataAdapter.BaseNamecardInfo2ListViewCardStruct(namecard, pinyin);
                        pinyin.ReleaseLib();
					}
					if (newCard != null) {
						int size = cardList.size();
						int i = 0;
						for (; i < size; i++) {
							ListViewItemStruct tmp = (ListViewItemStruct) cardList.get(i);
							if (tmp.getNamecardInfo().getCardId() == cardId) {
								break;
							}
						}
						if (i != -1 && i < size) {// update the existed card
							cardList.set(i, newCard);
						} else {// add card
							cardList.add(newCard);
						}
						Log.d(logTag, "addItem : add");
					}
				} else if (cm.isContactId(cardId)) {// add contact card
					// currently we ignore it.
				}
			}
		}
	}
	
	/**
	 * Swaps adapter, divider and button highlighting for the chosen mode while keeping the first
	 * visible position. The index bar animates in only if it was hidden, and the remembered panel
	 * position is cleared because the rows under it have changed.
	 */
	private void applyViewMode(int mode) {
		boolean animation = indexView.getVisibility() != View.VISIBLE;
		showIndexView(animation);
		int first = firstVisiblePosition;
		
		if (mode == briefMode) {
			
			// Brief mode lists all types, so loadCards is asked not to restrict to saved cards.
			loadCards(false);
			isSnapshotMode = false;
			
			//Current is Brief Mode, so use BriefButton.
			briefModeButton.setBackgroundResource(R.drawable.rm_high_button);
			briefModeButton.setImageResource(R.drawable.rm_ic_button);
			
			//Current is Brief Mode, so not light SnapshotButton.
			snapshotModeButton.setBackgroundDrawable(null);
			snapshotModeButton.setImageResource(R.drawable.rm_fm_button);
			
			listView.setDivider(dividerDrawable);
			listView.setAdapter(briefAdapter);
			operationPanel.setBackground(new ColorDrawable(0x20000000));
			showListState();
		} else if (mode == snapshotMode) {
			
			// Snapshot mode restricts to the saved card type, then checks the stored count to
			// decide between the list and the empty view.
			loadCards(true);
			isSnapshotMode = true;
			
			//Current is SnapshotMode, so not light BriefButton.
			briefModeButton.setBackgroundDrawable(null);
			briefModeButton.setImageResource(R.drawable.rm_ic_button_cur);
			
			//Current is SnapshotMode, so use SnapshotButton.
			snapshotModeButton.setBackgroundResource(R.drawable.rm_high_button);
			snapshotModeButton.setImageResource(R.drawable.rm_fm_button_cur);
			
			listView.setDivider(null);
			listView.setDividerHeight(12);
			listView.setAdapter(snapshotAdapter);
			operationPanel.setBackground(getResources().getDrawable(R.drawable.cardcenter_bg));
			updateEmptyState();
		}
		// first comes from the last onScroll, so it is -1 when no scroll has been reported yet.
		listView.setSelection(first);
		lastScrollPosition = -1;
	}

    /**
     * The index bar starts at "#" and reports letter taps through IndexSelectionListener.
     */
    private void initIndexView(){
		indexView = (IndexView)findViewById(R.id.indexView);
		if(displayList != null){
			indexView.setDataSet(displayList);
		}
		indexView.setOnSelectedContentChangeListener(new IndexSelectionListener(this));
		currentIndexChar = "#";
	}
	
	private String currentIndexChar;
	
	/**
	 * Filters by type only, ignoring any text in the search box, then resets to the top.
	 */
	final void filterByCardType(int cardType) {
		displayList = filterCards(cardType, null);
		indexView.setDataSet(displayList);
		listView.setSelection(0);
		notifyAdapters();
	}
	
	private void initModeButtons(){
		View toggleView = findViewById(R.id.toggle);
		toggleView.setOnClickListener(new ToggleModeClickListener(this));
		
		briefModeButton = (ImageView)findViewById(R.id.ic_button);
		snapshotModeButton = (ImageView)findViewById(R.id.fm_button);
	}
	
	/**
	 * Counts saved cards through a fresh cursor, closing it right away, and shows the empty view
	 * with the list made invisible when the count is zero; a null cursor counts as zero.
	 * Visibility is only set when it actually changes.
	 */
	private void updateEmptyState(){
		int count = 0;
		Cursor cur = CardManager.getInstance().queryReceiveCard();
		if(cur != null){
			count = cur.getCount();
			cur.close();
		}
		if(count == 0){
			if(emptyView.getVisibility() != View.VISIBLE){
				emptyView.setVisibility(View.VISIBLE);
			}
			if(listContainer.getVisibility() != View.INVISIBLE){
				listContainer.setVisibility(View.INVISIBLE);
			}
		}else{
			if(emptyView.getVisibility() != View.GONE){
				emptyView.setVisibility(View.GONE);
			}
			if(listContainer.getVisibility() != View.VISIBLE){
				listContainer.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Brief mode always shows the list container and hides the empty view, whatever the card
	 * count.
	 */
	private void showListState(){
		if(listContainer.getVisibility() != View.VISIBLE){
			listContainer.setVisibility(View.VISIBLE);
		}
		if(emptyView.getVisibility() != View.GONE){
			emptyView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Detaches the panel and hides the shadow from the same former parent; nothing happens when
	 * the panel is not attached.
	 */
	final void hideOperationPanel(){
		View operationView = operationPanel.getContentView();
		ViewGroup parent = (ViewGroup)operationView.getParent();
		if(parent != null){
			parent.removeView(operationView);
			View floatingShadow = parent.findViewById(R.id.floating_panel_shadow);
			floatingShadow.setVisibility(View.INVISIBLE);
		}
	}
	
	
	/**
	 * Reads the search box text and turns an empty string into null, so an empty box means no text
	 * search. True restricts to the saved card type, false lists every type. Afterwards the
	 * adapters are notified, the panel closes and the remembered position is cleared.
	 */
	private void loadCards(boolean filterAllCards){
		String cardFirstKey = null;
		if (searchEditText != null) {
			cardFirstKey = searchEditText.getText().toString();
		}
		if (cardFirstKey == null || !cardFirstKey.equalsIgnoreCase("")) {
			
		}else{
			cardFirstKey = null;
		}
		if(filterAllCards){
			displayList = filterCards(cardType, cardFirstKey);// we only need name cards.
		}else{
			displayList = filterCards(-1, cardFirstKey);
		}
		if(indexView != null){
			indexView.setDataSet(displayList);
		}
		
		notifyAdapters();
		// reset the state
		hideOperationPanel();
		lastScrollPosition = -1;
	}
	
	/**
	 * Each call starts a new loader thread that fills the card data in the background.
	 */
	final void startLoader() {
		loaderThread = new ReceivedCardLoader(this);
		loaderThread.start();
	}
	
	/**
	 * Ignored until listView exists, since initViews can run before onCreate assigns it.
	 */
	void scrollToPosition(int position){
		if(listView != null){
			listView.setSelection(position);
		}
	}
	
	private ReceiveCardObserver contactObserver = null;
	/**
	 * The floating button starts hidden; its click listener clears the search.
	 */
	private void initFloatingButton(){
		floatingButton = (ImageView)findViewById(R.id.floating_button);
		hideFloatingButton();
		floatingButton.setOnClickListener(new ClearSearchClickListener(this));
	}
	
	/**
	 * Does nothing when the index bar is already visible, so repeated calls never restart the
	 * slide-in.
	 */
	void showIndexView(boolean animation){
		if(indexView != null && indexView.getVisibility() != View.VISIBLE){
			indexView.setVisibility(View.VISIBLE);
			if(animation){
				Animation anim = AnimationUtils.loadAnimation(this, R.anim.right_in);
				indexView.startAnimation(anim);
			}
		}
	}
	
	private void initHintView(){
		hintTextView = (TextView)findViewById(R.id.hint);
		hideHintTask = new ReceiveCardHideRunnable(this);
	}
	
	/**
	 * Keys mix the numeric codes 4097 to 4101 with SocialType ordinals, each paired with an icon
	 * drawable; a later pair with the same key would overwrite an earlier one in the map.
	 */
	private void initSocialIcons(){
		// all types the social icons
		int[][] socialIcons = {
				{4097, R.drawable.email},
				{4098, R.drawable.email},
				{4101, R.drawable.e_group},
				{4100, R.drawable.e_loc_list},
				{4099, R.drawable.logo_animation},
				{SocialType.SINAWEIBO.ordinal(), R.drawable.ufo_sina},
				{SocialType.TENCENTWEIBO.ordinal(), R.drawable.ufo_qq},
				{SocialType.RENREN.ordinal(), R.drawable.ufo_renren},
				{SocialType.NETEASEWEIBO.ordinal(), R.drawable.ufo_netease},
				{SocialType.SOHUWEIBO.ordinal(), R.drawable.ufo_sohu},
				{SocialType.KAIXIN.ordinal(), R.drawable.ufo_kaixin},
				{SocialType.QZONE.ordinal(), R.drawable.ufo_qzone},
				{SocialType.DOUBAN.ordinal(), R.drawable.ufo_douban},
				{SocialType.FACEBOOK.ordinal(), R.drawable.ufo_facebook},
				{SocialType.TWITTER.ordinal(), R.drawable.ufo_twitter},
				{SocialType.LINKEDIN.ordinal(), R.drawable.ufo_linkedin},
				{SocialType.TUMBLR.ordinal(), R.drawable.ufo_tumblr},
				{SocialType.FLICKR.ordinal(), R.drawable.ufo_flickr},
				{SocialType.GOOGLEPLUS.ordinal(), R.drawable.ufo_google},
				{SocialType.BLOG.ordinal(), R.drawable.ufo_blog},
				{SocialType.CUSTOMLINK.ordinal(), R.drawable.ufo_title},
		};
		for(int[] icons : socialIcons){
			socialIconMap.put(icons[0], icons[1]);
		}
	}
	
	private void initBriefAdapter(){
		briefAdapter = new ReceivedCardAdapter(this, this);
	}
	
	private void initSnapshotAdapter(){
		snapshotAdapter = new ReceiveCardListAdapter(this, this);
	}
	
	/**
	 * Both adapters are notified so whichever one is attached redraws from the current
	 * displayList.
	 */
	final void notifyAdapters(){
			briefAdapter.notifyDataSetChanged();
			snapshotAdapter.notifyDataSetChanged();
	}
	
	private void initSearchBox(){
		searchEditText = (EditText)findViewById(R.id.search);
		searchEditText.addTextChangedListener(new SearchTextWatcher(this));
	}
	
	/**
	 * The bar is set INVISIBLE before the slide-out starts, and ClearAnimationListener handles the
	 * end of the animation.
	 */
	final void hideIndexView(){
		if(indexView != null && indexView.getVisibility() == View.VISIBLE){
			indexView.setVisibility(View.INVISIBLE);
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.right_out);
			anim.setAnimationListener(new ClearAnimationListener(this));
			indexView.startAnimation(anim);
			}
	}
	
	
	final void showFloatingButton(){
		if(floatingButton != null){
			floatingButton.setVisibility(View.VISIBLE);
		}
	}
	
	final void hideFloatingButton(){
		if(floatingButton != null){
			floatingButton.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Only acts when there are at least two actions; the dialog is built once and reused, while
	 * the list adapter and click listener are replaced on each call.
	 */
	public void initActionChooserDialog(List actList){
		if (actList != null && actList.size() >= 2) {
			if (actionChooserDialog == null) {
				actionChooserDialog = new Dialog(this, R.style.Dialog_Fullscreen);
				actionChooserDialog.setCancelable(true);
				actionChooserDialog.setContentView(R.layout.activity_chooser_card);
			}
			ListView listView = (ListView) actionChooserDialog.findViewById(R.id.activity_chooser_view_content);
			ActionListAdapter actAdapter = new ActionListAdapter(this, actList);
			listView.setAdapter(actAdapter);
			listView.setOnItemClickListener(new ActionItemClickListener(this));
		}
	}
	
	@Override
	public void onCardSelected(long id) {
		Log.d(logTag, "onCardSelected : cardId = " + id);
		int tmp = firstVisiblePosition;
		if(id != -1){
			tmp = getPositionByCardId(id);
			if(tmp == -1){
				pendingCardId = id;
			}else{
				pendingCardId = -1;
			}
		}
		scrollToPosition(tmp);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_main);
		CardManager.getInstance().init(this.getApplicationContext());
		PreferenceManage.getInstance().setPreference(this.getApplicationContext());
		
		initViews();
		
		cardAddReceiver = new CardActionReceiver(this);
		registerReceiver(cardAddReceiver, cardAddReceiver.createIntentFilter());
		
		operationPanel = new ContactOperationPanel(this);
		
		slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.push_down_in);
		slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.push_down_out);
		
		rootLayout = (FrameLayout)findViewById(R.id.rm_frame);
		listView = (ListView)findViewById(R.id.lv_rm);//get list view
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new ReceiveCardItemClickListener(this));
		setViewMode(briefMode);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case ACTION_CHOOSER_DIALOG:// action select dialog
			return actionChooserDialog;
		}
		return null;
	}
	
	@Override
	protected void onDestroy() {
		this.unregisterReceiver(cardUpdateReceiver);
		this.unregisterReceiver(cardAddReceiver);
		if(contactObserver != null){
			this.getContentResolver().unregisterContentObserver(contactObserver);
			contactObserver = null;
		}
		super.onDestroy();
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking()
		        && !event.isCanceled()) {
		    if(guideShowing) {
		        dismissGuide(true);
		        return true;
		    }
			if(isOperationPanelShown()){
				hideOperationPanel();
				lastScrollPosition = -1;
				showIndexView(true);
				return true;
			}
		}
		return false;
	}
	
	@Override
	protected void onPause() {
		dismissGuide(false);
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private CardActionReceiver cardAddReceiver;
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisiblePosition = firstVisibleItem;
		String tmpChar = getIndexChar(this.firstVisiblePosition);
		if(tmpChar != null && !tmpChar.equalsIgnoreCase(currentIndexChar) 
				 && "#ABCDEFGHIJKLMNOPQRSTUVWXYZ".contains(tmpChar.toUpperCase())){
			if(hintTextView != null){
				hintTextView.setText(tmpChar.toUpperCase());
				hintTextView.setVisibility(View.VISIBLE);
				handler.removeCallbacks(hideHintTask);
				handler.postDelayed(hideHintTask, 1000);
			}
			
			currentIndexChar = tmpChar;
			if(indexView != null){
				indexView.setCurSelectChar(tmpChar);
			}
		}
		// Closes the panel once its remembered row leaves the visible range. Example: remembered 5
		// with rows 3 to 7 keeps it, remembered 10 closes it, and -1 closes it on any scroll.
		if(lastScrollPosition < firstVisibleItem || lastScrollPosition > firstVisibleItem + visibleItemCount){
			hideOperationPanel();
			lastScrollPosition = -1;
			if(indexView.getVisibility() != View.VISIBLE){
				showIndexView(true);
			}
		}
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
