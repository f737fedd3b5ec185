/*
 * Holds two untyped slots, a size and a role code, and gives them meaning per use. inflate reads a
 * complex color resource (a gradient becomes a Shader, a selector a ColorStateList) and isStateful
 * then reads value1 as the shader and value2 as the state list. parseStatusLine reads an HTTP or
 * ICY status line, and toString for kind 8 writes one back. The no-argument constructor prepares a
 * map keyed by object identity, in which indexOf and put keep value1 as keys sorted by identity
 * hash, value2 as the matching values, and size as the entry count.
 */
package app.task;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.LinearGradient;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.Xml;

import androidx.core.R;

import check.ParamChecker;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.ArrayList;

import http.request.HttpVersion;

import mapkey.ObjectKey;

import adconfig.AdsConfig;

import app.core.ColorGradientStops;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import arrays.ArrayUtils;

import mapvalue.ObjectValue;

import dispatch.Dispatchable;

import qr.scanner.reader.creater.ui.base.BaseManagerActivity;
import qr.scanner.reader.creater.ui.fragment.create.activity.qrcodegenerator.CreateGenerateQrCodeActivity;
import qr.scanner.reader.creater.ui.fragment.history.sub.HistoryCreateFragment;

public final class ResourceHolder implements Dispatchable {

    /**
     * Read as the key array by indexOf and put, as a Shader by isStateful, as a String by build
     * and by toString for kind 8.
     */
    public Object value1;
    /**
     * Read as the value array parallel to value1 by put, as a ColorStateList by isStateful, as a
     * Long by build and as an HttpVersion by toString for kind 8.
     */
    public Object value2;
    /**
     * Number of used slots in the key and value arrays; also the int passed to build and the
     * number printed by toString for kind 8.
     */
    public int size;
    public final int kind;




    public ResourceHolder(int kind) {
        this.kind = kind;
    }

