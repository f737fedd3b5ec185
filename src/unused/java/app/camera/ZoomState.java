/*
 * Produces an identifier string: the parameters field supplies a UUID generator, and uuidToString
 * turns the generated UUID into lowercase hex text with the dashes removed.
 */
package app.camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import ids.UuidGenerator;
import checks.ParamChecker;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import text.StringReplacer;

public final class ZoomState {
    public boolean flashSupported;
    public int generateId;
    public Object camera;
    public Object parameters;
    public Object dataHolder;
    public Object frameHolder;

    public String uuidToString() {
        String lowerCase;
        // In this use the field holds the UUID generator
        String uuid = ((UUID) ((UuidGenerator) this.parameters).generate()).toString();
        ParamChecker.checkExpressionNotNull(uuid, "uuidGenerator().toString()");
        // Removing the four dashes turns the 36-character UUID text into 32 hex characters.
        String withoutDashes = StringReplacer.replace(uuid, "-", "");
        // Locale.ROOT keeps the lowercasing the same under every device locale.
        lowerCase = withoutDashes.toLowerCase(Locale.ROOT);
        ParamChecker.checkExpressionNotNull(lowerCase, "this as java.lang.String).toLowerCase(Locale.ROOT)");
        return lowerCase;
    }

}
