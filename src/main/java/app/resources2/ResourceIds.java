/*
 * Holds only static data: int arrays of id values and int constants that name positions in some of
 * those arrays. There are no methods and no instance state, and nothing here reads the arrays. A
 * constant is tied to its array by name alone, so ATTRS_11_INDEX_3 is meant for ATTRS_11[3], and
 * nothing checks that a constant stays inside its array's length. About a third of the arrays have
 * index constants, and some runs of constants skip positions, so the constants do not always name
 * every slot of their array.
 */
package app.resources2;

/**
 * Attribute id arrays and the index constants that point into them.
 * Each ATTRS_n_INDEX_i constant is the position i inside the array ATTRS_n.
 */
public final class ResourceIds {

  /**
   * These eight constants, 0 to 7, cover every slot of the eight-element ATTRS_11. Like every
   * constant here, they are compile-time constants, so Java copies their values into each class
   * that uses them. A changed value takes effect in those classes only after they are recompiled.
   */
  public static final int ATTRS_11_INDEX_0 = 0;
  public static final int ATTRS_11_INDEX_1 = 1;
  public static final int ATTRS_11_INDEX_2 = 2;
  public static final int ATTRS_11_INDEX_3 = 3;
  public static final int ATTRS_11_INDEX_4 = 4;
  public static final int ATTRS_11_INDEX_5 = 5;
  public static final int ATTRS_11_INDEX_6 = 6;
  public static final int ATTRS_11_INDEX_7 = 7;
  /**
   * ATTRS_13 has two elements, and both have a constant.
   */
  public static final int ATTRS_13_INDEX_0 = 0;
  public static final int ATTRS_13_INDEX_1 = 1;
  /**
   * ATTRS_19 has seven elements, so ATTRS_19[ATTRS_19_INDEX_6] reads its last value, 2130969345.
   */
  public static final int ATTRS_19_INDEX_0 = 0;
  public static final int ATTRS_19_INDEX_1 = 1;
  public static final int ATTRS_19_INDEX_2 = 2;
  public static final int ATTRS_19_INDEX_3 = 3;
  public static final int ATTRS_19_INDEX_4 = 4;
  public static final int ATTRS_19_INDEX_5 = 5;
  public static final int ATTRS_19_INDEX_6 = 6;
  /**
   * All twelve slots of ATTRS_21 are named. Inserting a value near the front of the array would
   * shift the value that each later constant reaches, so the array and its constants must be
   * edited together.
   */
  public static final int ATTRS_21_INDEX_0 = 0;
  public static final int ATTRS_21_INDEX_1 = 1;
  public static final int ATTRS_21_INDEX_2 = 2;
  public static final int ATTRS_21_INDEX_3 = 3;
  public static final int ATTRS_21_INDEX_4 = 4;
  public static final int ATTRS_21_INDEX_5 = 5;
  public static final int ATTRS_21_INDEX_6 = 6;
  public static final int ATTRS_21_INDEX_7 = 7;
  public static final int ATTRS_21_INDEX_8 = 8;
  public static final int ATTRS_21_INDEX_9 = 9;
  public static final int ATTRS_21_INDEX_10 = 10;
  public static final int ATTRS_21_INDEX_11 = 11;
  /**
   * ATTRS_22 has thirteen elements, but these constants stop at 11. Its last element, 2130969179
   * at position 12, has no named index.
   */
  public static final int ATTRS_22_INDEX_0 = 0;
  public static final int ATTRS_22_INDEX_1 = 1;
  public static final int ATTRS_22_INDEX_2 = 2;
  public static final int ATTRS_22_INDEX_3 = 3;
  public static final int ATTRS_22_INDEX_4 = 4;
  public static final int ATTRS_22_INDEX_5 = 5;
  public static final int ATTRS_22_INDEX_6 = 6;
  public static final int ATTRS_22_INDEX_7 = 7;
  public static final int ATTRS_22_INDEX_8 = 8;
  public static final int ATTRS_22_INDEX_9 = 9;
  public static final int ATTRS_22_INDEX_10 = 10;
  public static final int ATTRS_22_INDEX_11 = 11;
  /**
   * ATTRS_25 has 41 elements, and this run skips positions 1 and 37. For example, ATTRS_25_INDEX_2
   * reaches the third listed value, 16842923, and the skipped slot 37 holds 2130969179. INDEX_40
   * reaches the last element.
   */
  public static final int ATTRS_25_INDEX_0 = 0;
  public static final int ATTRS_25_INDEX_2 = 2;
  public static final int ATTRS_25_INDEX_3 = 3;
  public static final int ATTRS_25_INDEX_4 = 4;
  public static final int ATTRS_25_INDEX_5 = 5;
  public static final int ATTRS_25_INDEX_6 = 6;
  public static final int ATTRS_25_INDEX_7 = 7;
  public static final int ATTRS_25_INDEX_8 = 8;
  public static final int ATTRS_25_INDEX_9 = 9;
  public static final int ATTRS_25_INDEX_10 = 10;
  public static final int ATTRS_25_INDEX_11 = 11;
  public static final int ATTRS_25_INDEX_12 = 12;
  public static final int ATTRS_25_INDEX_13 = 13;
  public static final int ATTRS_25_INDEX_14 = 14;
  public static final int ATTRS_25_INDEX_15 = 15;
  public static final int ATTRS_25_INDEX_16 = 16;
  public static final int ATTRS_25_INDEX_17 = 17;
  public static final int ATTRS_25_INDEX_18 = 18;
  public static final int ATTRS_25_INDEX_19 = 19;
  public static final int ATTRS_25_INDEX_20 = 20;
  public static final int ATTRS_25_INDEX_21 = 21;
  public static final int ATTRS_25_INDEX_22 = 22;
  public static final int ATTRS_25_INDEX_23 = 23;
  public static final int ATTRS_25_INDEX_24 = 24;
  public static final int ATTRS_25_INDEX_25 = 25;
  public static final int ATTRS_25_INDEX_26 = 26;
  public static final int ATTRS_25_INDEX_27 = 27;
  public static final int ATTRS_25_INDEX_28 = 28;
  public static final int ATTRS_25_INDEX_29 = 29;
  public static final int ATTRS_25_INDEX_30 = 30;
  public static final int ATTRS_25_INDEX_31 = 31;
  public static final int ATTRS_25_INDEX_32 = 32;
  public static final int ATTRS_25_INDEX_33 = 33;
  public static final int ATTRS_25_INDEX_34 = 34;
  public static final int ATTRS_25_INDEX_35 = 35;
  public static final int ATTRS_25_INDEX_36 = 36;
  public static final int ATTRS_25_INDEX_38 = 38;
  public static final int ATTRS_25_INDEX_39 = 39;
  public static final int ATTRS_25_INDEX_40 = 40;
  /**
   * All seven slots of ATTRS_26 are named.
   */
  public static final int ATTRS_26_INDEX_0 = 0;
  public static final int ATTRS_26_INDEX_1 = 1;
  public static final int ATTRS_26_INDEX_2 = 2;
  public static final int ATTRS_26_INDEX_3 = 3;
  public static final int ATTRS_26_INDEX_4 = 4;
  public static final int ATTRS_26_INDEX_5 = 5;
  public static final int ATTRS_26_INDEX_6 = 6;
  /**
   * All seventeen slots of ATTRS_27 are named, 0 to 16.
   */
  public static final int ATTRS_27_INDEX_0 = 0;
  public static final int ATTRS_27_INDEX_1 = 1;
  public static final int ATTRS_27_INDEX_2 = 2;
  public static final int ATTRS_27_INDEX_3 = 3;
  public static final int ATTRS_27_INDEX_4 = 4;
  public static final int ATTRS_27_INDEX_5 = 5;
  public static final int ATTRS_27_INDEX_6 = 6;
  public static final int ATTRS_27_INDEX_7 = 7;
  public static final int ATTRS_27_INDEX_8 = 8;
  public static final int ATTRS_27_INDEX_9 = 9;
  public static final int ATTRS_27_INDEX_10 = 10;
  public static final int ATTRS_27_INDEX_11 = 11;
  public static final int ATTRS_27_INDEX_12 = 12;
  public static final int ATTRS_27_INDEX_13 = 13;
  public static final int ATTRS_27_INDEX_14 = 14;
  public static final int ATTRS_27_INDEX_15 = 15;
  public static final int ATTRS_27_INDEX_16 = 16;
  /**
   * ATTRS_28 and ATTRS_35 each have two elements, and both slots of each are named.
   */
  public static final int ATTRS_28_INDEX_0 = 0;
  public static final int ATTRS_28_INDEX_1 = 1;
  public static final int ATTRS_35_INDEX_0 = 0;
  public static final int ATTRS_35_INDEX_1 = 1;
  /**
   * ATTRS_37 has a single element, so 0 is its only valid index. That value is also ATTRS_35[0],
   * but the two are separate array objects.
   */
  public static final int ATTRS_37_INDEX_0 = 0;
  public static final int ATTRS_38_INDEX_0 = 0;
  public static final int ATTRS_38_INDEX_1 = 1;
  /**
   * All three slots of ATTRS_41 are named.
   */
  public static final int ATTRS_41_INDEX_0 = 0;
  public static final int ATTRS_41_INDEX_1 = 1;
  public static final int ATTRS_41_INDEX_2 = 2;
  /**
   * ATTRS_50 has one element. The same value also sits at position 2 of ATTRS_72, which has no
   * constants.
   */
  public static final int ATTRS_50_INDEX_0 = 0;
  /**
   * ATTRS_51 has 21 elements. These constants cover 0 to 16, then 19 and 20, and skip 17 and 18,
   * which hold 2130969176 and 2130969179.
   */
  public static final int ATTRS_51_INDEX_0 = 0;
  public static final int ATTRS_51_INDEX_1 = 1;
  public static final int ATTRS_51_INDEX_2 = 2;
  public static final int ATTRS_51_INDEX_3 = 3;
  public static final int ATTRS_51_INDEX_4 = 4;
  public static final int ATTRS_51_INDEX_5 = 5;
  public static final int ATTRS_51_INDEX_6 = 6;
  public static final int ATTRS_51_INDEX_7 = 7;
  public static final int ATTRS_51_INDEX_8 = 8;
  public static final int ATTRS_51_INDEX_9 = 9;
  public static final int ATTRS_51_INDEX_10 = 10;
  public static final int ATTRS_51_INDEX_11 = 11;
  public static final int ATTRS_51_INDEX_12 = 12;
  public static final int ATTRS_51_INDEX_13 = 13;
  public static final int ATTRS_51_INDEX_14 = 14;
  public static final int ATTRS_51_INDEX_15 = 15;
  public static final int ATTRS_51_INDEX_16 = 16;
  public static final int ATTRS_51_INDEX_19 = 19;
  public static final int ATTRS_51_INDEX_20 = 20;
  /**
   * This run starts at 1, so position 0 of the nine-element ATTRS_53, holding 16843277, has no
   * constant. INDEX_8 reaches the last element.
   */
  public static final int ATTRS_53_INDEX_1 = 1;
  public static final int ATTRS_53_INDEX_2 = 2;
  public static final int ATTRS_53_INDEX_3 = 3;
  public static final int ATTRS_53_INDEX_4 = 4;
  public static final int ATTRS_53_INDEX_5 = 5;
  public static final int ATTRS_53_INDEX_6 = 6;
  public static final int ATTRS_53_INDEX_7 = 7;
  public static final int ATTRS_53_INDEX_8 = 8;
  /**
   * All ten slots of ATTRS_54 are named.
   */
  public static final int ATTRS_54_INDEX_0 = 0;
  public static final int ATTRS_54_INDEX_1 = 1;
  public static final int ATTRS_54_INDEX_2 = 2;
  public static final int ATTRS_54_INDEX_3 = 3;
  public static final int ATTRS_54_INDEX_4 = 4;
  public static final int ATTRS_54_INDEX_5 = 5;
  public static final int ATTRS_54_INDEX_6 = 6;
  public static final int ATTRS_54_INDEX_7 = 7;
  public static final int ATTRS_54_INDEX_8 = 8;
  public static final int ATTRS_54_INDEX_9 = 9;
  /**
   * ATTRS_56 and ATTRS_57 list the same two values in the same order, so their constants reach
   * equal values. They are still two distinct array objects, so comparing them with == gives
   * false, and a write to one is not seen in the other.
   */
  public static final int ATTRS_56_INDEX_0 = 0;
  public static final int ATTRS_56_INDEX_1 = 1;
  public static final int ATTRS_57_INDEX_0 = 0;
  public static final int ATTRS_57_INDEX_1 = 1;
  /**
   * ATTRS_58 holds only 2130969176 and 2130969179, and both slots are named.
   */
  public static final int ATTRS_58_INDEX_0 = 0;
  public static final int ATTRS_58_INDEX_1 = 1;
  /**
   * ATTRS_59 is ATTRS_60 without its first element, so equal values sit at different positions.
   * For example, 16844159 is at ATTRS_59_INDEX_0 but at ATTRS_60_INDEX_1. Using one array's
   * constants on the other reads the wrong value or, for index 2, runs past the end of ATTRS_59.
   */
  public static final int ATTRS_59_INDEX_0 = 0;
  public static final int ATTRS_59_INDEX_1 = 1;
  public static final int ATTRS_60_INDEX_0 = 0;
  public static final int ATTRS_60_INDEX_1 = 1;
  public static final int ATTRS_60_INDEX_2 = 2;
  /**
   * ATTRS_71 has one element, so 0 is its only index.
   */
  public static final int ATTRS_71_INDEX_0 = 0;
  /**
   * All ten slots of ATTRS_73 are named.
   */
  public static final int ATTRS_73_INDEX_0 = 0;
  public static final int ATTRS_73_INDEX_1 = 1;
  public static final int ATTRS_73_INDEX_2 = 2;
  public static final int ATTRS_73_INDEX_3 = 3;
  public static final int ATTRS_73_INDEX_4 = 4;
  public static final int ATTRS_73_INDEX_5 = 5;
  public static final int ATTRS_73_INDEX_6 = 6;
  public static final int ATTRS_73_INDEX_7 = 7;
  public static final int ATTRS_73_INDEX_8 = 8;
  public static final int ATTRS_73_INDEX_9 = 9;
  /**
   * All eight slots of ATTRS_77 are named.
   */
  public static final int ATTRS_77_INDEX_0 = 0;
  public static final int ATTRS_77_INDEX_1 = 1;
  public static final int ATTRS_77_INDEX_2 = 2;
  public static final int ATTRS_77_INDEX_3 = 3;
  public static final int ATTRS_77_INDEX_4 = 4;
  public static final int ATTRS_77_INDEX_5 = 5;
  public static final int ATTRS_77_INDEX_6 = 6;
  public static final int ATTRS_77_INDEX_7 = 7;
  /**
   * All 25 slots of ATTRS_84 are named. Positions follow list order, not value arithmetic. The
   * list goes 2130969257 and then 2130969259, so INDEX_21 reaches 2130969257 and INDEX_22 reaches
   * 2130969259.
   */
  public static final int ATTRS_84_INDEX_0 = 0;
  public static final int ATTRS_84_INDEX_1 = 1;
  public static final int ATTRS_84_INDEX_2 = 2;
  public static final int ATTRS_84_INDEX_3 = 3;
  public static final int ATTRS_84_INDEX_4 = 4;
  public static final int ATTRS_84_INDEX_5 = 5;
  public static final int ATTRS_84_INDEX_6 = 6;
  public static final int ATTRS_84_INDEX_7 = 7;
  public static final int ATTRS_84_INDEX_8 = 8;
  public static final int ATTRS_84_INDEX_9 = 9;
  public static final int ATTRS_84_INDEX_10 = 10;
  public static final int ATTRS_84_INDEX_11 = 11;
  public static final int ATTRS_84_INDEX_12 = 12;
  public static final int ATTRS_84_INDEX_13 = 13;
  public static final int ATTRS_84_INDEX_14 = 14;
  public static final int ATTRS_84_INDEX_15 = 15;
  public static final int ATTRS_84_INDEX_16 = 16;
  public static final int ATTRS_84_INDEX_17 = 17;
  public static final int ATTRS_84_INDEX_18 = 18;
  public static final int ATTRS_84_INDEX_19 = 19;
  public static final int ATTRS_84_INDEX_20 = 20;
  public static final int ATTRS_84_INDEX_21 = 21;
  public static final int ATTRS_84_INDEX_22 = 22;
  public static final int ATTRS_84_INDEX_23 = 23;
  public static final int ATTRS_84_INDEX_24 = 24;
  /**
   * ATTRS_85 has sixteen elements, and this run names 0 to 10, 12 and 14. Slots 11, 13 and 15, the
   * last of these, hold 16844165, 2130968884 and 2130969290 and have no constant.
   */
  public static final int ATTRS_85_INDEX_0 = 0;
  public static final int ATTRS_85_INDEX_1 = 1;
  public static final int ATTRS_85_INDEX_2 = 2;
  public static final int ATTRS_85_INDEX_3 = 3;
  public static final int ATTRS_85_INDEX_4 = 4;
  public static final int ATTRS_85_INDEX_5 = 5;
  public static final int ATTRS_85_INDEX_6 = 6;
  public static final int ATTRS_85_INDEX_7 = 7;
  public static final int ATTRS_85_INDEX_8 = 8;
  public static final int ATTRS_85_INDEX_9 = 9;
  public static final int ATTRS_85_INDEX_10 = 10;
  public static final int ATTRS_85_INDEX_12 = 12;
  public static final int ATTRS_85_INDEX_14 = 14;
  /**
   * ATTRS_86 has one element.
   */
  public static final int ATTRS_86_INDEX_0 = 0;
  /**
   * ATTRS_87 has 62 elements. These constants name 0 to 51 and 54 to 61. The skipped slots 52 and
   * 53 hold 2130969176 and 2130969179.
   */
  public static final int ATTRS_87_INDEX_0 = 0;
  public static final int ATTRS_87_INDEX_1 = 1;
  public static final int ATTRS_87_INDEX_2 = 2;
  public static final int ATTRS_87_INDEX_3 = 3;
  public static final int ATTRS_87_INDEX_4 = 4;
  public static final int ATTRS_87_INDEX_5 = 5;
  public static final int ATTRS_87_INDEX_6 = 6;
  public static final int ATTRS_87_INDEX_7 = 7;
  public static final int ATTRS_87_INDEX_8 = 8;
  public static final int ATTRS_87_INDEX_9 = 9;
  public static final int ATTRS_87_INDEX_10 = 10;
  public static final int ATTRS_87_INDEX_11 = 11;
  public static final int ATTRS_87_INDEX_12 = 12;
  public static final int ATTRS_87_INDEX_13 = 13;
  public static final int ATTRS_87_INDEX_14 = 14;
  public static final int ATTRS_87_INDEX_15 = 15;
  public static final int ATTRS_87_INDEX_16 = 16;
  public static final int ATTRS_87_INDEX_17 = 17;
  public static final int ATTRS_87_INDEX_18 = 18;
  public static final int ATTRS_87_INDEX_19 = 19;
  public static final int ATTRS_87_INDEX_20 = 20;
  public static final int ATTRS_87_INDEX_21 = 21;
  public static final int ATTRS_87_INDEX_22 = 22;
  public static final int ATTRS_87_INDEX_23 = 23;
  public static final int ATTRS_87_INDEX_24 = 24;
  public static final int ATTRS_87_INDEX_25 = 25;
  public static final int ATTRS_87_INDEX_26 = 26;
  public static final int ATTRS_87_INDEX_27 = 27;
  public static final int ATTRS_87_INDEX_28 = 28;
  public static final int ATTRS_87_INDEX_29 = 29;
  public static final int ATTRS_87_INDEX_30 = 30;
  public static final int ATTRS_87_INDEX_31 = 31;
  public static final int ATTRS_87_INDEX_32 = 32;
  public static final int ATTRS_87_INDEX_33 = 33;
  public static final int ATTRS_87_INDEX_34 = 34;
  public static final int ATTRS_87_INDEX_35 = 35;
  public static final int ATTRS_87_INDEX_36 = 36;
  public static final int ATTRS_87_INDEX_37 = 37;
  public static final int ATTRS_87_INDEX_38 = 38;
  public static final int ATTRS_87_INDEX_39 = 39;
  public static final int ATTRS_87_INDEX_40 = 40;
  public static final int ATTRS_87_INDEX_41 = 41;
  public static final int ATTRS_87_INDEX_42 = 42;
  public static final int ATTRS_87_INDEX_43 = 43;
  public static final int ATTRS_87_INDEX_44 = 44;
  public static final int ATTRS_87_INDEX_45 = 45;
  public static final int ATTRS_87_INDEX_46 = 46;
  public static final int ATTRS_87_INDEX_47 = 47;
  public static final int ATTRS_87_INDEX_48 = 48;
  public static final int ATTRS_87_INDEX_49 = 49;
  public static final int ATTRS_87_INDEX_50 = 50;
  public static final int ATTRS_87_INDEX_51 = 51;
  public static final int ATTRS_87_INDEX_54 = 54;
  public static final int ATTRS_87_INDEX_55 = 55;
  public static final int ATTRS_87_INDEX_56 = 56;
  public static final int ATTRS_87_INDEX_57 = 57;
  public static final int ATTRS_87_INDEX_58 = 58;
  public static final int ATTRS_87_INDEX_59 = 59;
  public static final int ATTRS_87_INDEX_60 = 60;
  public static final int ATTRS_87_INDEX_61 = 61;
  /**
   * All three slots of ATTRS_88 are named.
   */
  public static final int ATTRS_88_INDEX_0 = 0;
  public static final int ATTRS_88_INDEX_1 = 1;
  public static final int ATTRS_88_INDEX_2 = 2;

