/*
 * Holds Android resource ids as int constants, one nested class per resource type, with each name
 * ending in its own value in hex: attr_7f0402bd is 2130969277, which is 0x7f0402bd. The top byte
 * is the package: 0x7f for the app's own resources and 0x01 for the platform's. The next byte is
 * the type, the same across each nested class. The low two bytes number the entry. StyleableIds
 * pairs arrays of attribute ids with index constants into those arrays.
 */
package app.res;

public final class ResourceIds {
    /**
     * Every value here starts with 0x7f04, and consecutive entries differ by one; for example,
     * attr_7f0402c0 = 2130969280 is attr_7f0402bf + 1.
     */
    public static final class AttrIds {
        public static final int attr_7f0402bd = 2130969277;
        public static final int attr_7f0402bf = 2130969279;
        public static final int attr_7f0402c0 = 2130969280;
        public static final int attr_7f0402c1 = 2130969281;
        public static final int attr_7f0402c2 = 2130969282;
        public static final int attr_7f0402c3 = 2130969283;
        public static final int attr_7f0402c4 = 2130969284;
        public static final int attr_7f0402c6 = 2130969286;
        public static final int attr_7f0402c8 = 2130969288;
    }

    /**
     * integer_7f050000 is 2131034112, entry 0 under type byte 0x05.
     */
    public static final class IntegerIds {
        public static final int integer_7f050000 = 2131034112;
    }

    /**
     * Type byte 0x06: color_7f0603dc = 0x7f060000 (2131099648) + 0x3dc (988) = 2131100636.
     */
    public static final class ColorIds {
        public static final int color_7f0603dc = 2131100636;
        public static final int color_7f0603dd = 2131100637;
        public static final int color_7f0603de = 2131100638;
        public static final int color_7f0603ed = 2131100653;
        public static final int color_7f06040a = 2131100682;
        public static final int color_7f06040f = 2131100687;
        public static final int color_7f060410 = 2131100688;
    }

    /**
     * Type byte 0x07, in two runs, entries 0x65 to 0x69 and 0x37c to 0x38a; dimen_7f070065 =
     * 2131165184 + 101 = 2131165285.
     */
    public static final class DimenIds {
        public static final int dimen_7f070065 = 2131165285;
        public static final int dimen_7f070066 = 2131165286;
        public static final int dimen_7f070067 = 2131165287;
        public static final int dimen_7f070068 = 2131165288;
        public static final int dimen_7f070069 = 2131165289;
        public static final int dimen_7f07037c = 2131166076;
        public static final int dimen_7f07037d = 2131166077;
        public static final int dimen_7f07037e = 2131166078;
        public static final int dimen_7f07037f = 2131166079;
        public static final int dimen_7f070380 = 2131166080;
        public static final int dimen_7f070381 = 2131166081;
        public static final int dimen_7f070382 = 2131166082;
        public static final int dimen_7f070383 = 2131166083;
        public static final int dimen_7f070384 = 2131166084;
        public static final int dimen_7f070385 = 2131166085;
        public static final int dimen_7f070386 = 2131166086;
        public static final int dimen_7f070387 = 2131166087;
        public static final int dimen_7f070388 = 2131166088;
        public static final int dimen_7f070389 = 2131166089;
        public static final int dimen_7f07038a = 2131166090;
    }

    /**
     * Type byte 0x08: drawable_7f080459 = 0x7f080000 (2131230720) + 0x459 (1113) = 2131231833.
     */
    public static final class DrawableIds {
        public static final int drawable_7f080459 = 2131231833;
        public static final int drawable_7f08045a = 2131231834;
        public static final int drawable_7f08045b = 2131231835;
        public static final int drawable_7f08045c = 2131231836;
        public static final int drawable_7f08045d = 2131231837;
        public static final int drawable_7f08045e = 2131231838;
        public static final int drawable_7f08045f = 2131231839;
        public static final int drawable_7f080460 = 2131231840;
        public static final int drawable_7f080464 = 2131231844;
        public static final int drawable_7f080465 = 2131231845;
        public static final int drawable_7f080466 = 2131231846;
        public static final int drawable_7f080468 = 2131231848;
    }

    /**
     * Type byte 0x0a: id_7f0a0089 = 0x7f0a0000 (2131361792) + 0x89 (137) = 2131361929.
     */
    public static final class IdIds {
        public static final int id_7f0a0089 = 2131361929;
        public static final int id_7f0a0099 = 2131361945;
        public static final int id_7f0a009c = 2131361948;
        public static final int id_7f0a00a1 = 2131361953;
        public static final int id_7f0a00b3 = 2131361971;
        public static final int id_7f0a00b7 = 2131361975;
        public static final int id_7f0a00ef = 2131362031;
        public static final int id_7f0a0146 = 2131362118;
        public static final int id_7f0a0192 = 2131362194;
        public static final int id_7f0a01b8 = 2131362232;
        public static final int id_7f0a028d = 2131362445;
        public static final int id_7f0a02f3 = 2131362547;
        public static final int id_7f0a036c = 2131362668;
        public static final int id_7f0a0370 = 2131362672;
        public static final int id_7f0a03b5 = 2131362741;
        public static final int id_7f0a03c2 = 2131362754;
        public static final int id_7f0a041b = 2131362843;
        public static final int id_7f0a041c = 2131362844;
        public static final int id_7f0a0479 = 2131362937;
        public static final int id_7f0a04e4 = 2131363044;
        public static final int id_7f0a04ea = 2131363050;
        public static final int id_7f0a04eb = 2131363051;
        public static final int id_7f0a04ec = 2131363052;
        public static final int id_7f0a05bf = 2131363263;
        public static final int id_7f0a05c0 = 2131363264;
        public static final int id_7f0a066b = 2131363435;
        public static final int id_7f0a069f = 2131363487;
        public static final int id_7f0a06a0 = 2131363488;
        public static final int id_7f0a06eb = 2131363563;
        public static final int id_7f0a06ee = 2131363566;
    }

