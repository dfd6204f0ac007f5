/*
 * Applies the font picked in the spinner dialog to the focused text element and shows the font's
 * name on the typeface button. The row's text is used as the font name: it is looked up in
 * FontManager and wrapped with the resulting typeface in a TypefaceBean.
 */
package com.talvador.gonamecard;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.talvador.gonamecard.selfdefui.CustomizedSpinnerDialog;
import com.talvador.gonamecard.ui.TextElement;
import com.talvador.gonamecard.util.FontManager;

final class FontItemClickListener implements CustomizedSpinnerDialog.onItemClickListener {

    final DiyNameCardActivity activity;
    
    FontItemClickListener(DiyNameCardActivity act) {
        activity = act;
    }

    @Override
    public void onItemClicked(View view, int position, long idx) {
        if (activity.focusedElement instanceof TextElement) {
            // Only TextView rows are read. Clicks on other view types, or clicks while the focus
            // is not a text element, change nothing.
            if (view instanceof TextView) {
                TextView _txt = (TextView) view;
                String name = (String) _txt.getText();
                Typeface typeface = FontManager.getInstance().getTypeface(name);
                FontManager.TypefaceBean typefaceBean = new FontManager.TypefaceBean(name, typeface);
                ((TextElement) activity.focusedElement).setTypeface(typefaceBean);
                // The label is updated only when the typeface button exists; the element's font is
                // set either way.
                if (activity.typefaceButton != null) {
                    activity.typefaceButton.setText(name);
                }
            }
        }
    }
}
