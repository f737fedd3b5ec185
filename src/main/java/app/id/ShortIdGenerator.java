package app.id;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.UUID;

public final class ShortIdGenerator {

    public static final byte versionBits = Byte.parseByte("01110000", 2);
    public static final byte versionMask = Byte.parseByte("00001111", 2);

    public static String generateId() {
        UUID uuid = UUID.randomUUID();

        ByteBuffer bb = ByteBuffer.wrap(new byte[17]);
        bb.putLong(uuid.getMostSignificantBits());
        bb.putLong(uuid.getLeastSignificantBits());

        byte[] b = bb.array();

        // keep the original first byte in the spare last slot, then stamp the version bits into the first byte
        b[16] = b[0];
        b[0] = (byte)(b[16] & versionMask);
        b[0] = (byte)(b[0] | versionBits);

        return new String(Base64.encode(b, 11), Charset.defaultCharset()).substring(0, 22);
    }

}
