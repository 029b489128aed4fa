/*
 * Draws a run of text on a rounded rectangle in bgColor, with the text in textColor. getSize
 * reserves the measured text width plus 6dp, and draw fills exactly that width, so the box matches
 * the space the layout gave the span. The text then starts 3dp in, which leaves equal padding on
 * both sides.
 */
package app.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import app.rewards.ViewUtils;

public class RoundBackgroundSpan extends ReplacementSpan {     //继承自ReplacementSpan类
    private int bgColor;  //背景颜色
    private int textColor;  //字体颜色

    public RoundBackgroundSpan(int bgColor,int textColor) {
        super();
        this.bgColor = bgColor;
        this.textColor = textColor;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        //画背景
        int color = paint.getColor();
        paint.setColor(bgColor);
        int width=(int)paint.measureText(text, start, end)+ ViewUtils.dpToPx(6);
        RectF rect = new RectF(x,top,x+width,bottom);
        canvas.drawRoundRect(rect,ViewUtils.dpToPx(2), ViewUtils.dpToPx(2), paint);
        //画文字
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x+ViewUtils.dpToPx(3), y-ViewUtils.dpToPx(1),paint);
        // Put the original colour back, because the Paint is the layout's shared text paint and
        // leaving textColor set would recolour text drawn after this span.
        paint.setColor(color);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,Paint.FontMetricsInt fm) {
        return (int) paint.measureText(text, start, end)+ViewUtils.dpToPx(6);
    }

}
