/*
 * Reads a MaxiCode symbol from a binarized image. findCorners bounds the set pixels, decode
 * samples a 30 by 33 grid inside that box, packs the modules into 144 six-bit codewords by way of
 * MaxiCodeTables, and runs error correction through the decoder field. The mode in codeword 0 then
 * chooses the codeword layout and whether a postcode, country and service class are added in front
 * of the message. The Result carries the raw codewords, no points, and the corrected error count
 * and mode as metadata.
 */
package maxicode;

import common.BitMatrix;

import dialogs.PermissionDialogListener;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.AbstractMap;

import maxicodeparser.MaxiCodeTables;

import zxing.BarcodeFormat;
import zxing.BinaryBitmap;
import zxing.ChecksumException;
import zxing.FormatException;
import zxing.NotFoundException;
import zxing.Reader;
import zxing.Result;
import zxing.ResultMetadataType;
import zxing.ResultPoint;

public final class MaxiCodeReader implements Reader {
    public static final ResultPoint[] NO_POINTS = new ResultPoint[0];
    /**
     * All error correction in decode goes through this single instance.
     */
    public final PermissionDialogListener decoder = new PermissionDialogListener(14);

    // Bounding box {left, top, width, height} of all set bits, or null if none are set
    private static int[] findCorners(BitMatrix image) {
        // Starting leftX and topY at the image size and rightX and bottomY at -1 means any set
        // pixel moves them; if none is found, the check below returns null.
        int leftX = image.width;
        int rightX = -1;
        int topY = image.height;
        int bottomY = -1;
        int height = image.height;
        int[] rowBuffer = image.bits;
        int rowSize = image.rowSize;
        for (int y = 0; y < height; y++) {
            for (int columnIndex = 0; columnIndex < rowSize; columnIndex++) {
                int wordIndex = (y * rowSize) + columnIndex;
                int bitPattern = rowBuffer[wordIndex];
                if (bitPattern != 0) {
                    if (y < topY) {
                        topY = y;
                    }
                    if (y > bottomY) {
                        bottomY = y;
                    }
                    // Each int holds 32 columns, with bit k at x = columnIndex * 32 + k; a word in
                    // column 1 with only bit 3 set is pixel x = 35.
                    int rowStartX = columnIndex * 32;
                    if (rowStartX < leftX) {
                        int currentX = 0;
                        // The shift left by 31 - currentX keeps only bits 0 through currentX, so
                        // the loop stops at the lowest set bit, the leftmost pixel in the word.
                        while ((bitPattern << (31 - currentX)) == 0) {
                            currentX++;
                        }
                        if (rowStartX + currentX < leftX) {
                            leftX = rowStartX + currentX;
                        }
                    }
                    if (rowStartX + 31 > rightX) {
                        int rightBitX = 31;
                        // The shift right by rightBitX is nonzero once bit rightBitX or a higher
                        // one is set, so the count down stops at the highest set bit, the
                        // rightmost pixel.
                        while ((bitPattern >>> rightBitX) == 0) {
                            rightBitX--;
                        }
                        if (rowStartX + rightBitX > rightX) {
                            rightX = rowStartX + rightBitX;
                        }
                    }
                }
            }
        }
        if (rightX < leftX || bottomY < topY) {
            return null;
        }
        int rectangleWidth = rightX - leftX + 1;
        int rectangleHeight = bottomY - topY + 1;
        return new int[]{leftX, topY, rectangleWidth, rectangleHeight};
    }

