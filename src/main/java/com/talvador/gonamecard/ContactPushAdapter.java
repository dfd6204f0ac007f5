package com.talvador.gonamecard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.talvador.gonamecard.account.AccountCache;
import com.talvador.gonamecard.card.CardInfoBean;
import com.talvador.gonamecard.card.CardManager;
import com.talvador.gonamecard.util.Util;
import com.talvador.net.CardHttp;

import java.util.List;

/**
 * Two-column list of pushed cards. Snapshots are requested page by page, 10 per request, once a
 * category is set.
 */
class ContactPushAdapter extends SquareTwoColumnsListAdapter {
	final SquareContactPushFragment fragment;
    private final int pageSize = 10;
    int page = 1;
    /**
     * -1 means no category is chosen, and loadSnapshotPage does nothing until it changes.
     */
    long categoryId = -1;

    Handler handler3;

    private Context context3;

    onCardLoadListener listener;

    public ContactPushAdapter(SquareContactPushFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
        handler3 = new LoadingStateHandler(this);
        context3 = context;
    }

    private List getContactPhoneList() {
        return Util.getTelephoneList(context3);
    }

    /**
     * Sends the device's telephone list to the server, and ContactCardResponseListener receives
     * the reply.
     */
    final void pushContactsToServer() {
        ContactCardResponseListener listener = new ContactCardResponseListener(this);
        List phoneList = getContactPhoneList();
        CardHttp cardHttp = new CardHttp(fragment.getActivity(), listener);
        cardHttp.pushByContact(phoneList);
    }

    private void showNoCardDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(fragment.getActivity());
        dialog.setTitle(R.string.label_notification);
        dialog.setMessage(R.string.msg_no_card);
        dialog.setPositiveButton(R.string.label_ok, new StartNewCardClickListener(this));
        dialog.setNegativeButton(R.string.label_cancel, new ContactPushNoCardDismissListener(this));
        dialog.show();
    }

    private void showNoAccountDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(fragment.getActivity());
        dialog.setTitle(R.string.label_notification);
        dialog.setMessage(R.string.msg_no_account);
        dialog.setPositiveButton(R.string.label_ok, new LoginDialogListener(this));
        dialog.setNegativeButton(R.string.label_cancel, new ContactPushNoAccountDismissListener(this));
        dialog.show();
    }

    public void loadSnapshotPage() {
        if (categoryId != -1){
            // 8196 is sent to LoadingStateHandler before the request starts.
            handler3.sendEmptyMessage(8196);

            CardListResponseListener rl = new CardListResponseListener(this);
            CardHttp ch = new CardHttp(context3, rl);
            // page starts at 1 and is not advanced here.
            ch.batchRequestSnapshot(categoryId, page, pageSize);
        }
    }

    public void setOnCardLoadListener(onCardLoadListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDataChanged(Object dataObject) {
        // Type 1 opens the download screen for the card. Type 2 starts an exchange, and other
        // types are ignored.
        CardInfoBean cbi = (CardInfoBean)dataObject;
        if(cbi.mType == 1) {
            Intent intent;
            intent = new Intent(context3, CardDownloadActivity.class);
            intent.putExtra("card_id", cbi.mId);
            intent.putExtra("card_snapshot_url", cbi.mSnapshotLargeUrl);
            intent.putExtra("card_url", cbi.mPerUrl);
            context3.startActivity(intent);
        } else if(cbi.mType == 2) {
            int counts = CardManager.getInstance().querySelfCardCount();
            // Owning a card is checked before the account, so a user with neither sees only the
            // no-card dialog.
            if(counts <= 0) {
                showNoCardDialog();
            } else if(!AccountCache.isExistAccount(fragment.getActivity())) {
                showNoAccountDialog();
            } else {
                Intent second = new Intent(fragment.getActivity(), ApplyExchangeActivity.class);
                second.putExtra("EXCHANGE_CARD_ID", cbi.mId);
                fragment.startActivity(second);
            }
        }
    }
}
