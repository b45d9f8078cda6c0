/*
 * Holds integer identifiers grouped by kind in static nested holder classes. Each holder has a
 * private constructor and a static block that assigns its fields when the holder is first
 * initialized. In every holder but StyleableIds, each field's decimal value equals the hexadecimal
 * suffix of its name, and all fields of one holder share the same top 16 bits. StyleableIds keeps
 * five int arrays of attribute identifiers, plus index fields that give each attribute's position
 * in its array. The arrays repeat AttrIds values as literals rather than reading those fields, so
 * the two must be kept in step by hand.
 */
package app.ids;

public final class ResourceIds {
    /**
     * The outer class and every holder have only a private constructor and static members, so no
     * code outside them can create instances.
     */
    private ResourceIds() {}

    /**
     * Twelve attribute identifiers, all in the 0x7F03 group. Each of them also appears, as a
     * numeric literal, in exactly one StyleableIds array.
     */
    public static final class AttrIds {
        /**
         * These fields are static but not final, so they are not compile-time constants. Readers
         * fetch them at run time, which runs the static block first, and any code can reassign
         * them.
         */
        public static int attr_7f03002b;
        public static int attr_7f0300ab;
        public static int attr_7f0300ad;
        public static int attr_7f0300ae;
        public static int attr_7f0300af;
        public static int attr_7f0300b0;
        public static int attr_7f0300b1;
        public static int attr_7f0300b2;
        public static int attr_7f0300b3;
        public static int attr_7f0300b4;
        public static int attr_7f0300b5;
        public static int attr_7f03019f;

        private AttrIds() {}

        static {
            // Worked check: 0x7F030000 is 2130903040, and adding 0x2B (43) gives 2130903083, the
            // hex 7f03002b in the field's name.
            attr_7f03002b = 2130903083;
            attr_7f0300ab = 2130903211;
            attr_7f0300ad = 2130903213;
            attr_7f0300ae = 2130903214;
            attr_7f0300af = 2130903215;
            attr_7f0300b0 = 2130903216;
            attr_7f0300b1 = 2130903217;
            attr_7f0300b2 = 2130903218;
            attr_7f0300b3 = 2130903219;
            attr_7f0300b4 = 2130903220;
            attr_7f0300b5 = 2130903221;
            attr_7f03019f = 2130903455;
        }
    }

    /**
     * Four identifiers in the 0x7F05 group, in two adjacent pairs: 1c/1d and 94/95.
     */
    public static final class BoolIds {
        public static int bool_7f05001c;
        public static int bool_7f05001d;
        public static int bool_7f050094;
        public static int bool_7f050095;

        private BoolIds() {}

        static {
            // 0x7F050000 is 2131034112, and adding 0x1C (28) gives 2131034140.
            bool_7f05001c = 2131034140;
            bool_7f05001d = 2131034141;
            bool_7f050094 = 2131034260;
            bool_7f050095 = 2131034261;
        }
    }

    /**
     * Color identifiers in the 0x7F06 group, forming two contiguous runs: 7e to 84 (seven values)
     * and dd to eb (fifteen values).
     */
    public static final class ColorIds {
        public static int color_7f06007e;
        public static int color_7f06007f;
        public static int color_7f060080;
        public static int color_7f060081;
        public static int color_7f060082;
        public static int color_7f060083;
        public static int color_7f060084;
        public static int color_7f0600dd;
        public static int color_7f0600de;
        public static int color_7f0600df;
        public static int color_7f0600e0;
        public static int color_7f0600e1;
        public static int color_7f0600e2;
        public static int color_7f0600e3;
        public static int color_7f0600e4;
        public static int color_7f0600e5;
        public static int color_7f0600e6;
        public static int color_7f0600e7;
        public static int color_7f0600e8;
        public static int color_7f0600e9;
        public static int color_7f0600ea;
        public static int color_7f0600eb;

        private ColorIds() {}

