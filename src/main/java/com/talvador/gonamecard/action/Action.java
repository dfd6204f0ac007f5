package com.talvador.gonamecard.action;

/**
 * The type constants run from 0x1000 to 0x1008. getType returns one of them so callers can branch
 * on the kind of action.
 */
public interface Action {
	
	public int ACTION_NONE = 0x1000;
	public int ACTION_CALL = 0x1001;
	public int ACTION_SMS = 0x1002;
	public int ACTION_LOCATE = 0x1003;
	public int ACTION_BROWSE_PAGE = 0x1004;
	public int ACTION_EMAIL = 0x1005;
	public int ACTION_BROWSE_SOCIAL_NETWORK = 0x1006;
	public int ACTION_SHOW_CARD_DETAILS = 0x1007;
	public int ACTION_DELETE_CARD = 0x1008;
	
	/**
	 * get type value of action.
	 */
	public int getType();
	
	/**
	 * the specific data for this action. such as phone number
	 * depend on the action implement class.
	 */
	public String getData();
	
	/**
	 * ready to implement this action.
	 * call this method when user click something.
	 */
	public void execute();
}
