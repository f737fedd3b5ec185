package decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * The decode thread: each camera frame (message 0: width, height, NV21 bytes) is turned upright
 * and read with ZXing; a found code goes back with a grey picture of the frame.
 */
public final class FrameHandler extends Handler {
    public final DecodeHandler decodeHandler;
    public final MultiFormatReader reader = new MultiFormatReader();

    public FrameHandler(Looper looper, DecodeHandler decodeHandler) {
        super(looper);
        this.decodeHandler = decodeHandler;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 0) {
            return;
        }
        Object[] found = decode((byte[]) msg.obj, msg.arg1, msg.arg2);
        if (found != null) {
            decodeHandler.obtainMessage(DecodeHandler.FOUND, found).sendToTarget();
        } else {
            decodeHandler.obtainMessage(DecodeHandler.NOT_FOUND).sendToTarget();
        }
    }

    /**
     * The camera delivers landscape frames to a portrait screen, so the luminance is turned a
     * quarter clockwise before reading. Returns {Result, Bitmap}, or null when no code is found.
     */
    public Object[] decode(byte[] data, int width, int height) {
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, height, width, 0, 0, height, width, false);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return new Object[]{result, greyBitmap(source)};
        } catch (Exception e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    public static Bitmap greyBitmap(PlanarYUVLuminanceSource source) {
        byte[] luminance = source.getMatrix();
        int[] pixels = new int[luminance.length];
        for (int i = 0; i < luminance.length; i++) {
            int grey = luminance[i] & 0xff;
            pixels[i] = 0xff000000 | grey * 0x010101;
        }
        return Bitmap.createBitmap(pixels, source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
    }
}
