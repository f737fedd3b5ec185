/*
 * Two distinct shared marker instances; having no fields, they differ only by identity.
 */
package http.request;

public final class Sentinel {

    public static final Sentinel EMPTY = new Sentinel();
    public static final Sentinel DEFAULT = new Sentinel();

}
