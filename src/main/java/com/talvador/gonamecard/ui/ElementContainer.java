/*
 * Groups child elements into one editable element that draws, lays out, saves, parcels and routes
 * touches and focus through them. The order of the children list is the z-order: drawContent
 * paints index 0 first, and dispatchTouchEvent probes from the last index down, so the last child
 * is both drawn on top and asked first. Children are wired in addElement or readFromParcel with
 * this container as parent and deletion listener, so a child's deletion comes back through
 * onElementDeleted into removeElement. Focus is tracked as one focusedChild per level and passed
 * upward through requestChildFocus and clearChildFocus.
 */
package com.talvador.gonamecard.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.view.MotionEvent;

import com.talvador.gonamecard.resource.ResourceProvider;

import java.io.File;
import java.util.ArrayList;

public class ElementContainer extends Element implements Element.onElementDeletedListener, ElementManager, ElementParent {
    
    /**
     * Child that accepted the last ACTION_DOWN; the later events of that gesture go straight to it
     * until ACTION_UP or ACTION_CANCEL.
     */
    private Element touchedElement;
    /**
     * Raw list of Element; its index order decides drawing order and touch priority.
     */
    private ArrayList children;
    /**
     * Direct child on the path to the focused element, or null when focus is on this container
     * itself or outside it.
     */
    private Element focusedChild;
    
    private onElementChangedListener changedListener;
    
    public static final Parcelable.Creator CREATOR = new ElementContainerCreator();

    public ElementContainer(Context context, ElementParent parent) {
        this(context, parent, null, null);
    }

    public ElementContainer(Context context, ElementParent parent, ResourceProvider resourceProvider, EAttribute attr) {
        super(context, parent, attr, resourceProvider);
        children = new ArrayList();
    }
    
    /**
     * children must exist before readFromParcel, because readList fills the list in place.
     */
    protected ElementContainer(Parcel in) {
        children = new ArrayList();
        readFromParcel(in);
    }


    /**
     * Checks this element first, then asks each child in list order to search its own subtree; the
     * first match wins, and null comes back when no child has the id.
     */
    @Override
    protected Element matchElementById(long id) {
        Element element = super.matchElementById(id);
        if (element != null) {
            return element;
        }
        
        int size = children.size();
        for (int i = 0; i < size; i++) {
            element = ((Element) children.get(i)).findElementById(id);
            if (element != null) {
                break;
            }
        }
        
        return element;
    }

    @Override
    protected ScaleBox createScaleBox() {
        return new ImageScaleBox(context, this);
    }

    @Override
    protected void drawContent(Canvas canvas) {
        int size = children.size();
        for (int i = 0; i < size; i++) {
            ((Element) children.get(i)).draw(canvas);
        }
    }

    @Override
    protected boolean isEditable() {
        return true;
    }
    
    @Override
    public void addElement(Element element) {
        // Null and an element already in the list are ignored, so adding twice sends no second
        // onElementAdded.
        if (element != null && !children.contains(element)) {
            
            long oldId = element.id;
            
            // The child gets the shared refresh handler and this container as deletion listener
            // before it joins the list, so its refreshes and its deletion reach this tree.
            element.setRefreshHandler(refreshHandler);
            element.setOnElementDeletedListener(this);
            children.add(element);
            element.assignParent(this);
            if (changedListener != null) {
                changedListener.onElementAdded(element);
            }
            
            requestRefresh();
        }
    }
    
    /**
     * Only the current focused child can clear the path; the call then climbs so each ancestor
     * drops this container from its own path.
     */
    @Override
    public void clearChildFocus(Element child) {
        if (focusedChild == child) {
            focusedChild = null;
            if (parent != null) {
                parent.clearChildFocus(this);
            }
        }
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean result = true;
        
        int action = event.getAction();

        // Coordinates are made relative to this container: with left 100 and top 50, a touch at
        // (130, 70) is tested as (30, 20) against the children's hit rects.
        float offsetX = event.getX() - left;
        float offsetY = event.getY() - top;
        if (action == MotionEvent.ACTION_DOWN) {
            if (touchedElement != null) {
                touchedElement = null;
            }
            
            // reset action type
            event.setAction(MotionEvent.ACTION_DOWN);
            // topmost child under the touch point that handles the event gets it
            for (int i = children.size() - 1; i >= 0; i--) {
                Element element = (Element) children.get(i);
                // The location is set again for each child because a child's dispatchTouchEvent
                // may shift the event's coordinates before returning false.
                event.setLocation(offsetX, offsetY);
                if (element.getHitRect().contains((int)offsetX, (int)offsetY) && element.dispatchTouchEvent(event)) {
                    // touched element, store it!
                    touchedElement = element;
                    return result;
                }
            }
            // No child took the press, so the original coordinates are restored for this element's
            // own handling below.
            event.setLocation(offsetX + left, offsetY + top);
        }
        
        boolean isTouchEnd = (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL);
        
        Element target = touchedElement;
        if (target == null) {
            result = super.dispatchTouchEvent(event);
        } else {
            // The captured child is released on the end event but still receives that event below.
            if (isTouchEnd) {
                touchedElement = null;
            }
            // A captured child always gets container-relative coordinates, also for moves that
            // leave its hit rect.
            event.setLocation(offsetX, offsetY);
            result = target.dispatchTouchEvent(event);
        }
        
        return result;
    }
    