    /**
     * Type byte 0x0b: menu_7f0b0004 = 2131427328 + 4 = 2131427332.
     */
    public static final class MenuIds {
        public static final int menu_7f0b0004 = 2131427332;
        public static final int menu_7f0b0048 = 2131427400;
    }

    /**
     * Type byte 0x0d: layout_7f0d017f = 2131558400 + 0x17f (383) = 2131558783.
     */
    public static final class LayoutIds {
        public static final int layout_7f0d017f = 2131558783;
        public static final int layout_7f0d0180 = 2131558784;
        public static final int layout_7f0d0182 = 2131558786;
        public static final int layout_7f0d0183 = 2131558787;
        public static final int layout_7f0d0185 = 2131558789;
        public static final int layout_7f0d0186 = 2131558790;
        public static final int layout_7f0d0187 = 2131558791;
        public static final int layout_7f0d0188 = 2131558792;
        public static final int layout_7f0d0189 = 2131558793;
        public static final int layout_7f0d018a = 2131558794;
        public static final int layout_7f0d018b = 2131558795;
        public static final int layout_7f0d018c = 2131558796;
        public static final int layout_7f0d018d = 2131558797;
        public static final int layout_7f0d018e = 2131558798;
        public static final int layout_7f0d018f = 2131558799;
    }

    /**
     * Type byte 0x13: raw_7f1303f4 = 2131951616 + 0x3f4 (1012) = 2131952628.
     */
    public static final class RawIds {
        public static final int raw_7f1303f4 = 2131952628;
    }

    /**
     * Type byte 0x14: string_7f140227 = 2132017152 + 0x227 (551) = 2132017703.
     */
    public static final class StringIds {
        public static final int string_7f140227 = 2132017703;
        public static final int string_7f140228 = 2132017704;
        public static final int string_7f140229 = 2132017705;
        public static final int string_7f14022a = 2132017706;
        public static final int string_7f14022b = 2132017707;
        public static final int string_7f14022c = 2132017708;
        public static final int string_7f14022d = 2132017709;
        public static final int string_7f14022e = 2132017710;
        public static final int string_7f14022f = 2132017711;
        public static final int string_7f140230 = 2132017712;
        public static final int string_7f140399 = 2132018073;
        public static final int string_7f14039a = 2132018074;
    }

    /**
     * Each int[] lists attribute ids in ascending order, the form Context.obtainStyledAttributes
     * takes. Each index constant is named after its array plus one attribute, and gives that
     * attribute's position in the array and so in the returned TypedArray.
     */
    public static final class StyleableIds {
        /**
         * Seven app attributes, 0x7f0402bf through 0x7f0402c5 (2130969279 to 2130969285), one for
         * each index from 0 to 6.
         */
        public static final int[] styleable_7f0402bf = {2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285};
        /**
         * Indices must follow array order: styleable_7f0402bf_7f0402c3 is 4 because 2130969283
         * sits at position 4. Reordering the array without renumbering would read the wrong
         * attribute.
         */
        public static final int styleable_7f0402bf_7f0402bf = 0;
        public static final int styleable_7f0402bf_7f0402c0 = 1;
        public static final int styleable_7f0402bf_7f0402c1 = 2;
        public static final int styleable_7f0402bf_7f0402c2 = 3;
        public static final int styleable_7f0402bf_7f0402c3 = 4;
        public static final int styleable_7f0402bf_7f0402c4 = 5;
        public static final int styleable_7f0402bf_7f0402c5 = 6;
        /**
         * Ascending order puts the five platform attributes first (16844082 is 0x01010532),
         * followed by the five app ones.
         */
        public static final int[] styleable_01010532 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969277, 2130969286, 2130969287, 2130969288, 2130970237};
        public static final int styleable_01010532_01010532 = 0;
        public static final int styleable_01010532_01010533 = 1;
        public static final int styleable_01010532_0101053f = 2;
        public static final int styleable_01010532_0101056f = 3;
        public static final int styleable_01010532_01010570 = 4;
        /**
         * Index 5 is the first app attribute, 2130969277, the same value as AttrIds.attr_7f0402bd.
         */
        public static final int styleable_01010532_7f0402bd = 5;
        public static final int styleable_01010532_7f0402c6 = 6;
        public static final int styleable_01010532_7f0402c7 = 7;
        public static final int styleable_01010532_7f0402c8 = 8;
        /**
         * The last index, 9, selects 2130970237, which is 0x7f04067d.
         */
        public static final int styleable_01010532_7f04067d = 9;
    }
}
