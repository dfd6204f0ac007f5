/*
 * Records an element's state as an ordered list of values that restore code reads back in the same
 * order through a cursor. For parceling, each value is written as a type tag plus its payload, and
 * the Parcel constructor reads them back along with the cursor position. Bitmap drawables are not
 * put into the parcel: writeObject saves their bitmap to a numbered temp file on a background
 * thread, and only that number travels, so readValue can decode the file into a new drawable.
 */
package com.talvador.gonamecard.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.talvador.gonamecard.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.IdentityHashMap;

public class ElementMemento implements MementoInterface {
    /**
     * Package-visible monitor that loadBitmap holds while decoding a file.
     */
    byte[] lock = new byte[0];
    private int readPosition = 0;
    private ArrayList values;
    /**
     * Shared by all mementos so that keys stay distinct across instances within the process.
     */
    private static int nextBitmapKey = 0;
    /**
     * Keyed by identity, so each stored drawable object maps to the key of its own file even when
     * drawables compare equal.
     */
    private IdentityHashMap<Object, Integer> bitmapKeys = new IdentityHashMap<Object, Integer>();
    
    public static final Parcelable.Creator CREATOR = new ElementMementoCreator();
    
    public ElementMemento() {
        values = new ArrayList();
    }
    
    ElementMemento(Parcel in) {
        readPosition = in.readInt();
        values = new ArrayList();
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            values.add(readValue(in));
        }
    }
    
    // type tags: 256 null, 257 int, 258 float, 259 parcelable, 260 matrix, 261 color, 262 bitmap key
    private Object readValue(Parcel in) {
        Object v = null;
        int type = in.readInt();
        // Tag 256 and any unknown tag fall through and give null.
        switch (type) {
            case 257: {
                v = in.readInt();
                break;
            }
            case 258: {
                v = in.readFloat();
                break;
            }
            case 259: {
                v = in.readParcelable(null);
                break;
            }
            case 260: {
                float[] values = new float[9];
                in.readFloatArray(values);
                v = new Matrix();
                ((Matrix) v).setValues(values);
                break;
            }
            case 261: {
                int color = in.readInt();
                v = new BaseColorDrawable(color);
                break;
            }
            case 262: {
                int key = in.readInt();
                // Decodes the temp file saved under this key; the new drawable keeps the same key,
                // so parceling it again writes the same number.
                Bitmap map = loadBitmap(new File(Util.getTempFileDir(null),
                        "backup_bitmap_" + key));
                v =  new BitmapDrawable(map);
                bitmapKeys.put(v, key);
                break;
            }
        }
        
        return v;
    }
    
    private void writeValue(Parcel dest, Object data) {
        if (data == null) {
            dest.writeInt(256);
        } else if (data instanceof Integer) {
            dest.writeInt(257);
            dest.writeInt((Integer) data);
        } else if (data instanceof Float) {
            dest.writeInt(258);
            dest.writeFloat((Float) data);
        } else if (data instanceof Parcelable) {
            dest.writeInt(259);
            dest.writeParcelable((Parcelable) data, 0);
        } else if (data instanceof Matrix) {
            dest.writeInt(260);
            float[] values = new float[9];
            ((Matrix) data).getValues(values);
            dest.writeFloatArray(values);
        } else if (data instanceof BaseColorDrawable) {
            dest.writeInt(261);
            dest.writeInt(((BaseColorDrawable) data).getColor());
        } else if (data instanceof BitmapDrawable) {
            dest.writeInt(262);
            // The key is the one chosen for the file name when the value was stored.
            dest.writeInt(bitmapKeys.get(data));
        }
    }
    
    protected Bitmap loadBitmap(File dir) {
        synchronized (lock) {
            Bitmap bitmap = null;
            // A missing file is logged and gives a null bitmap.
            if (dir.exists() == false) {
                Log.d("Card", "bitmap file doesn't exist!!!!!");
            } else {
                bitmap = BitmapFactory.decodeFile(dir.getAbsolutePath());
            }
            return bitmap;
        }
    }
    
    protected void saveBitmap(Bitmap bitmap, File file) {
        if (bitmap != null) {
            // Saving runs on its own thread, so the file may not exist yet right after writeObject
            // returns.
            new BitmapSaveThread(this, file, bitmap).start();
        }
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    /**
     * Throws IllegalArgumentException when the next value is not a Float; the cursor has advanced
     * either way.
     */
    public float readFloat() {
        Object data = readObject();
        if (!(data instanceof Float)) {
            throw new IllegalArgumentException("It's not a float value");
        }
        return ((Float) data).floatValue();
    }
    
    public int readInt() {
        Object data = readObject();
        if (!(data instanceof Integer)) {
            throw new IllegalArgumentException("It's not a int value");
        }
        return ((Integer) data).intValue();
    }
    
    public Object readObject() {
        // The cursor wraps around: with three values, the fourth read returns the first again (3 %
        // 3 = 0); with no values, the modulo by zero throws ArithmeticException.
        return values.get(readPosition++ % values.size());
    }

    public void writeFloat(float value) {
        values.add(Float.valueOf(value));
    }
    
    public void writeInt(int value) {
        values.add(Integer.valueOf(value));
    }
    
    public void writeObject(Object value) {
        values.add(value);
        // Bitmap drawables are also saved to a temp file, so writeValue can parcel a key instead
        // of pixels.
        if (value instanceof BitmapDrawable) {
            Bitmap bmp = ((BitmapDrawable) value).getBitmap();
            int key = newBitmapKey();
            bitmapKeys.put(value, key);
            saveBitmap(bmp, new File(Util.getTempFileDir(null), "backup_bitmap_" + key));
        }
    }

    /**
     * Static and synchronized so two mementos never take the same key; keys whose file already
     * exists are skipped, so if files 0 and 1 exist the first call returns 2.
     */
    private static synchronized int newBitmapKey() {
        int key;
        do {
            key = nextBitmapKey++;
        } while (new File(Util.getTempFileDir(null), "backup_bitmap_" + key).exists());
        return key;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The cursor goes first, matching the Parcel constructor, so a partly read memento keeps
        // its position.
        dest.writeInt(readPosition);
        int size = values.size();
        dest.writeInt(size);
        for (int i = 0; i < size; i++) {
            writeValue(dest, values.get(i));
        }
    }

}
