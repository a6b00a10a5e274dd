/*
 * Groups int constants by resource kind in nested classes: attributes, colors, dimensions,
 * drawables, ids, one integer, layouts, one string, styles and styleables. Every field is static
 * final, so the int fields are compile-time constants that Java copies into each class that reads
 * them. Changing a value here has no effect on those classes until they are recompiled. Styleable
 * pairs int arrays with index constants that point into them, and several array entries reuse Attr
 * values.
 */
package resources;

public final class AppResources {

    /**
     * Values rise with the letter but are not contiguous. For example, 0x7f0402be is absent
     * between b and c, and 0x7f0402c5 appears in Styleable.g with no field here.
     */
    public static final class Attr {

        /**
         * This value is also the fourth entry of Styleable.a.
         */
        public static final int a = 0x7f04003c;
        public static final int b = 0x7f0402bd;
        public static final int c = 0x7f0402bf;
        public static final int d = 0x7f0402c0;
        public static final int e = 0x7f0402c1;
        public static final int f = 0x7f0402c2;
        public static final int g = 0x7f0402c3;
        public static final int h = 0x7f0402c4;
        public static final int i = 0x7f0402c6;
        public static final int j = 0x7f0402c7;
        public static final int k = 0x7f0402c8;
        public static final int l = 0x7f04067d;
    }

    public static final class Color {

        /**
         * a and b are consecutive values, and so are c and d.
         */
        public static final int a = 0x7f06001b;
        public static final int b = 0x7f06001c;
        public static final int c = 0x7f0603dc;
        public static final int d = 0x7f0603dd;
    }

    public static final class Dimen {

        /**
         * a through g are seven consecutive values, and h through v are fifteen more consecutive
         * values starting at 0x7f07037c.
         */
        public static final int a = 0x7f070065;
        public static final int b = 0x7f070066;
        public static final int c = 0x7f070067;
        public static final int d = 0x7f070068;
        public static final int e = 0x7f070069;
        public static final int f = 0x7f07006a;
        public static final int g = 0x7f07006b;
        public static final int h = 0x7f07037c;
        public static final int i = 0x7f07037d;
        public static final int j = 0x7f07037e;
        public static final int k = 0x7f07037f;
        public static final int l = 0x7f070380;
        public static final int m = 0x7f070381;
        public static final int n = 0x7f070382;
        public static final int o = 0x7f070383;
        public static final int p = 0x7f070384;
        public static final int q = 0x7f070385;
        public static final int r = 0x7f070386;
        public static final int s = 0x7f070387;
        public static final int t = 0x7f070388;
        public static final int u = 0x7f070389;
        public static final int v = 0x7f07038a;
    }

    public static final class Drawable {

        /**
         * a through h are consecutive. The values then skip to i through k at 0x7f080464 through
         * 0x7f080466, and l is 0x7f080468.
         */
        public static final int a = 0x7f080459;
        public static final int b = 0x7f08045a;
        public static final int c = 0x7f08045b;
        public static final int d = 0x7f08045c;
        public static final int e = 0x7f08045d;
        public static final int f = 0x7f08045e;
        public static final int g = 0x7f08045f;
        public static final int h = 0x7f080460;
        public static final int i = 0x7f080464;
        public static final int j = 0x7f080465;
        public static final int k = 0x7f080466;
        public static final int l = 0x7f080468;
    }

    /**
     * Fields are declared in name order, but value order differs: a through z hold the lowest
     * values, from 0x7f0a0064 to 0x7f0a007d. A through Z come next, and the names ending in 0 hold
     * the highest values. Declaration order therefore does not tell you value order.
     */
    public static final class Id {

        /**
         * A is 0x7f0a007e, exactly one above z, so the run continues from the lowercase letters
         * through G.
         */
        public static final int A = 0x7f0a007e;
        public static final int B = 0x7f0a007f;
        public static final int C = 0x7f0a0080;
        public static final int D = 0x7f0a0081;
        public static final int E = 0x7f0a0082;
        public static final int F = 0x7f0a0083;
        public static final int G = 0x7f0a0084;
        public static final int H = 0x7f0a0099;
        public static final int I = 0x7f0a009c;
        public static final int J = 0x7f0a00a1;
        public static final int K = 0x7f0a00b3;
        public static final int L = 0x7f0a00b7;
        public static final int M = 0x7f0a00ef;
        public static final int N = 0x7f0a0146;
        public static final int O = 0x7f0a01b8;
        public static final int P = 0x7f0a0251;
        public static final int Q = 0x7f0a02f3;
        public static final int R = 0x7f0a036c;
        public static final int S = 0x7f0a0370;
        public static final int T = 0x7f0a03b5;
        public static final int U = 0x7f0a03c2;
        public static final int V = 0x7f0a041b;
        public static final int W = 0x7f0a041c;
        public static final int X = 0x7f0a04e4;
        public static final int Y = 0x7f0a04ea;
        public static final int Z = 0x7f0a04eb;
        public static final int a = 0x7f0a0064;
        /**
         * a0 is 0x7f0a04ec, one above Z, so the names ending in 0 follow on from the uppercase
         * run.
         */
        public static final int a0 = 0x7f0a04ec;
        public static final int b = 0x7f0a0065;
        public static final int b0 = 0x7f0a05bf;
        public static final int c = 0x7f0a0066;
        public static final int c0 = 0x7f0a05c0;
        public static final int d = 0x7f0a0067;
        public static final int d0 = 0x7f0a068d;
        public static final int e = 0x7f0a0068;
        public static final int e0 = 0x7f0a068e;
        public static final int f = 0x7f0a0069;
        public static final int f0 = 0x7f0a068f;
        public static final int g = 0x7f0a006a;
        public static final int g0 = 0x7f0a0690;
        public static final int h = 0x7f0a006b;
        public static final int h0 = 0x7f0a0694;
        public static final int i = 0x7f0a006c;
        public static final int i0 = 0x7f0a0696;
        public static final int j = 0x7f0a006d;
        public static final int j0 = 0x7f0a0697;
        public static final int k = 0x7f0a006e;
        public static final int k0 = 0x7f0a0698;
        public static final int l = 0x7f0a006f;
        public static final int l0 = 0x7f0a069f;
        public static final int m = 0x7f0a0070;
        public static final int m0 = 0x7f0a06a0;
        public static final int n = 0x7f0a0071;
        public static final int n0 = 0x7f0a06eb;
        public static final int o = 0x7f0a0072;
        public static final int o0 = 0x7f0a06ee;
        public static final int p = 0x7f0a0073;
        public static final int q = 0x7f0a0074;
        public static final int r = 0x7f0a0075;
        public static final int s = 0x7f0a0076;
        public static final int t = 0x7f0a0077;
        public static final int u = 0x7f0a0078;
        public static final int v = 0x7f0a0079;
        public static final int w = 0x7f0a007a;
        public static final int x = 0x7f0a007b;
        public static final int y = 0x7f0a007c;
        public static final int z = 0x7f0a007d;
    }

