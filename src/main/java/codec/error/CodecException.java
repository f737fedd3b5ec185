/*
 * Checked exception that carries an optional message and cause, built through the four standard
 * Exception constructors.
 */
package codec.error;

import androidx.annotation.NonNull;

public final class CodecException extends Exception {

    public CodecException() {
        super();
    }

    public CodecException(@NonNull String message) {
        super(message);
    }

    public CodecException(@NonNull String message, @NonNull Throwable cause) {
        super(message, cause);
    }

    public CodecException(@NonNull Throwable cause) {
        super(cause);
    }

}
