/*
 * Holds a MaxiCode bit matrix and gets its codewords by constructing ZXing's BitMatrixParser on it
 * through reflection and invoking readCodewords.
 */
package barcode.maxicode;

import com.google.zxing.common.BitMatrix;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Reads the codewords of a MaxiCode symbol. ZXing keeps this in its package-private
 * BitMatrixParser, so this class hands on to it.
 */
final class MaxiCodeBitExtractor {
    private final BitMatrix bits;

    MaxiCodeBitExtractor(BitMatrix bits) {
        this.bits = bits;
    }

    byte[] readCodewords() {
        try {
            Class<?> parserClass = Class.forName("com.google.zxing.maxicode.decoder.BitMatrixParser");
            Constructor<?> constructor = parserClass.getDeclaredConstructor(BitMatrix.class);
            constructor.setAccessible(true);
            Method read = parserClass.getDeclaredMethod("readCodewords");
            read.setAccessible(true);
            // A new parser is built on each call. InvocationTargetException is a
            // ReflectiveOperationException, so an error thrown inside readCodewords itself also
            // surfaces as this IllegalStateException.
            return (byte[]) read.invoke(constructor.newInstance(bits));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("ZXing MaxiCode parser not available", e);
        }
    }
}
