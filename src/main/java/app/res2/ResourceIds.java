/*
 * Holds fixed int constants sorted into nested classes by kind, each member named by a single
 * letter. Within each class the values rise in declared order, except in Styleable. There, the
 * small ints restart at zero for each array: the letters after an array's letter count 0, 1, 2 and
 * so on, up to that array's length minus one. For example, Styleable.b to f (0 to 4) line up with
 * the five entries of Styleable.a. The arrays in turn repeat numbers found in Attr.
 */
package app.res2;

public final class ResourceIds {

    /**
     * Every value here except b reappears in a Styleable array, e.g. c in z and d through i as the
     * first six entries of r. The arrays hold those numbers as literals rather than references, so
     * editing a value here leaves them unchanged.
     */
    public static final class Attr {
        public static final int a = 2130968636;
        public static final int b = 2130969008;
        public static final int c = 2130969277;
        public static final int d = 2130969279;
        public static final int e = 2130969280;
        public static final int f = 2130969281;
        public static final int g = 2130969282;
        public static final int h = 2130969283;
        public static final int i = 2130969284;
        public static final int j = 2130969286;
        public static final int k = 2130969287;
        public static final int l = 2130969288;
        public static final int m = 2130969457;
        public static final int n = 2130969470;
        public static final int o = 2130969471;
        public static final int p = 2130969472;
        public static final int q = 2130969521;
        public static final int r = 2130969534;
        public static final int s = 2130969536;
        public static final int t = 2130970023;
        public static final int u = 2130970237;
    }

    public static final class Bool {
        public static final int a = 2131100636;
        public static final int b = 2131100637;
        public static final int c = 2131100682;
        public static final int d = 2131100688;
    }

    /**
     * a to g form one run of consecutive values and h to v another.
     */
    public static final class Dimen {
        public static final int a = 2131165285;
        public static final int b = 2131165286;
        public static final int c = 2131165287;
        public static final int d = 2131165288;
        public static final int e = 2131165289;
        public static final int f = 2131165290;
        public static final int g = 2131165291;
        public static final int h = 2131166076;
        public static final int i = 2131166077;
        public static final int j = 2131166078;
        public static final int k = 2131166079;
        public static final int l = 2131166080;
        public static final int m = 2131166081;
        public static final int n = 2131166082;
        public static final int o = 2131166083;
        public static final int p = 2131166084;
        public static final int q = 2131166085;
        public static final int r = 2131166086;
        public static final int s = 2131166087;
        public static final int t = 2131166088;
        public static final int u = 2131166089;
        public static final int v = 2131166090;
    }

    /**
     * Consecutive from a to h, then gaps before i and before l.
     */
    public static final class Drawable {
        public static final int a = 2131231833;
        public static final int b = 2131231834;
        public static final int c = 2131231835;
        public static final int d = 2131231836;
        public static final int e = 2131231837;
        public static final int f = 2131231838;
        public static final int g = 2131231839;
        public static final int h = 2131231840;
        public static final int i = 2131231844;
        public static final int j = 2131231845;
        public static final int k = 2131231846;
        public static final int l = 2131231848;
    }

    /**
     * Runs past z into the capitals A to I, still rising, for 35 members in all.
     */
    public static final class Id {
        public static final int a = 2131361945;
        public static final int b = 2131361948;
        public static final int c = 2131361953;
        public static final int d = 2131361971;
        public static final int e = 2131361975;
        public static final int f = 2131362031;
        public static final int g = 2131362118;
        public static final int h = 2131362124;
        public static final int i = 2131362232;
        public static final int j = 2131362442;
        public static final int k = 2131362547;
        public static final int l = 2131362668;
        public static final int m = 2131362672;
        public static final int n = 2131362741;
        public static final int o = 2131362754;
        public static final int p = 2131362838;
        public static final int q = 2131362843;
        public static final int r = 2131362844;
        public static final int s = 2131363043;
        public static final int t = 2131363044;
        public static final int u = 2131363050;
        public static final int v = 2131363051;
        public static final int w = 2131363052;
        public static final int x = 2131363261;
        public static final int y = 2131363263;
        public static final int z = 2131363264;
        public static final int A = 2131363426;
        public static final int B = 2131363478;
        public static final int C = 2131363479;
        public static final int D = 2131363480;
        public static final int E = 2131363487;
        public static final int F = 2131363488;
        public static final int G = 2131363563;
        public static final int H = 2131363566;
        public static final int I = 2131363586;
    }

