package com.talvador.gonamecard;

import android.content.Context;

import com.talvador.gonamecard.card.Card;
import com.talvador.gonamecard.card.CardManager;
import com.talvador.gonamecard.resource.DatabaseHelper;
import com.talvador.gonamecard.ui.CardElement;
import com.talvador.gonamecard.ui.CardView;
import com.talvador.gonamecard.ui.TextElement;

/** Makes cards the way the editor does: a card element holding typed text elements, saved by CardManager. */
final class TestCards {
	static final int NAME = 204, MOBILE = 201, EMAIL = 205;

	/** a card on the SD card only, as a peer's own card is on its own phone */
	static Card build(Context ctx, String name, String mobile) {
		CardView.init(ctx);
		CardManager.getInstance().init(ctx);
		CardElement root = new CardElement(ctx, null, null, null);
		root.addElement(text(ctx, root, NAME, name));
		if (mobile != null) root.addElement(text(ctx, root, MOBILE, mobile));
		root.layout(0, 0, CardView.cardWidthPixels, CardView.cardHeightPixels);
		Card card = new Card(ctx, root);
		card.setId(CardManager.getInstance().buildId());
		card.setStyle("temp_cute_0");
		if (!card.saveCardToSdSynchronization()) throw new AssertionError("card not written");
		return card;
	}

	/** a card saved by CardManager as the given type (4098 own, 4099 received) */
	static Card make(Context ctx, int cardType, String name, String mobile) {
		Card card = build(ctx, name, mobile);
		if (!CardManager.getInstance().saveCardSynchronized(card, cardType)) throw new AssertionError("card not saved");
		return card;
	}

	/** closes the app's database, which the DatabaseHelper singleton would otherwise carry into the next test */
	static void closeDatabase(Context ctx) {
		DatabaseHelper.getInstance(ctx).close();
	}

	private static TextElement text(Context ctx, CardElement root, int type, String value) {
		TextElement t = new TextElement(ctx, root);
		t.setType(type);
		t.setText(value);
		return t;
	}
}
