// Stand-in for the runtime class that the desugar tool injects into Java 7 try-with-resources code
// (no artifact serves it): only the member the code calls, printing the stack trace as the real one does.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
