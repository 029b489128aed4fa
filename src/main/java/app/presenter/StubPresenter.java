/*
 * Throws if the view is null, then keeps no reference to it.
 */
package app.presenter;

import kotlin.jvm.internal.Intrinsics;
import view.StubView;

public final class StubPresenter extends BasePresenter<StubView> {

    public StubPresenter(StubView view) {
        Intrinsics.checkNotNullParameter(view, "view");
    }
}
