/*
 * Shows a course's word list in a RecyclerView, with section titles, word rows that have play and
 * loop buttons, and a footer with previous and next course buttons; every row is built in code
 * through view factories. Each item's type picks both the holder that onCreateViewHolder builds
 * and the bind method that onBindViewHolder calls: 0 is a title, 2 is the footer, and any other
 * value is a word. togglePlay starts or stops audio on the shared AudioPlayer and registers this
 * adapter as its listener. The listener callbacks then update playingPosition and redraw the rows,
 * and in loop mode onComplete reposts PlayTask so the same word plays again.
 */
package com.galbevel.high.adapter;

import a1.AudioPlayer;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevel.high.App;
import com.galbevel.high.bean.WordBean;
import com.galbevel.high.ui.activity.AllWordActivity;
import com.galbevel.high.ui.activity.CourseActivity;
import com.umeng.analytics.MobclickAgent;

import f1.DisplayUtils;
import app.rewards.PreferenceProperty;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference0Impl;
import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KProperty;

import q4.g_2;

import org.jetbrains.anko.DensityUtil;
import org.jetbrains.anko.Dimensions;
import org.jetbrains.anko.FrameContainer;
import org.jetbrains.anko.ImageUtil;
import org.jetbrains.anko.LayoutFactories;
import org.jetbrains.anko.LinearContainer;
import org.jetbrains.anko.ViewBackgroundUtil;
import org.jetbrains.anko.ViewFactories;
import org.jetbrains.anko.ViewHelper;
import org.jetbrains.anko.ViewRegistry;

