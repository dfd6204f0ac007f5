/*
 * Sends the name-card requests to the server handler as POST bodies that a NetProtocol writes into
 * the inherited dataOut buffer. Each public request method has protocol write one message, then
 * calls setRequest to send it. Without a listener it runs synchronously on the caller's thread and
 * returns the response stream; with one it runs on a new thread through CardPostTask. doPost
 * copies the buffer into the entity and posts it to a url carrying a channel and the persisted
 * uuid. It passes a non-empty 200 body to the listener and routes every failure through
 * handleError, which allows at most two attempts.
 */
package com.talvador.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.talvador.gonamecard.R;
import com.talvador.gonamecard.card.Card;
import com.talvador.gonamecard.card.CardSnapshot;
import com.talvador.gonamecard.protocol.NetProtocol;
import com.talvador.gonamecard.util.Util;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;

public class CardHttp extends HttpPostBase { 	
			
	private ResponseListener listener = null;	
	private NetProtocol protocol = null;			
	/**
	 * Counts every attempt doPost makes over the instance's life; handleError retries only while
	 * it is below 2.
	 */
	private int retryCount = 0;
	/**
	 * Carries the response stream of a synchronous retry back to the doPost call that failed,
	 * which picks it up in its finally block.
	 */
	private InputStream retryStream = null;
	private String[] labels = null;
	
