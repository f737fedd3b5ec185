/*
 * Error raised when the Kotlin reflection runtime is missing; the no-argument form carries a fixed
 * message, and the others take a caller's message and an optional cause.
 */
package app.errors;

import kotlin.jvm.internal.Intrinsics;

public final class ReflectionUnavailableError extends Error {
    public ReflectionUnavailableError() {
        super("Kotlin reflection implementation is not found at runtime. Make sure you have kotlin-reflect.jar in the classpath");
    }

    public ReflectionUnavailableError(String msg, int kind) {
        super(msg);
        // Both kinds run the same check, which throws if msg is null, after super has already
        // stored it.
        switch (kind) {
            case 2:
                Intrinsics.checkNotNullParameter(msg, "message");
                break;
            default:
                Intrinsics.checkNotNullParameter(msg, "message");
                break;
        }
    }

    public ReflectionUnavailableError(String message) {
        super(message);
    }

    public ReflectionUnavailableError(String message, Throwable cause) {
        super(message, cause);
    }
}
