/*
 * Holds the string and int constants shared by the request writer and the response parsers. They
 * cover header markers, separators for the device string, response codes, the function ids that
 * select each request, and request, bump, message and version-action codes. NetProtocol writes
 * BEGIN, COMPANY, DEPARTMENT and PROJECT at the start of every request, checks the same four on
 * responses and follows with a FUNID value. Changing one of these values changes the wire format
 * in both directions.
 */
package com.talvador.gonamecard.protocol;

public class ProtocolConstant {
	public static final String NET_PREFS_NAME = "Net_Prefs_Name";
	public static final String NET_PREFS_KEY_USERID = "Net_Prefs_Key_UserId";
	public static final String PREFS_ACCOUNT_NAME = "Prefs_Account_Name";
	public static final String PREFS_ACCOUNT_KEY_SINA_ID = "Prefs_Account_Key_Sina_Id";
	public static final String PREFS_ACCOUNT_KEY_SINA_NAME = "Prefs_Account_Key_Sina_Name";
	public static final String PREFS_ACCOUNT_KEY_SINA_EXIST = "Prefs_Account_Key_Sina_Exist";
	public static final String PREFS_ACCOUNT_KEY_USEDID_VALUE = "Prefs_Account_Key_UserId_Value";
	public static final String PREFS_ACCOUNT_KEY_USERID_EXIST = "Prefs_Account_Key_UserId_Exist";
	
	public static final String URL_PREFIX = "http://";
	/*exception type */
	public static final String EXCEPTION_TYPE_CONNECT_SERVER_TIMEOUT = "Exception_Type_Connect_Server_Timeout";
	public static final String EXCEPTION_TYPE_NETWORK_LOCATION_TIMEOUT = "Exception_Type_Location_Time";
	public static final String EXCEPTION_TYPE_NET_DATA_TRANSMIT = "Exception_Type_Net_Data_Transmit";
	public static final String EXCEPTION_TYPE_SAVE_CARD_FAILED = "Exception_Type_Save_Card_Failed";
	public static final String EXCEPTION_TYPE_SOCKET_TIMEOUT = "Exception_Type_SOCKET_Timeout";
	public static final String EXCETPION_TYPE_NET_NOT_CONNECTED = "Exception_Type_Net_Not_Connected";
	public static final String EXCEPTION_TYPE_UNKNOW = "Exception_Type_Unkow";
	public static final String EXCEPTION_TYPE_CARD_VERSION_NEED_UPDATE = "Exception_Type_Card_Version_Need_Update";
	public static final String EXCEPTION_TYPE_CONNECT_SERVER_FAILED = "Exception_Type_Connect_Server_Failed";
	public static final String EXCEPTION_TYPE_NET_SESSION_TIMEOUT = "Exception_Type_Net_Seesion_Timeout";
	public static final String EXCEPTION_TYPE_NET_DATA_READ_NOT_FULLY = "Exception_Type_Net_Data_Read_Not_Fully";
	/*other string constant */
	public static final String VERSION_NORMAL = "1.1.0";
	/**
	 * Version strings alongside VERSION_NORMAL, which writeDeviceInfo appends as the last '#'
	 * field of the device string.
	 */
	public static final String VERSION_TEST_MAINTENANCE = "02.00.00";
	public static final String VERSION_TEST_SYSTEM_PROMPT = "01.11.00";
	public static final String VERSION_TEST_FORCE_UPDATE = "01.00.00";
	public static final String VERSION_TEST_PROMPT_UPDATE = "01.10.00";
	
	public static final String MODULE_BLUETOOTH = "Bluetooth";
	
	
	public static final String GONAMECARD_SUFFIX = "/gonamecard/entrance";
	public static final String SERVERINFO_SUFFIX = "/serverinfo/entrance?pid=4";
	public static final String GONAMECARD_DOMAIN_TEST = "http://staging.namecard.example/GoNamecard/Handler.ashx";
	public static final String GONAMECARD_DOMAIN = "http://namecard.example/server/Handler.ashx";

	public static final String NET_GONAMECARD_IP = "203.0.113.122:8080";
	
