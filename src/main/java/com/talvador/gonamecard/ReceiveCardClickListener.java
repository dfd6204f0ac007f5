/*
 * Click handler that reaches the received-cards activity through its handler object and dismisses
 * its guide, passing true.
 */
package com.talvador.gonamecard;

import android.view.View;

final class ReceiveCardClickListener implements View.OnClickListener {
    final ReceiveCardManageHandler holder;

    ReceiveCardClickListener(ReceiveCardManageHandler receiveCardManageHandler) {
        this.holder = receiveCardManageHandler;
    }

    @Override
    public final void onClick(View view) {
        this.holder.activity.dismissGuide(true);
    }
}
