/*
 * Shows a full-screen dialog that looks up the text q through the API service and displays its en
 * and am phonetics, audio buttons and part-by-part meanings. showPopup inflates the layout, keeps
 * its views in fields, wires the click listeners, shows the dialog and then calls fetchWordInfo.
 * That call's asynchronous callback stores the result in _word and calls showWordInfo to fill the
 * views, or switches the EmptyView to an error state. The audio buttons hand a URL to the shared
 * AudioPlayer with this object as listener, and the start, stop, completion and error callbacks
 * call updatePlayIcons, which compares the player's current URL with the word's two URLs to choose
 * a loading, playing or idle look for each row. The dialog is kept in a static field shared by all
 * instances, so Companion.dismiss closes whichever popup was shown last.
 */
package app.player.speed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.galbevel.high.App;
import com.galbevel.high.R;
import com.galbevel.high.bean.SentenceBean;
import com.galbevel.high.bean.TranslateWordBean;
import com.galbevel.high.bean.WordPart;
import com.galbevel.high.net.ApiClient;
import com.galbevel.high.net.ApiService;
import com.galbevel.high.net.data.BaseResponse;
import com.galbevel.high.widget.EmptyView;

import kotlin.text.StringsKt;

import org.jetbrains.anko.ImageUtil;

import java.util.ArrayList;

import app.core.AudioPlayer;
import com.bumptech.glide.Glide;

import com.bumptech.glide.RequestBuilder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements PlaybackListener so the shared player can report back to the popup; only start, stop,
 * completion and error lead to a redraw, and the other callbacks are empty.
 */
public final class WordTranslatePopup implements AudioPlayer.PlaybackListener {
    /**
     * Static so that Companion.dismiss can close the dialog without a popup instance; each
     * showPopup call overwrites it, and dismiss sets it back to null whether or not it was
     * showing.
     */
    private static AlertDialog dialog;
    public static final Companion Companion = new Companion(null);
    private Context _context;
    /**
     * Attached to the dialog in showPopup, so it runs on any later dismissal, including one made
     * through Companion.dismiss.
     */
    private DialogInterface.OnDismissListener _onDismissListener;
    /**
     * May be null; when present, both close actions clear its selected text through
     * setSelectText(null) before dismissing.
     */
    private SentenceBean _sentence;
    /**
     * Set by showPopup before fetchWordInfo runs; fetchWordInfo fails its not-null check if it is
     * called while this is still null.
     */
    private String _q;
    /**
     * Null until a response carries data; showWordInfo, updatePlayIcons and the audio click
     * handlers each treat null as "no word yet" and skip the word-dependent work.
     */
    private TranslateWordBean _word;
    /**
     * The view fields stay null until showPopup inflates the layout, and most uses check them for
     * null first, so a callback that arrives before the views exist leaves them alone.
     */
    private EmptyView emptyView;
    private View rootView;
    private ImageView barIcon;
    private TextView contentText;
    private ImageView enPlayButton;
    private TextView enText;
    private TextView enTag;
    private ImageView amPlayButton;
    private TextView amText;
    private TextView amTag;
    private TextView translation;

