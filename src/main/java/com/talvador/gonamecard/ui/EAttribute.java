/*
 * Holds an element's attributes as strings under string keys. The setters convert numbers with
 * String.valueOf and return the previous string or null. The getters parse the string back and
 * fall back to the default only when the key or the value is absent. Malformed numbers make the
 * parse throw NumberFormatException instead of falling back.
 */
package com.talvador.gonamecard.ui;

import java.util.HashMap;

public class EAttribute {

    private HashMap values = new HashMap();

    /**
     * Parses the value as a hex number if the string starts with # or 0x,
     * else as a decimal number.
     */
    private int parseIntValue(String valueString, int defValue) {
        if (valueString == null) {
            return defValue;
        }

        String t = valueString.toLowerCase();
        // Every occurrence of the prefixes is stripped; if no digits remain, Integer.parseInt
        // throws.
        if (t.startsWith("#") || t.startsWith("0x")) {
            t = t.replace("#", "").replace("0x", "");
            int len = t.length();
            if (len < 8) {
                defValue = Integer.parseInt(t, 16);
            } else if (len == 8) {
                String alpha = t.substring(0, 2);
                String color = t.substring(2, 8);
                int value = Integer.parseInt(alpha, 16);
                defValue = (value & 0xFF) << 24;
                value = Integer.parseInt(color, 16);
                defValue |= value & 0xFFFFFF;
            }
        } else {
            // Decimal text, such as the strings setValueInt stores, goes through here and may be
            // negative.
            defValue = Integer.parseInt(t);
        }

        return defValue;
    }

    public float getValueFloat(String key, float defValue) {
        if (key == null || values == null) {
            return defValue;
        }
        String value = (String) values.get(key);
        return value == null ? defValue : Float.parseFloat(value);
    }

    public int getValueInt(String key, int defValue) {
        if (key == null || values == null) {
            return defValue;
        }
        String value = (String) values.get(key);
        // Only the int getter accepts hex and # forms; the float and long getters parse decimal
        // text only.
        return value == null ? defValue : parseIntValue(value, defValue);
    }

    public long getValueLong(String key, long defValue) {
        if (key == null || values == null) {
            return defValue;
        }
        String value = (String) values.get(key);
        return value == null ? defValue : Long.parseLong(value);
    }

    public String getValueString(String key, String defValue) {
        if (key == null || values == null) {
            return defValue;
        }
        String value = (String) values.get(key);
        return value == null ? defValue : value;
    }

    public String setValueFloat(String key, float value) {
        if (key == null) {
            return null;
        } else {
            if (values == null) {
                values = new HashMap();
            }
        }
        // Returns the string the key held before, or null if it had none.
        return (String) values.put(key, String.valueOf(value));
    }

    public String setValueInt(String key, int value) {
        if (key == null) {
            return null;
        } else {
            if (values == null) {
                values = new HashMap();
            }
        }
        return (String) values.put(key, String.valueOf(value));
    }

    public String setValueLong(String key, long value) {
        if (key == null) {
            return null;
        } else {
            if (values == null) {
                values = new HashMap();
            }
        }
        return (String) values.put(key, String.valueOf(value));
    }

    public String setValueString(String key, String value) {
        if (key == null || value == null) {
            return null;
        } else {
            if (values == null) {
                values = new HashMap();
            }
        }
        return (String) values.put(key, value);
    }
}