        static {
            // 0x7F060000 is 2131099648, and adding 0x7E (126) gives 2131099774. Each later field
            // in a run adds one.
            color_7f06007e = 2131099774;
            color_7f06007f = 2131099775;
            color_7f060080 = 2131099776;
            color_7f060081 = 2131099777;
            color_7f060082 = 2131099778;
            color_7f060083 = 2131099779;
            color_7f060084 = 2131099780;
            // The second run restarts at 0x7F0600DD: 2131099648 + 221 = 2131099869.
            color_7f0600dd = 2131099869;
            color_7f0600de = 2131099870;
            color_7f0600df = 2131099871;
            color_7f0600e0 = 2131099872;
            color_7f0600e1 = 2131099873;
            color_7f0600e2 = 2131099874;
            color_7f0600e3 = 2131099875;
            color_7f0600e4 = 2131099876;
            color_7f0600e5 = 2131099877;
            color_7f0600e6 = 2131099878;
            color_7f0600e7 = 2131099879;
            color_7f0600e8 = 2131099880;
            color_7f0600e9 = 2131099881;
            color_7f0600ea = 2131099882;
            color_7f0600eb = 2131099883;
        }
    }

    /**
     * Twelve dimension identifiers in one contiguous run, 0x7F0703A7 through 0x7F0703B2.
     */
    public static final class DimenIds {
        public static int dimen_7f0703a7;
        public static int dimen_7f0703a8;
        public static int dimen_7f0703a9;
        public static int dimen_7f0703aa;
        public static int dimen_7f0703ab;
        public static int dimen_7f0703ac;
        public static int dimen_7f0703ad;
        public static int dimen_7f0703ae;
        public static int dimen_7f0703af;
        public static int dimen_7f0703b0;
        public static int dimen_7f0703b1;
        public static int dimen_7f0703b2;

        private DimenIds() {}

        static {
            // 0x7F070000 is 2131165184, and adding 0x3A7 (935) gives 2131166119. The run ends
            // eleven higher, at 2131166130.
            dimen_7f0703a7 = 2131166119;
            dimen_7f0703a8 = 2131166120;
            dimen_7f0703a9 = 2131166121;
            dimen_7f0703aa = 2131166122;
            dimen_7f0703ab = 2131166123;
            dimen_7f0703ac = 2131166124;
            dimen_7f0703ad = 2131166125;
            dimen_7f0703ae = 2131166126;
            dimen_7f0703af = 2131166127;
            dimen_7f0703b0 = 2131166128;
            dimen_7f0703b1 = 2131166129;
            dimen_7f0703b2 = 2131166130;
        }
    }

    /**
     * Drawable identifiers in the 0x7F08 group. The declarations interleave low and high suffixes,
     * while the static block assigns them in ascending order. Each assignment stores an
     * independent constant, so the order of either list has no effect.
     */
    public static final class DrawableIds {
        public static int drawable_7f080022;
        public static int drawable_7f080023;
        public static int drawable_7f080024;
        public static int drawable_7f080025;
        public static int drawable_7f080026;
        public static int drawable_7f080027;
        public static int drawable_7f080028;
        public static int drawable_7f080041;
        public static int drawable_7f080043;
        public static int drawable_7f080044;
        public static int drawable_7f08004a;
        public static int drawable_7f08004b;
        public static int drawable_7f080081;
        public static int drawable_7f0800a7;
        public static int drawable_7f08016c;
        public static int drawable_7f0801cb;
        public static int drawable_7f080212;
        public static int drawable_7f08028e;
        public static int drawable_7f080290;
        public static int drawable_7f0802bb;
        public static int drawable_7f0802de;
        public static int drawable_7f080353;
        public static int drawable_7f080355;
        public static int drawable_7f08041d;
        public static int drawable_7f080420;
        public static int drawable_7f080423;
        public static int drawable_7f080008;
        public static int drawable_7f080424;
        public static int drawable_7f080009;
        public static int drawable_7f080476;
        public static int drawable_7f08000a;
        public static int drawable_7f080477;
        public static int drawable_7f08000b;
        public static int drawable_7f08050d;
        public static int drawable_7f08000c;
        public static int drawable_7f08050e;
        public static int drawable_7f08000d;
        public static int drawable_7f08050f;
        public static int drawable_7f08000e;
        public static int drawable_7f080510;
        public static int drawable_7f08000f;
        public static int drawable_7f080511;
        public static int drawable_7f080010;
        public static int drawable_7f080512;
        public static int drawable_7f080011;
        public static int drawable_7f080513;
        public static int drawable_7f080012;
        public static int drawable_7f080514;
        public static int drawable_7f080013;
        public static int drawable_7f08051c;
        public static int drawable_7f080014;
        public static int drawable_7f08051d;
        public static int drawable_7f080015;
        public static int drawable_7f080557;
        public static int drawable_7f080016;
        public static int drawable_7f080558;
        public static int drawable_7f080017;
        public static int drawable_7f080018;
        public static int drawable_7f080019;
        public static int drawable_7f08001a;
        public static int drawable_7f08001b;
        public static int drawable_7f08001c;
        public static int drawable_7f08001d;
        public static int drawable_7f08001e;
        public static int drawable_7f08001f;
        public static int drawable_7f080020;
        public static int drawable_7f080021;

