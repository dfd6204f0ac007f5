/*
 * Process-wide singleton. getInstance returns null until build has run, and each build replaces
 * the instance. getAllReceivedNamecard gathers contacts and received cards and converts each to a
 * list row with pinyin keys. It then sorts the combined list by sort key. Listeners are kept in a
 * list that is created on the first registration and holds no duplicates.
 */
package com.talvador.gonamecard.data;

import android.content.Context;

import com.talvador.gonamecard.R;
import com.talvador.gonamecard.card.CardManager;
import com.talvador.gonamecard.contact.ContactOperater;
import com.jb.util.pylib.Hanzi2Pinyin;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 
 *
 * 类功能描述 名片数据提供者
 */
public class DataProvider {
	//static---------------------------------
	private static DataProvider instance = null;
	
	public static DataProvider getInstance() {
		return instance;
	}
	
	public static void build(Context context) {
		if(context != null) {
			instance = new DataProvider(context);
		} else {
			// A null context is rejected, so a built instance always holds a context.
			throw new IllegalArgumentException("context can not be null");
		}
	}
	//non static------------------------------------
	private Context context;
	
	private ArrayList listeners = null;
	
	private DataProvider(Context context) {
		this.context = context;
	}
	
	public boolean isContextValied() {
		return context != null;
	}
	
	/**
	 * 
	 * <p>方法描述： 获得所有的联系人和收到卡</p>
	 */
	public ArrayList getAllReceivedNamecard() {
		// On any exception the error is printed and the rows gathered so far are returned,
		// possibly empty and unsorted.
		ArrayList allCardInfo = new ArrayList();
		try {
			ArrayList temp1Infos = new ArrayList();
			ContactOperater.getInstance(context).getContactInfos(temp1Infos);
			
			ArrayList temp2Infos = new ArrayList();
			CardManager.getInstance().getAllReceiveCardInfos(temp2Infos);
			
			// 拼音库资源id
			Hanzi2Pinyin pyobj = Hanzi2Pinyin.getInstance(context, R.raw.pinyin);
			// Contacts are added before cards; Collections.sort is stable, so a contact and a card
			// with equal sort keys keep the contact first.
			for(ContactInfo i : (ArrayList<ContactInfo>)temp1Infos) {
				ListViewItemStruct cur = DataAdapter.ContactInfo2ListViewItemStruct(i, pyobj);
				if(cur != null) {
					allCardInfo.add(cur);
				}
			}
			
			for(NamecardInfo i : (ArrayList<NamecardInfo>)temp2Infos) {
				ListViewItemStruct cur = DataAdapter.NamecardInfo2ListViewItemStruct(i, pyobj);
				if(cur != null) {
					allCardInfo.add(cur);
				}
			}
			// Released only after both loops, because every initSearchKey call above uses this
			// library object.
			pyobj.ReleaseLib();
			
			// Uses ListViewItemStruct.compareTo: rows with null sort keys come first, then keys
			// compared case-insensitively.
			Collections.sort(allCardInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return allCardInfo;
	}
	
	public void reqisterDataChangeListener(IDataChangeListener listener) {
		if(listener != null) {
			if(listeners == null) {
				listeners = new ArrayList();
			}
			// Registering the same listener twice leaves one entry; unregistering removes that
			// single entry.
			if(!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}
	
	public void unregisterDataChangeListener(IDataChangeListener listener) {
		if(listener != null) {
			if(listeners != null) {
				listeners.remove(listener);
			}
		}
	}
}
