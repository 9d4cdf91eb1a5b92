/*
 * Applies several Glide transformations in order as one, passing each output into the next and
 * recycling intermediate resources. Its id joins the parts' ids, built on first request and then
 * cached, so those ids are assumed fixed.
 */
package transform;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

public class MultiTransformation<T> implements Transformation<T> {
    private String cachedId;
    private final Collection<? extends Transformation<T>> transformations;

    @SafeVarargs
    public MultiTransformation(Transformation<T>... transformations) {
        // An empty chain is rejected up front, so transform always runs at least one step.
        if (transformations.length < 1) {
            throw new IllegalArgumentException(
                    "MultiTransformation must contain at least one Transformation");
        }
        this.transformations = Arrays.asList(transformations);
    }

    @Override
    public String getId() {
        if (this.cachedId == null) {
            StringBuilder sb = new StringBuilder();
            for (Transformation<T> t : this.transformations) {
                sb.append(t.getId());
            }
            this.cachedId = sb.toString();
        }
        return this.cachedId;
    }

    @Override
    public Resource<T> transform(Resource<T> resource, int outWidth, int outHeight) {
        // With A, B, C on input R: A gives R1; B gives R2 and R1 is recycled; C gives R3 and R2 is
        // recycled. R itself is never recycled here.
        Resource<T> previous = resource;
        Iterator<? extends Transformation<T>> iterator = this.transformations.iterator();
        while (iterator.hasNext()) {
            Resource<T> transformed = iterator.next().transform(previous, outWidth,
                    outHeight);
            // release intermediate results that are neither the input nor the new output
            if (!(previous == null || previous.equals(resource) || previous.equals(transformed))) {
                previous.recycle();
            }
            previous = transformed;
        }
        return previous;
    }
}
