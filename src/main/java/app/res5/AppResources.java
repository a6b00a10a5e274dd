/*
 * Holds integer resource identifiers as constants, grouped into nested classes by resource kind:
 * attributes, colors, dimensions, drawables, view ids, an integer, layouts, a string, styles and
 * styleable data. The classes hold only fixed literals and no logic. StyleableRes pairs attribute
 * arrays with groups of index constants that count positions from zero, and several AttrRes values
 * reappear inside those arrays.
 */
package app.res5;

public final class AppResources {

	/**
	 * Attribute ids. ATTR_1 is an entry of STYLEABLE_ARRAY_1, ATTR_3 to ATTR_8 of
	 * STYLEABLE_ARRAY_2, and ATTR_2 with ATTR_9 to ATTR_12 of STYLEABLE_ARRAY_3. Changing one of
	 * these values without its array entry leaves the two out of step. The value skipped between
	 * ATTR_8 and ATTR_9 appears only in STYLEABLE_ARRAY_2.
	 */
	public static final class AttrRes {
		public static final int ATTR_1 = 2130968636;
		public static final int ATTR_2 = 2130969277;
		public static final int ATTR_3 = 2130969279;
		public static final int ATTR_4 = 2130969280;
		public static final int ATTR_5 = 2130969281;
		public static final int ATTR_6 = 2130969282;
		public static final int ATTR_7 = 2130969283;
		public static final int ATTR_8 = 2130969284;
		public static final int ATTR_9 = 2130969286;
		public static final int ATTR_10 = 2130969287;
		public static final int ATTR_11 = 2130969288;
		public static final int ATTR_12 = 2130970237;
	}

	/**
	 * Color ids; COLOR_1 and COLOR_2 are consecutive, and the other two stand apart.
	 */
	public static final class ColorRes {
		public static final int COLOR_1 = 2131100636;
		public static final int COLOR_2 = 2131100637;
		public static final int COLOR_3 = 2131100682;
		public static final int COLOR_4 = 2131100688;
	}

	/**
	 * Dimension ids in two consecutive runs, DIMEN_1 to DIMEN_7 and DIMEN_8 to DIMEN_22, each
	 * rising by one per constant.
	 */
	public static final class DimenRes {
		public static final int DIMEN_1 = 2131165285;
		public static final int DIMEN_2 = 2131165286;
		public static final int DIMEN_3 = 2131165287;
		public static final int DIMEN_4 = 2131165288;
		public static final int DIMEN_5 = 2131165289;
		public static final int DIMEN_6 = 2131165290;
		public static final int DIMEN_7 = 2131165291;
		public static final int DIMEN_8 = 2131166076;
		public static final int DIMEN_9 = 2131166077;
		public static final int DIMEN_10 = 2131166078;
		public static final int DIMEN_11 = 2131166079;
		public static final int DIMEN_12 = 2131166080;
		public static final int DIMEN_13 = 2131166081;
		public static final int DIMEN_14 = 2131166082;
		public static final int DIMEN_15 = 2131166083;
		public static final int DIMEN_16 = 2131166084;
		public static final int DIMEN_17 = 2131166085;
		public static final int DIMEN_18 = 2131166086;
		public static final int DIMEN_19 = 2131166087;
		public static final int DIMEN_20 = 2131166088;
		public static final int DIMEN_21 = 2131166089;
		public static final int DIMEN_22 = 2131166090;
	}

	/**
	 * Drawable ids rising in name order, with gaps after DRAWABLE_8 and after DRAWABLE_11 where no
	 * constant is defined.
	 */
	public static final class DrawableRes {
		public static final int DRAWABLE_1 = 2131231833;
		public static final int DRAWABLE_2 = 2131231834;
		public static final int DRAWABLE_3 = 2131231835;
		public static final int DRAWABLE_4 = 2131231836;
		public static final int DRAWABLE_5 = 2131231837;
		public static final int DRAWABLE_6 = 2131231838;
		public static final int DRAWABLE_7 = 2131231839;
		public static final int DRAWABLE_8 = 2131231840;
		public static final int DRAWABLE_9 = 2131231844;
		public static final int DRAWABLE_10 = 2131231845;
		public static final int DRAWABLE_11 = 2131231846;
		public static final int DRAWABLE_12 = 2131231848;
	}

