/*
 * Abstract request body whose subclasses report a length and an optional media type, and write
 * their content into a BufferedSink.
 */
package http.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.BufferedSink;

public abstract class RequestBody {

    public abstract long contentLength();

    @Nullable
    public abstract MediaType contentType();

    public abstract void writeTo(@NonNull BufferedSink sink);

}
