/*
 * Reads up to a given number of bytes from a stream in 8 KB steps.
 */
package com.talvador.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * IOUtil 
 * 输入输出流辅助方法
 *
 */
public class IOUtil {
	
	/**
	 * Stops early at end of stream or on an IOException and returns what was read; for example,
	 * asking for 20000 bytes from a 12000-byte stream gives 12000. A negative dataLength makes the
	 * ByteArrayOutputStream constructor throw IllegalArgumentException.
	 */
	public static byte[] readAll(InputStream inStream, int dataLength) {

		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(dataLength, 8192));
		byte[] chunk = new byte[8192];
		
		int offset = 0;
		while(offset < dataLength) {
			int readBytes = Math.min(chunk.length, dataLength - offset);
			try {
				int len = inStream.read(chunk, 0 ,readBytes);
				if(len != -1) {
					out.write(chunk, 0, len);
					offset = offset + len;	
				}
				else {
					break;
				}
			} catch (IOException e) {
				e.printStackTrace();
				break;
			}			
		}	
		
		return out.toByteArray();
	}
}
