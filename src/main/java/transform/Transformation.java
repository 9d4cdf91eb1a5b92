package transform;

import e0.k_2;

public interface Transformation<T> {
    String getId();

    k_2<T> transform(k_2<T> resource, int outWidth, int outHeight);
}