    @Override
    public final Result decode(BinaryBitmap image, AbstractMap map) throws ChecksumException, FormatException, NotFoundException {
        BitMatrix matrix = image.getBlackMatrix();
        int[] enclosingRectangle = findCorners(matrix);
        if (enclosingRectangle == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        int left = enclosingRectangle[0];
        int top = enclosingRectangle[1];
        int width = enclosingRectangle[2];
        int height = enclosingRectangle[3];
        // Sample the 30x33 module grid; every odd row is shifted by half a module
        int[] bits = new int[33];
        // Each module is sampled at its centre and clamped inside the box: for width 300, column 0
        // reads x = 150 / 30 = 5 on even rows and (150 + 150) / 30 = 10 on odd rows, a half-module
        // shift.
        for (int y = 0; y < 33; y++) {
            int iY = Math.min(((height * y) + (height / 2)) / 33, height - 1) + top;
            for (int x = 0; x < 30; x++) {
                if (matrix.get(Math.min((((y & 1) * width / 2) + ((width * x) + (width / 2))) / 30, width - 1) + left, iY)) {
                    // x is always below 30, so a is 0 and bits[y] holds row y, with column x in
                    // bit x.
                    int a = x / 32;
                    bits[a + y] = bits[a + y] | (1 << (x & 31));
                }
            }
        }
        byte[] codewords = new byte[144];
        for (int y2 = 0; y2 < 33; y2++) {
            int[] bitNumbers = MaxiCodeTables.BIT_NUMBERS[y2];
            for (int x2 = 0; x2 < 30; x2++) {
                // A negative entry marks a module that carries no data bit and is skipped.
                int bitNumber = bitNumbers[x2];
                if (bitNumber >= 0) {
                    if (((bits[x2 / 32 + y2] >>> (x2 & 31)) & 1) != 0) {
                        // Bit number n sets bit 5 - n % 6 of codeword n / 6, so bit 13 sets value
                        // 16 in codeword 2.
                        int b = bitNumber / 6;
                        codewords[b] = (byte) ((1 << (5 - (bitNumber % 6))) | codewords[b]);
                    }
                }
            }
        }
        int correctedErrors = this.decoder.correctErrors(codewords, 0, 10, 10, 0);
        // The mode is read from the low four bits of codeword 0 only after the first correction
        // pass has run over the leading codewords.
        int mode = codewords[0] & 15;
        byte[] codewords2;
        int correctedErrors2;
        int correctedErrors3;
        // Modes 2 to 4 and mode 5 correct the codewords from index 20 with different splits and
        // get output buffers of 94 and 78, that is 10 leading codewords plus 84 or 68; any other
        // mode is rejected as a format error.
        if (mode == 2 || mode == 3 || mode == 4) {
            correctedErrors2 = this.decoder.correctErrors(codewords, 20, 84, 40, 1);
            correctedErrors3 = this.decoder.correctErrors(codewords, 20, 84, 40, 2);
            codewords2 = new byte[94];
        } else if (mode == 5) {
            correctedErrors2 = this.decoder.correctErrors(codewords, 20, 68, 56, 1);
            correctedErrors3 = this.decoder.correctErrors(codewords, 20, 68, 56, 2);
            codewords2 = new byte[78];
        } else {
            throw FormatException.getFormatInstance();
        }
        int correctedErrors4 = correctedErrors + correctedErrors2 + correctedErrors3;
        // codewords2 takes codewords 0 to 9, then copies from index 20 onward, so codewords 10 to
        // 19 are left out; for mode 4 that is 10 + 84 = 94 bytes.
        System.arraycopy(codewords, 0, codewords2, 0, 10);
        System.arraycopy(codewords, 20, codewords2, 10, codewords2.length - 10);
        StringBuilder result = new StringBuilder(144);
        if (mode != 2 && mode != 3) {
            if (mode == 4) {
                // Modes 4 and 5 turn the whole copied block into the message, using end positions
                // 93 and 77 in codewords2.
                result.append(MaxiCodeTables.getMessage(1, codewords2, 93));
            } else if (mode == 5) {
                result.append(MaxiCodeTables.getMessage(1, codewords2, 77));
            }
        } else {
            String postcode;
            if (mode == 2) {
                int postcodeSymbols = MaxiCodeTables.getInt(codewords2, MaxiCodeTables.POSTCODE_2_BITS);
                int postcodeLengthSymbols = MaxiCodeTables.getInt(codewords2, MaxiCodeTables.POSTCODE_2_LENGTH_BITS);
                // Numeric postcodes are padded with leading zeros to the stated length, so length
                // 5 and value 123 give "00123"; lengths over 10 would outrun the ten-zero pattern
                // and are rejected.
                if (postcodeLengthSymbols > 10) {
                    throw FormatException.getFormatInstance();
                }
                postcode = new DecimalFormat("0000000000".substring(0, postcodeLengthSymbols)).format(postcodeSymbols);
            } else {
                StringBuilder postcodeBuilder = new StringBuilder(6);
                byte[][] codeSetSymbols = MaxiCodeTables.POSTCODE_3_BITS;
                // Mode 3 builds a six-character postcode, each character picked from
                // CHARACTER_SETS[0] by a value read from the codewords.
                for (int index = 0; index < 6; index++) {
                    byte[] bytes = codeSetSymbols[index];
                    postcodeBuilder.append(MaxiCodeTables.CHARACTER_SETS[0].charAt(MaxiCodeTables.getInt(codewords2, bytes)));
                }
                postcode = postcodeBuilder.toString();
            }
            // Country and service class are padded to three digits, so 7 becomes "007".
            NumberFormat threeDigits = new DecimalFormat("000");
            String countryCode = threeDigits.format(MaxiCodeTables.getInt(codewords2, MaxiCodeTables.COUNTRY_BITS));
            String serviceCode = threeDigits.format(MaxiCodeTables.getInt(codewords2, MaxiCodeTables.SERVICE_CLASS_BITS));
            result.append(MaxiCodeTables.getMessage(10, codewords2, 84));
            // When the message starts with the seven-character header "[)>", record separator,
            // "01", group separator, the postcode, country and service fields go after its first
            // nine characters; otherwise they go in front, each followed by a group separator.
            if (result.toString().startsWith("[)>\u001e01\u001d")) {
                result.insert(9, postcode + "\u001d" + countryCode + "\u001d" + serviceCode + "\u001d");
            } else {
                result.insert(0, postcode + "\u001d" + countryCode + "\u001d" + serviceCode + "\u001d");
            }
        }
        String mode2 = String.valueOf(mode);
        Result scanResult = new Result(result.toString(), codewords2, NO_POINTS, BarcodeFormat.MAXICODE);
        // The reported error count is the sum of all three correction passes.
        scanResult.putMetadata(ResultMetadataType.ERRORS_CORRECTED, Integer.valueOf(correctedErrors4));
        if (mode2 != null) {
            scanResult.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, mode2);
        }
        return scanResult;
    }

    @Override
    public final void reset() {
    }
}
