/*
 * Serializes client requests into a binary stream with DataOutputStream and parses the fixed parts
 * of server responses with DataInputStream. Every public request method writes the same header,
 * then an int function id from ProtocolConstant, then the request's own fields, then the END
 * marker string. The header holds marker strings, location, device string, locale, OS, phone
 * number, an account block and a zero int. The private write helpers all go through the shared
 * dataOut field and drop IOExceptions after printing them, so one instance collects bytes until
 * getEntity turns them into an HTTP body. The static analysis methods read a response in order:
 * header, then payload such as a card, then ender.
 */
package com.talvador.gonamecard.protocol;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.talvador.gonamecard.account.AccountCache;
import com.talvador.gonamecard.account.GoNamecardAccount;
import com.talvador.gonamecard.card.Card;
import com.talvador.gonamecard.card.CardManager;
import com.talvador.gonamecard.card.CardSnapshot;
import com.talvador.gonamecard.resource.CardParserException;
import com.talvador.gonamecard.util.StringUtil;
import com.talvador.location.BumpLocation;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.entity.BasicHttpEntity;

public class NetProtocol {
	/**
	 * Used for the telephony, display-metrics and account lookups; while it is null,
	 * getPhoneNumber returns null.
	 */
	public  Context ctx = null;
	/**
	 * Backing buffer that getEntity drains. Only the one-argument constructor creates it; the
	 * two-argument constructor leaves it null.
	 */
	private ByteArrayOutputStream byteBuffer = null;
	/**
	 * Every write helper targets this stream and does nothing while it is null.
	 */
	private DataOutputStream dataOut = null;
	
	/**
	 * Returns null when there is no context or the SIM is in any state other than SIM_STATE_READY;
	 * writeString then sends STR_NULL, so the header field is always present.
	 */
	private String getPhoneNumber() {
		String phoneNum = null;
		if(ctx != null)  {
			TelephonyManager tm = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
			int state = tm.getSimState();
			switch(state) {
			case TelephonyManager.SIM_STATE_READY :
				phoneNum = tm.getLine1Number();
				break;
				default :
					break;
			}
		}
		return phoneNum;
	}
	
	/**
	 * Fields carry no tags, so write order alone defines the layout; inserting or reordering a
	 * write shifts every later field. The trailing zero int ends the header before each caller
	 * writes its function id.
	 */
	private void writeHeader() {
		if(dataOut != null)  {
			writeString(ProtocolConstant.BEGIN);
			writeString(ProtocolConstant.COMPANY);
			writeString(ProtocolConstant.DEPARTMENT);
			writeString(ProtocolConstant.PROJECT);
			// The location is whatever BumpLocation.Postion holds at the moment the header is
			// written.
			writeString(BumpLocation.Postion);
			writeDeviceInfo();
			writeString(getLocale());
			writeString(ProtocolConstant.OS_NAME);
			writeString(getOsVersion());
			writeString(getPhoneNumber());
			writeAccountInfo();
			writeZero();
		}
	}
	
