/*
 * Holds 124 public int arrays of fixed hex constants, attrIds1 through attrIds124, and nothing
 * else: no methods and no instance state. The class is abstract, so it cannot be instantiated, and
 * the arrays are read statically. Each field is final, which pins the array reference but not its
 * elements, so a write through any field changes the one shared array for every reader in the
 * process. Entries depend on position: inserting or removing a value shifts the index of every
 * later value in that array. Where an array mixes 0x0101 and 0x7F04 values, the 0x0101 ones come
 * first. Equal or nested arrays are noted at each declaration; each new int[] is its own object,
 * so equal contents never share storage.
 */
package app.theme;

public abstract class StyleableIds {
    /**
     * Twenty-nine entries. 0x7F0400CA through 0x7F0400CF, 0x7F0401EA, 0x7F04023B, 0x7F0402A3 and
     * 0x7F040301 recur in attrIds120, and 0x7F040113 recurs in attrIds13, 24, 25, 47, 49, 67, 83
     * and 104.
     */
    public static final int[] attrIds1 = new int[]{
        0x7F04003F,
        0x7F040046,
        0x7F040047,
        0x7F0400CA,
        0x7F0400CB,
        0x7F0400CC,
        0x7F0400CD,
        0x7F0400CE,
        0x7F0400CF,
        0x7F0400EA,
        0x7F0400FD,
        0x7F0400FE,
        0x7F040113,
        0x7F040155,
        0x7F04015B,
        0x7F040163,
        0x7F040164,
        0x7F040166,
        0x7F040173,
        0x7F040183,
        0x7F0401EA,
        0x7F040220,
        0x7F04023B,
        0x7F040249,
        0x7F04024A,
        0x7F0402A3,
        0x7F0402A6,
        0x7F040301,
        0x7F04030B };
    /**
     * Single entry, also the first value of attrIds41 and attrIds61.
     */
    public static final int[] attrIds2 = new int[]{
        0x010100B3 };
    /**
     * Single entry; attrIds29 opens with the same value, and attrIds37 and attrIds39 contain it.
     */
    public static final int[] attrIds3 = new int[]{
        0x0101013F };
    /**
     * Zero-length array: its length is 0 and any index read throws ArrayIndexOutOfBoundsException,
     * yet it is a real object, not null.
     */
    public static final int[] attrIds4 = new int[]{};
    /**
     * Six entries; five of them, all but 0x7F0400A9, also appear in attrIds1.
     */
    public static final int[] attrIds5 = new int[]{
        0x7F04003F,
        0x7F040046,
        0x7F0400A9,
        0x7F040155,
        0x7F0402A6,
        0x7F04030B };
    /**
     * Two entries.
     */
    public static final int[] attrIds6 = new int[]{
        0x7F04012A,
        0x7F040174 };
    /**
     * Three consecutive values, 0x7F040023 to 0x7F040025, at indices 0, 1 and 2.
     */
    public static final int[] attrIds7 = new int[]{
        0x7F040023,
        0x7F040024,
        0x7F040025 };
    /**
     * Eight entries; the single 0x0101 value sits at index 0, ahead of the seven 0x7F04 values.
     */
    public static final int[] attrIds8 = new int[]{
        0x010100F2,
        0x7F040074,
        0x7F040075,
        0x7F0401DF,
        0x7F0401E0,
        0x7F04021D,
        0x7F040277,
        0x7F040284 };
    /**
     * Single entry.
     */
    public static final int[] attrIds9 = new int[]{
        0x7F0400F1 };
    /**
     * Six entries, all with the 0x0101 prefix; attrIds106 holds the same six values in the same
     * order but is a separate array, so writing to one leaves the other unchanged.
     */
    public static final int[] attrIds10 = new int[]{
        0x0101011C,
        0x01010194,
        0x01010195,
        0x01010196,
        0x0101030C,
        0x0101030D };
    /**
     * Two entries; its second value, 0x01010199, is also the first of attrIds12 and the only one
     * of attrIds107.
     */
    public static final int[] attrIds11 = new int[]{
        0x010100D0,
        0x01010199 };
    /**
     * Four entries, all 0x0101; index 0 matches index 1 of attrIds11 and the single value of
     * attrIds107.
     */
    public static final int[] attrIds12 = new int[]{
        0x01010199,
        0x01010449,
        0x0101044A,
        0x0101044B };
    /**
     * Eight entries, three with the 0x0101 prefix followed by five 0x7F04 values.
     */
    public static final int[] attrIds13 = new int[]{
        0x010100D4,
        0x0101048F,
        0x01010540,
        0x7F040113,
        0x7F04012B,
        0x7F0401D7,
        0x7F0401D8,
        0x7F04029D };
    /**
     * Four entries from 0x7F040297 to 0x7F04029B with 0x7F040299 skipped; that skipped value
     * appears in attrIds72.
     */
    public static final int[] attrIds14 = new int[]{
        0x7F040297,
        0x7F040298,
        0x7F04029A,
        0x7F04029B };
    /**
     * Two consecutive values.
     */
    public static final int[] attrIds15 = new int[]{
        0x7F0401D5,
        0x7F0401D6 };
    /**
     * Four entries, one 0x0101 value first.
     */
    public static final int[] attrIds16 = new int[]{
        0x01010119,
        0x7F04028F,
        0x7F0402FF,
        0x7F040300 };
    /**
     * Four entries; 0x01010142 at index 0 also appears in attrIds111.
     */
    public static final int[] attrIds17 = new int[]{
        0x01010142,
        0x7F0402FB,
        0x7F0402FC,
        0x7F0402FD };
    /**
     * Seven entries, all with the 0x0101 prefix; 0x01010034 at index 0 also opens attrIds19,
     * attrIds31, attrIds77 and attrIds119.
     */
    public static final int[] attrIds18 = new int[]{
        0x01010034,
        0x0101016D,
        0x0101016E,
        0x0101016F,
        0x01010170,
        0x01010392,
        0x01010393 };
    /**
     * Twenty-one entries; contains 0x7F040145, 0x7F04014E, 0x7F0402D8 and 0x7F0402F3, the four
     * values that close attrIds117.
     */
    public static final int[] attrIds19 = new int[]{
        0x01010034,
        0x7F040039,
        0x7F04003A,
        0x7F04003B,
        0x7F04003C,
        0x7F04003D,
        0x7F040102,
        0x7F040103,
        0x7F040104,
        0x7F040105,
        0x7F040107,
        0x7F040108,
        0x7F040109,
        0x7F04010A,
        0x7F040142,
        0x7F040145,
        0x7F04014E,
        0x7F040198,
        0x7F0401D9,
        0x7F0402D8,
        0x7F0402F3 };
    /**
     * Largest array at 125 entries: two 0x0101 values, then 123 0x7F04 values. 0x7F04000D,
     * 0x7F04001F and 0x7F040021 are absent from its opening run and all appear in attrIds79. With
     * this many entries, a miscount while editing shifts the position of everything after the
     * change.
     */
    public static final int[] attrIds20 = new int[]{
        0x01010057,
        0x010100AE,
        0x7F040000,
        0x7F040001,
        0x7F040002,
        0x7F040003,
        0x7F040004,
        0x7F040005,
        0x7F040006,
        0x7F040007,
        0x7F040008,
        0x7F040009,
        0x7F04000A,
        0x7F04000B,
        0x7F04000C,
        0x7F04000E,
        0x7F04000F,
        0x7F040010,
        0x7F040011,
        0x7F040012,
        0x7F040013,
        0x7F040014,
        0x7F040015,
        0x7F040016,
        0x7F040017,
        0x7F040018,
        0x7F040019,
        0x7F04001A,
        0x7F04001B,
        0x7F04001C,
        0x7F04001D,
        0x7F04001E,
        0x7F040022,
        0x7F040029,
        0x7F04002A,
        0x7F04002B,
        0x7F04002C,
        0x7F040038,
        0x7F04005D,
        0x7F04006D,
        0x7F04006E,
        0x7F04006F,
        0x7F040070,
        0x7F040071,
        0x7F040077,
        0x7F040078,
        0x7F040085,
        0x7F04008C,
        0x7F0400AF,
        0x7F0400B0,
        0x7F0400B1,
        0x7F0400B2,
        0x7F0400B3,
        0x7F0400B4,
        0x7F0400B5,
        0x7F0400BC,
        0x7F0400BD,
        0x7F0400C4,
        0x7F0400D6,
        0x7F0400F4,
        0x7F0400F9,
        0x7F0400FA,
        0x7F0400FF,
        0x7F040101,
        0x7F04010C,
        0x7F04010D,
        0x7F04010F,
        0x7F040110,
        0x7F040112,
        0x7F040163,
        0x7F040172,
        0x7F0401DB,
        0x7F0401DC,
        0x7F0401DD,
        0x7F0401DE,
        0x7F0401E1,
        0x7F0401E2,
        0x7F0401E3,
        0x7F0401E4,
        0x7F0401E5,
        0x7F0401E6,
        0x7F0401E7,
        0x7F0401E8,
        0x7F0401E9,
        0x7F04022D,
        0x7F04022E,
        0x7F04022F,
        0x7F04023A,
        0x7F04023C,
        0x7F04024E,
        0x7F040250,
        0x7F040251,
        0x7F040252,
        0x7F040264,
        0x7F040267,
        0x7F040269,
        0x7F04026A,
        0x7F04028C,
        0x7F04028D,
        0x7F0402BA,
        0x7F0402E3,
        0x7F0402E5,
        0x7F0402E6,
        0x7F0402E7,
        0x7F0402E9,
        0x7F0402EA,
        0x7F0402EB,
        0x7F0402EC,
        0x7F0402EF,
        0x7F0402F0,
        0x7F04030D,
        0x7F04030E,
        0x7F04030F,
        0x7F040310,
        0x7F04031F,
        0x7F040322,
        0x7F040323,
        0x7F040324,
        0x7F040325,
        0x7F040326,
        0x7F040327,
        0x7F040328,
        0x7F040329,
        0x7F04032A,
        0x7F04032B };
    /**
     * Single entry, also found in attrIds85 and attrIds110.
     */
    public static final int[] attrIds21 = new int[]{
        0x7F040255 };
    /**
     * Two entries; 0x7F040269 at index 1 also appears in attrIds20.
     */
    public static final int[] attrIds22 = new int[]{
        0x0101030E,
        0x7F040269 };
    /**
     * Five entries.
     */
    public static final int[] attrIds23 = new int[]{
        0x7F040040,
        0x7F04004A,
        0x7F04004C,
        0x7F040202,
        0x7F040224 };
    /**
     * Eight entries; 0x7F040135 through 0x7F040139 form a consecutive run at indices 2 to 6, and
     * indices 0 and 1 hold 0x7F040048 and 0x7F040113, which also open attrIds25.
     */
    public static final int[] attrIds24 = new int[]{
        0x7F040048,
        0x7F040113,
        0x7F040135,
        0x7F040136,
        0x7F040137,
        0x7F040138,
        0x7F040139,
        0x7F04015C };
    /**
     * Twelve entries; begins with the same two values as attrIds24 and ends with 0x7F04021A, which
     * also ends attrIds83.
     */
    public static final int[] attrIds25 = new int[]{
        0x7F040048,
        0x7F040113,
        0x7F04017B,
        0x7F04017E,
        0x7F040180,
        0x7F040181,
        0x7F040184,
        0x7F040190,
        0x7F040191,
        0x7F040192,
        0x7F040197,
        0x7F04021A };
    /**
     * Eleven entries; the one 0x0101 value leads, and the closing pair equals attrIds75.
     */
    public static final int[] attrIds26 = new int[]{
        0x01010440,
        0x7F040048,
        0x7F040054,
        0x7F040055,
        0x7F040056,
        0x7F040057,
        0x7F040059,
        0x7F04005A,
        0x7F04005B,
        0x7F04026B,
        0x7F04026E };
    /**
     * Single entry.
     */
    public static final int[] attrIds27 = new int[]{
        0x7F040030 };
    /**
     * Two entries.
     */
    public static final int[] attrIds28 = new int[]{
        0x7F04024D,
        0x7F040270 };
    /**
     * Thirteen entries; the first two, 0x0101013F and 0x01010140, are also in attrIds37 and
     * attrIds39, and 0x7F0400D0 to 0x7F0400D4 run consecutively at the end.
     */
    public static final int[] attrIds29 = new int[]{
        0x0101013F,
        0x01010140,
        0x7F04007B,
        0x7F04007C,
        0x7F04007D,
        0x7F04007F,
        0x7F040080,
        0x7F040081,
        0x7F0400D0,
        0x7F0400D1,
        0x7F0400D2,
        0x7F0400D3,
        0x7F0400D4 };
    /**
     * Six entries; every value also appears in attrIds113 and attrIds114, which add four more.
     */
    public static final int[] attrIds30 = new int[]{
        0x010101EF,
        0x010101F0,
        0x010101F1,
        0x7F0400FC,
        0x7F0402A9,
        0x7F0402AA };
    /**
     * Forty entries, six with the 0x0101 prefix first; includes the attrIds75 pair 0x7F04026B and
     * 0x7F04026E.
     */
    public static final int[] attrIds31 = new int[]{
        0x01010034,
        0x01010098,
        0x010100AB,
        0x0101011F,
        0x0101014F,
        0x010101E5,
        0x7F040088,
        0x7F040089,
        0x7F04008B,
        0x7F04008D,
        0x7F04008E,
        0x7F04008F,
        0x7F040091,
        0x7F040092,
        0x7F040093,
        0x7F040094,
        0x7F040095,
        0x7F040096,
        0x7F040097,
        0x7F04009C,
        0x7F04009D,
        0x7F04009E,
        0x7F0400A0,
        0x7F0400A2,
        0x7F0400A3,
        0x7F0400A4,
        0x7F0400A5,
        0x7F0400A6,
        0x7F0400A7,
        0x7F0400A8,
        0x7F040121,
        0x7F04015A,
        0x7F040167,
        0x7F04016C,
        0x7F040258,
        0x7F04026B,
        0x7F04026E,
        0x7F040274,
        0x7F0402F1,
        0x7F0402F4 };
    /**
     * Six entries; 0x7F040287 at the end also closes attrIds68.
     */
    public static final int[] attrIds32 = new int[]{
        0x7F040087,
        0x7F040098,
        0x7F040099,
        0x7F04009A,
        0x7F040285,
        0x7F040287 };
    /**
     * Sixteen entries; 0x7F04012C through 0x7F040132 are seven consecutive values at indices 3 to
     * 9.
     */
    public static final int[] attrIds33 = new int[]{
        0x7F0400AC,
        0x7F0400AD,
        0x7F0400D5,
        0x7F04012C,
        0x7F04012D,
        0x7F04012E,
        0x7F04012F,
        0x7F040130,
        0x7F040131,
        0x7F040132,
        0x7F04025A,
        0x7F04025C,
        0x7F04029E,
        0x7F040301,
        0x7F040302,
        0x7F04030C };
    /**
     * Two consecutive values.
     */
    public static final int[] attrIds34 = new int[]{
        0x7F04019E,
        0x7F04019F };
    /**
     * Five entries; 0x010101A5 at index 0 also opens attrIds58.
     */
    public static final int[] attrIds35 = new int[]{
        0x010101A5,
        0x0101031F,
        0x01010647,
        0x7F040031,
        0x7F040196 };
    /**
     * Four entries, one 0x0101 value first.
     */
    public static final int[] attrIds36 = new int[]{
        0x01010107,
        0x7F040072,
        0x7F040079,
        0x7F04007A };
    /**
     * Sixty entries. From 0x7F0401A0 to 0x7F0401D1 it shares attrIds39's run, which skips
     * 0x7F0401C9, and it then adds 0x7F0401D4. It also has 0x7F0400C6, which attrIds39 lacks.
     */
    public static final int[] attrIds37 = new int[]{
        0x010100C4,
        0x0101011F,
        0x01010120,
        0x0101013F,
        0x01010140,
        0x7F040050,
        0x7F040051,
        0x7F040083,
        0x7F0400C6,
        0x7F0400C7,
        0x7F0401A0,
        0x7F0401A1,
        0x7F0401A2,
        0x7F0401A3,
        0x7F0401A4,
        0x7F0401A5,
        0x7F0401A6,
        0x7F0401A7,
        0x7F0401A8,
        0x7F0401A9,
        0x7F0401AA,
        0x7F0401AB,
        0x7F0401AC,
        0x7F0401AD,
        0x7F0401AE,
        0x7F0401AF,
        0x7F0401B0,
        0x7F0401B1,
        0x7F0401B2,
        0x7F0401B3,
        0x7F0401B4,
        0x7F0401B5,
        0x7F0401B6,
        0x7F0401B7,
        0x7F0401B8,
        0x7F0401B9,
        0x7F0401BA,
        0x7F0401BB,
        0x7F0401BC,
        0x7F0401BD,
        0x7F0401BE,
        0x7F0401BF,
        0x7F0401C0,
        0x7F0401C1,
        0x7F0401C2,
        0x7F0401C3,
        0x7F0401C4,
        0x7F0401C5,
        0x7F0401C6,
        0x7F0401C7,
        0x7F0401C8,
        0x7F0401CA,
        0x7F0401CB,
        0x7F0401CC,
        0x7F0401CD,
        0x7F0401CE,
        0x7F0401CF,
        0x7F0401D0,
        0x7F0401D1,
        0x7F0401D4 };
    /**
     * Two entries.
     */
    public static final int[] attrIds38 = new int[]{
        0x7F0400C8,
        0x7F040116 };
    /**
     * Eighty entries, twenty-seven with the 0x0101 prefix and then fifty-three 0x7F04 values;
     * compared with attrIds37 it lacks 0x7F0400C6 and 0x7F0401D4.
     */
    public static final int[] attrIds39 = new int[]{
        0x010100C4,
        0x010100D0,
        0x010100DC,
        0x010100F4,
        0x010100F5,
        0x010100F7,
        0x010100F8,
        0x010100F9,
        0x010100FA,
        0x0101011F,
        0x01010120,
        0x0101013F,
        0x01010140,
        0x0101031F,
        0x01010320,
        0x01010321,
        0x01010322,
        0x01010323,
        0x01010324,
        0x01010325,
        0x01010326,
        0x01010327,
        0x01010328,
        0x010103B5,
        0x010103B6,
        0x010103FA,
        0x01010440,
        0x7F040050,
        0x7F040051,
        0x7F040083,
        0x7F0400C7,
        0x7F0401A0,
        0x7F0401A1,
        0x7F0401A2,
        0x7F0401A3,
        0x7F0401A4,
        0x7F0401A5,
        0x7F0401A6,
        0x7F0401A7,
        0x7F0401A8,
        0x7F0401A9,
        0x7F0401AA,
        0x7F0401AB,
        0x7F0401AC,
        0x7F0401AD,
        0x7F0401AE,
        0x7F0401AF,
        0x7F0401B0,
        0x7F0401B1,
        0x7F0401B2,
        0x7F0401B3,
        0x7F0401B4,
        0x7F0401B5,
        0x7F0401B6,
        0x7F0401B7,
        0x7F0401B8,
        0x7F0401B9,
        0x7F0401BA,
        0x7F0401BB,
        0x7F0401BC,
        0x7F0401BD,
        0x7F0401BE,
        0x7F0401BF,
        0x7F0401C0,
        0x7F0401C1,
        0x7F0401C2,
        0x7F0401C3,
        0x7F0401C4,
        0x7F0401C5,
        0x7F0401C6,
        0x7F0401C7,
        0x7F0401C8,
        0x7F0401CA,
        0x7F0401CB,
        0x7F0401CC,
        0x7F0401CD,
        0x7F0401CE,
        0x7F0401CF,
        0x7F0401D0,
        0x7F0401D1 };
    /**
     * Two entries.
     */
    public static final int[] attrIds40 = new int[]{
        0x7F040195,
        0x7F04029C };
    /**
     * Seven entries; 0x7F0401C9, 0x7F0401D2 and 0x7F0401D3 here are values missing from the runs
     * in attrIds37 and attrIds39.
     */
    public static final int[] attrIds41 = new int[]{
        0x010100B3,
        0x7F04019B,
        0x7F04019C,
        0x7F04019D,
        0x7F0401C9,
        0x7F0401D2,
        0x7F0401D3 };
    /**
     * Single entry.
     */
    public static final int[] attrIds42 = new int[]{
        0x7F040281 };
    /**
     * Fourteen entries, every one of which is also in attrIds84.
     */
    public static final int[] attrIds43 = new int[]{
        0x7F040026,
        0x7F040027,
        0x7F04004E,
        0x7F04004F,
        0x7F04006C,
        0x7F040236,
        0x7F040237,
        0x7F04025D,
        0x7F04025E,
        0x7F04025F,
        0x7F040260,
        0x7F040261,
        0x7F040312,
        0x7F040317 };
    /**
     * Twelve entries; six consecutive 0x0101 values, 0x010101F2 to 0x010101F7, precede the six
     * 0x7F04 ones.
     */
    public static final int[] attrIds44 = new int[]{
        0x010101F2,
        0x010101F3,
        0x010101F4,
        0x010101F5,
        0x010101F6,
        0x010101F7,
        0x7F0400F5,
        0x7F0400F6,
        0x7F0400F7,
        0x7F0400FB,
        0x7F040222,
        0x7F04023D };
    /**
     * Eight entries.
     */
    public static final int[] attrIds45 = new int[]{
        0x7F040036,
        0x7F040037,
        0x7F04004D,
        0x7F0400AE,
        0x7F040106,
        0x7F040152,
        0x7F04028B,
        0x7F0402F7 };
    /**
     * Single entry, the same value that closes attrIds63.
     */
    public static final int[] attrIds46 = new int[]{
        0x7F04031B };
    /**
     * Five entries; 0x7F040113, 0x7F04015A and 0x7F040274 here also appear in attrIds49.
     */
    public static final int[] attrIds47 = new int[]{
        0x7F040113,
        0x7F040133,
        0x7F04015A,
        0x7F040274,
        0x7F040282 };
    /**
     * Two consecutive values; attrIds50 repeats the first.
     */
    public static final int[] attrIds48 = new int[]{
        0x7F040052,
        0x7F040053 };
    /**
     * Sixteen entries; 0x7F040048 and 0x7F040049 at indices 0 and 1 also appear together in
     * attrIds67 and attrIds122.
     */
    public static final int[] attrIds49 = new int[]{
        0x7F040048,
        0x7F040049,
        0x7F04005C,
        0x7F040113,
        0x7F040121,
        0x7F04013A,
        0x7F04013B,
        0x7F04015A,
        0x7F040165,
        0x7F040205,
        0x7F040248,
        0x7F040258,
        0x7F04026B,
        0x7F04026E,
        0x7F040274,
        0x7F040319 };
    /**
     * Single entry, equal to index 0 of attrIds48.
     */
    public static final int[] attrIds50 = new int[]{
        0x7F040052 };
    /**
     * Two entries.
     */
    public static final int[] attrIds51 = new int[]{
        0x7F04018C,
        0x7F0401DA };
    /**
     * Seven consecutive values, 0x7F040146 through 0x7F04014C.
     */
    public static final int[] attrIds52 = new int[]{
        0x7F040146,
        0x7F040147,
        0x7F040148,
        0x7F040149,
        0x7F04014A,
        0x7F04014B,
        0x7F04014C };
    /**
     * Ten entries, five with the 0x0101 prefix first.
     */
    public static final int[] attrIds53 = new int[]{
        0x01010532,
        0x01010533,
        0x0101053F,
        0x0101056F,
        0x01010570,
        0x7F040144,
        0x7F04014D,
        0x7F04014E,
        0x7F04014F,
        0x7F040316 };
    /**
     * Three entries, two 0x0101 values then one 0x7F04 value.
     */
    public static final int[] attrIds54 = new int[]{
        0x01010109,
        0x01010200,
        0x7F040150 };
    /**
     * Three entries; dropping index 1 gives exactly attrIds56.
     */
    public static final int[] attrIds55 = new int[]{
        0x01010003,
        0x010100D0,
        0x010100D1 };
    /**
     * Two entries, the first and last of attrIds55.
     */
    public static final int[] attrIds56 = new int[]{
        0x01010003,
        0x010100D1 };
    /**
     * Twelve entries, all with the 0x0101 prefix.
     */
    public static final int[] attrIds57 = new int[]{
        0x0101019D,
        0x0101019E,
        0x010101A1,
        0x010101A2,
        0x010101A3,
        0x010101A4,
        0x01010201,
        0x0101020B,
        0x01010510,
        0x01010511,
        0x01010512,
        0x01010513 };
    /**
     * Two entries; index 0 also opens attrIds35.
     */
    public static final int[] attrIds58 = new int[]{
        0x010101A5,
        0x01010514 };
    /**
     * Single entry; attrIds123 holds the same value in a separate array.
     */
    public static final int[] attrIds59 = new int[]{
        0x010100C4 };
    /**
     * Nine entries; five 0x0101 values, including 0x010100C4 at index 1, then four 0x7F04 values.
     */
    public static final int[] attrIds60 = new int[]{
        0x010100AF,
        0x010100C4,
        0x01010126,
        0x01010127,
        0x01010128,
        0x7F0400FE,
        0x7F040100,
        0x7F040219,
        0x7F040273 };
    /**
     * Four entries, all 0x0101; index 0 matches attrIds2.
     */
    public static final int[] attrIds61 = new int[]{
        0x010100B3,
        0x010100F4,
        0x010100F5,
        0x01010181 };
    /**
     * Two consecutive 0x0101 values.
     */
    public static final int[] attrIds62 = new int[]{
        0x010102AC,
        0x010102AD };
    /**
     * Five entries; the first four are exactly attrIds82, and the last is the single value of
     * attrIds46.
     */
    public static final int[] attrIds63 = new int[]{
        0x010100B2,
        0x010101F8,
        0x7F040122,
        0x7F040123,
        0x7F04031B };
    /**
     * Three entries.
     */
    public static final int[] attrIds64 = new int[]{
        0x7F0400A1,
        0x7F040170,
        0x7F040171 };
    /**
     * Four consecutive values, 0x7F040041 to 0x7F040044.
     */
    public static final int[] attrIds65 = new int[]{
        0x7F040041,
        0x7F040042,
        0x7F040043,
        0x7F040044 };
    /**
     * Five consecutive values, 0x7F0401EC to 0x7F0401F0.
     */
    public static final int[] attrIds66 = new int[]{
        0x7F0401EC,
        0x7F0401ED,
        0x7F0401EE,
        0x7F0401EF,
        0x7F0401F0 };
    /**
     * Twenty entries opening with the same four 0x0101 values as attrIds70; 0x7F0400DE here is the
     * value skipped inside attrIds100's run.
     */
    public static final int[] attrIds67 = new int[]{
        0x010101B7,
        0x010101B8,
        0x010101B9,
        0x010101BA,
        0x010101E5,
        0x7F040048,
        0x7F040049,
        0x7F0400DE,
        0x7F040113,
        0x7F040166,
        0x7F040168,
        0x7F040169,
        0x7F04016A,
        0x7F04016D,
        0x7F04016E,
        0x7F040258,
        0x7F04026B,
        0x7F04026E,
        0x7F04029F,
        0x7F0402A0 };
    /**
     * Two entries; 0x7F040287 also closes attrIds32.
     */
    public static final int[] attrIds68 = new int[]{
        0x7F040086,
        0x7F040287 };
    /**
     * Nine entries; ends with three consecutive values, 0x7F04032C to 0x7F04032E.
     */
    public static final int[] attrIds69 = new int[]{
        0x0101020D,
        0x7F0400EB,
        0x7F0400EC,
        0x7F0400ED,
        0x7F0400EE,
        0x7F04024F,
        0x7F04032C,
        0x7F04032D,
        0x7F04032E };
    /**
     * Ten entries, four consecutive 0x0101 values first, then six 0x7F04 values.
     */
    public static final int[] attrIds70 = new int[]{
        0x010101B7,
        0x010101B8,
        0x010101B9,
        0x010101BA,
        0x7F04017C,
        0x7F040185,
        0x7F040186,
        0x7F04018D,
        0x7F04018E,
        0x7F040192 };
    /**
     * Seventeen consecutive values, 0x7F040208 through 0x7F040218, with none skipped, so index i
     * holds 0x7F040208 plus i.
     */
    public static final int[] attrIds71 = new int[]{
        0x7F040208,
        0x7F040209,
        0x7F04020A,
        0x7F04020B,
        0x7F04020C,
        0x7F04020D,
        0x7F04020E,
        0x7F04020F,
        0x7F040210,
        0x7F040211,
        0x7F040212,
        0x7F040213,
        0x7F040214,
        0x7F040215,
        0x7F040216,
        0x7F040217,
        0x7F040218 };
    /**
     * Ten entries; holds 0x7F040299, the value attrIds14 skips.
     */
    public static final int[] attrIds72 = new int[]{
        0x010101E5,
        0x7F04007E,
        0x7F040088,
        0x7F04008A,
        0x7F040258,
        0x7F04026B,
        0x7F04026E,
        0x7F040299,
        0x7F04029F,
        0x7F0402A0 };
    /**
     * Two entries; index 1 equals the single value of attrIds74 and attrIds112.
     */
    public static final int[] attrIds73 = new int[]{
        0x7F040079,
        0x7F04031A };
    /**
     * Single entry; attrIds112 holds the same value as a separate array.
     */
    public static final int[] attrIds74 = new int[]{
        0x7F04031A };
    /**
     * Two entries; the same pair closes attrIds26 and also sits in attrIds31, attrIds49,
     * attrIds67, attrIds72 and attrIds118.
     */
    public static final int[] attrIds75 = new int[]{
        0x7F04026B,
        0x7F04026E };
    /**
     * Two entries; attrIds77 is this pair with 0x01010034 in front.
     */
    public static final int[] attrIds76 = new int[]{
        0x0101057F,
        0x7F0401D9 };
    /**
     * Three entries; indices 1 and 2 repeat attrIds76 one position later.
     */
    public static final int[] attrIds77 = new int[]{
        0x01010034,
        0x0101057F,
        0x7F0401D9 };
    /**
     * Six entries, all 0x0101; five of them also appear in attrIds79, but 0x010101E0 does not.
     */
    public static final int[] attrIds78 = new int[]{
        0x0101000E,
        0x010100D0,
        0x01010194,
        0x010101DE,
        0x010101DF,
        0x010101E0 };
    /**
     * Twenty-three entries; holds 0x7F04000D, 0x7F04001F and 0x7F040021, which attrIds20 does not.
     */
    public static final int[] attrIds79 = new int[]{
        0x01010002,
        0x0101000E,
        0x010100D0,
        0x01010106,
        0x01010194,
        0x010101DE,
        0x010101DF,
        0x010101E1,
        0x010101E2,
        0x010101E3,
        0x010101E4,
        0x010101E5,
        0x0101026F,
        0x7F04000D,
        0x7F04001F,
        0x7F040021,
        0x7F040032,
        0x7F0400C9,
        0x7F04016D,
        0x7F04016E,
        0x7F040225,
        0x7F040272,
        0x7F040311 };
    /**
     * Nine entries; 0x0101012C to 0x01010131 form a run of six consecutive values at indices 1 to
     * 6.
     */
    public static final int[] attrIds80 = new int[]{
        0x010100AE,
        0x0101012C,
        0x0101012D,
        0x0101012E,
        0x0101012F,
        0x01010130,
        0x01010131,
        0x7F040247,
        0x7F0402A1 };
    /**
     * Two entries.
     */
    public static final int[] attrIds81 = new int[]{
        0x7F040204,
        0x7F040207 };
    /**
     * Four entries, identical to the first four of attrIds63.
     */
    public static final int[] attrIds82 = new int[]{
        0x010100B2,
        0x010101F8,
        0x7F040122,
        0x7F040123 };
    /**
     * Twenty-one entries, three 0x0101 values first; ends with 0x7F04021A like attrIds25.
     */
    public static final int[] attrIds83 = new int[]{
        0x010100D4,
        0x010100DD,
        0x0101011F,
        0x7F040113,
        0x7F040154,
        0x7F04017B,
        0x7F04017D,
        0x7F04017F,
        0x7F040180,
        0x7F040181,
        0x7F040182,
        0x7F040185,
        0x7F040186,
        0x7F040187,
        0x7F040188,
        0x7F040189,
        0x7F04018A,
        0x7F04018B,
        0x7F04018F,
        0x7F040192,
        0x7F04021A };
    /**
     * Twenty-five entries; attrIds109 is this array with 0x7F040034, 0x7F04027E and 0x7F040280
     * added, and attrIds43 is a subset of it.
     */
    public static final int[] attrIds84 = new int[]{
        0x7F040026,
        0x7F040027,
        0x7F04004E,
        0x7F04004F,
        0x7F04006C,
        0x7F0400D7,
        0x7F040141,
        0x7F040236,
        0x7F040237,
        0x7F040254,
        0x7F040257,
        0x7F04025D,
        0x7F04025E,
        0x7F04025F,
        0x7F040260,
        0x7F040261,
        0x7F040279,
        0x7F04027A,
        0x7F04027B,
        0x7F04027C,
        0x7F04027D,
        0x7F04027F,
        0x7F0402FE,
        0x7F040312,
        0x7F040317 };
    /**
     * Thirty-three entries; attrIds110 is this array plus 0x7F040034, 0x7F04004E, 0x7F04027E and
     * 0x7F040280, and unlike attrIds84 it has no 0x7F04004E.
     */
    public static final int[] attrIds85 = new int[]{
        0x7F040026,
        0x7F040027,
        0x7F04003E,
        0x7F04004F,
        0x7F04006C,
        0x7F0400D7,
        0x7F0400F2,
        0x7F040141,
        0x7F04015D,
        0x7F04015E,
        0x7F040193,
        0x7F040236,
        0x7F040237,
        0x7F040238,
        0x7F040254,
        0x7F040255,
        0x7F040257,
        0x7F04025D,
        0x7F04025E,
        0x7F04025F,
        0x7F040260,
        0x7F040261,
        0x7F040278,
        0x7F04027D,
        0x7F04027F,
        0x7F040283,
        0x7F0402AB,
        0x7F0402FE,
        0x7F040312,
        0x7F040317,
        0x7F04031C,
        0x7F04031D,
        0x7F04031E };
    /**
     * Three entries.
     */
    public static final int[] attrIds86 = new int[]{
        0x01010176,
        0x010102C9,
        0x7F040228 };
    /**
     * Single entry.
     */
    public static final int[] attrIds87 = new int[]{
        0x7F040296 };
    /**
     * Thirty-six entries, sixteen 0x0101 values then twenty 0x7F04 values.
     */
    public static final int[] attrIds88 = new int[]{
        0x01010002,
        0x0101000D,
        0x0101000E,
        0x010100F2,
        0x010101E1,
        0x010101E6,
        0x010101E8,
        0x010101E9,
        0x010101EA,
        0x010101EB,
        0x010101EC,
        0x010101ED,
        0x010101EE,
        0x010102E3,
        0x0101055C,
        0x01010561,
        0x7F04002D,
        0x7F04002F,
        0x7F0400F0,
        0x7F0400F3,
        0x7F040117,
        0x7F040118,
        0x7F040151,
        0x7F040166,
        0x7F04016B,
        0x7F04017A,
        0x7F040194,
        0x7F040199,
        0x7F040226,
        0x7F040235,
        0x7F040268,
        0x7F040271,
        0x7F040286,
        0x7F0402A8,
        0x7F040301,
        0x7F040321 };
    /**
     * Four entries; attrIds90 repeats them exactly in a separate array, so the two compare equal
     * with Arrays.equals but not with ==.
     */
    public static final int[] attrIds89 = new int[]{
        0x010100F2,
        0x01010129,
        0x0101012A,
        0x7F04002E };
    /**
     * Same four values as attrIds89; changing one array's elements leaves the other as it was.
     */
    public static final int[] attrIds90 = new int[]{
        0x010100F2,
        0x01010129,
        0x0101012A,
        0x7F04002E };
    /**
     * Three entries.
     */
    public static final int[] attrIds91 = new int[]{
        0x010101E7,
        0x7F040175,
        0x7F040227 };
    /**
     * Four entries, two 0x0101 values first.
     */
    public static final int[] attrIds92 = new int[]{
        0x0101011F,
        0x01010120,
        0x7F040203,
        0x7F040206 };
    /**
     * Sixteen entries; 0x7F04023E to 0x7F040246 run consecutively at indices 4 to 12.
     */
    public static final int[] attrIds93 = new int[]{
        0x7F040084,
        0x7F0400F8,
        0x7F04010E,
        0x7F040111,
        0x7F04023E,
        0x7F04023F,
        0x7F040240,
        0x7F040241,
        0x7F040242,
        0x7F040243,
        0x7F040244,
        0x7F040245,
        0x7F040246,
        0x7F040266,
        0x7F0402B8,
        0x7F0402B9 };
    /**
     * Two entries.
     */
    public static final int[] attrIds94 = new int[]{
        0x7F040229,
        0x7F04022C };
    /**
     * Twelve entries; 0x7F04013C to 0x7F040140 run consecutively at indices 3 to 7.
     */
    public static final int[] attrIds95 = new int[]{
        0x010100C4,
        0x010100EB,
        0x010100F1,
        0x7F04013C,
        0x7F04013D,
        0x7F04013E,
        0x7F04013F,
        0x7F040140,
        0x7F04019A,
        0x7F040256,
        0x7F04028A,
        0x7F040290 };
    /**
     * Single entry.
     */
    public static final int[] attrIds96 = new int[]{
        0x7F040176 };
    /**
     * Single entry.
     */
    public static final int[] attrIds97 = new int[]{
        0x7F040058 };
    /**
     * Seventeen entries, four 0x0101 values first.
     */
    public static final int[] attrIds98 = new int[]{
        0x010100DA,
        0x0101011F,
        0x01010220,
        0x01010264,
        0x7F0400A2,
        0x7F0400C5,
        0x7F0400EF,
        0x7F040153,
        0x7F04016F,
        0x7F040199,
        0x7F04024B,
        0x7F04024C,
        0x7F040262,
        0x7F040263,
        0x7F0402A2,
        0x7F0402A7,
        0x7F040320 };
    /**
     * Seven entries, two 0x0101 values first.
     */
    public static final int[] attrIds99 = new int[]{
        0x010100F2,
        0x01010136,
        0x7F040028,
        0x7F04021B,
        0x7F040265,
        0x7F040275,
        0x7F040318 };
    /**
     * Ten entries running 0x7F0400D9 to 0x7F0400E3 with 0x7F0400DE skipped, so index 5 holds
     * 0x7F0400DF rather than 0x7F0400DE.
     */
    public static final int[] attrIds100 = new int[]{
        0x7F0400D9,
        0x7F0400DA,
        0x7F0400DB,
        0x7F0400DC,
        0x7F0400DD,
        0x7F0400DF,
        0x7F0400E0,
        0x7F0400E1,
        0x7F0400E2,
        0x7F0400E3 };
    /**
     * Ten consecutive values, 0x7F0402AC to 0x7F0402B5, so index i holds 0x7F0402AC plus i.
     */
    public static final int[] attrIds101 = new int[]{
        0x7F0402AC,
        0x7F0402AD,
        0x7F0402AE,
        0x7F0402AF,
        0x7F0402B0,
        0x7F0402B1,
        0x7F0402B2,
        0x7F0402B3,
        0x7F0402B4,
        0x7F0402B5 };
    /**
     * Three entries.
     */
    public static final int[] attrIds102 = new int[]{
        0x7F040076,
        0x7F0400C0,
        0x7F040259 };
    /**
     * Two consecutive values.
     */
    public static final int[] attrIds103 = new int[]{
        0x7F040288,
        0x7F040289 };
    /**
     * Six entries, one 0x0101 value first, with 0x7F040113 at index 4.
     */
    public static final int[] attrIds104 = new int[]{
        0x0101011F,
        0x7F040020,
        0x7F040033,
        0x7F040045,
        0x7F040113,
        0x7F040200 };
    /**
     * Five entries, four 0x0101 values then 0x7F04023B, which also appears in attrIds1 and
     * attrIds120.
     */
    public static final int[] attrIds105 = new int[]{
        0x010100B2,
        0x01010176,
        0x0101017B,
        0x01010262,
        0x7F04023B };
    /**
     * Six entries equal to attrIds10, held in a separate array.
     */
    public static final int[] attrIds106 = new int[]{
        0x0101011C,
        0x01010194,
        0x01010195,
        0x01010196,
        0x0101030C,
        0x0101030D };
    /**
     * Single entry, also in attrIds11 and attrIds12.
     */
    public static final int[] attrIds107 = new int[]{
        0x01010199 };
    /**
     * Single entry.
     */
    public static final int[] attrIds108 = new int[]{
        0x7F040179 };
    /**
     * Twenty-eight entries: attrIds84 with 0x7F040034 inserted at index 2, 0x7F04027E at index 22
     * and 0x7F040280 at index 24.
     */
    public static final int[] attrIds109 = new int[]{
        0x7F040026,
        0x7F040027,
        0x7F040034,
        0x7F04004E,
        0x7F04004F,
        0x7F04006C,
        0x7F0400D7,
        0x7F040141,
        0x7F040236,
        0x7F040237,
        0x7F040254,
        0x7F040257,
        0x7F04025D,
        0x7F04025E,
        0x7F04025F,
        0x7F040260,
        0x7F040261,
        0x7F040279,
        0x7F04027A,
        0x7F04027B,
        0x7F04027C,
        0x7F04027D,
        0x7F04027E,
        0x7F04027F,
        0x7F040280,
        0x7F0402FE,
        0x7F040312,
        0x7F040317 };
    /**
     * Thirty-seven entries: attrIds85 with 0x7F040034, 0x7F04004E, 0x7F04027E and 0x7F040280
     * added, so from index 2 onward its positions no longer line up with attrIds85.
     */
    public static final int[] attrIds110 = new int[]{
        0x7F040026,
        0x7F040027,
        0x7F040034,
        0x7F04003E,
        0x7F04004E,
        0x7F04004F,
        0x7F04006C,
        0x7F0400D7,
        0x7F0400F2,
        0x7F040141,
        0x7F04015D,
        0x7F04015E,
        0x7F040193,
        0x7F040236,
        0x7F040237,
        0x7F040238,
        0x7F040254,
        0x7F040255,
        0x7F040257,
        0x7F04025D,
        0x7F04025E,
        0x7F04025F,
        0x7F040260,
        0x7F040261,
        0x7F040278,
        0x7F04027D,
        0x7F04027E,
        0x7F04027F,
        0x7F040280,
        0x7F040283,
        0x7F0402AB,
        0x7F0402FE,
        0x7F040312,
        0x7F040317,
        0x7F04031C,
        0x7F04031D,
        0x7F04031E };
    /**
     * Fourteen entries; ends with three consecutive values, 0x7F040313 to 0x7F040315.
     */
    public static final int[] attrIds111 = new int[]{
        0x01010124,
        0x01010125,
        0x01010142,
        0x7F040276,
        0x7F04028E,
        0x7F0402B6,
        0x7F0402B7,
        0x7F0402BB,
        0x7F0402F8,
        0x7F0402F9,
        0x7F0402FA,
        0x7F040313,
        0x7F040314,
        0x7F040315 };
    /**
     * Single entry, the same value as attrIds74.
     */
    public static final int[] attrIds112 = new int[]{
        0x7F04031A };
    /**
     * Ten entries; attrIds30 is this array without 0x0101036B, 0x0101036C, 0x7F0402BC and
     * 0x7F0402BD.
     */
    public static final int[] attrIds113 = new int[]{
        0x010101EF,
        0x010101F0,
        0x010101F1,
        0x0101036B,
        0x0101036C,
        0x7F0400FC,
        0x7F0402A9,
        0x7F0402AA,
        0x7F0402BC,
        0x7F0402BD };
    /**
     * Same ten values as attrIds113, in a separate array.
     */
    public static final int[] attrIds114 = new int[]{
        0x010101EF,
        0x010101F0,
        0x010101F1,
        0x0101036B,
        0x0101036C,
        0x7F0400FC,
        0x7F0402A9,
        0x7F0402AA,
        0x7F0402BC,
        0x7F0402BD };
    /**
     * Three entries, all 0x0101.
     */
    public static final int[] attrIds115 = new int[]{
        0x01010002,
        0x010100F2,
        0x0101014F };
    /**
     * Twenty-five entries running 0x7F0402BE to 0x7F0402D7 with only 0x7F0402D4 skipped; up to
     * index 21 the value is 0x7F0402BE plus the index, and from index 22 on it is one more, so
     * index 22 holds 0x7F0402D5.
     */
    public static final int[] attrIds116 = new int[]{
        0x7F0402BE,
        0x7F0402BF,
        0x7F0402C0,
        0x7F0402C1,
        0x7F0402C2,
        0x7F0402C3,
        0x7F0402C4,
        0x7F0402C5,
        0x7F0402C6,
        0x7F0402C7,
        0x7F0402C8,
        0x7F0402C9,
        0x7F0402CA,
        0x7F0402CB,
        0x7F0402CC,
        0x7F0402CD,
        0x7F0402CE,
        0x7F0402CF,
        0x7F0402D0,
        0x7F0402D1,
        0x7F0402D2,
        0x7F0402D3,
        0x7F0402D5,
        0x7F0402D6,
        0x7F0402D7 };
    /**
     * Sixteen entries, twelve 0x0101 values then four 0x7F04 values that also appear in attrIds19.
     */
    public static final int[] attrIds117 = new int[]{
        0x01010095,
        0x01010096,
        0x01010097,
        0x01010098,
        0x0101009A,
        0x0101009B,
        0x01010161,
        0x01010162,
        0x01010163,
        0x01010164,
        0x010103AC,
        0x01010585,
        0x7F040145,
        0x7F04014E,
        0x7F0402D8,
        0x7F0402F3 };
    /**
     * Fifty entries, two 0x0101 values first; includes consecutive runs such as 0x7F040062 to
     * 0x7F04006B and 0x7F0400E4 to 0x7F0400E9.
     */
    public static final int[] attrIds118 = new int[]{
        0x0101009A,
        0x01010150,
        0x7F040062,
        0x7F040063,
        0x7F040064,
        0x7F040065,
        0x7F040066,
        0x7F040067,
        0x7F040068,
        0x7F040069,
        0x7F04006A,
        0x7F04006B,
        0x7F0400E4,
        0x7F0400E5,
        0x7F0400E6,
        0x7F0400E7,
        0x7F0400E8,
        0x7F0400E9,
        0x7F040119,
        0x7F04011A,
        0x7F04011B,
        0x7F04011C,
        0x7F04011D,
        0x7F04011E,
        0x7F040124,
        0x7F040125,
        0x7F040126,
        0x7F040127,
        0x7F040128,
        0x7F040129,
        0x7F040156,
        0x7F040157,
        0x7F040158,
        0x7F040159,
        0x7F04015F,
        0x7F040160,
        0x7F040161,
        0x7F040162,
        0x7F040230,
        0x7F040231,
        0x7F040232,
        0x7F040233,
        0x7F040234,
        0x7F04026B,
        0x7F04026E,
        0x7F040291,
        0x7F040292,
        0x7F040293,
        0x7F040294,
        0x7F040295 };
    /**
     * Three entries, with 0x01010034 at index 0 as in attrIds18.
     */
    public static final int[] attrIds119 = new int[]{
        0x01010034,
        0x7F04011F,
        0x7F040120 };
    /**
     * Thirty entries; 0x7F040303 to 0x7F04030A run consecutively at the end, and 0x7F0400CA to
     * 0x7F0400CF also appear in attrIds1.
     */
    public static final int[] attrIds120 = new int[]{
        0x010100AF,
        0x01010140,
        0x7F040073,
        0x7F0400AA,
        0x7F0400AB,
        0x7F0400CA,
        0x7F0400CB,
        0x7F0400CC,
        0x7F0400CD,
        0x7F0400CE,
        0x7F0400CF,
        0x7F0401EA,
        0x7F0401EB,
        0x7F040201,
        0x7F04021A,
        0x7F04021E,
        0x7F04021F,
        0x7F04023B,
        0x7F0402A3,
        0x7F0402A4,
        0x7F0402A5,
        0x7F040301,
        0x7F040303,
        0x7F040304,
        0x7F040305,
        0x7F040306,
        0x7F040307,
        0x7F040308,
        0x7F040309,
        0x7F04030A };
    /**
     * Five entries, two 0x0101 values first.
     */
    public static final int[] attrIds121 = new int[]{
        0x01010000,
        0x010100DA,
        0x7F04022A,
        0x7F04022B,
        0x7F0402F5 };
    /**
     * Three entries; the last two match the first two of attrIds49.
     */
    public static final int[] attrIds122 = new int[]{
        0x010100D4,
        0x7F040048,
        0x7F040049 };
    /**
     * Single entry, the same value as attrIds59.
     */
    public static final int[] attrIds123 = new int[]{
        0x010100C4 };
    /**
     * Three entries, all 0x0101.
     */
    public static final int[] attrIds124 = new int[]{
        0x010100D0,
        0x010100F2,
        0x010100F3 };
}
