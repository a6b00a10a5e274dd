/*
 * Groups fixed integer constants into nested holder classes by resource kind, and in StyleableRes
 * adds five int arrays plus index constants that give positions in them. Nothing is computed, and
 * every int field is a compile-time constant. Java therefore copies each value into any class that
 * reads it, and such classes must be rebuilt after a value here changes. Some values appear twice;
 * for example, attrResource1 is also an entry of styleableColorArray, so editing one copy alone
 * leaves the two out of step.
 */
package app.res3;

/**
 * Holds only static members, so callers read constants through the nested classes and never need
 * an instance.
 */
public final class AppResources {

    // ********************************* //
    // ** App attributes ** //
    // ********************************* //

    static public final class AttrRes {
        /**
         * Same value as position 3 of styleableColorArray.
         */
        static public final int attrResource1 = 2130968636;
        /**
         * Same value as position 5 of styleableLayoutArray; for example,
         * styleableLayoutArray[styleableIndex32] reads index 5 and yields this value.
         */
        static public final int attrResource2 = 2130969277;
        /**
         * attrResource3 to attrResource8 equal positions 0 to 5 of styleableDimenArray, in that
         * order.
         */
        static public final int attrResource3 = 2130969279;
        static public final int attrResource4 = 2130969280;
        static public final int attrResource5 = 2130969281;
        static public final int attrResource6 = 2130969282;
        static public final int attrResource7 = 2130969283;
        static public final int attrResource8 = 2130969284;
        /**
         * attrResource9 to attrResource11 equal positions 6 to 8 of styleableLayoutArray. The
         * value between attrResource8 and this one appears only in styleableDimenArray.
         */
        static public final int attrResource9 = 2130969286;
        static public final int attrResource10 = 2130969287;
        static public final int attrResource11 = 2130969288;
        /**
         * Same value as position 9, the last entry, of styleableLayoutArray.
         */
        static public final int attrResource12 = 2130970237;
    }

    // ********************************* //
    // ** App colors ** //
    // ********************************* //

    static public final class ColorRes {
        /**
         * None of the four color values occurs in a StyleableRes array, so changing one touches no
         * other group.
         */
        static public final int colorResource1 = 2131100636;
        static public final int colorResource2 = 2131100637;
        static public final int colorResource3 = 2131100682;
        static public final int colorResource4 = 2131100688;
    }

    // ********************************* //
    // ** App dimensions ** //
    // ********************************* //

    static public final class DimenRes {
        /**
         * dimenResource1 to 7 form one consecutive run of values, and dimenResource8 to 22 form a
         * second run. Each value is written out, so nothing is derived from a base.
         */
        static public final int dimenResource1 = 2131165285;
        static public final int dimenResource2 = 2131165286;
        static public final int dimenResource3 = 2131165287;
        static public final int dimenResource4 = 2131165288;
        static public final int dimenResource5 = 2131165289;
        static public final int dimenResource6 = 2131165290;
        static public final int dimenResource7 = 2131165291;
        static public final int dimenResource8 = 2131166076;
        static public final int dimenResource9 = 2131166077;
        static public final int dimenResource10 = 2131166078;
        static public final int dimenResource11 = 2131166079;
        static public final int dimenResource12 = 2131166080;
        static public final int dimenResource13 = 2131166081;
        static public final int dimenResource14 = 2131166082;
        static public final int dimenResource15 = 2131166083;
        static public final int dimenResource16 = 2131166084;
        static public final int dimenResource17 = 2131166085;
        static public final int dimenResource18 = 2131166086;
        static public final int dimenResource19 = 2131166087;
        static public final int dimenResource20 = 2131166088;
        static public final int dimenResource21 = 2131166089;
        static public final int dimenResource22 = 2131166090;
    }

    // ********************************* //
    // ** App drawables ** //
    // ********************************* //

    static public final class DrawableRes {
        /**
         * drawableResource1 to 8 are consecutive; the run then skips three values before
         * drawableResource9 and one more before drawableResource12.
         */
        static public final int drawableResource1 = 2131231833;
        static public final int drawableResource2 = 2131231834;
        static public final int drawableResource3 = 2131231835;
        static public final int drawableResource4 = 2131231836;
        static public final int drawableResource5 = 2131231837;
        static public final int drawableResource6 = 2131231838;
        static public final int drawableResource7 = 2131231839;
        static public final int drawableResource8 = 2131231840;
        static public final int drawableResource9 = 2131231844;
        static public final int drawableResource10 = 2131231845;
        static public final int drawableResource11 = 2131231846;
        static public final int drawableResource12 = 2131231848;
    }

    // ********************************* //
    // ** App ids ** //
    // ********************************* //

    static public final class IdRes {
        /**
         * The numbered names follow ascending value order with gaps, so a name's number says
         * nothing about its distance to the next value.
         */
        static public final int idResource1 = 2131361945;
        static public final int idResource2 = 2131361948;
        static public final int idResource3 = 2131361953;
        static public final int idResource4 = 2131361971;
        static public final int idResource5 = 2131361975;
        static public final int idResource6 = 2131362031;
        static public final int idResource7 = 2131362118;
        static public final int idResource8 = 2131362232;
        static public final int idResource9 = 2131362547;
        static public final int idResource10 = 2131362668;
        static public final int idResource11 = 2131362672;
        static public final int idResource12 = 2131362741;
        static public final int idResource13 = 2131362754;
        static public final int idResource14 = 2131362843;
        static public final int idResource15 = 2131362844;
        static public final int idResource16 = 2131363044;
        static public final int idResource17 = 2131363050;
        static public final int idResource18 = 2131363051;
        static public final int idResource19 = 2131363052;
        static public final int idResource20 = 2131363263;
        static public final int idResource21 = 2131363264;
        static public final int idResource22 = 2131363478;
        static public final int idResource23 = 2131363479;
        static public final int idResource24 = 2131363480;
        static public final int idResource25 = 2131363487;
        static public final int idResource26 = 2131363488;
        static public final int idResource27 = 2131363563;
        static public final int idResource28 = 2131363566;
    }

