package app.resource;

import android.content.Context;

import java.security.MessageDigest;

import resource.ResourceHolder;

import transform.ResourceTransform;

public final class IdentityTransformation<T> implements ResourceTransform<T> {
    /**
     * One shared instance serves every T. The unchecked cast in getInstance holds because
     * transform never touches T.
     */
    private static final ResourceTransform<?> instance = new IdentityTransformation();

    private IdentityTransformation() {}

    public static <T> IdentityTransformation<T> getInstance() {
        return (IdentityTransformation<T>) instance;
    }

    @Override
    public ResourceHolder<T> transform(Context context, ResourceHolder<T> resource, int outWidth, int outHeight) {
        // Returns the same holder whatever outWidth and outHeight are.
        return resource;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Do nothing.
    }

}
