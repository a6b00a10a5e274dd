/*
 * Holds integer ids for Android resources, grouped into nested classes by resource kind, plus
 * attribute arrays and the positions of their entries. A name such as attr_7f04003c spells its
 * value in hexadecimal, since 0x7f04003c is 2130968636. Within each class the values share the
 * same upper digits. Every field is a static final int or array with a constant initializer, and
 * the int constants are compile-time constants copied into the code that uses them. Changing a
 * value therefore needs that code to be recompiled.
 */
package res;

/**
 * Aggregates Android resources
 */
public final class AppResources {
    /**
     * These are attribute ids in the 0x7f04 block. Several of them reappear inside the styleable
     * arrays; for example, 2130969277 (attr_7f0402bd) is tenAttrs entry 5.
     */
    public static final class attr {
        public static final int attr_7f04003c = 2130968636;
        public static final int attr_7f0402bd = 2130969277;
        public static final int attr_7f0402bf = 2130969279;
        public static final int attr_7f0402c0 = 2130969280;
        public static final int attr_7f0402c1 = 2130969281;
        public static final int attr_7f0402c2 = 2130969282;
        public static final int attr_7f0402c3 = 2130969283;
        public static final int attr_7f0402c4 = 2130969284;
        public static final int attr_7f0402c6 = 2130969286;
        public static final int attr_7f0402c7 = 2130969287;
        public static final int attr_7f0402c8 = 2130969288;
        public static final int attr_7f04067d = 2130970237;
    }

    /**
     * These are color ids in the 0x7f06 block; for example, 0x7f0603dc is 2131100636.
     */
    public static final class color {
        public static final int color_7f0603dc = 2131100636;
        public static final int color_7f0603dd = 2131100637;
        public static final int color_7f06040a = 2131100682;
        public static final int color_7f060410 = 2131100688;
    }

    /**
     * These are dimension ids in the 0x7f07 block, in two consecutive runs, 2131165285–2131165291
     * and 2131166076–2131166090.
     */
    public static final class dimen {
        public static final int dimen_7f070065 = 2131165285;
        public static final int dimen_7f070066 = 2131165286;
        public static final int dimen_7f070067 = 2131165287;
        public static final int dimen_7f070068 = 2131165288;
        public static final int dimen_7f070069 = 2131165289;
        public static final int dimen_7f07006a = 2131165290;
        public static final int dimen_7f07006b = 2131165291;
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
     * These are drawable ids in the 0x7f08 block. They skip 2131231841–2131231843 and 2131231847,
     * so they are not contiguous.
     */
    public static final class drawable {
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
     * These are view ids in the 0x7f0a block. They are not in numeric order, since the first two
     * are the highest values, but order has no effect because each is a separate constant.
     */
    public static final class id {
        public static final int id_7f0a06eb = 2131363563;
        public static final int id_7f0a06ee = 2131363566;
        public static final int id_7f0a0099 = 2131361945;
        public static final int id_7f0a009c = 2131361948;
        public static final int id_7f0a00a1 = 2131361953;
        public static final int id_7f0a00b3 = 2131361971;
        public static final int id_7f0a00b7 = 2131361975;
        public static final int id_7f0a00ef = 2131362031;
        public static final int id_7f0a0146 = 2131362118;
        public static final int id_7f0a01b8 = 2131362232;
        public static final int id_7f0a02f3 = 2131362547;
        public static final int id_7f0a036c = 2131362668;
        public static final int id_7f0a0370 = 2131362672;
        public static final int id_7f0a03b5 = 2131362741;
        public static final int id_7f0a03c2 = 2131362754;
        public static final int id_7f0a041b = 2131362843;
        public static final int id_7f0a041c = 2131362844;
        public static final int id_7f0a04e4 = 2131363044;
        public static final int id_7f0a04ea = 2131363050;
        public static final int id_7f0a04eb = 2131363051;
        public static final int id_7f0a04ec = 2131363052;
        public static final int id_7f0a05bf = 2131363263;
        public static final int id_7f0a05c0 = 2131363264;
        public static final int id_7f0a0696 = 2131363478;
        public static final int id_7f0a0697 = 2131363479;
        public static final int id_7f0a0698 = 2131363480;
        public static final int id_7f0a069f = 2131363487;
        public static final int id_7f0a06a0 = 2131363488;
    }

    /**
     * This is the single integer resource id, in the 0x7f0b block.
     */
    public static final class integer {
        public static final int integer_7f0b0048 = 2131427400;
    }