    /**
     * context and onDismissListener are checked as non-null at once; sentence may be null. No
     * views are created here, because showPopup does that.
     */
    public WordTranslatePopup(Context context, DialogInterface.OnDismissListener onDismissListener, SentenceBean sentence) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(onDismissListener, "onDismissListener");
        this._context = context;
        this._onDismissListener = onDismissListener;
        this._sentence = sentence;
    }

    /**
     * Redraws the am row and then the en row, each on its own. For each row the first matching
     * case wins: if the player's current URL equals that row's audio URL (case-sensitive, because
     * ignoreCase is false) and the player is buffering, the button spins a loading icon; if the
     * URL matches and audio is playing, the playing drawable is loaded through Glide; otherwise
     * the row goes back to the idle icon tinted contentBlackColor2. Example: while the am URL
     * buffers, the am row shows loading and the en row shows idle.
     */
    private final void updatePlayIcons() {
        // With a null _word the compared URL is null, and a non-null current URL never equals
        // null, so until a word loads both rows take the idle branch.
        if (AudioPlayer.Companion.getInstance().getCurrentUrl() != null &&
                StringsKt.equals(AudioPlayer.Companion.getInstance().getCurrentUrl(),
                        this._word != null ? this._word.getAm_audio_url() : null, false) &&
                AudioPlayer.Companion.getInstance().isBufferingNow()) {
            if (this.amPlayButton != null) {
                ImageView imageView = this.amPlayButton;
                Intrinsics.checkNotNull(imageView);
                // Any running animation is cleared first, so an earlier loading spin does not keep
                // running on the new icon.
                imageView.clearAnimation();
            }
            if (this.amPlayButton != null) {
                ImageView imageView2 = this.amPlayButton;
                Intrinsics.checkNotNull(imageView2);
                ImageUtil.setImageResource(imageView2, R.drawable.icon_loading);
            }
            if (this.amPlayButton != null) {
                ImageView imageView3 = this.amPlayButton;
                Intrinsics.checkNotNull(imageView3);
                // The tint is removed so the loading drawable is drawn in its own colours rather
                // than the idle tint.
                imageView3.setImageTintList(null);
            }
            // A new animation is loaded on each redraw, and the linear interpolator makes it run
            // at a constant rate instead of easing in and out.
            Animation loadAnimation = AnimationUtils.loadAnimation(App.Companion.getInstance().getApplicationContext(), R.anim.loading);
            loadAnimation.setInterpolator(new LinearInterpolator());
            if (this.amPlayButton != null) {
                ImageView imageView4 = this.amPlayButton;
                Intrinsics.checkNotNull(imageView4);
                imageView4.startAnimation(loadAnimation);
            }
            if (this.amText != null) {
                TextView textView = this.amText;
                Intrinsics.checkNotNull(textView);
                // In both active states the text and its tag turn mainColor, which marks the row
                // whose audio is in use.
                ImageUtil.setTextColor(textView, this._context.getResources().getColor(R.color.mainColor));
            }
            if (this.amTag != null) {
                TextView textView2 = this.amTag;
                Intrinsics.checkNotNull(textView2);
                ImageUtil.setTextColor(textView2, this._context.getResources().getColor(R.color.mainColor));
            }
        } else if (AudioPlayer.Companion.getInstance().getCurrentUrl() != null &&
                StringsKt.equals(AudioPlayer.Companion.getInstance().getCurrentUrl(),
                        this._word != null ? this._word.getAm_audio_url() : null, false) &&
                AudioPlayer.Companion.getInstance().isPlayingAudio()) {
            if (this.amPlayButton != null) {
                ImageView imageView5 = this.amPlayButton;
                Intrinsics.checkNotNull(imageView5);
                imageView5.clearAnimation();
            }
            // Unlike the steps around it, this one calls checkNotNull on amPlayButton with no
            // guard, so the playing state can only be drawn once showPopup has looked up the
            // views.
            RequestBuilder<Drawable> request = Glide.with(this._context).load(this._context.getResources().getDrawable(R.drawable.playing));
            ImageView imageView6 = this.amPlayButton;
            Intrinsics.checkNotNull(imageView6);
            request.into(imageView6);
            if (this.amPlayButton != null) {
                ImageView imageView7 = this.amPlayButton;
                Intrinsics.checkNotNull(imageView7);
                imageView7.setImageTintList(null);
            }
            if (this.amText != null) {
                TextView textView3 = this.amText;
                Intrinsics.checkNotNull(textView3);
                ImageUtil.setTextColor(textView3, this._context.getResources().getColor(R.color.mainColor));
            }
            if (this.amTag != null) {
                TextView textView4 = this.amTag;
                Intrinsics.checkNotNull(textView4);
                ImageUtil.setTextColor(textView4, this._context.getResources().getColor(R.color.mainColor));
            }
        } else {
            if (this.amPlayButton != null) {
                ImageView imageView8 = this.amPlayButton;
                Intrinsics.checkNotNull(imageView8);
                imageView8.clearAnimation();
            }
            if (this.amPlayButton != null) {
                ImageView imageView9 = this.amPlayButton;
                Intrinsics.checkNotNull(imageView9);
                // The idle branch restores the static icon after the animation is cleared, so a
                // finished or failed clip leaves no spinner behind.
                ImageUtil.setImageResource(imageView9, R.drawable.ic_playing3);
            }
            if (this.amPlayButton != null) {
                ImageView imageView10 = this.amPlayButton;
                Intrinsics.checkNotNull(imageView10);
                // The icon tint matches the idle text colour set below, so the whole row looks
                // inactive.
                imageView10.setImageTintList(ColorStateList.valueOf(this._context.getResources().getColor(R.color.contentBlackColor2)));
            }
            if (this.amText != null) {
                TextView textView5 = this.amText;
                Intrinsics.checkNotNull(textView5);
                ImageUtil.setTextColor(textView5, this._context.getResources().getColor(R.color.contentBlackColor2));
            }
            if (this.amTag != null) {
                TextView textView6 = this.amTag;
                Intrinsics.checkNotNull(textView6);
                ImageUtil.setTextColor(textView6, this._context.getResources().getColor(R.color.contentBlackColor2));
            }
        }
        // The same three-way check for the en row, this time against the en audio URL; it runs
        // even when the am row matched, so two equal URLs would mark both rows.
        if (AudioPlayer.Companion.getInstance().getCurrentUrl() != null &&
                StringsKt.equals(AudioPlayer.Companion.getInstance().getCurrentUrl(),
                        this._word != null ? this._word.getEn_audio_url() : null, false) &&
                AudioPlayer.Companion.getInstance().isBufferingNow()) {
            if (this.enPlayButton != null) {
                ImageView imageView11 = this.enPlayButton;
                Intrinsics.checkNotNull(imageView11);
                imageView11.clearAnimation();
            }
            if (this.enPlayButton != null) {
                ImageView imageView12 = this.enPlayButton;
                Intrinsics.checkNotNull(imageView12);
                ImageUtil.setImageResource(imageView12, R.drawable.icon_loading);
            }
            if (this.enPlayButton != null) {
                ImageView imageView13 = this.enPlayButton;
                Intrinsics.checkNotNull(imageView13);
                imageView13.setImageTintList(null);
            }
            Animation loadAnimation2 = AnimationUtils.loadAnimation(App.Companion.getInstance().getApplicationContext(), R.anim.loading);
            loadAnimation2.setInterpolator(new LinearInterpolator());
            if (this.enPlayButton != null) {
                ImageView imageView14 = this.enPlayButton;
                Intrinsics.checkNotNull(imageView14);
                imageView14.startAnimation(loadAnimation2);
            }
            if (this.enText != null) {
                TextView textView7 = this.enText;
                Intrinsics.checkNotNull(textView7);
                ImageUtil.setTextColor(textView7, this._context.getResources().getColor(R.color.mainColor));
            }
            if (this.enTag != null) {
                TextView textView8 = this.enTag;
                Intrinsics.checkNotNull(textView8);
                ImageUtil.setTextColor(textView8, this._context.getResources().getColor(R.color.mainColor));
            }
        } else if (AudioPlayer.Companion.getInstance().getCurrentUrl() != null &&
                StringsKt.equals(AudioPlayer.Companion.getInstance().getCurrentUrl(),
                        this._word != null ? this._word.getEn_audio_url() : null, false) &&
                AudioPlayer.Companion.getInstance().isPlayingAudio()) {
            if (this.enPlayButton != null) {
                ImageView imageView15 = this.enPlayButton;
                Intrinsics.checkNotNull(imageView15);
                imageView15.clearAnimation();
            }
            // Same Glide load as the am branch, with the drawable taken from the context directly;
            // imageView16 is also checked without a null guard.
            RequestBuilder<Drawable> request2 = Glide.with(this._context).load(this._context.getDrawable(R.drawable.playing));
            ImageView imageView16 = this.enPlayButton;
            Intrinsics.checkNotNull(imageView16);
            request2.into(imageView16);
            if (this.enPlayButton != null) {
                ImageView imageView17 = this.enPlayButton;
                Intrinsics.checkNotNull(imageView17);
                imageView17.setImageTintList(null);
            }
            if (this.enText != null) {
                TextView textView9 = this.enText;
                Intrinsics.checkNotNull(textView9);
                ImageUtil.setTextColor(textView9, this._context.getResources().getColor(R.color.mainColor));
            }
            if (this.enTag != null) {
                TextView textView10 = this.enTag;
                Intrinsics.checkNotNull(textView10);
                ImageUtil.setTextColor(textView10, this._context.getResources().getColor(R.color.mainColor));
            }
        } else {
            if (this.enPlayButton != null) {
                ImageView imageView18 = this.enPlayButton;
                Intrinsics.checkNotNull(imageView18);
                imageView18.clearAnimation();
            }
            if (this.enPlayButton != null) {
                ImageView imageView19 = this.enPlayButton;
                Intrinsics.checkNotNull(imageView19);
                // The tint applies to whatever drawable the view holds, so setting it before the
                // image resource gives the same result as the am branch's order.
                imageView19.setImageTintList(ColorStateList.valueOf(this._context.getResources().getColor(R.color.contentBlackColor2)));
            }
            if (this.enPlayButton != null) {
                ImageView imageView20 = this.enPlayButton;
                Intrinsics.checkNotNull(imageView20);
                ImageUtil.setImageResource(imageView20, R.drawable.ic_playing3);
            }
            if (this.enText != null) {
                TextView textView11 = this.enText;
                Intrinsics.checkNotNull(textView11);
                ImageUtil.setTextColor(textView11, this._context.getResources().getColor(R.color.contentBlackColor2));
            }
            if (this.enTag != null) {
                TextView textView12 = this.enTag;
                Intrinsics.checkNotNull(textView12);
                ImageUtil.setTextColor(textView12, this._context.getResources().getColor(R.color.contentBlackColor2));
            }
        }
    }

    /**
     * Clears the selection stored on the sentence and then closes through Companion.dismiss, which
     * acts on the static dialog rather than on this instance's own reference.
     */
    private static void onCloseClicked(WordTranslatePopup popup, View v) {
        Intrinsics.checkNotNullParameter(popup, "this$0");
        if (popup._sentence != null) {
            SentenceBean sentenceBean = popup._sentence;
            Intrinsics.checkNotNull(sentenceBean);
            sentenceBean.setSelectText(null);
        }
        Companion.dismiss();
    }

    /**
     * Tapping the pwt_top view does exactly the same as tapping the close bar.
     */
    private static void onTopClicked(WordTranslatePopup popup, View v) {
        Intrinsics.checkNotNullParameter(popup, "this$0");
        if (popup._sentence != null) {
            SentenceBean sentenceBean = popup._sentence;
            Intrinsics.checkNotNull(sentenceBean);
            sentenceBean.setSelectText(null);
        }
        Companion.dismiss();
    }

    /**
     * Does nothing until a word with an en audio URL has loaded. It passes the popup as the
     * playback listener and then redraws at once, so the icons show the player's state before the
     * first callback arrives.
     */
    private static void onEnAudioClicked(WordTranslatePopup popup, View v) {
        Intrinsics.checkNotNullParameter(popup, "this$0");
        if (popup._word != null) {
            TranslateWordBean translateWordBean = popup._word;
            Intrinsics.checkNotNull(translateWordBean);
            if (translateWordBean.getEn_audio_url() != null) {
                AudioPlayer player = AudioPlayer.Companion.getInstance();
                TranslateWordBean translateWordBean2 = popup._word;
                Intrinsics.checkNotNull(translateWordBean2);
                String en_audio_url = translateWordBean2.getEn_audio_url();
                Intrinsics.checkNotNull(en_audio_url);
                player.playFile(en_audio_url, popup, 1, 0, 3);
                popup.updatePlayIcons();
            }
        }
    }

    /**
     * The am counterpart of onEnAudioClicked, with the same guards, the same playFile arguments
     * and the same immediate redraw.
     */
    private static void onAmAudioClicked(WordTranslatePopup popup, View v) {
        Intrinsics.checkNotNullParameter(popup, "this$0");
        if (popup._word != null) {
            TranslateWordBean translateWordBean = popup._word;
            Intrinsics.checkNotNull(translateWordBean);
            if (translateWordBean.getAm_audio_url() != null) {
                AudioPlayer player = AudioPlayer.Companion.getInstance();
                TranslateWordBean translateWordBean2 = popup._word;
                Intrinsics.checkNotNull(translateWordBean2);
                String am_audio_url = translateWordBean2.getAm_audio_url();
                Intrinsics.checkNotNull(am_audio_url);
                player.playFile(am_audio_url, popup, 1, 0, 3);
                popup.updatePlayIcons();
            }
        }
    }

    /**
     * Start, error, completion and stop all lead to updatePlayIcons, which reads the state from
     * the player rather than from the callback, so the order in which these events arrive does not
     * change the result.
     */
    @Override
    public void onStart() {
        updatePlayIcons();
    }

    /**
     * Progress, seek, resume and buffering are ignored; a buffering state only shows up when one
     * of the redrawing callbacks or a click triggers updatePlayIcons.
     */
    @Override
    public void onProgress(int position, long total) {
    }

    @Override
    public void onError() {
        updatePlayIcons();
    }

    @Override
    public void onSeek(int position) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onBuffering() {
    }

    @Override
    public void onCompletion() {
        updatePlayIcons();
    }

    @Override
    public void onStop() {
        updatePlayIcons();
    }

    /**
     * Enqueues an asynchronous wordInfo request for _q. There are three outcomes: data whose type
     * is non-null calls showWordInfo; data with a null type sets the empty view to state 5; a
     * missing body or missing data sets state 4, and so does a network failure. The popup may
     * already be dismissed when the callback runs, and its view writes are guarded only by the
     * view fields being non-null.
     */
    public final void fetchWordInfo() {
        ApiService service = ApiClient.Companion.getInstance().getService();
        String q = this._q;
        Intrinsics.checkNotNull(q);
        service.wordInfo(q).enqueue(new Callback<BaseResponse<TranslateWordBean>>() {
            @Override
            public void onResponse(Call<BaseResponse<TranslateWordBean>> call, Response<BaseResponse<TranslateWordBean>> response) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                // body() is called once for the check and again for the assignment; a response
                // Retrofit treats as unsuccessful has a null body and so ends in state 4.
                if ((response.body() != null ? response.body().getData() : null) != null) {
                    WordTranslatePopup.this._word = response.body() != null ? response.body().getData() : null;
                    // A response can carry data and still be rejected here, because a word without
                    // a type is shown as state 5 rather than drawn.
                    if ((WordTranslatePopup.this._word != null ? WordTranslatePopup.this._word.getType() : null) != null) {
                        WordTranslatePopup.this.showWordInfo();
                    } else if (WordTranslatePopup.this.emptyView != null) {
                        EmptyView emptyView = WordTranslatePopup.this.emptyView;
                        Intrinsics.checkNotNull(emptyView);
                        emptyView.setState(5);
                    }
                } else if (WordTranslatePopup.this.emptyView != null) {
                    EmptyView emptyView2 = WordTranslatePopup.this.emptyView;
                    Intrinsics.checkNotNull(emptyView2);
                    emptyView2.setState(4);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<TranslateWordBean>> call, Throwable t) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(t, "t");
                // A failed call leaves _word as it was, so a retry from the empty view starts from
                // the same state.
                if (WordTranslatePopup.this.emptyView != null) {
                    EmptyView emptyView = WordTranslatePopup.this.emptyView;
                    Intrinsics.checkNotNull(emptyView);
                    emptyView.setState(4);
                }
            }
        });
    }

    /**
     * Needs the views that showPopup looks up. It sets state 2 first, then fills the am and en
     * phonetic rows, then builds the meanings text.
     */
    public final void showWordInfo() {
        if (this.emptyView != null) {
            EmptyView emptyView = this.emptyView;
            Intrinsics.checkNotNull(emptyView);
            emptyView.setState(2);
        }
        TranslateWordBean translateWordBean = this._word;
        CharSequence am_ph = translateWordBean != null ? translateWordBean.getAm_ph() : null;
        // An empty or missing phonetic clears the row instead of showing bare brackets; for
        // example "ab" is shown as "[ab]", and "" is shown as nothing.
        if (am_ph != null && am_ph.length() > 0) {
            if (this.amText != null) {
                TextView textView = this.amText;
                Intrinsics.checkNotNull(textView);
                textView.setText(new StringBuilder().append('[')
                        .append(this._word != null ? this._word.getAm_ph() : null).append(']').toString());
            }
        } else if (this.amText != null) {
            TextView textView2 = this.amText;
            Intrinsics.checkNotNull(textView2);
            textView2.setText("");
        }
        TranslateWordBean translateWordBean2 = this._word;
        CharSequence en_ph = translateWordBean2 != null ? translateWordBean2.getEn_ph() : null;
        if (en_ph != null && en_ph.length() > 0) {
            if (this.enText != null) {
                TextView textView3 = this.enText;
                Intrinsics.checkNotNull(textView3);
                textView3.setText(new StringBuilder().append('[')
                        .append(this._word != null ? this._word.getEn_ph() : null).append(']').toString());
            }
        } else if (this.enText != null) {
            TextView textView4 = this.enText;
            Intrinsics.checkNotNull(textView4);
            textView4.setText("");
        }
        // Each part is written as its part string followed directly by its meanings joined with a
        // full-width semicolon, with a newline between parts and none after the last. Example:
        // parts (a, [m1, m2]) and (b, [m3]) give "am1；m2" and "bm3" on two lines.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (this._word != null && this._word.getParts() != null) {
            TranslateWordBean translateWordBean3 = this._word;
            Intrinsics.checkNotNull(translateWordBean3);
            ArrayList<WordPart> parts = translateWordBean3.getParts();
            Intrinsics.checkNotNull(parts);
            int size = parts.size();
            for (int i = 0; i < size; i++) {
                TranslateWordBean translateWordBean4 = this._word;
                Intrinsics.checkNotNull(translateWordBean4);
                ArrayList<WordPart> parts2 = translateWordBean4.getParts();
                Intrinsics.checkNotNull(parts2);
                WordPart wordPart = parts2.get(i);
                Intrinsics.checkNotNullExpressionValue(wordPart,
                        "word!!.parts!![pos]");
                WordPart wordPart2 = wordPart;
                // No separator is added between the part string and its first meaning, so any
                // spacing has to come from the data.
                spannableStringBuilder.append(wordPart2.getPart());
                // A part with null means contributes only its part string, which is still followed
                // by the newline when it is not the last part.
                if (wordPart2.getMeans() != null) {
                    ArrayList<String> means = wordPart2.getMeans();
                    Intrinsics.checkNotNull(means);
                    int size2 = means.size();
                    for (int i2 = 0; i2 < size2; i2++) {
                        ArrayList<String> means2 = wordPart2.getMeans();
                        Intrinsics.checkNotNull(means2);
                        spannableStringBuilder.append(means2.get(i2));
                        ArrayList<String> means3 = wordPart2.getMeans();
                        Intrinsics.checkNotNull(means3);
                        if (i2 != means3.size() - 1) {
                            spannableStringBuilder.append((CharSequence) "；");
                        }
                    }
                }
                TranslateWordBean translateWordBean5 = this._word;
                Intrinsics.checkNotNull(translateWordBean5);
                ArrayList<WordPart> parts3 = translateWordBean5.getParts();
                Intrinsics.checkNotNull(parts3);
                if (i != parts3.size() - 1) {
                    spannableStringBuilder.append((CharSequence) "\n");
                }
            }
        }
        // When parts is null the builder stays empty, so the translation view is cleared rather
        // than left with an older word's meanings.
        if (this.translation != null) {
            TextView textView5 = this.translation;
            Intrinsics.checkNotNull(textView5);
            textView5.setText(spannableStringBuilder);
        }
    }

    /**
     * Builds the whole popup: it inflates the layout, looks up the views, wires the listeners,
     * shows the dialog and starts the first fetch. A second call rebuilds the views and replaces
     * the static dialog reference, and nothing here dismisses the earlier dialog.
     */
    public final void showPopup(String q) {
        this._q = q;
        this.rootView = View.inflate(this._context, R.layout.popup_word_translate, null);
        this.emptyView = this.rootView != null ? (EmptyView) this.rootView.findViewById(R.id.pwt_emtpy) :
                null;
        if (this.emptyView != null) {
            EmptyView emptyView = this.emptyView;
            Intrinsics.checkNotNull(emptyView);
            emptyView.darkMode = 2;
        }
        if (this.emptyView != null) {
            EmptyView emptyView2 = this.emptyView;
            Intrinsics.checkNotNull(emptyView2);
            // State 3 stays until the request completes; the retry listener below sets it again
            // before fetching.
            emptyView2.setState(3);
        }
        if (this.emptyView != null) {
            EmptyView emptyView3 = this.emptyView;
            Intrinsics.checkNotNull(emptyView3);
            // Tapping the empty view retries the lookup with the same _q, so retries need no new
            // input.
            emptyView3.onEmptyListener = new EmptyView.OnEmptyClickListener() {
                @Override
                public void onClick(View v) {
                    if (WordTranslatePopup.this.emptyView != null) {
                        EmptyView emptyView = WordTranslatePopup.this.emptyView;
                        Intrinsics.checkNotNull(emptyView);
                        emptyView.setState(3);
                    }
                    WordTranslatePopup.this.fetchWordInfo();
                }
            };
        }
        if (this.rootView != null) {
            // Each lookup passes through a not-null check before the cast, so a layout that lacks
            // one of these ids fails here instead of leaving the field null.
            View barView = this.rootView.findViewById(R.id.pwt_iv_bar);
            Intrinsics.checkExpressionValueIsNotNull(barView, "findViewById(id)");
            this.barIcon = (ImageView) barView;
        } else {
            this.barIcon = null;
        }
        if (this.rootView != null) {
            View contentView = this.rootView.findViewById(R.id.pwt_tv_content);
            Intrinsics.checkExpressionValueIsNotNull(contentView, "findViewById(id)");
            this.contentText = (TextView) contentView;
        } else {
            this.contentText = null;
        }
        if (this.rootView != null) {
            View enPlayView = this.rootView.findViewById(R.id.pwt_iv_en_play);
            Intrinsics.checkExpressionValueIsNotNull(enPlayView, "findViewById(id)");
            this.enPlayButton = (ImageView) enPlayView;
        } else {
            this.enPlayButton = null;
        }
        if (this.rootView != null) {
            View enView = this.rootView.findViewById(R.id.pwt_tv_en);
            Intrinsics.checkExpressionValueIsNotNull(enView, "findViewById(id)");
            this.enText = (TextView) enView;
        } else {
            this.enText = null;
        }
        if (this.rootView != null) {
            View enTagView = this.rootView.findViewById(R.id.pwt_tv_en_tag);
            Intrinsics.checkExpressionValueIsNotNull(enTagView, "findViewById(id)");
            this.enTag = (TextView) enTagView;
        } else {
            this.enTag = null;
        }
        if (this.rootView != null) {
            View amPlayView = this.rootView.findViewById(R.id.pwt_iv_am_play);
            Intrinsics.checkExpressionValueIsNotNull(amPlayView, "findViewById(id)");
            this.amPlayButton = (ImageView) amPlayView;
        } else {
            this.amPlayButton = null;
        }
        if (this.rootView != null) {
            View amView = this.rootView.findViewById(R.id.pwt_tv_am);
            Intrinsics.checkExpressionValueIsNotNull(amView, "findViewById(id)");
            this.amText = (TextView) amView;
        } else {
            this.amText = null;
        }
        if (this.rootView != null) {
            View amTagView = this.rootView.findViewById(R.id.pwt_tv_am_tag);
            Intrinsics.checkExpressionValueIsNotNull(amTagView, "findViewById(id)");
            this.amTag = (TextView) amTagView;
        } else {
            this.amTag = null;
        }
        // A single phonetic font loaded from assets is applied to both phonetic text views; the
        // not-null check fails if the asset cannot be turned into a typeface.
        Typeface createFromAsset = Typeface.createFromAsset(this._context.getAssets(),
                "Kingsoft-Phonetic.ttf");
        Intrinsics.checkNotNullExpressionValue(createFromAsset,"createFromAsset(context.…,\"Kingsoft-Phonetic.ttf\")");
        if (this.enText != null) {
            TextView textView = this.enText;
            Intrinsics.checkNotNull(textView);
            textView.setTypeface(createFromAsset);
        }
        if (this.amText != null) {
            TextView textView2 = this.amText;
            Intrinsics.checkNotNull(textView2);
            textView2.setTypeface(createFromAsset);
        }
        if (rootView != null) {
            View translationView = rootView.findViewById(R.id.pwt_tv_trans);
            Intrinsics.checkExpressionValueIsNotNull(translationView, "findViewById(id)");
            translation = (TextView) translationView;
        } else {
            translation = null;
        }
        if (this.contentText != null) {
            TextView textView3 = this.contentText;
            Intrinsics.checkNotNull(textView3);
            // The queried text is shown straight away, before the lookup returns.
            textView3.setText(q);
        }
        if (this.barIcon != null) {
            ImageView imageView = this.barIcon;
            Intrinsics.checkNotNull(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onCloseClicked(WordTranslatePopup.this, view);
                }
            });
        }
        if (rootView != null) {
            View findViewById = rootView.findViewById(R.id.pwt_top);
            Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(id)");
            if (findViewById != null) {
                findViewById.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        onTopClicked(WordTranslatePopup.this, view);
                    }
                });
            }
        }
        // One listener per row is shared by the icon, the phonetic text and its tag, so tapping
        // any of the three plays the same audio.
        View.OnClickListener enAudioListener = new View.OnClickListener() {
            public void onClick(View view) {
                onEnAudioClicked(WordTranslatePopup.this, view);
            }
        };
        View.OnClickListener amAudioListener = new View.OnClickListener() {
            public void onClick(View view) {
                onAmAudioClicked(WordTranslatePopup.this, view);
            }
        };
        if (this.enPlayButton != null) {
            ImageView imageView2 = this.enPlayButton;
            Intrinsics.checkNotNull(imageView2);
            imageView2.setOnClickListener(enAudioListener);
        }
        if (this.enText != null) {
            TextView textView4 = this.enText;
            Intrinsics.checkNotNull(textView4);
            textView4.setOnClickListener(enAudioListener);
        }
        if (this.enTag != null) {
            TextView textView5 = this.enTag;
            Intrinsics.checkNotNull(textView5);
            textView5.setOnClickListener(enAudioListener);
        }
        if (this.amPlayButton != null) {
            ImageView imageView3 = this.amPlayButton;
            Intrinsics.checkNotNull(imageView3);
            imageView3.setOnClickListener(amAudioListener);
        }
        if (this.amText != null) {
            TextView textView6 = this.amText;
            Intrinsics.checkNotNull(textView6);
            textView6.setOnClickListener(amAudioListener);
        }
        if (this.amTag != null) {
            TextView textView7 = this.amTag;
            Intrinsics.checkNotNull(textView7);
            textView7.setOnClickListener(amAudioListener);
        }
        // Not cancelable, so the back key and touches outside do not close it; only the bar, the
        // top view or Companion.dismiss do.
        AlertDialog create = new AlertDialog.Builder(this._context, R.style.dialogFullScreen).create();
        dialog = create;
        Intrinsics.checkNotNull(create);
        create.setCancelable(false);
        AlertDialog alertDialog = dialog;
        Intrinsics.checkNotNull(alertDialog);
        alertDialog.show();
        AlertDialog alertDialog2 = dialog;
        Intrinsics.checkNotNull(alertDialog2);
        // Set after show, but it still applies to every later dismissal of this dialog.
        alertDialog2.setOnDismissListener(this._onDismissListener);
        AlertDialog alertDialog3 = dialog;
        Intrinsics.checkNotNull(alertDialog3);
        View view = this.rootView;
        Intrinsics.checkNotNull(view);
        // This comes after show() because AlertDialog puts in its own content when it is first
        // shown, which would replace a view set earlier.
        alertDialog3.setContentView(view);
        Window window = dialog != null ? dialog.getWindow() : null;
        WindowManager.LayoutParams attributes = window != null ? window.getAttributes() : null;
        if (window != null) {
            // Only the inflated layout is visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (attributes != null) {
            // Together with the height, this makes the window fill the screen.
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        if (attributes != null) {
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        if (window != null) {
            // setAttributes sends the changed width and height back to the window, which applies
            // the full-screen size.
            window.setAttributes(attributes);
        }
        // The fetch starts only after the dialog and its views exist, so the response has views to
        // fill.
        fetchWordInfo();
    }

    /**
     * Holds dismiss, which works on the static dialog without needing a popup instance.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void dismiss() {
            if (WordTranslatePopup.dialog != null) {
                AlertDialog alertDialog = WordTranslatePopup.dialog;
                Intrinsics.checkNotNull(alertDialog);
                // Only a showing dialog is dismissed, but the reference is cleared in every case,
                // so calling dismiss a second time does nothing.
                if (alertDialog.isShowing()) {
                    AlertDialog alertDialog2 = WordTranslatePopup.dialog;
                    Intrinsics.checkNotNull(alertDialog2);
                    alertDialog2.dismiss();
                }
            }
            WordTranslatePopup.dialog = null;
        }
    }
}
