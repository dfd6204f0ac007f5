/*
 * Wraps a tree of UI elements rooted at a CardElement and answers queries by walking it depth
 * first: texts of a given type, social entries, and the first element of a type. Saving goes
 * through saveCardWithSnapshot, which first writes the card package (generated XML plus resources
 * the element tree adds) and stops if that fails. Otherwise it then writes a head icon JPEG and a
 * snapshot JPEG. All file names and paths derive from id, which stays -1 until setId or
 * restoreInstanceState sets it. saveInstanceState and restoreInstanceState round-trip id, version,
 * style, name and the element tree through a Bundle.
 */
package com.talvador.gonamecard.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;

import com.talvador.gonamecard.AsynOperateListener;
import com.talvador.gonamecard.resource.CardParserException;
import com.talvador.gonamecard.resource.ResourceProvider;
import com.talvador.gonamecard.resource.XmlParser;
import com.talvador.gonamecard.ui.CardElement;
import com.talvador.gonamecard.ui.Element;
import com.talvador.gonamecard.ui.ElementParent;
import com.talvador.gonamecard.ui.ImageElement;
import com.talvador.gonamecard.ui.SocialElement;
import com.talvador.gonamecard.ui.SocialElement;
import com.talvador.gonamecard.ui.TextElement;
import com.talvador.gonamecard.util.Util;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class Card {
	public static final String KEY_CARD_ID = "key_card_id";
	public static final String KEY_CARD_INFO = "key_cardinfo_data";
	public static final String KEY_CARD_DATA = "key_card_data";
	public static final String KEY_CARD_NAME = "key_card_name";
	public static final String KEY_CARD_TYPE = "key_card_type";
	public static final String KEY_CARD_STYLE = "key_card_style";
	public static final String KEY_CARD_VERSION = "key_card_version";

	public static final int TYPE_TEMPLATE_CARD = 0x1001;
	// 个人名片
	public static final int TYPE_SELF_CARD = 0x1002;
	// 别人名片
	public static final int TYPE_OTHERS_CARD = 0x1003;
	// 联系人名片
	public static final int TYPE_CONTACT_CARD = 0x1004;

	public static final int TYPE_TEMP_CARD = 0x1005;

	private CardElement cardElement;
	private String name;

	/**
	 * -1 marks a card without an assigned id; its files are then named "-1.per", "-1.icon" and
	 * "-1.snap".
	 */
	private long id = -1;

	private String style;

	private int version;

	private Context context;

	public Card(Context context) {
		this.context = context;
	}

	public Card(Context context, CardElement cardElement) {
		this.context = context;
		this.cardElement = cardElement;

	}

	/**
	 * 获取名片内包括的元素
	 * 
	 * @param type
	 *            元素类型
	 */
	private Element findElementByType(int type, ElementParent parent) {
		if (parent == null)
			return null;
		int count = parent.getChildCount();
		Element element = null, ret = null;
		for (int i = 0; i < count; i++) {
			element = parent.getChild(i);
			if (element instanceof ElementParent) {
				ret = findElementByType(type, (ElementParent) element);
				if (ret != null)
					return ret;
			} else {
				if (element.getType() == type) {
					ret = element;
					return ret;
				}
			}
		}
		return ret;
	}

	/**
	 * A null socialType matches every SocialElement. Matches are appended to result, which is
	 * created when null and passed down so every level fills the same list.
	 */
	private ArrayList collectSocialElements(Element element,
			SocialElement.SocialType socialType, ArrayList result) {
		if (element == null)
			return null;
		if (result == null)
			result = new ArrayList();
		if (element instanceof ElementParent) {
			int childCount = ((ElementParent) element).getChildCount();
			for (int i = 0; i < childCount; i++) {
				collectSocialElements(((ElementParent) element).getChild(i),
						socialType, result);
			}
		} else if (element instanceof SocialElement) {
			if (((SocialElement) element).getSocialType() == socialType
					|| socialType == null) {
				SocialStruct temp = new SocialStruct();
				temp.mSocialType = ((SocialElement) element).getSocialType();
				temp.mLinked = ((SocialElement) element).getSocialLinked();
				result.add(temp);
			}
		}
		return result;
	}

	/**
	 * The head icon step runs, but its outcome does not change the return value. Once the card
	 * file is saved, the result is the snapshot's outcome.
	 */
	final boolean saveCardWithSnapshot() {
		boolean isSucess = saveCardFile();
		if (!isSucess)
			return false;
		long startTime = System.currentTimeMillis();
		// 保存头像
		saveHeadIcon();
		Log.d("Card", "保存头像： dt = " + (System.currentTimeMillis() - startTime));
		startTime = System.currentTimeMillis();
		// 保存快照
		if (isSucess)
			isSucess = saveSnapShot();
		Log.d("Card", "保存快照：dt = " + (System.currentTimeMillis() - startTime));
		startTime = System.currentTimeMillis();
		return isSucess;
	}

	/**
	 * 获取某类型的文字信息
	 */
	private String[] getTextsByType(Element element, int type) {
		if (element == null)
			return null;
		String[] result = null;
		ArrayList resultList = new ArrayList();
		if (element instanceof ElementParent) {
			int childCount = ((ElementParent) element).getChildCount();
			for (int i = 0; i < childCount; i++) {
				String[] ret = getTextsByType(
						((ElementParent) element).getChild(i), type);
				if (ret != null) {
					for (String str : ret) {
						resultList.add(str);
					}
				}
			}
		} else if (element instanceof TextElement) {
			if (element.getType() == type) {
				String str = ((TextElement) element).getText();
				if (str != null && !str.equalsIgnoreCase(""))
					resultList.add(str);
			}
		} else {
			return result;
		}
		result = Util.ListToArray(resultList);
		resultList.clear();
		return result;
	}

	/**
	 * Looks only at direct children of the card element, not nested ones, for the first with type
	 * 215. element is reset to null on each mismatch so that, when none matches, the instanceof
	 * test below fails and false is returned.
	 */
	private boolean saveHeadIcon() {
		boolean ret = false;
		if (cardElement != null) {
			Element element = null;
			int childCount = cardElement.getChildCount();
			for (int i = 0; i < childCount; i++) {
				element = cardElement.getChild(i);
				if (element.getType() == 215) {
					break;
				} else {
					element = null;
				}
			}
			if (element instanceof ImageElement) {
				Drawable drawable = ((ImageElement) element).getDrawable();
				if (drawable instanceof BitmapDrawable) {
					Bitmap img = ((BitmapDrawable) drawable).getBitmap();
					if (img != null) {
						String tagName = CardManager
								.getCardDefaultHeadiconFilePath(id);
						File file = new File(tagName);
						try {
							if (file.exists()) {
								file.delete();
								file.createNewFile();
							}
							FileOutputStream fileOutputStream = new FileOutputStream(
									file);
							ByteArrayOutputStream output = new ByteArrayOutputStream();

							// Encodes at JPEG quality 100 into memory first, so the file is
							// written only when compression succeeds; ret stays false otherwise.
							boolean fromatRes = img.compress(
									Bitmap.CompressFormat.JPEG, 100, output);
							if (fromatRes) {
								byte[] buffer = output.toByteArray();
								fileOutputStream.write(buffer);
								ret = true;
							}
							fileOutputStream.close();
							output.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return ret;
	}

	/**
	 * 获取下一个有效的id
	 */
	public static long getNextValidElementId() {
		long ret = -1;
		Random random = new Random();
		ret = System.currentTimeMillis();
		int num = random.nextInt(10000000);
		ret = ret + num;
		return ret;
	}

	/**
	 * 获取名片上的全部社交信息
	 * 
	 * @return ArrayList 中每个元素是 {@link SocialStruct} 类型
	 */
	public ArrayList getAllSocialInfo() {
		ArrayList list = new ArrayList();
		int childCount = cardElement.getChildCount();
		for (int i = 0; i < childCount; i++) {
			Element element = cardElement.getChild(i);
			if (element instanceof ElementParent) {
				collectSocialElements(element, null, list);
			} else if (element instanceof SocialElement) {
				SocialStruct temp = new SocialStruct();
				temp.mSocialType = ((SocialElement) element).getSocialType();
				temp.mLinked = ((SocialElement) element).getSocialLinked();
				list.add(temp);
			}
		}
		if (list.size() == 0) {
			list = null;
		}
		return list;
	}

	/**
	 * 获取名片显示控件{@link com.talvador.gonamecard.ui.CardElement}
	 * 
	 * @return 名片显示控件
	 */
	public CardElement getCardElement() {
		return cardElement;
	}

	/**
	 * 获取名片上的某个类型的文字信息
	 * 
	 * @param type
	 *            {@link com.talvador.gonamecard.ui.Element}
	 */
	public String[] getCardInfo(int type) {
		ArrayList resList = new ArrayList();
		int childCount = cardElement.getChildCount();
		String[] result = null;
		for (int i = 0; i < childCount; i++) {
			Element element = cardElement.getChild(i);
			String[] temp = getTextsByType(element, type);
			if (temp != null) {
				for (String str : temp)
					resList.add(str);
			}
		}
		result = Util.ListToArray(resList);
		resList.clear();
		return result;
	}

	public Element getElementByType(int type) {
		Element element = null;
		if (cardElement == null)
			return element;
		element = findElementByType(type, cardElement);
		return element;
	}

	public String getFileName() {
		return id + ".per";
	}

	public String getFilePath() {
		return CardManager.getCardFilePath(id);
	}

	public String getIconName() {
		return id + ".icon";
	}

	public String getIconPath() {
		return CardManager.getCardDefaultHeadiconFilePath(id);
	}

	/**
	 * 获取名片ID
	 */
	public long getId() {
		return id;
	}

	/**
	 * 获取名片主人名称
	 */
	public String getName() {
		// Keeps the previously stored name when getCardInfo returns null.
		String[] cardInfo = getCardInfo(204);
		if (cardInfo != null)
			name = cardInfo[0];
		return name;
	}

	public String getSnapShotName() {
		return id + ".snap";
	}

	/**
	 * 通过社交类型获取社交信息
	 * 
	 * @param type
	 *            {@link SocialElement}
	 * @return ArrayList 中每个元素是 {@link SocialStruct}类型
	 */
	public ArrayList getSocialInfoBySocialType(SocialElement.SocialType type) {
		ArrayList result = new ArrayList();

		int childCount = cardElement.getChildCount();
		for (int i = 0; i < childCount; i++) {
			Element element = cardElement.getChild(i);
			if (element instanceof ElementParent) {
				collectSocialElements(element, type, result);
			} else if (element instanceof SocialElement) {
				if (((SocialElement) element).getSocialType() == type) {
					SocialStruct temp = new SocialStruct();
					temp.mSocialType = ((SocialElement) element)
							.getSocialType();
					temp.mLinked = ((SocialElement) element).getSocialLinked();
					result.add(temp);
				}
			}
		}
		if (result != null && result.size() == 0) {
			result = null;
		}
		return result;
	}

	/**
	 * 获取名片样式
	 */
	public String getStyle() {
		return style;
	}

	/**
	 * 获取名片版本
	 */
	public int getVersion() {
		return version;
	}

	public void restoreCardPersistentData(File file) {
		if (cardElement != null) {
			cardElement.restorePersistentData(file);
		}
	}

	/**
	 * Reads the same keys saveInstanceState writes. The restored element tree is then given this
	 * card's context again.
	 */
	public void restoreInstanceState(Bundle savedInstanceState) {
		id = savedInstanceState.getLong(KEY_CARD_ID);
		version = savedInstanceState.getInt(KEY_CARD_VERSION);
		style = savedInstanceState.getString(KEY_CARD_STYLE);
		name = savedInstanceState.getString(KEY_CARD_NAME);
		cardElement = savedInstanceState
				.getParcelable("card_instance_state");
		if (cardElement != null) {
			cardElement.initContext(context);
		}
	}

	/**
	 * A CardParserException returns false before anything is written; an IOException is logged and
	 * leaves the result false. After the XML, the element tree adds its own resources through
	 * onSave, then the whole package is saved under getFileName().
	 */
	public boolean saveCardFile() {
		boolean result = false;
		long startTime = System.currentTimeMillis();
		try {
			ResourceProvider resourceProvider = new ResourceProvider(context);
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// 生成资源
			try {
				XmlParser.buildXML(this, stream);
			} catch (CardParserException e) {
				return false;
			}
			byte[] resourceBytes = stream.toByteArray();
			if (resourceBytes != null) {
				// 生成资源
				resourceProvider.addXmlResource(resourceBytes);
				cardElement.onSave(resourceProvider);
				Log.d("Card",
						"生成资源： dt = " + (System.currentTimeMillis() - startTime));
				startTime = System.currentTimeMillis();
				// 保存名片
				result = resourceProvider.saveToSd(getFileName());
				Log.d("Card",
						"保存名片： dt = " + (System.currentTimeMillis() - startTime));
				stream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	public void saveCardPersistentData(File file) {
		if (cardElement != null) {
			cardElement.persistData(file);
		}
	}

	public void saveCardToSd(AsynOperateListener listener) {
		if (cardElement != null) {
			// Does nothing, and calls no listener, when there is no card element.
			new CardSaveThread(this, listener).start();
		}
	}

	public boolean saveCardToSdSynchronization() {
		return saveCardWithSnapshot();
	}

	public void saveInstanceState(Bundle outState) {
		outState.putLong(KEY_CARD_ID, id);
		outState.putInt(KEY_CARD_VERSION, version);
		outState.putString(KEY_CARD_STYLE, style);
		outState.putString(KEY_CARD_NAME, name);
		outState.putParcelable("card_instance_state", cardElement);
	}

	public boolean saveSnapShot() {
		boolean isSucess = false;
		if (cardElement != null) {
			// Requests an 800 by 480 drawing cache; a null result means no snapshot is written and
			// false is returned.
			Bitmap bitmap = cardElement.getDrawingCache(800, 480, true);
			if (bitmap == null) {
				Log.d("CardManager", "获取快照失败!");
			} else {
				String snapshotName = CardManager.getCardSnapshotFilePath(id);
				Log.d("CardManager", "snapshotName = " + snapshotName);
				File file = new File(snapshotName);
				try {
					if (file.exists()) {
						Log.d("CardManager", "快照已存在，删除快照！");
						file.delete();
						file.createNewFile();
					}
					FileOutputStream fileOutputStream = new FileOutputStream(
							file);
					BufferedOutputStream bos = new BufferedOutputStream(
							fileOutputStream);
					// Writes JPEG at quality 80 through a buffered stream. The flush pushes the
					// buffered bytes to the file before success is reported.
					boolean fromatRes = bitmap.compress(
							Bitmap.CompressFormat.JPEG, 80, bos);
					if (fromatRes) {
						bos.flush();
						isSucess = true;
					}
					fileOutputStream.close();
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The cache is destroyed and the bitmap recycled whether or not writing succeeded,
				// so the bitmap must not be used afterwards.
				cardElement.destroyDrawingCache();
				if (!bitmap.isRecycled())
					bitmap.recycle();
			}
		}
		return isSucess;
	}

	/**
	 * Only the first element set is kept; later calls are ignored while one is present.
	 */
	public void setCardElement(CardElement cardElement) {
		if (this.cardElement == null)
			this.cardElement = cardElement;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public void setVersion(int version) {
		this.version = version;
	}

}
