/*
 * Rejects a null view by throwing, yet stores neither the view nor any service.
 */
package app.presenter;

import kotlin.jvm.internal.Intrinsics;
import app.view.ViewOnlyView;

public final class ViewOnlyPresenter extends BasePresenter<ViewOnlyView> {

    public ViewOnlyPresenter(ViewOnlyView view) {
        Intrinsics.checkNotNullParameter(view, "view");
    }
}