  /**
   * ATTRS_01 lists 29 values in ascending order and has no index constants here. Several of its
   * values also appear in ATTRS_05 and ATTRS_89.
   */
  public static final int[] ATTRS_01 = {
      2130968631, 2130968638, 2130968639, 2130968767, 2130968768,
      2130968769, 2130968770, 2130968771, 2130968772, 2130968799,
      2130968809, 2130968810, 2130968829, 2130968893, 2130968899,
      2130968907, 2130968908, 2130968911, 2130968921, 2130968934,
      2130969037, 2130969082, 2130969110, 2130969117, 2130969118,
      2130969223, 2130969226, 2130969310, 2130969320};

  /**
   * ATTRS_02 has a single element, which is also the first value of ATTRS_32 and ATTRS_46.
   */
  public static final int[] ATTRS_02 = {
      16842931};

  /**
   * ATTRS_03's single value also opens ATTRS_24 and appears in ATTRS_90.
   */
  public static final int[] ATTRS_03 = {
      16843071};

  /**
   * ATTRS_04 is empty, with length 0. A loop over it runs zero times, and any indexed read throws
   * ArrayIndexOutOfBoundsException.
   */
  public static final int[] ATTRS_04 = {};

  /**
   * Five of ATTRS_05's six values also appear in ATTRS_01. Only 2130968735 does not.
   */
  public static final int[] ATTRS_05 = {
      2130968631, 2130968638, 2130968735, 2130968893, 2130969226,
      2130969320};

