/*
 * Holds one named block of bytes with a type code, keeping the UTF-8 name length, the content
 * length and a total length that adds 16 to both; the constructors fill it and setContent swaps
 * the payload.
 */
package com.talvador.gonamecard.resource;

import java.io.UnsupportedEncodingException;

public class Trunk {
    
	public int mType;
	public int mLenght;
	public int mNameLen;
	public byte[] mName;
	public int mContentLen;
	public byte[] mContent;
	
	/**
	 * Copies the fields by reference, so both objects share the same name and content arrays.
	 */
	public Trunk(Trunk t){
		if(t == null){
			throw new IllegalArgumentException("trunk == null");
		}
		mType = t.mType;
		mLenght = t.mLenght;
		mNameLen = t.mNameLen;
		mName = t.mName;
		mContentLen = t.mContentLen;
		mContent = t.mContent;
	}
	
	public Trunk(byte[] data, int type, String name){
		if(data == null || name == null){
			throw new IllegalArgumentException("不合法的参数，data或者name不能为null");
		}
		mContent = data;
		mContentLen = data.length;
		
		mType = type;
		try {
			mName = name.getBytes("UTF-8");
		    mNameLen = mName.length;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// Example: name "ab" and 10 content bytes give 16 + 2 + 10 = 28.
		mLenght = 16 + mNameLen + mContentLen;
	}

	public String getName(){
	    return new String(mName);
	}
	
	public int getType(){
		return mType;
	}
	
	public void setContent(byte[] content){
	    if(content == null){
	        return;
	    }
	    if(mContent != null){
	        mContent = null;
	    }
	    mContent = content;
	    mContentLen = content.length;
	    mLenght = 16 + mNameLen + mContentLen;
	}
};
