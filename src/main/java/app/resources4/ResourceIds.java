/*
 * Holds fixed integer identifiers grouped by resource kind, plus styleable tables that pair arrays
 * of attribute ids with index constants into those arrays. Everything is a static final constant
 * with no behaviour. The int constants are compile-time constants, so code reading them gets the
 * value copied in when it is compiled and must be recompiled if a value here changes. Each
 * styleable array pairs with the index constants that follow it, numbered from 0 in array order.
 */
package app.resources4;

public final class ResourceIds {

	/**
	 * Names run in the same order as their values, which ascend from idA to idCapB.
	 */
	public static final class ViewIds {

		public static final int idA = 2131361945;

		public static final int idB = 2131361948;

		public static final int idC = 2131361953;

		public static final int idD = 2131361971;

		public static final int idE = 2131361975;

		public static final int idF = 2131362031;

		public static final int idG = 2131362118;

		public static final int idH = 2131362232;

		public static final int idI = 2131362547;

		public static final int idJ = 2131362668;

		public static final int idK = 2131362672;

		public static final int idL = 2131362741;

		public static final int idM = 2131362754;

		public static final int idN = 2131362843;

		public static final int idO = 2131362844;

		public static final int idP = 2131363044;

		public static final int idQ = 2131363050;

		public static final int idR = 2131363051;

		public static final int idS = 2131363052;

		public static final int idT = 2131363263;

		public static final int idU = 2131363264;

		public static final int idV = 2131363478;

		public static final int idW = 2131363479;

		public static final int idX = 2131363480;

		public static final int idY = 2131363487;

		public static final int idZ = 2131363488;

		public static final int idCapA = 2131363563;

		public static final int idCapB = 2131363566;

	}

	public static final class StringIds {

		public static final int stringIdA = 2131952628;

	}

	public static final class ColorIds {

		public static final int colorIdA = 2131100636;

		public static final int colorIdB = 2131100637;

		public static final int colorIdC = 2131100682;

		public static final int colorIdD = 2131100688;

	}

	public static final class DimenIds {

		/**
		 * dimenIdA to dimenIdG are seven consecutive values, 2131165285 to 2131165291; dimenIdH to
		 * dimenIdV are fifteen consecutive values from 2131166076.
		 */
		public static final int dimenIdA = 2131165285;

		public static final int dimenIdB = 2131165286;

		public static final int dimenIdC = 2131165287;

		public static final int dimenIdD = 2131165288;

		public static final int dimenIdE = 2131165289;

		public static final int dimenIdF = 2131165290;

		public static final int dimenIdG = 2131165291;

		public static final int dimenIdH = 2131166076;

		public static final int dimenIdI = 2131166077;

		public static final int dimenIdJ = 2131166078;

		public static final int dimenIdK = 2131166079;

		public static final int dimenIdL = 2131166080;

		public static final int dimenIdM = 2131166081;

		public static final int dimenIdN = 2131166082;

		public static final int dimenIdO = 2131166083;

		public static final int dimenIdP = 2131166084;

		public static final int dimenIdQ = 2131166085;

		public static final int dimenIdR = 2131166086;

		public static final int dimenIdS = 2131166087;

		public static final int dimenIdT = 2131166088;

		public static final int dimenIdU = 2131166089;

		public static final int dimenIdV = 2131166090;

	}

	public static final class DrawableIds {

		/**
		 * drawableIdA to drawableIdH run consecutively from 2131231833 to 2131231840; the sequence
		 * then jumps to 2131231844 for drawableIdI and to 2131231848 for drawableIdL.
		 */
		public static final int drawableIdA = 2131231833;

		public static final int drawableIdB = 2131231834;

		public static final int drawableIdC = 2131231835;

		public static final int drawableIdD = 2131231836;

		public static final int drawableIdE = 2131231837;

		public static final int drawableIdF = 2131231838;

		public static final int drawableIdG = 2131231839;

		public static final int drawableIdH = 2131231840;

		public static final int drawableIdI = 2131231844;

		public static final int drawableIdJ = 2131231845;

		public static final int drawableIdK = 2131231846;

		public static final int drawableIdL = 2131231848;

	}

	public static final class LayoutIds {

		public static final int layoutIdA = 2131427400;

	}

	public static final class StyleIds {

		public static final int styleIdA = 2132017703;

		public static final int styleIdB = 2132017704;

		public static final int styleIdC = 2132017706;

		public static final int styleIdD = 2132017709;

		public static final int styleIdE = 2132017711;

		public static final int styleIdF = 2132018073;