  public static final int[] ATTRS_06 = {
      2130968849, 2130968922};

  /**
   * ATTRS_07 starts with one value below the 2130968576 range and then has seven inside it. It has
   * no index constants.
   */
  public static final int[] ATTRS_07 = {
      16842994, 2130968685, 2130968686, 2130969026, 2130969027,
      2130969079, 2130969185, 2130969191};

  /**
   * ATTRS_08 holds the same six values in the same order as ATTRS_79, but the two are separate
   * objects.
   */
  public static final int[] ATTRS_08 = {
      16843036, 16843156, 16843157, 16843158, 16843532, 16843533};

  /**
   * 16843161 appears at position 1 here, at position 0 of ATTRS_10 and as the only value of
   * ATTRS_80.
   */
  public static final int[] ATTRS_09 =
      {16842960, 16843161};


  public static final int[] ATTRS_10 =
      {16843161, 16843849, 16843850, 16843851};


  /**
   * ATTRS_11 is read through the constants ATTRS_11_INDEX_0 to ATTRS_11_INDEX_7. Its first three
   * values are below the 2130968576 range.
   */
  public static final int[] ATTRS_11 = {
      16842964, 16843919, 16844096, 2130968829, 2130968850, 2130969018, 2130969019,
      2130969217};


  /**
   * ATTRS_12 holds four values and has no index constants.
   */
  public static final int[] ATTRS_12 =
      {2130969211, 2130969212, 2130969214, 2130969215};