public final class WordListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AudioPlayer.PlayerListener,
        DialogInterface.OnDismissListener {
    // property references of the "lastStudyBookId" and "lastStudyCourseId" preference delegates
    static final KProperty[] delegatedProperties = {Reflection.mutableProperty0(new MutablePropertyReference0Impl(WordListAdapter.class, "lastStudyBookId", "<v#0>", 0)),
            Reflection.mutableProperty0(new MutablePropertyReference0Impl(WordListAdapter.class, "lastStudyCourseId", "<v#1>", 0))};
    /**
     * Receives the footer's previous and next requests; while it is null, footer clicks do
     * nothing.
     */
    private CourseActivity.CourseListener courseListener;
    /**
     * When true, onComplete schedules the same word again, onStop keeps playingPosition, and
     * bindWordViewHolder draws the loop button's state instead of the play button's.
     */
    private boolean loopMode;
    /**
     * Zero-based index of the current course; only bindFooterViewHolder reads it, together with
     * courseCount, to decide which footer buttons look disabled.
     */
    private int courseIndex;
    private int courseCount;
    /**
     * Selects the font sizes in bindWordViewHolder: 0 gives 14/12 sp, 1 gives 17/15 sp, and any
     * other value gives 20/18 sp.
     */
    private int textSizeMode;
    private ArrayList<AllWordActivity.WordListItem> data;
    /**
     * Adapter index of the word being played, or -1 when none is; togglePlay compares it with the
     * tapped position to choose between stopping and starting.
     */
    private int playingPosition;
    /**
     * The no-argument Handler uses the looper of the thread that built the adapter; PlayTask runs
     * there after its 600 ms delay.
     */
    private Handler handler;
    /**
     * One reusable runnable; because it is removed before every repost, at most one replay is ever
     * pending.
     */
    private PlayTask playTask;
    /**
     * Row whose word gets the selection highlight at the end of bindWordViewHolder; -1 means none,
     * and onDismiss resets it to -1.
     */
    private int selectedPosition;
    /**
     * Book and course ids stay -1 until the setters run; togglePlay saves them to preferences each
     * time a new word starts.
     */
    private int bookId;
    private int courseId;
    private int maxTextWidth;

    /**
     * Keeps a reference to the caller's list, so later changes to that list appear after the next
     * notify call.
     */
    public WordListAdapter(ArrayList<AllWordActivity.WordListItem> data) {
        super();
        this.data = data;
        playingPosition = -1;
        handler = new Handler();
        playTask = new PlayTask();
        selectedPosition = -1;
        bookId = -1;
        courseId = -1;
        // Pixel budget that a word plus its bracketed phonetic must fit within to share one line.
        // For example, a 1080 px screen at density 3 gives 1080 - 372 = 708 px. The value is
        // computed once here.
        maxTextWidth = DisplayUtils.getScreenSize()[0] - DisplayUtils.dp2px(124.0F);
    }

    /**
     * Builds the footer: a horizontal row padded 24 dp top and bottom and 16 dp at the sides,
     * holding two 40 dp high text buttons.
     */
    private final FooterViewHolder createFooterViewHolder(ViewGroup group) {
        Context context = group.getContext();
        Function1<Context, LinearContainer> factory = LayoutFactories.INSTANCE.getLinearLayout();
        ViewHelper internals = ViewHelper.INSTANCE;
        View view = factory.invoke(internals.wrapContext(context, 0));
        LinearContainer row = (LinearContainer) view;
        row.setOrientation(LinearLayout.HORIZONTAL);
        ViewBackgroundUtil.setVerticalPadding(row, DensityUtil.dip(row.getContext(), 24));
        ViewBackgroundUtil.setHorizontalPadding(row, DensityUtil.dip(row.getContext(), 16));
        ViewFactories views = ViewFactories.INSTANCE;
        TextView prevView = (TextView) views.getTextView().invoke(internals.wrapContext(internals.getContext(row), 0));
        prevView.setGravity(Gravity.CENTER);
        prevView.setTextSize(14.0F);
        ImageUtil.setTextColor(prevView, prevView.getResources().getColor(2131099698));
        prevView.setText("学习上一节课");
        ViewBackgroundUtil.setBackgroundDrawable(prevView, prevView.getResources().getDrawable(2131230869));
        internals.addView(row, prevView);
        // A match-parent width with weight 1 on both buttons makes them split the row into equal
        // halves, each with an 8 dp side margin.
        LinearLayout.LayoutParams prevParams = new LinearLayout.LayoutParams(Dimensions.matchParent(), DensityUtil.dip(row.getContext(), 40), 1.0F);
        Dimensions.setHorizontalMargin(prevParams, DensityUtil.dip(row.getContext(), 8));
        prevView.setLayoutParams(prevParams);
        // The lambda reads courseListener only when the button is clicked, so a listener set after
        // the holder was built still receives the click.
        prevView.setOnClickListener(clicked -> onPreviousClick(this, clicked));
        TextView nextView = (TextView) views.getTextView().invoke(internals.wrapContext(internals.getContext(row), 0));
        nextView.setGravity(Gravity.CENTER);
        nextView.setTextSize(14.0F);
        ImageUtil.setTextColor(nextView, nextView.getResources().getColor(2131099698));
        nextView.setText("学习下一节课");
        ViewBackgroundUtil.setBackgroundDrawable(nextView, nextView.getResources().getDrawable(2131230869));
        internals.addView(row, nextView);
        LinearLayout.LayoutParams nextParams = new LinearLayout.LayoutParams(Dimensions.matchParent(), DensityUtil.dip(row.getContext(), 40), 1.0F);
        Dimensions.setHorizontalMargin(nextParams, DensityUtil.dip(row.getContext(), 8));
        nextView.setLayoutParams(nextParams);
        nextView.setOnClickListener(clicked -> onNextClick(this, clicked));
        internals.addRootView(context, view);
        return new FooterViewHolder((LinearLayout) view, prevView, nextView);
    }

    /**
     * Forwards the click whatever courseIndex is; the colour set in bindFooterViewHolder changes
     * only how the button looks.
     */
    private static final void onPreviousClick(WordListAdapter adapter, View view) {
        CourseActivity.CourseListener listener = adapter.courseListener;
        if (listener != null) {
            listener.onPreviousCourse(false, false);
        }
    }

    private static final void onNextClick(WordListAdapter adapter, View view) {
        CourseActivity.CourseListener listener = adapter.courseListener;
        if (listener != null) {
            listener.onNextCourse(false, false);
        }
    }

    /**
     * Builds a title row: a frame holding a small wrap-content label inset 16 dp left and top and
     * 8 dp bottom, returned as AllWordListAdapter.TitleViewHolder so that bindTitleViewHolder can
     * cast to it.
     */
    private final RecyclerView.ViewHolder createTitleViewHolder(ViewGroup group) {
        Context context = group.getContext();
        Function1<Context, FrameContainer> factory = LayoutFactories.INSTANCE.getFrameLayout();
        ViewHelper internals = ViewHelper.INSTANCE;
        View view = factory.invoke(internals.wrapContext(context, 0));
        FrameContainer frame = (FrameContainer) view;
        TextView titleView = (TextView) ViewFactories.INSTANCE.getTextView().invoke(internals.wrapContext(internals.getContext(frame), 0));
        titleView.setTextSize(12.0F);
        ImageUtil.setTextColor(titleView, titleView.getResources().getColor(2131099759));
        ImageUtil.setBackgroundResource(titleView, 2131230817);
        ViewBackgroundUtil.setHorizontalPadding(titleView, DensityUtil.dip(titleView.getContext(), 11));
        ViewBackgroundUtil.setTopPadding(titleView, DensityUtil.dip(titleView.getContext(), 2));
        ViewBackgroundUtil.setBottomPadding(titleView, DensityUtil.dip(titleView.getContext(), 3));
        internals.addView(frame, titleView);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtil.dip(frame.getContext(), 16);
        params.topMargin = DensityUtil.dip(frame.getContext(), 16);
        params.bottomMargin = DensityUtil.dip(frame.getContext(), 8);
        titleView.setLayoutParams(params);
        internals.addRootView(context, view);
        Intrinsics.checkNotNull(titleView);
        return new AllWordListAdapter.TitleViewHolder((FrameLayout) view, titleView);
    }

    // greys out the previous / next buttons at the first and last course
    private final void bindFooterViewHolder(FooterViewHolder holder, int position) {
        // Values of zero or less count as the first course, so a negative index also gets the
        // boundary colour.
        if (courseIndex <= 0) {
            TextView prevView = holder.getPrevView();
            if (prevView != null) {
                ImageUtil.setTextColor(prevView, App.companion.getInstance().getResources().getColor(2131099698));
            }
        } else {
            TextView prevView = holder.getPrevView();
            if (prevView != null) {
                ImageUtil.setTextColor(prevView, App.companion.getInstance().getResources().getColor(2131099759));
            }
        }
        TextView nextView = holder.getNextView();
        // For example, with courseCount 3 the index 2 is the last course. While courseCount is
        // unset it is 0, the threshold becomes -1, and every index counts as last.
        if (courseIndex >= courseCount - 1) {
            if (nextView != null) {
                ImageUtil.setTextColor(nextView, App.companion.getInstance().getResources().getColor(2131099698));
            }
        } else {
            if (nextView != null) {
                ImageUtil.setTextColor(nextView, App.companion.getInstance().getResources().getColor(2131099759));
            }
        }
    }

    /**
     * Writes through the preference delegate using the KProperty at index 0, the lastStudyBookId
     * entry; the owner argument is null because the delegate is not tied to an instance.
     */
    private static final void saveLastStudyBookId(PreferenceProperty<Integer> property, int value) {
        property.setValue(null, delegatedProperties[0], value);
    }

    /**
     * Same as above, but with the lastStudyCourseId property reference at index 1.
     */
    private static final void saveLastStudyCourseId(PreferenceProperty<Integer> property, int value) {
        property.setValue(null, delegatedProperties[1], value);
    }

    /**
     * Like the other plain setters here, it does not redraw anything; the new value shows only
     * when rows are bound again.
     */
    public final void setCourseIndex(int courseIndex) {
        this.courseIndex = courseIndex;
    }

    public final void setPlayingPosition(int playingPosition) {
        this.playingPosition = playingPosition;
    }

    public final void setCourseListener(CourseActivity.CourseListener courseListener) {
        this.courseListener = courseListener;
    }

    /**
     * Does not redraw by itself; rows pick up the new mode when they are next bound.
     */
    public final void setLoopMode(boolean loopMode) {
        this.loopMode = loopMode;
    }

    @Override
    public void onProgress(int progress, long duration) {}

    @Override
    public void onRelease() {
        // Playback has ended for good, so no row should keep showing the playing state.
        playingPosition = -1;
        notifyDataSetChanged();
    }

    // in loop mode the same word is played again after a short pause
    @Override
    public void onComplete() {
        // Reads the position first because the non-loop branch clears playingPosition.
        int position = playingPosition;
        if (loopMode) {
            if (playTask != null) {
                // Cancels any replay that is still waiting so that two posts of playTask never
                // stack, then queues the same word to replay after 600 ms.
                handler.removeCallbacks(playTask);
                playTask.setPosition(position);
                handler.postDelayed(playTask, 600L);
            }
        } else {
            playingPosition = -1;
        }
        // Redraws in both branches, so the icons either go back to idle or keep showing the loop
        // state.
        notifyDataSetChanged();
    }

    @Override
    public void onBufferingUpdate(int percent) {}

    @Override
    public void onPrepared() {}

    @Override
    public int getItemCount() {
        // The count includes title and footer items, since they live in the same list as the
        // words.
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each item's type picks its holder and bind method: 0 title, 2 footer, anything else a
        // word.
        return data.get(position).getType();
    }

    @Override
    public void onError() {
        // Redraws the rows but leaves playingPosition as it is.
        notifyDataSetChanged();
    }

    public final void bindTitleViewHolder(AllWordListAdapter.TitleViewHolder holder, int position) {
        holder.getTitleView().setText(data.get(position).getTitle());
    }

    /**
     * Binds a word row in a fixed order: text sizes, texts, phonetic placement, resetting the
     * background, button and icon state from the player, and finally the selection highlight.
     * Later steps overwrite colours set by earlier ones.
     */
    public final void bindWordViewHolder(ViewHolder holder, int position) {
        float enSize;
        float subSize;
        // Both sizes step up by 3 sp for each mode; the English word is always 2 sp larger than
        // the phonetic and Chinese lines.
        if (textSizeMode == 0) {
            enSize = 14.0F;
            subSize = 12.0F;
        } else if (textSizeMode == 1) {
            enSize = 17.0F;
            subSize = 15.0F;
        } else {
            enSize = 20.0F;
            subSize = 18.0F;
        }
        TextView enSizeView = holder.getEnText();
        if (enSizeView != null) {
            enSizeView.setTextSize(enSize);
        }
        TextView phoneticSizeView = holder.getPhoneticView();
        if (phoneticSizeView != null) {
            phoneticSizeView.setTextSize(subSize);
        }
        TextView phoneticAltSizeView = holder.getPhoneticAltView();
        if (phoneticAltSizeView != null) {
            phoneticAltSizeView.setTextSize(subSize);
        }
        TextView cnSizeView = holder.getCnText();
        if (cnSizeView != null) {
            cnSizeView.setTextSize(subSize);
        }
        TextView enText = holder.getEnText();
        if (enText != null) {
            WordBean bean = data.get(position).getWord();
            // With no word bean, both texts are set to null, which leaves the views empty.
            enText.setText(bean != null ? bean.getEn_content() : null);
        }
        TextView cnText = holder.getCnText();
        if (cnText != null) {
            WordBean bean = data.get(position).getWord();
            cnText.setText(bean != null ? bean.getCn_content() : null);
        }
        WordBean phoneticBean = data.get(position).getWord();
        String phonetic = phoneticBean != null ? phoneticBean.getPhonetic() : null;
        // The phonetic is shown only when the bean has a non-empty phonetic; otherwise the else
        // branch clears both phonetic views.
        if (phonetic != null && phonetic.length() > 0) {
            TextView phoneticView = holder.getPhoneticView();
            if (phoneticView != null) {
                WordBean bean = data.get(position).getWord();
                // Both phonetic views get the same bracketed text; the width check below leaves
                // only one of them visible.
                phoneticView.setText("[" + (bean != null ? bean.getPhonetic() : null) + "]");
            }
            TextView phoneticAltView = holder.getPhoneticAltView();
            if (phoneticAltView != null) {
                WordBean bean = data.get(position).getWord();
                phoneticAltView.setText("[" + (bean != null ? bean.getPhonetic() : null) + "]");
            }
            // the phonetic moves below the word when both do not fit on one line
            TextView enMeasureView = holder.getEnText();
            Intrinsics.checkNotNull(enMeasureView);
            TextPaint enPaint = enMeasureView.getPaint();
            Intrinsics.checkNotNull(enPaint);
            WordBean enBean = data.get(position).getWord();
            // The 6 dp added matches the phonetic view's left margin from createWordViewHolder, so
            // the sum is close to the real width of the line.
            float enWidth = enPaint.measureText(enBean != null ? enBean.getEn_content() : null) + DisplayUtils.dp2px(6.0F);
            TextView phoneticMeasureView = holder.getPhoneticView();
            Intrinsics.checkNotNull(phoneticMeasureView);
            TextPaint phoneticPaint = phoneticMeasureView.getPaint();
            Intrinsics.checkNotNull(phoneticPaint);
            AllWordActivity.WordListItem item = data.get(position);
            String itemPhonetic;
            if (item != null && item.getWord() != null) {
                itemPhonetic = item.getWord().getPhonetic();
            } else {
                itemPhonetic = null;
            }
            // For example, a word 300 px wide plus a 450 px phonetic is 750 px, more than 708 px,
            // so the inline phonetic is hidden and the line below is shown.
            if (enWidth + phoneticPaint.measureText("[" + itemPhonetic + "]") > maxTextWidth) {
                TextView phoneticHidden = holder.getPhoneticView();
                if (phoneticHidden != null) {
                    phoneticHidden.setVisibility(View.GONE);
                }
                TextView phoneticAltShown = holder.getPhoneticAltView();
                if (phoneticAltShown != null) {
                    phoneticAltShown.setVisibility(View.VISIBLE);
                }
            } else {
                TextView phoneticShown = holder.getPhoneticView();
                if (phoneticShown != null) {
                    phoneticShown.setVisibility(View.VISIBLE);
                }
                TextView phoneticAltHidden = holder.getPhoneticAltView();
                if (phoneticAltHidden != null) {
                    phoneticAltHidden.setVisibility(View.GONE);
                }
            }
        } else {
            // Both phonetic texts are emptied and the line below is hidden; the inline view keeps
            // its earlier visibility but shows nothing.
            TextView phoneticView = holder.getPhoneticView();
            if (phoneticView != null) {
                phoneticView.setText("");
            }
            TextView phoneticAltView = holder.getPhoneticAltView();
            if (phoneticAltView != null) {
                phoneticAltView.setText("");
            }
            TextView phoneticAltHidden = holder.getPhoneticAltView();
            if (phoneticAltHidden != null) {
                phoneticAltHidden.setVisibility(View.GONE);
            }
        }
        // Stores the adapter position in the holder so its click handlers know which item to act
        // on after the holder has been recycled.
        holder.setPosition(position);
        TextView enBackgroundView = holder.getEnText();
        if (enBackgroundView != null) {
            // Clears the selection background that a recycled holder may still carry; the
            // selection check at the end adds it back when needed.
            ImageUtil.setBackgroundColor(enBackgroundView, Color.TRANSPARENT);
        }
        WordBean audioBean = data.get(position).getWord();
        // Words without an audio URL get the default colour and hidden buttons. INVISIBLE keeps
        // the buttons' space, so the text column keeps the same width in every row.
        if (TextUtils.isEmpty(audioBean != null ? audioBean.getAudioUrl() : null)) {
            TextView enColorView = holder.getEnText();
            if (enColorView != null) {
                TextView colorSource = holder.getEnText();
                Intrinsics.checkNotNull(colorSource);
                Context context = colorSource.getContext();
                Intrinsics.checkNotNull(context);
                Resources resources = context.getResources();
                Intrinsics.checkNotNull(resources);
                ImageUtil.setTextColor(enColorView, resources.getColor(2131099697));
            }
            ImageView playButton = holder.getPlayButton();
            if (playButton != null) {
                playButton.setVisibility(View.INVISIBLE);
            }
            ImageView loopButton = holder.getLoopButton();
            if (loopButton != null) {
                loopButton.setVisibility(View.INVISIBLE);
            }
        } else {
            ImageView playButton = holder.getPlayButton();
            if (playButton != null) {
                playButton.setVisibility(View.VISIBLE);
            }
            ImageView loopButton = holder.getLoopButton();
            if (loopButton != null) {
                loopButton.setVisibility(View.VISIBLE);
            }
            // Set in every branch below to mark the row as active or idle, then applied to the
            // word text once the branches finish.
            int colorRes;
            // In loop mode the play button shows its default icon and the loop button shows
            // whether this row's audio is paused, playing or idle.
            if (loopMode) {
                ImageView playIcon = holder.getPlayButton();
                if (playIcon != null) {
                    ImageUtil.setImageResource(playIcon, 2131230993);
                }
                WordBean currentBean = data.get(position).getWord();
                String currentUrl = currentBean != null ? currentBean.getAudioUrl() : null;
                WordBean playingBean = data.get(position).getWord();
                String playingUrl = playingBean != null ? playingBean.getAudioUrl() : null;
                // The paused state is checked before the playing state, so a paused row gets the
                // image loaded through the request chain instead of the animation.
                if (AudioPlayer.companion.getInstance().isPaused() && currentUrl != null
                        && g_2.c(currentUrl, AudioPlayer.companion.getInstance().getCurrentUrl(), false, 2, null)) {
                    p.i_2 request = w0.a_2.b(App.companion.getInstance().getApplicationContext()).q(2131231107);
                    ImageView loopTarget = holder.getLoopButton();
                    Intrinsics.checkNotNull(loopTarget);
                    request.l(loopTarget);
                    colorRes = 2131099759;
                } else if (AudioPlayer.companion.getInstance().isPlaying() && playingUrl != null
                        && g_2.c(playingUrl, AudioPlayer.companion.getInstance().getCurrentUrl(), false, 2, null)) {
                    ImageView loopIcon = holder.getLoopButton();
                    if (loopIcon != null) {
                        ImageUtil.setImageResource(loopIcon, 2131231020);
                    }
                    // A linear interpolator runs the loaded animation at a constant speed on the
                    // loop button.
                    Animation animation = AnimationUtils.loadAnimation(App.companion.getInstance()
                            .getApplicationContext(), 2130772031);
                    animation.setInterpolator(new LinearInterpolator());
                    ImageView loopAnimated = holder.getLoopButton();
                    if (loopAnimated != null) {
                        loopAnimated.startAnimation(animation);
                    }
                    colorRes = 2131099759;
                } else {
                    ImageView loopIcon = holder.getLoopButton();
                    if (loopIcon != null) {
                        ImageUtil.setImageResource(loopIcon, 2131230968);
                    }
                    colorRes = 2131099697;
                }
            } else {
                // Outside loop mode the loop button is reset to its idle icon and tint, and the
                // play button shows the state instead, using the same paused, playing and idle
                // tests.
                ImageView loopIcon = holder.getLoopButton();
                if (loopIcon != null) {
                    ImageUtil.setImageResource(loopIcon, 2131230968);
                }
                ImageView loopTinted = holder.getLoopButton();
                if (loopTinted != null) {
                    ImageView tintSource = holder.getLoopButton();
                    Intrinsics.checkNotNull(tintSource);
                    Context context = tintSource.getContext();
                    Intrinsics.checkNotNull(context);
                    Resources resources = context.getResources();
                    Intrinsics.checkNotNull(resources);
                    loopTinted.setImageTintList(ColorStateList.valueOf(resources.getColor(2131099699)));
                }
                WordBean pausedBean = data.get(position).getWord();
                String pausedUrl = pausedBean != null ? pausedBean.getAudioUrl() : null;
                WordBean playingBean = data.get(position).getWord();
                String playingUrl = playingBean != null ? playingBean.getAudioUrl() : null;
                if (AudioPlayer.companion.getInstance().isPaused() && pausedUrl != null
                        && g_2.c(pausedUrl, AudioPlayer.companion.getInstance().getCurrentUrl(), false, 2, null)) {
                    p.i_2 request = w0.a_2.b(App.companion.getInstance().getApplicationContext()).q(2131231105);
                    ImageView playTarget = holder.getPlayButton();
                    Intrinsics.checkNotNull(playTarget);
                    request.l(playTarget);
                    colorRes = 2131099759;
                } else if (AudioPlayer.companion.getInstance().isPlaying() && playingUrl != null
                        && g_2.c(playingUrl, AudioPlayer.companion.getInstance().getCurrentUrl(), false, 2, null)) {
                    ImageView playIcon = holder.getPlayButton();
                    if (playIcon != null) {
                        ImageUtil.setImageResource(playIcon, 2131231020);
                    }
                    Animation animation = AnimationUtils.loadAnimation(App.companion.getInstance()
                            .getApplicationContext(), 2130772031);
                    animation.setInterpolator(new LinearInterpolator());
                    ImageView playAnimated = holder.getPlayButton();
                    if (playAnimated != null) {
                        playAnimated.startAnimation(animation);
                    }
                    colorRes = 2131099759;
                } else {
                    ImageView playIcon = holder.getPlayButton();
                    if (playIcon != null) {
                        ImageUtil.setImageResource(playIcon, 2131230993);
                    }
                    colorRes = 2131099697;
                }
            }
            TextView enColorView = holder.getEnText();
            if (enColorView != null) {
                TextView colorSource = holder.getEnText();
                Intrinsics.checkNotNull(colorSource);
                Context context = colorSource.getContext();
                Intrinsics.checkNotNull(context);
                Resources resources = context.getResources();
                Intrinsics.checkNotNull(resources);
                ImageUtil.setTextColor(enColorView, resources.getColor(colorRes));
            }
        }
        // This runs last, so the highlight colour and the half-transparent blue background win
        // over the colour chosen above.
        if (selectedPosition == position) {
            TextView enSelected = holder.getEnText();
            if (enSelected != null) {
                ImageUtil.setTextColor(enSelected, holder.itemView.getContext().getResources().getColor(2131099700));
            }
            TextView enSelectedBackground = holder.getEnText();
            if (enSelectedBackground != null) {
                ImageUtil.setBackgroundColor(enSelectedBackground, Color.parseColor("#800099ff"));
            }
        }
    }

    public final void setTextSizeMode(int textSizeMode) {
        this.textSizeMode = textSizeMode;
        // Unlike the other setters, this one redraws at once, because every visible row's font
        // sizes depend on it.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the same type mapping as onCreateViewHolder, so each cast matches the holder that
        // was built for that type.
        if (getItemViewType(position) == 0) {
            bindTitleViewHolder((AllWordListAdapter.TitleViewHolder) holder, position);
        } else if (getItemViewType(position) == 2) {
            bindFooterViewHolder((FooterViewHolder) holder, position);
        } else {
            bindWordViewHolder((ViewHolder) holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 builds a title holder, 2 builds the footer, and any other type builds a word
        // holder.
        if (viewType != 0) {
            if (viewType != 2) {
                return createWordViewHolder(parent);
            }
            return createFooterViewHolder(parent);
        }
        return createTitleViewHolder(parent);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        // Redraws only the row being played, which is enough for the play icon to change to its
        // active state.
        notifyItemChanged(playingPosition);
    }

    @Override
    public void onStop() {
        // In loop mode the position is kept so that the row still shows as active while PlayTask
        // waits to replay it.
        if (!loopMode) {
            playingPosition = -1;
        }
        notifyDataSetChanged();
    }

    /**
     * Builds a word row: a padded card frame holding a horizontal row, which holds a weighted text
     * column (a word line with the inline phonetic, then the phonetic line below and the Chinese
     * text), a 24 dp loop button and a 36 dp play button.
     */
    public final ViewHolder createWordViewHolder(ViewGroup parent) {
        Context context = parent.getContext();
        LayoutFactories layouts = LayoutFactories.INSTANCE;
        Function1<Context, FrameContainer> factory = layouts.getFrameLayout();
        ViewHelper internals = ViewHelper.INSTANCE;
        View view = factory.invoke(internals.wrapContext(context, 0));
        FrameContainer card = (FrameContainer) view;
        card.setBackground(card.getResources().getDrawable(2131230832));
        ViewBackgroundUtil.setHorizontalPadding(card, DensityUtil.dip(card.getContext(), 20));
        View rowView = (View) layouts.getLinearLayout().invoke(internals.wrapContext(internals.getContext(card), 0));
        LinearContainer row = (LinearContainer) rowView;
        ViewBackgroundUtil.setVerticalPadding(row, DensityUtil.dip(row.getContext(), 15));
        row.setOrientation(LinearLayout.HORIZONTAL);
        View columnView = (View) ViewRegistry.INSTANCE.getLinearLayout().invoke(internals.wrapContext(internals.getContext(row), 0));
        LinearContainer column = (LinearContainer) columnView;
        View wordRowView = (View) layouts.getLinearLayout().invoke(internals.wrapContext(internals.getContext(column), 0));
        LinearContainer wordRow = (LinearContainer) wordRowView;
        wordRow.setOrientation(LinearLayout.HORIZONTAL);
        ViewFactories views = ViewFactories.INSTANCE;
        TextView enText = (TextView) views.getTextView().invoke(internals.wrapContext(internals.getContext(wordRow), 0));
        enText.setTextSize(14.0F);
        ImageUtil.setTextColor(enText, enText.getResources().getColor(2131099697));
        enText.setTypeface(Typeface.DEFAULT_BOLD);
        internals.addView(wordRow, enText);
        int enWidth = Dimensions.wrapContent();
        int enHeight = Dimensions.wrapContent();
        enText.setLayoutParams(new LinearLayout.LayoutParams(enWidth, enHeight));
        TextView phoneticView = (TextView) views.getTextView().invoke(internals.wrapContext(internals.getContext(wordRow), 0));
        phoneticView.setTextSize(12.0F);
        ImageUtil.setTextColor(phoneticView, phoneticView.getResources().getColor(2131099698));
        internals.addView(wordRow, phoneticView);
        LinearLayout.LayoutParams phoneticParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        phoneticParams.leftMargin = DensityUtil.dip(wordRow.getContext(), 6);
        phoneticView.setLayoutParams(phoneticParams);
        // The phonetic font is loaded from assets separately for each of the two phonetic views,
        // so each holder loads it twice.
        Typeface phoneticTypeface = Typeface.createFromAsset(context.getAssets(), "Kingsoft-Phonetic.ttf");
        phoneticView.setTypeface(phoneticTypeface);
        internals.addView(column, wordRowView);
        TextView phoneticAltView = (TextView) views.getTextView().invoke(internals.wrapContext(internals.getContext(column), 0));
        phoneticAltView.setTextSize(12.0F);
        ImageUtil.setTextColor(phoneticAltView, phoneticAltView.getResources().getColor(2131099698));
        internals.addView(column, phoneticAltView);
        LinearLayout.LayoutParams phoneticAltParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        phoneticAltParams.topMargin = DensityUtil.dip(column.getContext(), 2);
        phoneticAltView.setLayoutParams(phoneticAltParams);
        Typeface phoneticAltTypeface = Typeface.createFromAsset(context.getAssets(), "Kingsoft-Phonetic.ttf");
        phoneticAltView.setTypeface(phoneticAltTypeface);
        TextView cnText = (TextView) views.getTextView().invoke(internals.wrapContext(internals.getContext(column), 0));
        cnText.setTextSize(12.0F);
        ImageUtil.setTextColor(cnText, cnText.getResources().getColor(2131099698));
        ViewBackgroundUtil.setTopPadding(cnText, DensityUtil.dip(cnText.getContext(), 5));
        internals.addView(column, cnText);
        internals.addView(row, columnView);
        LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Zero width with weight 1 gives the text column whatever space the two fixed-size buttons
        // leave.
        columnParams.width = 0;
        columnParams.weight = 1.0F;
        columnParams.height = Dimensions.wrapContent();
        columnView.setLayoutParams(columnParams);
        ImageView loopButton = (ImageView) views.getImageView().invoke(internals.wrapContext(internals.getContext(row), 0));
        ImageUtil.setImageResource(loopButton, 2131230968);
        loopButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        internals.addView(row, loopButton);
        int loopWidth = DensityUtil.dip(row.getContext(), 24);
        int loopHeight = DensityUtil.dip(row.getContext(), 24);
        LinearLayout.LayoutParams loopParams = new LinearLayout.LayoutParams(loopWidth, loopHeight);
        loopParams.gravity = Gravity.CENTER_VERTICAL;
        loopParams.rightMargin = DensityUtil.dip(row.getContext(), 12);
        loopButton.setLayoutParams(loopParams);
        loopButton.setImageTintList(ColorStateList.valueOf(row.getResources().getColor(2131099699)));
        ImageView playButton = (ImageView) views.getImageView().invoke(internals.wrapContext(internals.getContext(row), 0));
        ImageUtil.setImageResource(playButton, 2131230993);
        playButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // This padding is 6 px, not 6 dp converted through dip as elsewhere.
        ViewBackgroundUtil.setHorizontalPadding(playButton, 6);
        ViewBackgroundUtil.setVerticalPadding(playButton, 6);
        internals.addView(row, playButton);
        int playWidth = DensityUtil.dip(row.getContext(), 36);
        int playHeight = DensityUtil.dip(row.getContext(), 36);
        LinearLayout.LayoutParams playParams = new LinearLayout.LayoutParams(playWidth, playHeight);
        playParams.gravity = Gravity.CENTER_VERTICAL;
        playButton.setLayoutParams(playParams);
        playButton.setImageTintList(ColorStateList.valueOf(row.getResources().getColor(2131099699)));
        internals.addView(card, rowView);
        internals.addRootView(context, view);
        // The holder keeps direct references to every child view that bindWordViewHolder updates.
        return new ViewHolder((FrameLayout) view, enText, cnText, playButton, loopButton, phoneticView, phoneticAltView);
    }

    public final int getPlayingPosition() {
        return playingPosition;
    }

    public final ArrayList<AllWordActivity.WordListItem> getData() {
        return data;
    }

    public final boolean isLoopMode() {
        return loopMode;
    }

    // stops the word that is playing, otherwise remembers the study position and plays the word
    public final void togglePlay(int position) {
        // Tapping the row that is playing stops it: the pending replay is cancelled, the position
        // is cleared and the player stops.
        if (playingPosition == position) {
            if (playTask != null) {
                handler.removeCallbacks(playTask);
            }
            playingPosition = -1;
            AudioPlayer.companion.getInstance().stop();
        } else {
            // Each new play saves the book id, then saves the course id under a key that includes
            // the book id; for example, book 12 writes "lastStudyCourseId12".
            saveLastStudyBookId(new PreferenceProperty<>("lastStudyBookId", 0), bookId);
            saveLastStudyCourseId(new PreferenceProperty<>("lastStudyCourseId" + bookId, 0), courseId);
            // Cancels a replay still waiting for the old word so the loop cannot restart it after
            // the new word starts.
            if (playTask != null) {
                handler.removeCallbacks(playTask);
            }
            playingPosition = position;
            AudioPlayer player = AudioPlayer.companion.getInstance();
            WordBean bean = data.get(playingPosition).getWord();
            String audioUrl = bean != null ? bean.getAudioUrl() : null;
            // Throws if the word has no audio URL; the click handlers return early when the URL is
            // null or empty, so calls from there pass this check.
            Intrinsics.checkNotNull(audioUrl);
            player.play(audioUrl, this, 1, 0, 3);
        }
        // Redraws every row so that the old playing row goes back to idle and the new one becomes
        // active.
        notifyDataSetChanged();
    }

    public final void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public final void setCourseCount(int courseCount) {
        this.courseCount = courseCount;
    }

    public final void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    /**
     * An inner class, so its click lambdas can reach the enclosing adapter through
     * WordListAdapter.this.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set on each bind through setPosition; both click handlers use it to find the item.
         */
        private int itemPosition;
        private View rootView;
        private TextView enText;
        private TextView cnText;
        private final ImageView playButton;
        private ImageView loopButton;
        private TextView phoneticView;
        private TextView phoneticAltView;

        public ViewHolder(View view, TextView enText, TextView cnText, ImageView playButton, ImageView loopButton,
                TextView phoneticView, TextView phoneticAltView) {
            super(view);
            rootView = view;
            this.enText = enText;
            this.cnText = cnText;
            this.playButton = playButton;
            this.loopButton = loopButton;
            this.phoneticView = phoneticView;
            this.phoneticAltView = phoneticAltView;
            // Makes each word row span the full list width and only as tall as its content.
            view.setLayoutParams(new RecyclerView.LayoutParams(Dimensions.matchParent(), Dimensions.wrapContent()));
            if (rootView != null) {
                // Clicks on the whole row play the word; the loop button has a listener of its
                // own.
                rootView.setOnClickListener(clicked -> onItemClick(WordListAdapter.this, this, clicked));
            }
            if (this.loopButton != null) {
                this.loopButton.setOnClickListener(clicked -> onLoopClick(WordListAdapter.this, this, clicked));
            }
        }

        // plays the word once; a looping word only leaves loop mode
        private void onItemClick(WordListAdapter adapter, ViewHolder holder, View view) {
            // Returns without doing anything when the word has no audio URL.
            WordBean bean = adapter.getData().get(holder.itemPosition).getWord();
            if (TextUtils.isEmpty(bean != null ? bean.getAudioUrl() : null)) {
                return;
            }
            // For example, if row 3 is looping, tapping it skips togglePlay; loop mode turns off,
            // the current play finishes, and onComplete then clears playingPosition. If row 3 is
            // playing once, the tap goes to togglePlay and stops it.
            if (adapter.getPlayingPosition() != holder.itemPosition || !adapter.isLoopMode()) {
                adapter.togglePlay(holder.itemPosition);
            }
            adapter.setLoopMode(false);
            // Sends an analytics event through the Umeng MobclickAgent.
            MobclickAgent.onEvent(holder.rootView.getContext(), "click_lesson_word_single");
        }

        private void onLoopClick(WordListAdapter adapter, ViewHolder holder, View view) {
            WordBean bean = adapter.getData().get(holder.itemPosition).getWord();
            if (TextUtils.isEmpty(bean != null ? bean.getAudioUrl() : null)) {
                return;
            }
            // Loop mode becomes true unless this row is already looping. For example, on an idle
            // row 5 loop turns on and togglePlay starts it; on a looping row 5 loop turns off and
            // togglePlay stops it; on row 5 playing once, loop turns on but togglePlay stops it.
            adapter.setLoopMode(adapter.getPlayingPosition() != holder.itemPosition || !adapter.isLoopMode());
            adapter.togglePlay(holder.itemPosition);
            MobclickAgent.onEvent(holder.rootView.getContext(), "click_lesson_word_loop");
        }

        public final TextView getPhoneticView() {
            return phoneticView;
        }

        public final ImageView getPlayButton() {
            return playButton;
        }

        public final ImageView getLoopButton() {
            return loopButton;
        }

        public final TextView getEnText() {
            return enText;
        }

        public final TextView getCnText() {
            return cnText;
        }

        public final TextView getPhoneticAltView() {
            return phoneticAltView;
        }

        /**
         * Called from bindWordViewHolder on every bind.
         */
        public final void setPosition(int itemPosition) {
            this.itemPosition = itemPosition;
        }
    }

    /**
     * Holds the footer's two buttons so that bindFooterViewHolder can recolour them.
     */
    public final class FooterViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private TextView prevView;
        private TextView nextView;

        public FooterViewHolder(View view, TextView prevView, TextView nextView) {
            super(view);
            rootView = view;
            this.prevView = prevView;
            this.nextView = nextView;
            // Makes the footer span the full list width.
            view.setLayoutParams(new RecyclerView.LayoutParams(Dimensions.matchParent(), Dimensions.wrapContent()));
        }

        public final TextView getPrevView() {
            return prevView;
        }

        public final TextView getNextView() {
            return nextView;
        }
    }

    /**
     * Replays the word at a stored position; onComplete sets the position and posts this task in
     * loop mode.
     */
    public final class PlayTask implements Runnable {
        /**
         * Starts at -1, so a run before setPosition fails the bounds check and does nothing.
         */
        private int position = -1;

        public final void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void run() {
            try {
                if (WordListAdapter.this.getData() != null) {
                    int current = position;
                    // The bounds check skips the replay if the list has shrunk since the task was
                    // posted.
                    if (current >= 0 && current < WordListAdapter.this.getData().size()) {
                        AudioPlayer player = AudioPlayer.companion.getInstance();
                        WordBean bean = WordListAdapter.this.getData().get(position).getWord();
                        String audioUrl = bean != null ? bean.getAudioUrl() : null;
                        Intrinsics.checkNotNull(audioUrl);
                        player.play(audioUrl, WordListAdapter.this, 1, 0, 3);
                        // Redraws only the replayed row; the catch below logs any failure instead
                        // of letting it escape from the handler callback.
                        WordListAdapter.this.notifyItemChanged(position);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
