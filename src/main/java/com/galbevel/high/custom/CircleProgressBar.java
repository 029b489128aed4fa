/*
 * Draws a circular progress ring: onDraw strokes a light gray full circle, then a blue arc whose
 * sweep follows the stored progress. setProgress clamps its argument to 0..100 and invalidates the
 * view, so the next draw pass shows the new value. One Paint and one Rect are reused for both
 * drawing and text measuring instead of being allocated per frame.
 */
package com.galbevel.high.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import app.rewards.ViewUtils;

public final class CircleProgressBar extends View {

   private final Paint paint;
   private final Rect boundRect;
   private int strokeWidth;
   private int progress;


   public CircleProgressBar(Context context) {
      this(context, null);
   }

   public CircleProgressBar(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      this.boundRect = new Rect();
      this.strokeWidth = ViewUtils.dpToPx(2);
   }

   // Picks the largest text size (up to 500) at which "100%" still fits into the content area.
   private final void chooseRightTextSize() {
      int size = 1;
      int fitSize = 1;

      // The first size that fails either test ends the loop, and the last passing size is applied.
      // With a 200x200 content area, a size stops fitting once "100%" measures 106px wide (106*1.9
      // = 201.4) or 50px high (50*4 = 200).
      while(size < 501) {
         this.paint.setTextSize((float)size);
         this.paint.getTextBounds("100%", 0, 4, this.boundRect);
         if((double)(this.boundRect.right - this.boundRect.left) * 1.9D < (double)(this.getMeasuredWidth() - this.getPaddingLeft() - this.getPaddingRight())
               && (this.boundRect.bottom - this.boundRect.top) * 4 < this.getMeasuredHeight() - this.getPaddingTop() - this.getPaddingBottom()) {
            fitSize = size;
            ++size;
            continue;
         }

         this.paint.setTextSize((float)fitSize);
         break;
      }

   }

   private final void drawText(String text, Canvas canvas) {
      this.paint.getTextBounds(text, 0, text.length(), this.boundRect);
      // With no padding, a 40px-wide text in a 100px-wide view starts at x = 30; y is the
      // baseline, so a 20px-high text in a 100px-high view gets y = 60.
      float x = (float)(this.getMeasuredWidth() - this.boundRect.right + this.boundRect.left + this.getPaddingLeft() - this.getPaddingRight()) / (float)2;
      float y = (float)(this.getMeasuredHeight() + this.boundRect.bottom - this.boundRect.top - this.getPaddingTop() - this.getPaddingBottom()) / (float)2;
      canvas.drawText(text, x, y, this.paint);
   }

   public final int getProgress() {
      return this.progress;
   }

   @Override
   protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      int contentWidth = this.getMeasuredWidth() - this.getPaddingLeft() - this.getPaddingRight();
      int contentHeight = this.getMeasuredHeight() - this.getPaddingBottom() - this.getPaddingTop();
      if(canvas != null) {
         this.paint.setStyle(Paint.Style.STROKE);
         this.paint.setStrokeWidth((float)this.strokeWidth);
         this.paint.setColor(Color.parseColor("#eeeeee"));
         this.paint.setStrokeWidth((float)this.strokeWidth);
         // The oval is inset by half the stroke so the stroke stays inside the padding; its right
         // edge uses the mean of content width and height, which equals the content width only
         // when the content area is square.
         canvas.drawArc((float)this.getPaddingLeft() + (float)this.strokeWidth / (float)2, (float)this.getPaddingTop() + (float)(this.strokeWidth / 2), (float)this.getPaddingLeft() + (float)(contentWidth + contentHeight) / (float)2 - (float)(this.strokeWidth / 2), (float)this.getMeasuredHeight() - (float)this.getPaddingBottom() - (float)(this.strokeWidth / 2), 0.0F, 360.0F, false, this.paint);
         this.paint.setColor(Color.parseColor("#1cb0f6"));
         // Starting at -90 degrees (the top), the arc sweeps clockwise 3.6 degrees per percent, so
         // 25 covers a quarter turn and 100 the full circle.
         canvas.drawArc((float)this.getPaddingLeft() + (float)this.strokeWidth / (float)2, (float)this.getPaddingTop() + (float)(this.strokeWidth / 2), (float)this.getPaddingLeft() + (float)(contentWidth + contentHeight) / (float)2 - (float)(this.strokeWidth / 2), (float)this.getMeasuredHeight() - (float)this.getPaddingBottom() - (float)(this.strokeWidth / 2), -90.0F, (float)this.progress * 3.6F, false, this.paint);
      }

   }

   public final void setProgress(int progress) {
      if(progress < 0) {
         this.progress = 0;
      } else if(progress > 100) {
         this.progress = 100;
      } else {
         this.progress = progress;
      }

      this.invalidate();
   }
}
