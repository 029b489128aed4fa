/*
 * Glide transformation that turns a loaded image into a bitmap exactly the size of the screen,
 * ignoring the requested output size and the bitmap pool. On screens at least 720dp tall the image
 * is scaled to the screen height with its sides cropped evenly; on shorter screens a top-center
 * piece is copied without scaling.
 */
package com.galbevel.high.custom;

import app.rewards.ViewUtils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * 首页背景图片适配
 */
public class IndexBgTransformation extends BitmapTransformation {
  @Override
  protected Bitmap transform(
      BitmapPool pool,
      Bitmap toTransform,
      int outWidth,
      int outHeight
  ) {
    return resizeBitmapByScale(toTransform);
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {

  }

  private Bitmap resizeBitmapByScale(Bitmap bitmap) {
    Bitmap output;
    Rect srcRect = null;
    RectF destRect = null;
    Canvas canvas = null;
    Paint paint = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
    int[] screenSize = ViewUtils.getScreenSize();
    int screenW = screenSize[0];
    int screenH = screenSize[1];
    if (screenH >= ViewUtils.dpToPx(720.0F)) {
      float bitmapHeight = (float) bitmap.getHeight();
      float bitmapWidth = (float) bitmap.getWidth();
      float imageHeight = screenH;
      float imageWidth = screenW;
      // Example: a 1080x1920 image on a 1080x2400 screen keeps a width of 1920*1080/2400 = 864, so
      // left = (1080-864)/2 = 108 and columns 108..972 are scaled by 1.25 to fill the screen. A
      // negative margin clamps to 0, so an image that is too narrow is stretched wider than its
      // height scale.
      int left = (int) (bitmapWidth - ((bitmapHeight * imageWidth) / imageHeight));
      left = left / 2;
      left = left >= 0 ? left : 0;
      srcRect = new Rect();
      srcRect.left = left;
      srcRect.top = 0;
      srcRect.right = bitmap.getWidth() - left;
      srcRect.bottom = bitmap.getHeight();
      destRect = new RectF();
      destRect.left = 0;
      destRect.top = 0;
      destRect.right = imageWidth;
      destRect.bottom = imageHeight;
      output = Bitmap.createBitmap(screenW, screenH, Bitmap.Config.ARGB_8888);
      canvas = new Canvas(output);
    } else {
      // Pixels map 1:1 here: a 1242-wide image on a 720-wide screen is cut at columns 261..981,
      // keeping the top screenH rows.
      int left = (bitmap.getWidth() - screenW) / 2;
      left = left >= 0 ? left : 0;
      srcRect = new Rect();
      srcRect.left = left;
      srcRect.top = 0;
      srcRect.right = left + screenW;
      srcRect.bottom = screenH;
      destRect = new RectF();
      destRect.left = 0;
      destRect.top = 0;
      destRect.right = screenW;
      destRect.bottom = screenH;
      output = Bitmap.createBitmap(screenW, screenH, Bitmap.Config.ARGB_8888);
      canvas = new Canvas(output);
    }
    canvas.drawBitmap(bitmap, srcRect, destRect, paint);
    return output;
  }
}
