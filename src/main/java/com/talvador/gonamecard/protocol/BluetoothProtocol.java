/*
 * Writes and reads the card transfer format on Data streams. A sender calls buildHeader,
 * buildInfo, buildFile and buildEnder in that order on one stream. A receiver either checks the
 * parts step by step with the analysisBluetooth methods or reads a whole message with
 * analysisBluetoothProcotol, which also stores the file and saves the card. Every string goes out
 * through writeUTF as a two-byte length followed by the encoded bytes. Public methods print IO
 * failures and report them as false or null instead of throwing.
 */
package com.talvador.gonamecard.protocol;

import android.content.Context;
import android.util.Log;

import com.talvador.gonamecard.card.Card;
import com.talvador.gonamecard.card.CardManager;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 本地协议和蓝牙协议的一些数据打包和解析
 */
public class BluetoothProtocol {
	/**
	 * This caps only the chunk array in readBytes; the collected output still grows to the full
	 * length.
	 */
	private static int bufferSize = 16 * 1024;
	public static Context mCtx;
	/**
	 * 判断该流中的数据是否完整
	 */
	public static boolean IsProcotolFull(DataInputStream dis) {
		boolean res = false;
		try {

			int available = dis.available();
			// With fewer than 12 available bytes, the method returns false without reading
			// anything.
			if (available < 12) {
				return false;
			}else {
				{

					String begin = dis.readUTF();
					// The 5 bytes held back are the size of writeUTF("End"): a 2-byte length plus
					// 3 characters. Everything between Begin and that tail is skipped. The bytes
					// checked here are consumed from dis.
					int laveSize = dis.available() - 5;
					byte[] buffer = new byte[laveSize];
					dis.readFully(buffer);
					String end = dis.readUTF();
					if (begin.equals("Begin") && end.equals("End")) {
						res = true;
					}else {
						res = false;
					}

				}
			}
		} catch (IOException e) {

			e.printStackTrace();
			Log.i("TEST", "IsProcetol Full e = " + e);
		}
		return res;
	}

	/**
	 * Joins with commas, so {"a","b","c"} gives "a,b,c". A null array gives an empty string.
	 */
	private static String joinStrings(String[] strs) {
		String result = new String();
		if (strs != null) {
			for (int i = 0; i < strs.length - 1; ++i) {
				result += strs[i];
				result += ",";
			}
			result += strs[strs.length - 1];
		}

		return result;
	}

