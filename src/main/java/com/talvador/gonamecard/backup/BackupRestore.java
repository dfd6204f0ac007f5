/*
 * Converts the app's cards to and from a JSON text for backup and restore. backupDatabase pulls
 * every card from CardManager and writes a header object and a content array. It fills the header
 * with the time, the app version code and name, and the database version. Each array element wraps
 * a card_table object and an optional card_data array. restoreDatabase walks the same structure
 * with JsonReader and reads the header only to move past it. It parses the content array into
 * CardObject lists for CardManager, and the parse and write helpers mirror each other key for key.
 */
package com.talvador.gonamecard.backup;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.JsonReader;
import android.util.JsonToken;
import android.util.JsonWriter;

import com.talvador.gonamecard.card.CardManager;
import com.talvador.gonamecard.data.CardDataObject;
import com.talvador.gonamecard.data.CardObject;
import com.talvador.gonamecard.data.CardTableObject;
import com.talvador.gonamecard.resource.DatabaseHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

/**
 * The only instance state is the Context, which is needed both for reading this app's package info
 * and for initialising CardManager.
 */
public class BackupRestore implements IBackupRestore {

    /**
     * backupDatabase throws IllegalStateException when this is null; restoreDatabase hands it to
     * CardManager.init without checking.
     */
    private Context mContext = null;

    public BackupRestore(Context context) {
        mContext = context;
    }

    /**
     * Written into the header as databaseVersion; restore reads that value back but never compares
     * it with the current one.
     */
    private int getDatabaseVersion() {
        return DatabaseHelper.getDB_CUR_VERSION();
    }

    /**
     * Expects one object whose first key is "card"; inside it, card_table and card_data are read
     * in whichever order they appear. The given obj is filled in place, or created when null, and
     * null is returned only for a null reader.
     */
    private static CardObject parseCardObject(JsonReader reader, CardObject obj)
        throws java.io.IOException {
        if (reader == null) {
            return null;
        }
        if (obj == null) {
            obj = new CardObject();
        }
        reader.beginObject();
        String cardname = reader.nextName();
        if (cardname.equals("card")) {
            reader.beginObject();
            while (reader.hasNext()) {
                String tablename = reader.nextName();
                // A fresh CardTableObject is assigned on each match, so a repeated card_table key
                // replaces the earlier table instead of merging into it.
                if (tablename.equals(IBackupRestore.CARD_TABLENAME)) {
                    CardTableObject cardTableObj = new CardTableObject();
                    parseCardTable(reader, cardTableObj);
                    obj.mCardTableObject = cardTableObj;
                } else if (tablename.equals(IBackupRestore.CARD_DATA_TABLENAME)) {
                    ArrayList<CardDataObject> list = new ArrayList<CardDataObject>();
                    parseCardDataObjects(reader, list);
                    obj.mCardDataObjects = list;
                }
            }
            reader.endObject();
        }

        reader.endObject();
        return obj;
    }

