package transform;

import com.bumptech.glide.load.engine.Resource;

public interface Transformation<T> {
    String getId();

    Resource<T> transform(Resource<T> resource, int outWidth, int outHeight);
}
