/*
 * Holds a table of named colors, each stored as an ARGB int built by Color.rgb, and hands a few of
 * them out through one shared object. The constants are private static finals, so they are
 * assigned once when the class is initialized and cannot change afterwards. Callers reach them
 * only through the getters on instance, because the constructor is private, and each getter
 * returns the same stored int on every call. Color.rgb is a method call, not a compile-time
 * constant expression, so these values are computed by the static initializer at runtime rather
 * than inlined by the compiler.
 */
package app.colors;

import android.graphics.Color;

@SuppressWarnings({"unused"})
public final class NamedColors {
    // The single shared object; static fields initialize in textual order, so this object is
    // created before any color constant below is assigned. That does no harm while the constructor
    // is empty and the getters read the constants at call time, but code added to the constructor
    // that read a constant would see 0 instead of the color.
    public final static NamedColors instance = new NamedColors();

    // Color.rgb packs red, green and blue into one int with alpha fixed at 0xFF, as 0xFF000000 |
    // red << 16 | green << 8 | blue; here all three are 0xFF, giving 0xFFFFFFFF, which is -1 as a
    // signed int.
    private final static int WHITE = Color.rgb(0xFF, 0xFF, 0xFF);
    // All channels at zero still get full alpha, so the stored int is 0xFF000000, not 0; a test
    // for 0 will not find black.
    private final static int BLACK = Color.rgb(0, 0, 0);
    // Holds the same int as AQUA further down, since both use 0x00, 0xFF, 0xFF; comparing colors
    // by value cannot tell the two names apart.
    private final static int CYAN = Color.rgb(0, 0xFF, 0xFF);
    private final static int TEAL = Color.rgb(0x00, 0x80, 0x80);
    private final static int LIGHT_BLUE = Color.rgb(0xad, 0xd8, 0xe6);
    private final static int BLUE = Color.rgb(0, 0, 0xff);
    private final static int YELLOW = Color.rgb(0xFF, 0xFF, 0);
    // Same components as FUCHSIA below, so the two fields hold equal ints.
    private final static int MAGENTA = Color.rgb(0xFF, 0, 0xFF);
    private final static int RED = Color.rgb(0xFF, 0, 0);
    private final static int GRAY = Color.rgb(0x80, 0x80, 0x80);
    // The green channel is 0x80, about half of full; the full-intensity green is LIME, whose green
    // channel is 0xFF.
    private final static int GREEN = Color.rgb(0, 0x80, 0);
    private final static int DARK_GRAY = Color.rgb(0xa9, 0xa9, 0xa9);
    private final static int LIGHT_GREEN = Color.rgb(0x90, 0xEE, 0x90);

    ///////////////////////////////////////////////////////////////////////
    // *** A Named Colors ***
    ///////////////////////////////////////////////////////////////////////
    private final static int ALICE_BLUE = Color.rgb(0xf0, 0xf8, 0xff);
    // Components are written as lowercase hex from here on, which Java reads the same as the
    // uppercase literals above.
    private final static int ANTIQUE_WHITE = Color.rgb(0xfa, 0xeb, 0xd7);
    private final static int AQUA = Color.rgb(0x00, 0xff, 0xff);
    private final static int AQUAMARINE = Color.rgb(0x7f, 0xff, 0xd4);
    private final static int AZURE = Color.rgb(0xf0, 0xff, 0xff);

    ///////////////////////////////////////////////////////////////////////
    // *** B-C Named Colors ***
    ///////////////////////////////////////////////////////////////////////
    private final static int BEIGE = Color.rgb(0xf5, 0xf5, 0xdc);
    private final static int BISQUE = Color.rgb(0xff, 0xe4, 0xc4);

    private final static int BLANCHED_ALMOND = Color.rgb(0xff, 0xeb, 0xcd);

    private final static int BLUE_VIOLET = Color.rgb(0x8a, 0x2b, 0xe2);

    private final static int BROWN = Color.rgb(0xa5, 0x2a, 0x2a);

    private final static int BURLYWOOD = Color.rgb(0xde, 0xb8, 0x87);

    private final static int CADET_BLUE = Color.rgb(0x5f, 0x9e, 0xa0);

