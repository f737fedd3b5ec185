/*
 * Transformer whose behaviour depends on kind. Kind 0 returns the resource unchanged. Any other
 * kind takes the GifDrawable the resource holds, reads its source ByteBuffer and returns those
 * bytes in a BytesResource, either sharing the backing array or copying out of a read-only view.
 */
package app.transcode;

import i4.Options;

import k4.Resource;

import r4.BytesResource;

import v4.GifDrawable;
import v4.f_2;

import e5.ByteBufferUtil;

import ca.SafeArray;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

public final class ByteBufferTranscoder implements Transformer {
    /**
     * Shared kind 0 instance that passes resources through as they are.
     */
    public static final ByteBufferTranscoder IDENTITY = new ByteBufferTranscoder(0);

    public final int kind;

    public ByteBufferTranscoder(int kind) {
        this.kind = kind;
    }

    @Override
    public final Resource transform(Resource resource, Options options) {
        switch (kind) {
            case 0:
                return resource;

            default:
                // resource.get() must return a GifDrawable, or this cast throws
                // ClassCastException.
                GifDrawable drawable = (GifDrawable) resource.get();
                f_2 frameLoader = (f_2) drawable.e.b;
                ByteBuffer originalBuffer = frameLoader.a.d;
                // The read-only view shares the source bytes but has its own position and limit,
                // so reading from it leaves the source buffer's position unchanged.
                ByteBuffer readOnly = originalBuffer.asReadOnlyBuffer();
                ByteBuffer buffer = readOnly;

                AtomicReference pool = ByteBufferUtil.BUFFER_REF;

                SafeArray window;
                if (buffer.isReadOnly() || !buffer.hasArray()) {
                    window = null;
                } else {
                    byte[] array = buffer.array();
                    int offset = buffer.arrayOffset();
                    int limit = buffer.limit();
                    window = new SafeArray(array, offset, limit);
                }

                // Use the backing array directly when it spans the whole buffer, otherwise copy the contents.
                byte[] data;
                if (window != null) {
                    int offset = window.offset;
                    int length = window.data.length;                    
                    int limit = window.limit;
                    // With a 100-byte array, offset 0 and limit 100, the array is reused as is; a
                    // limit of 80 falls through to an 80-byte copy.
                    if(offset == 0 && limit == length){
                        data = buffer.array();
                    } else {
                        // Copying starts at index 0 whatever the current position is and runs to
                        // the limit, so a limit of 512 gives a 512-byte array.
                        ByteBuffer copy = buffer.asReadOnlyBuffer();
                        data = new byte[copy.limit()];
                        ((Buffer) copy).position(0);
                        copy.get(data);
                    }
                } else {
                    // Calling position through Buffer binds to Buffer.position(int) rather than
                    // the covariant ByteBuffer override found on newer Java versions.
                    ByteBuffer copy = buffer.asReadOnlyBuffer();
                    data = new byte[copy.limit()];
                    ((Buffer) copy).position(0);
                    copy.get(data);
                }                

                return new BytesResource(data);
        }
    }
}