        private DrawableIds() {}

        static {
            // The first 33 values, suffixes 08 through 28, are contiguous: 0x7F080000 (2131230720)
            // + 8 = 2131230728, up to + 0x28 (40) = 2131230760.
            drawable_7f080008 = 2131230728;
            drawable_7f080009 = 2131230729;
            drawable_7f08000a = 2131230730;
            drawable_7f08000b = 2131230731;
            drawable_7f08000c = 2131230732;
            drawable_7f08000d = 2131230733;
            drawable_7f08000e = 2131230734;
            drawable_7f08000f = 2131230735;
            drawable_7f080010 = 2131230736;
            drawable_7f080011 = 2131230737;
            drawable_7f080012 = 2131230738;
            drawable_7f080013 = 2131230739;
            drawable_7f080014 = 2131230740;
            drawable_7f080015 = 2131230741;
            drawable_7f080016 = 2131230742;
            drawable_7f080017 = 2131230743;
            drawable_7f080018 = 2131230744;
            drawable_7f080019 = 2131230745;
            drawable_7f08001a = 2131230746;
            drawable_7f08001b = 2131230747;
            drawable_7f08001c = 2131230748;
            drawable_7f08001d = 2131230749;
            drawable_7f08001e = 2131230750;
            drawable_7f08001f = 2131230751;
            drawable_7f080020 = 2131230752;
            drawable_7f080021 = 2131230753;
            drawable_7f080022 = 2131230754;
            drawable_7f080023 = 2131230755;
            drawable_7f080024 = 2131230756;
            drawable_7f080025 = 2131230757;
            drawable_7f080026 = 2131230758;
            drawable_7f080027 = 2131230759;
            drawable_7f080028 = 2131230760;
            // After that run the suffixes are sparse. For example, 0x7F080041 is 2131230720 + 65 =
            // 2131230785.
            drawable_7f080041 = 2131230785;
            drawable_7f080043 = 2131230787;
            drawable_7f080044 = 2131230788;
            drawable_7f08004a = 2131230794;
            drawable_7f08004b = 2131230795;
            drawable_7f080081 = 2131230849;
            drawable_7f0800a7 = 2131230887;
            drawable_7f08016c = 2131231084;
            drawable_7f0801cb = 2131231179;
            drawable_7f080212 = 2131231250;
            drawable_7f08028e = 2131231374;
            drawable_7f080290 = 2131231376;
            drawable_7f0802bb = 2131231419;
            drawable_7f0802de = 2131231454;
            drawable_7f080353 = 2131231571;
            drawable_7f080355 = 2131231573;
            drawable_7f08041d = 2131231773;
            drawable_7f080420 = 2131231776;
            drawable_7f080423 = 2131231779;
            drawable_7f080424 = 2131231780;
            drawable_7f080476 = 2131231862;
            drawable_7f080477 = 2131231863;
            drawable_7f08050d = 2131232013;
            drawable_7f08050e = 2131232014;
            drawable_7f08050f = 2131232015;
            drawable_7f080510 = 2131232016;
            drawable_7f080511 = 2131232017;
            drawable_7f080512 = 2131232018;
            drawable_7f080513 = 2131232019;
            drawable_7f080514 = 2131232020;
            drawable_7f08051c = 2131232028;
            drawable_7f08051d = 2131232029;
            drawable_7f080557 = 2131232087;
            drawable_7f080558 = 2131232088;
        }
    }