    private final static int CHARTREUSE = Color.rgb(0x7f, 0xff, 0x00);
    private final static int CHOCOLATE = Color.rgb(0xd2, 0x69, 0x1e);
    private final static int CORAL = Color.rgb(0xff, 0x7f, 0x50);
    // Worked example for the value getCornflowerBlue returns: red 0x64, green 0x95 and blue 0xed
    // pack into 0xFF6495ED, which is negative as a signed int because the alpha byte sets the top
    // bit; every color here has that top bit set.
    private final static int CORNFLOWER_BLUE = Color.rgb(0x64, 0x95, 0xed);
    private final static int CORNSILK = Color.rgb(0xff, 0xf8, 0xdc);
    private final static int CRIMSON = Color.rgb(0xdc, 0x14, 0x3c);

    ///////////////////////////////////////////////////////////////////////
    // *** D  Named Colors ***
    ///////////////////////////////////////////////////////////////////////
    private final static int DARK_BLUE = Color.rgb(0x00, 0x00, 0x8b);
    private final static int DARK_CYAN = Color.rgb(0x00, 0x8b, 0x8b);

    private final static int DARK_GOLDENROD = Color.rgb(0xb8, 0x86, 0x0b);
    // Written with decimal 0 for red and blue, which is the same value as 0x00, so this packs to
    // 0xFF006400, the int getDarkGreen returns.
    private final static int DARK_GREEN = Color.rgb(0, 0x64, 0);

    private final static int DARK_KHAKI = Color.rgb(0xbd, 0xb7, 0x6b);

    private final static int DARK_MAGENTA = Color.rgb(0x8b, 0, 0x8b);
    private final static int DARK_OLIVE_GREEN = Color.rgb(0x55, 0x6b, 0x2f);

    // Returned by getDarkOrange: 0xff, 0x8c and 0x00 pack to 0xFFFF8C00.
    private final static int DARK_ORANGE = Color.rgb(0xff, 0x8c, 0x00);
    private final static int DARK_ORCHID = Color.rgb(0x99, 0x32, 0xcc);
    private final static int DARK_RED = Color.rgb(0x8b, 0, 0);

    private final static int DARK_SALMON = Color.rgb(0xe9, 0x96, 0x7a);
    private final static int DARK_SEA_GREEN = Color.rgb(0x8f, 0xbc, 0x8b);

    private final static int DARK_SLATE_BLUE = Color.rgb(0x48, 0x3d, 0x8b);
    private final static int DARK_SLATE_GRAY = Color.rgb(0x2f, 0x4f, 0x4f);
    private final static int DARK_TURQUOISE = Color.rgb(0x00, 0xce, 0xd1);
    private final static int DARK_VIOLET = Color.rgb(0x94, 0x00, 0xd3);

    private final static int DEEP_PINK = Color.rgb(0xff, 0x14, 0x93);
    private final static int DEEP_SKY_BLUE = Color.rgb(0x00, 0xbf, 0xff);
    private final static int DIM_GRAY = Color.rgb(0x69, 0x69, 0x69);
    private final static int DODGER_BLUE = Color.rgb(0x1e, 0x90, 0xff);

    ///////////////////////////////////////////////////////////////////////
    // *** F  Named Colors ***
    ///////////////////////////////////////////////////////////////////////
    private final static int FIREBRICK = Color.rgb(0xb2, 0x22, 0x22);
    private final static int FLORAL_WHITE = Color.rgb(0xff, 0xfa, 0xf0);
    private final static int FOREST_GREEN = Color.rgb(0x22, 0x8b, 0x22);

    // Same components as MAGENTA, so the two fields hold equal ints.
    private final static int FUCHSIA = Color.rgb(0xff, 0x00, 0xff);

    ///////////////////////////////////////////////////////////////////////
    // *** G-I Named Colors ***
    ///////////////////////////////////////////////////////////////////////
    private final static int GAINSBORO = Color.rgb(0xdc, 0xdc, 0xdc);
    private final static int GHOST_WHITE = Color.rgb(0xf8, 0xf8, 0xff);
    private final static int GOLD = Color.rgb(0xff, 0xd7, 0x00);

    private final static int GOLDENROD = Color.rgb(0xda, 0xa5, 0x20);

    private final static int GREEN_YELLOW = Color.rgb(0xad, 0xff, 0x2f);
    private final static int HONEYDEW = Color.rgb(0xf0, 0xff, 0xf0);

    private final static int HOT_PINK = Color.rgb(0xff, 0x69, 0xb4);

    private final static int INDIAN_RED = Color.rgb(0xcd, 0x5c, 0x5c);
    private final static int INDIGO = Color.rgb(0x4b, 0x00, 0x82);
    private final static int IVORY = Color.rgb(0xff, 0xff, 0xf0);