    public static final class IntegerRes {

        /**
         * This is the only constant in its class, and StringRes likewise holds one value.
         */
        public static final int a = 0x7f0b0048;
    }

    public static final class Layout {

        /**
         * Values rise with the letter, with gaps between them.
         */
        public static final int a = 0x7f0d006f;
        public static final int b = 0x7f0d017f;
        public static final int c = 0x7f0d0180;
        public static final int d = 0x7f0d0189;
        public static final int e = 0x7f0d018a;
        public static final int f = 0x7f0d018e;
        public static final int g = 0x7f0d018f;
    }

    public static final class StringRes {

        public static final int a = 0x7f1303f4;
    }

    public static final class Style {

        /**
         * Values rise with the letter, with gaps, and f and g sit apart from the others.
         */
        public static final int a = 0x7f140227;
        public static final int b = 0x7f140228;
        public static final int c = 0x7f14022a;
        public static final int d = 0x7f14022d;
        public static final int e = 0x7f14022f;
        public static final int f = 0x7f140399;
        public static final int g = 0x7f14039a;
    }

    /**
     * Each int array is followed by int constants that are zero-based positions into it, in the
     * same order. Every array shown is in ascending order, so inserting or removing an entry
     * shifts the positions of all the later entries.
     */
    public static final class Styleable {

        /**
         * Five entries, indexed by b through f as 0 through 4. The entry 0x7f04003c equals Attr.a.
         */
        public static final int[] a = {0x010101a5, 0x0101031f, 0x01010647, 0x7f04003c, 0x7f040372};
        public static final int b = 0x00000000;
        public static final int c = 0x00000001;
        public static final int d = 0x00000002;
        public static final int e = 0x00000003;
        public static final int f = 0x00000004;
        /**
         * Seven entries, indexed by h through n as 0 through 6. The first six entries equal Attr.c
         * through Attr.h, and the last has no Attr field.
         */
        public static final int[] g = {0x7f0402bf, 0x7f0402c0, 0x7f0402c1, 0x7f0402c2, 0x7f0402c3, 0x7f0402c4, 0x7f0402c5};
        public static final int h = 0x00000000;
        public static final int i = 0x00000001;
        public static final int j = 0x00000002;
        public static final int k = 0x00000003;
        public static final int l = 0x00000004;
        public static final int m = 0x00000005;
        public static final int n = 0x00000006;
        /**
         * Ten entries, indexed by p through y as 0 through 9. Position 5 holds Attr.b, positions 6
         * through 8 hold Attr.i through Attr.k, and position 9 holds Attr.l.
         */
        public static final int[] o = {0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 0x7f0402bd, 0x7f0402c6, 0x7f0402c7, 0x7f0402c8, 0x7f04067d};
        public static final int p = 0x00000000;
        public static final int q = 0x00000001;
        public static final int r = 0x00000002;
        public static final int s = 0x00000003;
        public static final int t = 0x00000004;
        public static final int u = 0x00000005;
        public static final int v = 0x00000006;
        public static final int w = 0x00000007;
        public static final int x = 0x00000008;
        public static final int y = 0x00000009;
        /**
         * Twelve entries, indexed by A through L as 0 through 11. L is 0x0000000b, the last valid
         * position.
         */
        public static final int[] z = {0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2, 0x010101a3, 0x010101a4, 0x01010201, 0x0101020b, 0x01010510, 0x01010511, 0x01010512, 0x01010513};
        public static final int A = 0x00000000;
        public static final int B = 0x00000001;
        public static final int C = 0x00000002;
        public static final int D = 0x00000003;
        public static final int E = 0x00000004;
        public static final int F = 0x00000005;
        public static final int G = 0x00000006;
        public static final int H = 0x00000007;
        public static final int I = 0x00000008;
        public static final int J = 0x00000009;
        public static final int K = 0x0000000a;
        public static final int L = 0x0000000b;
        /**
         * Two entries, indexed by N as 0 and O as 1. Its first entry is also the first entry of
         * array a.
         */
        public static final int[] M = {0x010101a5, 0x01010514};
        public static final int N = 0x00000000;
        public static final int O = 0x00000001;
    }
}
