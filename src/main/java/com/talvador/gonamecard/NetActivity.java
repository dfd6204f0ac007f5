/*
 * Sends test requests through CardHttp and shows their outcomes through handlers and a dialog.
 * Replies go to listener objects that hold this activity. dispatchMessage forwards codes 1 to 3 to
 * requestHandler, and createResponseDialog prints the fields of lastResponse.
 */
package com.talvador.gonamecard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;

import com.talvador.gonamecard.card.CardManager;
import com.talvador.net.CardHttp;

public class NetActivity extends Activity
{
	private CardManager cardManager = CardManager.getInstance();
	long lastRequestId = 0;
	private Handler requestHandler = new NetResultToastHandler(this);
	PacketHeader lastResponse = null;
	private Handler responseHandler = new NetHeaderToastHandler(this);
	private Handler errorHandler = new NetToastHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * 按类型向处理器发送消息
	 * @param headerValue 消息类型（1～3）
	 */
	final void dispatchMessage(final int headerValue)
	{
		// Codes outside 1..3 are dropped silently; each valid code is sent unchanged as the
		// message's what value.
		switch (headerValue)
		{
		case 1:
		{
			requestHandler.sendEmptyMessage(1);
			break;
		}
		case 2:
		{
			requestHandler.sendEmptyMessage(2);
			break;
		}
		case 3:
		{
			requestHandler.sendEmptyMessage(3);
			break;
		}
		default:
		{
			break;
		}
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		switch (id)
		{
		case 1:
		{
			// lastResponse must be set before dialog 1 is requested, since each of its fields is
			// read directly.
			dialog = createResponseDialog();
			break;
		}
		default:
		{
			dialog = null;
			break;
		}
		}
		return dialog;
	}

	private Dialog createResponseDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("funid = " +
				lastResponse.funId +
				"\nlength = " +
				lastResponse.length +
				"\nreqType = " +
				lastResponse.reqType +
				"\nrespType = " +
				lastResponse.respType +
				"\nstatus = " +
				lastResponse.status +
				"\nmsg = " +
				lastResponse.msg
				);
		builder.setPositiveButton("确定", new NetDialogListener(this));
		return builder.create();
		
	}

	public void pushScan()
	{
		NetResponseListener l = new NetResponseListener(this);
		CardHttp ch = new CardHttp(this, l);
		ch.pushRandom();
	}

	public void setSearch()
	{
		SearchResponseListener l = new SearchResponseListener(this);
		CardHttp ch = new CardHttp(this, l);
		// Searches with the fixed query abc; SearchResponseListener receives the reply.
		ch.setSearch("abc");
	}

}
