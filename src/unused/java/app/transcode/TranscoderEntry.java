/*
 * Pairs a data class and a resource class with the Transformer to use for them.
 */
package app.transcode;

public final class TranscoderEntry {
    public final Class<?> dataClass;
    public final Class<?> resourceClass;
    public final Transformer transcoder;

    public TranscoderEntry(Class<?> dataClass, Class<?> resourceClass, Transformer transcoder) {
        this.dataClass = dataClass;
        this.resourceClass = resourceClass;
        this.transcoder = transcoder;
    }
}
