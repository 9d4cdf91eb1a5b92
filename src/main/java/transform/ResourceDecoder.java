package transform;

import e0.k_2;

import java.io.IOException;

public interface ResourceDecoder<T, Z> {
    k_2<Z> decode(T source, int width, int height) throws IOException;

    String getId();
}
