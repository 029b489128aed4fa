/*
 * Lists example sentences with their translations and a play button, driving the shared
 * AudioPlayer singleton. Tapping a row that has an audio URL calls togglePlay. If that row is the
 * one recorded as playing, playback pauses; otherwise the row's URL is started and its index is
 * recorded. The adapter registers itself as the playback listener, and the start, stop, completion
 * and error events refresh all rows. Binding does not read playingIndex. It asks the player
 * whether it is playing or buffering and compares the player's current URL with the row's URL to
 * choose the playing, loading or idle look.
 */
package app.irregular;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevel.high.App;
import com.galbevel.high.R;
import com.galbevel.high.bean.WordSent;

import app.core.AudioPlayer;
import org.jetbrains.anko.Dimensions;
import org.jetbrains.anko.ImageUtil;

import java.util.ArrayList;
import java.util.Objects;

public final class SentenceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AudioPlayer.PlaybackListener {

    private ArrayList<WordSent> sentences;
    /**
     * Index of the row last started through togglePlay, or -1 when there is none. The stop,
     * completion and error callbacks reset it to -1.
     */
    private int playingIndex;

    public final void bindSentence(SentenceViewHolder holder, int position) {
        TextView sentenceView = holder.getSentenceView();
        if (sentenceView != null) sentenceView.setText(sentences.get(position).getSent());
        TextView transView = holder.getTransView();
        if (transView != null) transView.setText(sentences.get(position).getSent_trans());

        // The holder keeps the bound row index because its click listener uses that stored value
        // to pick the sentence.
        holder.setPosition(position);
        // INVISIBLE rather than GONE keeps the button's space, so rows without audio lay out the
        // same as rows with it.
        if (TextUtils.isEmpty(sentences.get(position).getSent_url())) {
            ImageView playButton = holder.getPlayButton();
            if (playButton != null) {
                playButton.setVisibility(View.INVISIBLE);
            }
        } else {
            ImageView playButton = holder.getPlayButton();
            if (playButton != null) {
                playButton.setVisibility(View.VISIBLE);
            }

            // A row counts as active when its URL equals the player's current URL. If two rows
            // share one URL, both show the playing look.
            if (AudioPlayer.Companion.getInstance().isPlayingAudio()
                    && sentences.get(position).getSent_url() != null
                    && sentences.get(position).getSent_url().equals(AudioPlayer.Companion.getInstance().getCurrentUrl())) {

                ImageView playButton2 = holder.getPlayButton();
                // The tint is cleared so the playing drawable keeps its own colors. The idle
                // branch puts the tint back.
                if (playButton2 != null) playButton2.setImageTintList(null);
                // requireNonNull throws if the row layout has no play button.
                com.bumptech.glide.Glide.with(App.Companion.getInstance().getApplicationContext())
                        .load(holder.itemView.getResources().getDrawable(R.drawable.playing))
                        .into(Objects.requireNonNull(holder.getPlayButton()));

                TextView sentenceView2 = holder.getSentenceView();
                if (sentenceView2 != null) {
                    ImageUtil.setTextColor(sentenceView2, holder.getView().getContext().getResources().getColor(R.color.mainColor));
                }

            } else if (AudioPlayer.Companion.getInstance().isBufferingNow()
                    && sentences.get(position).getSent_url() != null
                    && sentences.get(position).getSent_url().equals(AudioPlayer.Companion.getInstance().getCurrentUrl())) {
                ImageView playButton3 = holder.getPlayButton();
                if (playButton3 != null) playButton3.setImageTintList(null);

                ImageView playButton4 = holder.getPlayButton();
                if (playButton4 != null) ImageUtil.setImageResource(playButton4, R.drawable.icon_loading);

                // The linear interpolator makes the loading animation run at a constant rate.
                Animation loadAnim = AnimationUtils.loadAnimation(App.Companion.getInstance().getApplicationContext(), R.anim.loading);
                LinearInterpolator interpolator = new LinearInterpolator();
                loadAnim.setInterpolator(interpolator);

                ImageView playButton5 = holder.getPlayButton();
                if (playButton5 != null) playButton5.startAnimation(loadAnim);

                TextView sentenceView3 = holder.getSentenceView();
                if (sentenceView3 != null) {
                    ImageUtil.setTextColor(sentenceView3, holder.getView().getContext().getResources().getColor(R.color.mainColor));
                }
            } else  {
                // Idle look. This reuses playButton from the else branch above. Icon, tint and
                // text color are all reset because a recycled holder may still show the playing or
                // loading look from another row.
                if (playButton != null) {
                    ImageUtil.setImageResource(playButton, R.drawable.ic_playing3);
                }
                if (playButton != null) {
                    playButton.setImageTintList(ColorStateList.valueOf(holder.itemView.getResources().getColor(R.color.contentBlackColor2)));
                }

                TextView sentenceView4 = holder.getSentenceView();
                if (sentenceView4 != null) {
                    ImageUtil.setTextColor(sentenceView4, holder.getView().getContext().getResources().getColor(R.color.contentBlackColor1));
                }
            }
        }
    }