    /**
     * Parses the resource's root tag: "gradient" becomes a shader, "selector" becomes a color
     * state list with its default color, and any other root tag throws.
     */
    public static ResourceHolder inflate(Resources resources, int resourceId, Resources.Theme theme) throws IOException, XmlPullParserException {
        XmlResourceParser parser = resources.getXml(resourceId);
        AttributeSet attr = Xml.asAttributeSet(parser);
        int type;
        // Skips the prolog to the first start tag; reaching the end of the document first means
        // the resource has no root element.
        while ((type=parser.next()) != XmlPullParser.START_TAG &&
                type != XmlPullParser.END_DOCUMENT) {
            // Empty loop
        }
        if (type != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        }

        final String name = parser.getName();
        // Throws NullPointerException if the parser reports no name.
        name.getClass();
        switch (name) {
            case "gradient": {
                final String nodeName = parser.getName();
                if (nodeName.equals("gradient")) {
                    final TypedArray a = resutil.TypedArrayHelper.obtainAttributes(resources, theme, attr,
                            R.styleable.GradientColor);
                    // Every gradient attribute that is absent falls back to 0, so a missing type
                    // means linear and a missing tileMode means clamp.
                    final float startX = resutil.TypedArrayHelper.hasAttribute(parser, "startX")
                            ? a.getFloat(R.styleable.GradientColor_android_startX, 0) : 0;
                    final float startY = resutil.TypedArrayHelper.hasAttribute(parser, "startY")
                            ? a.getFloat(R.styleable.GradientColor_android_startY, 0) : 0;
                    final float endX = resutil.TypedArrayHelper.hasAttribute(parser, "endX")
                            ? a.getFloat(R.styleable.GradientColor_android_endX, 0) : 0;
                    final float endY = resutil.TypedArrayHelper.hasAttribute(parser, "endY")
                            ? a.getFloat(R.styleable.GradientColor_android_endY, 0) : 0;
                    final float centerX = resutil.TypedArrayHelper.hasAttribute(parser, "centerX") ?
                            a.getFloat(R.styleable.GradientColor_android_centerX, 0) : 0;
                    final float centerY = resutil.TypedArrayHelper.hasAttribute(parser, "centerY") ?
                            a.getFloat(R.styleable.GradientColor_android_centerY, 0) : 0;
                    final int type1 = resutil.TypedArrayHelper.hasAttribute(parser, "type") ?
                            a.getInt(R.styleable.GradientColor_android_type, 0) : 0;
                    final int startColor = resutil.TypedArrayHelper.hasAttribute(parser, "startColor") ?
                            a.getColor(R.styleable.GradientColor_android_startColor, 0) : 0;
                    // Recorded separately so that an absent center color chooses a two-stop
                    // gradient rather than a three-stop one with a zero center.
                    final boolean hasCenterColor = resutil.TypedArrayHelper.hasAttribute(parser, "centerColor");
                    final int centerColor = resutil.TypedArrayHelper.hasAttribute(parser, "centerColor") ?
                            a.getColor(R.styleable.GradientColor_android_centerColor, 0) : 0;
                    final int endColor = resutil.TypedArrayHelper.hasAttribute(parser, "endColor") ?
                            a.getColor(R.styleable.GradientColor_android_endColor, 0) : 0;
                    final int tileMode = resutil.TypedArrayHelper.hasAttribute(parser, "tileMode") ?
                            a.getInt(R.styleable.GradientColor_android_tileMode, 0) : 0;
                    final float gradientRadius = resutil.TypedArrayHelper.hasAttribute(parser, "gradientRadius") ?
                            a.getFloat(R.styleable.GradientColor_android_gradientRadius, 0) : 0;

                    a.recycle();

                    // Child items sit one level below the gradient tag; the loop ends at the end
                    // of the document or at the first end tag shallower than that level, which is
                    // the gradient's own closing tag.
                    final int innerDepth = parser.getDepth() + 1;
                    ArrayList<Float> offsets = new ArrayList<>(20);
                    ArrayList<Integer> colors = new ArrayList<>(20);
                    while (((type = parser.next()) != XmlPullParser.END_DOCUMENT) &&
                            ((parser.getDepth() >= innerDepth) || (type != XmlPullParser.END_TAG))) {
                        // Only direct item children are read; items nested deeper are skipped.
                        if( (type == XmlPullParser.START_TAG) && (parser.getDepth() <= innerDepth) &&
                                parser.getName().equals("item") ) {
                            TypedArray ta = resutil.TypedArrayHelper.obtainAttributes(
                                    resources, theme, attr, R.styleable.GradientColorItem);
                            boolean hasColor = ta.hasValue(R.styleable.GradientColorItem_android_color);
                            boolean hasOffset = ta.hasValue(R.styleable.GradientColorItem_android_offset);
                            // Each item must give both color and offset; a missing one aborts
                            // parsing with the parser's position in the message.
                            if( hasColor && hasOffset ) {
                                final int color = ta.getColor(R.styleable.GradientColorItem_android_color, 0);
                                final float offset = ta.getFloat(R.styleable.GradientColorItem_android_offset, 0);
                                ta.recycle();
                                colors.add(color);
                                offsets.add(offset);
                            } else {
                                throw new XmlPullParserException( parser.getPositionDescription() +
                                        ": <item> tag requires a 'color' attribute and a 'offset' attribute!");
                            }
                        }
                    }

                    ColorGradientStops colorStops;
                    // Item tags take priority: with at least one item, the startColor, centerColor
                    // and endColor attributes are ignored.
                    if( colors.size() > 0 ) {
                        colorStops = new ColorGradientStops(colors, offsets);
                    } else {
                        //添加起始颜色
                        if( hasCenterColor ){
                            colorStops = new ColorGradientStops(startColor, centerColor, endColor);
                        } else {
                            colorStops = new ColorGradientStops(startColor, endColor);
                        }
                    }

                    Shader mShader;
                    Shader.TileMode mode = Shader.TileMode.CLAMP;
                    // tileMode 0 clamps, 1 repeats, 2 mirrors; any other number stays clamp.
                    switch(tileMode) {
                        case 0: mode = Shader.TileMode.CLAMP; break;
                        case 1: mode = Shader.TileMode.REPEAT; break;
                        case 2: mode = Shader.TileMode.MIRROR; break;
                    }
                    switch (type1) {
                        case 1:
                            // Type 1 is radial and needs a positive radius, so an absent or zero
                            // gradientRadius throws.
                            if( gradientRadius <= 0 ) {
                                throw new XmlPullParserException("<gradient> tag requires 'gradientRadius' attribute with radial type");
                            }
                            mShader = new RadialGradient(centerX, centerY, gradientRadius,
                                    (int[])colorStops.colors, (float[])colorStops.offsets, mode);
                            break;

                        case 2:
                            //无需Shader.TileMode.REPEAT|REFLECT属性
                            mShader = new SweepGradient(centerX, centerY, (int[])colorStops.colors, (float[])colorStops.offsets);
                            break;

                        default:
                            //无需gradientRadius属性
                            mShader = new LinearGradient(startX, startY, endX, endY,
                                    (int[])colorStops.colors, (float[])colorStops.offsets, mode);
                            break;
                    }
                    return new ResourceHolder(mShader, 0, 2, null);

                }
                String descriptor = parser.getPositionDescription() +
                        ": invalid gradient color tag " + nodeName;
                throw new XmlPullParserException(descriptor);
            }
            case "selector": {
                // The selector is parsed by ColorStateListParser; its default color is kept
                // alongside the list.
                ColorStateList colorStateList = resutil.ColorStateListParser.inflate(resources, parser, attr, theme);
                int defaultColor = colorStateList.getDefaultColor();
                return new ResourceHolder(null, defaultColor, 2, colorStateList);
            }
            default: {
                String positionDescription = parser.getPositionDescription();
                String str = positionDescription + ": unsupported complex color tag " + name;
                throw new XmlPullParserException(str);
            }
        }
    }

