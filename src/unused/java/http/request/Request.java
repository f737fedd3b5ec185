/*
 * HTTP request whose URL, method, headers, body and tag map are cast from a RequestBuilder's
 * fields when it is constructed. newBuilder reverses the trip: it returns a builder with the same
 * values, a header builder from headers.newBuilder(), and its own copy of the tags. As a result,
 * edits made through that builder leave this request unchanged.
 */
package http.request;

import builder.RequestBuilder;
import header.HeadersBuilder;
import internal.Util;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An HTTP request with its method, URL, headers, body and tags.
 */
public final class Request {

    public final Url url;
    public final String method;
    public final Headers headers;
    public final RequestBody body;
    public final Map<Class<?>, Object> tags;

    /**
     * Volatile, so a value written by one thread is visible to readers on other threads.
     */
    public volatile CacheControl cacheControl;

    @SuppressWarnings("unchecked")
    public Request(RequestBuilder builder) {
        this.url = (Url) builder.url;
        this.method = (String) builder.method;
        HeadersBuilder headersBuilder = (HeadersBuilder) builder.headers;
        this.headers = new Headers(headersBuilder);
        this.body = (RequestBody) builder.body;
        Map<Class<?>, Object> builderTags = (Map<Class<?>, Object>) builder.tags;
        // Reading the field makes sure Util is initialized.
        byte[] emptyBytes = Util.EMPTY_BYTE_ARRAY;
        // Empty tags share the JDK empty map; otherwise an insertion-ordered copy is wrapped
        // read-only, so later changes to the builder's map do not reach this request.
        this.tags = builderTags.isEmpty()
                ? Collections.emptyMap()
                : Collections.unmodifiableMap(new LinkedHashMap<>(builderTags));
    }

    public final RequestBuilder newBuilder() {
        RequestBuilder builder = new RequestBuilder(false);
        builder.tags = Collections.emptyMap();
        builder.url = url;
        builder.method = method;
        builder.body = body;
        Map<Class<?>, Object> tags = this.tags;
        builder.tags = tags.isEmpty() ? Collections.emptyMap() : new LinkedHashMap<>(tags);
        builder.headers = headers.newBuilder();
        return builder;
    }

    @Override
    public final String toString() {
        return "Request{method="
                + method
                + ", url="
                + url
                + ", tags="
                + tags
                + '}';
    }

}
