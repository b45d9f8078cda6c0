/*
 * Groups integer resource ids into nested holder classes, one for each kind of resource. Every
 * member is a static field set from a literal, and nothing is computed. Some styleable arrays
 * reuse numbers that also appear in AttrRefs. Values rise in declaration order in every holder,
 * and inside each styleable array. The fields are public and not final, so they are not
 * compile-time constants and cannot be used as switch case labels.
 */
package app.resource;

/**
 * Resource ids of the app.
 */
public final class Res {
  /**
   * The private constructor blocks instantiation. Every nested holder has its own private
   * constructor for the same reason, since they carry only static fields.
   */
  private Res() {
  }

  /**
   * Holds twelve attribute ids. attrRef3 to attrRef8 reappear, in order, as styleableTwo, and
   * attrRef1 is the last entry of styleableOne.
   */
  public static final class AttrRefs {
    private AttrRefs() {
    }

    public static int attrRef1 = 2130903083;

    public static int attrRef2 = 2130903211;

    /**
     * attrRef3 through attrRef11 form one consecutive run, 2130903213 to 2130903221. attrRef2 sits
     * two below this run.
     */
    public static int attrRef3 = 2130903213;

    public static int attrRef4 = 2130903214;

    public static int attrRef5 = 2130903215;

    public static int attrRef6 = 2130903216;

    public static int attrRef7 = 2130903217;

    public static int attrRef8 = 2130903218;

    public static int attrRef9 = 2130903219;

    public static int attrRef10 = 2130903220;

    public static int attrRef11 = 2130903221;

    /**
     * attrRef12 appears elsewhere only as the last entry of styleableThree.
     */
    public static int attrRef12 = 2130903455;
  }

  /**
   * The first two boolean ids are adjacent, 2131034260 and 2131034261; the other two are not.
   */
  public static final class BoolRefs {
    private BoolRefs() {
    }

    public static int boolRef1 = 2131034260;

    public static int boolRef2 = 2131034261;

    public static int boolRef3 = 2131034275;

    public static int boolRef4 = 2131034296;
  }

  /**
   * The twenty-two color ids form two consecutive runs: colorRef1 to colorRef7 (2131099774 to
   * 2131099780) and colorRef8 to colorRef22 (2131099869 to 2131099883).
   */
  public static final class ColorRefs {
    private ColorRefs() {
    }

    public static int colorRef1 = 2131099774;

    public static int colorRef2 = 2131099775;

    public static int colorRef3 = 2131099776;

    public static int colorRef4 = 2131099777;

    public static int colorRef5 = 2131099778;

    public static int colorRef6 = 2131099779;

    public static int colorRef7 = 2131099780;

    public static int colorRef8 = 2131099869;

    public static int colorRef9 = 2131099870;

    public static int colorRef10 = 2131099871;

    public static int colorRef11 = 2131099872;

    public static int colorRef12 = 2131099873;

    public static int colorRef13 = 2131099874;

    public static int colorRef14 = 2131099875;

    public static int colorRef15 = 2131099876;

    public static int colorRef16 = 2131099877;

    public static int colorRef17 = 2131099878;

    public static int colorRef18 = 2131099879;

    public static int colorRef19 = 2131099880;

    public static int colorRef20 = 2131099881;

    public static int colorRef21 = 2131099882;

    public static int colorRef22 = 2131099883;
  }

  /**
   * The twelve ids form one run from 2131166119 to 2131166130, so dimenRefN equals 2131166118 + N;
   * for example, dimenRef5 is 2131166123.
   */
  public static final class DimenRefs {
    private DimenRefs() {
    }

    public static int dimenRef1 = 2131166119;

    public static int dimenRef2 = 2131166120;

    public static int dimenRef3 = 2131166121;

    public static int dimenRef4 = 2131166122;

    public static int dimenRef5 = 2131166123;

    public static int dimenRef6 = 2131166124;

    public static int dimenRef7 = 2131166125;

    public static int dimenRef8 = 2131166126;

    public static int dimenRef9 = 2131166127;

    public static int dimenRef10 = 2131166128;

    public static int dimenRef11 = 2131166129;

    public static int dimenRef12 = 2131166130;
  }

  /**
   * The twenty-eight drawable ids rise with gaps, and none of them appears in the styleable
   * arrays.
   */
  public static final class DrawableRefs {
    private DrawableRefs() {
    }

    public static int drawableRef1 = 2131230785;

    public static int drawableRef2 = 2131230787;

    public static int drawableRef3 = 2131230788;

    public static int drawableRef4 = 2131230794;

    public static int drawableRef5 = 2131230795;

    public static int drawableRef6 = 2131230849;

    public static int drawableRef7 = 2131230887;

    public static int drawableRef8 = 2131231084;

    public static int drawableRef9 = 2131231250;

    public static int drawableRef10 = 2131231374;

    public static int drawableRef11 = 2131231376;

    public static int drawableRef12 = 2131231419;

    public static int drawableRef13 = 2131231454;

    public static int drawableRef14 = 2131231571;

    public static int drawableRef15 = 2131231573;

    public static int drawableRef16 = 2131231773;

    public static int drawableRef17 = 2131231776;

    public static int drawableRef18 = 2131231779;

    public static int drawableRef19 = 2131231780;

    public static int drawableRef20 = 2131231862;