  public static final int[] ATTRS_13 =
      {2130969016, 2130969017};


  /**
   * ATTRS_14 and ATTRS_15 each hold four values and have no index constants.
   */
  public static final int[] ATTRS_14 =
      {16843033, 2130969203, 2130969308, 2130969309};

  public static final int[] ATTRS_15 = {
      16843074, 2130969304, 2130969305, 2130969306};

  /**
   * All seven values of ATTRS_16 are below the 2130968576 range.
   */
  public static final int[] ATTRS_16 = {
      16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};

  /**
   * ATTRS_17 holds 21 values and includes the four values that end ATTRS_85: 2130968876,
   * 2130968884, 2130969262 and 2130969290.
   */
  public static final int[] ATTRS_17 = {
      16842804, 2130968625, 2130968626, 2130968627, 2130968628, 2130968629, 2130968814, 2130968815, 2130968816,
      2130968817, 2130968819, 2130968820, 2130968821, 2130968822, 2130968873, 2130968876, 2130968884, 2130968955,
      2130969020, 2130969262, 2130969290};

  /**
   * ATTRS_18 holds 125 values, the most of any array here. It has no index constants, so its
   * positions are not named anywhere in this class.
   */
  public static final int[] ATTRS_18 = {
      16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580,
      2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587,
      2130968588, 2130968590, 2130968591, 2130968592, 2130968593, 2130968594, 2130968595,
      2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602,
      2130968603, 2130968604, 2130968605, 2130968606, 2130968610, 2130968613, 2130968614,
      2130968615, 2130968616, 2130968624, 2130968661, 2130968678, 2130968679, 2130968680,
      2130968681, 2130968682, 2130968687, 2130968688, 2130968700, 2130968707, 2130968741,
      2130968742, 2130968743, 2130968744, 2130968745, 2130968746, 2130968747, 2130968754,
      2130968755, 2130968761, 2130968779, 2130968806, 2130968807, 2130968808, 2130968811,
      2130968813, 2130968824, 2130968825, 2130968826, 2130968827, 2130968828, 2130968907,
      2130968920, 2130969022, 2130969023, 2130969024, 2130969025, 2130969028, 2130969029,
      2130969030, 2130969031, 2130969032, 2130969033, 2130969034, 2130969035, 2130969036,
      2130969094, 2130969095, 2130969096, 2130969109, 2130969111, 2130969132, 2130969134,
      2130969135, 2130969136, 2130969171, 2130969172, 2130969173, 2130969174, 2130969200,
      2130969201, 2130969234, 2130969273, 2130969275, 2130969276, 2130969277, 2130969279,
      2130969280, 2130969281, 2130969282, 2130969285, 2130969286, 2130969322, 2130969323,
      2130969324, 2130969325, 2130969346, 2130969368, 2130969369, 2130969370, 2130969371,
      2130969372, 2130969373, 2130969374, 2130969375, 2130969376, 2130969377};


