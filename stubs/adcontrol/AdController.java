package adcontrol;

import android.view.ViewGroup;

/**
 * Stand-in for the native ad of one placement (an ad service, not rebuilt here).
 */
public interface AdController {
    void release(ViewGroup container);
}