    ///////////////////////////////////////////////////////////////////////
    // *** K-M Named Colors ***
    ///////////////////////////////////////////////////////////////////////
    private final static int KHAKI = Color.rgb(0xf0, 0xe6, 0x8c);
    private final static int LAVENDER = Color.rgb(0xe6, 0xe6, 0xfa);

    private final static int LAVENDER_BLUSH = Color.rgb(0xff, 0xf0, 0xf5);
    private final static int LAWN_GREEN = Color.rgb(0x7c, 0xfc, 0x00);

    private final static int LEMON_CHIFFON = Color.rgb(0xff, 0xfa, 0xcd);

    private final static int LIGHT_CORAL = Color.rgb(0xf0, 0x80, 0x80);

    private final static int LIGHT_CYAN = Color.rgb(0xe0, 0xff, 0xff);

    private final static int LIGHT_GOLDENROD_YELLOW = Color.rgb(0xfa, 0xfa, 0xd2);


    private final static int LIGHT_GRAY = Color.rgb(0xd3, 0xd3, 0xd3);

    private final static int LIGHT_PINK = Color.rgb(0xff, 0xb6, 0xc1);
    private final static int LIGHT_SALMON = Color.rgb(0xff, 0xa0, 0x7a);

    private final static int LIGHT_SEA_GREEN = Color.rgb(0x20, 0xb2, 0xaa);
    private final static int LIGHT_SKY_BLUE = Color.rgb(0x87, 0xce, 0xfa);

    private final static int LIGHT_SLATE_GRAY = Color.rgb(0x77, 0x88, 0x99);

    private final static int LIGHT_STEEL_BLUE = Color.rgb(0xb0, 0xc4, 0xde);

    private final static int LIGHT_YELLOW = Color.rgb(0xff, 0xff, 0xe0);
    // Full green channel, unlike GREEN, which uses 0x80.
    private final static int LIME = Color.rgb(0x00, 0xff, 0x00);
    private final static int LIME_GREEN = Color.rgb(0x32, 0xcd, 0x32);
    private final static int LINEN = Color.rgb(0xfa, 0xf0, 0xe6);


    private final static int MEDIUM_AQUAMARINE = Color.rgb(0x66, 0xcd, 0xaa);
    private final static int MEDIUM_BLUE = Color.rgb(0x00, 0x00, 0xcd);
    private final static int MEDIUM_ORCHID = Color.rgb(0xba, 0x55, 0xd3);
    private final static int MEDIUM_PURPLE = Color.rgb(0x93, 0x70, 0xdb);
    private final static int MEDIUM_SEA_GREEN = Color.rgb(0x3c, 0xb3, 0x71);
    private final static int MEDIUM_SLATE_BLUE = Color.rgb(0x7b, 0x68, 0xee);
    private final static int MEDIUM_SPRING_GREEN = Color.rgb(0x00, 0xfa, 0x9a);
    private final static int MEDIUM_TURQUOISE = Color.rgb(0x48, 0xd1, 0xcc);
    private final static int MEDIUM_VIOLET_RED = Color.rgb(0xc7, 0x15, 0x85);
    // Placed after the MEDIUM_ entries rather than in alphabetical order; the position has no
    // effect, since each field is independent and is reached only by its name.
    private final static int MAROON = Color.rgb(0x80, 0, 0);
    private final static int MIDNIGHT_BLUE = Color.rgb(0x19, 0x19, 0x70);
    private final static int MINT_CREAM = Color.rgb(0xf5, 0xff, 0xfa);
    private final static int MISTY_ROSE = Color.rgb(0xff, 0xe4, 0xe1);
    private final static int MOCCASIN = Color.rgb(0xff, 0xe4, 0xb5);

    ///////////////////////////////////////////////////////////////////////
    // *** N-P Named Colors ***
    ///////////////////////////////////////////////////////////////////////
    private final static int NAVAJO_WHITE = Color.rgb(0xff, 0xde, 0xad);
    private final static int NAVY = Color.rgb(0x00, 0x00, 0x80);

    private final static int OLD_LACE = Color.rgb(0xfd, 0xf5, 0xe6);
    private final static int OLIVE = Color.rgb(0x80, 0x80, 0x00);

    private final static int OLIVE_DRAB = Color.rgb(0x6b, 0x8e, 0x23);

    private final static int ORANGE = Color.rgb(0xff, 0xa5, 0x00);
    private final static int ORANGE_RED = Color.rgb(0xff, 0x45, 0x00);