  /**
   * ATTRS_19's last slot, position 6, holds 2130969345.
   */
  public static final int[] ATTRS_19 =
      {2130968632, 2130968642, 2130968644, 2130968909, 2130969073, 2130969084, 2130969345};


  /**
   * ATTRS_20 holds eleven values, and its last three are exactly the contents of ATTRS_44.
   */
  public static final int[] ATTRS_20 = {
      2130968640, 2130968829, 2130968860, 2130968861, 2130968862, 2130968863,
      2130968864, 2130968900, 2130969088, 2130969090, 2130969091
  };


  /**
   * ATTRS_21 has twelve values, each reached by one of ATTRS_21_INDEX_0 to 11.
   */
  public static final int[] ATTRS_21 =
      {2130968640, 2130968829, 2130968926, 2130968929, 2130968931, 2130968932, 2130968935, 2130968947,
          2130968948, 2130968949, 2130968954, 2130969077};


  /**
   * Only the first twelve of ATTRS_22's thirteen values have index constants.
   */
  public static final int[] ATTRS_22 =
      {16843840, 2130968640, 2130968651, 2130968652, 2130968653,
          2130968654, 2130968655, 2130968657, 2130968658,
          2130968659, 2130968888, 2130969176, 2130969179};

  /**
   * ATTRS_23 holds a single value.
   */
  public static final int[] ATTRS_23 = {
      2130968617
  };


