package t0;

/**
 * Only int constants and int arrays are defined here. Several values are repeated between attr
 * and styleable's arrays, so editing one copy leaves the other unchanged.
 */
public final class R {
    public static final class attr {
        /**
         * The same value is the fourth entry of styleable.a.
         */
        public static final int a = 2130968636;
        /**
         * b is assigned in the static block, so it is not a compile-time constant. Callers read it
         * at run time, and it cannot be a switch case label.
         */
        public static final int b;
        /**
         * c, j, k, l and u equal the last five entries of styleable.z, in order.
         */
        public static final int c = 2130969277;
        /**
         * d through i equal the first six entries of styleable.r, in the same order.
         */
        public static final int d = 2130969279;
        public static final int e = 2130969280;
        public static final int f = 2130969281;
        public static final int g = 2130969282;
        public static final int h = 2130969283;
        public static final int i = 2130969284;
        public static final int j = 2130969286;
        public static final int k = 2130969287;
        public static final int l = 2130969288;
        /**
         * m and t are the two entries of styleable.g; n through s are entries two to seven of
         * styleable.j.
         */
        public static final int m = 2130969457;
        public static final int n = 2130969470;
        public static final int o = 2130969471;
        public static final int p = 2130969472;
        public static final int q = 2130969521;
        public static final int r = 2130969534;
        public static final int s = 2130969536;
        public static final int t = 2130970023;
        public static final int u = 2130970237;

        static {
            b = 2130969008;
        }
    }

    public static final class color {
        public static final int a = 2131100636;
        public static final int b = 2131100637;
        public static final int c = 2131100682;
        public static final int d = 2131100688;
    }

    public static final class dimen {
        /**
         * a to g run consecutively from 2131165285 to 2131165291, and h to v from 2131166076 to
         * 2131166090.
         */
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

    public static final class drawable {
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

    public static final class id {
        /**
         * Fields are ordered by name, uppercase first, so the listing is not numeric. By value, a
         * to z and then A to G are consecutive, from 2131361892 to 2131361924.
         */
        public static final int A = 2131361918;
        public static final int B = 2131361919;
        public static final int C = 2131361920;
        public static final int D = 2131361921;
        public static final int E = 2131361922;
        public static final int F = 2131361923;
        public static final int G = 2131361924;
        public static final int H = 2131361945;
        public static final int I = 2131361948;
        public static final int J = 2131361953;
        public static final int K = 2131361971;
        public static final int L = 2131361975;
        public static final int M = 2131362031;
        public static final int N = 2131362118;
        public static final int O = 2131362124;
        public static final int P = 2131362232;
        public static final int Q = 2131362385;
        public static final int R = 2131362442;
        public static final int S = 2131362547;
        public static final int T = 2131362668;
        public static final int U = 2131362672;
        public static final int V = 2131362741;
        public static final int W = 2131362754;
        public static final int X = 2131362838;
        public static final int Y = 2131362843;
        public static final int Z = 2131362844;
        public static final int a = 2131361892;
        public static final int a0 = 2131363043;
        public static final int b = 2131361893;
        public static final int b0 = 2131363044;
        public static final int c = 2131361894;
        public static final int c0 = 2131363050;
        public static final int d = 2131361895;
        public static final int d0 = 2131363051;
        public static final int e = 2131361896;
        public static final int e0 = 2131363052;
        public static final int f = 2131361897;
        public static final int f0 = 2131363261;
        public static final int g = 2131361898;
        public static final int g0 = 2131363263;
        public static final int h = 2131361899;
        public static final int h0 = 2131363264;
        public static final int i = 2131361900;
        public static final int i0 = 2131363426;
        public static final int j = 2131361901;
        public static final int j0 = 2131363469;
        public static final int k = 2131361902;
        public static final int k0 = 2131363470;
        public static final int l = 2131361903;
        public static final int l0 = 2131363471;
        public static final int m = 2131361904;
        public static final int m0 = 2131363472;
        public static final int n = 2131361905;
        public static final int n0 = 2131363476;
        public static final int o = 2131361906;
        public static final int o0 = 2131363478;
        public static final int p = 2131361907;
        public static final int p0 = 2131363479;
        public static final int q = 2131361908;
        public static final int q0 = 2131363480;
        public static final int r = 2131361909;
        public static final int r0 = 2131363487;
        public static final int s = 2131361910;
        public static final int s0 = 2131363488;
        public static final int t = 2131361911;
        public static final int t0 = 2131363563;
        public static final int u = 2131361912;
        public static final int u0 = 2131363566;
        public static final int v = 2131361913;
        public static final int v0 = 2131363586;
        public static final int w = 2131361914;
        public static final int x = 2131361915;
        public static final int y = 2131361916;
        public static final int z = 2131361917;
    }