    /**
     * These are layout ids in the 0x7f0d block, in two pairs and one adjacent run.
     */
    public static final class layout {
        public static final int layout_7f0d017f = 2131558783;
        public static final int layout_7f0d0180 = 2131558784;
        public static final int layout_7f0d0189 = 2131558793;
        public static final int layout_7f0d018a = 2131558794;
        public static final int layout_7f0d018e = 2131558798;
        public static final int layout_7f0d018f = 2131558799;
    }

    /**
     * This is the single string id, in the 0x7f13 block.
     */
    public static final class string {
        public static final int string_7f1303f4 = 2131952628;
    }

    /**
     * These are style ids in the 0x7f14 block: five close together near 2132017703 and two
     * adjacent ones at 2132018073–2132018074.
     */
    public static final class style {
        public static final int style_7f140227 = 2132017703;
        public static final int style_7f140228 = 2132017704;
        public static final int style_7f14022a = 2132017706;
        public static final int style_7f14022d = 2132017709;
        public static final int style_7f14022f = 2132017711;
        public static final int style_7f140399 = 2132018073;
        public static final int style_7f14039a = 2132018074;
    }

    /**
     * Attribute arrays and the indices of their entries
     */
    public static final class styleable {
        /**
         * twelveAttrs_k is the position of twelveAttrs[k], for k from 0 to 11. Values read in that
         * array's order are looked up by these indices.
         */
        public static final int twelveAttrs_0 = 0;
        public static final int twelveAttrs_1 = 1;
        public static final int twelveAttrs_2 = 2;
        public static final int twelveAttrs_3 = 3;
        public static final int twelveAttrs_4 = 4;
        public static final int twelveAttrs_5 = 5;
        public static final int twelveAttrs_6 = 6;
        public static final int twelveAttrs_7 = 7;
        public static final int twelveAttrs_8 = 8;
        public static final int twelveAttrs_9 = 9;
        public static final int twelveAttrs_10 = 10;
        public static final int twelveAttrs_11 = 11;
        /**
         * These are the positions 0 and 1 in twoAttrs.
         */
        public static final int twoAttrs_0 = 0;
        public static final int twoAttrs_1 = 1;
        /**
         * These are the positions 0 to 4 in fiveAttrs.
         */
        public static final int fiveAttrs_0 = 0;
        public static final int fiveAttrs_1 = 1;
        public static final int fiveAttrs_2 = 2;
        public static final int fiveAttrs_3 = 3;
        public static final int fiveAttrs_4 = 4;
        /**
         * These are the positions 0 to 6 in sevenAttrs.
         */
        public static final int sevenAttrs_0 = 0;
        public static final int sevenAttrs_1 = 1;
        public static final int sevenAttrs_2 = 2;
        public static final int sevenAttrs_3 = 3;
        public static final int sevenAttrs_4 = 4;
        public static final int sevenAttrs_5 = 5;
        public static final int sevenAttrs_6 = 6;
        /**
         * These are the positions 0 to 9 in tenAttrs. Entries 5 to 9 are the app attributes listed
         * in attr.
         */
        public static final int tenAttrs_0 = 0;
        public static final int tenAttrs_1 = 1;
        public static final int tenAttrs_2 = 2;
        public static final int tenAttrs_3 = 3;
        public static final int tenAttrs_4 = 4;
        public static final int tenAttrs_5 = 5;
        public static final int tenAttrs_6 = 6;
        public static final int tenAttrs_7 = 7;
        public static final int tenAttrs_8 = 8;
        public static final int tenAttrs_9 = 9;
        /**
         * Every array lists its ids in ascending order, so inserting one shifts the index
         * constants of all later entries. Here the 1684xxxx ids lie below the 0x7f block and have
         * no constant in this class. 2130968636 is attr_7f04003c, while 2130969458 has no attr
         * constant.
         */
        public static final int[] fiveAttrs = {16843173, 16843551, 16844359, 2130968636, 2130969458};
        /**
         * The first six entries are attr_7f0402bf through attr_7f0402c4. The last one, 2130969285,
         * falls in the gap at 7f0402c5 and has no attr constant.
         */
        public static final int[] sevenAttrs = {2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284,
                2130969285};
        /**
         * Five low ids come first, followed by attr_7f0402bd, attr_7f0402c6, attr_7f0402c7,
         * attr_7f0402c8 and attr_7f04067d.
         */
        public static final int[] tenAttrs = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969277, 2130969286,
                2130969287, 2130969288, 2130970237};
        /**
         * All twelve ids lie in the low block, and none of them is declared in attr.
         */
        public static final int[] twelveAttrs = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265,
                16843275, 16844048, 16844049, 16844050, 16844051};
        /**
         * The first id, 16843173, is also fiveAttrs[0], so both arrays hold it at index 0.
         */
        public static final int[] twoAttrs = {16843173, 16844052};
    }
}
