/*
 * Integer resource ids in nested holder classes, one per resource kind, plus int arrays with index
 * constants in StyleableIds. The classes have no methods, only static final fields. Values in
 * IntegerIds reappear inside the StyleableIds arrays, so the two must be edited together.
 */
package app.resources2;

/**
 * Resource ids of this module, grouped by resource type.
 */
public final class ResourceIds {
    /**
     * A static final int initialized with a literal is a compile-time constant that the compiler
     * inlines into callers, so changing any value here takes effect only in code that is
     * recompiled.
     */
    public static final class StringIds {
        public static final int a = 2131952628;
    }

    /**
     * Most of these values also appear in StyleableIds arrays: a (2130968636) is entry 3 of
     * StyleableIds.a, c through h (2130969279 to 2130969284) are entries 0 to 5 of StyleableIds.g,
     * and b, i, j, k, l are entries 5 to 9 of StyleableIds.o. Changing one here without the
     * matching array entry makes the two disagree.
     */
    public static final class IntegerIds {
        public static final int a = 2130968636;
        public static final int b = 2130969277;
        public static final int c = 2130969279;
        public static final int d = 2130969280;
        public static final int e = 2130969281;
        public static final int f = 2130969282;
        public static final int g = 2130969283;
        public static final int h = 2130969284;
        public static final int i = 2130969286;
        public static final int j = 2130969287;
        public static final int k = 2130969288;
        public static final int l = 2130970237;
    }

    /**
     * The values form two runs that go up by one per field: a to g (2131165285 to 2131165291) and
     * h to v (2131166076 to 2131166090).
     */
    public static final class DimenIds {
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

    public static final class ColorIds {
        public static final int a = 2131100636;
        public static final int b = 2131100637;
        public static final int c = 2131100682;
        public static final int d = 2131100688;
    }

    /**
     * a to h go up by one per field; from i on the run has gaps (2131231840 jumps to 2131231844,
     * and 2131231846 jumps to 2131231848).
     */
    public static final class DrawableIds {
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

    public static final class ViewIds {
        public static final int a = 2131361945;
        public static final int b = 2131361948;
        public static final int c = 2131361953;
        public static final int d = 2131361971;
        public static final int e = 2131361975;
        public static final int f = 2131362031;
        public static final int g = 2131362118;
        public static final int h = 2131362232;
        public static final int i = 2131362547;
        public static final int j = 2131362668;
        public static final int k = 2131362672;
        public static final int l = 2131362741;
        public static final int m = 2131362754;
        public static final int n = 2131362843;
        public static final int o = 2131362844;
        public static final int p = 2131363044;
        public static final int q = 2131363050;
        public static final int r = 2131363051;
        public static final int s = 2131363052;
        public static final int t = 2131363263;
        public static final int u = 2131363264;
        public static final int v = 2131363478;
        public static final int w = 2131363479;
        public static final int x = 2131363480;
        public static final int y = 2131363487;
        public static final int z = 2131363488;
        public static final int A = 2131363563;
        public static final int B = 2131363566;
    }

    public static final class LayoutIds {
        public static final int a = 2131427400;
    }

    /**
     * The values come in adjacent pairs: a/b, c/d and e/f each differ by one.
     */
    public static final class AnimatorIds {
        public static final int a = 2131558783;
        public static final int b = 2131558784;
        public static final int c = 2131558793;
        public static final int d = 2131558794;
        public static final int e = 2131558798;
        public static final int f = 2131558799;
    }

    public static final class StyleIds {
        public static final int a = 2132017703;
        public static final int b = 2132017704;
        public static final int c = 2132017706;
        public static final int d = 2132017709;
        public static final int e = 2132017711;
        public static final int f = 2132018073;
        public static final int g = 2132018074;
    }

    /**
     * Each int array is followed by int constants counting up from 0, one per entry, that give
     * positions in that array; an index constant is valid only while the array keeps its entries
     * in the same order and count.
     */
    public static final class StyleableIds {
        /**
         * Five entries, matched by b to f (0 to 4), so f = 4 is the last valid position; entry 3
         * equals IntegerIds.a.
         */
        public static final int[] a = new int[]{
            16843173, 16843551, 16844359, 2130968636, 2130969458
        };
        public static final int b = 0;
        public static final int c = 1;
        public static final int d = 2;
        public static final int e = 3;
        public static final int f = 4;
        /**
         * Seven entries, matched by h to n (0 to 6); entries 0 to 5 equal IntegerIds c to h, while
         * the last entry, 2130969285, has no field in IntegerIds.
         */
        public static final int[] g = new int[]{
            2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285
        };
        public static final int h = 0;
        public static final int i = 1;
        public static final int j = 2;
        public static final int k = 3;
        public static final int l = 4;
        public static final int m = 5;
        public static final int n = 6;
        /**
         * Ten entries, matched by p to y (0 to 9); for example, v = 6 selects 2130969286, the same
         * value as IntegerIds.i.
         */
        public static final int[] o = new int[]{
            16844082, 16844083, 16844095, 16844143, 16844144, 2130969277, 2130969286, 2130969287, 2130969288, 2130970237
        };
        public static final int p = 0;
        public static final int q = 1;
        public static final int r = 2;
        public static final int s = 3;
        public static final int t = 4;
        public static final int u = 5;
        public static final int v = 6;
        public static final int w = 7;
        public static final int x = 8;
        public static final int y = 9;
        /**
         * Twelve entries, matched by A to L (0 to 11), so L = 11 is the last valid position.
         */
        public static final int[] z = new int[]{
            16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051
        };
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
        public static final int K = 10;
        public static final int L = 11;
        /**
         * Two entries, matched by N = 0 and O = 1; entry 0 has the same value, 16843173, as entry
         * 0 of array a.
         */
        public static final int[] M = new int[]{
            16843173, 16844052
        };
        public static final int N = 0;
        public static final int O = 1;
    }
}