		public static final int styleIdG = 2132018074;

	}

	public static final class AttrIds {

		/**
		 * Same value as the fourth entry of Styleable.styleableAttrsA.
		 */
		public static final int attrIdA = 2130968636;

		/**
		 * attrIdB, attrIdI, attrIdJ, attrIdK and attrIdL all appear in Styleable.styleableAttrsO.
		 */
		public static final int attrIdB = 2130969277;

		/**
		 * attrIdC to attrIdH equal the first six entries of styleableAttrsG, whose seventh entry,
		 * 2130969285, has no constant here.
		 */
		public static final int attrIdC = 2130969279;

		public static final int attrIdD = 2130969280;

		public static final int attrIdE = 2130969281;

		public static final int attrIdF = 2130969282;

		public static final int attrIdG = 2130969283;

		public static final int attrIdH = 2130969284;

		public static final int attrIdI = 2130969286;

		public static final int attrIdJ = 2130969287;

		public static final int attrIdK = 2130969288;

		public static final int attrIdL = 2130970237;

	}

	public static final class MenuIds {

		public static final int menuIdA = 2131558783;

		public static final int menuIdB = 2131558784;

		public static final int menuIdC = 2131558793;

		public static final int menuIdD = 2131558794;

		public static final int menuIdE = 2131558798;

		public static final int menuIdF = 2131558799;

	}

	/**
	 * Each index constant is a position in the array declared just before it, so inserting or
	 * removing an entry shifts every later index and those constants must change with it.
	 */
	public static final class Styleable {

		/**
		 * Entries ascend; styleableIndexB to styleableIndexF give positions 0 to 4, so
		 * styleableAttrsA[styleableIndexE] is 2130968636, the value of attrIdA.
		 */
		public static final int[] styleableAttrsA = {
			16843173, 16843551, 16844359, 2130968636, 2130969458
		};

		public static final int styleableIndexB = 0;

		public static final int styleableIndexC = 1;

		public static final int styleableIndexD = 2;

		public static final int styleableIndexE = 3;

		public static final int styleableIndexF = 4;

		/**
		 * Seven ascending entries indexed by styleableIndexH to styleableIndexN, 0 to 6.
		 */
		public static final int[] styleableAttrsG = {
			2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285
		};

		public static final int styleableIndexH = 0;

		public static final int styleableIndexI = 1;

		public static final int styleableIndexJ = 2;

		public static final int styleableIndexK = 3;

		public static final int styleableIndexL = 4;

		public static final int styleableIndexM = 5;

		public static final int styleableIndexN = 6;

		/**
		 * Ten ascending entries indexed by styleableIndexP to styleableIndexY, 0 to 9; positions 5
		 * through 9 hold attrIdB, attrIdI, attrIdJ, attrIdK and attrIdL.
		 */
		public static final int[] styleableAttrsO = {
			16844082, 16844083, 16844095, 16844143, 16844144, 2130969277, 2130969286, 2130969287, 2130969288, 2130970237
		};

		public static final int styleableIndexP = 0;

		public static final int styleableIndexQ = 1;

		public static final int styleableIndexR = 2;

		public static final int styleableIndexS = 3;

		public static final int styleableIndexT = 4;

		public static final int styleableIndexU = 5;

		public static final int styleableIndexV = 6;

		public static final int styleableIndexW = 7;

		public static final int styleableIndexX = 8;

		public static final int styleableIndexY = 9;

		/**
		 * Twelve ascending entries indexed by styleableIndexCapA to styleableIndexCapL, 0 to 11.
		 */
		public static final int[] styleableAttrsZ = {
			16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051
		};

		public static final int styleableIndexCapA = 0;

		public static final int styleableIndexCapB = 1;

		public static final int styleableIndexCapC = 2;

		public static final int styleableIndexCapD = 3;

		public static final int styleableIndexCapE = 4;

		public static final int styleableIndexCapF = 5;

		public static final int styleableIndexCapG = 6;

		public static final int styleableIndexCapH = 7;

		public static final int styleableIndexCapI = 8;

		public static final int styleableIndexCapJ = 9;

		public static final int styleableIndexCapK = 10;

		public static final int styleableIndexCapL = 11;

		/**
		 * Two entries indexed by styleableIndexCapN and styleableIndexCapO, 0 and 1; the first
		 * equals the first entry of styleableAttrsA.
		 */
		public static final int[] styleableAttrsCapM = {
			16843173, 16844052
		};

		public static final int styleableIndexCapN = 0;

		public static final int styleableIndexCapO = 1;

	}

}
