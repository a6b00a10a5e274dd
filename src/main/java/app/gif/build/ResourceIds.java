/*
 * Holds int identifiers grouped into static nested classes by resource kind, one class per kind,
 * with every member a literal constant except the Styleable arrays. Styleable ties the kinds
 * together: each of its int[] lists attribute identifiers, several of them the same values as Attr
 * constants written again as literals, and the index constants after each array give the position
 * of each entry in that array. Changing or reordering an array therefore requires renumbering the
 * index constants that follow it, and changing an Attr value requires updating any matching
 * literal in Styleable.
 */
package app.gif.build;

public final class ResourceIds {

  /**
   * Dimen values form two contiguous runs: dimenA to dimenG step by one from 0x7f070065 to
   * 0x7f07006b, and dimenH to dimenV step by one from 0x7f07037c to 0x7f07038a.
   */
  public static final class Dimen {
    public static final int dimenA = 0x7f070065;
    public static final int dimenB = 0x7f070066;
    public static final int dimenC = 0x7f070067;
    public static final int dimenD = 0x7f070068;
    public static final int dimenE = 0x7f070069;
    public static final int dimenF = 0x7f07006a;
    public static final int dimenG = 0x7f07006b;
    /**
     * The jump from dimenG to dimenH breaks the run, so no identifier in the second group can be
     * reached by adding an offset to one in the first.
     */
    public static final int dimenH = 0x7f07037c;
    public static final int dimenI = 0x7f07037d;
    public static final int dimenJ = 0x7f07037e;
    public static final int dimenK = 0x7f07037f;
    public static final int dimenL = 0x7f070380;
    public static final int dimenM = 0x7f070381;
    public static final int dimenN = 0x7f070382;
    public static final int dimenO = 0x7f070383;
    public static final int dimenP = 0x7f070384;
    public static final int dimenQ = 0x7f070385;
    public static final int dimenR = 0x7f070386;
    public static final int dimenS = 0x7f070387;
    public static final int dimenT = 0x7f070388;
    public static final int dimenU = 0x7f070389;
    public static final int dimenV = 0x7f07038a;
  }

  public static final class Value {
    public static final int valueA = 0x7f0b0048;
  }

  /**
   * Drawable values are contiguous only from drawableA to drawableH; after that three values are
   * skipped before drawableI and one before drawableL, so arithmetic across those points lands on
   * identifiers not declared here.
   */
  public static final class Drawable {
    public static final int drawableA = 0x7f080459;
    public static final int drawableB = 0x7f08045a;
    public static final int drawableC = 0x7f08045b;
    public static final int drawableD = 0x7f08045c;
    public static final int drawableE = 0x7f08045d;
    public static final int drawableF = 0x7f08045e;
    public static final int drawableG = 0x7f08045f;
    public static final int drawableH = 0x7f080460;
    public static final int drawableI = 0x7f080464;
    public static final int drawableJ = 0x7f080465;
    public static final int drawableK = 0x7f080466;
    public static final int drawableL = 0x7f080468;
  }

  /**
   * Id values rise strictly in declaration order but with irregular gaps, and the names run idLowA
   * to idLowZ and then idCapA to idCapL, so the letter in a name says nothing about the spacing
   * between values.
   */
  public static final class Id {
    public static final int idLowA = 0x7f0a0099;
    public static final int idLowB = 0x7f0a009c;
    public static final int idLowC = 0x7f0a00a1;
    public static final int idLowD = 0x7f0a00b3;
    public static final int idLowE = 0x7f0a00b7;
    public static final int idLowF = 0x7f0a00ef;
    public static final int idLowG = 0x7f0a0146;
    public static final int idLowH = 0x7f0a01a0;
    public static final int idLowI = 0x7f0a01a1;
    public static final int idLowJ = 0x7f0a01a2;
    public static final int idLowK = 0x7f0a01b8;
    public static final int idLowL = 0x7f0a02e0;
    public static final int idLowM = 0x7f0a02e1;
    public static final int idLowN = 0x7f0a02e2;
    public static final int idLowO = 0x7f0a02e3;
    public static final int idLowP = 0x7f0a02e5;
    public static final int idLowQ = 0x7f0a02f2;
    public static final int idLowR = 0x7f0a02f3;
    public static final int idLowS = 0x7f0a036c;
    public static final int idLowT = 0x7f0a0370;
    public static final int idLowU = 0x7f0a03b5;
    public static final int idLowV = 0x7f0a03c2;
    public static final int idLowW = 0x7f0a041b;
    public static final int idLowX = 0x7f0a041c;
    public static final int idLowY = 0x7f0a04e3;
    public static final int idLowZ = 0x7f0a04e4;
    public static final int idCapA = 0x7f0a04ea;
    public static final int idCapB = 0x7f0a04eb;
    public static final int idCapC = 0x7f0a04ec;
    public static final int idCapD = 0x7f0a05bf;
    public static final int idCapE = 0x7f0a05c0;
    public static final int idCapF = 0x7f0a0696;
    public static final int idCapG = 0x7f0a0697;
    public static final int idCapH = 0x7f0a0698;
    public static final int idCapI = 0x7f0a069f;
    public static final int idCapJ = 0x7f0a06a0;
    public static final int idCapK = 0x7f0a06eb;
    public static final int idCapL = 0x7f0a06ee;
  }

