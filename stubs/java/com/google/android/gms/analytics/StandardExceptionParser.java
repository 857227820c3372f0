// Stands in for Google Analytics' StandardExceptionParser: a short description of an exception.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;

public class StandardExceptionParser {
    private final ArrayList<String> packages = new ArrayList<String>();

    /** Frames of these packages (and the app's) are the ones named in descriptions. */
    public StandardExceptionParser(Context context, Collection<String> additionalPackages) {
        packages.add(context.getPackageName());
        if (additionalPackages != null) {
            packages.addAll(additionalPackages);
        }
    }

    /** "Cause (@Class:method:line) {thread}", naming the root cause and its first frame in the app. */
    public String getDescription(String threadName, Throwable t) {
        while (t.getCause() != null) {
            t = t.getCause();
        }
        StackTraceElement[] trace = t.getStackTrace();
        StackTraceElement at = trace.length > 0 ? trace[0] : null;
        for (StackTraceElement element : trace) {
            if (inPackages(element.getClassName())) {
                at = element;
                break;
            }
        }
        StringBuilder description = new StringBuilder(t.getClass().getSimpleName());
        if (at != null) {
            String className = at.getClassName();
            description.append(" (@").append(className.substring(className.lastIndexOf('.') + 1)).append(':')
                    .append(at.getMethodName()).append(':').append(at.getLineNumber()).append(')');
        }
        if (threadName != null) {
            description.append(" {").append(threadName).append('}');
        }
        return description.toString();
    }

    private boolean inPackages(String className) {
        for (String p : packages) {
            if (className.startsWith(p)) {
                return true;
            }
        }
        return false;
    }
}
