package com.talvador.gonamecard;

import android.view.View;

final class NearbyLoadClickListener implements View.OnClickListener {
    final SquareNearbyFragment fragment;
    
    NearbyLoadClickListener(SquareNearbyFragment f) {
        fragment = f;
    }

    // footer click listener; asks the handler to fetch more items unless the footer status is 4098
    @Override
    public void onClick(View v) {
        if (fragment.footerView.getStatus() != 4098) {
            // In SquareNearbyHandler, 4098 calls requestSnapshots on the adapter.
            fragment.uiHandler.sendEmptyMessage(4098);
        }
    }
}
