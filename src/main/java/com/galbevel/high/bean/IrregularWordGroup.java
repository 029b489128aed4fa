/*
 * Groups irregular verbs under a title and description. An expand flag starts false and is the
 * only mutable state.
 */
package com.galbevel.high.bean;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class IrregularWordGroup {
    private final String form_desc;
    private final String form_title;
    private final ArrayList<IrregularWordBean> list;
    private boolean expand;

    public IrregularWordGroup(String form_title, String form_desc, ArrayList<IrregularWordBean> list) {
        Intrinsics.checkNotNullParameter(form_title, "form_title");
        Intrinsics.checkNotNullParameter(form_desc, "form_desc");
        // The list is stored as given, not copied. getList returns that same object, so later
        // changes to it are seen through this group.
        Intrinsics.checkNotNullParameter(list, "list");
        this.form_title = form_title;
        this.form_desc = form_desc;
        this.list = list;
    }

    public final boolean getExpand() {
        return this.expand;
    }

    public final String getForm_desc() {
        return this.form_desc;
    }

    public final String getForm_title() {
        return this.form_title;
    }

    public final ArrayList<IrregularWordBean> getList() {
        return this.list;
    }

    public final void setExpand(boolean expand) {
        this.expand = expand;
    }
}