    public static final class Layout {
        public static final int a = 2131427400;
    }

    public static final class Menu {
        public static final int a = 2131558783;
        public static final int b = 2131558784;
        public static final int c = 2131558793;
        public static final int d = 2131558794;
        public static final int e = 2131558798;
        public static final int f = 2131558799;
    }

    public static final class Plurals {
        public static final int a = 2131952628;
    }

    public static final class Style {
        public static final int a = 2132017703;
        public static final int b = 2132017704;
        public static final int c = 2132017706;
        public static final int d = 2132017709;
        public static final int e = 2132017711;
        public static final int f = 2132018073;
        public static final int g = 2132018074;
        public static final int h = 2132018378;
    }

    /**
     * Each array lists its numbers in rising order, with the smaller values first. Each is
     * followed in letter order by int members that match its positions.
     */
    public static final class Styleable {
        /**
         * Counts 0 to 4, matching the five positions of array a, whose entry 3 equals Attr.a.
         */
        public static final int b = 0;
        public static final int c = 1;
        public static final int d = 2;
        public static final int e = 3;
        public static final int f = 4;
        /**
         * Counts 0 and 1, matching array g, which holds Attr.m and Attr.t.
         */
        public static final int h = 0;
        public static final int i = 1;
        /**
         * Counts 0 to 6, matching array j; l to q line up with its Attr.n to Attr.s entries.
         */
        public static final int k = 0;
        public static final int l = 1;
        public static final int m = 2;
        public static final int n = 3;
        public static final int o = 4;
        public static final int p = 5;
        public static final int q = 6;
        /**
         * Counts 0 to 6, matching array r, where s to x line up with Attr.d to Attr.i.
         */
        public static final int s = 0;
        public static final int t = 1;
        public static final int u = 2;
        public static final int v = 3;
        public static final int w = 4;
        public static final int x = 5;
        public static final int y = 6;
        /**
         * Counts 0 to 9, matching array z; F to J line up with Attr.c, j, k, l and u.
         */
        public static final int A = 0;
        public static final int B = 1;
        public static final int C = 2;
        public static final int D = 3;
        public static final int E = 4;
        public static final int F = 5;
        public static final int G = 6;
        public static final int H = 7;
        public static final int I = 8;
        public static final int J = 9;
        /**
         * Counts 0 to 11, matching the twelve positions of array K.
         */
        public static final int L = 0;
        public static final int M = 1;
        public static final int N = 2;
        public static final int O = 3;
        public static final int P = 4;
        public static final int Q = 5;
        public static final int R = 6;
        public static final int S = 7;
        public static final int T = 8;
        public static final int U = 9;
        public static final int V = 10;
        public static final int W = 11;
        /**
         * Counts 0 and 1, matching the two positions of array X.
         */
        public static final int Y = 0;
        public static final int Z = 1;
        /**
         * Five entries; its first number is also the first entry of X.
         */
        public static final int[] a = new int[] { 16843173, 16843551, 16844359, 2130968636, 2130969458 };
        /**
         * Same numbers as Attr.m and Attr.t, in that order.
         */
        public static final int[] g = new int[] { 2130969457, 2130970023 };
        /**
         * Seven entries: one smaller number, then Attr.n, o, p, q, r and s.
         */
        public static final int[] j = new int[] { 16842931, 2130969470, 2130969471, 2130969472, 2130969521, 2130969534, 2130969536 };
        /**
         * Seven consecutive numbers; the first six equal Attr.d to Attr.i, and the seventh has no
         * Attr constant.
         */
        public static final int[] r = new int[] { 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285 };
        /**
         * Ten entries: five smaller numbers, then Attr.c, j, k, l and u.
         */
        public static final int[] z = new int[] { 16844082, 16844083, 16844095, 16844143, 16844144, 2130969277, 2130969286, 2130969287, 2130969288, 2130970237 };
        /**
         * Twelve entries, all smaller than any Attr value.
         */
        public static final int[] K = new int[] { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };
        /**
         * Two entries, lined up with Y and Z.
         */
        public static final int[] X = new int[] { 16843173, 16844052 };
    }
}
