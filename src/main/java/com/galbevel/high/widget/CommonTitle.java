/*
 * Inflates the title layout into itself and hooks both images to one listener slot. The listener
 * is read at tap time, so setOnTitleClickListener may be called before or after the view is shown;
 * a later call replaces the earlier listener, and with none set a tap does nothing. The setters
 * change the inflated views directly.
 */
package com.galbevel.high.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbevel.high.R;

/**
 * A screen's title bar: a back image on the left, the title in the middle and an image on the
 * right (hidden until shown). Taps on the two images go to the OnTitleClickListener as
 * onLeftClick and onRightClick.
 */
public class CommonTitle extends FrameLayout {
    private final ImageView backImage;
    private final TextView titleText;
    private final ImageView rightImage;
    private OnTitleClickListener listener;

    public CommonTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_common_title, this, true);
        // Set after super(context, attrs), so this background replaces any background given in the
        // layout XML.
        setBackgroundResource(R.color.mainBackground);
        backImage = findViewById(R.id.vct_iv_back);
        titleText = findViewById(R.id.vct_tv_title);
        rightImage = findViewById(R.id.vct_iv_right);
        backImage.setOnClickListener(v -> {
            if (listener != null) {
                listener.onLeftClick();
            }
        });
        rightImage.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRightClick();
            }
        });
    }

    public void setBackImageResource(int resId) {
        backImage.setImageResource(resId);
    }

    public void setTitleText(String text) {
        titleText.setText(text);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden image gives its space back to the title.
     */
    public void showBackImage(boolean show) {
        backImage.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showRightImage(boolean show) {
        rightImage.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        this.listener = listener;
    }

    public abstract static class OnTitleClickListener {
        /** The back image was tapped. */
        public abstract void onLeftClick();

        /** The right image was tapped. */
        public abstract void onRightClick();
    }
}
