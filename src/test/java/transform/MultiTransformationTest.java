/*
 * Checks MultiTransformation with transformations that either return their input or a new counting
 * resource. Each result feeds the next step, and each intermediate result is recycled once. The
 * input and the final result are never recycled, and the id is the ids joined in order.
 */
package transform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import org.junit.Test;

public class MultiTransformationTest {
    /**
     * Counts recycle calls so a test can see which resources were released.
     */
    static class Res implements Resource<String> {
        int recycled;

        public String get() {
            return null;
        }

        public int getSize() {
            return 0;
        }

        public void recycle() {
            recycled++;
        }
    }

    static class T implements Transformation<String> {
        final String id;
        final boolean keep;
        Res out;

        T(String id, boolean keep) {
            this.id = id;
            this.keep = keep;
        }

        public String getId() {
            return id;
        }

        public Resource<String> transform(Resource<String> r, int w, int h) {
            // keep returns the input unchanged; otherwise a new resource is made and remembered in
            // out.
            return keep ? r : (out = new Res());
        }
    }

    @Test
    public void recyclesOnlyIntermediateResults() {
        T a = new T("a", false), b = new T("b", false), c = new T("c", false);
        Res in = new Res();
        Resource<String> out = new MultiTransformation<>(a, b, c).transform(in, 1, 1);
        assertSame(c.out, out);
        assertEquals(1, a.out.recycled);
        assertEquals(1, b.out.recycled);
        assertEquals(0, c.out.recycled);
        assertEquals(0, in.recycled);
    }

    @Test
    public void keepsResourceReturnedUnchanged() {
        T a = new T("a", false);
        // b returns a's result unchanged, so a's result is also the final one and must not be
        // recycled.
        Resource<String> out = new MultiTransformation<>(a, new T("b", true)).transform(new Res(), 1, 1);
        assertSame(a.out, out);
        assertEquals(0, a.out.recycled);
    }

    @Test
    public void idConcatenatesIds() {
        assertEquals("abc", new MultiTransformation<>(new T("a", false), new T("bc", true)).getId());
    }
}