  /**
   * ATTRS_24 holds thirteen values and has no index constants. Its first value equals the only
   * value of ATTRS_03.
   */
  public static final int[] ATTRS_24 = {
      16843071, 16843072, 2130968691, 2130968692, 2130968693, 2130968695, 2130968696, 2130968697, 2130968773,
      2130968774, 2130968775, 2130968776, 2130968777
  };


  /**
   * ATTRS_25 has 41 values in ascending order. Position 1 (16842904) and position 37 (2130969179)
   * are the two slots without a constant.
   */
  public static final int[] ATTRS_25 = {
      16842804, 16842904, 16842923, 16843039,
      16843087, 16843237, 2130968703, 2130968704,
      2130968705, 2130968706, 2130968708, 2130968709, 2130968710,
      2130968712, 2130968713, 2130968714, 2130968715, 2130968716,
      2130968717, 2130968718, 2130968723, 2130968724, 2130968725,
      2130968727, 2130968728, 2130968729, 2130968730, 2130968731,
      2130968732, 2130968733, 2130968734, 2130968841, 2130968898,
      2130968912, 2130968916, 2130969142, 2130969176, 2130969179,
      2130969183, 2130969287, 2130969291};


  /**
   * ATTRS_26 shares 2130969175 and 2130969193 with ATTRS_52, but at different positions.
   */
  public static final int[] ATTRS_26 = {
      2130968702, 2130968719, 2130968720, 2130968721, 2130969175, 2130969192, 2130969193
  };


  /**
   * ATTRS_27 holds seventeen values, each reached by one of ATTRS_27_INDEX_0 to 16.
   */
  public static final int[] ATTRS_27 = {
      2130968738, 2130968739,
      2130968778, 2130968851, 2130968852,
      2130968853, 2130968854, 2130968855,
      2130968856, 2130968857, 2130969075,
      2130969161, 2130969163, 2130969218,
      2130969310, 2130969311, 2130969321
  };

  public static final int[] ATTRS_28 = {
      2130968961, 2130968962};

  /**
   * ATTRS_29's first value, 16843173, is also the first value of ATTRS_43.
   */
  public static final int[] ATTRS_29 = {
      16843173, 16843551, 2130968618};

  public static final int[] ATTRS_30 = {
      16843015, 2130968683, 2130968689, 2130968690};


  public static final int[] ATTRS_31 =
      {2130968951, 2130969216};


  /**
   * ATTRS_32 begins with the value held alone by ATTRS_02, followed by six more.
   */
  public static final int[] ATTRS_32 =
      {16842931, 2130968958, 2130968959, 2130968960, 2130969004, 2130969013, 2130969014};

  /**
   * All eight values of ATTRS_33 are in the 2130968576 range.
   */
  public static final int[] ATTRS_33 = {
      2130968622, 2130968623, 2130968645, 2130968740, 2130968818, 2130968887, 2130969199, 2130969294};

  public static final int[] ATTRS_34 = {
      2130968829, 2130968858, 2130968898, 2130969183, 2130969189};

  public static final int[] ATTRS_35 = {
      2130968649, 2130968650};


  /**
   * ATTRS_36 holds seventeen values and has no index constants. It includes the pair 2130969176
   * and 2130969179.
   */
  public static final int[] ATTRS_36 =
      {16842766, 2130968640, 2130968641, 2130968660,
          2130968829, 2130968841, 2130968865,
          2130968866, 2130968898, 2130968910,
          2130969074, 2130969116, 2130969142,
          2130969176, 2130969179, 2130969183,
          2130969339
      };

  /**
   * ATTRS_37's one value is the first of ATTRS_35's two.
   */
  public static final int[] ATTRS_37 = {
      2130968649};

  public static final int[] ATTRS_38 = {
      2130968943, 2130969021};

  /**
   * ATTRS_39's six values are consecutive integers, 2130968877 to 2130968882, so position i holds
   * 2130968877 + i.
   */
  public static final int[] ATTRS_39 = {
      2130968877, 2130968878, 2130968879,
      2130968880, 2130968881, 2130968882};

  /**
   * ATTRS_40 holds ten values and has no index constants.
   */
  public static final int[] ATTRS_40 = {
      16844082, 16844083, 16844095,
      16844143, 16844144, 2130968875,
      2130968883, 2130968884, 2130968885,
      2130969337
  };


  public static final int[] ATTRS_41 =
      {16843017, 16843264, 2130968886};


  /**
   * All twelve values of ATTRS_42 are below the 2130968576 range.
   */
  public static final int[] ATTRS_42 =
      {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049,
          16844050, 16844051
      };


  public static final int[] ATTRS_43 =
      {16843173, 16844052};


  /**
   * ATTRS_44 repeats the last three values of ATTRS_20, at positions 0 to 2 here instead of 8 to
   * 10.
   */
  public static final int[] ATTRS_44 =
      {2130969088, 2130969090, 2130969091};


  /**
   * ATTRS_45 holds nine values. The one at position 1 is also the only value of ATTRS_93.
   */
  public static final int[] ATTRS_45 =
      {16842927, 16842948, 16843046,
          16843047, 16843048, 2130968810,
          2130968812, 2130969076, 2130969182
      };


  public static final int[] ATTRS_46 =
      {16842931, 16842996, 16842997, 16843137};


