/*
 * Maps the bluetooth XML resource name to its integer resource id.
 */
package com.talvador.gonamecard;

public final class R$xml {
    public static final int bluetooth = 2131034112;
}
