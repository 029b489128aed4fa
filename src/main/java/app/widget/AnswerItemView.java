/*
 * Builds an expandable question-and-answer row: tapping the title row flips the arrow and shows or
 * hides a content column, and setData fills that column with a divider followed by one child view
 * per answer. Answers of type "text" become plain text views. "image" entries become image views
 * sized from the screen width and the answer's aspect ratio, loaded by Glide. "link" entries
 * become colored text views that open their URL through an ACTION_VIEW intent. Expansion state
 * lives only in expandState and is kept across later setData calls.
 */
package app.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbevel.high.R;
import com.galbevel.high.bean.Answer;

import app.rewards.ViewUtils;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class AnswerItemView extends LinearLayout {

    private LinearLayout titleLayout;
    private LinearLayout contentLayout;
    private ImageView arrowView;
    private TextView titleView;
    private int expandState = 0;//0不展示，1展示

    public AnswerItemView(Context context) {
        this(context, null);
    }

    public AnswerItemView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AnswerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr,0);
    }

    /**
     * Every shorter constructor funnels here. The layout is inflated with attachToRoot true, so
     * its views become children of this LinearLayout and the lookups below search that tree.
     */
    public AnswerItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        View root = LayoutInflater.from(context).inflate(R.layout.view_answer_item, this, true);
        titleLayout = root.findViewById(R.id.vai_ll_title);
        contentLayout = root.findViewById(R.id.vai_ll_content);

        arrowView = root.findViewById(R.id.vai_iv_arrow);
        titleView = root.findViewById(R.id.vai_tv_title);

        titleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleExpand();
            }
        });
    }

    /**
     * Flips expandState between 0 and 1 and keeps the arrow and content in step: 1 means rotated
     * 270 degrees with content visible, 0 means rotated 90 with content gone. The first click
     * after construction always expands, since expandState starts at 0.
     */
    private void toggleExpand() {
        if (expandState == 0) {
            expandState = 1;
            arrowView.setRotation(270);
            contentLayout.setVisibility(View.VISIBLE);
        }else{
            expandState = 0;
            arrowView.setRotation(90);
            contentLayout.setVisibility(View.GONE);
        }
    }


    public void setData(String title, ArrayList<Answer> answers){
        // Clearing first makes a repeated call replace the earlier answers instead of appending
        // after them; the divider is then re-added as the first child.
        contentLayout.removeAllViews();
        titleView.setText(title);
        ImageView lineView = new ImageView(getContext());
        lineView.setBackgroundColor(getResources().getColor(R.color.divider1));
        LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(0.5f));
        lineView.setLayoutParams(lineLp);
        contentLayout.addView(lineView,lineLp);
        // Answers whose type is not text, image or link add nothing, and a null answers list
        // throws NullPointerException here.
        for (Answer answer : answers) {
            if ("text".equals(answer.getType())) {
                TextView textView = new TextView(getContext());
                textView.setLineSpacing(0, 1.3f);
                LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tvLp.topMargin = ViewUtils.dpToPx(12);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setTextColor(getResources().getColor(R.color.contentBlackColor1));
                textView.setText(answer.getContent().getText());
                textView.setLayoutParams(tvLp);
                contentLayout.addView(textView, tvLp);
            }else if ("image".equals(answer.getType())) {
                ImageView imageView = new ImageView(getContext());
                int[] screenSize = ViewUtils.getScreenSize();
                // Width is the first ViewUtils.getScreenSize() entry minus four times dpToPx(16),
                // and height keeps the answer's aspect ratio. If dpToPx(16) returns 48 on a
                // 1080-wide screen, width is 1080 - 192 = 888, and a 600x400 image gets 400 * 888
                // / 600 = 592. Integer division truncates, and a content width of 0 throws
                // ArithmeticException.
                int width = screenSize[0] - ViewUtils.dpToPx(16) * 4;
                int height = answer.getContent().getHeight() * width / answer.getContent().getWidth();
                LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(width, height);
                imgLp.topMargin = ViewUtils.dpToPx(12);
                imageView.setLayoutParams(imgLp);
                Glide.with(getContext()).load(answer.getContent().getUrl()).into(imageView);
                contentLayout.addView(imageView, imgLp);
            }else if ("link".equals(answer.getType())) {
                TextView textView = new TextView(getContext());
                LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tvLp.topMargin = ViewUtils.dpToPx(12);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setTextColor(getResources().getColor(R.color.mainColor));
                textView.setText(answer.getContent().getText());
                textView.setLayoutParams(tvLp);
                contentLayout.addView(textView, tvLp);
                // The enhanced-for variable answer is effectively final, so each listener opens
                // the URL of its own answer.
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(answer.getContent().getUrl()));
                            getContext().startActivity(intent);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }


}
