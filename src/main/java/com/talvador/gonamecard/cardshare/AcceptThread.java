package com.talvador.gonamecard.cardshare;

import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.talvador.gonamecard.card.Card;
import com.talvador.gonamecard.card.CardManager;

import java.io.IOException;

class AcceptThread extends Thread {
	public AcceptThread(final BluetoothShare share) {
		super();
		this.share = share;
		// Use a temporary object that is later assigned to serverSocket,
		// because serverSocket is final
		BluetoothServerSocket tmp = null;
		try {
			// If listening fails, the exception is dropped and serverSocket stays null.
			tmp = share.bluetoothAdapter.listenUsingRfcommWithServiceRecord("BluetoothShare", BluetoothShare.sppUuid);
		} catch (IOException e) { }
		serverSocket = tmp;
	}
	final BluetoothShare share;
	private boolean stopped = false;
	private final BluetoothServerSocket serverSocket;

	public void run() {
		BluetoothSocket socket;
		// Keep listening until exception occurs or a socket is returned
		while (!stopped && serverSocket != null) {
			try {
				// accept() blocks until a client connects or the socket is closed; a close from
				// stopAccepting ends it with an IOException.
				socket = serverSocket.accept();
			} catch (IOException e) {
				e.printStackTrace();
				Log.i("TEST", "mmServerSocket accept failed");
				break;
			}
			// If a connection was accepted
			if (socket != null) {
				// Do work to manage the connection (in a separate thread)
				Log.i("TEST", "socket is not null");
				share.handler.sendEmptyMessage(1);
				share.connectionTask = new ConnectedThread(share, socket);
				share.connectionTask.start();
				// The file is named by card id, so cardId 42 gives "42.per".
				final String fileName = Long.valueOf(share.cardId).toString() + ".per";
				final Card card = CardManager.getInstance().getCard(fileName, 4098);
				share.connectionTask.sendCard(card);
				Log.i("TEST", "write is End");
				// Only one connection is served; the loop ends after the card is sent.
				break;
			}
		}
	}

	/** Will cancel the listening socket, and cause the thread to finish */
	public void stopAccepting() {
		try {
			if (serverSocket != null) serverSocket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.i("TEST", "Accept Thread Stop");
		// The flag is set after close, so a blocked accept exits through its exception, not this
		// flag.
		stopped = true;
	}
}