    /**
     * Fills obj key by key in any order; keys absent from the JSON leave obj's fields as they
     * were. A JSON null maps to a default: -1 for card_id and card_type, 1 for version,
     * ACCOUNT_TYPE._NONE for account_type, false for isfavorites and null for the strings.
     */
    private static CardTableObject parseCardTable(JsonReader reader, CardTableObject obj)
        throws IOException {
        if (reader == null) {
            return null;
        }
        if (obj == null) {
            obj = new CardTableObject();
        }
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals(IBackupRestore.CARD_ID)) {
                // peek comes first because nextLong throws on a null token; nextNull then consumes
                // the null so the reader still advances to the next name.
                if (reader.peek() != JsonToken.NULL) {
                    obj.mCardId = reader.nextLong();
                } else {
                    reader.nextNull();
                    obj.mCardId = -1L;
                }
            } else if (name.equals(IBackupRestore.CARD_TYPE)) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.mCardType = reader.nextInt();
                } else {
                    reader.nextNull();
                    obj.mCardType = -1;
                }
            } else if (name.equals(IBackupRestore.CARD_VERSION)) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.mVersion = reader.nextInt();
                } else {
                    reader.nextNull();
                    obj.mVersion = 1;
                }
            } else if (name.equals(IBackupRestore.CARD_ACCOUNT_TYPE)) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.mAccountType = reader.nextInt();
                } else {
                    reader.nextNull();
                    obj.mAccountType = IBackupRestore.ACCOUNT_TYPE._NONE;
                }
            } else if (name.equals(IBackupRestore.CARD_ACCOUNT_NAME)) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.mAccountName = reader.nextString();
                } else {
                    reader.nextNull();
                    obj.mAccountName = null;
                }
            } else if (name.equals(IBackupRestore.CARD_ACCOUNT_GGID)) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.mAccountGgid = reader.nextString();
                } else {
                    reader.nextNull();
                    obj.mAccountGgid = null;
                }
            } else if (name.equals(IBackupRestore.CARD_TABLE_IS_FAVORITES)) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.mIsPrivate = reader.nextBoolean();
                } else {
                    reader.nextNull();
                    obj.mIsPrivate = false;
                }
            } else if (name.equals(IBackupRestore.CARD_TABLE_NAME)) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.mName = reader.nextString();
                } else {
                    reader.nextNull();
                    obj.mName = null;
                }
            } else if (name.equals(IBackupRestore.CARD_TABLE_SPELL_NAME)) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.mSpellName = reader.nextString();
                } else {
                    reader.nextNull();
                    obj.mSpellName = null;
                }
            } else {
                // Unknown keys are skipped with their whole value, so a backup carrying extra
                // table fields still parses.
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * An empty content array yields an empty list rather than null; each element is parsed into a
     * new CardObject.
     */
    private ArrayList<CardObject> parseCardObjects(JsonReader reader) throws java.io.IOException {
        if (reader == null) {
            return null;
        }
        ArrayList<CardObject> list = new ArrayList<CardObject>();
        reader.beginArray();

        while (reader.hasNext()) {
            CardObject obj = parseCardObject(reader, null);
            if (obj != null) {
                list.add(obj);
            }
        }

        reader.endArray();
        return list;
    }

    /**
     * Appends one CardDataObject per array element to list, creating it when null, so a
     * caller-supplied list keeps its earlier entries. A JSON null maps to -1 for card_id and
     * mimetype, false for isprivate and null for data1 to data6.
     */
    private static ArrayList<CardDataObject> parseCardDataObjects(JsonReader reader,
        ArrayList<CardDataObject> list) throws java.io.IOException {
        if (reader == null) {
            return null;
        }
        if (list == null) {
            list = new ArrayList<CardDataObject>();
        }
        reader.beginArray();

        while (reader.hasNext()) {
            // A new object per element keeps rows from sharing fields; a key missing from an
            // element leaves that field at the object's initial value.
            CardDataObject cardDataObject = new CardDataObject();
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (name.equals(IBackupRestore.CARDDATA_CARD_ID)) {
                    if (reader.peek() != JsonToken.NULL) {
                        cardDataObject.mCardId = reader.nextLong();
                    } else {
                        reader.nextNull();
                        cardDataObject.mCardId = -1L;
                    }
                } else if (name.equals(IBackupRestore.CARDDATA_MIMETYPE)) {
                    if (reader.peek() != JsonToken.NULL) {
                        cardDataObject.mMimeType = reader.nextInt();
                    } else {
                        reader.nextNull();
                        cardDataObject.mMimeType = -1;
                    }
                } else if (name.equals(IBackupRestore.CARDDATA_ISPRIVATE)) {
                    if (reader.peek() != JsonToken.NULL) {
                        cardDataObject.mIsPrivate = reader.nextBoolean();
                    } else {
                        reader.nextNull();
                        cardDataObject.mIsPrivate = false;
                    }
                } else if (name.equals(IBackupRestore.CARDDATA_DATA1)) {
                    if (reader.peek() != JsonToken.NULL) {
                        cardDataObject.mData1 = reader.nextString();
                    } else {
                        reader.nextNull();
                        cardDataObject.mData1 = null;
                    }
                } else if (name.equals(IBackupRestore.CARDDATA_DATA1)) {
                    if (reader.peek() != JsonToken.NULL) {
                        cardDataObject.mData1 = reader.nextString();
                    } else {
                        reader.nextNull();
                        cardDataObject.mData1 = null;
                    }
                } else if (name.equals(IBackupRestore.CARDDATA_DATA2)) {
                    if (reader.peek() != JsonToken.NULL) {
                        cardDataObject.mData2 = reader.nextString();
                    } else {
                        reader.nextNull();
                        cardDataObject.mData2 = null;
                    }
                } else if (name.equals(IBackupRestore.CARDDATA_DATA3)) {
                    if (reader.peek() != JsonToken.NULL) {
                        cardDataObject.mData3 = reader.nextString();
                    } else {
                        reader.nextNull();
                        cardDataObject.mData3 = null;
                    }
                } else if (name.equals(IBackupRestore.CARDDATA_DATA4)) {
                    if (reader.peek() != JsonToken.NULL) {
                        cardDataObject.mData4 = reader.nextString();
                    } else {
                        reader.nextNull();
                        cardDataObject.mData4 = null;
                    }
                } else if (name.equals(IBackupRestore.CARDDATA_DATA5)) {
                    if (reader.peek() != JsonToken.NULL) {
                        cardDataObject.mData5 = reader.nextString();
                    } else {
                        reader.nextNull();
                        cardDataObject.mData5 = null;
                    }
                } else if (name.equals(IBackupRestore.CARDDATA_DATA6)) {
                    if (reader.peek() != JsonToken.NULL) {
                        cardDataObject.mData6 = reader.nextString();
                    } else {
                        reader.nextNull();
                        cardDataObject.mData6 = null;
                    }
                } else {
                    // Skipping unknown keys keeps the reader aligned so the next name can be read.
                    reader.skipValue();
                }
            }
            reader.endObject();
            // Added only after endObject succeeds, so rows keep the order of the JSON array.
            list.add(cardDataObject);
        }

        reader.endArray();

        return list;
    }

    /**
     * Consumes the header object so the reader is left just after it; each value is read only to
     * advance and is then dropped. A non-numeric versionCode or databaseVersion makes nextInt
     * throw, which fails the whole restore.
     */
    private void parseHeaderInfo(JsonReader reader) throws java.io.IOException {
        if (reader == null) {
            return;
        }
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals(IBackupRestore.HEADER_TIME)) {
                if (reader.peek() != JsonToken.NULL) {
                    reader.nextString();
                } else {
                    reader.nextNull();
                }
            } else if (name.equals(IBackupRestore.HEADER_VERSION)) {
                if (reader.peek() != JsonToken.NULL) {
                    reader.nextInt();
                } else {
                    reader.nextNull();
                }
            } else if (name.equals(IBackupRestore.HEADER_VERSION_NAME)) {
                if (reader.peek() != JsonToken.NULL) {
                    reader.nextString();
                } else {
                    reader.nextNull();
                }
            } else if (name.equals(IBackupRestore.HEADER_DB_VERSION)) {
                if (reader.peek() != JsonToken.NULL) {
                    reader.nextInt();
                } else {
                    reader.nextNull();
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    /**
     * versionCode and versionName come from PackageManager for this app's own package name. When
     * that lookup throws NameNotFoundException, versionCode is 0 and versionName keeps its initial
     * value.
     */
    private void writeHeaderInfo(JsonWriter writer) throws java.io.IOException {
        if (writer == null) {
            return;
        }
        Calendar c = Calendar.getInstance();
        // Fields are joined without zero padding, so a time of 9 h 5 min 3 s is written as
        // "9:5:3".
        String backupBy = "Backup at Time: " + c.get(Calendar.HOUR_OF_DAY) + ":"
            + c.get(Calendar.MINUTE) + ":" + c.get(Calendar.SECOND) + ", " + c.get(Calendar.YEAR)
            + "/" + c.get(Calendar.MONTH) + "/" + c.get(Calendar.DATE);
        int backupVersion = 0;

        String backupVersionName = "";
        PackageManager packageManager = mContext.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            backupVersion = packageInfo.versionCode; // backup current
                                                     // versionCode;
            backupVersionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            backupVersion = 0;
        }
        int dbVersion = getDatabaseVersion();
        writer.beginObject();
        writer.name(IBackupRestore.HEADER_TIME).value(backupBy);
        writer.name(IBackupRestore.HEADER_VERSION).value(backupVersion);
        writer.name(IBackupRestore.HEADER_VERSION_NAME).value(backupVersionName);
        writer.name(IBackupRestore.HEADER_DB_VERSION).value(dbVersion);
        writer.endObject();
    }

    /**
     * A card whose card_table is null is written as nothing at all, so it is missing from the
     * array rather than appearing as an empty object. card_data is named after card_table inside
     * "card" only when the card has data rows.
     */
    private static void writeCardObject(JsonWriter writer, CardObject obj)
        throws java.io.IOException {
        if (writer == null || obj == null) {
            return;
        }
        // Both fields are read before any output so the null check on the table decides whether
        // anything at all is written for this card.
        CardTableObject card_table_obj = obj.mCardTableObject;
        ArrayList<CardDataObject> card_data_objs = obj.mCardDataObjects;
        if (card_table_obj != null) {
            writer.beginObject();
            writer.name(IBackupRestore.CARDOBJ_CARD);
            writer.beginObject();
            writer.name(IBackupRestore.CARD_TABLENAME);
            writeCardTable(writer, card_table_obj);
            if (card_data_objs != null && card_data_objs.size() > 0) {
                writer.name(IBackupRestore.CARD_DATA_TABLENAME);
                writeCardDataObjects(writer, card_data_objs);
            }
            writer.endObject();
            writer.endObject();
        }
    }

    /**
     * Always writes all nine card_table keys, writing JSON null for unset strings; parseCardTable
     * accepts them in any order and maps the nulls back to defaults.
     */
    private static void writeCardTable(JsonWriter writer, CardTableObject obj)
        throws java.io.IOException {
        if (writer == null || obj == null) {
            return;
        }
        writer.beginObject();
        writer.name(IBackupRestore.CARD_ID).value(obj.mCardId);
        writer.name(IBackupRestore.CARD_TYPE).value(obj.mCardType);
        writer.name(IBackupRestore.CARD_VERSION).value(obj.mVersion);
        writer.name(IBackupRestore.CARD_ACCOUNT_TYPE).value(obj.mAccountType);
        writer.name(IBackupRestore.CARD_ACCOUNT_NAME).value(obj.mAccountName);
        writer.name(IBackupRestore.CARD_ACCOUNT_GGID).value(obj.mAccountGgid);
        writer.name(IBackupRestore.CARD_TABLE_IS_FAVORITES).value(obj.mIsPrivate);
        writer.name(IBackupRestore.CARD_TABLE_NAME).value(obj.mName);
        writer.name(IBackupRestore.CARD_TABLE_SPELL_NAME).value(obj.mSpellName);

        writer.endObject();
    }

    /**
     * Writes one array element per card via writeCardObject; a card whose table is null adds
     * nothing, so the array can hold fewer elements than objects.
     */
    private void writeCardObjects(JsonWriter writer, ArrayList<CardObject> objects)
        throws java.io.IOException {
        if (objects == null) {
            return;
        }
        writer.beginArray();

        Iterator<CardObject> iter = objects.iterator();
        while (iter.hasNext()) {
            CardObject obj = iter.next();
            writeCardObject(writer, obj);
        }
        writer.endArray();
    }

    /**
     * Each row carries its own card_id copy; an empty list writes nothing, matching the check in
     * writeCardObject that leaves out the card_data name.
     */
    private static void writeCardDataObjects(JsonWriter writer, ArrayList<CardDataObject> objs)
        throws java.io.IOException {
        if (writer == null || objs == null) {
            return;
        }
        if (objs.size() > 0) {
            writer.beginArray();
            Iterator<CardDataObject> iter = objs.iterator();
            while (iter.hasNext()) {
                CardDataObject obj = iter.next();
                writer.beginObject();
                writer.name(IBackupRestore.CARDDATA_CARD_ID).value(obj.mCardId);
                writer.name(IBackupRestore.CARDDATA_MIMETYPE).value(obj.mMimeType);
                writer.name(IBackupRestore.CARDDATA_ISPRIVATE).value(obj.mIsPrivate);
                writer.name(IBackupRestore.CARDDATA_DATA1).value(obj.mData1);
                writer.name(IBackupRestore.CARDDATA_DATA2).value(obj.mData2);
                writer.name(IBackupRestore.CARDDATA_DATA3).value(obj.mData3);
                writer.name(IBackupRestore.CARDDATA_DATA4).value(obj.mData4);
                writer.name(IBackupRestore.CARDDATA_DATA5).value(obj.mData5);
                writer.name(IBackupRestore.CARDDATA_DATA6).value(obj.mData6);
                writer.endObject();
            }
            writer.endArray();
        }
    }

    /**
     * Returns the whole backup as a String, or null when the UTF-8 writer cannot be created or any
     * exception is thrown while writing. In the second case, the streams are still closed before
     * returning.
     */
    @Override
    public String backupDatabase() {
        String result = null;
        if (mContext == null) {
            throw new IllegalStateException("context=null");
        }
        CardManager mgr = CardManager.getInstance();
        // init must run before getAllCardObject so the manager reads with this Context.
        mgr.init(mContext);
        ByteArrayOutputStream outstream = new ByteArrayOutputStream(1024);
        OutputStreamWriter outwriter = null;
        try {
             outwriter = new OutputStreamWriter(outstream, "UTF-8");
        } catch(UnsupportedEncodingException e) {
           e.printStackTrace();
           return result;
        }
        JsonWriter writer = new JsonWriter(outwriter);
        try {
            writer.beginObject();
            writer.name(IBackupRestore.HEADER);
            this.writeHeaderInfo(writer);
            ArrayList<CardObject> array = mgr.getAllCardObject();
            // When the manager returns no list, the content key is left out; restoring such a
            // backup calls no restore and still returns true.
            if (array != null) {
                writer.name(IBackupRestore.CONTENT);
                writeCardObjects(writer, array);
            }
            writer.endObject();
            // flush pushes characters buffered in JsonWriter and OutputStreamWriter into
            // outstream; without it toByteArray could miss the end of the document.
            writer.flush();
            // new String(byte[]) decodes with the platform default charset, while the bytes were
            // encoded as UTF-8.
            result = new String(outstream.toByteArray());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Runs after both success and failure; a failed write leaves result null.
        try {
            writer.close();
            outwriter.close();
            outstream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns true only when the top-level object parses to its end without an exception, and
     * returns false for null input. headerInfo and content may come in either order, and unknown
     * top-level keys are skipped.
     */
    @Override
    public boolean restoreDatabase(String backupDataXml) {
        boolean result = false;
        if(backupDataXml != null) {
            // getBytes encodes with the platform default charset before the reader decodes the
            // bytes as UTF-8.
            ByteArrayInputStream instream = new ByteArrayInputStream(backupDataXml.getBytes());
            InputStreamReader inreader = null;
            try {
                inreader = new InputStreamReader(instream, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return result;
            }
            JsonReader reader = new JsonReader(inreader);
            try {
                reader.beginObject();
                while(reader.hasNext()) {
                    String name = reader.nextName();
                    if(name.equals(IBackupRestore.HEADER)) {
                        parseHeaderInfo(reader);
                    } else if(name.equals(IBackupRestore.CONTENT)) {
                        CardManager.getInstance().init(mContext);
                        // The whole content array is parsed before restoreCardObject runs, so a
                        // malformed card aborts before any restore. An error in a later top-level
                        // key still returns false even though the cards were already handed over.
                        CardManager.getInstance().restoreCardObject(parseCardObjects(reader));
                    } else {
                        reader.skipValue();
                    }
                }
                reader.endObject();
                // Set only after endObject, so a truncated document returns false.
                result = true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                reader.close();
                inreader.close();
                instream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