    public SentenceAdapter(ArrayList<WordSent> data) {
        super();
        this.sentences = data;
        this.playingIndex = -1;
    }

    public final ArrayList<WordSent> getSentences() {
        return this.sentences;
    }


    /**
     * Tapping the row recorded as playing pauses the player. Tapping any other row starts that
     * row's URL, with this adapter as the listener.
     */
    public final void togglePlay(int position) {
        if (this.playingIndex == position) {
            this.playingIndex = -1;
            AudioPlayer.Companion.getInstance().pause();
        } else {
            this.playingIndex = position;
            AudioPlayer player = AudioPlayer.Companion.getInstance();
            String url = this.sentences.get(this.playingIndex).getSent_url();
            // Throws if the URL is null. The row click listener returns early for null or empty
            // URLs before calling togglePlay.
            Objects.requireNonNull(url);
            player.playFile(url, this, 1, 0, 3);
        }

        // Rows are redrawn right away from the player's current state, and again when onStart
        // reports that playback began.
        this.notifyDataSetChanged();
    }

    @Override
    public void onBuffering() {
    }

    @Override
    public void onStart() {
        // Playback has started, so rebinding moves the active row from the loading look to the
        // playing look.
        this.notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        // Clearing the index means the next tap on the same row starts it again instead of
        // pausing.
        this.playingIndex = -1;
        this.notifyDataSetChanged();
    }

    @Override
    public void onCompletion() {
        this.playingIndex = -1;
        this.notifyDataSetChanged();
    }

    @Override
    public void onError() {
        this.playingIndex = -1;
        this.notifyDataSetChanged();
    }

    @Override
    public void onProgress(int position, long progress) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onSeek(int position) {
    }

    @Override
    public int getItemCount() {
        return this.sentences.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on onCreateViewHolder only ever returning SentenceViewHolder.
        this.bindSentence((SentenceViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_sent_recycler, parent, false);
        return new SentenceViewHolder(view);
    }

    /**
     * It is an inner class so its click listener can call the adapter's getSentences and
     * togglePlay.
     */
    public final class SentenceViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private ImageView playButton;
        private TextView sentenceView;
        private TextView transView;
        /**
         * Row index set at each bind. The click listener reads this value, not the adapter
         * position.
         */
        private int position;

        public final View getView() {
            return this.view;
        }

        public final ImageView getPlayButton() {
            return this.playButton;
        }

        public final TextView getSentenceView() {
            return this.sentenceView;
        }

        public final TextView getTransView() {
            return this.transView;
        }

        public final void setPosition(int position) {
            this.position = position;
        }

        public SentenceViewHolder(View view) {
            super(view);
            this.view = view;
            this.playButton = view.findViewById(R.id.issr_iv_play);
            this.sentenceView = this.view.findViewById(R.id.issr_tv_sentence);
            this.transView = this.view.findViewById(R.id.issr_tv_trans);
            // Overrides the inflated layout params with full width and content height.
            this.view.setLayoutParams(new RecyclerView.LayoutParams(Dimensions.matchParent(), Dimensions.wrapContent()));

            if (this.view != null) {
                // Clicking a sentence with audio toggles its playback.
                this.view.setOnClickListener(clicked -> {
                    if (TextUtils.isEmpty(getSentences().get(position).getSent_url())) {
                        return;
                    }
                    togglePlay(position);
                });
            }

        }
    }


}
