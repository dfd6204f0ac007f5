/*
 * Carries one card exchange over a connected Bluetooth socket. run reads a single card from the
 * peer and saves it to a temp file. It then tells the other side it is done through
 * share.connectionTask.sendFinish and waits for the peer's own "Finish" marker. sendCard and
 * sendFinish serialize their data and push it through writeChunks. Progress and failures reach the
 * shared BluetoothShare through its flags, broadcasts and sendExceptionMessage, with string error
 * types.
 */
package com.talvador.gonamecard.cardshare;

import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.util.Log;

import com.talvador.gonamecard.card.Card;
import com.talvador.gonamecard.card.CardManager;
import com.talvador.gonamecard.protocol.BluetoothProtocol;
import com.talvador.gonamecard.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class ConnectedThread extends Thread
{
	private final BluetoothSocket socket;
	private final InputStream inputStream;
	private final OutputStream outputStream;
	/**
	 * Number of bytes written per chunk: 32 KiB.
	 */
	private int bufferSize = 32 * 1024;
	private boolean stopped = false;
	final BluetoothShare share;
	
	public ConnectedThread(BluetoothShare bluetoothShare, BluetoothSocket bs)
	{
		super();
		share = bluetoothShare;
		socket = bs;
		// If getInputStream throws, both stream fields stay null. If only getOutputStream throws,
		// only outputStream stays null.
		InputStream tempInputStream = null;
		OutputStream tempOutputStream = null;
		try {
			tempInputStream = bs.getInputStream();
			tempOutputStream = bs.getOutputStream();
		} catch (IOException e1) 
		{
		
		} 
		inputStream = tempInputStream;
		outputStream = tempOutputStream;
	}
	
	private void readCard(DataInputStream dis)
	{
		// Header, card data and ender are read in this order, mirroring the order sendCard builds
		// them. The card data is read whatever the header check returns.
		if(!BluetoothProtocol.analysisBluetoothHeader(dis))
		{
			
		}
		byte[] buffer = BluetoothProtocol.analysisBluetoothCardData(dis);
		if(!BluetoothProtocol.analysisBluetoothEnder(dis))
		{

		}
		Log.i("TEST", "getCard Success");
			Card tempCard = CardManager.getInstance().getCard(buffer);
			if(tempCard == null)
			{
				share.sendExceptionMessage(new Exception("Exception_Type_Connect_Failed"));
			}
			else
			{
				// Receipt is confirmed to the peer before the card is saved locally, so the peer's
				// wait for Finish completes even if saving fails below.
				share.connectionTask.sendFinish();
				File file = Util.getTempFile(share, tempCard.getId() + "_temp");
				if(file != null)
				{
					if(Util.saveDataToTempFile(share, file, buffer))
					{
						share.cancelled = true;
						
						share.cardData = file.getAbsolutePath();
						Intent intent = new Intent("Action_Exchange_Finish");
						share.sendBroadcast(intent);
					}
					else
					{
						share.sendExceptionMessage(new Exception("Exception_Type_Save_Card_Failed"));
					}
				}
				else
				{
					share.sendExceptionMessage(new Exception("Exception_Type_Save_Card_Failed"));
				}
			}
			// The peer's Finish marker is awaited on every path, including when the card failed to
			// parse or save.
			try {
				String finish = dis.readUTF();
				if("Finish".equals(finish))
				{
					Log.i("TEST", "write is finish");
					share.paused = true;
					Intent finishIntent = new Intent("Action_Exchange_Finish");
					share.sendBroadcast(finishIntent);
				}
				else
				{
					share.sendExceptionMessage(new Exception("Exception_Type_Connect_Interrupt"));
				}
			} catch (IOException e) {
				e.printStackTrace();
				share.sendExceptionMessage(new Exception("Exception_Type_Connect_Interrupt"));
			}
				
	}
	
	/**
	 * synchronized keeps a sendFinish and a sendCard on the same thread object from interleaving
	 * bytes on the socket.
	 */
	private synchronized void writeChunks(byte[] data)
	{
		int length = data.length;
		try 
		{
			// Example: 70000 bytes give 70000/32768 + 1 = 3 chunks. The first two are full
			// 32768-byte chunks, each followed by a one-second pause, and the last is 70000 %
			// 32768 = 4464 bytes followed by a flush. An exact multiple of the buffer size ends
			// with a zero-length write.
			int chunkSize = length/bufferSize + 1;
			for(int i=0; i<chunkSize; ++i)
			{
				if(i == (chunkSize -1))
				{
					int tempLength = length%bufferSize;
					
					outputStream.write(data, bufferSize*i, tempLength);
					outputStream.flush();
				}
				else
				{
					outputStream.write(data, bufferSize*i, bufferSize);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) 
					{
						e.printStackTrace();
					}
				}
			}

		} 
		catch (IOException e) 
		{
			// An IOException skips the remaining chunks and is reported as Connect_Interrupt.
			e.printStackTrace();
			share.sendExceptionMessage(new Exception("Exception_Type_Connect_Interrupt"));
			Log.i("TEST", "Bluetooth write data failed e = " + e);
		}
	}
	
	public void sendFinish()
	{
		byte[] data = null;
		
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try {
			// writeUTF puts a two-byte length before the six characters, which matches the peer's
			// readUTF. The resulting 8 bytes go out as a single final chunk with no pause.
			dos.writeUTF("Finish");
		} catch (IOException e) 
		{
			e.printStackTrace();
		}
		try {
			bos.flush();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		data = bos.toByteArray();
		writeChunks(data);
	}
	
	public void sendCard(Card card)
	{
		byte[] data = null;
		
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		// This build order must match the receiver's header, card data and ender reads in
		// readCard.
		BluetoothProtocol.buildHeader(dos);
		BluetoothProtocol.buildInfo(dos, card);
		BluetoothProtocol.buildFile(dos, card);
		BluetoothProtocol.buildEnder(dos);
		try {
			bos.flush();
			bos.close();
			dos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		data = bos.toByteArray();
		// Cleared before writing, so the receiver-side finish check waits for a new Finish marker
		// from the peer.
		share.paused = false;
		writeChunks(data);
	}
	
	/**
	 * Closes both streams and sets stopped. The socket itself is not closed here, and run checks
	 * stopped only once, before it reads.
	 */
	public void close()
	{
		if(inputStream != null)
		{
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if(outputStream != null)
		{
			try {
				outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
			Log.i("TEST", "Connected Thread stop");
			stopped = true;
	}

	@Override
	public void run()
	{
		// Cleared so the exchange-finish check in BluetoothReceiver waits until this read saves a
		// card.
		share.cancelled = false;     
		DataInputStream dis = new DataInputStream(inputStream);
		if(!stopped)
		{
			readCard(dis);
		}
	}
}
