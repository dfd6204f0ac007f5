/*
 * Defines the JSON key names shared by the writer and reader in BackupRestore, plus the two entry
 * points: backupDatabase produces the text and restoreDatabase consumes it. Both sides read these
 * constants, so changing a value changes the backup format and stops earlier backups' keys from
 * matching.
 */
package com.talvador.gonamecard.backup;

public interface IBackupRestore {

    // --------------------------[key definition]START----------------------------------------------
    // <header>
    public static final String HEADER = "headerInfo";
    /**
     * The four header keys are written on backup; on restore their values are read only to advance
     * past them.
     */
    public static final String HEADER_TIME = "time";
    public static final String HEADER_VERSION = "versionCode";
    public static final String HEADER_VERSION_NAME = "versionName";
    public static final String HEADER_DB_VERSION = "databaseVersion"; // database version

    /**
     * Top-level key for the card array; backup omits it when CardManager returns no list.
     */
    public static final String CONTENT = "content";

    // <card>
    public static final String CARDOBJ_CARD = "card";
    public static final String CARD_TABLENAME = "card_table";
    /**
     * Shares its string with CARDDATA_CARD_ID; they never clash because one is read inside
     * card_table and the other inside each card_data row.
     */
    public static final String CARD_ID = "card_id";
    public static final String CARD_TYPE = "card_type";
    public static final String CARD_VERSION = "version";

    public static final String CARD_ACCOUNT_TYPE = "account_type";
    public static final String CARD_ACCOUNT_NAME = "account_name";
    public static final String CARD_ACCOUNT_GGID = "account_ggid";

    /**
     * Its value is written from and read into CardTableObject.mIsPrivate.
     */
    public static final String CARD_TABLE_IS_FAVORITES = "isfavorites";
    public static final String CARD_TABLE_NAME = "name";
    public static final String CARD_TABLE_SPELL_NAME = "spellFamilyName";

    // <card_data>
    public static final String CARD_DATA_TABLENAME = "card_data";
    // card_id is as same as card table's card_id
    public static final String CARDDATA_CARD_ID = "card_id";
    public static final String CARDDATA_MIMETYPE = "mimetype";
    public static final String CARDDATA_ISPRIVATE = "isprivate";
    public static final String CARDDATA_DATA1 = "data1";
    public static final String CARDDATA_DATA2 = "data2";
    public static final String CARDDATA_DATA3 = "data3";
    public static final String CARDDATA_DATA4 = "data4";
    public static final String CARDDATA_DATA5 = "data5";
    public static final String CARDDATA_DATA6 = "data6";

    public static final class ACCOUNT_TYPE {
        /**
         * The account_type restored when a backup holds null for it.
         */
        public static final int _NONE = 0;
    }

    // --------------------------[key definition]END----------------------------------------------

    public String backupDatabase();

    /**
     * Returns false for null input or any parse failure, and true once the whole document has been
     * read.
     */
    public boolean restoreDatabase(String backupDataXml);

}
