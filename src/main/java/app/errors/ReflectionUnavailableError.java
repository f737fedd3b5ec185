package app.errors;

import checks.ParamChecker;

public final class ReflectionUnavailableError extends Error {
    public ReflectionUnavailableError() {
        super("Kotlin reflection implementation is not found at runtime. Make sure you have kotlin-reflect.jar in the classpath");
    }

    public ReflectionUnavailableError(String msg, int i) {
        super(msg);
        switch (i) {
            case 2:
                ParamChecker.checkParameterNotNull(msg, "message");
                break;
            default:
                ParamChecker.checkParameterNotNull(msg, "message");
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
