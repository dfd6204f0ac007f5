/*
 * Describes one card template: its name, id, style, snapshot and XML file names, plus the fields
 * and resources it declares. The add methods wrap each entry in a Field or Res that keeps a
 * reference back to this configuration. Both lists are created on the first add, so getFields and
 * getRess return null until then, and reset empties them but keeps them allocated.
 */
package com.talvador.gonamecard.resource;

import com.talvador.gonamecard.ui.SocialElement;

import java.util.ArrayList;
import android.widget.EditText;

public class TemplateConf {
	private String tempConfName;
	private ArrayList fields;
	private String snapShotName;
	private ArrayList ress;
	private String style;
	private String id;
	private String xmlName;

	public void SetStyle(String style) {
		this.style = style;
	}

	public void addField(int type, String value, int id) {
		if (fields == null)
			fields = new ArrayList();
		Field field = new Field(this, type, value, id);
		fields.add(field);
	}

	public void addField(int type, String value, int id,
			SocialElement.SocialType socialtype) {
		if (fields == null)
			fields = new ArrayList();
		Field field = new Field(this, type, value, id, socialtype);
		fields.add(field);
	}

	public void addRes(int resType, int id, String resName) {
		if (ress == null)
			ress = new ArrayList();
		Res res = new Res(this, resType, id, resName);
		ress.add(res);
	}

	public ArrayList getFields() {
		return fields;
	}

	public String getId() {
		return id;
	}

	public ArrayList getRess() {
		return ress;
	}

	public String getSnapShotName() {
		return snapShotName;
	}

	public String getStyle() {
		return style;
	}

	public String getTempConfName() {
		return tempConfName;
	}

	public String getXmlName() {
		return xmlName;
	}

	public void reset() {
		if (fields != null)
			fields.clear();
		if (ress != null)
			ress.clear();
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setSnapShotName(String snapShotName) {
		this.snapShotName = snapShotName;
	}

	public void setTempConfName(String tempConfName) {
		this.tempConfName = tempConfName;
	}

	public void setXmlName(String xmlName) {
		this.xmlName = xmlName;
	}

	public static class Field
	{
		/**
		 * No constructor sets this, so it stays null until assigned from outside.
		 */
		public EditText mEditText;
		final TemplateConf owner;
		public int mType;
		public String mValue;
		public int mId;
		/**
		 * Set only by the five-argument constructor and null otherwise.
		 */
		public SocialElement.SocialType mSocialType;

		public Field(TemplateConf owner, int type, String value, int id)
		{
			this.owner = owner;
			this.mType = type;
			this.mValue = value;
			this.mId = id;
		}

		public Field(TemplateConf owner, int type, String value, int id,
				SocialElement.SocialType socialType)
		{
			this.owner = owner;
			this.mType = type;
			this.mValue = value;
			this.mId = id;
			this.mSocialType = socialType;
		}
	}

	public static class Res
	{
		final TemplateConf owner;
		public int mResType;
		public int mId;
		public String mResName;

		public Res(TemplateConf owner, int resType, int id, String resName)
		{
			this.owner = owner;
			this.mResType = resType;
			this.mId = id;
			this.mResName = resName;
		}
	}
}