	public CardHttp(Context ctx) {
		super(ctx);		
		initialize();
	}
	
	
	/**
	 * Passing a listener selects asynchronous sending in setRequest, so null is rejected here; the
	 * other constructor gives synchronous mode.
	 */
	public CardHttp(Context ctx, ResponseListener listener) {
		super(ctx);
		
		if (listener == null) {
			throw new IllegalArgumentException("responseListener can not be NULL");
		}
		
		this.listener = listener;						
		initialize();		
	}
	
	
	/**
	 * Closing dataOut and buffer does not stop toByteArray from returning the written bytes. The
	 * entity gets a fresh ByteArrayInputStream of them on every attempt, because a content stream
	 * can be read only once and a retry needs a new one.
	 */
	private void initStreams()
	{	
		try {
			buffer.flush();
			buffer.close();
			dataOut.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		byte[] data = buffer.toByteArray();
		entity.setContent(new ByteArrayInputStream(data));
		entity.setChunked(false);
	}
	
	
	/**
	 * Not-connected errors go straight to the listener with no retry. Trace of other errors: the
	 * first doPost raises retryCount to 1, so a failure calls doPost again, making it 2. If that
	 * fails too, 2 is not below 2 and the error is reported. In synchronous mode the retry's
	 * stream is kept in retryStream for the outer doPost to return.
	 */
	private void handleError(Exception e)
	{		
		e.printStackTrace();
		
		if (e.getMessage() != null && e.getMessage().equals("Exception_Type_Net_Not_Connected")) {
			
			 if (listener != null) {		 
				 listener.handleException(e);
			 }
			 
		} else if (retryCount < 2) {
			
			InputStream retried = doPost();
			if (listener == null) {
				retryStream = retried;
			}
			
		} else {
			
			 if (listener != null) {		 
				 listener.handleException(e);
			 }
		}
	}
	
	
	
	/**
	 * Produces parent?channel=100&uuid=<id>, so every request carries the same id that getUuid
	 * persists.
	 */
	private void buildUrl(String parent) {
		
		url = parent;
		url = url + "?channel=100";
		
		long uuid = getUuid();
		url = url + "&uuid=" + uuid;
	}	
	
	
	/**
	 * protocol is given the inherited dataOut, so everything it writes lands in the buffer that
	 * initStreams later copies into the entity.
	 */
	private void initialize() {
		
		buildUrl("http://" + context.getString(R.string.server_address) + "/server/Handler.ashx");
	
		// 构造net protocol
		protocol = new NetProtocol(context, dataOut);
			
	}		
	
	
	public void batchRequestSnapshot(long fileId, int offset, int length) {
		
		protocol.batchRequestSnapshot(fileId, offset, length);
		setRequest();		
		
	}

	
	
	/**
	 * Returns without posting anything when there is no snapshot or its buffer is missing.
	 */
	public void uploadSnapshot(CardSnapshot cardSnapshot) {
		
		if (cardSnapshot == null)
		{
			return;
		}	
		
		if (cardSnapshot.mSnapshotBuffer == null) {
			return;
		}	
		
		protocol.uploadSnapshot(cardSnapshot);
		setRequest();				
	}
	
	
	public void resumeDownload(long fileId, int offset) {
		
		protocol.resumeDownload(fileId, offset);
		setRequest();
	}

	
	
	public void getDomain() {
		
		protocol.operateDomain(0, "");
		setRequest();
	}
	
	
	
	public void setDomain(String domain) {
		
		protocol.operateDomain(1, domain);
		setRequest();
	}
	
	
	/**
	 * A null or empty list sends nothing; clearLabel uses the same operateLabel call with code 2
	 * and no list.
	 */
	public void setLabel(List label) {
		
		if (label == null || label.size() < 1) {
			return;
		}
		
		protocol.operateLabel(1, label);
		setRequest();					
		
	}
	
	public void clearLabel() {
		
		protocol.operateLabel(2, null);
		setRequest();	
	}
	
	
	/**
	 * setPublicCard, cancelPublicCard and deletePublicCard all call operatePublicCard with codes
	 * 1, 2 and 3. Only setting carries a description; the others send an empty string.
	 */
	public void setPublicCard(long cardId, String description) {
		
		protocol.operatePublicCard(1, cardId, description);
		setRequest();
	}
	
	
	public void cancelPublicCard(long cardId) {
		
		protocol.operatePublicCard(2, cardId, "");
		setRequest();			
	}
	
	
	public void deletePublicCard(long cardId) {
		
		protocol.operatePublicCard(3, cardId, "");
		setRequest();
	}
	
	
	public void deleteCard(long cardId) {
		
		protocol.deleteCard(cardId);
		setRequest();
		
	}
	
			
	public void setDefaultCard(long cardId) {		
			
		protocol.setDefaultCard(cardId);
		setRequest();
	}
	
	/**
	 * Hands buildFriends a new, empty list, so friendNum is the only value supplied by the caller.
	 */
	public void uploadFriends(int friendNum) {
		
		ArrayList<String> phoneNumbers = new ArrayList<String>();		
		protocol.buildFriends(friendNum, phoneNumbers);
		
		setRequest();
	}
	
	
	public void setSearch(String url) {		
		protocol.setSearch(url);
		setRequest();
	}

	
	public void uploadCard(Card namecard, int mobile) {
		
		if(namecard == null)
		{				
			return;
		}
			
		protocol.uploadCard(namecard, mobile);			
		setRequest();			
	}
	
	
	public void updatePos() {
		
		protocol.updatePos();
		setRequest();
	}

	
	public void symbolMsg(int msgType, long[] idsMultiArray ) {
		protocol.symbolMsg(msgType, idsMultiArray);
		setRequest();
	}
	
	
	/**
	 * Always sends the fixed arguments 1, 1 and 10; callers cannot change them.
	 */
	public void pollMsgList() {
		
		protocol.pollMsgList(1, 1, 10);
		
		setRequest();
	}
	
	
	public void register(int type, String phoneNumber) {
		
		protocol.register(type, phoneNumber);
		setRequest();
	    
	}
	
	/**
	 * The three exchange methods call commonExchangeCard with codes 1, 3 and 4 plus the current
	 * time; the refusal sends 0 as the sender.
	 */
	public void commonRequestExchange( long fromUser, long chatRoomID, String cardName, long cardID){
		protocol.commonExchangeCard(1, System.currentTimeMillis(), fromUser, chatRoomID, cardName, cardID);		
		setRequest();
	}

	public void commonAgreeExchange( long fromUser, long chatRoomID, String cardName, long cardID){
		protocol.commonExchangeCard(3, System.currentTimeMillis(), fromUser, chatRoomID, cardName, cardID);		
		setRequest();
	}

	public void commonRefuseExchange( long chatRoomID, String cardName, long cardID){
		protocol.commonExchangeCard(4, System.currentTimeMillis(), 0L, chatRoomID, cardName, cardID);		
		setRequest();
	}

	/**
	 * A null contact list is replaced by an empty one, so protocol always receives a list.
	 */
	public void pushByContact(List<String> contacts) {
			
		if (contacts == null) {
			contacts = new ArrayList<String>();
		}
		
		protocol.pushByContact(contacts);		
		setRequest();
	}	
	
	
	public void pushByLBS(int num) {
		
		protocol.pushByLBS(num);
		setRequest();
	}
	
	
	public void pushRandom() {
		
		protocol.pushRandom();
		setRequest();		
	}

	
	public void login() { 
		
		protocol.login();
		setRequest();		
	}
		
	
	public void getInterestLabel(int lablesNum, int pageNo) {

		protocol.getLabel(1, lablesNum, pageNo);
		setRequest();
	}
	
	public void getUserLabel( ) {

		protocol.getLabel(2, 1, 10);
		setRequest();
	}

	public void checkCardUpdate(ArrayList <long []> updateCard) {
		protocol.checkCardUpdate(1, 10, updateCard);
		setRequest();
	}
	
	public void checkVersion() {
		
		protocol.checkVersion();
		setRequest();
	}
	
	/**
	 * In synchronous mode it returns the open response stream. With a listener, the finally block
	 * closes the stream after handleData, so the value returned is already closed.
	 */
	@Override
	public InputStream doPost() {
		
		InputStream inStream = null;		
		
		try {
			int netType = NetUtil.getNetType(context);
			
			if (netType == 2) {			
				NetUtil.setProxy(context, client);
	
			} else if (netType == -1) {			
				// Not connected: handleError reports this without a retry, and null is returned.
				handleError(new RuntimeException("Exception_Type_Net_Not_Connected"));
			
				return inStream;
			}
						
		
			HttpPost request = new HttpPost(url);
			initStreams();
			request.setEntity(entity);
			// Counted before execute, so an attempt that throws still uses up one of the two
			// allowed.
			retryCount++;		
			HttpResponse response = client.execute(request);
			
			int statusCode = response.getStatusLine().getStatusCode();
			
			if (statusCode == HttpStatus.SC_OK) {			
							
				HttpEntity ent = response.getEntity();							
				if(ent == null)
				{					
					return inStream;					
				}
				
				inStream = ent.getContent();			
				long totalLen = ent.getContentLength();						
								
				// A body is handed over only when its declared length is positive. With a
				// listener, an unknown length (-1, as in a chunked reply) or 0 falls into the next
				// branch and is treated as a transmit error, which triggers a retry.
				if (inStream != null && listener != null && totalLen > 0) {			
					
					DataInputStream inputStream = new DataInputStream(inStream);
					
					if (listener != null) {
						listener.handleData(inputStream);
					}					
				
					inputStream.close();						
	
				} else if(listener != null && totalLen < 1){
					
					Log.d("TEST", "Cardhttp : doPost : totalLen  = " +totalLen );
					
					handleError(new RuntimeException("Exception_Type_Net_Data_Transmit"));						
				}
				
			} else {		
				Log.i("TEST", "Connected Server Failed, Error Code is " + statusCode);
			
				handleError(new RuntimeException("Exception_Type_Connect_Server_Failed"));
			}
			
		} catch (Exception e) {					
			e.printStackTrace();		
			
			handleError(e);
			
		} finally {
			// If this attempt failed but a synchronous retry succeeded, the retry's stream becomes
			// this call's result. retryStream is then cleared so a later call cannot pick up a
			// stale stream.
			if (inStream == null) {
				inStream = retryStream;
			}
			retryStream = null;
		
			if(inStream != null && listener != null)
			{
				try {
					inStream.close();					
				} catch (IOException e) {					
					e.printStackTrace();
				}
			}
		}

		return inStream;
	}			
	
	
	/**
	 * Without a listener, doPost runs on the calling thread and its stream is returned. With a
	 * listener, the instance goes to CardPostTask on a new thread and null is returned.
	 */
	public InputStream setRequest() {			
		
		InputStream retVal = null;
		
		if (listener == null) {
			
			/*
			 * 在主线程中同步执行
			 */
			InputStream responseData = doPost();
			retVal = responseData;
			
		} else {
			
			/*
			 * 异步执行
			 */	
			CardPostTask task = new CardPostTask(this);
			new Thread(task).start();
		}
					
		return retVal;
	}	
	
	/**
	 * Zero means no id is stored yet: a new one from Util.buildId is saved under Key_Uuid, so
	 * later calls and later runs reuse it.
	 */
	public long getUuid() {
		
		long uuid = 0;
		
		SharedPreferences userPefer = context.getSharedPreferences("Pref_Name_Uuid", 0);
		
		uuid = userPefer.getLong("Key_Uuid", 0);
		
		if (uuid == 0) {
			uuid = Util.buildId();
			
			SharedPreferences.Editor editor = userPefer.edit();
			editor.putLong("Key_Uuid", uuid);
			editor.commit();			
		}
		
		return uuid;
	}
}
