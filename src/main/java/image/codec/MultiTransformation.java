package image.codec;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;

import java.util.Arrays;
import java.util.Collection;

/** A Transformation that applies multiple transformations one after another to a resource. */
public class MultiTransformation<T> implements Transformation<T> {

    private final Collection<? extends Transformation<T>> transformations;
    private String cachedId;

    /**
     * Constructor that can apply multiple transformations, one after another.
     *
     * @param transformations the collection of transformations to apply to the resource, one after another.
     */
    @SafeVarargs
    public MultiTransformation(Transformation<T>... transformations) {
        // An empty chain would return the input unchanged and give an empty id, so it is rejected
        // here.
        if (transformations.length < 1) {
            throw new IllegalArgumentException(
                    "MultiTransformation must contain at least one Transformation");
        }
        // Arrays.asList wraps the varargs array without copying it.
        this.transformations = Arrays.asList(transformations);
    }

    /**
     * Constructor that can apply multiple transformations, one after another.
     *
     * @param transformations the collection of transformations to apply to the resource, one after another.
     */
    public MultiTransformation(Collection<? extends Transformation<T>> transformations) {
        if (transformations.size() < 1) {
            throw new IllegalArgumentException(
                    "MultiTransformation must contain at least one Transformation");
        }
        // The collection is kept as given and is not copied.
        this.transformations = transformations;
    }

    @Override
    public Resource<T> transform(Resource<T> resource, int outWidth, int outHeight) {
        Resource<T> previous = resource;

        for (Transformation<T> transformation : transformations) {
            Resource<T> transformed = transformation.transform(previous, outWidth, outHeight);
            // The caller's resource is never recycled; only intermediate results are.
            if (previous != null && !previous.equals(resource)) {
                // We don't own the resource passed into this method, so we can't recycle it.
                // But intermediate resources that are not returned are released here.
                if (!previous.equals(transformed)) {
                    // This is skipped when a transformation returned its input, because that
                    // object becomes the next input.
                    previous.recycle();
                }
            }
            previous = transformed;
        }
        return previous;
    }

    @Override
    public String getId() {
        // The id is built once and joins every id in chain order, so ids "A" and "B" give "AB".
        if (cachedId == null) {
            StringBuilder idBuilder = new StringBuilder();
            for (Transformation<T> transformation : transformations) {
                idBuilder.append(transformation.getId());
            }
            cachedId = idBuilder.toString();
        }
        return cachedId;
    }
}
