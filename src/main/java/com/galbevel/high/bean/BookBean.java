/*
 * Describes a book record that Gson can map to and from JSON through the SerializedName keys,
 * which match the field names one for one. It implements Serializable, and every field is a String
 * or Integer, so a whole instance can be serialized.
 */
package com.galbevel.high.bean;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public final class BookBean implements Serializable {
    @SerializedName("name")
    private String name;
    @SerializedName("publishing")
    private String publishing;
    @SerializedName("sort")
    private Integer sort;
    @SerializedName("subtitle")
    private String subtitle;
    @SerializedName("thumb")
    private String thumb;
    @SerializedName("id")
    private Integer id;

    /**
     * publishing is the only argument passed to Intrinsics.checkNotNullParameter, here and in its
     * setter; every other field is stored as given and may be null.
     */
    public BookBean(String name, String thumb, Integer id, Integer sort, String subtitle, String publishing) {
        // The check runs before any field is assigned, so a null publishing throws and no partly
        // built object is returned.
        Intrinsics.checkNotNullParameter(publishing, "publishing");
        this.name = name;
        this.thumb = thumb;
        this.id = id;
        this.sort = sort;
        this.subtitle = subtitle;
        this.publishing = publishing;
    }

    /**
     * id and sort are boxed Integers, so both getters can return null when null was passed in or
     * set.
     */
    public final Integer getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPublishing() {
        return this.publishing;
    }

    public final Integer getSort() {
        return this.sort;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final String getThumb() {
        return this.thumb;
    }

    public final void setId(Integer id) {
        this.id = id;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setPublishing(String publishing) {
        // Keeps the constructor's rule after construction: a null argument throws and leaves the
        // current publishing value unchanged.
        Intrinsics.checkNotNullParameter(publishing, "<set-?>");
        this.publishing = publishing;
    }

    public final void setSort(Integer sort) {
        this.sort = sort;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