    // ********************************* //
    // ** App integers ** //
    // ********************************* //

    static public final class IntegerRes {
        static public final int integerResource1 = 2131427400;
    }

    // ********************************* //
    // ** App layouts ** //
    // ********************************* //

    static public final class LayoutRes {
        /**
         * Layout values come in consecutive pairs: 1 and 2, 3 and 4, 5 and 6.
         */
        static public final int layoutResource1 = 2131558783;
        static public final int layoutResource2 = 2131558784;
        static public final int layoutResource3 = 2131558793;
        static public final int layoutResource4 = 2131558794;
        static public final int layoutResource5 = 2131558798;
        static public final int layoutResource6 = 2131558799;
    }

    // ********************************* //
    // ** App strings ** //
    // ********************************* //

    static public final class StringRes {
        static public final int stringResource1 = 2131952628;
    }

    // ********************************* //
    // ** App styles ** //
    // ********************************* //

    static public final class StyleRes {
        /**
         * styleResource1 to 5 lie close together, while styleResource6 and 7 form a separate
         * consecutive pair.
         */
        static public final int styleResource1 = 2132017703;
        static public final int styleResource2 = 2132017704;
        static public final int styleResource3 = 2132017706;
        static public final int styleResource4 = 2132017709;
        static public final int styleResource5 = 2132017711;
        static public final int styleResource6 = 2132018073;
        static public final int styleResource7 = 2132018074;
    }

    // ********************************* //
    // ** App styleables ** //
    // ********************************* //

    static public final class StyleableRes {
        /**
         * styleableIndex1 to 12 run from 0 to 11, twelve positions, the same count as the entries
         * in styleableAttrArray.
         */
        static public final int styleableIndex1 = 0;
        static public final int styleableIndex2 = 1;
        static public final int styleableIndex3 = 2;
        static public final int styleableIndex4 = 3;
        static public final int styleableIndex5 = 4;
        static public final int styleableIndex6 = 5;
        static public final int styleableIndex7 = 6;
        static public final int styleableIndex8 = 7;
        static public final int styleableIndex9 = 8;
        static public final int styleableIndex10 = 9;
        static public final int styleableIndex11 = 10;
        static public final int styleableIndex12 = 11;
        /**
         * Numbering restarts at 0 here for two positions, matching the two entries of
         * styleableIndexArray. Because values repeat across groups, only the constant's name tells
         * which array it belongs to.
         */
        static public final int styleableIndex13 = 0;
        static public final int styleableIndex14 = 1;
        /**
         * Five positions, 0 to 4, the length of styleableColorArray.
         */
        static public final int styleableIndex15 = 0;
        static public final int styleableIndex16 = 1;
        static public final int styleableIndex17 = 2;
        static public final int styleableIndex18 = 3;
        static public final int styleableIndex19 = 4;
        /**
         * Seven positions, 0 to 6, the length of styleableDimenArray.
         */
        static public final int styleableIndex20 = 0;
        static public final int styleableIndex21 = 1;
        static public final int styleableIndex22 = 2;
        static public final int styleableIndex23 = 3;
        static public final int styleableIndex24 = 4;
        static public final int styleableIndex25 = 5;
        static public final int styleableIndex26 = 6;
        /**
         * Ten positions, 0 to 9, the length of styleableLayoutArray.
         */
        static public final int styleableIndex27 = 0;
        static public final int styleableIndex28 = 1;
        static public final int styleableIndex29 = 2;
        static public final int styleableIndex30 = 3;
        static public final int styleableIndex31 = 4;
        static public final int styleableIndex32 = 5;
        static public final int styleableIndex33 = 6;
        static public final int styleableIndex34 = 7;
        static public final int styleableIndex35 = 8;
        /**
         * The highest position in this group. Used on any shorter array, such as
         * styleableColorArray with five entries, 9 would throw ArrayIndexOutOfBoundsException.
         */
        static public final int styleableIndex36 = 9;
        /**
         * Entries ascend in value, as in every array here. Position 3 equals attrResource1, and
         * position 0 equals the first entry of styleableIndexArray. Inserting an entry shifts
         * every later position, so the index constants pointing past it must move too.
         */
        static public final int[] styleableColorArray = {
            16843173, 16843551, 16844359,
            2130968636, 2130969458
        };
        /**
         * Positions 0 to 5 equal attrResource3 to attrResource8. The seventh entry, at position 6,
         * has no AttrRes field.
         */
        static public final int[] styleableDimenArray = {
            2130969279, 2130969280, 2130969281,
            2130969282, 2130969283, 2130969284,
            2130969285
        };
        /**
         * Positions 0 to 4 match no AttrRes field, while positions 5 to 9 equal attrResource2, 9,
         * 10, 11 and 12 in turn.
         */
        static public final int[] styleableLayoutArray = {
            16844082, 16844083, 16844095,
            16844143, 16844144, 2130969277,
            2130969286, 2130969287, 2130969288,
            2130970237
        };
        /**
         * Twelve ascending values, none shared with AttrRes or the other arrays.
         */
        static public final int[] styleableAttrArray = {
            16843165, 16843166, 16843169,
            16843170, 16843171, 16843172,
            16843265, 16843275, 16844048,
            16844049, 16844050, 16844051
        };
        /**
         * Its first entry equals the first entry of styleableColorArray, and the second appears
         * nowhere else.
         */
        static public final int[] styleableIndexArray = {
            16843173, 16844052
        };
    }

}
