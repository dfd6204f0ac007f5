package com.talvador.gonamecard;

public final class R {
}