    @Override
    public Element getChild(int index) {
        // Any index outside 0 to size minus 1 gives null instead of an exception.
        return (index >= 0 && index <= children.size() - 1)
                ? ((Element) children.get(index)) : null;
    }
    
    @Override
    public int getChildCount() {
        return (children == null ? 0 : children.size());
    }
    
    /**
     * Returns the live list, so changes made through it bypass the wiring and listener calls of
     * addElement and removeElement.
     */
    public ArrayList getChildren() {
        return children;
    }
    
    /**
     * Returns the focused direct child if one is set, this container if it holds focus itself, and
     * null otherwise.
     */
    public Element getFocusedElement() {
        Element result = this;
        if (focusedChild != null) {
            result = focusedChild;
        } else if (!isFocused()) {
            result = null;
        }
        return result;
    }

    @Override
    public long getHashCode() {
        // Child codes are summed, so the result does not change if two children swap places.
        long code = super.getHashCode();
        int size = children.size();
        for (int i = 0; i < size; i++) {
            code += ((Element) children.get(i)).getHashCode();
        }
        return code;
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public void initContext(Context context) {
        super.initContext(context);
        if (children != null) {
            int size = children.size();
            for (int i = 0; i < size; i++) {
                ((Element) children.get(i)).initContext(context);
            }
        }
    }
    
    @Override
    public void layout(int newLeft, int newTop, int newRight, int newBottom) {
        // Nothing happens when the bounds are unchanged, so children are not rescaled and rounded
        // again.
        if (newLeft != left || newTop != top || newRight != right || newBottom != bottom) {
            
            int oldWidth = getWidth();
            int oldHeight = getHeight();
            
            super.layout(newLeft, newTop, newRight, newBottom);
            
            int newWidth = getWidth();
            int newHeight = getHeight();
            
            if (children != null) {
                int size = children.size();
                for (int i = 0; i < size; i++) {
                    Element view = (Element) children.get(i);
                    
                    // Each child edge is scaled by the size ratio and rounded: a width going from
                    // 200 to 300 moves a child's left of 50 to (int)(75 + 0.5) = 75; when the old
                    // size is 0 there is no ratio and the child keeps its coordinates.
                    int left = oldWidth == 0 ? view.getLeft() : (int) (view.getLeft() / (float) oldWidth * newWidth + 0.5f);
                    int right = oldWidth == 0 ? view.getRight() : (int) (view.getRight() / (float) oldWidth * newWidth + 0.5f);
                    int top = oldHeight == 0 ? view.getTop() : (int) (view.getTop() / (float) oldHeight * newHeight + 0.5f);
                    int bottom = oldHeight == 0 ? view.getBottom() : (int) (view.getBottom() / (float) oldHeight * newHeight + 0.5f);
                    view.layout(left, top, right, bottom);
                }
            }
        }
    }
    
    /**
     * Called by a deleted child; it is removed here and the deletion is passed on to this
     * container's own listener, so it climbs the tree.
     */
    @Override
    public void onElementDeleted(Element element) {
        removeElement(element);
        if (elementDeletedListener != null) {
            elementDeletedListener.onElementDeleted(element);
        }
    }
    
    @Override
    public void onSave(ResourceProvider output) {
        // Own data is saved before the children, which follow in list order.
        super.onSave(output);
        
        int size;
        Element element;
        if (children != null) {
            size = children.size();
            for (int i = 0; i < size; i++) {
                element = (Element) children.get(i);
                element.onSave(output);
            }
        }
    }

    @Override
    public void persistData(File dir) {
        super.persistData(dir);
        
        // size is read once; if the list shrinks during the loop, get throws and the loop stops
        // after logging instead of failing the whole call.
        int size = children.size();
        for (int i = 0; i < size; i++) {
            Element element;
            try {
                element = (Element) children.get(i);
                element.persistData(dir);
            } catch (IndexOutOfBoundsException e) {
                Log.d("Card", "Exception occurred!");
                break;
            }
        }
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        
        // Children come back in the order writeList stored them and are re-linked to this
        // container as parent and deletion listener.
        in.readList(children, Element.class.getClassLoader());
        int size = children.size();
        for (int i = 0; i < size; i++) {
            Element child = (Element) children.get(i);
            child.assignParent(this);
            child.setOnElementDeletedListener(this);
        }
        
        // Reads the focus record of writeToParcel: own focus wins; otherwise the index is present
        // only when a child had focus, and -1 means the focused child was not in the list.
        boolean restoreFocus = in.readInt() == 1;
        boolean hasChildFocus = in.readInt() == 1;
        if (restoreFocus) {
            requestFocus();
        } else if (hasChildFocus){
            int focusIndex = in.readInt();
            if (focusIndex != -1) {
                ((Element) children.get(focusIndex)).requestFocus();
            }
        }
    }

    @Override
    public void removeElement(Element element) {
        // Works only when the element was in the list; a focused child has its focus path cleared
        // before the listener hears of the removal.
        if (element != null && children.remove(element)) {
            Long oldId = new Long(element.id);

            if (element == focusedChild) {
                clearChildFocus(element);
            }
            if (changedListener != null) {
                changedListener.onElementRemoved(element);
            }
            requestRefresh();
        }
    }
    
    @Override
    public void requestChildFocus(Element child, Element focused) {
        // This container gives up its own focus, the previous focused child loses focus, and the
        // request climbs so every ancestor points at the branch that holds focused.
        clearFocus();
        
        if (focusedChild != child) {
            if (focusedChild != null) {
                focusedChild.clearFocus();
            }
            focusedChild = child;
        }
        
        if (parent != null) {
            parent.requestChildFocus(this, focused);
        }
    }
    
    @Override
    public void requestFocus() {
        // Focus on the container and focus on a child are kept exclusive, so any focused child is
        // cleared first.
        if (focusedChild != null) {
            focusedChild.clearFocus();
            focusedChild = null;
        }
        super.requestFocus();
    }
    
    @Override
    public void restorePersistentData(File dir) {
        super.restorePersistentData(dir);
        
        int size = children.size();
        for (int i = 0; i < size; i++) {
            Element element = (Element) children.get(i);
            element.restorePersistentData(dir);
        }
    }
    
    /**
     * Applies the listener to the children present now; children added later are not given it.
     */
    public void setAllChildrenClickListener(Element.onClickListener l) {
        int size = children.size();
        for (int i = 0; i < size; i++) {
            Element element = (Element) children.get(i);
            element.setOnClickListener(l);
        }
    }
    
    public void setAllChildrenFocusChangeListener(Element.OnFocusChangeListener l) {
        int size = children.size();
        for (int i = 0; i < size; i++) {
            Element element = (Element) children.get(i);
            element.setOnFocusChangeListener(l);
        }
    }
    
    public void setAllChildrenMovingListener(Element.onMoveListener l) {
        int size = children.size();
        for (int i = 0; i < size; i++) {
            Element element = (Element) children.get(i);
            element.setOnMoveListener(l);
        }
    }
    
    public void setOnElementChangedListener(onElementChangedListener l) {
        changedListener = l;
    }

    @Override
    public void setRefreshHandler(Handler handler) {
        // Passes the handler down the whole subtree; children added later get it in addElement.
        super.setRefreshHandler(handler);
        if (children != null) {
            int size = children.size();
            for (int i = 0; i < size; i++) {
                ((Element) children.get(i)).setRefreshHandler(handler);
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel layout: own fields, children list, own focus flag, child focus flag, then the
        // focused child's index only when this container is not focused and a child is; child 2
        // focused writes 0, 1, 2.
        super.writeToParcel(dest, flags);
        
        dest.writeList(children);
        
        dest.writeInt(isFocused() ? 1 : 0);
        dest.writeInt(focusedChild == null ? 0 : 1);
        if (!isFocused() && focusedChild != null) {
            dest.writeInt(children.indexOf(focusedChild));
        }
    }

    /**
     * Told after a child has been added to or removed from the list.
     */
    public interface onElementChangedListener {
        void onElementAdded(Element element);
        void onElementRemoved(Element element);
    }
}
