/*
 * Shows one drawable, normally a bitmap, inside the element's borders, with its own alpha and the
 * element's transform matrix applied about its center. The image arrives through attributes,
 * setImageBitmap, a memento or persisted files, and each route ends in setDrawable, which resets
 * alpha and refits the bounds. On save, a non-identity matrix is baked into a new bitmap before it
 * is written as the foreground image resource.
 */
package com.talvador.gonamecard.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.MotionEvent;

import com.talvador.gonamecard.resource.ResourceProvider;

import java.io.File;

public class ImageElement extends Element {
    private Drawable drawable;
    /**
     * Ranges 0 to 255; it reaches the drawable only once alphaChanged is set.
     */
    private int alpha;
    private boolean alphaChanged;
    
    public static final Parcelable.Creator CREATOR = new ImageElementCreator();

    public ImageElement(Context context, ElementParent parent) {
        this(context, parent, null, null);
    }

    public ImageElement(Context context, ElementParent parent, ResourceProvider resourceProvider, EAttribute attr) {
        super(context, parent, attr, resourceProvider);
        // Starts fully opaque, with no pending alpha change.
        alpha = 0xff;
        alphaChanged = false;
        type = 214;
        loadAttributes(attr, resourceProvider);
    }
    
    protected ImageElement(Parcel in) {
        readFromParcel(in);
    }

    private void loadAttributes(EAttribute attr, ResourceProvider res) {
        // Without both attributes and a resource provider, the element starts with no image.
        if (attr != null && res != null) {
            long id = this.id;
            Bitmap bitmap;
            // 4098: foreground image resource
            bitmap = res.getImageResource(id, 4098);
            if (bitmap != null) {
                setImageBitmap(bitmap);
            }
        }
    }
    
    /**
     * A new drawable always starts opaque, so any earlier setAlpha value is dropped.
     */
    private void setDrawableInternal(Drawable newDrawable) {
        drawable = newDrawable;
        alphaChanged = false;
        alpha = 0xff;
        
        updateBounds();
    }
    
    private void createHandle() {
        if (drawable != null) {
            if (alphaChanged) {
                // mutate gives the drawable its own state, so the alpha change does not reach
                // other drawables sharing that state.
                drawable = drawable.mutate();
                drawable.setAlpha(alpha);
            }
        }
    }
    
    @Override
    protected ScaleBox createScaleBox() {
        return new ImageScaleBox(context, this);
    }
    
    @Override
    protected void updateBounds() {
        super.updateBounds();
        if (drawable != null) {
            // The drawable fills the element minus the border on each side: a 200 by 100 element
            // with border 4 gets bounds (4, 4, 196, 96).
            int horizontalInset = borderWidth;
            int verticalInset = borderWidth;
            drawable.setBounds(horizontalInset, verticalInset, getWidth() - horizontalInset, getHeight() - verticalInset);
        }
    }

    protected void setDrawable(Drawable newDrawable) {
        // The refresh is requested even when the same drawable is passed again.
        if (drawable != newDrawable) {
            setDrawableInternal(newDrawable);
        }
        requestRefresh();
    }
    
    @Override
    protected boolean isEditable() {
        return true;
    }
    
    @Override
    protected void drawChildren(Canvas canvas) {
        // The canvas matrix is saved so the transform applies to this drawable only.
        canvas.save(Canvas.MATRIX_SAVE_FLAG);
        
        Matrix matrix = new Matrix(this.matrix);
        // The element matrix acts about the center: for a 200 by 100 element the canvas shifts by
        // (-100, -50), the matrix applies, and it shifts back by (100, 50).
        matrix.preTranslate(-getWidth() / 2f, -getHeight() / 2f);
        matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
        canvas.concat(matrix);
        
        if (drawable != null) {
            drawable.draw(canvas);
        }
        
        canvas.restore();
    }

