/*
 * Converts a Card to XML and back. buildXML writes a Card root carrying id, version and style,
 * then one CardElement whose children become AvatarElement, ImageElement, TextElement or
 * SocialElement tags, each with the shared attributes plus its own. parser walks the pull-parser
 * events in document order and turns the same tags into EAttribute maps and UI element objects. It
 * attaches children to the most recently opened CardElement, and attaches that element to the Card
 * when its end tag arrives. The attribute helpers work in both directions, with the type attribute
 * translated by Util on the way in and out.
 */
package com.talvador.gonamecard.resource;

import android.content.Context;
import android.util.Xml;
import android.widget.Toast;

import com.talvador.gonamecard.R;
import com.talvador.gonamecard.card.Card;
import com.talvador.gonamecard.ui.AvatarElement;
import com.talvador.gonamecard.ui.CardElement;
import com.talvador.gonamecard.ui.CardView;
import com.talvador.gonamecard.ui.EAttribute;
import com.talvador.gonamecard.ui.Element;
import com.talvador.gonamecard.ui.ImageElement;
import com.talvador.gonamecard.ui.SocialElement;
import com.talvador.gonamecard.ui.TextElement;
import com.talvador.gonamecard.util.Util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class XmlParser {

    /**
     * Copies the attributes shared by every element kind from the parser's current start tag into
     * e. Absent attributes are passed on as null, except type and alpha, which are stored only
     * when present; type is also stored only when Util.TransStringToType yields a non-null value.
     */
    private static void readCommonAttributes(XmlPullParser xmlPullParser,
            EAttribute e) {
        e.setValueString("id", xmlPullParser.getAttributeValue(null, "id"));
        e.setValueString("left", xmlPullParser.getAttributeValue(null, "left"));
        e.setValueString("top", xmlPullParser.getAttributeValue(null, "top"));
        e.setValueString("right", xmlPullParser.getAttributeValue(null, "right"));
        e.setValueString("bottom",
                xmlPullParser.getAttributeValue(null, "bottom"));

        String type = xmlPullParser.getAttributeValue(null, "type");
        if (type != null) {
            String str = Util.TransStringToType(type);
            if (str != null) {
                e.setValueString("type", str);
            }
        }
        e.setValueString("background",
                xmlPullParser.getAttributeValue(null, "background"));

        String alpha = xmlPullParser.getAttributeValue(null, "alpha");
        if (alpha != null) {
            e.setValueString("alpha", alpha);
        }

        e.setValueString("flag", xmlPullParser.getAttributeValue(null, "flag"));
		e.setValueString("padding",
				xmlPullParser.getAttributeValue(null, "padding"));

		e.setValueString("borderWidth",
				xmlPullParser.getAttributeValue(null, "borderWidth"));
		e.setValueString("borderColor",
				xmlPullParser.getAttributeValue(null, "borderColor"));
        
    }
	
	/**
	 * Mirror of readCommonAttributes: writes each shared attribute that e holds a non-null value
	 * for, converting type back with Util.TransTypeToString and dropping it if that returns null.
	 * Must run right after startTag, since XmlSerializer accepts attributes only before any
	 * content of the tag. Returns false on null arguments or when the serializer throws, and true
	 * otherwise.
	 */
	private static boolean writeCommonAttributes(XmlSerializer xmlSerializer, EAttribute e){
		if(xmlSerializer == null || e == null){
			return false;
		}
		boolean ret = false;
		try {
			String v;
			v = e.getValueString("id", null);
			if (v != null) {
				xmlSerializer.attribute(null, "id", v);
			}
			v = e.getValueString("left", null);
			if (v != null) {
				xmlSerializer.attribute(null, "left", v);
			}
			v = e.getValueString("top", null);
			if (v != null) {
				xmlSerializer.attribute(null, "top", v);
			}
			v = e.getValueString("right", null);
			if (v != null) {
				xmlSerializer.attribute(null, "right", v);
			}
			v = e.getValueString("bottom", null);
			if (v != null) {
				xmlSerializer.attribute(null, "bottom", v);
			}
			v = e.getValueString("type", null);
			if (v != null) {
				String str = Util.TransTypeToString(v);
				if (str != null) {
					xmlSerializer.attribute(null, "type", str);
				}
			}
			v = e.getValueString("background", null);
			if (v != null) {
				xmlSerializer.attribute(null, "background", v);
			}
			v = e.getValueString("alpha", null);
			if (v != null) {
				xmlSerializer.attribute(null, "alpha", v);
			}
			v = e.getValueString("flag", null);
			if (v != null) {
				xmlSerializer.attribute(null, "flag", v);
			}
			v = e.getValueString("padding", null);
			if (v != null) {
				xmlSerializer.attribute(null, "padding", v);
			}
			v = e.getValueString("borderWidth", null);
			if (v != null) {
				xmlSerializer.attribute(null, "borderWidth", v);
			}
			v = e.getValueString("borderColor", null);
			if (v != null) {
				xmlSerializer.attribute(null, "borderColor", v);
			}
			ret = true;
		} catch (IllegalArgumentException e1) {
			e1.printStackTrace();
		} catch (IllegalStateException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		return ret;
	}
	
	/**
	 * Writes cardElement as a CardElement tag with each child as an empty tag nested directly
	 * inside it. Each child starts a tag, gets the common attributes, then its own kind's
	 * attributes, and is closed at once. Children whose tag matches none of the four known kinds,
	 * compared case-insensitively, are skipped without output. Returns false on null arguments or
	 * any serializer exception, which can leave the output half written.
	 */
	private static boolean writeCardElement(CardElement cardElement, XmlSerializer xmlSerializer){
		
		if(cardElement == null || xmlSerializer == null){
			return false;
		}
		
		boolean ret = false;
		try {		
			EAttribute ea = cardElement.getEAttribute();
			xmlSerializer.startTag(null, "CardElement");
			writeCommonAttributes(xmlSerializer, ea);
			ArrayList<Element> children = cardElement.getChildren();
			if(children != null){
				int end = children.size();
				for(int index = 0; index < end; ++index){
					Element e = children.get(index);
					// Tag names are matched ignoring case but always written in this fixed
					// spelling, so a child tagged avatarelement comes back as AvatarElement.
					if(e.getTag().equalsIgnoreCase("AvatarElement")){
						ea = e.getEAttribute();
						xmlSerializer.startTag(null, "AvatarElement");
						
						writeCommonAttributes(xmlSerializer, ea);
						String src = ea.getValueString("src", null);
						if(src != null){
							xmlSerializer.attribute(null, "src", src);
						}
						xmlSerializer.endTag(null, "AvatarElement");
					}else if(e.getTag().equalsIgnoreCase("ImageElement")){
						ea = e.getEAttribute();
						xmlSerializer.startTag(null, "ImageElement");
						
						writeCommonAttributes(xmlSerializer, ea);
						String src = ea.getValueString("src", null);
						if(src != null){
							xmlSerializer.attribute(null, "src", src);
						}
						xmlSerializer.endTag(null, "ImageElement");
					}else if(e.getTag().equalsIgnoreCase("TextElement")){
						ea = e.getEAttribute();
						xmlSerializer.startTag(null, "TextElement");
						
						writeCommonAttributes(xmlSerializer, ea);
						
						// Each extra attribute is written only when non-null, so an unset value is
						// absent from the XML and parser reads it back as null.
						String text = ea.getValueString("text", null);
						if(text != null){
							xmlSerializer.attribute(null, "text", text);
						}
						
						text = ea.getValueString("hinttext", null);
						if(text != null){
							xmlSerializer.attribute(null, "hinttext", text);
						}

						text = ea.getValueString("textsize", null);
						if(text != null){
							xmlSerializer.attribute(null, "textsize", text);
						}
						
						text = ea.getValueString("textcolor", null);
						if(text != null){
							xmlSerializer.attribute(null, "textcolor", text);
						}
						
						text = ea.getValueString("font", null);
						if(text != null){
							xmlSerializer.attribute(null, "font", text);
						}
						
						xmlSerializer.endTag(null, "TextElement");
					}else if(e.getTag().equalsIgnoreCase("SocialElement")){
						ea = e.getEAttribute();
						xmlSerializer.startTag(null, "SocialElement");
						
						writeCommonAttributes(xmlSerializer, ea);
						
						// SocialElement reuses the variable text for src, linked, social_type and
						// social_title, the same four names parser reads back.
						String text = ea.getValueString("src", null);
						if(text != null){
							xmlSerializer.attribute(null, "src", text);
						}
						
						text = ea.getValueString("linked", null);
						if(text != null){
							xmlSerializer.attribute(null, "linked", text);
						}
						
						text = ea.getValueString("social_type", null);
						if(text != null){
							xmlSerializer.attribute(null, "social_type", text);
						}
						
						text = ea.getValueString("social_title", null);
						if(text != null){
							xmlSerializer.attribute(null, "social_title", text);
						}
						
						xmlSerializer.endTag(null, "SocialElement");
					}
				}
			}
			
			// Closing here keeps every child written above nested inside the CardElement tag.
			xmlSerializer.endTag(null, "CardElement");
			
			ret = true;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	
	/**
	 * Serializes card into os as UTF-8 and returns os.toString(); for a ByteArrayOutputStream that
	 * is the written XML, and for other streams it is whatever that class's toString gives.
	 * Returns null when card, os or its CardElement is null, or when the serializer throws; the
	 * output may then be partly written.
	 */
	public static String buildXML(Card card, OutputStream os) throws CardParserException {
		String str = null;
		if(card == null || os == null || card.getCardElement() == null){
			return str;
		}
		
		XmlSerializer xmlSerializer = Xml.newSerializer();
		try {
			xmlSerializer.setOutput(os, "UTF-8");
	        // The true argument marks the document as standalone in the XML declaration.
	        xmlSerializer.startDocument("UTF-8", true);
	        xmlSerializer.startTag(null, "Card");
	        xmlSerializer.attribute(null, "id", String.valueOf(card.getId()));
			// Version is always written as 1, the highest value parser accepts without showing its
			// newer-version toast.
			xmlSerializer.attribute(null, "version", String.valueOf(1));
			xmlSerializer.attribute(null, "style", card.getStyle());
			// Its boolean result is not used; failures inside it are handled there, and the Card
			// tag is still closed.
			writeCardElement(card.getCardElement(), xmlSerializer);
	        xmlSerializer.endTag(null, "Card");
	        // endDocument flushes the serializer, so os holds the full XML before toString is
	        // read.
	        xmlSerializer.endDocument();
	        str = os.toString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return str;
	}
	
    /**
     * Builds a Card from UTF-8 XML in is by stepping through pull-parser events. Returns null when
     * no CardElement end tag was reached, or when parsing or reading fails, with the error only
     * printed. Card attributes and each element are created on start tags; the CardElement is
     * attached to the card only on its end tag.
     */
    public static Card parser(Context context, ResourceProvider rp, InputStream is) {

        Card card = null;
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            // After setInput the parser sits at START_DOCUMENT, so the first loop pass creates
            // parsedCard before any tag is seen.
            xmlPullParser.setInput(is, "UTF-8");

            int eventType = xmlPullParser.getEventType();

            // cardElement is the most recently opened CardElement; children encountered before any
            // CardElement are built with a null parent and then dropped.
            CardElement cardElement = null;
            Card parsedCard = null;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    parsedCard = new Card(context);
                    break;
                case XmlPullParser.START_TAG:
                    String tagName = xmlPullParser.getName();
                    if (tagName.equalsIgnoreCase("Card")) {
                    	String v = xmlPullParser.getAttributeValue(null, "id");
                    	if(v != null){
                    		// Long.valueOf throws NumberFormatException on a non-numeric id; the
                    		// catch blocks below do not cover it, so it passes out of this method.
                    		parsedCard.setId(Long.valueOf(v));
                    	}
                    	v = xmlPullParser.getAttributeValue(null, "version");
                    	// A missing version shows the tips_0004 toast, but parsing continues.
                    	if(v == null){
                    		Toast.makeText(context, R.string.tips_0004, Toast.LENGTH_LONG).show();
                    	}
                    	try {
                    		// A numeric version above 1 shows tips_0005; a non-numeric version is
                    		// only printed, unlike a bad id.
                    		if(v != null && Integer.valueOf(v).intValue() > 1){
                    			// newer versions are still read as far as possible
                    			Toast.makeText(context, R.string.tips_0005, Toast.LENGTH_LONG).show();
                    		}
                    	} catch (NumberFormatException e) {
                    		e.printStackTrace();
                    	}
                    	// Whatever the file declared, the card is stored as version 1.
                    	parsedCard.setVersion(1);
                    	String style = xmlPullParser.getAttributeValue(null, "style");
                    	parsedCard.setStyle(style);
                    } else if (tagName.equalsIgnoreCase("CardElement")) {
                        EAttribute ea = new EAttribute();
                        readCommonAttributes(xmlPullParser, ea);
                        // A later CardElement start tag replaces this reference; because each end
                        // tag calls setCardElement, the card ends up with the last one closed.
                        cardElement = new CardElement(context, null, rp, ea);

                        // Coordinates are fractions of the card size, with 0 passed as the
                        // fallback when absent. Example: left 0.25 and cardWidthPixels 800 give a
                        // left edge of (int)(0.25 * 800) = 200 px, and the cast truncates any
                        // remainder.
                        float left = ea.getValueFloat("left", 0);
                        float top = ea.getValueFloat("top", 0);
                        float right = ea.getValueFloat("right", 0);
                        float bottom = ea.getValueFloat("bottom", 0);

                        cardElement.layout((int) (left * CardView.cardWidthPixels),
                                (int) (top * CardView.cardHeightPixels),
                                (int) (right * CardView.cardWidthPixels),
                                (int) (bottom * CardView.cardHeightPixels));
                    } else if (tagName.equalsIgnoreCase("AvatarElement")) {
                        EAttribute ea = new EAttribute();
                        readCommonAttributes(xmlPullParser, ea);
                        ea.setValueString("src",
                                xmlPullParser.getAttributeValue(null, "src"));
                        // The child is built with cardElement as parent even when it is null, but
                        // it is added only when a CardElement exists.
                        AvatarElement avatar = new AvatarElement(context, cardElement,
                                rp, ea);
                        if (cardElement != null) {
                            cardElement.addElement(avatar);
                        }
                    } else if (tagName.equalsIgnoreCase("ImageElement")) {
                        EAttribute ea = new EAttribute();
                        readCommonAttributes(xmlPullParser, ea);
                        ea.setValueString("src",
                                xmlPullParser.getAttributeValue(null, "src"));
                        ImageElement img = new ImageElement(context, cardElement, rp,
                                ea);
                        if (cardElement != null) {
                            cardElement.addElement(img);
                        }
                    } else if (tagName.equalsIgnoreCase("TextElement")) {
                        EAttribute ea = new EAttribute();
                        readCommonAttributes(xmlPullParser, ea);
                        ea.setValueString("text",
                                xmlPullParser.getAttributeValue(null, "text"));
                        ea.setValueString("textsize",
                                xmlPullParser.getAttributeValue(null, "textsize"));
                        ea.setValueString("textcolor",
                                xmlPullParser.getAttributeValue(null, "textcolor"));
                        ea.setValueString("hinttext",
                                xmlPullParser.getAttributeValue(null, "hinttext"));
                        ea.setValueString("font",
                                xmlPullParser.getAttributeValue(null, "font"));
                        TextElement text = new TextElement(context, cardElement, rp,
                                ea);
                        if (cardElement != null) {
                            cardElement.addElement(text);
                        }
                    } else if (tagName.equalsIgnoreCase("SocialElement")) {
                        EAttribute ea = new EAttribute();
                        readCommonAttributes(xmlPullParser, ea);
                        ea.setValueString("src",
                                xmlPullParser.getAttributeValue(null, "src"));
                        ea.setValueString("linked",
                                xmlPullParser.getAttributeValue(null, "linked"));
                        ea.setValueString("social_type",
                        		xmlPullParser.getAttributeValue(null, "social_type"));
                        ea.setValueString("social_title",
                                xmlPullParser.getAttributeValue(null, "social_title"));
                        SocialElement se = new SocialElement(context, cardElement,
                                rp, ea);
                        if (cardElement != null) {
                            cardElement.addElement(se);
                        }
                    }

                    break;
                case XmlPullParser.END_TAG:
                    String tagName2 = xmlPullParser.getName();
                    // Other end tags need no work, since children were attached on their start
                    // tags.
                    if (tagName2.equalsIgnoreCase("Card")) {

                    } else if (tagName2.equalsIgnoreCase("CardElement")) {
                        // This is the only place the card receives its element; the null checks
                        // cover an end tag seen without a matching start.
                        if(parsedCard != null && cardElement != null){
                        	parsedCard.setCardElement(cardElement);
                        }
                    } else if (tagName2.equalsIgnoreCase("AvatarElement")) {

                    } else if (tagName2.equalsIgnoreCase("ImageElement")) {

                    } else if (tagName2.equalsIgnoreCase("TextElement")) {

                    } else if (tagName2.equalsIgnoreCase("SocialElement")) {

                    }
                    break;
                }

                eventType = xmlPullParser.next();
            }

            // A card that never received a CardElement is discarded, so callers get null rather
            // than an empty card.
            if (parsedCard.getCardElement() != null) {
                card = parsedCard;
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return card;
    }
	
	/**
	 * Convenience overload that parses a whole byte array through the stream version; a null array
	 * makes the ByteArrayInputStream constructor throw NullPointerException.
	 */
	public static Card parser(Context context, ResourceProvider rp, byte[] data){
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		Card c = parser(context, rp, bais);
		try {
			bais.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return c;
	}
}
