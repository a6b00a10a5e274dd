/*
 * Collects integer identifiers in nested classes named Attr, Color, Id, Layout, Dimen, Drawable,
 * IntegerRes, Style and StringRes, plus a Styleable class of zero-based positions and int arrays.
 * Every int here is public static final and so a compile-time constant that Java copies into each
 * class using it, so changing a value takes effect only after those users are recompiled; the
 * Styleable arrays are read at run time instead. Within each ID class the values rise in
 * declaration order. Several Styleable arrays repeat Attr values as literals, and the Styleable
 * positions index into those arrays.
 */
package app.res4;

public final class Res {

    /**
     * ATTR_A is position 3 of STYLEABLE_ARRAY_A, ATTR_C through ATTR_H fill positions 0 to 5 of
     * STYLEABLE_ARRAY_G, and ATTR_B and ATTR_I through ATTR_L fill positions 5 to 9 of
     * STYLEABLE_ARRAY_O; the arrays hold literal copies, so editing a value here leaves those
     * copies unchanged.
     */
    public static final class Attr {
        public static final int ATTR_A = 2130968636;
        public static final int ATTR_B = 2130969277;
        public static final int ATTR_C = 2130969279;
        public static final int ATTR_D = 2130969280;
        public static final int ATTR_E = 2130969281;
        public static final int ATTR_F = 2130969282;
        public static final int ATTR_G = 2130969283;
        public static final int ATTR_H = 2130969284;
        public static final int ATTR_I = 2130969286;
        public static final int ATTR_J = 2130969287;
        public static final int ATTR_K = 2130969288;
        public static final int ATTR_L = 2130970237;
    }

    public static final class Color {
        public static final int COLOR_A = 2131100636;
        public static final int COLOR_B = 2131100637;
        public static final int COLOR_C = 2131100682;
        public static final int COLOR_D = 2131100688;
    }

    /**
     * ID_LC_A through ID_G form 33 consecutive values, 2131361892 to 2131361924, after which gaps
     * appear, for example ID_G 2131361924 to ID_H 2131361945.
     */
    public static final class Id {
        public static final int ID_LC_A = 2131361892;
        public static final int ID_LC_B = 2131361893;
        public static final int ID_LC_C = 2131361894;
        public static final int ID_LC_D = 2131361895;

        public static final int ID_LC_E = 2131361896;
        public static final int ID_LC_F = 2131361897;
        public static final int ID_LC_G = 2131361898;
        public static final int ID_LC_H = 2131361899;

        public static final int ID_LC_I = 2131361900;
        public static final int ID_LC_J = 2131361901;
        public static final int ID_LC_K = 2131361902;
        public static final int ID_LC_L = 2131361903;

        public static final int ID_LC_M = 2131361904;
        public static final int ID_LC_N = 2131361905;
        public static final int ID_LC_O = 2131361906;
        public static final int ID_LC_P = 2131361907;

        public static final int ID_LC_Q = 2131361908;
        public static final int ID_LC_R = 2131361909;
        public static final int ID_LC_S = 2131361910;
        public static final int ID_LC_T = 2131361911;

        public static final int ID_LC_U = 2131361912;
        public static final int ID_LC_V = 2131361913;
        public static final int ID_LC_W = 2131361914;
        public static final int ID_LC_X = 2131361915;

        public static final int ID_LC_Y = 2131361916;
        public static final int ID_LC_Z = 2131361917;

        /**
         * ID_A continues the run directly after ID_LC_Z: 2131361917 + 1 = 2131361918.
         */
        public static final int ID_A = 2131361918;
        public static final int ID_B = 2131361919;
        public static final int ID_C = 2131361920;
        public static final int ID_D = 2131361921;

        public static final int ID_E = 2131361922;
        public static final int ID_F = 2131361923;
        public static final int ID_G = 2131361924;
        public static final int ID_H = 2131361945;

        public static final int ID_I = 2131361948;
        public static final int ID_J = 2131361953;
        public static final int ID_K = 2131361971;
        public static final int ID_L = 2131361975;

        public static final int ID_M = 2131362031;
        public static final int ID_N = 2131362118;
        public static final int ID_O = 2131362232;
        public static final int ID_P = 2131362385;

        public static final int ID_Q = 2131362547;
        public static final int ID_R = 2131362668;
        public static final int ID_S = 2131362672;
        public static final int ID_T = 2131362741;

        public static final int ID_U = 2131362754;
        public static final int ID_V = 2131362843;
        public static final int ID_W = 2131362844;
        public static final int ID_X = 2131363044;