    private final static int ORCHID = Color.rgb(0xda, 0x70, 0xd6);

    private final static int PALE_GOLDENROD = Color.rgb(0xee, 0xe8, 0xaa);

    private final static int PALE_GREEN = Color.rgb(0x98, 0xfb, 0x98);

    private final static int PALE_TURQUOISE = Color.rgb(0xaf, 0xee, 0xee);

    private final static int PALE_VIOLET_RED = Color.rgb(0xdb, 0x70, 0x93);

    private final static int PAPAYA_WHIP = Color.rgb(0xff, 0xef, 0xd5);

    private final static int PEACH_PUFF = Color.rgb(0xff, 0xda, 0xb9);
    private final static int PERU = Color.rgb(0xcd, 0x85, 0x3f);
    private final static int PINK = Color.rgb(0xff, 0xc0, 0xcb);

    private final static int PLUM = Color.rgb(0xdd, 0xa0, 0xdd);

    private final static int POWDER_BLUE = Color.rgb(0xb0, 0xe0, 0xe6);

    private final static int PURPLE = Color.rgb(0x80, 0x00, 0x80);


    ///////////////////////////////////////////////////////////////////////
    // *** R-S Named Colors ***
    ///////////////////////////////////////////////////////////////////////
    private final static int ROSY_BROWN = Color.rgb(0xbc, 0x8f, 0x8f);

    private final static int ROYAL_BLUE = Color.rgb(0x41, 0x69, 0xe1);
    private final static int SADDLE_BROWN = Color.rgb(0x8b, 0x45, 0x13);

    private final static int SALMON = Color.rgb(0xfa, 0x80, 0x72);

    private final static int SANDY_BROWN = Color.rgb(0xf4, 0xa4, 0x60);
    private final static int SEA_GREEN = Color.rgb(0x2e, 0x8b, 0x57);
    private final static int SEASHELL = Color.rgb(0xff, 0xf5, 0xee);
    private final static int SIENNA = Color.rgb(0xa0, 0x52, 0x2d);

    private final static int SILVER = Color.rgb(0xc0, 0xc0, 0xc0);
    private final static int SKY_BLUE = Color.rgb(0x87, 0xce, 0xeb);
    private final static int SLATE_BLUE = Color.rgb(0x6a, 0x5a, 0xcd);
    private final static int SLATE_GRAY = Color.rgb(0x70, 0x80, 0x90);
    private final static int SNOW = Color.rgb(0xff, 0xfa, 0xfa);

    private final static int SPRING_GREEN = Color.rgb(0x00, 0xff, 0x7f);

    private final static int STEEL_BLUE = Color.rgb(0x46, 0x82, 0xb4);

    ///////////////////////////////////////////////////////////////////////
    // *** T-W Named Colors ***
    ///////////////////////////////////////////////////////////////////////
    private final static int TAN = Color.rgb(0xd2, 0xb4, 0x8c);
    private final static int THISTLE = Color.rgb(0xd8, 0xbf, 0xd8);
    private final static int TOMATO = Color.rgb(0xff, 0x63, 0x47);

    private final static int TURQUOISE = Color.rgb(0x40, 0xe0, 0xd0);

    private final static int VIOLET = Color.rgb(0xee, 0x82, 0xee);

    private final static int WHEAT = Color.rgb(0xf5, 0xde, 0xb3);
    private final static int WHITE_SMOKE = Color.rgb(0xf5, 0xf5, 0xf5);
    // Last constant assigned; once this line has run, every color field holds its final packed
    // value.
    private final static int YELLOW_GREEN = Color.rgb(0x9a, 0xcd, 0x32);

    // Private so that instance stays the only object; the body does no work, which keeps it
    // independent of the initialization order noted on instance.
    private NamedColors() {}

    // Returns the stored CORNFLOWER_BLUE int unchanged, 0xFF6495ED; the value already carries full
    // alpha, so it can be passed directly wherever Android expects a color int.
    public final int getCornflowerBlue() {
        return CORNFLOWER_BLUE;
    }

    // Returns 0xFF006400, the packed DARK_GREEN.
    public final int getDarkGreen() {
        return DARK_GREEN;
    }

    // Returns 0xFFFF8C00, the packed DARK_ORANGE; like the other getters it reads the static field
    // at call time, after class initialization has finished.
    public final int getDarkOrange() {
        return DARK_ORANGE;
    }
}