  public static final int[] ATTRS_47 =
      {16843436, 16843437};


  /**
   * ATTRS_48 holds the consecutive values 2130968633 to 2130968636.
   */
  public static final int[] ATTRS_48 =
      {2130968633, 2130968634, 2130968635, 2130968636};


  /**
   * ATTRS_49 holds the consecutive values 2130969051 to 2130969055.
   */
  public static final int[] ATTRS_49 =
      {2130969051, 2130969052, 2130969053, 2130969054, 2130969055};



  public static final int[] ATTRS_50 = {16843296};


  /**
   * ATTRS_51 has 21 values. Positions 1 to 4 hold 16843191 to 16843194, which sit at positions 0
   * to 3 of ATTRS_54.
   */
  public static final int[] ATTRS_51 =
      {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968640, 2130968641,
          2130968787, 2130968829, 2130968911, 2130968913, 2130968914, 2130968915, 2130968917,
          2130968918, 2130969142, 2130969176, 2130969179, 2130969219, 2130969220
      };


  /**
   * ATTRS_52 holds three values and has no index constants.
   */
  public static final int[] ATTRS_52 =
      {2130968701, 2130969175, 2130969193};


  /**
   * ATTRS_53 holds nine values. Only position 0, holding 16843277, has no named index.
   */
  public static final int[] ATTRS_53 =
      {16843277, 2130968800, 2130968801, 2130968802, 2130968803, 2130969133, 2130969378, 2130969379,
          2130969380
      };


  /**
   * ATTRS_54 has ten values, each reached by one of ATTRS_54_INDEX_0 to 9.
   */
  public static final int[] ATTRS_54 =
      {16843191, 16843192, 16843193, 16843194, 2130968927, 2130968936, 2130968937, 2130968944, 2130968945,
          2130968949
      };


  /**
   * ATTRS_55 ends with the same two values that end ATTRS_51 and ATTRS_74.
   */
  public static final int[] ATTRS_55 =
      {16843237, 2130968694, 2130968703, 2130968705, 2130969142, 2130969176, 2130969179, 2130969213, 2130969219,
          2130969220
      };


  /**
   * ATTRS_56's second value is also the only value of ATTRS_82.
   */
  public static final int[] ATTRS_56 =
      {2130968689, 2130969340};


  /**
   * ATTRS_57 is equal in content to ATTRS_56 but is its own array object.
   */
  public static final int[] ATTRS_57 =
      {2130968689, 2130969340};


  /**
   * ATTRS_58's two values also form the first half of ATTRS_74.
   */
  public static final int[] ATTRS_58 =
      {2130969176, 2130969179};


  /**
   * ATTRS_59 is read with ATTRS_59_INDEX_0 and 1 only.
   */
  public static final int[] ATTRS_59 =
      {16844159, 2130969020};


  /**
   * ATTRS_60 has one more value than ATTRS_59, placed at the front, which shifts the other two up
   * by one.
   */
  public static final int[] ATTRS_60 =
      {16842804, 16844159, 2130969020};


  /**
   * Five of ATTRS_61's six values also appear in ATTRS_62. Only 16843232 does not.
   */
  public static final int[] ATTRS_61 =
      {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};


  /**
   * ATTRS_62 holds 23 values in ascending order and has no index constants.
   */
  public static final int[] ATTRS_62 =
      {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
          16843235, 16843236, 16843237, 16843375, 2130968589, 2130968607, 2130968609, 2130968619, 2130968766,
          2130968917, 2130968918, 2130969085, 2130969181, 2130969327
      };


  public static final int[] ATTRS_63 =
      {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969115, 2130969221};


  /**
   * ATTRS_64 holds 21 values and has no index constants. It shares several values with ATTRS_21
   * and ATTRS_54.
   */
  public static final int[] ATTRS_64 =
      {16842964, 16842973, 16843039, 2130968829,
          2130968892, 2130968926, 2130968928, 2130968930, 2130968931, 2130968932,
          2130968933, 2130968936, 2130968937, 2130968938, 2130968939, 2130968940,
          2130968941, 2130968942, 2130968946, 2130968949, 2130969077
      };


  public static final int[] ATTRS_65 =
      {16843126, 16843465, 2130969086};


  /**
   * ATTRS_66 and ATTRS_67 each hold a single value.
   */
  public static final int[] ATTRS_66 =
      {2130969210};

  public static final int[] ATTRS_67 =
      {2130969344};


  public static final int[] ATTRS_68 =
      {2130969087, 2130969093};


  /**
   * ATTRS_69 holds twelve values and has no index constants.
   */
  public static final int[] ATTRS_69 =
      {16842948, 16842987, 16842993, 2130968867, 2130968868, 2130968869, 2130968870,
          2130968871, 2130968957, 2130969140, 2130969198, 2130969204
      };


  public static final int[] ATTRS_70 =
      {2130968923};


  public static final int[] ATTRS_71 =
      {2130968656};


  /**
   * ATTRS_72 holds seventeen values. Position 2 holds 16843296, the only value of ATTRS_50.
   */
  public static final int[] ATTRS_72 =
      {16842970, 16843039, 16843296, 16843364, 2130968728, 2130968762, 2130968804, 2130968889, 2130968919, 2130968956,
          2130969130, 2130969131, 2130969169, 2130969170, 2130969222, 2130969230, 2130969347
      };


  /**
   * ATTRS_73's values run 2130968782 to 2130968786 and then skip to 2130968788. So
   * ATTRS_73_INDEX_5 reaches 2130968788, one more than the start value plus the index would give.
   */
  public static final int[] ATTRS_73 =
      {2130968782, 2130968783, 2130968784, 2130968785, 2130968786, 2130968788, 2130968789, 2130968790, 2130968791,
          2130968792
      };


