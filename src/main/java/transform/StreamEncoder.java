package transform;

import java.io.OutputStream;

public interface StreamEncoder<T> {
    boolean encode(T data, OutputStream os);

    String getId();
}