    public static final class integer {
        public static final int a = 2131427400;
    }

    public static final class layout {
        public static final int a = 2131558511;
        public static final int b = 2131558783;
        public static final int c = 2131558784;
        public static final int d = 2131558793;
        public static final int e = 2131558794;
        public static final int f = 2131558798;
        public static final int g = 2131558799;
    }

    public static final class string {
        public static final int a = 2131952628;
    }

    public static final class style {
        public static final int a = 2132017703;
        public static final int b = 2132017704;
        public static final int c = 2132017706;
        public static final int d = 2132017709;
        public static final int e = 2132017711;
        public static final int f = 2132018073;
        public static final int g = 2132018074;
        public static final int h;

        static {
            // Assigned here rather than at the declaration, so h is not a compile-time constant.
            h = 2132018378;
        }
    }

    public static final class styleable {
        /**
         * Each array is followed, by name, by a run of constants starting at 0 whose count equals
         * the array's length. Thus a has b to f (5), g has h and i (2), j has k to q (7), and r
         * has s to y (7). z has A to J (10), K has L to W (12), and X has Y and Z (2).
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
        public static final int Y = 0;
        public static final int Z = 1;
        public static final int b = 0;
        public static final int c = 1;
        public static final int d = 2;
        public static final int e = 3;
        public static final int f = 4;
        /**
         * h, i and k to q are set in the static block, so unlike the other runs they are not
         * constant expressions and cannot be case labels.
         */
        public static final int h;
        public static final int i;
        public static final int k;
        public static final int l;
        public static final int m;
        public static final int n;
        public static final int o;
        public static final int p;
        public static final int q;
        public static final int s = 0;
        public static final int t = 1;
        public static final int u = 2;
        public static final int v = 3;
        public static final int w = 4;
        public static final int x = 5;
        public static final int y = 6;
        public static final int[] a;
        public static final int[] g;
        public static final int[] j;
        public static final int[] r;
        public static final int[] z;
        public static final int[] K;
        public static final int[] X;

        static {
            h = 0;
            i = 1;
            k = 0;
            l = 1;
            m = 2;
            n = 3;
            o = 4;
            p = 5;
            q = 6;
            // Every array holds its values in ascending numeric order. The last entry of a,
            // 2130969458, has no named constant in attr.
            a = new int[]{16843173, 16843551, 16844359, 2130968636, 2130969458};
            g = new int[]{2130969457, 2130970023};
            // The first entry, 16842931, has no constant in attr; the other six equal attr.n to
            // attr.s.
            j = new int[]{16842931, 2130969470, 2130969471, 2130969472, 2130969521, 2130969534, 2130969536};
            // The last entry, 2130969285, has no constant in attr, which goes from i at ...284 to j
            // at ...286.
            r = new int[]{2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285};
            z = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969277, 2130969286, 2130969287,
                    2130969288, 2130970237};
            K = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
                    16844049, 16844050, 16844051};
            X = new int[]{16843173, 16844052};
        }
    }
}
