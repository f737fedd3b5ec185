/*
 * Decodes a Data Matrix symbol from a binary image into a ScanResult. With the PURE_BARCODE hint
 * it treats the black pixels' bounding box as an axis-aligned symbol and samples module centres
 * straight from it. Otherwise a WhiteRectangleDetector supplies four corners, and transition
 * counts between them fix the orientation, the fourth corner and the module dimensions before a
 * perspective transform resamples the grid. Either grid goes to the shared DataMatrixDecoder,
 * whose text, bytes and metadata are copied into the result. A missing symbol ends in
 * NotFoundException.
 */
package app.barcode.datamatrix;

import barcode.BarcodeFormat;
import barcode.BinaryBitmap;
import barcode.ChecksumException;
import barcode.DecodeHintType;
import barcode.FormatException;
import barcode.NotFoundException;
import barcode.Reader;
import barcode.ResultMetadataType;
import barcode.ResultPoint;
import barcode.ScanResult;

import common.BitMatrix;
import common.DecoderResult;
import common.PerspectiveTransform;

import core.Detector;

import decoder.DataMatrixDecoder;

import detector.WhiteRectangleDetector;

import java.util.AbstractMap;
import java.util.ArrayList;

public final class DataMatrixReader implements Reader {
    public static final ResultPoint[] EMPTY_POINTS = new ResultPoint[0];
    /**
     * One decoder per reader, reused by every decode call; reset has nothing to clear.
     */
    public final DataMatrixDecoder decoder = new DataMatrixDecoder(0);

