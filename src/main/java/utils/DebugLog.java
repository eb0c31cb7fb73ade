/*
 * Writes verbose log messages prefixed with the class name, method and line of the code that
 * called log.
 */
package utils;

import android.text.TextUtils;
import android.util.Log;

public abstract class DebugLog {
    private static String getClassTag(Class clazz) {
        if (clazz != null) {
            // Anonymous classes have an empty simple name, so the tag walks out to the enclosing
            // class; an anonymous class inside Foo gets "Foo".
            return TextUtils.isEmpty(clazz.getSimpleName()) ? getClassTag(clazz.getEnclosingClass()) : clazz.getSimpleName();
        } else {
            return "";
        }
    }

    // Builds a "[Class:method:line]: " tag for the first stack frame outside this class
    private static String getCallerTag() {
        String classPackage = DebugLog.class.getName();
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        boolean callerFound = false;

        // The trace begins with thread and VM frames, then this class's frames. The first later
        // frame whose class name lacks DebugLog's prefix is the caller, giving for example
        // "[MainActivity:onCreate:42]: ".
        for (int i = 0; i < trace.length; ++i) {
            StackTraceElement e = trace[i];

            try {
                if (callerFound) {
                    if (!e.getClassName().startsWith(classPackage)) {
                        return "[" + getClassTag(Class.forName(e.getClassName())) + ":" + e.getMethodName() + ":" + e.getLineNumber() + "]: ";
                    }
                } else if (e.getClassName().startsWith(classPackage)) {
                    callerFound = true;
                }
            } catch (ClassNotFoundException ee) {
                // A class that cannot be loaded is skipped, and the search continues with the next
                // frame.
                ee.printStackTrace();
            }
        }

        return "[]: ";
    }

    public static void log(String msg) {
        Log.v("BraviVan-Logger", getCallerTag() + msg);
    }
}
