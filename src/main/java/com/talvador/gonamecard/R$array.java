/*
 * Holds the ID of the single array resource, entry 0 of type 0x07.
 */
package com.talvador.gonamecard;

public final class R$array {
    public static final int hobby = 0x7f070000;
}