    @Override
    public MementoInterface createMemento() {
        ElementMemento memento = (ElementMemento) super.createMemento();
        
        // The drawable is appended after the base class's values, so restoreMemento reads it last,
        // after super.restoreMemento.
        memento.writeObject(drawable);
        
        return memento;
    }
    
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public EAttribute getEAttribute() {
        EAttribute attr = super.getEAttribute();
        if (attr != null) {
            long id = this.id;
            attr.setValueInt("alpha", alpha);
            if (drawable != null) {
                attr.setValueString("src", ResourceProvider.getImageResURL(id, 4098));
            }
        }
        return attr;
    }
    
    @Override
    public long getHashCode() {
        // Mixes the base code, the drawable's hash and alpha by repeatedly multiplying by 3 and
        // adding.
        long code = super.getHashCode() * 3 + (drawable == null ? 0 : drawable.hashCode());
        code = code * 3 + alpha;
        return code;
    }

    @Override
    public String getTag() {
        return Element.ElementType.IMAGEELEMENT.getTag();
    }

    @Override
    public void onSave(ResourceProvider output) {
        super.onSave(output);
        
        // drawable must be a BitmapDrawable here, as the cast requires.
        if (drawable != null) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // The matrix is baked into a new bitmap and then reset so the saved image looks as
            // drawn; if memory runs out, the original bitmap is saved and the matrix stays.
            if (!matrix.isIdentity()) {
                try {
                    Bitmap b = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    setImageBitmap(b);
                    matrix.reset();
                    
                    bitmap = b;
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
            Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
            // The saved size is the element size capped by the bitmap size, or the bitmap size
            // when the element has no width or height: 300 wide with a 500-pixel bitmap gives 300,
            // width 0 gives 500.
            int width = getWidth();
            int height = getHeight();
            if (width > 0) {
                width = Math.min(width, bitmap.getWidth());
            } else {
                width = bitmap.getWidth();
            }
            if (height > 0) {
                height = Math.min(height, bitmap.getHeight());
            } else {
                height = bitmap.getHeight();
            }
            output.addImageResource(bitmap, format, width, height, id, 4098);
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void persistData(File dir) {
        super.persistData(dir);
        
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // The file name pairs with restorePersistentData, which loads the same id plus _fg.
            saveBitmap(bitmap, new File(dir, id + "_fg"));
        }
    }

    @Override
    public void readFromParcel(Parcel in) {
        // Only alpha is read here; this class puts no drawable into the parcel.
        super.readFromParcel(in);
        
        alpha = in.readInt();
    }
    
    @Override
    public void restoreMemento(MementoInterface m) {
        super.restoreMemento(m);
        
        ElementMemento memento = (ElementMemento) m;
        // Reads the value createMemento appended last; a null value leaves the element without an
        // image.
        Object data = memento.readObject();
        setDrawable((Drawable) data);
    }

    @Override
    public void restorePersistentData(File dir) {
        super.restorePersistentData(dir);
        
        Bitmap bitmap = loadBitmap(new File(dir, id + "_fg"));
        if (bitmap != null) {
            setImageBitmap(bitmap);
        }
    }
    
    /**
     * Rotates the bounds about the center and lays out on the box around the result: with center
     * (150, 100), bounds (50, 50, 250, 150) turned 90 degrees become (100, 0, 200, 200). The
     * bitmap is rotated with the same matrix.
     */
    public void rotate(int rotation) {
        Matrix mx = new Matrix();
        mx.preTranslate(-getCenterX(), -getCenterY());
        mx.postRotate(rotation);
        mx.postTranslate(getCenterX(), getCenterY());
        
        RectF src = new RectF(bounds);
        RectF dst = new RectF();
        mx.mapRect(dst, src);
        
        Rect dest = new Rect();
        dst.round(dest);
        
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mx, true);
            setImageBitmap(rotated);
        }
        
        layout(dest.left, dest.top, dest.right, dest.bottom);
        requestRefresh();
    }
    
    public void setAlpha(int value) {
        // Only the low 8 bits are kept, so 300 becomes 44.
        value &= 0xff;
        if (alpha != value) {
            alpha = value;
            alphaChanged = true;
            createHandle();
        }
    }
    
    public void setImageBitmap(Bitmap bitmap) {
        setDrawable(new BitmapDrawable(bitmap));
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        
        dest.writeInt(alpha);
    }

}
