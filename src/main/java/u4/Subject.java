package u4;

import io.reactivex.Observable;
import io.reactivex.Observer;

/**
 * Adds no members; everything comes from extending Observable and implementing Observer.
 */
public abstract class Subject extends Observable implements Observer {}