        public static final int ID_Y = 2131363050;
        public static final int ID_Z = 2131363051;

        /**
         * The names ending in 0 continue after ID_Z; ID_LC_A0 is ID_Z plus one, 2131363051 + 1 =
         * 2131363052.
         */
        public static final int ID_LC_A0 = 2131363052;
        public static final int ID_LC_B0 = 2131363263;
        public static final int ID_LC_C0 = 2131363264;
        public static final int ID_LC_D0 = 2131363469;

        public static final int ID_LC_E0 = 2131363470;
        public static final int ID_LC_F0 = 2131363471;
        public static final int ID_LC_G0 = 2131363472;

        public static final int ID_LC_H0 = 2131363476;

        public static final int ID_LC_I0 = 2131363478;
        public static final int ID_LC_J0 = 2131363479;
        public static final int ID_LC_K0 = 2131363480;

        public static final int ID_LC_L0 = 2131363487;
        public static final int ID_LC_M0 = 2131363488;
        public static final int ID_LC_N0 = 2131363563;
        public static final int ID_LC_O0 = 2131363566;

    }



    /**
     * LAYOUT_B and LAYOUT_C, LAYOUT_D and LAYOUT_E, and LAYOUT_F and LAYOUT_G are each adjacent
     * values.
     */
    public static final class Layout {
        public static final int LAYOUT_A = 2131558511;
        public static final int LAYOUT_B = 2131558783;
        public static final int LAYOUT_C = 2131558784;
        public static final int LAYOUT_D = 2131558793;

        public static final int LAYOUT_E = 2131558794;
        public static final int LAYOUT_F = 2131558798;
        public static final int LAYOUT_G = 2131558799;
    }


    /**
     * There are two consecutive runs. DIMEN_A to DIMEN_G cover 2131165285 to 2131165291, which is
     * 7 values. DIMEN_H to DIMEN_V cover 2131166076 to 2131166090, which is 15 values.
     */
    public static final class Dimen {
        public static final int DIMEN_A = 2131165285;

        public static final int DIMEN_B = 2131165286;

        public static final int DIMEN_C = 2131165287;

        public static final int DIMEN_D = 2131165288;

        public static final int DIMEN_E = 2131165289;

        public static final int DIMEN_F = 2131165290;

        public static final int DIMEN_G = 2131165291;


        public static final int DIMEN_H = 2131166076;

        public static final int DIMEN_I = 2131166077;

        public static final int DIMEN_J = 2131166078;

        public static final int DIMEN_K = 2131166079;

        public static final int DIMEN_L = 2131166080;

        public static final int DIMEN_M = 2131166081;

        public static final int DIMEN_N = 2131166082;

        public static final int DIMEN_O = 2131166083;

        public static final int DIMEN_P = 2131166084;

        public static final int DIMEN_Q = 2131166085;

        public static final int DIMEN_R = 2131166086;

        public static final int DIMEN_S = 2131166087;

        public static final int DIMEN_T = 2131166088;

        public static final int DIMEN_U = 2131166089;

        public static final int DIMEN_V = 2131166090;
    }


    /**
     * DRAWABLE_A through DRAWABLE_H are consecutive, 2131231833 to 2131231840. DRAWABLE_I to
     * DRAWABLE_K follow at 2131231844 to 2131231846, and DRAWABLE_L skips one value to 2131231848.
     */
    public static final class Drawable {
        public static final int DRAWABLE_A = 2131231833;

        public static final int DRAWABLE_B0 = 2131231834;

        public static final int DRAWABLE_C = 2131231835;

        public static final int DRAWABLE_D = 2131231836;

        public static final int DRAWABLE_E = 2131231837;

        public static final int DRAWABLE_F = 2131231838;

        public static final int DRAWABLE_G = 2131231839;

        public static final int DRAWABLE_H = 2131231840;

        public static final int DRAWABLE_I = 2131231844;

        public static final int DRAWABLE_J = 2131231845;

        public static final int DRAWABLE_K = 2131231846;


        public static final int DRAWABLE_L = 2131231848;
    }

    public static final class IntegerRes {
        public static final int INTEGER_RES_A = 2131427400;
    }

    public static final class Style {
        public static final int STYLE_A = 2132017703;
        public static final int STYLE_B = 2132017704;
        public static final int STYLE_C = 2132017706;
        public static final int STYLE_D = 2132017709;
        public static final int STYLE_E = 2132017711;
        public static final int STYLE_F = 2132018073;
        public static final int STYLE_G = 2132018074;
    }


