package com.talvador.gonamecard;

import android.content.Context;

import com.talvador.gonamecard.card.Card;

/** Cards made the way the editor makes them; see TestSupport. */
final class TestCards {
	static final int NAME = TestSupport.NAME, MOBILE = TestSupport.MOBILE;

	static Card make(Context ctx, int cardType, String name, String mobile) {
		return TestSupport.saveCard(ctx, cardType, name, mobile);
	}

	static void closeDatabase(Context ctx) {
		TestSupport.closeDatabase(ctx);
	}
}
