/*
 * Adds one throwable to another's suppressed list by invoking Throwable.addSuppressed
 * reflectively. The nested holder finds the methods once, when first touched, and addSuppressed
 * uses the cached Method if one was found. Any failure leaves through rethrow unchanged and
 * undeclared.
 */
package app.errors;

import kotlin.collections.ArraysKt;

import kotlin.jvm.internal.Intrinsics;

import kotlin.random.FallbackThreadLocalRandom;
import kotlin.random.Random;

import java.lang.reflect.Method;

public class SuppressionUtil
{
    public Random defaultPlatformRandom() {
        return new FallbackThreadLocalRandom();
    }
	
	public void addSuppressed(Throwable cause, Throwable exception)
    {
        try {
	        Intrinsics.checkNotNullParameter(cause, "cause");
	        Intrinsics.checkNotNullParameter(exception, "exception");
	        
	        // Reading this field first initializes the holder class, so the lookup runs once, on
	        // the first addSuppressed call. A null result makes the call a silent no-op.
	        Method addSuppressedMethod = SuppressionMethods.addSuppressedMethod;
	        if (addSuppressedMethod != null) {
	            addSuppressedMethod.invoke(cause, new Object[] { exception });
	        }
        } catch (Throwable undeclared) {
            // rethrow never returns. Its RuntimeException return type only lets this line use
            // throw, which gives the compiler an end to the method. A reflective failure arrives
            // as the reflection exception itself.
            throw rethrow(undeclared);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
	
	private static final class SuppressionMethods {
		public static final SuppressionMethods INSTANCE = new SuppressionMethods();
		public static final Method addSuppressedMethod;
		public static final Method getSuppressedMethod;
		// Looks up Throwable.addSuppressed(Throwable) and Throwable.getSuppressed() by reflection
		static {
			Method[] t = Throwable.class.getMethods();
			Intrinsics.checkNotNullExpressionValue(t, "throwableMethods");
			int length = t.length;
			int i = 0;
			Method method;
			while (true) {
				if (i >= length) {
					method = null;
					break;
				}
				method = t[i];
				// The loop takes the first public method named addSuppressed for which singleOrNull of
				// its parameter types equals Throwable.class. If none matches, it leaves method
				// null.
				if (Intrinsics.areEqual(method.getName(), "addSuppressed")) {
					Class<?>[] types = method.getParameterTypes();
					Intrinsics.checkNotNullExpressionValue(types, "it.parameterTypes");
					if (Intrinsics.areEqual(ArraysKt.singleOrNull(types), Throwable.class)) {
						break;
					}
				}
				++i;
			}
			addSuppressedMethod = method;
			// The reset makes the field null when no getSuppressed exists, rather than holding the
			// addSuppressed match left in method.
			method = null;
			length = t.length;
			for (int j = 0; j < length; ++j) {
				Method p = t[j];
				if (Intrinsics.areEqual(p.getName(), "getSuppressed")) {
					method = p;
					break;
				}
			}
			getSuppressedMethod = method;
		}
	}
}