	/**
	 * View ids whose names don't follow value order. ID_1 to ID_26 rise in name order. From ID_27
	 * on, the odd names ID_27 to ID_55, then ID_57 to ID_67, form one consecutive run ending just
	 * below ID_1. The even names ID_28 to ID_56 take higher, spaced values. No two constants share
	 * a value.
	 */
	public static final class IdRes {
		public static final int ID_1 = 2131361918;
		public static final int ID_2 = 2131361919;
		public static final int ID_3 = 2131361920;
		public static final int ID_4 = 2131361921;
		public static final int ID_5 = 2131361922;
		public static final int ID_6 = 2131361923;
		public static final int ID_7 = 2131361924;
		public static final int ID_8 = 2131361945;
		public static final int ID_9 = 2131361948;
		public static final int ID_10 = 2131361953;
		public static final int ID_11 = 2131361971;
		public static final int ID_12 = 2131361975;
		public static final int ID_13 = 2131362031;
		public static final int ID_14 = 2131362118;
		public static final int ID_15 = 2131362232;
		public static final int ID_16 = 2131362385;
		public static final int ID_17 = 2131362547;
		public static final int ID_18 = 2131362668;
		public static final int ID_19 = 2131362672;
		public static final int ID_20 = 2131362741;
		public static final int ID_21 = 2131362754;
		public static final int ID_22 = 2131362843;
		public static final int ID_23 = 2131362844;
		public static final int ID_24 = 2131363044;
		public static final int ID_25 = 2131363050;
		public static final int ID_26 = 2131363051;
		public static final int ID_27 = 2131361892;
		public static final int ID_28 = 2131363052;
		public static final int ID_29 = 2131361893;
		public static final int ID_30 = 2131363263;
		public static final int ID_31 = 2131361894;
		public static final int ID_32 = 2131363264;
		public static final int ID_33 = 2131361895;
		public static final int ID_34 = 2131363469;
		public static final int ID_35 = 2131361896;
		public static final int ID_36 = 2131363470;
		public static final int ID_37 = 2131361897;
		public static final int ID_38 = 2131363471;
		public static final int ID_39 = 2131361898;
		public static final int ID_40 = 2131363472;
		public static final int ID_41 = 2131361899;
		public static final int ID_42 = 2131363476;
		public static final int ID_43 = 2131361900;
		public static final int ID_44 = 2131363478;
		public static final int ID_45 = 2131361901;
		public static final int ID_46 = 2131363479;
		public static final int ID_47 = 2131361902;
		public static final int ID_48 = 2131363480;
		public static final int ID_49 = 2131361903;
		public static final int ID_50 = 2131363487;
		public static final int ID_51 = 2131361904;
		public static final int ID_52 = 2131363488;
		public static final int ID_53 = 2131361905;
		public static final int ID_54 = 2131363563;
		public static final int ID_55 = 2131361906;
		public static final int ID_56 = 2131363566;
		public static final int ID_57 = 2131361907;
		public static final int ID_58 = 2131361908;
		public static final int ID_59 = 2131361909;
		public static final int ID_60 = 2131361910;
		public static final int ID_61 = 2131361911;
		public static final int ID_62 = 2131361912;
		public static final int ID_63 = 2131361913;
		public static final int ID_64 = 2131361914;
		public static final int ID_65 = 2131361915;
		public static final int ID_66 = 2131361916;
		public static final int ID_67 = 2131361917;
	}

	/**
	 * Only one integer id is defined.
	 */
	public static final class IntegerRes {
		public static final int INTEGER_1 = 2131427400;
	}

	/**
	 * Layout ids; LAYOUT_2 and LAYOUT_3, LAYOUT_4 and LAYOUT_5, and LAYOUT_6 and LAYOUT_7 are
	 * consecutive pairs.
	 */
	public static final class LayoutRes {
		public static final int LAYOUT_1 = 2131558511;
		public static final int LAYOUT_2 = 2131558783;
		public static final int LAYOUT_3 = 2131558784;
		public static final int LAYOUT_4 = 2131558793;
		public static final int LAYOUT_5 = 2131558794;
		public static final int LAYOUT_6 = 2131558798;
		public static final int LAYOUT_7 = 2131558799;
	}

	/**
	 * Only one string id is defined.
	 */
	public static final class StringRes {
		public static final int STRING_1 = 2131952628;
	}

