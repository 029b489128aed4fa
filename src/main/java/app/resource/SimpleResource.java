package app.resource;

import resource.ResourceHolder;

import validation.Validate;

public class SimpleResource<T> implements ResourceHolder<T> {
    protected final T data;

    public SimpleResource(T data) {
        // Null is rejected here, so get() and getResourceClass() can rely on data.
        this.data = Validate.notNull(data);
    }

    @Override
    public final T get() {
        return data;
    }

    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    public Class<T> getResourceClass() {
        return (Class<T>) data.getClass();
    }

    /**
     * Nothing is released. data stays referenced.
     */
    @Override
    public void recycle() {
    }
}