  /**
   * ATTRS_74 holds four values that also appear, in the same order, at the end of ATTRS_55.
   */
  public static final int[] ATTRS_74 =
      {2130969176, 2130969179, 2130969219, 2130969220};


  /**
   * ATTRS_75 holds nineteen values and has no index constants.
   */
  public static final int[] ATTRS_75 =
      {16842766, 16842788, 16843078, 16843486, 16843487, 2130968890, 2130968891, 2130968952, 2130968953, 2130969295,
          2130969296, 2130969297, 2130969301, 2130969302, 2130969303, 2130969330, 2130969331, 2130969332, 2130969333
      };


  public static final int[] ATTRS_76 =
      {2130969195, 2130969196, 2130969197};


  /**
   * ATTRS_77 has eight values, each reached by one of ATTRS_77_INDEX_0 to 7.
   */
  public static final int[] ATTRS_77 =
      {16843039, 2130968608, 2130968620, 2130968637, 2130968640, 2130968641, 2130968829, 2130969071};


  public static final int[] ATTRS_78 =
      {16842930, 16843126, 16843131, 16843362, 2130969110};


  /**
   * ATTRS_79 has the same contents as ATTRS_08 but is a separate array.
   */
  public static final int[] ATTRS_79 =
      {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};


  /**
   * ATTRS_80's single value also appears in ATTRS_09 and ATTRS_10.
   */
  public static final int[] ATTRS_80 =
      {16843161};


  /**
   * ATTRS_81 holds fourteen values and has no index constants.
   */
  public static final int[] ATTRS_81 =
      {16843044, 16843045, 16843074, 2130969184,
          2130969202, 2130969232, 2130969233, 2130969235,
          2130969298, 2130969299, 2130969300, 2130969329,
          2130969334, 2130969335
      };


  public static final int[] ATTRS_82 =
      {2130969340};


  public static final int[] ATTRS_83 =
      {16842754, 16842994, 16843087};


  /**
   * ATTRS_84 holds 25 values. Because 2130969258 is absent, only positions 0 to 21 can be computed
   * as 2130969236 + i.
   */
  public static final int[] ATTRS_84 =
      {2130969236, 2130969237, 2130969238,
          2130969239, 2130969240, 2130969241,
          2130969242, 2130969243, 2130969244,
          2130969245, 2130969246, 2130969247,
          2130969248, 2130969249, 2130969250,
          2130969251, 2130969252, 2130969253,
          2130969254, 2130969255, 2130969256,
          2130969257, 2130969259, 2130969260,
          2130969261
      };


  /**
   * ATTRS_85 holds sixteen values, but only thirteen of its positions are named.
   */
  public static final int[] ATTRS_85 =
      {16842901, 16842902, 16842903, 16842904,
          16842906, 16842907, 16843105, 16843106,
          16843107, 16843108, 16843692, 16844165,
          2130968876, 2130968884, 2130969262, 2130969290
      };

  public static final int[] ATTRS_86 = {2130969288};


  /**
   * ATTRS_87 holds 62 values, the largest array here with index constants. Its slots 52 and 53,
   * holding 2130969176 and 2130969179, are the unnamed ones.
   */
  public static final int[] ATTRS_87 =
      {16842766, 16842906, 16843088,
          2130968666, 2130968667, 2130968668,
          2130968669, 2130968670, 2130968671,
          2130968672, 2130968673, 2130968674,
          2130968675, 2130968676, 2130968793,
          2130968794, 2130968795, 2130968796,
          2130968797, 2130968798, 2130968833,
          2130968834, 2130968835, 2130968836,
          2130968837, 2130968838, 2130968842,
          2130968843, 2130968844, 2130968845,
          2130968846, 2130968847, 2130968848,
          2130968894, 2130968895, 2130968896,
          2130968897, 2130968903, 2130968904,
          2130968905, 2130968906, 2130969097,
          2130969098, 2130969099, 2130969100,
          2130969101, 2130969102, 2130969103,
          2130969104, 2130969112, 2130969113,
          2130969114, 2130969176, 2130969179,
          2130969205, 2130969206, 2130969207,
          2130969208, 2130969209, 2130969227,
          2130969228, 2130969229
      };


  /**
   * ATTRS_88 is read with ATTRS_88_INDEX_0 to 2.
   */
  public static final int[] ATTRS_88 =
      {16842804, 2130968839, 2130968840};


  /**
   * ATTRS_89 holds thirty values and shares many of them with ATTRS_01.
   */
  public static final int[] ATTRS_89 =
      {16842927, 16843072, 2130968684,
          2130968736, 2130968737, 2130968767,
          2130968768, 2130968769, 2130968770,
          2130968771, 2130968772, 2130969037,
          2130969038, 2130969072, 2130969077,
          2130969080, 2130969081, 2130969110,
          2130969223, 2130969224, 2130969225,
          2130969310, 2130969312, 2130969313,
          2130969314, 2130969315, 2130969316,
          2130969317, 2130969318, 2130969319
      };


  /**
   * ATTRS_90 holds seven values and has no index constants.
   */
  public static final int[] ATTRS_90 =
      {16842804, 16842965, 16842998,
          16843071, 16843072, 16843087, 2130968640};


  public static final int[] ATTRS_91 =
      {16842752, 16842970, 2130969089,
          2130969092, 2130969292};


  /**
   * ATTRS_92 holds 16842964, 2130968640 and 2130968641. All three also appear in ATTRS_51, at
   * positions 0, 6 and 7.
   */
  public static final int[] ATTRS_92 =
      {16842964, 2130968640, 2130968641
      };


  public static final int[] ATTRS_93 =
      {16842948};


  /**
   * ATTRS_94 holds three values and has no index constants.
   */
  public static final int[] ATTRS_94 =
      {16842960, 16842994, 16842995};

}
