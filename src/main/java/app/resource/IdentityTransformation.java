/*
 * Glide transformation that hands back the resource it is given and adds nothing to the disk cache
 * key; one shared instance serves every type argument.
 */
package app.resource;

import android.content.Context;

import java.security.MessageDigest;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;

public final class IdentityTransformation<T> implements Transformation<T> {
    private static final Transformation<?> instance = new IdentityTransformation();

    private IdentityTransformation() {}

    public static <T> IdentityTransformation<T> getInstance() {
        // The unchecked cast works for any T because transform never reads the resource.
        return (IdentityTransformation<T>) instance;
    }

    @Override
    public Resource<T> transform(Context context, Resource<T> resource, int outWidth, int outHeight) {
        // Output width and height are ignored.
        return resource;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Do nothing.
    }

}