    /**
     * A single view identifier, in the 0x7F09 group.
     */
    public static final class ViewIds {
        public static int view_7f09000f;

        private ViewIds() {}

        static {
            // 0x7F090000 is 2131296256, and adding 0x0F (15) gives 2131296271.
            view_7f09000f = 2131296271;
        }
    }

    /**
     * Seven layout identifiers in the 0x7F0B group, including the adjacent pairs 115/116, 11d/11e
     * and 122/123.
     */
    public static final class LayoutIds {
        public static int layout_7f0b003c;
        public static int layout_7f0b0115;
        public static int layout_7f0b0116;
        public static int layout_7f0b011d;
        public static int layout_7f0b011e;
        public static int layout_7f0b0122;
        public static int layout_7f0b0123;

        private LayoutIds() {}

        static {
            // 0x7F0B0000 is 2131427328, and adding 0x3C (60) gives 2131427388.
            layout_7f0b003c = 2131427388;
            layout_7f0b0115 = 2131427605;
            layout_7f0b0116 = 2131427606;
            layout_7f0b011d = 2131427613;
            layout_7f0b011e = 2131427614;
            layout_7f0b0122 = 2131427618;
            layout_7f0b0123 = 2131427619;
        }
    }

    public static final class StringIds {
        public static int string_7f0e03a4;

        private StringIds() {}

        static {
            // 0x7F0E0000 is 2131623936, and adding 0x3A4 (932) gives 2131624868.
            string_7f0e03a4 = 2131624868;
        }
    }

    /**
     * Seven style identifiers in the 0x7F0F group.
     */
    public static final class StyleIds {
        public static int style_7f0f010d;
        public static int style_7f0f010e;
        public static int style_7f0f0110;
        public static int style_7f0f0113;
        public static int style_7f0f0115;
        public static int style_7f0f018b;
        public static int style_7f0f018c;

        private StyleIds() {}

        static {
            // 0x7F0F0000 is 2131689472, and adding 0x10D (269) gives 2131689741.
            style_7f0f010d = 2131689741;
            style_7f0f010e = 2131689742;
            style_7f0f0110 = 2131689744;
            style_7f0f0113 = 2131689747;
            style_7f0f0115 = 2131689749;
            style_7f0f018b = 2131689867;
            style_7f0f018c = 2131689868;
        }
    }

