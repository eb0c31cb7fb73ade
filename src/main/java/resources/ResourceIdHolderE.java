/*
 * Holds a single int resource identifier as a compile-time constant, inlined by callers.
 */
package resources;

public abstract class ResourceIdHolderE {
   public static final int resourceId = 2131558540;
}