  public static final class Color {
    public static final int colorA = 0x7f0603dc;
    public static final int colorB = 0x7f0603dd;
    public static final int colorC = 0x7f06040a;
    public static final int colorD = 0x7f060410;
  }

  /**
   * Declaration order here is not numeric order: attrCapA (0x7f0404fa) sits between attrLowC and
   * attrLowD, and the following constants jump back and forth, so code cannot assume these values
   * are sorted or contiguous.
   */
  public static final class Attr {
    public static final int attrLowA = 0x7f04002b;
    public static final int attrLowB = 0x7f04002c;
    public static final int attrLowC = 0x7f04002d;
    /**
     * Although listed after attrLowC, attrCapA is higher than every attr up to attrLowZ; in the
     * Styleable arrays it appears in numeric position, just after attrLowZ (0x7f0404f9).
     */
    public static final int attrCapA = 0x7f0404fa;
    public static final int attrLowD = 0x7f04003c;
    public static final int attrLowE = 0x7f04006a;
    public static final int attrCapB = 0x7f040501;
    public static final int attrCapC = 0x7f040502;
    public static final int attrCapD = 0x7f040503;
    public static final int attrCapE = 0x7f040504;
    public static final int attrCapF = 0x7f040505;
    public static final int attrCapG = 0x7f040507;
    public static final int attrCapH = 0x7f040508;
    public static final int attrCapI = 0x7f040509;
    public static final int attrCapJ = 0x7f04050a;
    public static final int attrCapK = 0x7f04050b;
    public static final int attrCapL = 0x7f04050c;
    public static final int attrCapM = 0x7f04050e;
    public static final int attrCapN = 0x7f04050f;
    public static final int attrCapO = 0x7f040510;
    /**
     * attrLowF through attrLowH are the third to fifth entries of attrsZ and the fifth to seventh
     * of attrsT0, written there as literals.
     */
    public static final int attrLowF = 0x7f040288;
    public static final int attrLowG = 0x7f040289;
    public static final int attrLowH = 0x7f04028a;
    public static final int attrLowI = 0x7f0402bd;
    public static final int attrLowJ = 0x7f0402bf;
    public static final int attrLowK = 0x7f0402c0;
    public static final int attrLowL = 0x7f0402c1;
    public static final int attrLowM = 0x7f0402c2;
    public static final int attrLowN = 0x7f0402c3;
    public static final int attrLowO = 0x7f0402c4;
    public static final int attrLowP = 0x7f0402c6;
    public static final int attrLowQ = 0x7f0402c7;
    public static final int attrLowR = 0x7f0402c8;
    public static final int attrLowS = 0x7f040493;
    public static final int attrLowT = 0x7f0404ba;
    public static final int attrLowU = 0x7f0404bb;
    public static final int attrLowV = 0x7f0404d9;
    public static final int attrLowW = 0x7f0404dc;
    public static final int attrLowX = 0x7f0404dd;
    public static final int attrLowY = 0x7f0404de;
    public static final int attrLowZ = 0x7f0404f9;
    /**
     * attrCapP appears only in attrsO, as its last entry (index 9), while attrCapQ closes both
     * attrsZ and attrsT0.
     */
    public static final int attrCapP = 0x7f04067d;
    public static final int attrCapQ = 0x7f04068b;
  }

  /**
   * Layout identifiers come in three adjacent pairs: layoutA and layoutB, layoutC and layoutD, and
   * layoutE and layoutF each differ by one.
   */
  public static final class Layout {
    public static final int layoutA = 0x7f0d017f;
    public static final int layoutB = 0x7f0d0180;
    public static final int layoutC = 0x7f0d0189;
    public static final int layoutD = 0x7f0d018a;
    public static final int layoutE = 0x7f0d018e;
    public static final int layoutF = 0x7f0d018f;
  }