    public static int drawableRef21 = 2131231863;

    public static int drawableRef22 = 2131232018;

    public static int drawableRef23 = 2131232019;

    public static int drawableRef24 = 2131232020;

    public static int drawableRef25 = 2131232028;

    public static int drawableRef26 = 2131232029;

    public static int drawableRef27 = 2131232087;

    public static int drawableRef28 = 2131232088;
  }

  public static final class ViewRefs {
    private ViewRefs() {
    }

    public static int viewRef1 = 2131296271;
  }

  /**
   * The six layout ids form three adjacent pairs: layoutRef1 and 2, 3 and 4, 5 and 6.
   */
  public static final class LayoutRefs {
    private LayoutRefs() {
    }

    public static int layoutRef1 = 2131427605;

    public static int layoutRef2 = 2131427606;

    public static int layoutRef3 = 2131427613;

    public static int layoutRef4 = 2131427614;

    public static int layoutRef5 = 2131427618;

    public static int layoutRef6 = 2131427619;
  }

  public static final class RawRefs {
    private RawRefs() {
    }

    public static int rawRef1 = 2131624868;
  }

  /**
   * stringRef6 and stringRef7 are adjacent, while the first five are close but not consecutive.
   */
  public static final class StringRefs {
    private StringRefs() {
    }

    public static int stringRef1 = 2131689741;

    public static int stringRef2 = 2131689742;

    public static int stringRef3 = 2131689744;

    public static int stringRef4 = 2131689747;

    public static int stringRef5 = 2131689749;

    public static int stringRef6 = 2131689867;

    public static int stringRef7 = 2131689868;
  }

  /**
   * <p>Attribute arrays of styleables, each followed by the indexes of its entries.</p>
   */
  public static final class StyleableRefs {
    private StyleableRefs() {
    }

    /**
     * The last entry equals attrRef1, and the first entry also opens styleableFive.
     */
    public static int[] styleableOne = {
        16843173,
        16843551,
        2130903083
    };

    /**
     * Each IdxN holds N, the position of its entry; for example, styleableOne[styleableOneIdx2] is
     * 2130903083. If entries are added or reordered, these indexes must be changed with them.
     */
    public static int styleableOneIdx0 = 0;
    public static int styleableOneIdx1 = 1;
    public static int styleableOneIdx2 = 2;

    /**
     * The six entries are exactly attrRef3 through attrRef8, in the same order.
     */
    public static int[] styleableTwo = {
        2130903213,
        2130903214,
        2130903215,
        2130903216,
        2130903217,
        2130903218
    };

    /**
     * styleableTwo[styleableTwoIdx0] equals attrRef3 and styleableTwo[styleableTwoIdx5] equals
     * attrRef8.
     */
    public static int styleableTwoIdx0 = 0;
    public static int styleableTwoIdx1 = 1;
    public static int styleableTwoIdx2 = 2;
    public static int styleableTwoIdx3 = 3;
    public static int styleableTwoIdx4 = 4;
    public static int styleableTwoIdx5 = 5;

    /**
     * Five ids below the AttrRefs range come first, followed by attrRef2, attrRef9, attrRef10,
     * attrRef11 and attrRef12.
     */
    public static int[] styleableThree = {
        16844082,
        16844083,
        16844095,
        16844143,
        16844144,
        2130903211,
        2130903219,
        2130903220,
        2130903221,
        2130903455
    };

    /**
     * Indexes 5 to 9 select the AttrRefs entries; for example, styleableThree[styleableThreeIdx5]
     * is 2130903211, the value of attrRef2.
     */
    public static int styleableThreeIdx0 = 0;
    public static int styleableThreeIdx1 = 1;
    public static int styleableThreeIdx2 = 2;
    public static int styleableThreeIdx3 = 3;
    public static int styleableThreeIdx4 = 4;
    public static int styleableThreeIdx5 = 5;
    public static int styleableThreeIdx6 = 6;
    public static int styleableThreeIdx7 = 7;
    public static int styleableThreeIdx8 = 8;
    public static int styleableThreeIdx9 = 9;

    /**
     * None of these twelve entries is shared with AttrRefs or with any other array here.
     */
    public static int[] styleableFour = {
        16843165,
        16843166,
        16843169,
        16843170,
        16843171,
        16843172,
        16843265,
        16843275,
        16844048,
        16844049,
        16844050,
        16844051
    };

    /**
     * The indexes run from 0 to 11, one for each entry, so a thirteenth entry would need a
     * matching styleableFourIdx12.
     */
    public static int styleableFourIdx0 = 0;
    public static int styleableFourIdx1 = 1;
    public static int styleableFourIdx2 = 2;
    public static int styleableFourIdx3 = 3;
    public static int styleableFourIdx4 = 4;
    public static int styleableFourIdx5 = 5;
    public static int styleableFourIdx6 = 6;
    public static int styleableFourIdx7 = 7;
    public static int styleableFourIdx8 = 8;
    public static int styleableFourIdx9 = 9;
    public static int styleableFourIdx10 = 10;
    public static int styleableFourIdx11 = 11;

    public static int[] styleableFive = {
        16843173,
        16844052
    };

    /**
     * styleableFiveIdx1 selects 16844052, which appears in no other array.
     */
    public static int styleableFiveIdx0 = 0;
    public static int styleableFiveIdx1 = 1;
  }
}
