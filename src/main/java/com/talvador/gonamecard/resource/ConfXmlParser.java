/*
 * Reads a template configuration XML from the app assets under temp_conf/ and builds a
 * TemplateConf from it with a pull parser. The Conf element supplies the configuration's names and
 * style. Each Value element adds a field with its type, id, text and, for social entries, a
 * SocialType, and each ImageRes element adds an image resource entry. Fields and Res elements and
 * all end tags are passed over. A null argument, or any failure to open or parse the file, yields
 * null.
 */
package com.talvador.gonamecard.resource;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.talvador.gonamecard.ui.SocialElement.SocialType;
import com.talvador.gonamecard.util.Util;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ConfXmlParser {

    public static final String TAG_CONF = "Conf";
    public static final String TAG_FIELDS = "Fields";
    public static final String TAG_VALUE = "Value";
    public static final String TAG_RES = "Res";
    public static final String TAG_IMAGERES = "ImageRes";

    public static final String ATTR_CONFNAME = "confname";
    public static final String ATTR_XMLNAME = "xmlName";
    public static final String ATTR_SSNAME = "ssname";
    public static final String ATTR_STYLE = "style";
    public static final String ATTR_TYPE = "type";
    public static final String ATTR_ID = "id";
    public static final String ATTR_RESNAME = "resName";
    public static final String ATTR_SOCIAL_TYPE = "social_type";

    public static final String ATTR_NAME = "name";
    public static final String ATTR_ICONNAME = "iconname";

    public static TemplateConf Parser(Context context, String templateConfName) {
        if (context == null || templateConfName == null) {
            return null;
        }

        InputStream inputStream = null;
        TemplateConf templateConf = null;
        // For example, templateConfName "a.xml" opens the asset path temp_conf/a.xml.
        String confFielName = "temp_conf/" + templateConfName;

        XmlPullParser xmlParser = Xml.newPullParser();
        try {
            inputStream = context.getAssets().open(confFielName);
        } catch (IOException e2) {
            e2.printStackTrace();
            // templateConf is still null at this point, so a missing asset returns null.
            return templateConf;
        }

        try {
            xmlParser.setInput(inputStream, "UTF-8");
            int eventType = xmlParser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                String attrName;
                String attrValue;
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        // The parser starts at START_DOCUMENT, so the TemplateConf exists before
                        // any START_TAG case uses it.
                        templateConf = new TemplateConf();
                        break;
                    case XmlPullParser.START_TAG:
                        attrName = xmlParser.getName();

                        // Tag names are matched ignoring case, so both conf and CONF match
                        // TAG_CONF.
                        if (attrName.equalsIgnoreCase(TAG_CONF)) {
                            // Each Conf attribute is optional; an absent one leaves that property
                            // unset, and only ssname and style log a debug message when they are
                            // missing.
                            attrValue = xmlParser.getAttributeValue(null, ATTR_CONFNAME);
                            if (attrValue != null) {
                                templateConf.setTempConfName(attrValue);
                            }
                            attrValue = xmlParser.getAttributeValue(null, ATTR_XMLNAME);
                            if (attrValue != null) {
                                templateConf.setXmlName(attrValue);
                            }

                            attrValue = xmlParser.getAttributeValue(null, ATTR_SSNAME);
                            if (attrValue != null) {
                                templateConf.setSnapShotName(attrValue);
                            } else {
                                Log.d("ConfXmlParser", "解析Conf标签ssname时出错！");
                            }
                            attrValue = xmlParser.getAttributeValue(null, ATTR_STYLE);
                            if (attrValue != null) {
                                templateConf.SetStyle(attrValue);
                            } else {
                                Log.d("ConfXmlParser", "解析Conf标签style时出错！");
                            }
                        } else if (attrName.equalsIgnoreCase(TAG_FIELDS)) {

                        } else if (attrName.equalsIgnoreCase(TAG_RES)) {

                        } else if (attrName.equalsIgnoreCase(TAG_VALUE)) {
                            String attrTypeName = null;
                            attrValue = xmlParser.getAttributeValue(null, ATTR_TYPE);
                            // A Value with no type attribute is skipped entirely, including its
                            // text.
                            if (attrValue != null) {
                                // Util.TransStringToType maps the type name to a number, and that
                                // number decides whether the social_type attribute is read below.
                                int type = Integer.valueOf(Util.TransStringToType(attrValue));
                                // social entries carry an extra social type attribute
                                if (type == 216) {
                                    attrTypeName = xmlParser.getAttributeValue(null, ATTR_SOCIAL_TYPE);
                                }
                                String id = xmlParser.getAttributeValue(null, ATTR_ID);
                                // nextText reads the element's text and leaves the parser on its
                                // END_TAG, so the loop's next() continues after the Value element.
                                String data = xmlParser.nextText();

                                // Without an id the field is dropped; a non-numeric id makes
                                // Integer.valueOf throw NumberFormatException, which no catch here
                                // handles.
                                if (attrValue != null && id != null) {
                                    if (attrTypeName != null) {
                                        // SocialType.valueOf needs the attribute to match an enum
                                        // constant name exactly, otherwise it throws
                                        // IllegalArgumentException.
                                        templateConf.addField(type, data, Integer.valueOf(id),
                                                SocialType.valueOf(attrTypeName));
                                    } else {
                                        templateConf.addField(type, data, Integer.valueOf(id));
                                    }
                                }

                            }
                        } else if (attrName.equalsIgnoreCase(TAG_IMAGERES)) {
                            String type = xmlParser.getAttributeValue(null, ATTR_TYPE);
                            String id = xmlParser.getAttributeValue(null, ATTR_ID);
                            String nameString = xmlParser.getAttributeValue(null, ATTR_RESNAME);

                            // All three attributes are required, and an ImageRes that lacks any of
                            // them adds nothing.
                            if (type != null && id != null && nameString != null) {
                                // type is hexadecimal with an optional 0x, lowercased first so
                                // that 0X also works: "0x1A" becomes "1a", which parses as 26.
                                int typeInteger = Integer.parseInt(type.toLowerCase().replaceFirst(
                                        "0x", ""), 16);
                                // id is decimal, so "12" parses to 12.
                                int idInteger = Integer.parseInt(id, 10);

                                templateConf.addRes(typeInteger, idInteger, nameString);
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        attrName = xmlParser.getName();
                        if (attrName.equalsIgnoreCase(TAG_CONF)) {

                        } else if (attrName.equalsIgnoreCase(TAG_FIELDS)) {

                        } else if (attrName.equalsIgnoreCase(TAG_VALUE)) {

                        } else if (attrName.equalsIgnoreCase(TAG_IMAGERES)) {

                        } else if (attrName.equalsIgnoreCase(TAG_RES)) {

                        }
                        break;
                }
                // next() throws XmlPullParserException on malformed XML, and the catch below turns
                // that into a null result.
                eventType = xmlParser.next();
            }

            inputStream.close();
        } catch (XmlPullParserException e1) {
            e1.printStackTrace();
            // A partly built configuration is discarded on any parse error.
            templateConf = null;
        } catch (IOException e) {
            e.printStackTrace();
            templateConf = null;
        }

        return templateConf;
    }
}
