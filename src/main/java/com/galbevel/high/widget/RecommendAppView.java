/*
 * Built only in code, as a row 64 dp high with 20 dp side padding. setUpData fills the icon and
 * name and keeps the bean, which openApp reads when the row or its open button is tapped.
 */
package com.galbevel.high.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.galbevel.high.R;
import com.galbevel.high.bean.RecommendAppBean;

/**
 * One row of the recommended apps in the settings: the app's icon and name. A tap opens the app's
 * market page when its jump_store is 1, and its download page otherwise.
 */
public class RecommendAppView extends LinearLayout {
    private final ImageView iconImage;
    private final TextView nameText;
    private RecommendAppBean app;

    public RecommendAppView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // dp to pixels, rounding half up: at density 2.625, 20 dp is 52.5 + 0.5, cut to 53 px.
        int padding = (int) (20 * getResources().getDisplayMetrics().density + 0.5f);
        setPadding(padding, 0, padding, 0);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (64 * getResources().getDisplayMetrics().density + 0.5f)));
        setBackgroundResource(R.drawable.bg_common_selector);
        LayoutInflater.from(context).inflate(R.layout.view_recommend_app, this, true);
        iconImage = findViewById(R.id.vra_iv_icon);
        nameText = findViewById(R.id.vra_tv_name);
        setOnClickListener(v -> openApp());
        findViewById(R.id.vra_tv_open).setOnClickListener(v -> openApp());
    }

    public void setUpData(RecommendAppBean app) {
        this.app = app;
        nameText.setText(app.getName());
        Glide.with(getContext()).load(app.getIcon()).into(iconImage);
    }

    private void openApp() {
        // Before setUpData there is no bean, so taps do nothing.
        if (app == null) {
            return;
        }
        Integer jumpStore = app.getJump_store();
        // A null jump_store counts as not 1 and takes the download-page branch.
        if (jumpStore != null && jumpStore == 1) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getApp_code()));
            // Needed for starting an activity from a context that may not be an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                getContext().startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(getContext(), R.string.w_recommend_market_failed, Toast.LENGTH_SHORT).show();
            }
        } else {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getDownload_page())));
        }
    }
}
