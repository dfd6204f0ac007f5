/*
 * Holds the resources of one card as an in-memory list of named, typed byte blocks called trunks,
 * and moves that list to and from a single binary file. loadCardFile or testloadCardFile reads a
 * file, and parseTrunks appends its records to the list. The add methods replace a trunk's bytes
 * by name or append a new trunk, and saveToSd writes the whole list back in the same layout. That
 * layout is a record count followed by records, each made of four big-endian ints (length, type,
 * name length, content length) and then the name and content bytes. Images can also be decoded
 * from assets or file paths without touching the list.
 */
package com.talvador.gonamecard.resource;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.talvador.gonamecard.card.CardManager;
import com.talvador.gonamecard.util.Util;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ResourceProvider {
	public static final String CARD_XML_NAME = "card.xml";
	public static final int RES_IMAGE_BG = 4097;
	public static final int RES_IMAGE_FG = 4098;
	public static final int RES_TFONT = 103;
	public static final int RES_TIMAGE = 101;
	public static final int RES_TXML = 102;
	private Context context;
	/**
	 * Raw list of Trunk objects, handed out live by getTrunks and emptied only by reset.
	 */
	private ArrayList trunks;
	public ResourceProvider(Context context) {
		this.context = context;
		trunks = new ArrayList();
	}
	/**
	 * Exact, case-sensitive match that returns the first index or -1, whereas getResData ignores
	 * case and also checks the type.
	 */
	private int indexOfTrunk(String name) {
		if ((trunks != null) && (null != name)) {
			int size = trunks.size();
			for (int i = 0; i < size; ++i) {
				Trunk trunk = (Trunk) trunks.get(i);
				if (name.equals(trunk.getName())){
					return i;
				}
			}
		}
		return -1;
	}

	private String resolveResPath(String name) {
		if (null == name) {
			return null;
		}
		// The path is formed by plain concatenation, with no separator added between folder and
		// name.
		return CardManager.getResFolder() + name;
	}

	/**
	 * An out-of-range index leaves the list unchanged.
	 */
	private void setTrunkContent(int i, byte[] content) {
		try {
			Trunk trunk = (Trunk) trunks.get(i);
			trunk.setContent(content);
		} catch (IndexOutOfBoundsException e) {
			// no trunk at this index, nothing to update
		}
	}

	private boolean fileExists(String name) {
		boolean flag = true;
		if (null == name) {
			Log.d("ResourceProvider", "name can not be null");
			flag = false;
		} else{
			flag = (new File(name)).exists();
		}
		return flag;
	}
	/**
	 * Records are appended to whatever the list already holds, so loading twice without reset
	 * duplicates entries. If a record's lengths are negative or exceed the remaining bytes,
	 * parsing returns false and keeps the records read before it.
	 */
	private boolean parseTrunks(byte[] data) {
		boolean flag = false;
		if (data != null) {
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);
			try {
				// Example: a count of 2 gives two loop passes, and each pass reads 16 header bytes
				// and then nameLen plus contentLen bytes.
				int count = dis.readInt();
				while (count > 0) {
					// The stored total length is skipped; only the two explicit lengths size the
					// arrays.
					dis.readInt();
					int type = dis.readInt();
					int nameLen = dis.readInt();
					int contentLen = dis.readInt();
					if (nameLen < 0 || contentLen < 0
							|| (long) nameLen + contentLen > dis.available()) {
						throw new IOException("invalid trunk length");
					}
					
					byte name[] = new byte[nameLen];
					dis.read(name, 0, nameLen);

					byte data2[] = new byte[contentLen];
					dis.read(data2, 0, contentLen);

					// Names are decoded with the platform default charset.
					String trunkName = new String(name);
					Trunk trunk = new Trunk(data2, type, trunkName);
					trunks.add(trunk);
					count--;
				}
				bais.close();
				dis.close();
				flag = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return flag;
	}
	/**
	 * A name match alone replaces only the content, so the existing trunk keeps its original type.
	 * With no match, a new trunk is appended.
	 */
	private boolean addOrReplaceTrunk(byte[] data, int type, String name) {
		int i = indexOfTrunk(name);
		int j = -1;
		boolean flag = false;
		if (j != i) {
			setTrunkContent(i, data);
			flag = true;
		} else {
			Trunk trunk = new Trunk(data, type, name);
			flag = trunks.add(trunk);
		}
		return flag;
	}
	/**
	 * Reads in 1024-byte chunks and returns null when the file is missing, unreadable or too large
	 * to hold in memory.
	 */
	private byte[] readFileBytes(String name) {
		byte buf[] = null;
		try {
			FileInputStream fis = new FileInputStream(name);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte buf2[] = new byte[1024];
			int len = 0;
			while (true) {
				len = fis.read(buf2);
				if (len == -1) {
					break;
				}
				baos.write(buf2, 0, len);
			}
			buf = baos.toByteArray();
			fis.close();
			baos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}catch (OutOfMemoryError e){
			e.printStackTrace();
			System.gc();
		}
		return buf;
	}
	/**
	 * Example: cardId 42 gives "42_bg" with RES_IMAGE_BG (4097) and "42_src" with RES_IMAGE_FG
	 * (4098). Any other scene type gives null, which makes the Bitmap overload return false and
	 * getImageResource return null.
	 */
	public static String getImageResURL(long cardId, int sceneType) {
		if (sceneType == 4097) {
			return Long.toString(cardId) + "_bg";
		} else if (sceneType == 4098) {
			return Long.toString(cardId) + "_src";
		}
		return null;
	}

	public boolean addImageResource(Bitmap bitmap, Bitmap.CompressFormat compressFormat, 
			int width, int height,long cardId, int sceneType) {
		boolean flag = false;
		if (bitmap != null) {
			String URL = getImageResURL(cardId, sceneType);
			if (URL != null) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				boolean isNeedRecycle = false;
				Bitmap bitmap2 = bitmap;
				// Rescales only when the size differs. Afterwards only the scaled copy is
				// recycled, never the caller's bitmap.
				if ((bitmap.getWidth() != width) || (bitmap.getHeight() != height)) {
					isNeedRecycle = true;
					try {
						bitmap2 = Bitmap.createScaledBitmap(bitmap, width,height, true);
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
						// If scaling runs out of memory, the original bitmap is compressed at its
						// own size.
						isNeedRecycle = false;
					}
				}
				if (bitmap2.compress(compressFormat, 100, baos)) {
					// Stored as RES_TIMAGE (101), compressed at quality 100, under the card's
					// image name.
					flag = addOrReplaceTrunk(baos.toByteArray(), 101, URL);
				}
				if (isNeedRecycle) {
					bitmap2.recycle();
				}
			}
		}
		return flag;
	}

	/**
	 * The int cardId widens to long to build the name.
	 */
	public boolean addImageResource(byte[] data, int cardId, int sceneType) {
		boolean flag = false;
		if (null == data) {				
			flag = false;
		} else {
			flag = addOrReplaceTrunk(data, 101, getImageResURL(cardId, sceneType));
		}
		return flag;
	}
	public boolean addXmlResource(byte array[]) {
		boolean flag = false;
		// An empty array is rejected the same way as null, and the XML always sits under
		// CARD_XML_NAME.
		if (array != null && array.length > 0) {
			flag = addOrReplaceTrunk(array, RES_TXML, CARD_XML_NAME);
		}
		return flag;
	}
	/**
	 * null when no trunk holds that image or decoding fails.
	 */
	public Bitmap getImageResource(long id, int sceneType) {
		String URL = getImageResURL(id, sceneType);
		byte buf[] = getResData(101, URL);
		Bitmap bitmap = null;
		if (buf != null) {
			try {
				bitmap = BitmapFactory.decodeByteArray(buf, 0, buf.length);
			} catch (Exception e) {
				e.printStackTrace();
			}catch (OutOfMemoryError e){
				e.printStackTrace();
				System.gc();
			}
		}
		return bitmap;
	}


	public Bitmap getImageResourceFromAssets(String name) {
		Bitmap bitmap = null;
		if (name == null) {				
			bitmap = null;
		} else {
			AssetManager assetManager = context.getAssets();
			InputStream istream;
			try {
				istream = assetManager.open(name);
				Bitmap decoded = null;
				if(istream != null){
					decoded = BitmapFactory.decodeStream(istream);
				}
				istream.close();
				bitmap = decoded;
			} catch (IOException e) {
				e.printStackTrace();
			}catch (OutOfMemoryError e){
				e.printStackTrace();
				System.gc();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	public Bitmap getImageResourceFromSD(String name) {
		Bitmap bitmap = null;
		if (name == null) {				
			bitmap = null;
		} else {
			try {
				bitmap = BitmapFactory.decodeFile(name);
			}catch (OutOfMemoryError e){
				e.printStackTrace();
				System.gc();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}
	public byte[] getResData(int type, String name) {
		byte data[] = null;
		if (name != null) {
			int size = trunks.size();
			for (int i = 0; i < size; ++i) {
				Trunk trunk = (Trunk) trunks.get(i);
				if ((trunk.mType == type)
						&& name.equalsIgnoreCase(new String(trunk.mName))) {
					// Returns the trunk's own array, so changes made by the caller alter the
					// stored content.
					return trunk.mContent;
				}
			}
		}
		return data;
	}
	/**
	 * The live list rather than a copy, so changes made through it affect what saveToSd writes.
	 */
	public ArrayList getTrunks() {
		return this.trunks;
	}
	public byte[] getXmlData() {
		return getResData(RES_TXML, CARD_XML_NAME);
	}
	public boolean loadCardFile(String name) {
		boolean flag = false;
		if (name != null) {
			// name is relative to the resource folder, whereas testloadCardFile takes a full path.
			String path = resolveResPath(name);
			if (this.fileExists(path)) {
				byte data[] = readFileBytes(path);
				flag = parseTrunks(data);
			}
		}
		return flag;
	}
	public boolean loadCardFile(byte[] data) {
		return (data != null) ? parseTrunks(data) : false;
	}
	public void reset() {
		this.trunks.clear();
	}
	public boolean saveToSd(String name) {
		boolean flag = false;
		if (null == name) {
			flag = false;
		}else if (trunks.size() == 0){
			flag = false;
		}else{
			try {
				String path = resolveResPath(name);
				if(path != null){
					File file = new File(path);
					if(!Util.MkDirs(file.getParent())){
					}
					if (file.exists()){
						file.delete();
						file.createNewFile();
					}
					
					FileOutputStream fos = new FileOutputStream(file);
					BufferedOutputStream bos = new BufferedOutputStream(fos,1024);
					DataOutputStream dos = new DataOutputStream(bos);
					int size = trunks.size();
					// Writes the layout that parseTrunks reads: the count, then for each trunk its
					// length, type, name length, content length, name and content.
					dos.writeInt(size);
					for(int i=0; i < size; i++){
						Trunk trunk = (Trunk) trunks.get(i);
						dos.writeInt(trunk.mLenght);
						dos.writeInt(trunk.mType);
						dos.writeInt(trunk.mNameLen);
						dos.writeInt(trunk.mContentLen);
						dos.write(trunk.mName, 0, trunk.mNameLen);
						dos.write(trunk.mContent, 0, trunk.mContentLen);
					}
					dos.flush();
					dos.close();
					bos.close();
					fos.close();
					flag = true;
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				flag = false;
			} catch (IOException e) {
				e.printStackTrace();
				flag = false;
			}catch (OutOfMemoryError e){
				e.printStackTrace();
				flag = false;
				System.gc();
			}
		}
		return flag;
	}
	public boolean testloadCardFile(String name) {
		boolean flag = false;
		if (name != null && this.fileExists(name)) {
				byte data[] = readFileBytes(name);
				flag = parseTrunks(data);
		}
		return flag;
	}
}