    // Attribute sets and, for each set, the index of every attribute within it
    public static final class StyleableIds {
        /**
         * Each index field is named after its array and the hexadecimal identifier it locates. It
         * holds that identifier's zero-based position in the array, so the array element at that
         * position must equal the value in the name.
         */
        public static int twelveAttrs_010101a2;
        public static int twelveAttrs_010101a3;
        public static int twelveAttrs_010101a4;
        public static int twelveAttrs_01010201;
        public static int twelveAttrs_0101020b;
        public static int twelveAttrs_01010510;
        public static int twelveAttrs_01010511;
        public static int twelveAttrs_01010512;
        public static int twelveAttrs_01010513;
        public static int twoAttrs_010101a5;
        public static int twoAttrs_01010514;
        public static int threeAttrs_010101a5;
        public static int threeAttrs_0101031f;
        public static int threeAttrs_7f03002b;
        public static int sixAttrs_7f0300ad;
        public static int sixAttrs_7f0300ae;
        public static int sixAttrs_7f0300af;
        public static int sixAttrs_7f0300b0;
        public static int sixAttrs_7f0300b1;
        public static int sixAttrs_7f0300b2;
        public static int tenAttrs_01010532;
        public static int tenAttrs_01010533;
        public static int tenAttrs_0101053f;
        public static int tenAttrs_0101056f;
        public static int tenAttrs_01010570;
        public static int tenAttrs_7f0300ab;
        public static int tenAttrs_7f0300b3;
        public static int tenAttrs_7f0300b4;
        public static int tenAttrs_7f0300b5;
        public static int tenAttrs_7f03019f;
        /**
         * Five index fields are never assigned in the static block: twelveAttrs_0101019d,
         * twoAttrs_010101a5, threeAttrs_010101a5, sixAttrs_7f0300ad and tenAttrs_01010532. They
         * keep Java's default of 0, which is each one's actual position in its array.
         */
        public static int twelveAttrs_0101019d;
        public static int twelveAttrs_0101019e;
        public static int twelveAttrs_010101a1;
        /**
         * The five arrays take their names from their lengths. Each is filled once in the static
         * block and lists its identifiers in ascending numeric order.
         */
        public static int[] threeAttrs;
        public static int[] sixAttrs;
        public static int[] tenAttrs;
        public static int[] twelveAttrs;
        public static int[] twoAttrs;

        private StyleableIds() {}

        static {
            // Worked check: twelveAttrs[3] is 16843170, which is 0x010101A2, so
            // twelveAttrs_010101a2 is 3. Inserting or removing an array element shifts every later
            // position, and the index fields must be updated to match.
            twelveAttrs_010101a2 = 3;
            twelveAttrs_010101a3 = 4;
            twelveAttrs_010101a4 = 5;
            twelveAttrs_01010201 = 6;
            twelveAttrs_0101020b = 7;
            twelveAttrs_01010510 = 8;
            twelveAttrs_01010511 = 9;
            twelveAttrs_01010512 = 10;
            twelveAttrs_01010513 = 11;
            twoAttrs_01010514 = 1;
            threeAttrs_0101031f = 1;
            threeAttrs_7f03002b = 2;
            sixAttrs_7f0300ae = 1;
            sixAttrs_7f0300af = 2;
            sixAttrs_7f0300b0 = 3;
            sixAttrs_7f0300b1 = 4;
            sixAttrs_7f0300b2 = 5;
            tenAttrs_01010533 = 1;
            tenAttrs_0101053f = 2;
            tenAttrs_0101056f = 3;
            tenAttrs_01010570 = 4;
            tenAttrs_7f0300ab = 5;
            tenAttrs_7f0300b3 = 6;
            tenAttrs_7f0300b4 = 7;
            tenAttrs_7f0300b5 = 8;
            tenAttrs_7f03019f = 9;
            twelveAttrs_0101019e = 1;
            twelveAttrs_010101a1 = 2;
            // Positions: 16843173 (0x010101A5) at 0, 16843551 (0x0101031F) at 1, and 2130903083,
            // the value of AttrIds.attr_7f03002b, at 2.
            threeAttrs = new int[]{16843173, 16843551, 2130903083};
            // The six consecutive values 0x7F0300AD through 0x7F0300B2, the same numbers held by
            // the matching AttrIds fields.
            sixAttrs = new int[]{2130903213, 2130903214, 2130903215, 2130903216, 2130903217, 2130903218};
            // Five 0x0101 values come first, then five 0x7F03 values. For example, 16844095 is
            // 0x0101053F at position 2, matching tenAttrs_0101053f.
            tenAttrs = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130903211, 2130903219, 2130903220, 2130903221, 2130903455};
            // Only 0x0101 values. For example, 16843265 (0x01010201) sits at position 6 and
            // 16844048 (0x01010510) at position 8.
            twelveAttrs = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
            // 16843173 also opens threeAttrs, so twoAttrs_010101a5 and threeAttrs_010101a5 are
            // both 0 for the same identifier in different arrays.
            twoAttrs = new int[]{16843173, 16844052};
        }
    }
}