	/**
	 * Style ids; STYLE_1 and STYLE_2 are consecutive, as are STYLE_6 and STYLE_7.
	 */
	public static final class StyleRes {
		public static final int STYLE_1 = 2132017703;
		public static final int STYLE_2 = 2132017704;
		public static final int STYLE_3 = 2132017706;
		public static final int STYLE_4 = 2132017709;
		public static final int STYLE_5 = 2132017711;
		public static final int STYLE_6 = 2132018073;
		public static final int STYLE_7 = 2132018074;
	}

	/**
	 * Index constants restart at 0 for each group. STYLEABLE_1 to _12 run 0 to 11, _13 to _14 run
	 * 0 to 1, _15 to _19 run 0 to 4, _20 to _26 run 0 to 6, and _27 to _36 run 0 to 9. Those group
	 * sizes, 12, 2, 5, 7 and 10, equal the lengths of STYLEABLE_ARRAY_4, _5, _1, _2 and _3. A
	 * change in one needs the matching change in the other to keep the counts equal.
	 */
	public static final class StyleableRes {
		public static final int STYLEABLE_1 = 0;
		public static final int STYLEABLE_2 = 1;
		public static final int STYLEABLE_3 = 2;
		public static final int STYLEABLE_4 = 3;
		public static final int STYLEABLE_5 = 4;
		public static final int STYLEABLE_6 = 5;
		public static final int STYLEABLE_7 = 6;
		public static final int STYLEABLE_8 = 7;
		public static final int STYLEABLE_9 = 8;
		public static final int STYLEABLE_10 = 9;
		public static final int STYLEABLE_11 = 10;
		public static final int STYLEABLE_12 = 11;
		public static final int STYLEABLE_13 = 0;
		public static final int STYLEABLE_14 = 1;
		public static final int STYLEABLE_15 = 0;
		public static final int STYLEABLE_16 = 1;
		public static final int STYLEABLE_17 = 2;
		public static final int STYLEABLE_18 = 3;
		public static final int STYLEABLE_19 = 4;
		public static final int STYLEABLE_20 = 0;
		public static final int STYLEABLE_21 = 1;
		public static final int STYLEABLE_22 = 2;
		public static final int STYLEABLE_23 = 3;
		public static final int STYLEABLE_24 = 4;
		public static final int STYLEABLE_25 = 5;
		public static final int STYLEABLE_26 = 6;
		public static final int STYLEABLE_27 = 0;
		public static final int STYLEABLE_28 = 1;
		public static final int STYLEABLE_29 = 2;
		public static final int STYLEABLE_30 = 3;
		public static final int STYLEABLE_31 = 4;
		public static final int STYLEABLE_32 = 5;
		public static final int STYLEABLE_33 = 6;
		public static final int STYLEABLE_34 = 7;
		public static final int STYLEABLE_35 = 8;
		public static final int STYLEABLE_36 = 9;

		/**
		 * Entries are in ascending numeric order, as in every array here. The fourth entry is
		 * ATTR_1, and the last has no AttrRes constant.
		 */
		public static final int[] STYLEABLE_ARRAY_1 = new int[]{
				16843173, 16843551, 16844359, 2130968636, 2130969458
		};

		/**
		 * ATTR_3 to ATTR_8 in order, then 2130969285, which lies between ATTR_8 and ATTR_9 and has
		 * no AttrRes constant.
		 */
		public static final int[] STYLEABLE_ARRAY_2 = new int[]{
				2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285
		};

		/**
		 * Five entries not in AttrRes, then ATTR_2 and ATTR_9 to ATTR_12, still ascending.
		 */
		public static final int[] STYLEABLE_ARRAY_3 = new int[]{
				16844082, 16844083, 16844095, 16844143, 16844144, 2130969277, 2130969286,
				2130969287, 2130969288, 2130970237
		};

		/**
		 * None of these twelve entries appears in AttrRes.
		 */
		public static final int[] STYLEABLE_ARRAY_4 = new int[]{
				16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
				16844048, 16844049, 16844050, 16844051
		};

		/**
		 * The first entry equals the first entry of STYLEABLE_ARRAY_1.
		 */
		public static final int[] STYLEABLE_ARRAY_5 = new int[]{
				16843173, 16844052
		};
	}
}
