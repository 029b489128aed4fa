/*
 * Holds a weak reference to a view between attach and detach; detach clears it and also works when
 * attach was never called.
 */
package app.presenter;

import java.lang.ref.WeakReference;

public class BasePresenter<T> {
    private WeakReference<T> viewRef;

    public final void attach(T view) {
        this.viewRef = new WeakReference<>(view);
    }

    public void detach() {
        WeakReference<T> weakReference = this.viewRef;
        if (weakReference != null) {
            weakReference.clear();
            this.viewRef = null;
        }
    }
}
