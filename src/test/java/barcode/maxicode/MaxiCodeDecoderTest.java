/*
 * Tests MaxiCodeDecoder end to end. It builds the 144 codewords of a mode 4 symbol with real
 * Reed-Solomon check codewords, then places them into a 30 by 33 bit matrix using ZXing's own bit
 * table read through reflection. It then corrupts chosen codewords and checks either the decoded
 * text or the exception thrown.
 */
package barcode.maxicode;

import static org.junit.Assert.assertEquals;

import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonEncoder;
import java.lang.reflect.Field;
import java.util.Arrays;
import org.junit.Test;

public class MaxiCodeDecoderTest {
    private static final String TEXT = "HELLOMAXICODE"; // spans primary and secondary data

    // mode 4 codewords: mode, then code set A letters (A=1), pad 33; data index 10+ sits at 20+
    private static int[] codewords() {
        int[] cw = new int[144];
        Arrays.fill(cw, 33);
        cw[0] = 4;
        for (int i = 0; i < TEXT.length(); i++) {
            cw[i < 9 ? i + 1 : i + 11] = TEXT.charAt(i) - 'A' + 1;
        }
        // The primary block takes 10 data and 10 check codewords at 0 to 19. The even and odd
        // secondary blocks each take every second position starting from 20 and 21, 62 codewords
        // apiece, which fills 20 to 143.
        ec(cw, 0, 1, 10, 10);
        ec(cw, 20, 2, 42, 20);
        ec(cw, 21, 2, 42, 20);
        return cw;
    }

    private static void ec(int[] cw, int start, int step, int data, int ec) {
        int[] block = new int[data + ec];
        for (int k = 0; k < data; k++) {
            block[k] = cw[start + k * step];
        }
        // The encoder overwrites the last ec entries of block with check codewords computed from
        // the leading data entries.
        new ReedSolomonEncoder(GenericGF.MAXICODE_FIELD_64).encode(block, ec);
        for (int k = data; k < block.length; k++) {
            cw[start + k * step] = block[k];
        }
    }

    // inverse of BitMatrixParser.readCodewords: bit b of the table is bit 5 - b % 6 of codeword b / 6
    private static BitMatrix matrix(int[] cw) throws Exception {
        Field f = Class.forName("com.google.zxing.maxicode.decoder.BitMatrixParser").getDeclaredField("BITNR");
        f.setAccessible(true);
        int[][] bitnr = (int[][]) f.get(null);
        BitMatrix m = new BitMatrix(30, 33);
        for (int y = 0; y < 33; y++) {
            for (int x = 0; x < 30; x++) {
                int b = bitnr[y][x];
                // Negative table entries are skipped. For example, b = 7 reads bit 1 of codeword 1
                // after shifting right by 4.
                if (b >= 0 && (cw[b / 6] >> (5 - b % 6) & 1) != 0) {
                    m.set(x, y);
                }
            }
        }
        return m;
    }

    @Test
    public void decodesMode4AndRepairsDamagedCodewords() throws Exception {
        int[] cw = codewords();
        cw[0] ^= 7; // mode codeword (primary)
        cw[22] ^= 63; // 'D' (secondary, even block)
        cw[23] ^= 12; // 'E' (secondary, odd block)
        // The primary and each secondary block hold one bad codeword, all within what their check
        // codewords can repair.
        assertEquals(TEXT, new MaxiCodeDecoder().decode(matrix(cw), null).getText());
    }

    @Test
    public void rejectsUnknownModeAndUncorrectablePrimary() throws Exception {
        try {
            new MaxiCodeDecoder().decode(new BitMatrix(30, 33), null); // valid code words, mode 0
            throw new AssertionError("mode 0 accepted");
        } catch (FormatException expected) {
        }
        int[] cw = codewords();
        for (int i = 0; i < 6; i++) {
            cw[i] ^= 21; // 6 errors; 10 EC codewords fix at most 5
        }
        try {
            new MaxiCodeDecoder().decode(matrix(cw), null);
            throw new AssertionError("uncorrectable primary accepted");
        } catch (ChecksumException expected) {
        }
    }
}