    /**
     * Accepts "HTTP/1.0 ", "HTTP/1.1 " or "ICY " followed by a three-digit code and an optional
     * space and message, e.g. "HTTP/1.1 404 Not Found" gives code 404 and message "Not Found";
     * anything else throws ProtocolException.
     */
    public static ResourceHolder parseStatusLine(String str) throws ProtocolException {
        int start;
        HttpVersion httpVersion;

        if (str.startsWith("HTTP/1.")) {
            if (str.length() < 9 || str.charAt(8) != ' ') {
                throw new ProtocolException("Unexpected status line: " + str);
            }
            // The character after "HTTP/1." gives the minor version; only '0' and '1' are
            // accepted, so "HTTP/1.2 200" throws.
            int httpMinorVersion = str.charAt(7) - '0';
            switch (httpMinorVersion) {
                case 0:
                    httpVersion = HttpVersion.HTTP_1_0;
                    break;
                case 1:
                    httpVersion = HttpVersion.HTTP_1_1;
                    break;
                default:
                    throw new ProtocolException("Unexpected status line: " + str);
            }
            start = 9;
        } else if (str.startsWith("ICY ")) {
            httpVersion = HttpVersion.HTTP_1_0;
            start = 4;
        } else {
            throw new ProtocolException("Unexpected status line: " + str);
        }

        // At least three characters must follow the prefix for the code.
        if (str.length() < start + 3) {
            throw new ProtocolException("Unexpected status line: " + str);
        }

        int code;
        try {
            code = Integer.parseInt(str.substring(start, start + 3));
        } catch (NumberFormatException e) {
            throw new ProtocolException("Unexpected status line: " + str);
        }

        String message = "";
        // A bare code such as "HTTP/1.1 200" keeps an empty message; anything after the code must
        // start with a space.
        if (str.length() > start + 3) {
            if (str.charAt(start + 3) != ' ') {
                throw new ProtocolException("Unexpected status line: " + str);
            }
            message = str.substring(start + 4);
        }

        return new ResourceHolder(code, 8, httpVersion, message);
    }

    private void reset() {

    }

    private void releaseBuffers() {

    }

    /**
     * Creates a TokenInfo from value1 as the String, value2 as the Long and size as the int; a
     * slot holding another type throws ClassCastException.
     */
    public token.TokenInfo build() {
        if (!"".isEmpty()) {
            throw new IllegalStateException("Missing required properties:".concat(""));
        }
        return new token.TokenInfo(((String) value1), ((Long) value2), size);
    }