  public static final class Strings {
    public static final int stringA = 0x7f1303f4;
  }

  public static final class Style {
    public static final int styleA = 0x7f140227;
    public static final int styleB = 0x7f140228;
    public static final int styleC = 0x7f14022a;
    public static final int styleD = 0x7f14022d;
    public static final int styleE = 0x7f14022f;
    public static final int styleF = 0x7f140399;
    public static final int styleG = 0x7f14039a;
  }

  /**
   * Each int[] here lists attribute identifiers in ascending numeric order, and the int constants
   * after it are zero-based positions in that array, one per entry with no gaps; inserting or
   * removing an entry shifts every position after that point, so the constants that follow must be
   * renumbered to match.
   */
  public static final class Styleable {
    /**
     * attrsA has five entries, matched by indexLowB (0) through indexLowF (4); its fourth entry
     * equals Attr.attrLowD, and its last, 0x7f040372, matches no constant in Attr.
     */
    public static final int[] attrsA = { 0x010101a5, 0x0101031f, 0x01010647, 0x7f04003c, 0x7f040372 };
    public static final int indexLowB = 0;
    public static final int indexLowC = 1;
    public static final int indexLowD = 2;
    public static final int indexLowE = 3;
    public static final int indexLowF = 4;

    /**
     * Seven entries for indexLowH (0) to indexLowN (6): the first six equal attrLowJ through
     * attrLowO in order, while the seventh, 0x7f0402c5, falls between attrLowO and attrLowP and
     * has no Attr constant.
     */
    public static final int[] attrsG = { 0x7f0402bf, 0x7f0402c0, 0x7f0402c1, 0x7f0402c2, 0x7f0402c3, 0x7f0402c4, 0x7f0402c5 };
    public static final int indexLowH = 0;
    public static final int indexLowI = 1;
    public static final int indexLowJ = 2;
    public static final int indexLowK = 3;
    public static final int indexLowL = 4;
    public static final int indexLowM = 5;
    public static final int indexLowN = 6;

    /**
     * Ten entries for indexLowP (0) to indexLowY (9); the first five match no Attr constant, and
     * the last five equal attrLowI, attrLowP, attrLowQ, attrLowR and attrCapP, so indexLowY
     * selects attrCapP.
     */
    public static final int[] attrsO = { 0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 0x7f0402bd, 0x7f0402c6, 0x7f0402c7, 0x7f0402c8, 0x7f04067d };
    public static final int indexLowP = 0;
    public static final int indexLowQ = 1;
    public static final int indexLowR = 2;
    public static final int indexLowS = 3;
    public static final int indexLowT = 4;
    public static final int indexLowU = 5;
    public static final int indexLowV = 6;
    public static final int indexLowW = 7;
    public static final int indexLowX = 8;
    public static final int indexLowY = 9;

    /**
     * Twenty-nine entries, each equal to one Attr constant; for example indexCapA (0) selects
     * 0x7f04002c, which is attrLowB, and indexLowC0 (28) selects 0x7f04068b, which is attrCapQ.
     */
    public static final int[] attrsZ = { 0x7f04002c, 0x7f04006a, 0x7f040288, 0x7f040289, 0x7f04028a, 0x7f040493, 0x7f0404ba, 0x7f0404bb, 0x7f0404d9, 0x7f0404dc, 0x7f0404dd, 0x7f0404de, 0x7f0404f9, 0x7f0404fa, 0x7f040501, 0x7f040502, 0x7f040503, 0x7f040504, 0x7f040505, 0x7f040507, 0x7f040508, 0x7f040509, 0x7f04050a, 0x7f04050b, 0x7f04050c, 0x7f04050e, 0x7f04050f, 0x7f040510, 0x7f04068b };
    public static final int indexCapA = 0;
    public static final int indexCapB = 1;
    public static final int indexCapC = 2;
    public static final int indexCapD = 3;
    public static final int indexCapE = 4;
    public static final int indexCapF = 5;
    public static final int indexCapG = 6;
    public static final int indexCapH = 7;
    public static final int indexCapI = 8;
    public static final int indexCapJ = 9;
    public static final int indexCapK = 10;
    public static final int indexCapL = 11;
    public static final int indexCapM = 12;
    public static final int indexCapN = 13;
    public static final int indexCapO = 14;
    public static final int indexCapP = 15;
    public static final int indexCapQ = 16;
    public static final int indexCapR = 17;
    public static final int indexCapS = 18;
    public static final int indexCapT = 19;
    public static final int indexCapU = 20;
    public static final int indexCapV = 21;
    public static final int indexCapW = 22;
    public static final int indexCapX = 23;
    public static final int indexCapY = 24;
    public static final int indexCapZ = 25;
    /**
     * After indexCapZ the names continue as indexLowA0, indexLowB0 and indexLowC0; the trailing 0
     * belongs to the name, and the values simply keep counting from 26 to 28.
     */
    public static final int indexLowA0 = 26;
    public static final int indexLowB0 = 27;
    public static final int indexLowC0 = 28;

