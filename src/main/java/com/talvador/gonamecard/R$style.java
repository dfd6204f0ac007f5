/*
 * Gives each style name a fixed int identifier; the thirteen values run from 0x7f0b0000 to
 * 0x7f0b000c, rising by one per line in file order rather than by name.
 */
package com.talvador.gonamecard;

/**
 * As in R$string, each field is a compile-time constant that javac inlines into readers, so they
 * must be recompiled after a value changes.
 */
public final class R$style {
    public static final int NoBorderDialog=0x7f0b0000;
    public static final int RoundCornersEditText=0x7f0b0001;
    public static final int OrangeRoundEditText=0x7f0b0002;
    public static final int OrangeProgressBar=0x7f0b0003;
    public static final int BlueProgressBar=0x7f0b0004;
    public static final int CustomActivityAnimation=0x7f0b0005;
    public static final int AnimatingActivityTheme=0x7f0b0006;
    public static final int Theme_SelectSearchSource=0x7f0b0007;
    public static final int Animation_SelectSearchSource=0x7f0b0008;
    public static final int Transparent=0x7f0b0009;
    public static final int Transparent_diy=0x7f0b000a;
    public static final int AnimationActivity=0x7f0b000b;
    public static final int ThemeActivity=0x7f0b000c;
}