	/**
	 * DataOutputStream writes four big-endian bytes; a failed write is only printed, so the caller
	 * cannot tell from the return whether the bytes went out.
	 */
	private void writeInt(int data) {
		if(dataOut != null) {
			try {
				dataOut.writeInt(data);
			}catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Eight big-endian bytes, with the same error handling as writeInt.
	 */
	private void writeLong(long data) {
		if(dataOut != null) {
			try {
				dataOut.writeLong(data);
			}catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Card block layout: int 0, card id, int 1, stored version, name, phone, four card-info
	 * strings, file name, an empty string, then the total file length, the number of bytes sent
	 * and those bytes. offset is the count of leading file bytes to leave out; a 1000-byte file
	 * with offset 400 sends lengths 1000 and 600, followed by 600 bytes. A null card writes
	 * nothing, so the function id is followed directly by the ender.
	 */
	private void writeCard(Card card, int offset) {
		if(dataOut != null && card != null ) {
			CardManager cardManager = CardManager.getInstance();
			long cardId = card.getId();
			
			writeInt(0);
			writeLong(cardId);
			writeInt(1);
			long version = cardManager.queryCardVersion(cardId);
			writeLong(version);
			writeString(card.getName());
			writeString(getPhoneNumber());
			// Each numeric argument selects a card-info field, and StringUtil.combineStrings joins
			// its values into one string.
			writeString(StringUtil.combineStrings(card.getCardInfo(201)));
			writeString(StringUtil.combineStrings(card.getCardInfo(205)));
			writeString(StringUtil.combineStrings(card.getCardInfo(207)));
			writeString(StringUtil.combineStrings(card.getCardInfo(218)));
			String fileName = card.getFileName();
			writeString(fileName);
			writeString("");
			String filePath = card.getFilePath();
			File file = new File(filePath);
			if(file.exists()) {
				// offset must lie between 0 and the file length; a larger offset makes datalen
				// negative and the array allocation throws out of writeCard.
				int fileLength = (int)file.length();
				int datalen = fileLength - offset;
				byte[] buffer = new byte[datalen];
				FileInputStream fileInputStream;
				try {
					fileInputStream = new FileInputStream(file);
					// skip the part of the file that was already sent
					fileInputStream.skip(offset);
					fileInputStream.read(buffer, 0, fileLength - offset);
					writeInt(fileLength);
					writeInt(fileLength - offset);
					writeBytes(buffer);
					fileInputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				 
			}else {
				// A missing file is sent as total length 0 and chunk length 0, with no bytes.
				writeInt(0);
				writeInt(0);
			}
		}
	}
	
	/**
	 * writeUTF writes a two-byte length prefix and modified UTF-8, so a string over 65535 encoded
	 * bytes fails with an IOException that is only printed, and the field is left out. A null
	 * string is written as STR_NULL, so the field still appears.
	 */
	private void writeString(String src) {
		if(dataOut != null) {
			try {
				if(src == null)
					dataOut.writeUTF(ProtocolConstant.STR_NULL);
				else 
					dataOut.writeUTF(src);
			}catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Account block: the two strings, the entry count, then for each entry a type byte, its id and
	 * its name. A null list writes nothing, not even the two strings.
	 */
	private void writeAccountList(String GGId, String GMobile, ArrayList accountList) {
		if(dataOut != null && accountList != null) {
			
			writeString(GGId);
			writeString(GMobile);
			int listSize = accountList.size();
			writeInt(listSize);
			for(int i = 0; i < listSize; i ++) {
				// Entries must be AccountInfo objects; anything else throws ClassCastException
				// here.
				AccountInfo accountInfo = (AccountInfo) accountList.get(i);
				byte type = accountInfo.mAccountType;
				String id = accountInfo.mAccountId;
				String name = accountInfo.mAccountName;
				try {
					dataOut.writeByte(type);
				}catch (IOException e) {
					e.printStackTrace();
				}
				writeString(id);
				writeString(name);
			}
		}
	}
	
	private void writeBytes(byte[] bytes) {
		if(dataOut != null) {
			
			try {
				dataOut.write(bytes);
			}catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Each entry is written with writeUTF and followed by a writeUTF(",") record, so the list
	 * "a","b" becomes four UTF records: a, comma, b, comma. The bytes are then passed through
	 * StringUtil.encryptByAes. A null list returns null, and entries must be Strings.
	 */
	private byte[] encryptStringList(List list) {
		byte[] dataBuffer = null;
		if(list != null ) {
			ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
			DataOutputStream dataOut = new DataOutputStream(byteBuffer);
			try {
				int len = list.size();
				for(int i = 0 ; i < len; i ++) {
					dataOut.writeUTF((String)list.get(i));
					dataOut.writeUTF(",");
				}
			} catch (IOException e) {
				e.printStackTrace();
			}finally {
				try {
					dataOut.flush();
					dataOut.close();
					byteBuffer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			// toByteArray still works after close, because closing a ByteArrayOutputStream leaves
			// its content readable.
			dataBuffer = byteBuffer.toByteArray();
			try {
				dataBuffer = StringUtil.encryptByAes(dataBuffer);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return dataBuffer;
	}
	
	private String getOsVersion() {
		return android.os.Build.VERSION.RELEASE;
	}
	
	/**
	 * Builds one '#'-separated string from the protocol number, SDK level, model, device id,
	 * software id, screen size and client version; a 480x800 screen gives the part "480*800".
	 * String concatenation appends a null device id as the text "null".
	 */
	private void writeDeviceInfo() {
		if(dataOut != null) {
			if(ctx == null)
				writeString("");
			String deviceStr = "";
			deviceStr += ProtocolConstant.PROTOCOL_NUM;
			deviceStr = deviceStr + ProtocolConstant.KEY_POUND;
			deviceStr += Build.VERSION.SDK;
			deviceStr = deviceStr + ProtocolConstant.KEY_POUND;
			deviceStr += Build.MODEL;
			deviceStr = deviceStr + ProtocolConstant.KEY_POUND;
			TelephonyManager tm = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			deviceStr += imei;
			deviceStr = deviceStr + ProtocolConstant.KEY_POUND;
			deviceStr += ProtocolConstant.SOFTWARE_UID;
			deviceStr = deviceStr + ProtocolConstant.KEY_POUND;
			// This new instance is replaced at once by the one from the resources; only the
			// returned metrics are read.
			DisplayMetrics outMetrics = new DisplayMetrics();
			outMetrics = ctx.getResources().getDisplayMetrics();
			String str = Integer.toString(outMetrics.widthPixels) + ProtocolConstant.KEY_ASTERISK + Integer.toString(outMetrics.heightPixels);
			deviceStr += str;
			deviceStr = deviceStr + ProtocolConstant.KEY_POUND;
			String versionStr = ProtocolConstant.VERSION_NORMAL;
			deviceStr += versionStr;
			writeString(deviceStr);
		}
	}
	
	/**
	 * Joins language and country with a hyphen, for example "en-US"; with no country set, the
	 * result ends in the hyphen.
	 */
	private String getLocale() {
		return Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
	}
	
	/**
	 * The list is always empty here, so the block is the GGId, an empty mobile string and a count
	 * of 0 with no entries.
	 */
	private void writeAccountInfo() {
		if(dataOut != null ) {
			String sinaMobile = getGGId();
			ArrayList list = new ArrayList();
			writeAccountList(sinaMobile, "", list);
		}
	}
	
	private String getGGId() {
		GoNamecardAccount account = AccountCache.getAccount(ctx);
		return account.mGGId;
	}
	
	private void writeZero() {
		writeInt(0);
	}
	
	/**
	 * Every request ends with this marker, which analysisEnder checks on responses.
	 */
	private void writeEnder() {
		if(dataOut != null) {
			writeString(ProtocolConstant.END);
		}
	}

	/**
	 * Creates its own in-memory buffer, the only setup in which getEntity has bytes to return.
	 */
	public NetProtocol(Context cxt){
		ctx = cxt;
		byteBuffer = new ByteArrayOutputStream();
		dataOut = new DataOutputStream(byteBuffer);
	}
	
	/**
	 * Writes straight into a stream the caller owns; byteBuffer stays null, so the caller collects
	 * the bytes itself rather than through getEntity.
	 */
	public NetProtocol(Context ctx, DataOutputStream dataOut) {
		this.ctx = ctx;
		this.dataOut = dataOut;
	}
	
	/**
	 * Reads a card record in fixed order: id, state, version, eight UTF strings, total length and
	 * payload length. Only the id and version reach CardVersionListener; the other fields are read
	 * just to advance the stream. A payload length of zero or less returns null without saving. A
	 * positive length must be fully available, or readBytes throws EOFException and the method
	 * returns null.
	 */
	public static Card analysisCard(Context ctx, DataInputStream dataIn, boolean needUpdate) throws CardParserException {
		Card card = null;
		if(dataIn != null){
			DataInputStream objDataIn = dataIn;
			try {
				long cardId = objDataIn.readLong();
				int state = objDataIn.readInt();
				int version = objDataIn.readInt();
				String name = objDataIn.readUTF();
				String phone = objDataIn.readUTF();
				String email = objDataIn.readUTF();
				String mobile = objDataIn.readUTF();
				String company = objDataIn.readUTF();
				String url = objDataIn.readUTF();
				String fileName = objDataIn.readUTF();
				String msg = objDataIn.readUTF();
				int fileLength = objDataIn.readInt();
				int len = objDataIn.readInt();
				if(len > 0) {
					byte[] buffer = readBytes(objDataIn, len);
					card = CardManager.getInstance().getCard(buffer);
				}else {
					return card;
				}
				// If getCard yields null, nothing is saved and null is returned.
				if(card != null) {
					CardManager cm = CardManager.getInstance();
					cm.saveCard(card, 4098, new CardVersionListener(cardId, version, needUpdate, ctx));
				}
			} catch (IOException e) {
				e.printStackTrace();
				card = null;
			}
		}
		
		return card;
	}
	
	/**
	 * Loops until exactly len bytes are read, because a single read may return fewer; with full
	 * reads, len 20000 arrives as chunks of 8192, 8192 and 3616. The output buffer starts at most
	 * 8192 bytes, so an inflated len uses memory only as data actually arrives. A stream that ends
	 * early throws EOFException.
	 */
	private static byte[] readBytes(DataInputStream in, int len) throws IOException {
		byte[] chunk = new byte[8192];
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(len, chunk.length));
		int remaining = len;
		while(remaining > 0) {
			int n = in.read(chunk, 0, Math.min(remaining, chunk.length));
			if(n < 0)
				throw new EOFException();
			out.write(chunk, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}
	
	/**
	 * Returns true only when the next UTF string equals END; a read failure or any other string
	 * gives false.
	 */
	public static boolean analysisEnder(DataInputStream dataIn) {
		boolean ret = false;
		try {
			String ender = dataIn.readUTF();
			if(ender.equals(ProtocolConstant.END))
				ret = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Each marker is read only after the previous one matched, so a mismatch leaves the stream
	 * partway through the header. On success the stream sits just after the response code, ready
	 * for the payload. Only OK, OVERDUE and UNLOGIN are accepted; any other code, including
	 * RESPONSE_CODE_EXCEPTION, gives false.
	 */
	public static boolean analysisHeader(DataInputStream dataIn) {
		boolean ret = false;
		if(dataIn != null ) {
			DataInputStream objDataIn = dataIn;
			try {
				String begin = objDataIn.readUTF();
				if(begin.equals(ProtocolConstant.BEGIN)) {
					String company = objDataIn.readUTF();
					if(company.equals(ProtocolConstant.COMPANY)) {
						String department = objDataIn.readUTF();
						if(department.equals(ProtocolConstant.DEPARTMENT)) {
							String project = objDataIn.readUTF();
							if(project.equals(ProtocolConstant.PROJECT)) {
								int code = objDataIn.readInt();
								switch(code) {
								case ProtocolConstant.RESPONSE_CODE_OK:
								case ProtocolConstant.RESPONSE_CODE_OVERDUE:
								case ProtocolConstant.RESPONSE_CODE_UNLOGIN:
									ret = true;
									break;
								}
							}
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	/**
	 * Login payload: GGId, account type as an int, account string, then the default card id and
	 * its stored version.
	 */
	public void login() {
		if(dataOut != null) {
			writeHeader();
			int protocolId = ProtocolConstant.FUNID_QUICKLY_LOGIN;
			writeInt(protocolId);
			GoNamecardAccount account = AccountCache.getAccount(ctx);
			writeString(account.mGGId);
			writeInt(account.mAccountType);
			writeString(account.mAccount);
			Log.i("TEST", "GGId = " + account.mGGId + " accountType = " + account.mAccountType + " account = " + account.mAccount);
			CardManager manager = CardManager.getInstance();
			long cardId = manager.getDefaultCardIdInCurrentAccount();
			// -1 means there is no default card; that case is sent as id 0 and version 0.
			if(cardId != -1L) {
				writeLong(cardId);
				long version = CardManager.getInstance().queryCardVersion(cardId);
				writeLong(version);
				CardManager.getInstance().queryCardVersion(cardId);
			}else {
				long defaultCardId = 0;
				long invalidCardVersion = 0;
				writeLong(defaultCardId);
				writeLong(invalidCardVersion);
			}
			writeEnder();
		}
	}
	
	/**
	 * Same layout and function id as login, but the GGId slot holds an empty string, and the type
	 * and account come from the caller instead of the account cache.
	 */
	public void register(int accountType, String account) {
		if(dataOut != null) {
			writeHeader();
			int protocolId = ProtocolConstant.FUNID_QUICKLY_LOGIN;
			writeInt(protocolId);
			writeString("");
			writeInt(accountType);
			writeString(account);
			CardManager manager = CardManager.getInstance();
			long cardId = manager.getDefaultCardIdInCurrentAccount();
			if(cardId != -1L) {
				writeLong(cardId);
				long version = CardManager.getInstance().queryCardVersion(cardId);
				writeLong(version);
				CardManager.getInstance().queryCardVersion(cardId);
			}else {
				long defaultCardId = 0;
				long invalidCardVersion = 0;
				writeLong(defaultCardId);
				writeLong(invalidCardVersion);
			}
			writeEnder();
		}
	}
	
	public void uploadCard(Card card, int offset) {
		if(dataOut != null) {
			writeHeader();
			writeInt(ProtocolConstant.FUNID_UPLOADCARD);
			writeCard(card, offset);
			writeEnder();
		}
	}
	
	public void deleteCard(long cardID) {
		writeHeader();
		writeInt(ProtocolConstant.FUNID_DELETE_CARD);
		writeLong(cardID);
		writeEnder();
	}
	
	/**
	 * Sends only the card id and the byte offset to resume from; no file data goes out.
	 */
	public void resumeDownload(long cardId, int offset) {
		writeHeader();
		int protocolId = ProtocolConstant.FUNID_RESUME_DOWNLOAD;
		writeInt(protocolId);
		writeLong(cardId);
		writeInt(offset);
		writeEnder();
	}
	
	/**
	 * After the id and offset come the total file length, the remaining length and the remaining
	 * bytes, written directly to dataOut. A missing file writes three zero ints instead. card must
	 * be non-null.
	 */
	public void resumeUpload(Card card, int offset) {
		writeHeader();
		int protocolId = ProtocolConstant.FUNID_RESUME_UPLOAD;
		writeInt(protocolId);
		writeLong(card.getId());
		writeInt(offset);
		String filePath = card.getFilePath();
		File file = new File(filePath);
		if(file.exists()) {
			int fileLen = (int)file.length();
			writeInt(fileLen);
			writeInt(fileLen - offset);
			byte[] buffer = new byte[fileLen - offset];
			FileInputStream fileInputStream;
			try {
				fileInputStream = new FileInputStream(file);
				// skip the part of the file that was already sent
				fileInputStream.skip(offset);
				fileInputStream.read(buffer, 0, fileLen - offset);
				dataOut.write(buffer);
				fileInputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			 
		}else{
			writeInt(0);
			writeInt(0);
			writeInt(0);
		}
		writeEnder();
	}
	
	/**
	 * Flushes and closes the buffer, then wraps its bytes with an exact content length. Everything
	 * written since construction lands in one body, so calling two request methods on one instance
	 * sends both messages back to back.
	 */
	public BasicHttpEntity getEntity() {
		BasicHttpEntity httpEntity = new BasicHttpEntity();
		try {
			byteBuffer.flush();
			dataOut.close();
			byteBuffer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		byte[] data = byteBuffer.toByteArray();
		httpEntity.setContent(new ByteArrayInputStream(data));
		httpEntity.setContentLength(data.length);
		return httpEntity;
	}
	
	/**
	 * Writes the exchange type, both card ids, the bump line id, an empty string, the key and the
	 * time, in that order.
	 */
	public void commonExchangeCard(int exchangeType, long myCardId, long otherCardId, long bumpLineId, String key, long time) {
		if(dataOut != null) {
			writeHeader();
			writeInt(ProtocolConstant.FUNID_COMMON_EXCHANGE_CARD);
			writeInt(exchangeType);
			writeLong(myCardId);
			writeLong(otherCardId);
			writeLong(bumpLineId);
			writeString("");
			writeString(key);
			writeLong(time);
			writeEnder();
		}
	}
	
	public void pollMsgList(int boxType, int onceMaxNum, int pagePosition) {
		if(dataOut != null) {
			writeHeader();
			writeInt(ProtocolConstant.FUNID_POLL_MSG_LIST);
			writeInt(boxType);
			writeInt(onceMaxNum);
			writeInt(pagePosition);
			writeEnder();
		}
	}
	
	public void setDefaultCard(long cardId) {
		writeHeader();
		int protocolId = ProtocolConstant.FUNID_DEFAULT_CARD;
		writeInt(protocolId);
		writeLong(cardId);
		writeEnder();
	}
	
	public void checkVersion() {
		writeHeader();
		writeInt(ProtocolConstant.FUNID_CHECK_VERSION);
		writeEnder();
	}
	
	/**
	 * After skip and size, the list count is written, then for each card the GGId, the card id as
	 * a decimal string and the version int. Entries must be Card objects.
	 */
	public void checkCardUpdate(int skip, int size, ArrayList list) {
		if(dataOut != null && list != null ) {
			writeHeader();
			int protocolId = ProtocolConstant.FUNID_CHECK_CARD_UPDATE;
			writeInt(protocolId);
			writeInt(skip);
			writeInt(size);
			int listLen = list.size();
			writeInt(listLen);
			for(int i = 0; i < listLen; i ++) {
				Card card = (Card)list.get(i);
				String GGId = getGGId();
				String cardId = Long.toString(card.getId());
				int ver = card.getVersion();
				writeString(GGId);
				writeString(cardId);
				writeInt(ver);
			}
			writeEnder();
		}
	}
	
	/**
	 * After the type and count, each friend is sent as its id, then its name. Entries must be
	 * FriendInfo objects.
	 */
	public void buildFriends(int type, ArrayList list){
		if(dataOut != null && list != null ) {
			writeHeader();
			int protocolId = ProtocolConstant.FUNID_GET_FRIEND;
			writeInt(protocolId);
			writeInt(type);
			int listLen = list.size();
			Log.i("TEST", "friendNum = " + listLen);
			writeInt(listLen);
			for(int i = 0; i < listLen; i ++) {
				FriendInfo info = (FriendInfo)list.get(i);
				String email = info.mFriendId;
				String name = info.mFriendName;
				writeString(email);
				writeString(name);
			}
			writeEnder();
		}
	}
	
	public void pushByContact(List lst) {
		writeHeader();
		int protocolId = ProtocolConstant.FUNID_PUSH_BY_CONTACT;
		writeInt(protocolId);
		GoNamecardAccount account = AccountCache.getAccount(ctx);
		String GGId = account.mGGId;
		writeString(GGId);
		byte[] bytes = encryptStringList(lst);
		// The length prefix, encrypted bytes and ender are written only when encryptStringList
		// returns bytes; the prefix tells the reader where the blob ends.
		if(bytes != null) {
			int len = bytes.length;
			writeInt(len);
			writeBytes(bytes);
			writeEnder();
		}
	}
	
	public void pushByLBS(int pageSize) {
		writeHeader();
		writeInt(ProtocolConstant.FUNID_PUSH_BY_LBS);
		String GGId = getGGId();
		writeString(GGId);
		writeInt(pageSize);
		writeEnder();
	}
	
	/**
	 * A count is followed by each id as a long; cardIdList must be non-null, and an empty array
	 * sends count 0.
	 */
	public void symbolMsg(int type, long[] cardIdList) {
		writeHeader();
		int protocolId = ProtocolConstant.FUNID_MSG_SYMBOL;
		writeInt(protocolId);
		writeInt(type);
		int num = cardIdList.length;
		writeInt(num);
		for(int i = 0; i < num; i ++) {
			writeLong(cardIdList[i]);
		}
		writeEnder();
	}
	
	public void pushRandom() {
		writeHeader();
		writeInt(ProtocolConstant.FUNID_RANDOM_SCAN);
		String GGId = getGGId();
		writeString(GGId);
		writeEnder();
	}
	
	public void batchRequestSnapshot(long cardId, int startIndex, int number) {
		writeHeader();
		int protocolId = ProtocolConstant.FUNID_BATCH_SNAPSHOT;
		writeInt(protocolId);
		writeLong(cardId);
		writeInt(startIndex);
		writeInt(number);
		writeEnder();
	}
	
	public void setConnect() {
		writeHeader();
		writeInt(ProtocolConstant.FUNID_NULL_CONNECT);
		writeEnder();
	}
	
	public void setSearch(String str) {
		writeHeader();
		writeInt(ProtocolConstant.FUNID_SET_SEARCH);
		writeString(str);
		writeEnder();
	}
	
	public void getLabel(int skip, int maxNum, int maxSize) {
		writeHeader();
		writeInt(ProtocolConstant.FUNID_GET_LABEL);
		String GGId = getGGId();
		writeString(GGId);
		writeInt(skip);
		writeInt(maxNum);
		writeInt(maxSize);
		writeEnder();
	}
	
	public void bump(int bumpType, long cardId, long bumpLineId, String key, long time) {
		if(dataOut != null) {
			writeHeader();
			int protocolId = ProtocolConstant.FUNID_BUMP;
			writeInt(protocolId);
			writeInt(bumpType);
			writeLong(cardId);
			writeLong(bumpLineId);
			writeString(key);
			writeLong(time);
			writeEnder();
		}
	}
	
	/**
	 * The snapshot count is fixed at 1. The snapshot's id, name, format, width, height and byte
	 * length follow, then the raw bytes. mSnapshotBuffer must be non-null.
	 */
	public void uploadSnapshot(CardSnapshot cardSnapshot) {
		writeHeader();
		int protocolId = ProtocolConstant.FUNID_UPLOAD_SNAPSHOT;
		writeInt(protocolId);
		getGGId();
		String GGId = getGGId();
		writeString(GGId);
		int snapshotNum = 1;
		writeInt(snapshotNum);
		writeLong(cardSnapshot.mCardId);
		writeString(cardSnapshot.mSnapshotName);
		writeInt(cardSnapshot.mSnapshotFormat);
		writeInt(cardSnapshot.mWidth);
		writeInt(cardSnapshot.mHeight);
		writeInt(cardSnapshot.mSnapshotBuffer.length);
		writeBytes(cardSnapshot.mSnapshotBuffer);
		writeEnder();
	}
	
	/**
	 * Carries no payload of its own; the position travels in the header field taken from
	 * BumpLocation.Postion.
	 */
	public void updatePos() {
		writeHeader();
		writeInt(ProtocolConstant.FUNID_UPDATE_POS);
		writeEnder();
	}
	
	public void operateDomain(int type, String domain) {
		writeHeader();
		writeInt(ProtocolConstant.FUNID_OPERATE_DOMAIN);
		writeInt(type);
		String GGId = AccountCache.getAccount(ctx).mGGId;
		writeString(GGId);
		writeString(domain);
		writeEnder();
	}
	
	/**
	 * A fixed int 1 is written before the single card id and URL.
	 */
	public void operatePublicCard(int type, long cardId, String url) {
		writeHeader();
		writeInt(ProtocolConstant.FUNID_PUBLIC_CARD);
		String GGId = getGGId();
		writeString(GGId);
		writeInt(type);
		writeInt(1);
		writeLong(cardId);
		writeString(url);
		writeEnder();
	}
	
	/**
	 * A null list is sent as count 0; otherwise each label goes out as a UTF string, and entries
	 * must be Strings.
	 */
	public void operateLabel(int type, List labelList) {
		writeHeader();
		writeInt(ProtocolConstant.FUNID_SET_LABEL);
		String GGId = getGGId();
		writeString(GGId);
		writeInt(type);
		if(labelList == null) {
			writeInt(0);
		}else {
			int lstLen = labelList.size();
			writeInt(lstLen);
			for(int i = 0; i < lstLen; i ++) {
				writeString((String)labelList.get(i));
			}
		}
		writeEnder();
	}
}
