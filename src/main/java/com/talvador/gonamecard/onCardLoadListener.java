/*
 * Three callbacks around loading cards: one at the start, one at the end, and one for an exception
 * that carries a message.
 */
package com.talvador.gonamecard;

public interface onCardLoadListener {
    void onEndLoadingCard(int i, Object obj);

    void onLoadingExceptionOccurred(int i, String str, Object obj);

    void onStartLoadingCard();
}
