/*
 * Runs the card editor's element-editing messages on the handler's thread. Messages 4097, 4098 and
 * 4106 start editing the focused element's text color, background or border color. Each of them
 * records which setting is pending and its current value, then loads that color into the picker.
 * Message 4100 applies the picker color from arg1 to the pending setting, and 4099 puts back the
 * recorded value and clears the pending state. The remaining messages show a toast, show or
 * dismiss dialog 259, finish the activity or refresh its adapters.
 */
package com.talvador.gonamecard;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.talvador.gonamecard.ui.ElementContainer;
import com.talvador.gonamecard.ui.TextElement;

/**
 * Handler to asynchronously handle the element editing message
 * 
 */
final class DiyNameCardEditHandler extends Handler {
    
    final DiyNameCardActivity activity;
    
    // message type of the setting being edited (-1 if none) and the value to
    // restore when the setting is cancelled
    private int pendingType = -1;
    private Object pendingValue;
    
    
    DiyNameCardEditHandler(DiyNameCardActivity activeArg) {
	this.activity = activeArg;
    }
    
    
    /*
     * (non-Javadoc)
     * 
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public void handleMessage(Message msg) {
	switch (msg.what) {
	case 4097:
	    if (activity.focusedElement instanceof TextElement) {
		pendingType = 4097;
		// The text color is boxed so that 4099 can cast it back to an Integer when restoring it.
		pendingValue = new Integer(
			((TextElement) activity.focusedElement)
				.getTextColor());
		activity.colorPicker
			.setColor(((TextElement) activity.focusedElement)
				.getTextColor());
	    }
	    break;
	case 4098:
	    if (activity.focusedElement != null) {
		pendingType = 4098;
		// The whole background drawable is kept, rather than a color value, so that 4099 can
		// restore it with setBackgroundDrawable.
		pendingValue = activity.focusedElement
			.getBackground();
		activity.colorPicker.setColor(activity.focusedElement
			.getBackgroundColor());
	    }
	    break;
	case 4106:
	    if (activity.focusedElement != null) {
		pendingType = 4106;
		pendingValue = activity.focusedElement
			.getBorderColor();
		activity.colorPicker.setColor(activity.focusedElement
			.getBorderColor());
	    }
	    break;
	case 4099:
	    if (pendingType == 4097) {
		if ((activity.focusedElement instanceof TextElement)
			&& pendingValue != null) {
		    int color = ((Integer) pendingValue).intValue();
		    ((TextElement) activity.focusedElement)
			    .setTextColor(color);
		}
	    } else if (pendingType == 4098) {
		if ((activity.focusedElement instanceof TextElement)
			|| (activity.focusedElement instanceof ElementContainer)) {
		    Drawable bgDrawable = (Drawable) pendingValue;
		    activity.focusedElement
			    .setBackgroundDrawable(bgDrawable);
		}
	    } else if (pendingType == 4106) {
		int color = ((Integer) pendingValue).intValue();
		activity.focusedElement.setBorderColor(color);
	    }
	    // Cleared after restoring, so later 4100 picker changes apply to nothing until a new 4097,
	    // 4098 or 4106 message arrives.
	    pendingType = -1;
	    break;
	case 4100:
	    if (pendingType == 4097) {
		if (activity.focusedElement instanceof TextElement) {
		    ((TextElement) activity.focusedElement)
			    .setTextColor(msg.arg1);
		}
	    } else if (pendingType == 4098) {
		if ((activity.focusedElement instanceof TextElement)
			|| (activity.focusedElement instanceof ElementContainer)) {
		    activity.focusedElement.setBackgroundColor(msg.arg1);
		}
	    } else if (pendingType == 4106) {
		if (activity.focusedElement != null) {
		    activity.focusedElement.setBorderColor(msg.arg1);
		}
	    }
	    break;
	case 4101:
	    // arg1 holds a string resource id, for example the save success or failure text that
	    // SaveCardCallback sends.
	    String message = activity.getString(msg.arg1);
	    activity.showToast(message);

	    break;
	case 4104:
	    activity.dismissDialog(259);
	    break;
	case 4103:
	    activity.showDialogSafely(259);
	    break;
	case 4107:
	    activity.finish();
	    break;
	case 4105:
	    activity.notifyAdapters();
	    break;
	default:
	}
    }
}
