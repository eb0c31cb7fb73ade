package u4;

import W3.o_2;
import W3.q_2;

/**
 * Adds no members; everything comes from extending o_2 and implementing q_2.
 */
public abstract class b_2 extends o_2 implements q_2 {}
