/*
 * Callback that hands over a Bundle together with a tag.
 */
package app.callback;

import android.os.Bundle;

public interface BundleCallback {
    void deliver(Bundle bundle, String tag);
}
