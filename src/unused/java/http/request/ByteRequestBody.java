/*
 * Request body backed by a byte array and an int offset. It reports that offset as its content
 * length, declares no media type, and passes both values to the sink when written.
 */
package http.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.BufferedSink;

public final class ByteRequestBody extends RequestBody {

    public final int offset;
    public final byte[] content;

    public ByteRequestBody(int offset, byte[] content) {
        this.offset = offset;
        this.content = content;
    }

    @Override
    public final long contentLength() {
        return offset;
    }

    @Nullable
    @Override
    public final MediaType contentType() {
        return null;
    }

    @Override
    public final void writeTo(@NonNull BufferedSink sink) {
        sink.write(offset, content);
    }

}
