/*
 * Exposes a static decode that calls ZXing's static DecodedBitStreamParser.decode through
 * reflection, passing the codewords and mode and returning its DecoderResult unchanged.
 */
package barcode.maxicode;

import com.google.zxing.FormatException;
import com.google.zxing.common.DecoderResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Turns corrected MaxiCode data codewords into text. ZXing keeps this in its package-private
 * DecodedBitStreamParser, so this class hands on to it.
 */
final class MaxiCodeBitStreamParser {

    private MaxiCodeBitStreamParser() {
    }

    static DecoderResult decode(byte[] bytes, int mode) throws FormatException {
        try {
            Class<?> parserClass = Class.forName("com.google.zxing.maxicode.decoder.DecodedBitStreamParser");
            Method decode = parserClass.getDeclaredMethod("decode", byte[].class, int.class);
            decode.setAccessible(true);
            return (DecoderResult) decode.invoke(null, bytes, mode);
        } catch (InvocationTargetException e) {
            // The InvocationTargetException catch must come before the broader
            // ReflectiveOperationException catch, since it is a subclass. A FormatException from
            // the parser is unwrapped so callers receive it as itself; any other cause becomes an
            // IllegalStateException.
            if (e.getCause() instanceof FormatException) {
                throw (FormatException) e.getCause();
            }
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("ZXing MaxiCode parser not available", e);
        }
    }
}
