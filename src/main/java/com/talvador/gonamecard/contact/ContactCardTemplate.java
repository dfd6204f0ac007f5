/*
 * Builds a contact name card by filling a template card from CardManager with a ContactInfo's
 * name, phone, email and head icon. The constructor finds the template's elements once, and every
 * later fill rewrites that same shared Card, so each call replaces the previous contact's content.
 * getCardSnapshot fills the card and then renders it to a bitmap sized by CardView.adaptToScreen.
 * setContactCardId and removeSocialElement work on the card loaded by initContactCard.
 */
package com.talvador.gonamecard.contact;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import com.talvador.gonamecard.card.Card;
import com.talvador.gonamecard.card.CardManager;
import com.talvador.gonamecard.constant.EAttributeConstant;
import com.talvador.gonamecard.constant.ResourceConstant;
import com.talvador.gonamecard.data.ContactInfo;
import com.talvador.gonamecard.ui.CardElement;
import com.talvador.gonamecard.ui.CardView;
import com.talvador.gonamecard.ui.Element;
import com.talvador.gonamecard.ui.ImageElement;
import com.talvador.gonamecard.ui.TextElement;

public class ContactCardTemplate {
	private TextElement nameElement = null;
	private TextElement phoneElement = null;
	private ImageElement headIconElement = null;
	private TextElement emailElement = null;
	private CardElement cardElement;
	private Card card;
	private Bitmap headIconBitmap = null;
	private Context context;
	
	public ContactCardTemplate(Context context) {
		this.context = context;
		initContactCard();
	}

	/**
	 * Returns null when there are no bytes or when decoding runs out of memory, so the caller
	 * falls back to the template's default icon.
	 */
	private Bitmap decodeBitmap(byte[] data) {
		if (data == null) {
			return null;
		}
		
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
		}
		return bitmap;
	}
	
	/**
	 * Lays the card out at 800x480 before reading its children, then keeps each element by its
	 * type. Returns false if the card, its root element, or the name or phone element is missing;
	 * the email and head icon elements may still be null.
	 */
	private boolean initContactCard() {
		    // 名片模板初始化，分别拿到他们的各个元素
		    card = CardManager.getInstance().getCard(ResourceConstant.CONTACT_DEFAULT_TEMP_NAME, 4097);
			if (card == null) {
				Log.d("ContactCardTemplate", "initContactCard : mContactCard == null");
				return false;
			}
			cardElement = card.getCardElement();
			if (cardElement == null) {
				Log.d("ContactCardTemplate", "initContactCard : mCardElement == null");
				return false;
			}
			
			cardElement.layout(0, 0, 800, 480);
			
			int childCount = cardElement.getChildCount();
			
			for (int i=0; i<childCount; i++) {
				Element temp = cardElement.getChild(i);
				switch (temp.getType()) {
				case EAttributeConstant.TYPE_NAME:
					nameElement = (TextElement)temp;
					break;
				case EAttributeConstant.TYPE_MOBILE:
					phoneElement = (TextElement)temp;
					break;
				case EAttributeConstant.TYPE_HEADICON:
					headIconElement = (ImageElement)temp;
					break;
				case EAttributeConstant.TYPE_EMAIL:
					emailElement = (TextElement)temp;
					break;
				default:
					// Other text elements are blanked so the template's placeholder text and hints
					// do not show on the card.
					if (temp instanceof TextElement) {
						((TextElement)temp).setText("");
						((TextElement)temp).setHintText("");
					}
					break;
				}
			}
			
			if (nameElement == null || phoneElement == null) {
				return false;
			}
			
			// The instanceof check also guards against null, and keeps the template's default
			// bitmap for contacts without a photo.
			if (headIconElement instanceof ImageElement) {
				headIconBitmap = (((BitmapDrawable)headIconElement.getDrawable()).getBitmap());
			}
			
			return true;
	}
	
	public Card getContactCard(ContactInfo contactInfo) {
		if (contactInfo == null) {
			return null;
		}
		
		// Retries initialization because the steps below write to all four elements.
		if (nameElement == null || phoneElement == null
				|| headIconElement == null || emailElement == null) {
			if (!initContactCard()) {
				return null;
			}
		}
		
		//号码和名字必须有一个
		String name = contactInfo.mName;
		// With no name, the first phone number is used instead, so a contact with only the number
		// "123" shows "123" as both name and phone.
		if (name == null) {
			if (contactInfo.mPhoneDatas != null && contactInfo.mPhoneDatas.size() > 0) {
				name = contactInfo.mPhoneDatas.get(0).mNumber;
			}
		}
		
		if (name == null) {
			return null;
		}
		
		nameElement.setText(name);
		phoneElement.setText(contactInfo.mPhoneDatas != null && contactInfo.mPhoneDatas.size() > 0
				? contactInfo.mPhoneDatas.get(0).mNumber : "");
		
		// The "E:" hint is set only when there is an email, so an empty row shows no label.
		if (contactInfo.mEmails != null && contactInfo.mEmails.size() != 0 ) {
			emailElement.setText(contactInfo.mEmails.get(0));
			emailElement.setHintText("E:");
		}else {
			emailElement.setText("");
			emailElement.setHintText("");
		}
		
		Bitmap headIconBitmap = null;
		// A photo id of zero or less means there is no stored photo; a failed decode falls back to
		// the same default.
		if (contactInfo.mHeadIconId <= 0) {
			headIconBitmap = this.headIconBitmap;
		}else {
			ContactOperater contactOperater = ContactOperater.getInstance(context);
			headIconBitmap = decodeBitmap(contactOperater.getContactPhotoByte(contactInfo.mHeadIconId));
			if (headIconBitmap == null) {
				Log.d("ContactCardTemplate", "photoId != null, 获取不到头像");
				headIconBitmap = this.headIconBitmap;
			}
		}
		
		headIconElement.setImageBitmap(headIconBitmap);
		
		// Lays the card out again at the current card view size, after its content has changed.
		cardElement.layout(0, 0, CardView.cardWidthPixels, CardView.cardHeightPixels);
		
		return card;
	}
	
	public void setContactCardId(long id) {
		card.setId(id);
	}
	
	public Card getContactCard() {
		return this.card;
	}
	
	public Bitmap getCardSnapshot(ContactInfo contactInfo, int width, int height) {
		if (contactInfo == null) {
			return null;
		}
		
		// The return value is not needed because this call fills the shared card in place.
		getContactCard(contactInfo);
		int[] value = CardView.adaptToScreen(width, height);
		
		Bitmap bitmap = null;
		// When adaptToScreen gives null, no snapshot is drawn and null is returned.
		if (value != null) {
			bitmap = card.getCardElement().getDrawingCache(value[0], value[1], true);
		}
		
		return bitmap;
	}
	
	public void removeSocialElement() {
		if (this.cardElement != null) {
			int childCount = this.cardElement.getChildCount();
			for (int i = 0; i < childCount; i++) {
				Element temp = this.cardElement.getChild(i);
				if ((temp == null ? -1 : temp.getType())==EAttributeConstant.TYPE_SOCIAL) {
					this.cardElement.removeElement(temp);
					// Removing a child shifts later children down by one, so the same index is
					// checked again against a count that is one smaller.
					i--;
					childCount--;
				}
			}
		}
	}
	
	
}
