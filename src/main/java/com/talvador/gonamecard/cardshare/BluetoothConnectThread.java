/*
 * Opens an RFCOMM connection to a chosen Bluetooth device and then sends one card over it. The
 * constructor only creates the socket; run() does the blocking work, first cancelling discovery
 * and waiting on the shared BluetoothShare lock, then connecting. On success it hands the socket
 * to a new ConnectedThread stored in share.connectionTask and sends the card through it; on any
 * failure it reports "Exception_Type_Connect_Failed" through share instead of throwing.
 */
package com.talvador.gonamecard.cardshare;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.talvador.gonamecard.card.Card;
import com.talvador.gonamecard.card.CardManager;

import java.io.IOException;

class BluetoothConnectThread extends Thread {
	private final BluetoothSocket socket;
	private final BluetoothDevice device;
	final BluetoothShare share;

	public BluetoothConnectThread(final BluetoothShare context,
			BluetoothDevice device) {
		this.share = context;
		// Stays null if socket creation throws, so run() can detect the failure and report it
		// instead of connecting.
		BluetoothSocket tmp = null;
		this.device = device;

		try {
			tmp = device
					.createRfcommSocketToServiceRecord(BluetoothShare.sppUuid);
		} catch (IOException e) {
			Log.i("TEST", "createRfcommsocketToServiceRecord e = " + e);
		}
		this.socket = tmp;
	}

	@Override
	public void run() {

		if (socket == null) {
			share.sendExceptionMessage(new Exception(
					"Exception_Type_Connect_Failed"));
			return;
		}

		// Discovery is cancelled before connecting because an ongoing scan slows an RFCOMM
		// connect.
		if (share.bluetoothAdapter.isDiscovering()) {
			Log.i("TEST", "cancelDiscovery");
			share.bluetoothAdapter.cancelDiscovery();
			synchronized (share.lock) {
				// Blocks on share.lock for as long as share.finished is true; it depends on
				// another thread changing the flag and calling notify on the same lock.
				while (share.finished) {
					try {
						share.lock.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}

		try {
			Log.i("TEST", "sock connect");
			socket.connect();
		} catch (IOException connectException) {
			connectException.printStackTrace();
			share.sendExceptionMessage(new Exception(
					"Exception_Type_Connect_Failed"));
			Log.i("TEST", "Socket connect failed e = " + connectException);

			try {
				socket.close();
			} catch (IOException closeException) {
				closeException.printStackTrace();
			}
			return;
		}

		Log.i("TEST", "socket connect success");

		share.handler
				.sendEmptyMessage(1);

		// The connected thread is started before sendCard so it is already running when the card
		// is handed to it.
		share.connectionTask = new ConnectedThread(share, socket);
		share.connectionTask.start();

		String fileName = Long.valueOf(share.cardId).toString() + ".per";

		CardManager cardManager = CardManager.getInstance();
		Card card = cardManager.getCard(fileName, 4098);
		share.connectionTask.sendCard(card);

	}
}
