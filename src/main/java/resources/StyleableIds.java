/*
 * Groups int arrays of attribute identifiers with int constants that act as positions into such
 * arrays. The arrays are blank finals filled once in the static initializer, so they exist only
 * after the class is initialized. The index fields are compile-time constants that get copied into
 * any code that uses them. An index means something only against the array it was built for:
 * array[index] returns the identifier at that position, so reordering or inserting values in an
 * array shifts what every later index selects.
 */
package resources;

public abstract class StyleableIds {
    /**
     * Declared without a value. Java requires the static block to assign it exactly once, which it
     * does with 29 values, so valid positions run from 0 to 28.
     */
    public static final int[] attrArray1;
    /**
     * Compile-time constant: classes that read it embed the value 8 in their own code, so changing
     * it here has no effect on them until they are recompiled too.
     */
    public static final int attrIndex1 = 8;
    public static final int attrIndex2 = 0;
    public static final int attrIndex3 = 9;
    public static final int attrIndex4 = 1;
    public static final int attrIndex5 = 10;
    public static final int attrIndex6 = 2;
    public static final int[] attrArray2;
    /**
     * Index values repeat across fields (attrIndex2, attrIndex7 and attrIndex46 are all 0), so a
     * value alone does not tell which array it is meant for.
     */
    public static final int attrIndex7 = 0;
    public static final int attrIndex8 = 11;
    public static final int attrIndex9 = 3;
    public static final int attrIndex10 = 1;
    public static final int attrIndex11 = 12;
    public static final int attrIndex12 = 4;
    public static final int attrIndex13 = 2;
    public static final int attrIndex14 = 13;
    public static final int attrIndex15 = 5;
    public static final int attrIndex16 = 3;
    public static final int attrIndex17 = 14;
    public static final int attrIndex18 = 6;
    public static final int attrIndex19 = 4;
    public static final int attrIndex20 = 15;
    public static final int attrIndex21 = 7;
    public static final int attrIndex22 = 5;
    public static final int attrIndex23 = 16;
    public static final int attrIndex24 = 8;
    public static final int attrIndex25 = 6;
    public static final int attrIndex26 = 17;
    public static final int attrIndex27 = 9;
    public static final int attrIndex28 = 7;
    public static final int attrIndex29 = 18;
    public static final int attrIndex30 = 8;
    /**
     * The largest value in this run is 19, which is valid only for an array with at least 20
     * elements. Applied to attrArray2, which has one element, it would throw
     * ArrayIndexOutOfBoundsException.
     */
    public static final int attrIndex31 = 19;
    public static final int[] attrArray3;
    /**
     * Assigned an empty array, so its length is 0 and any index, even 0, throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] attrArray4;
    public static final int[] attrArray5;
    public static final int[] attrArray6;
    public static final int[] attrArray7;
    public static final int[] attrArray8;
    public static final int attrIndex32 = 0;
    public static final int attrIndex33 = 9;
    public static final int attrIndex34 = 20;
    public static final int attrIndex35 = 1;
    public static final int attrIndex36 = 10;
    public static final int attrIndex37 = 21;
    public static final int attrIndex38 = 2;
    public static final int attrIndex39 = 11;
    public static final int attrIndex40 = 22;
    public static final int attrIndex41 = 3;
    public static final int attrIndex42 = 23;
    public static final int attrIndex43 = 4;
    public static final int attrIndex44 = 24;
    public static final int attrIndex45 = 5;
    public static final int attrIndex46 = 0;
    public static final int attrIndex47 = 25;
    public static final int attrIndex48 = 6;
    public static final int attrIndex49 = 26;
    public static final int attrIndex50 = 7;
    public static final int attrIndex51 = 27;
    public static final int attrIndex52 = 8;
    public static final int attrIndex53 = 28;
    public static final int attrIndex54 = 9;
    public static final int attrIndex55 = 29;
    /**
     * attrIndex56 through attrIndex61 climb by one from 30 to 35. The highest, 35, needs an array
     * of at least 36 elements, which is the size of attrArray42.
     */
    public static final int attrIndex56 = 30;
    public static final int attrIndex57 = 31;
    public static final int attrIndex58 = 32;
    public static final int attrIndex59 = 33;
    public static final int attrIndex60 = 34;
    public static final int attrIndex61 = 35;
    public static final int[] attrArray9;
    public static final int[] attrArray10;
    public static final int[] attrArray11;
    public static final int[] attrArray12;
    /**
     * Four consecutive positions, 0 to 3. attrArray10, attrArray11 and attrArray12 each hold
     * exactly four values, so 3 is the last position any of them accepts.
     */
    public static final int attrIndex62 = 0;
    public static final int attrIndex63 = 1;
    public static final int attrIndex64 = 2;
    public static final int attrIndex65 = 3;
    public static final int[] attrArray13;
    /**
     * Declared out of numeric order (1, 4, 2). Only each field's value matters, not where the
     * field sits in this list.
     */
    public static final int attrIndex66 = 1;
    public static final int attrIndex67 = 4;
    public static final int attrIndex68 = 2;
    public static final int[] attrArray14;
    public static final int attrIndex69 = 2;
    public static final int attrIndex70 = 3;
    public static final int attrIndex71 = 0;
    public static final int attrIndex72 = 1;
    public static final int attrIndex73 = 2;
    public static final int attrIndex74 = 3;
    public static final int[] attrArray15;
    public static final int[] attrArray16;
    public static final int[] attrArray17;
    public static final int attrIndex75 = 1;
    public static final int attrIndex76 = 2;
    public static final int attrIndex77 = 3;
    public static final int[] attrArray18;
    public static final int attrIndex78 = 0;
    /**
     * attrIndex78 and attrIndex79 are both 0, so they read the same position of whatever array
     * they are applied to, and swapping one for the other changes nothing at runtime.
     */
    public static final int attrIndex79 = 0;
    public static final int attrIndex80 = 4;
    public static final int attrIndex81 = 1;
    public static final int attrIndex82 = 1;
    public static final int attrIndex83 = 5;
    public static final int attrIndex84 = 2;
    public static final int attrIndex85 = 2;
    public static final int attrIndex86 = 6;
    public static final int attrIndex87 = 3;
    public static final int attrIndex88 = 3;
    public static final int attrIndex89 = 4;
    public static final int attrIndex90 = 4;
    public static final int attrIndex91 = 5;
    public static final int attrIndex92 = 5;
    public static final int attrIndex93 = 6;
    public static final int attrIndex94 = 7;
    /**
     * From here to attrArray62 the arrays are only declared; the static block below assigns every
     * one of them.
     */
    public static final int[] attrArray19;
    public static final int[] attrArray20;
    public static final int[] attrArray21;
    public static final int[] attrArray22;
    public static final int[] attrArray23;
    public static final int[] attrArray24;
    public static final int[] attrArray25;
    public static final int[] attrArray26;
    public static final int[] attrArray27;
    public static final int[] attrArray28;
    public static final int[] attrArray29;
    public static final int[] attrArray30;
    public static final int[] attrArray31;
    public static final int[] attrArray32;
    public static final int[] attrArray33;
    public static final int[] attrArray34;
    public static final int[] attrArray35;
    public static final int[] attrArray36;
    public static final int[] attrArray37;
    public static final int[] attrArray38;
    public static final int[] attrArray39;
    public static final int[] attrArray40;
    public static final int[] attrArray41;
    public static final int[] attrArray42;
    public static final int[] attrArray43;
    public static final int[] attrArray44;
    public static final int[] attrArray45;
    public static final int[] attrArray46;
    public static final int[] attrArray47;
    public static final int[] attrArray48;
    public static final int[] attrArray49;
    public static final int[] attrArray50;
    public static final int[] attrArray51;
    public static final int[] attrArray52;
    public static final int[] attrArray53;
    public static final int[] attrArray54;
    public static final int[] attrArray55;
    public static final int[] attrArray56;
    public static final int[] attrArray57;
    public static final int[] attrArray58;
    public static final int[] attrArray59;
    public static final int[] attrArray60;
    public static final int[] attrArray61;
    public static final int[] attrArray62;

