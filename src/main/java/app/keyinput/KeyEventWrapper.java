/*
 * Wraps an Android KeyEvent so that equality, hash code and string form all come from the wrapped
 * event.
 */
package app.keyinput;

import android.view.KeyEvent;

import kotlin.jvm.internal.Intrinsics;

public final class KeyEventWrapper {

    public final android.view.KeyEvent nativeKeyEvent;
    public KeyEventWrapper(android.view.KeyEvent nativeKeyEvent) {
        this.nativeKeyEvent = nativeKeyEvent;
    }

    public boolean equals(Object obj) {
        if(!(obj instanceof KeyEventWrapper)) {
            return false;
        }

        KeyEvent nativeKeyEvent = ((KeyEventWrapper) obj).nativeKeyEvent;
        // Intrinsics.areEqual treats two null events as equal and otherwise defers to
        // KeyEvent.equals.
        return Intrinsics.areEqual(this.nativeKeyEvent, nativeKeyEvent);
    }

    public int hashCode() {
        return nativeKeyEvent.hashCode();
    }

    @Override
    public String toString() {
        return "KeyEvent(nativeKeyEvent=" + nativeKeyEvent + ")";
    }
}
