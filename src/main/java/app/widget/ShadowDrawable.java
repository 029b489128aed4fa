/*
 * Paints a filled rounded body, optionally ringed by a strokeColor border and surrounded by a soft
 * shadow band inset pixels wide. The shadow is built from four linear-gradient strips along the
 * edges and four radial-gradient quarter circles at the corners, and the body is painted over
 * their inner edge. draw reads rect, which only setBounds fills, so bounds must be set before the
 * first draw. With radiusMode 1, as the constructor sets it, the corner radius is recomputed on
 * each draw as half the height, giving round ends.
 */
package app.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class ShadowDrawable extends Drawable {

    /**
     * Shadow gradient colours, running from startColor at the body edge to endColor, whose zero
     * alpha leaves the outer edge fully transparent. Both are public, so callers can change them
     * before drawing.
     */
    public int startColor = Color.parseColor("#0615213C");
    public int endColor = Color.parseColor("#0015213C");      //阴影渐变色
    private float cornerRadius = 0;

    private RectF rect;

    private int radiusMode;

    /**
     * Width in pixels of the shadow band; at 0 no shadow is drawn and the body fills the bounds.
     */
    private int inset;

    private int strokeColor;//边框颜色
    /**
     * When above 0, a strokeColor ring of this width is drawn and the body shrinks inside it.
     */
    private int strokeWidth;

    /**
     * Fill paint for the body; the shadow and the ring use their own local paints, so this paint's
     * colour and shader are never changed.
     */
    private Paint paint;


    public ShadowDrawable(int color) {

        radiusMode = 1;

        strokeColor = 0;

        strokeWidth = 0;

        paint = new Paint();
        paint.setColor(color);//底色
        paint.setAntiAlias(true);
    }


    @Override
    public void draw(Canvas canvas) {

        Rect bounds = getBounds(); //获得绘图范围

        // For example, 40px of height gives a radius of 20.
        if(radiusMode == 1){
            this.cornerRadius = rect.height() / 2;
        }

        // Far edges of the body, leaving the inset band on the right and bottom too: for 200 by 40
        // bounds with inset 8, the body spans (8,8) to (192,32).
        float restWidth = rect.width() - inset;
        float restHeight = rect.height() - inset;

        if (inset > 0) {//绘制阴影！

            Paint paint = new Paint();
            paint.setAntiAlias(true);

            //画下阴影
            paint.setShader(new LinearGradient(0, restHeight, 0, (int) rect.height(), new int[]{startColor, endColor}, null, Shader.TileMode.MIRROR));
            // Each edge strip stops cornerRadius+inset short of both ends so it meets the corner
            // wedges without overlapping them; the top and left gradients run from inset back to 0
            // so that every strip fades outward.
            Path path = new Path();
            path.addRoundRect(new RectF(cornerRadius+inset, restHeight, bounds.width() - cornerRadius-inset,
                    bounds.height()), new float[]{0, 0, 0, 0, 0, 0, 0, 0}, Path.Direction.CW);
            canvas.drawPath(path, paint);

            //画上阴影
            paint.setShader(new LinearGradient(0, inset, 0, 0, new int[]{startColor, endColor}, null, Shader.TileMode.MIRROR));
            path = new Path();
            path.addRoundRect(new RectF(cornerRadius+inset, 0, rect.width() - cornerRadius-inset, inset), new float[]{0, 0, 0, 0, 0, 0, 0, 0}, Path.Direction.CW);
            canvas.drawPath(path, paint);

            //画左阴影
            paint.setShader(new LinearGradient( inset, 0,0, 0, new int[]{startColor, endColor}, null, Shader.TileMode.MIRROR));
            path = new Path();
            path.addRoundRect(new RectF(0, cornerRadius+inset, inset, bounds.height() - cornerRadius-inset), new float[]{0, 0, 0, 0, 0, 0, 0, 0}, Path.Direction.CW);
            canvas.drawPath(path, paint);

            ////画右阴影
            paint.setShader(new LinearGradient(restWidth, 0, rect.width(), 0,  new int[]{startColor, endColor}, null, Shader.TileMode.MIRROR));
            path = new Path();
            path.addRoundRect(new RectF(restWidth, cornerRadius+inset, rect.width(), bounds.height() - cornerRadius-inset),
                    new float[]{0, 0, 0, 0, 0, 0, 0, 0},
                    Path.Direction.CW);
            canvas.drawPath(path, paint);


            //左上角圆角
            float left = cornerRadius + inset;
            // The stops keep startColor solid out to cornerRadius and fade over the last inset
            // pixels, matching the strips: with cornerRadius 20 and inset 8, left is 28 and the
            // fade starts at 20/28 of the radius, which is 20px from the centre.
            paint.setShader(new RadialGradient(left, left,
                    cornerRadius + inset, new int[]{startColor, startColor, endColor},
                    new float[]{0, cornerRadius / left, 1}, Shader.TileMode.MIRROR));
            // drawArc with useCenter true fills a pie wedge; the corners use start angles 180, 90,
            // 270 and 0 (top-left, bottom-left, top-right, bottom-right), each sweeping 90 degrees
            // in a square of side 2*(cornerRadius+inset).
            canvas.drawArc(new RectF(0, 0, cornerRadius * 2 + inset * 2, cornerRadius * 2 + inset * 2), 180, 90, true, paint);


            //左下角圆角
            paint.setShader(new RadialGradient(left, rect.height() - left,
                    cornerRadius + inset, new int[]{startColor, startColor, endColor},
                    new float[]{0, cornerRadius / left, 1}, Shader.TileMode.MIRROR));
            canvas.drawArc(new RectF(0, rect.height() - cornerRadius * 2 - inset * 2, cornerRadius * 2 + inset * 2, rect.height()), 90, 90, true, paint);

            //右上角圆角
            paint.setShader(new RadialGradient(rect.width() - left, left,
                    cornerRadius + inset, new int[]{startColor, startColor, endColor},
                    new float[]{0, cornerRadius / left, 1}, Shader.TileMode.MIRROR));
            canvas.drawArc(new RectF(rect.width() - cornerRadius * 2 - inset * 2, 0, rect.width() , cornerRadius * 2 + inset * 2), 270, 90, true, paint);

            //右下角圆角
            paint.setShader(new RadialGradient(rect.width() - left, rect.height() - left,
                    cornerRadius + inset, new int[]{startColor, startColor, endColor},
                    new float[]{0, cornerRadius / left, 1}, Shader.TileMode.MIRROR));
            canvas.drawArc(new RectF(rect.width() - cornerRadius * 2 - inset * 2, rect.height() - cornerRadius * 2 - inset * 2, rect.width(), rect.height()), 0, 90, true, paint);




        }
        // Both branches build the body outline into path, which is filled once at the end with the
        // body paint.
        Path path;
        // The ring comes from filling the whole body shape in strokeColor and then filling a
        // smaller rounded rectangle over it, so strokeColor shows only in the strokeWidth margin.
        if(strokeWidth >0){
            //阴影之内的区域
            Paint paint = new Paint();
            paint.setColor(strokeColor);
            paint.setAntiAlias(true);
            Path strokePath = new Path();
            strokePath.addRoundRect(new RectF(inset,inset, restWidth, restHeight),
                    new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius},
                    Path.Direction.CW);
            canvas.drawPath(strokePath, paint);
            //圆角矩形区域
            path = new Path();
            path.addRoundRect(new RectF(strokeWidth,strokeWidth, restWidth-strokeWidth, restHeight-strokeWidth),
                    new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius},
                    Path.Direction.CW);
        }else{
            path = new Path();
            path.addRoundRect(new RectF(inset,inset, restWidth, restHeight),
                    new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius},
                    Path.Direction.CW);
        }



        // Drawn last so the body covers the solid centres of the corner wedges and the inner edges
        // of the strips.
        canvas.drawPath(path, paint);

    }

    /**
     * Empty, so alpha and colour filters set on this drawable have no effect on what it paints.
     */
    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Both sizes return Drawable's default of -1, so there is no intrinsic size and the drawable
     * takes whatever bounds its view gives.
     */
    @Override
    public int getIntrinsicWidth() {
        return super.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return super.getIntrinsicHeight();
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // Refreshes rect on every bounds change, so draw works from the current size.
        rect = new RectF(left, top, right, bottom);
    }
}