    public static final class StringRes {
        public static final int STRING_RES_A = 2131952628;
    }

    /**
     * These ints are positions, not IDs. Each run restarts at 0, so a position used to read an
     * array must be below that array's length. The run lengths 12, 2, 5, 7 and 10 equal the
     * lengths of STYLEABLE_ARRAY_Z, STYLEABLE_ARRAY_M, STYLEABLE_ARRAY_A, STYLEABLE_ARRAY_G and
     * STYLEABLE_ARRAY_O.
     */
    public static final class Styleable {

        /**
         * STYLEABLE_A to STYLEABLE_L are positions 0 to 11, as many as the 12 entries of
         * STYLEABLE_ARRAY_Z.
         */
        public static final int STYLEABLE_A = 0;
        public static final int STYLEABLE_B = 1;
        public static final int STYLEABLE_C = 2;
        public static final int STYLEABLE_D = 3;
        public static final int STYLEABLE_E = 4;
        public static final int STYLEABLE_F = 5;
        public static final int STYLEABLE_G = 6;
        public static final int STYLEABLE_H = 7;
        public static final int STYLEABLE_I = 8;
        public static final int STYLEABLE_J = 9;
        public static final int STYLEABLE_K = 10;
        public static final int STYLEABLE_L = 11;


        /**
         * Positions 0 and 1, the same count as the two entries of STYLEABLE_ARRAY_M.
         */
        public static final int STYLEABLE_N = 0;
        public static final int STYLEABLE_O = 1;

        /**
         * Positions 0 to 4, as many as STYLEABLE_ARRAY_A holds.
         */
        public static final int STYLEABLE_LC_B = 0;
        public static final int STYLEABLE_LC_C = 1;
        public static final int STYLEABLE_LC_D = 2;
        public static final int STYLEABLE_LC_E = 3;
        public static final int STYLEABLE_LC_F = 4;

        /**
         * Positions 0 to 6; for example, index 2 into STYLEABLE_ARRAY_G gives 2130969281, the
         * value of ATTR_E.
         */
        public static final int STYLEABLE_LC_H = 0;
        public static final int STYLEABLE_LC_I = 1;
        public static final int STYLEABLE_LC_J = 2;
        public static final int STYLEABLE_LC_K = 3;
        public static final int STYLEABLE_LC_L = 4;
        public static final int STYLEABLE_LC_M = 5;
        public static final int STYLEABLE_LC_N = 6;

        /**
         * Positions 0 to 9, the length of STYLEABLE_ARRAY_O; index 5 there gives 2130969277, the
         * value of ATTR_B.
         */
        public static final int STYLEABLE_LC_P = 0;
        public static final int STYLEABLE_LC_Q = 1;
        public static final int STYLEABLE_LC_R = 2;
        public static final int STYLEABLE_LC_S = 3;
        public static final int STYLEABLE_LC_T = 4;
        public static final int STYLEABLE_LC_U = 5;
        public static final int STYLEABLE_LC_V = 6;
        public static final int STYLEABLE_LC_W = 7;
        public static final int STYLEABLE_LC_X = 8;
        public static final int STYLEABLE_LC_Y = 9;

        /**
         * As in every array here, the entries are in ascending order. Position 3 repeats the value
         * of ATTR_A, and the other four have no Attr constant.
         */
        public static final int[] STYLEABLE_ARRAY_A = {16843173, 16843551, 16844359, 2130968636, 2130969458};
        /**
         * Positions 0 to 5 equal ATTR_C through ATTR_H. The last entry, 2130969285, lies between
         * ATTR_H and ATTR_I and has no Attr constant.
         */
        public static final int[] STYLEABLE_ARRAY_G = {2130969279, 2130969280, 2130969281, 2130969282, 2130969283,
                2130969284, 2130969285};
        /**
         * The first five entries have no Attr constant; positions 5 to 9 hold ATTR_B, ATTR_I,
         * ATTR_J, ATTR_K and ATTR_L.
         */
        public static final int[] STYLEABLE_ARRAY_O = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969277,
                2130969286, 2130969287, 2130969288, 2130970237};
        /**
         * Twelve entries, none of them declared in Attr.
         */
        public static final int[] STYLEABLE_ARRAY_Z = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172,
                16843265, 16843275, 16844048, 16844049, 16844050, 16844051};

        /**
         * The first entry, 16843173, is also position 0 of STYLEABLE_ARRAY_A.
         */
        public static final int[] STYLEABLE_ARRAY_M = {16843173, 16844052};
    }



}