	/**
	 * Requests begin with these four strings in this order, and analysisHeader accepts a response
	 * only when all four match exactly.
	 */
	public static final String BEGIN = "Begin";
	public static final String COMPANY = "ExampleCompany";
	public static final String DEPARTMENT = "GT0";
	public static final String PROJECT = "GoNamecard";
	public static final String DEVELOPER = "ExampleTeam";
	/**
	 * PROTOCOL_NUM and SOFTWARE_UID are the first and fifth fields of the device string; KEY_POUND
	 * separates its fields, and KEY_ASTERISK joins screen width and height.
	 */
	public static final String PROTOCOL_NUM = "3";
	public static final String SOFTWARE_UID = "232";
	public static final String KEY_POUND = "#";
	public static final String KEY_ASTERISK = "*";
	/**
	 * Sent as the OS name field of the header, just before the OS version.
	 */
	public static final String OS_NAME = "android";
	/**
	 * Closes every request, and analysisEnder expects it at the end of a response.
	 */
	public static final String END = "End";
	/**
	 * writeString writes this in place of a null string, so the field still appears in the stream.
	 */
	public static final String STR_NULL = "";
	public static final String EXTEND_CHANNEL = "channel";
	
	/**
	 * analysisHeader accepts these three codes and rejects any other; its boolean result does not
	 * say which of the three was seen.
	 */
	public static final int RESPONSE_CODE_OK = 100;
	public static final int RESPONSE_CODE_UNLOGIN = 101;
	public static final int RESPONSE_CODE_OVERDUE = 102;
	public static final int EXTEND_CHANNEL_CODE = 100;
	/**
	 * Written as an int directly after the header to select the request. The ids are listed out of
	 * numeric order, so check a new value against the whole block. Login and register both send
	 * FUNID_QUICKLY_LOGIN.
	 */
	public static final int FUNID_QUICKLY_LOGIN = 1;
	public static final int FUNID_UPLOADCARD = 2;
	public static final int FUNID_DELETE_CARD = 9;
	public static final int FUNID_RESUME_DOWNLOAD = 10;
	public static final int FUNID_RESUME_UPLOAD = 11;
	public static final int FUNID_DEFAULT_CARD = 12;
	public static final int FUNID_GET_FRIEND = 3;
	public static final int FUNID_BUMP = 4;
	public static final int FUNID_COMMON_EXCHANGE_CARD = 22;
	public static final int FUNID_POLL_MSG_LIST = 23;
	public static final int FUNID_CHECK_VERSION = 8;
	public static final int FUNID_CHECK_CARD_UPDATE = 7;
	public static final int FUNID_PUSH_BY_LBS = 17;
	public static final int FUNID_PUSH_BY_CONTACT = 16;
	public static final int FUNID_MSG_SYMBOL = 25;
	public static final int FUNID_UPLOAD_SNAPSHOT = 15;
	public static final int FUNID_RANDOM_SCAN = 19;
	public static final int FUNID_BATCH_SNAPSHOT = 18;
	public static final int FUNID_NULL_CONNECT = 20;
	public static final int FUNID_SET_LABEL = 21;
	public static final int FUNID_GET_LABEL = 27;
	public static final int FUNID_SET_SEARCH = 24;
	public static final int FUNID_UPDATE_POS = 26;
	public static final int FUNID_OPERATE_DOMAIN = 13;
	public static final int FUNID_PUBLIC_CARD = 14;
	
	public static final int REQUEST_TYPE_EXCHANGE = 1;
	public static final int REQUEST_TYPE_CANCEL = 2;
	public static final int REQUEST_TYPE_POLL = 3;
	public static final int REQUEST_TYPE_AGREE = 3;
	public static final int REQUEST_TYPE_REFUSE = 4;
	
	
	public static final int BUMP_MATCH_REQUEST = 1;
	public static final int BUMP_MATCH_CANCEL = 2;
	public static final int BUMP_CARD_POLL = 3;
	
	public static final int MSG_TYPE_EXCHANGE = 1;
	public static final int MSG_TYPE_SYSTEM = 2;
	
	/**
	 * This code is not among those analysisHeader accepts, so a response carrying it fails the
	 * header check.
	 */
	public static final int RESPONSE_CODE_EXCEPTION = 201;
	public static final int REQUEST_NUM_PER_PAGE = 10;
	
	public static final int VERSION_ACTION_FORCE_UPDATE = 1;
	public static final int VERSION_ACTION_PROMPT_UPDATE = 2;
	public static final int VERSION_ACTION_NORMAL = 3;
	public static final int VERSION_ACTION_MAINTENANCE = 4;
	public static final int VERSION_ACTION_SYSTEM_PROMPT = 5;
	public static final int VERSION_ACTION_DIY = 6;
}
