/*
 * Keeps RecyclerView from scrolling on its own to bring a child's requested rectangle, such as a
 * newly focused item, into view: the four-argument call routes to the five-argument one, which
 * returns false without scrolling.
 */
package com.galbevel.high.custom;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class FocusLinearLayoutManager extends LinearLayoutManager {
   public FocusLinearLayoutManager(Context ctx) {
      super(ctx);
   }

   @Override
   public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate) {
      return this.requestChildRectangleOnScreen(parent, child, rect, immediate, false);
   }

   @Override
   public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
      return false;
   }
}