    static {
        // Runs once, on the first active use of the class, such as reading one of these arrays.
        // Reading only an index constant does not trigger it, because such constants are resolved
        // at compile time. Leaving any blank final array unassigned here would fail to compile.
        // attrArray1's values rise strictly from first to last.
        attrArray1 = new int[]{
                2130968639, 2130968646, 2130968647, 2130968778, 2130968779, 2130968780, 2130968781, 2130968782,
                2130968783, 2130968810, 2130968829, 2130968830, 2130968851, 2130968917, 2130968923, 2130968931,
                2130968932, 2130968934, 2130968947, 2130968963, 2130969066, 2130969120, 2130969147, 2130969161,
                2130969162, 2130969251, 2130969254, 2130969345, 2130969355
        };
        // A one-element array: its length is 1, so position 0 is the only valid one.
        attrArray2 = new int[]{16842931};
        attrArray3 = new int[]{16843071};
        attrArray4 = new int[0];
        // Shares values with attrArray1 at different positions: 2130969355 sits at position 5 here
        // but at 28 in attrArray1. An index tuned for one array therefore selects a different
        // value, or fails, on the other.
        attrArray5 = new int[]{2130968639, 2130968646, 2130968745, 2130968917, 2130969254, 2130969355};
        attrArray6 = new int[]{2130968874, 2130968948};
        attrArray7 = new int[]{
                16842994, 2130968692, 2130968693, 2130969055, 2130969056, 2130969117, 2130969207, 2130969220
        };
        // Built with the same values as attrArray53 but as a separate object. So == between them
        // is false while Arrays.equals is true, and writing an element of one leaves the other
        // unchanged.
        attrArray8 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        attrArray9 = new int[]{16842960, 16843161};
        attrArray10 = new int[]{16843161, 16843849, 16843850, 16843851};
        attrArray11 = new int[]{16843033, 2130969231, 2130969343, 2130969344};
        attrArray12 = new int[]{16843074, 2130969339, 2130969340, 2130969341};
        attrArray13 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        attrArray14 = new int[]{
                16842804, 2130968633, 2130968634, 2130968635, 2130968636, 2130968637, 2130968834, 2130968835,
                2130968836, 2130968837, 2130968839, 2130968840, 2130968841, 2130968842, 2130968898, 2130968901,
                2130968910, 2130968984, 2130969049, 2130969304, 2130969331
        };
        // The largest array here, with its values in ascending order, which is the order
        // Arrays.binarySearch needs if a caller looks up a value's position. Adding a value out of
        // order would break such a search and shift every later position.
        attrArray15 = new int[]{
                16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581,
                2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968590,
                2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598,
                2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606,
                2130968610, 2130968617, 2130968618, 2130968619, 2130968620, 2130968632, 2130968669, 2130968685,
                2130968686, 2130968687, 2130968688, 2130968689, 2130968695, 2130968696, 2130968709, 2130968716,
                2130968751, 2130968752, 2130968753, 2130968754, 2130968755, 2130968756, 2130968757, 2130968764,
                2130968765, 2130968772, 2130968790, 2130968820, 2130968825, 2130968826, 2130968831, 2130968833,
                2130968844, 2130968845, 2130968847, 2130968848, 2130968850, 2130968931, 2130968946, 2130969051,
                2130969052, 2130969053, 2130969054, 2130969057, 2130969058, 2130969059, 2130969060, 2130969061,
                2130969062, 2130969063, 2130969064, 2130969065, 2130969133, 2130969134, 2130969135, 2130969146,
                2130969148, 2130969166, 2130969168, 2130969169, 2130969170, 2130969188, 2130969191, 2130969193,
                2130969194, 2130969228, 2130969229, 2130969274, 2130969315, 2130969317, 2130969318, 2130969319,
                2130969321, 2130969322, 2130969323, 2130969324, 2130969327, 2130969328, 2130969357, 2130969358,
                2130969359, 2130969360, 2130969375, 2130969378, 2130969379, 2130969380, 2130969381, 2130969382,
                2130969383, 2130969384, 2130969385, 2130969386, 2130969387
        };
        attrArray16 = new int[]{16843534, 2130969193};
        attrArray17 = new int[]{2130968624};
        // attrArray56 holds these same six values with two more mixed in, so 2130968828 sits at
        // position 3 here but at 5 there.
        attrArray18 = new int[]{16843247, 16843248, 16843249, 2130968828, 2130969257, 2130969258};
        attrArray19 = new int[]{16843173, 16843551, 16844359, 2130968625, 2130968982};
        attrArray20 = new int[]{16843015, 2130968690, 2130968697, 2130968698};
        attrArray21 = new int[]{2130968981, 2130969244};
        attrArray22 = new int[]{16842931, 2130968987, 2130968988, 2130968989, 2130969033, 2130969042, 2130969043};
        attrArray23 = new int[]{
                16843250, 16843251, 16843252, 16843253, 16843254, 16843255, 2130968821, 2130968822,
                2130968823, 2130968827, 2130969122, 2130969149
        };
        attrArray24 = new int[]{
                2130968630, 2130968631, 2130968653, 2130968750, 2130968838, 2130968914, 2130969227, 2130969335
        };
        attrArray25 = new int[]{2130969371};
        attrArray26 = new int[]{2130968902, 2130968903, 2130968904, 2130968905, 2130968906, 2130968907, 2130968908};
        attrArray27 = new int[]{
                16844082, 16844083, 16844095, 16844143, 16844144, 2130968900, 2130968909, 2130968910,
                2130968911, 2130969366
        };
        attrArray28 = new int[]{16842755, 16842960, 16842961};
        attrArray29 = new int[]{16842755, 16842961};
        attrArray30 = new int[]{
                16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
                16844048, 16844049, 16844050, 16844051
        };
        attrArray31 = new int[]{16843173, 16844052};
        attrArray32 = new int[]{
                16842927, 16842948, 16843046, 16843047, 16843048, 2130968830, 2130968832, 2130969113, 2130969203
        };
        attrArray33 = new int[]{16842931, 16842996, 16842997, 16843137};
        attrArray34 = new int[]{16843436, 16843437};
        attrArray35 = new int[]{16842930, 16843256, 2130968866, 2130968867, 2130969371};
        attrArray36 = new int[]{
                16842766, 16842960, 16843156, 16843230, 16843231, 16843232
        };
        attrArray37 = new int[]{
                16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
                16843235, 16843236, 16843237, 16843375, 2130968589, 2130968607, 2130968609, 2130968626,
                2130968777, 2130968941, 2130968942, 2130969125, 2130969202, 2130969361
        };
        attrArray38 = new int[]{
                16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969159, 2130969249
        };
        // Matches the first four values of attrArray35 in the same order. Positions 0 to 3 select
        // the same value in both arrays, while position 4 exists only in attrArray35.
        attrArray39 = new int[]{16842930, 16843256, 2130968866, 2130968867};
        attrArray40 = new int[]{16843126, 16843465, 2130969128};
        attrArray41 = new int[]{2130969238};
        // Holds 36 values, so its positions run from 0 to 35.
        attrArray42 = new int[]{
                16842754, 16842765, 16842766, 16842994, 16843233, 16843238, 16843240, 16843241, 16843242,
                16843243, 16843244, 16843245, 16843246, 16843491, 16844124, 16844129, 2130968621, 2130968623,
                2130968816, 2130968819, 2130968855, 2130968856, 2130968913, 2130968934, 2130968939, 2130968954,
                2130968980, 2130968985, 2130969126, 2130969141, 2130969192, 2130969201, 2130969222, 2130969256,
                2130969345, 2130969377
        };
        attrArray43 = new int[]{16842994, 16843049, 16843050, 2130968622};
        // Same contents as attrArray43 but a distinct array object, so a change to an element of
        // one is not seen through the other.
        attrArray44 = new int[]{16842994, 16843049, 16843050, 2130968622};
        attrArray45 = new int[]{16843239, 2130968949, 2130969127};
        attrArray46 = new int[]{16843039, 16843040, 2130969091, 2130969094};
        attrArray47 = new int[]{
                2130968708, 2130968824, 2130968846, 2130968849, 2130969150, 2130969151, 2130969152, 2130969153,
                2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969190, 2130969272, 2130969273
        };
        attrArray48 = new int[]{2130969129, 2130969132};
        attrArray49 = new int[]{
                16842948, 16842987, 16842993, 2130968892, 2130968893, 2130968894, 2130968895, 2130968896,
                2130968986, 2130969174, 2130969226, 2130969232
        };
        attrArray50 = new int[]{
                16842970, 16843039, 16843296, 16843364, 2130968738, 2130968773, 2130968815, 2130968915,
                2130968943, 2130968985, 2130969163, 2130969164, 2130969186, 2130969187, 2130969250, 2130969255,
                2130969376
        };
        attrArray51 = new int[]{16842994, 16843062, 2130968616, 2130969115, 2130969189, 2130969205, 2130969368};
        attrArray52 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969147};
        attrArray53 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        attrArray54 = new int[]{16843161};
        attrArray55 = new int[]{
                16843044, 16843045, 16843074, 2130969206, 2130969230, 2130969270, 2130969271, 2130969275,
                2130969336, 2130969337, 2130969338, 2130969363, 2130969364, 2130969365
        };
        attrArray56 = new int[]{
                16843247, 16843248, 16843249, 16843627, 16843628, 2130968828, 2130969257, 2130969258,
                2130969276, 2130969277
        };
        // Same ten values as attrArray56, in a separate array; equality tests by reference tell
        // them apart, while tests by content do not.
        attrArray57 = new int[]{
                16843247, 16843248, 16843249, 16843627, 16843628, 2130968828, 2130969257, 2130969258,
                2130969276, 2130969277
        };
        attrArray58 = new int[]{
                16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
                16843108, 16843692, 16844165, 2130968901, 2130968910, 2130969304, 2130969331
        };
        attrArray59 = new int[]{
                16842927, 16843072, 2130968691, 2130968746, 2130968747, 2130968778, 2130968779, 2130968780,
                2130968781, 2130968782, 2130968783, 2130969066, 2130969067, 2130969089, 2130969114, 2130969118,
                2130969119, 2130969147, 2130969251, 2130969252, 2130969253, 2130969345, 2130969347, 2130969348,
                2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969354
        };
        attrArray60 = new int[]{16842752, 16842970, 2130969130, 2130969131, 2130969333};
        attrArray61 = new int[]{16842964, 2130968648, 2130968649};
        // This is the final assignment in the block. The final modifier fixes only the array
        // reference, so any class can still overwrite an element such as attrArray62[0], and every
        // later reader sees the changed value.
        attrArray62 = new int[]{16842960, 16842994, 16842995};
    }

}
