/*
 * Shows one guide page, an image above a caption, with heights fixed from the screen width so that
 * every page has the same size.
 */
package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbevel.high.R;

import app.rewards.ViewUtils;

import com.bumptech.glide.Glide;

public class TranslateDescItem extends LinearLayout {

    private ImageView imageView;
    private TextView textView;
    public TranslateDescItem(Context context) {
        this(context, null);
    }

    public TranslateDescItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TranslateDescItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View root = LayoutInflater.from(context).inflate(R.layout.item_long_click_translate_desc, this, true);
        imageView = root.findViewById(R.id.ilctd_iv);
        textView = root.findViewById(R.id.ilctd_tv);
        int[] screenSize = ViewUtils.getScreenSize();
        // Image height is (first screen size entry - 2 * dpToPx(20)) * 11 / 16, and the root adds
        // dpToPx(64) for the caption. LongClickTranslateView uses the same formula for its pager
        // height, so the two must change together.
        int imgHeight = (screenSize[0] - ViewUtils.dpToPx(20)*2)*11 / 16;
        imageView.getLayoutParams().height = imgHeight;
        root.findViewById(R.id.ilctd_root).getLayoutParams().height = imgHeight + ViewUtils.dpToPx(64);
    }

    /**
     * Glide loads the drawable resource asynchronously into the image view, while the caption is
     * set at once.
     */
    public void setContent(int imgId, String text){
        Glide.with(getContext()).load(imgId).into(imageView);
        textView.setText(text);
    }
}
