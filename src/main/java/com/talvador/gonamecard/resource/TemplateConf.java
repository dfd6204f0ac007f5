package com.talvador.gonamecard.resource;

import com.talvador.gonamecard.ui.SocialElement;

import java.util.ArrayList;

/**
 * fields and ress start null and are created on first add, so their getters return null until
 * then. reset() clears the lists but keeps them, so afterwards the getters return empty lists.
 */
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
		// Each field and res keeps a reference back to this config.
		TemplateConf$Field field = new TemplateConf$Field(this, type, value, id);
		fields.add(field);
	}

	public void addField(int type, String value, int id,
			SocialElement.SocialType socialtype) {
		if (fields == null)
			fields = new ArrayList();
		TemplateConf$Field field = new TemplateConf$Field(this, type, value, id, socialtype);
		fields.add(field);
	}

	public void addRes(int resType, int id, String resName) {
		if (ress == null)
			ress = new ArrayList();
		TemplateConf$Res res = new TemplateConf$Res(this, resType, id, resName);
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
}
