/*
 * Turns one Resource into another using the given Options.
 */
package app.transcode;

import i4.Options;

import k4.Resource;

public interface Transformer {
    Resource transform(Resource toTransform, Options options);
}