    @Override
    public ScanResult decode(BinaryBitmap image, AbstractMap hints) throws ChecksumException, FormatException, NotFoundException {
        DecoderResult decoderResult;
        ResultPoint[] points;
        if (hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE)) {
            BitMatrix bits = image.getBlackMatrix();
            int[] leftTopBlack = bits.getTopLeftOnBit();
            int[] rightBottomBlack = bits.getBottomRightOnBit();
            if (leftTopBlack == null || rightBottomBlack == null) {
                throw NotFoundException.getNotFoundInstance();
            }
            // Width of the first black run on the top-left black pixel's row: pixels 10..13 black
            // and 14 white give 4.
            int moduleSize = DataMatrixReader.moduleSize(leftTopBlack, bits);
            int top = leftTopBlack[1];
            int bottom = rightBottomBlack[1];
            int left = leftTopBlack[0];
            int right = rightBottomBlack[0];
            // Integer division: with left 10, right 49 and module size 4 the grid is 40 / 4 = 10
            // modules wide; a box narrower than one module gives 0 and is rejected.
            int matrixWidth = (right - left + 1) / moduleSize;
            int matrixHeight = (bottom - top + 1) / moduleSize;
            if (matrixWidth <= 0 || matrixHeight <= 0) {
                throw NotFoundException.getNotFoundInstance();
            }
            // Half a module puts each sample on a module centre; in the example, columns 12, 16,
            // ..., 48.
            int nudge = moduleSize / 2;
            int nudgedTop = top += nudge;
            int nudgedLeft = left += nudge;
            BitMatrix bits2 = new BitMatrix(matrixWidth, matrixHeight);
            for (int y = 0; y < matrixHeight; ++y) {
                int iOffset = nudgedTop + y * moduleSize;
                for (int x = 0; x < matrixWidth; ++x) {
                    // White samples are skipped; only black module centres are set in the new
                    // grid.
                    if (!bits.get(nudgedLeft + x * moduleSize, iOffset)) continue;
                    bits2.set(x, y);
                }
            }
            decoderResult = this.decoder.decode(bits2);
            // Pure-barcode results carry no corner points; the one shared empty array is reused.
            points = EMPTY_POINTS;
        } else {
            BitMatrix bits = image.getBlackMatrix();
            Detector detector = new Detector();
            detector.image = bits;
            detector.rectangleDetector = new WhiteRectangleDetector(bits);
            ResultPoint[] corners = ((WhiteRectangleDetector) detector.rectangleDetector).detect();
            // corners[3] is read as C and corners[2] as D; the four counts below pair A-B, B-C,
            // C-D and D-A.
            ResultPoint pointA = corners[0];
            ResultPoint pointB = corners[1];
            ResultPoint pointC = corners[3];
            ResultPoint pointD = corners[2];
            int trend = detector.transitions(pointA, pointB);
            int trend2 = detector.transitions(pointB, pointC);
            int trend3 = detector.transitions(pointC, pointD);
            int trend4 = detector.transitions(pointD, pointA);
            // Each test puts the side with the smallest count so far between pointArray[1] and
            // pointArray[2]; the default covers A-B, and the strict comparisons keep the earlier
            // side on ties.
            ResultPoint[] pointArray = {pointD, pointA, pointB, pointC};
            if (trend > trend2) {
                pointArray[0] = pointA;
                pointArray[1] = pointB;
                pointArray[2] = pointC;
                pointArray[3] = pointD;
                trend = trend2;
            }
            if (trend > trend3) {
                pointArray[0] = pointB;
                pointArray[1] = pointC;
                pointArray[2] = pointD;
                pointArray[3] = pointA;
            } else {
                trend3 = trend;
            }
            if (trend3 > trend4) {
                pointArray[0] = pointC;
                pointArray[1] = pointD;
                pointArray[2] = pointA;
                pointArray[3] = pointB;
            }
            pointA = pointArray[0];
            pointB = pointArray[1];
            pointC = pointArray[2];
            pointD = pointArray[3];
            int trend5 = (detector.transitions(pointA, pointD) + 1) * 4;
            ResultPoint pointE = Detector.extrapolate(pointB, pointC, trend5);
            ResultPoint pointF = Detector.extrapolate(pointC, pointB, trend5);
            int trend6 = detector.transitions(pointE, pointA);
            int trend7 = detector.transitions(pointF, pointD);
            // Counts from points extrapolated off B and C, measured to A and D, choose the
            // rotation; on a tie the array shifts by one, so pointB becomes the former C.
            if (trend6 < trend7) {
                pointArray[0] = pointA;
                pointArray[1] = pointB;
                pointArray[2] = pointC;
                pointArray[3] = pointD;
            } else {
                pointArray[0] = pointB;
                pointArray[1] = pointC;
                pointArray[2] = pointD;
                pointArray[3] = pointA;
            }
            pointA = pointArray[0];
            pointB = pointArray[1];
            pointC = pointArray[2];
            pointD = pointArray[3];
            int trend8 = detector.transitions(pointA, pointD);
            ResultPoint pointE2 = Detector.extrapolate(pointA, pointB, (detector.transitions(pointB, pointD) + 1) * 4);
            ResultPoint pointF2 = Detector.extrapolate(pointC, pointB, (trend8 + 1) * 4);
            int trans1 = detector.transitions(pointE2, pointD);
            int trans2 = detector.transitions(pointF2, pointD);
            float pointACX = pointC.x;
            float pointBEX = pointB.x;
            float pointDEXT = pointD.x;
            float pointACY = pointC.y;
            float pointBEY = pointB.y;
            float pointDEYT = pointD.y;
            // Candidate fourth corner: D plus the B-to-C vector divided by the count plus one,
            // e.g. C - B = (40, 0) with a count of 9 moves D by (4, 0); a count of 0 divides by 1.
            float divisor = trans1 + 1;
            ResultPoint pointE3 = new ResultPoint((pointACX - pointBEX) / divisor + pointDEXT, (pointACY - pointBEY) / divisor + pointDEYT);
            pointACX = pointA.x;
            pointBEX = pointB.x;
            pointDEXT = pointD.x;
            pointACY = pointA.y;
            pointBEY = pointB.y;
            pointDEYT = pointD.y;
            divisor = trans2 + 1;
            ResultPoint pointF3 = new ResultPoint((pointACX - pointBEX) / divisor + pointDEXT, (pointACY - pointBEY) / divisor + pointDEYT);
            // An outside candidate is dropped; when both are inside, F3 wins if its summed counts
            // to E2 and F2 are at least those of E3, so ties favour F3.
            if (!detector.isInside(pointE3)) {
                pointE3 = detector.isInside(pointF3) ? pointF3 : null;
            } else if (detector.isInside(pointF3) && detector.transitions(pointE2, pointE3) + detector.transitions(pointF2, pointE3) <= detector.transitions(pointE2, pointF3) + detector.transitions(pointF2, pointF3)) {
                pointE3 = pointF3;
            }
            // The chosen corner replaces D; with neither candidate inside, decoding stops.
            pointArray[3] = pointE3;
            if (pointE3 == null) {
                throw NotFoundException.getNotFoundInstance();
            }
            pointA = pointArray[0];
            pointB = pointArray[1];
            pointC = pointArray[2];
            int dimensionShift = detector.transitions(pointA, pointE3) + 1;
            ResultPoint pointG = Detector.extrapolate(pointA, pointB, (detector.transitions(pointC, pointE3) + 1) * 4);
            ResultPoint pointH = Detector.extrapolate(pointC, pointB, dimensionShift * 4);
            int transitionsTop = detector.transitions(pointG, pointE3);
            int dimensionTop = transitionsTop + 1;
            int transitionsRight = detector.transitions(pointH, pointE3);
            int dimensionRight = transitionsRight + 1;
            // Module counts are rounded up to an even number.
            if ((dimensionTop & 1) == 1) {
                // For example 14 transitions first give 15, which becomes 16, while 13 transitions
                // give 14 unchanged.
                dimensionTop = transitionsTop + 2;
            }
            if ((dimensionRight & 1) == 1) {
                dimensionRight = transitionsRight + 2;
            }
            ResultPoint[] shifted = new ResultPoint[4];
            // The corners' mean is the reference point passed to moveAway for every corner.
            float centerX = (pointA.x + pointB.x + pointC.x + pointE3.x) / 4.0f;
            float centerY = (pointA.y + pointB.y + pointC.y + pointE3.y) / 4.0f;
            ResultPoint movedA = Detector.moveAway(pointA, centerX, centerY);
            ResultPoint movedB = Detector.moveAway(pointB, centerX, centerY);
            ResultPoint movedC = Detector.moveAway(pointC, centerX, centerY);
            ResultPoint movedD = Detector.moveAway(pointE3, centerX, centerY);
            // Each output corner comes from two extrapolations using four times the even module
            // counts; the results are named below as top-left, bottom-left, bottom-right and
            // top-right.
            int shiftRight = dimensionRight * 4;
            ResultPoint pointI = Detector.extrapolate(movedA, movedB, shiftRight);
            int shiftTop = dimensionTop * 4;
            shifted[0] = Detector.extrapolate(pointI, movedD, shiftTop);
            shifted[1] = Detector.extrapolate(Detector.extrapolate(movedB, movedA, shiftRight), movedC, shiftTop);
            shifted[2] = Detector.extrapolate(Detector.extrapolate(movedC, movedD, shiftRight), movedB, shiftTop);
            shifted[3] = Detector.extrapolate(Detector.extrapolate(movedD, movedC, shiftRight), movedA, shiftTop);
            ResultPoint topLeft = shifted[0];
            ResultPoint bottomLeft = shifted[1];
            ResultPoint bottomRight = shifted[2];
            ResultPoint topRight = shifted[3];
            // Dimensions are re-measured on the adjusted corners and made even again: top-left to
            // top-right for X, bottom-right to top-right for Y.
            int transitionsWidth = detector.transitions(topLeft, topRight);
            int dimensionX = transitionsWidth + 1;
            int transitionsHeight = detector.transitions(bottomRight, topRight);
            int dimensionY = transitionsHeight + 1;
            if ((dimensionX & 1) == 1) {
                dimensionX = transitionsWidth + 2;
            }
            if ((dimensionY & 1) == 1) {
                dimensionY = transitionsHeight + 2;
            }
            // Nearly square symbols are sampled as squares.
            if (dimensionX * 4 < dimensionY * 6 && dimensionY * 4 < dimensionX * 6) {
                dimensionX = Math.max(dimensionX, dimensionY);
                dimensionY = dimensionX;
            }
            // The transform maps cell centres, from 0.5 to dimension - 0.5 on each axis, onto
            // top-left, top-right, bottom-right and bottom-left in that order.
            float sizeX = dimensionX - 0.5f;
            float sizeY = dimensionY - 0.5f;
            BitMatrix sampled = com.bumptech.glide.d_2.O(bits, dimensionX, dimensionY,
                    PerspectiveTransform.quadrilateralToQuadrilateral(0.5f, 0.5f, sizeX, 0.5f, sizeX, sizeY, 0.5f, sizeY, topLeft.x, topLeft.y, topRight.x, topRight.y, bottomRight.x, bottomRight.y, bottomLeft.x,
                    bottomLeft.y));
            // Reported corner order differs from the transform order: top-left, bottom-left,
            // bottom-right, top-right.
            points = new ResultPoint[]{topLeft, bottomLeft, bottomRight, topRight};
            decoderResult = this.decoder.decode(sampled);
        }
        ScanResult result = new ScanResult(decoderResult.text, decoderResult.rawBytes, points, BarcodeFormat.DATA_MATRIX);
        // Byte segments and error-correction level are added only when the decoder set them; the
        // corrected-error count and symbology identifier always are.
        ArrayList byteSegments = decoderResult.byteSegments;
        if (byteSegments != null) {
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }
        String ecLevel = decoderResult.ecLevel;
        if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        result.putMetadata(ResultMetadataType.ERRORS_CORRECTED, decoderResult.errorsCorrected);
        // ]d followed by the decoder's modifier, e.g. modifier 1 gives ]d1.
        result.putMetadata(ResultMetadataType.SYMBOLOGY_IDENTIFIER, "]d" + decoderResult.symbologyModifier);
        return result;
    }

    @Override
    public void reset() {
    }

    /**
     * Scans right along the top-left black pixel's row while pixels stay black; a run reaching the
     * right edge, or a zero-length run, counts as no symbol.
     */
    private static int moduleSize(int[] leftTopBlack, BitMatrix image) throws NotFoundException {
        int width = image.width;
        int x = leftTopBlack[0];
        int y = leftTopBlack[1];
        while (x < width && image.get(x, y)) ++x;
        if (x == width) {
            throw NotFoundException.getNotFoundInstance();
        }
        int moduleSize = x - leftTopBlack[0];
        if (moduleSize == 0) {
            throw NotFoundException.getNotFoundInstance();
        }
        return moduleSize;
    }
}