    /**
     * Binary-searches the first size keys, ordered by identity hash, and matches by reference;
     * returns the index when found, otherwise -(insertion point + 1).
     */
    public int indexOf(ObjectKey key) {
        int hashCode = System.identityHashCode(key);
        int low = 0;
        int high = size - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            Object pivot = ((Object[]) value1)[mid];
            int pivotHashCode = System.identityHashCode(pivot);
            if (pivotHashCode - hashCode < 0) {
                low = mid + 1;
            } else if (pivotHashCode - hashCode > 0) {
                high = mid - 1;
            } else if (key == pivot) {
                return mid;
            } else {
                // Equal hashes do not mean the same object, so the run of keys sharing this hash
                // is scanned left, then right.
                for (int i = mid - 1; i >= 0; i--) {
                    Object possibleKey = ((Object[]) value1)[i];
                    if (possibleKey == key) {
                        return i;
                    }
                    if (System.identityHashCode(possibleKey) != hashCode) {
                        break;
                    }
                }
                for (int i = mid + 1; i < size; i++) {
                    Object possibleKey = ((Object[]) value1)[i];
                    if (possibleKey == key) {
                        return i;
                    }
                    if (System.identityHashCode(possibleKey) != hashCode) {
                        // A miss inside the run places the new key just after the run; a run that
                        // reaches the end gives -(size + 1).
                        return -(i + 1);
                    }
                }
                return -(size + 1);
            }
        }
        // Example: key hashes 10, 20, 30 and a search hash of 25 narrow low to 2, giving -3, so a
        // new key belongs at index 2.
        return -(low + 1);
    }

    /**
     * A shader counts as not stateful; otherwise the state list decides, and with neither the
     * result is false.
     */
    public boolean isStateful() {
        Shader mShader = (Shader) value1;
        if( mShader != null ) return false;
        ColorStateList mStateList = (ColorStateList) value2;
        if( mStateList != null ) return mStateList.isStateful();
        return false;
    }

    /**
     * Replaces the value of an existing key, or inserts the key and value at the same index in
     * both arrays so that value1 stays sorted by identity hash; the key must not be null.
     */
    public void put(ObjectKey key, ObjectValue ov) {
        ParamChecker.checkNotNull(key, "key");
        int i = indexOf(key);
        if( i >= 0 ){
            ((Object[])value2)[i] = ov;
        } else {
            int idx = -(i + 1);
            int mSize = size;
            // Full arrays are doubled, e.g. 16 slots become 32 when the seventeenth key arrives;
            // otherwise the existing arrays are reused.
            boolean shouldExpand = mSize == ((Object[])value1).length;
            Object[] newObjects = shouldExpand ? new Object[mSize * 2] : ((Object[]) value1);
            ArrayUtils.copyInto(((Object[]) value1), idx + 1, newObjects, idx, mSize);
            if( shouldExpand ) ArrayUtils.copyIntoDefault(((Object[]) value1), 0, newObjects, idx, 6);
            newObjects[idx] = key;
            value1 = newObjects;
            Object[] newValues = shouldExpand ? new Object[size * 2] : ((Object[]) value2);
            ArrayUtils.copyInto((Object[]) value2, idx + 1, newValues, idx, size);
            if( shouldExpand ) ArrayUtils.copyIntoDefault(((Object[])value2), 0, newValues, idx, 6);
            // With room made at idx by the ArrayUtils copies, the value is written at the same
            // index as its key and size grows by one.
            newValues[idx] = ov;
            value2 = newValues;
            size++;
        }
    }

    @Override
    public String toString() {
        // Kind 8 prints the version (HTTP_1_0 as "HTTP/1.0", any other as "HTTP/1.1"), a space and
        // the code; other kinds use the default Object text.
        switch (kind) {
            case 8:
                StringBuilder result = new StringBuilder();
                result.append(((HttpVersion) value2 == HttpVersion.HTTP_1_0 ? "HTTP/1.0" : "HTTP/1.1"))
                        .append(' ')
                        .append(size);
                // A non-null message is always preceded by a space, so an empty message leaves a
                // trailing space, e.g. "HTTP/1.1 200 ".
                if ((String) value1 != null) {
                    result.append(' ').append((String) value1);
                }
                return result.toString();
            default:
                return super.toString();
        }
    }

    /**
     * Keeps the config in value1; value2 holds what CacheFactory.create returns for 150 and a
     * listener bound to this holder.
     */
    public ResourceHolder(AdsConfig ads) {
        this.kind = 5;
        this.value2 = cache.CacheFactory.create(150, new listener.ContactsDenyListener(this, 13));
        this.value1 = ads;
    }


    /**
     * Starts an empty identity-keyed map: 16 key slots and 16 value slots, with size 0.
     */
    public ResourceHolder() {
        this.kind = 7;
        this.value1 =  new Object[16];
        this.value2 = new Object[16];
    }


    public ResourceHolder( com.google.android.material.slider.c_2 block, AttributeSet ac, int a){
        this.kind = 1;
        value2 = block;
        value1 = ac;
        size = a;
    }


}
