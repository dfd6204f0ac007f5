/*
 * Builds a grid of operations for one card, where each cell is an entry holding an icon id, a
 * title id and a list of Action objects. The actions are made from the card's numbers, addresses,
 * emails, pages or social links, queried through CardManager. The constructor fills two maps that
 * turn action ids and social type ordinals into resource ids, inflates the layout, and wires the
 * grid to an adapter and a click listener that both receive this panel. Each init call rebuilds
 * the entries for a card and leaves the grid hidden; requestLayout then shows it, so init must
 * come first.
 */
package com.talvador.gonamecard.selfdefui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.talvador.gonamecard.R;
import com.talvador.gonamecard.action.Action;
import com.talvador.gonamecard.action.BrowsePageAction;
import com.talvador.gonamecard.action.BrowseSocialNetworkAction;
import com.talvador.gonamecard.action.EmailAction;
import com.talvador.gonamecard.action.LocateAction;
import com.talvador.gonamecard.action.PhoneCallAction;
import com.talvador.gonamecard.action.RemoveCardAction;
import com.talvador.gonamecard.action.ShowCardDetailsAction;
import com.talvador.gonamecard.action.SmsAction;
import com.talvador.gonamecard.card.CardManager;
import com.talvador.gonamecard.card.SocialStruct;
import com.talvador.gonamecard.ui.SocialElement.SocialType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactOperationPanel {
	
	Context context;
	private ViewGroup contentView;

	//item list is the list to store entries which represent operation items i.e. call, email, etc.
	List items = new ArrayList();
	
	/**
	 * Screen size in pixels, read once in the constructor and used only as upper bounds when
	 * measuring the content view.
	 */
	private int screenWidth;
	private int screenHeight;
	
	private BaseAdapter gridAdapter;
	
	/**
	 * A null context is rejected at once because display metrics, inflation and every created
	 * action dereference it.
	 */
	public ContactOperationPanel(Context context){
		if(context == null){
			throw new IllegalArgumentException("ContactOperationPanel context cannot be null!");
		}
		
		this.context = context;
		
		DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		
		//Initialize the icon and title mappings of the items
		initResourceMaps();
		
		//construct views
		contentView = (ViewGroup)LayoutInflater.from(this.context).inflate(R.layout.layout_contact_operation_panel, null);
		
		//Grid adapter then grid view
		gridAdapter = new ContactListAdapter(this,this.context);
		// The layout is inflated with no parent, so the caller must attach the view returned by
		// getContentView.
		final GridView gridView = (GridView)contentView.findViewById(R.id.actions_grid);
		gridView.setAdapter(gridAdapter);
		gridView.setFocusable(false);
		gridView.setOnItemClickListener(new ContactActionClickListener(this));
	}
	
	
	/**
	 * Binds an action id to one key: a number, address, page or link string for ids 4097 to 4102,
	 * or a card id in decimal text for 4103 and 4104, which Long.parseLong turns back into a long.
	 * Any other id falls to default and yields null.
	 */
	private Action createAction(int actionId, final String key){
		Action action = null;
		long cardId;
		switch (actionId) {
		case 4097://phone call
			action = new PhoneCallAction(this.context,key);
			break;
		case 4098://sms
			action = new SmsAction(this.context,key);
			break;
		case 4099://locate
			action = new LocateAction(this.context,key);
			break;
		case 4100://browse home page
			action = new BrowsePageAction(this.context,key);
			break;
		case 4101://email
			action = new EmailAction(this.context,key);
			break;
		case 4102://browse social network
			action = new BrowseSocialNetworkAction(this.context,key);
			break;	
		case 4103://show card details
			cardId = Long.parseLong(key);
			action = new ShowCardDetailsAction(this.context,cardId);
			break;
		case 4104://remove card
			cardId = Long.parseLong(key);
			action = new RemoveCardAction(this.context,cardId);
			break;
		default:
			break;
		}
		
		return action;
	}
	
	/**
	 * Collects the key strings the action id needs and turns each into an Action. It returns null
	 * rather than an empty list when no array is found, so an entry can hold null actions. Ids
	 * outside the switch, 4102 included, also give null, because social links are built by
	 * addSocialItems.
	 */
	private List buildActionList(long cardId,int actionId){
		List actionList = null;
		
		String[] array = null;
		CardManager cm = CardManager.getInstance();
		int size, i,mobileNum,landlineNum;
		
		switch(actionId){
		case 4103: case 4104:
			array = new String[1];//ID is the exactly key to perform further actions
			array[0] = Long.toString(cardId);
			break;
		case 4097: case 4098:
			//get all mobiles and phones, mobiles come first
			String[] mobiles = cm.queryMobile(cardId);
			String[] phones = cm.queryLandline(cardId);
			mobileNum = (mobiles == null) ? 0 : mobiles.length; 
			landlineNum = (phones == null) ? 0 : phones.length;
			// Example: two mobiles and one landline give size 3, with the mobiles in slots 0 and 1
			// and the landline in slot 2. With neither, array stays null.
			size = mobileNum + landlineNum;
			if(size > 0){
				array = new String[size];
				if(mobileNum > 0){
					System.arraycopy(mobiles, 0, array, 0, mobileNum);
				}
				if(landlineNum > 0){
					System.arraycopy(phones, 0, array, mobileNum, landlineNum);
				}
			}
			break;
		case 4100:
			array = cm.queryHonePage(cardId);
			break;
		case 4101:
			array = cm.queryEmail(cardId);
			break;
		case 4099:
			array = cm.queryAddress(cardId);
			break;
		}
		
		//construct action list
		if(array != null){
			actionList = new ArrayList<Action>();
			// Keys for which createAction returns null are dropped, so the list can be shorter
			// than the array.
			for(i = 0,size = array.length; i < size; i++){
				Action action = createAction(actionId,array[i]);
				if(action != null){
					actionList.add(action);
				}
			}
		}
		return actionList;
	}
	
	/**
	 * AT_MOST specs let the content take any size up to the full screen.
	 */
	private void measureContentView(){
		int widthSpec = View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST);
        
        contentView.measure(widthSpec, heightSpec);
	}
	
	/**
	 * Both maps share one key space: action ids start at 4097 while ordinals start at zero, so the
	 * two sets stay apart while the enum has fewer than 4097 constants.
	 */
	private Map iconIds = new HashMap();
	private Map labelIds = new HashMap();
	
	/**
	 * Adds one entry per social type reported for the card, each with one
	 * BrowseSocialNetworkAction per stored link of that type. A type with no links still gets an
	 * entry, with null actions. Its icon and title are looked up by the raw type value, which must
	 * match the ordinals used as keys in initResourceMaps.
	 */
	private void addSocialItems(final long cardId){
		ContactEntry item = null;
		List actionList = null;
		ArrayList socialInfos = null;
		BrowseSocialNetworkAction socialAction = null;
		
		int[] socialTypeList = CardManager.getInstance().querySocialType(cardId);
		if(socialTypeList != null){
			for(int type: socialTypeList){
				//construct item 
				item = new ContactEntry(this);
				item.iconId = (Integer) iconIds.get(type);
				item.titleId = (Integer) labelIds.get(type);
				socialInfos = CardManager.getInstance().querySocialInfo(cardId,SocialType.valueOf(type));
				int size = socialInfos.size();
				if(size > 0){
					actionList = new ArrayList<Action>();
				}else{
					actionList = null;
				}
				for(int j = 0; j < size; j++){
					SocialStruct socialInfo = (SocialStruct)socialInfos.get(j);
					// createAction with 4102 always builds a BrowseSocialNetworkAction, so the
					// cast holds. The social type is set afterwards because that constructor only
					// takes the link.
					socialAction = (BrowseSocialNetworkAction)createAction(4102,socialInfo.mLinked);
					socialAction.setSocialType(socialInfo.mSocialType);
					actionList.add(socialAction);
				}
				item.actions = actionList;
				items.add(item);
			}
		}
		
	}
	
	private void initResourceMaps(){

		int[][] icons = {
				{4103,R.drawable.ic_contact_dtl},
				{4097,R.drawable.ic_contact_phone},
				{4098,R.drawable.ic_contact_sms},
				{4101,R.drawable.ic_contact_email},
				{4100,R.drawable.ic_contact_net},
				{4099,R.drawable.ic_contact_map},
				{4104,R.drawable.ic_contact_del},
				{SocialType.SINAWEIBO.ordinal(),R.drawable.social_icon_sina_weibo},
				{SocialType.TENCENTWEIBO.ordinal(),R.drawable.social_icon_tencent_weibo},
				{SocialType.RENREN.ordinal(),R.drawable.social_icon_renren},
				{SocialType.NETEASEWEIBO.ordinal(),R.drawable.social_icon_netease_weibo},
				{SocialType.SOHUWEIBO.ordinal(),R.drawable.social_icon_sohu_weibo},
				{SocialType.KAIXIN.ordinal(),R.drawable.social_icon_sohu_kaixin},
				{SocialType.QZONE.ordinal(),R.drawable.social_icon_tencent_qzone},
				{SocialType.DOUBAN.ordinal(),R.drawable.social_icon_short_blog_douban},
				{SocialType.FACEBOOK.ordinal(),R.drawable.social_icon_facebook},
				{SocialType.TWITTER.ordinal(),R.drawable.social_icon_micro_twitter},
				{SocialType.LINKEDIN.ordinal(),R.drawable.social_icon_linkedin},
				{SocialType.TUMBLR.ordinal(),R.drawable.social_icon_tumblr},
				{SocialType.FLICKR.ordinal(),R.drawable.social_icon_flickr3},
				{SocialType.GOOGLEPLUS.ordinal(),R.drawable.social_icon_google_plus},
				{SocialType.BLOG.ordinal(),R.drawable.btn_blog},
				{SocialType.CUSTOMLINK.ordinal(),R.drawable.btn_link},
				{SocialType.NETEASEPHOTO.ordinal(),R.drawable.social_icon_netease_photo},
		};
		
		// Social titles come from each enum constant's description id rather than from a fixed
		// string resource.
		int[][] labels = {
				{4103,R.string.show_card_dtl},
				{4097,R.string.img_description_call},
				{4098,R.string.img_description_msg},
				{4101,R.string.img_description_email}, 
				{4100,R.string.img_description_hp},
				{4099,R.string.img_description_map},
				{4104,R.string.remove_card},
				{SocialType.SINAWEIBO.ordinal(),SocialType.SINAWEIBO.getDescriptionId()},
				{SocialType.TENCENTWEIBO.ordinal(),SocialType.TENCENTWEIBO.getDescriptionId()},
				{SocialType.RENREN.ordinal(),SocialType.RENREN.getDescriptionId()},
				{SocialType.NETEASEWEIBO.ordinal(),SocialType.NETEASEWEIBO.getDescriptionId()},
				{SocialType.SOHUWEIBO.ordinal(),SocialType.SOHUWEIBO.getDescriptionId()},
				{SocialType.KAIXIN.ordinal(),SocialType.KAIXIN.getDescriptionId()},
				{SocialType.QZONE.ordinal(),SocialType.QZONE.getDescriptionId()},
				{SocialType.DOUBAN.ordinal(),SocialType.DOUBAN.getDescriptionId()},
				{SocialType.FACEBOOK.ordinal(),SocialType.FACEBOOK.getDescriptionId()},
				{SocialType.TWITTER.ordinal(),SocialType.TWITTER.getDescriptionId()},
				{SocialType.LINKEDIN.ordinal(),SocialType.LINKEDIN.getDescriptionId()},
				{SocialType.TUMBLR.ordinal(),SocialType.TUMBLR.getDescriptionId()},
				{SocialType.FLICKR.ordinal(),SocialType.FLICKR.getDescriptionId()},
				{SocialType.GOOGLEPLUS.ordinal(),SocialType.GOOGLEPLUS.getDescriptionId()},
				{SocialType.BLOG.ordinal(),SocialType.BLOG.getDescriptionId()},
				{SocialType.CUSTOMLINK.ordinal(),SocialType.CUSTOMLINK.getDescriptionId()},
				{SocialType.NETEASEPHOTO.ordinal(),SocialType.NETEASEPHOTO.getDescriptionId()},
		};
		
		// The int pairs autobox to Integer keys and values, which is why later get calls take a
		// plain int and cast the result to Integer.
		for (int i = 0, size = icons.length; i < size; i++) {
			iconIds.put(icons[i][0], icons[i][1]);
		}
		
		for(int i = 0, size = labels.length; i < size; i++){
			labelIds.put(labels[i][0],labels[i][1]);
		}
		
	}
	
	public View getContentView(){
		return contentView;
	}
	
	//refresh items in the list for the given card
	public void init(final long cardId){	
		if(items != null){
			items.clear();//need to clear,otherwise,items will accumulate continuously
		}
		
		// Action ids are walked in order. Each non-social id becomes one entry, while 4102 expands
		// in place into one entry per social type, so a card with three social types adds three
		// cells at that point.
		int[] actionList_ = CardManager.getInstance().queryActions(cardId);
		if(actionList_ != null){
			for(int action : actionList_){
				ContactEntry entry = new ContactEntry(this);
				//special treatment for social information
				if(action != 4102){
					entry.iconId = (Integer) iconIds.get(action);
					entry.titleId = (Integer) labelIds.get(action);
					entry.actions = buildActionList(cardId,action);
					items.add(entry);
				}else{
					//social items are computed separately
					addSocialItems(cardId);
				}
			}
		}
		
		//Customized handlers for details and remove operation.
		//Details operation is added for all cards; Remove operation is only added when the card is not a contact.
		ContactEntry entry = new ContactEntry(this);
		entry.iconId = (Integer) iconIds.get(4103);
		entry.titleId = (Integer) labelIds.get(4103);
		entry.actions = buildActionList(cardId,4103);
		// Inserting at index 0 after the loop puts details first, whatever order queryActions
		// returns.
		items.add(0, entry);
		

		//Insert remove action at the last place
		if(!CardManager.getInstance().isContactId(cardId)){
			entry = new ContactEntry(this);
			entry.iconId = (Integer)iconIds.get(4104);
			entry.titleId = (Integer) labelIds.get(4104);
			entry.actions = buildActionList(cardId,4104);
			items.add(entry);
		}
		// The content is re-measured for the rebuilt items and the adapter is notified. The grid
		// is then hidden so that requestLayout can reveal it with the layout animation.
		measureContentView();
		gridAdapter.notifyDataSetChanged();
        
        GridView gridView = (GridView) contentView.findViewById(R.id.actions_grid); 
        //hide grid view first
        gridView.setVisibility(View.INVISIBLE);
	}
	

	/**
	 * Shows the grid that init hid and starts its layout animation over the new items.
	 */
	public void requestLayout(){
		if(contentView != null){
			GridView gridView = (GridView) contentView.findViewById(R.id.actions_grid); 
	        gridView.setVisibility(View.VISIBLE);
			gridView.startLayoutAnimation();
		}
	}
	
	/**
	 * Setting a background drawable can replace the view's padding with the drawable's own
	 * padding. The four paddings are therefore read first and written back afterwards.
	 */
	public void setBackground(Drawable drawable){
		if(contentView != null){
			int left_padding = contentView.getPaddingLeft();
			int right_padding = contentView.getPaddingRight();
			int top_padding = contentView.getPaddingTop();
			int bottom_padding = contentView.getPaddingBottom();
			
			contentView.setBackgroundDrawable(drawable);
			contentView.setPadding(left_padding, top_padding, right_padding, bottom_padding);
		}
	}
}
