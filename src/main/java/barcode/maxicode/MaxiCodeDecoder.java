/*
 * Decodes a MaxiCode symbol from its bit matrix. The first 20 codewords are corrected as one
 * block, and the low four bits of codeword 0 then give the mode, which sets the data and
 * error-correction split for the rest. That rest is corrected as two interleaved halves. Data
 * codewords are then joined, without any error-correction codewords, and parsed.
 */
package barcode.maxicode;

import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder;
import com.google.zxing.common.reedsolomon.ReedSolomonException;

import java.util.Map;

public final class MaxiCodeDecoder {
    private final ReedSolomonDecoder errorCorrector = new ReedSolomonDecoder(GenericGF.MAXICODE_FIELD_64);

    // mode 0 corrects every codeword, mode 1 the even and mode 2 the odd positions
    private void correctErrors(byte[] codewords, int start, int dataCount, int ecCount, int mode) throws ChecksumException {
        // Example: mode 1 with 84 data and 40 EC codewords gives count 124, and the even positions
        // fill a 62-entry array checked with 20 EC symbols.
        int count = dataCount + ecCount;
        int divisor = mode == 0 ? 1 : 2;
        int[] codewordsInts = new int[(count / divisor)];
        for (int i = 0; i < count; i++) {
            if (mode == 0 || i % 2 == mode - 1) {
                codewordsInts[i / divisor] = codewords[i + start] & 255;
            }
        }
        try {
            this.errorCorrector.decode(codewordsInts, ecCount / divisor);
            // Only data positions are written back, since decode copies nothing else.
            for (int i = 0; i < dataCount; i++) {
                if (mode == 0 || i % 2 == mode - 1) {
                    codewords[i + start] = (byte) codewordsInts[i / divisor];
                }
            }
        } catch (ReedSolomonException unused) {
            throw ChecksumException.getChecksumInstance();
        }
    }

    public DecoderResult decode(BitMatrix bits, Map<DecodeHintType, ?> hints) throws ChecksumException, FormatException {
        byte[] codewords = new MaxiCodeBitExtractor(bits).readCodewords();
        correctErrors(codewords, 0, 10, 10, 0);
        // Read only after the primary block is corrected, since the mode lives in codeword 0.
        int mode = codewords[0] & 15;
        int length;
        if (mode == 2 || mode == 3 || mode == 4) {
            correctErrors(codewords, 20, 84, 40, 1);
            correctErrors(codewords, 20, 84, 40, 2);
            // 10 primary plus 84 secondary data codewords; mode 5 gives 16 of them to error
            // correction, so 78.
            length = 94;
        } else if (mode == 5) {
            correctErrors(codewords, 20, 68, 56, 1);
            correctErrors(codewords, 20, 68, 56, 2);
            length = 78;
        } else {
            throw FormatException.getFormatInstance();
        }
        byte[] dataBytes = new byte[length];
        System.arraycopy(codewords, 0, dataBytes, 0, 10);
        // Skips codewords 10 to 19, the primary error correction, so the data is contiguous.
        System.arraycopy(codewords, 20, dataBytes, 10, dataBytes.length - 10);
        return MaxiCodeBitStreamParser.decode(dataBytes, mode);
    }
}
