/*
 * Inflates view_empty into itself and drives everything from setState: which block is visible, the
 * error text, the loading animation and the colours. The retry block's click handler is attached
 * once and reads onEmptyListener at tap time, so the public field, setEmptyViewClickListener and
 * getEmptyViewClickListener all use that one slot and it may be set at any time. darkMode takes
 * effect only through applyColors, which runs at the start of each setState.
 */
package com.galbevel.high.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbevel.high.R;

/**
 * The overlay a screen shows over its content while that content loads, or when it could not be
 * loaded. States: 1 no network, 2 content shown (the overlay hides), 3 loading, 4 loading failed,
 * 5 loaded but nothing to show. While it shows it takes the touches, so the content under it cannot
 * be used. In states 1 and 4 a tap on the retry block (R.id.empty_ll_refresh_layout) reaches the
 * click listener with that block as the view.
 */
public class EmptyView extends FrameLayout {
    private static final int STATE_NO_NETWORK = 1;
    private static final int STATE_CONTENT = 2;
    private static final int STATE_LOADING = 3;
    private static final int STATE_ERROR = 4;
    private static final int STATE_EMPTY = 5;

    /**
     * The colours: 1 light, 2 dark (the night-mode values App keeps); any other value follows the
     * app's theme. Read on the next setState.
     */
    public int darkMode;

    /**
     * Called with the retry block when it is tapped.
     */
    public View.OnClickListener onEmptyListener;

    private int state;
    private final View loadingLayout;
    private final ImageView loadingImage;
    private final TextView loadingText;
    private final View refreshLayout;
    private final TextView errorText;
    private final TextView emptyText;

    /**
     * Made in code the overlay fills its parent.
     */
    public EmptyView(Context context) {
        // The two-argument constructor runs first and does all the inflation; only the fill-parent
        // layout params are added here.
        this(context, null);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_empty, this, true);
        loadingLayout = findViewById(R.id.ve_ll_loading);
        loadingImage = findViewById(R.id.ve_iv_loading);
        loadingText = findViewById(R.id.ve_tv_loading);
        refreshLayout = findViewById(R.id.empty_ll_refresh_layout);
        errorText = findViewById(R.id.ve_tv_error);
        emptyText = findViewById(R.id.ve_tv_empty);
        refreshLayout.setOnClickListener(v -> {
            if (onEmptyListener != null) {
                onEmptyListener.onClick(v);
            }
        });
        // A clickable view consumes the touches that reach it, so while the overlay is visible
        // those touches do not pass to the views under it.
        setClickable(true);
        // A new overlay therefore starts visible, with the loading block shown and its image
        // spinning.
        setState(STATE_LOADING);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        // Runs even for STATE_CONTENT, so a changed darkMode is applied whenever the state is set,
        // including when the overlay hides.
        applyColors();
        // Stops any earlier spin first, so leaving the loading state stops the image and entering
        // it again starts a fresh animation.
        loadingImage.clearAnimation();
        if (state == STATE_CONTENT) {
            setVisibility(View.GONE);
            // When hidden, the inner blocks keep their last visibility; the next visible state
            // sets all three again.
            return;
        }
        // A value outside 1 to 5 still shows the overlay, but with the loading, retry and empty
        // blocks all GONE, so only the background is left.
        setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        refreshLayout.setVisibility(state == STATE_NO_NETWORK || state == STATE_ERROR ? View.VISIBLE : View.GONE);
        emptyText.setVisibility(state == STATE_EMPTY ? View.VISIBLE : View.GONE);
        if (state == STATE_LOADING) {
            loadingImage.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.loading));
        } else if (state == STATE_NO_NETWORK) {
            errorText.setText(R.string.w_empty_no_network);
        } else if (state == STATE_ERROR) {
            errorText.setText(R.string.w_empty_error);
        }
    }

    public View.OnClickListener getEmptyViewClickListener() {
        return onEmptyListener;
    }

    public void setEmptyViewClickListener(View.OnClickListener listener) {
        onEmptyListener = listener;
    }

    /**
     * Lays the overlay over the whole of parent, a ViewGroup such as an activity's content view.
     */
    public void attachTo(View parent) {
        ((ViewGroup) parent).addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Takes the colours from the app's resources, resolved as light or dark when darkMode asks.
     */
    private void applyColors() {
        Resources res = getResources();
        if (darkMode == 1 || darkMode == 2) {
            // Works on a copy so the resources the activity shares are left unchanged.
            Configuration config = new Configuration(res.getConfiguration());
            // Clears the night bits and sets the one asked for; for example, darkMode 2 sets
            // UI_MODE_NIGHT_YES, so colours with a night variant resolve to that variant.
            config.uiMode = (config.uiMode & ~Configuration.UI_MODE_NIGHT_MASK)
                    | (darkMode == 2 ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO);
            // A context built for this configuration resolves the colour resources with the forced
            // night setting instead of the activity's own.
            res = getContext().createConfigurationContext(config).getResources();
        }
        setBackgroundColor(res.getColor(R.color.mainBackground));
        loadingText.setTextColor(res.getColor(R.color.contentBlackColor3));
        errorText.setTextColor(res.getColor(R.color.contentBlackColor2));
        emptyText.setTextColor(res.getColor(R.color.contentBlackColor3));
    }

    /**
     * The retry listener under the name some screens give it; a plain View.OnClickListener.
     */
    public interface OnEmptyClickListener extends View.OnClickListener {
    }
}