	/**
	 * These write helpers do nothing when out is null. They print and then rethrow IO failures, so
	 * the build methods can return false.
	 */
	private static void writeInt(int data, DataOutputStream out) throws IOException {
		if (out != null) {
			try {
				out.writeInt(data);
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	private static void writeLong(long data, DataOutputStream out) throws IOException {
		if (out != null) {
			try {
				out.writeLong(data);
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	private static void writeString(String data, DataOutputStream out) throws IOException {
		if (out != null) {
			try {
				// A null string is sent as an empty one, so the reader always finds a length
				// prefix.
				if (data == null) {
					out.writeUTF("");
				} else {
					out.writeUTF(data);
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}
	/**
	 * This loops because read may return fewer bytes than asked. For example, len 40000 with a
	 * 16384-byte buffer takes at least three reads: 16384, 16384 and 7232. A stream that ends
	 * early throws EOFException.
	 */
	private static byte[] readBytes(DataInputStream dis, int len) throws IOException {
		if (len < 0) {
			throw new IOException("invalid length " + len);
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[Math.min(len, bufferSize)];
		while (len > 0) {
			int n = dis.read(buf, 0, Math.min(len, buf.length));
			if (n < 0) {
				throw new EOFException();
			}
			bos.write(buf, 0, n);
			len -= n;
		}
		return bos.toByteArray();
	}
	/**
	 * 保存文件，文件流和文件路径
	 */
	private static void saveFile(byte[] buffer,String path)
	{
		File file = new File(path);
		FileOutputStream out = null;
		try {
			// An existing file is deleted and recreated so the new bytes fully replace it.
			// Failures are only printed, so callers cannot tell whether the save happened.
			if(!file.exists())
			{
				file.createNewFile();
			}
			else {
				file.delete();
				file.createNewFile();
			}

			out = new FileOutputStream(file);
			out.write(buffer);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally
		{
			if(out != null)
			{
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
	}
	/**
	 * 解析出蓝牙名片的数据
	 */
	public static byte[] analysisBluetoothCardData(DataInputStream dis) {
		byte[] fileBuffer = null;
		if (dis != null) {
			try {
				// The read order mirrors buildInfo followed by buildFile: id, version, name, the
				// two comma-joined info strings, the file name, the length and then the bytes.
				long id = dis.readLong();
				int version = dis.readInt();
				String name = dis.readUTF();
				String fullName = dis.readUTF();
				String company = dis.readUTF();
				String path = dis.readUTF();
				int fileLen = dis.readInt();
				Log.i("TEST", "fileLen = " + fileLen);
				// A zero or negative length leaves the result null.
				if (fileLen > 0) {
					fileBuffer = readBytes(dis, fileLen);
				}
			} catch (IOException e) {

				e.printStackTrace();
			}

		}
		return fileBuffer;
	}
	/**
	 * 解析出蓝牙名片的结尾数据
	 */
	public static boolean analysisBluetoothEnder(DataInputStream dis) {
		boolean isSucceed = false;
		if (dis != null) {
			try {
				String data = dis.readUTF();
				if (data.equals("End")) {
					isSucceed = true;
				}
			} catch (IOException e) {

				e.printStackTrace();
			}

		}
		return isSucceed;
	}
	/**
	 * 解析出蓝牙名片的头
	 */
	public static boolean analysisBluetoothHeader(DataInputStream dis) {
		boolean isSucceed = false;
		if (dis != null) {
			try {
				// The four header strings are checked in buildHeader's order. Reading stops at the
				// first mismatch, leaving the rest of the stream unread.
				String begin = dis.readUTF();
				if (begin.equals("Begin")) {
					String aoi = dis.readUTF();
					if (aoi.equals("AOI")) {
						String app = dis.readUTF();
						if (app.equals("GoNamecard")) {
							String protype = dis.readUTF();
							if (protype.equals("Bluetooth")) {
								isSucceed = true;
							}
						}
					}
				}
			} catch (IOException e) {

				e.printStackTrace();
			}

		}
		return isSucceed;
	}
	/**
	 * 解析出一整条协议
	 */
	public static boolean analysisBluetoothProcotol(DataInputStream dis) {
		boolean isSucceed = false;
		try {

			String begin = dis.readUTF();
			if (begin.equals("Begin")) {
				String aoi = dis.readUTF();
				if (aoi.equals("AOI")) {
					String app = dis.readUTF();
					if (app.equals("GoNamecard")) {
						String protype = dis.readUTF();
						if (protype.equals("Bluetooth")) {


							long id = dis.readLong();
							int version = dis.readInt();
							String name = dis.readUTF();
							String fullName = dis.readUTF();
							String company = dis.readUTF();
							String path = dis.readUTF();
							int fileLen = dis.readInt();
							byte[] fileBuffer = readBytes(dis, fileLen);

                            // Only the last part of the sender's path is kept, so the file is
                            // written to a relative path.
                            saveFile(fileBuffer,new File(path).getName());


							// The card is rebuilt and saved before End is checked, so a message
							// without End still saves the card but returns false.
							Card card = CardManager.getInstance().getCard(fileBuffer);
							if (card != null) {
								CardManager.getInstance().saveCard(card,4099,new NoopOperateListener());
							}

							String end = dis.readUTF();
							if (end.equals("End")) {
								Log.i("TEST", "End analysis");

								isSucceed = true;

							}
						}
					}
				}
			} else {
				Log.i("TEST", "analysis Begin failed");
			}
		} catch (IOException e) {

			e.printStackTrace();
			Log.i("TEST", "analysis Procotol e = " + e);
		}

		return isSucceed;
	}
	/**
	 * 构建协议结尾
	 */
	public static boolean buildEnder(DataOutputStream dos) {
		boolean isSucceed = false;
		try {
			writeString("End", dos);
			isSucceed = true;
		} catch (IOException e) {

			e.printStackTrace();
		}
		return isSucceed;
	}
	/**
	 * 构建协议的图片部分
	 */
	public static boolean buildFile(DataOutputStream dos, Card card) {
		boolean isSucceed = false;
		try {

			// The name is written before the file is checked, so for a missing file the stream
			// holds a name with no length or bytes, and the method returns false.
			writeString(card.getFileName(), dos);

			File file = new File(card.getFilePath());

			if (file.exists()) {
				FileInputStream fis = new FileInputStream(file);

				int size = fis.available();
				Log.i("TEST", "size = " + size);
				// The length sent is fis.available(), and a buffer of that size is read and
				// written right after it.
				writeInt(size, dos);
				byte[] buffer = new byte[size];
				fis.read(buffer);
				dos.write(buffer);
				isSucceed = true;
			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return isSucceed;
	}
	/**
	 * 构建协议头
	 */
	public static boolean buildHeader(DataOutputStream dos) {
		boolean isSucceed = false;
		try {
			writeString("Begin", dos);
			writeString("AOI", dos);
			writeString("GoNamecard", dos);
			writeString("Bluetooth", dos);

			isSucceed = true;
		} catch (IOException e) {

			e.printStackTrace();
		}

		return isSucceed;
	}


	/**
	 * 构建协议相关信息字段
	 */
	public static boolean buildInfo(DataOutputStream dos, Card card) {
		boolean isSucceed = false;
		try {

			// These fields are read back in this order by analysisBluetoothCardData and
			// analysisBluetoothProcotol.
			writeLong(card.getId(), dos);

			writeInt(card.getVersion(), dos);

			writeString(card.getName(), dos);

			writeString(joinStrings(card.getCardInfo(201)), dos);

			writeString(joinStrings(card.getCardInfo(205)), dos);

			isSucceed = true;
		} catch (IOException e) {

			e.printStackTrace();
		}

		return isSucceed;
	}


}
