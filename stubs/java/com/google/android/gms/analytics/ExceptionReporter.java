// Stands in for Google Analytics' ExceptionReporter: sends a fatal exception hit, then hands the crash on.
package com.google.android.gms.analytics;

import android.content.Context;

public class ExceptionReporter implements Thread.UncaughtExceptionHandler {
    private final Tracker tracker;
    private final Thread.UncaughtExceptionHandler next;
    private final Context context;

    public ExceptionReporter(Tracker tracker, Thread.UncaughtExceptionHandler originalHandler, Context context) {
        this.tracker = tracker;
        this.next = originalHandler;
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Always a new StandardExceptionParser in this stub; the library's ExceptionReporter lets
        // setExceptionParser replace it.
        tracker.send(new HitBuilders.ExceptionBuilder()
                .setDescription(new StandardExceptionParser(context, null).getDescription(thread.getName(), throwable))
                .setFatal(true)
                .build());
        if (next != null) {
            next.uncaughtException(thread, throwable);
        }
    }
}