    /**
     * Twelve entries for indexLowE0 (0) to indexLowP0 (11), none of which equals a constant in
     * Attr.
     */
    public static final int[] attrsD0 = { 0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2, 0x010101a3, 0x010101a4, 0x01010201, 0x0101020b, 0x01010510, 0x01010511, 0x01010512, 0x01010513 };
    public static final int indexLowE0 = 0;
    public static final int indexLowF0 = 1;
    public static final int indexLowG0 = 2;
    public static final int indexLowH0 = 3;
    public static final int indexLowI0 = 4;
    public static final int indexLowJ0 = 5;
    public static final int indexLowK0 = 6;
    public static final int indexLowL0 = 7;
    public static final int indexLowM0 = 8;
    public static final int indexLowN0 = 9;
    public static final int indexLowO0 = 10;
    public static final int indexLowP0 = 11;

    /**
     * Two entries; the first, 0x010101a5, is also the first entry of attrsA, so indexLowR0 and
     * indexLowB are both 0 for the same identifier.
     */
    public static final int[] attrsQ0 = { 0x010101a5, 0x01010514 };
    public static final int indexLowR0 = 0;
    public static final int indexLowS0 = 1;

    /**
     * attrsT0 is attrsZ with two extra entries, attrLowA (0x7f04002b) at the front and attrLowC
     * (0x7f04002d) after attrLowB, giving 31 entries; every shared attribute from attrLowE onward
     * sits two places later here, e.g. attrLowE is indexCapB (1) in attrsZ but indexLowX0 (3) in
     * attrsT0, and attrCapQ is 28 there but 30 here, so index constants from one block do not fit
     * the other.
     */
    public static final int[] attrsT0 = { 0x7f04002b, 0x7f04002c, 0x7f04002d, 0x7f04006a, 0x7f040288, 0x7f040289, 0x7f04028a, 0x7f040493, 0x7f0404ba, 0x7f0404bb, 0x7f0404d9, 0x7f0404dc, 0x7f0404dd, 0x7f0404de, 0x7f0404f9, 0x7f0404fa, 0x7f040501, 0x7f040502, 0x7f040503, 0x7f040504, 0x7f040505, 0x7f040507, 0x7f040508, 0x7f040509, 0x7f04050a, 0x7f04050b, 0x7f04050c, 0x7f04050e, 0x7f04050f, 0x7f040510, 0x7f04068b };
    public static final int indexLowU0 = 0;
    public static final int indexLowV0 = 1;
    public static final int indexLowW0 = 2;
    public static final int indexLowX0 = 3;
    public static final int indexLowY0 = 4;
    public static final int indexLowZ0 = 5;
    public static final int indexCapA0 = 6;
    public static final int indexCapB0 = 7;
    public static final int indexCapC0 = 8;
    public static final int indexCapD0 = 9;
    public static final int indexCapE0 = 10;
    public static final int indexCapF0 = 11;
    public static final int indexCapG0 = 12;
    public static final int indexCapH0 = 13;
    public static final int indexCapI0 = 14;
    public static final int indexCapJ0 = 15;
    public static final int indexCapK0 = 16;
    public static final int indexCapL0 = 17;
    public static final int indexCapM0 = 18;
    public static final int indexCapN0 = 19;
    public static final int indexCapO0 = 20;
    public static final int indexCapP0 = 21;
    public static final int indexCapQ0 = 22;
    public static final int indexCapR0 = 23;
    public static final int indexCapS0 = 24;
    public static final int indexCapT0 = 25;
    public static final int indexCapU0 = 26;
    public static final int indexCapV0 = 27;
    public static final int indexCapW0 = 28;
    public static final int indexCapX0 = 29;
    public static final int indexCapY0 = 30;
  }
}
