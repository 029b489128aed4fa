/*
 * Shows each irregular verb as a card with three tappable rows (prototype, past tense, past
 * participle) and a translation line, and plays the tapped form's audio through the shared
 * AudioPlayer instance. A tap goes from the holder's row click listener to togglePlay, which
 * pauses or starts the matching URL, records the row and form in playingPosition and audioType,
 * and redraws every row. onBindViewHolder then compares each row's URL for the current audioType
 * with the player's current URL. From that it picks a playing, buffering or idle look. Player
 * callbacks for start, stop, completion and error reset state where needed and redraw the list, so
 * icons follow playback.
 */
package app.irregular;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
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
import com.galbevel.high.R;
import com.galbevel.high.bean.IrregularWordBean;

import app.core.AudioPlayer;
import com.bumptech.glide.Glide;
import kotlin.jvm.functions.Function1;
import org.jetbrains.anko.DensityUtil;
import org.jetbrains.anko.Dimensions;
import org.jetbrains.anko.FrameContainer;
import org.jetbrains.anko.ImageUtil;
import org.jetbrains.anko.LayoutFactories;
import org.jetbrains.anko.LinearContainer;
import org.jetbrains.anko.ViewBackgroundUtil;
import org.jetbrains.anko.ViewFactories;
import org.jetbrains.anko.ViewRegistry;
import org.jetbrains.anko.ViewHelper;

import java.util.ArrayList;

/**
 * Implements the player's listener so that togglePlay can pass the adapter itself to playFile and
 * receive callbacks for the sound it started.
 */
public final class IrregularWordAdapter2 extends RecyclerView.Adapter<IrregularWordAdapter2.ViewHolder> implements AudioPlayer.PlaybackListener {
   /**
    * Kept by reference, not copied: binding and getItemCount read this same list. A caller that
    * changes it must notify the adapter itself.
    */
   private ArrayList<IrregularWordBean> items;
   /**
    * Adapter position of the row last started by togglePlay, or -1 when nothing counts as playing.
    * Only togglePlay reads it, to choose between pause and play; binding never looks at it.
    */
   private int playingPosition;
   /**
    * Form last chosen in togglePlay: 0 prototype, 1 past tense, 2 past participle. It starts at 0,
    * and the stop, completion and error callbacks never reset it, so after playback ends binding
    * still looks up the URL of the last chosen form.
    */
   private int audioType;

   /**
    * Starts with no row marked as playing; audioType keeps its default of 0.
    */
   public IrregularWordAdapter2(ArrayList<IrregularWordBean> datas) {
      super();
      this.items = datas;
      this.playingPosition = -1;
   }

   @Override
   public void onBindViewHolder(IrregularWordAdapter2.ViewHolder holder, int position) {
      // The position comes from RecyclerView and must be inside items; there is no bounds check
      // here.
      IrregularWordBean bean = this.items.get(position);
      TextView textView = holder.getPrototypeText();
      if (textView != null) {
         textView.setText(bean.getPrototype());
      }

      textView = holder.getPhoneticText();
      if (textView != null) {
         // Java string concatenation turns a null phonetic value into the text "[null]" rather
         // than throwing; the same holds for the other two bracketed lines.
         textView.setText("[" + bean.getEn_ph() + "]");
      }

      textView = holder.getPastTenseText();
      if (textView != null) {
         textView.setText(bean.getPast_tense());
      }

      textView = holder.getPastTensePhText();
      if (textView != null) {
         textView.setText("[" + bean.getEn_past_tense_ph() + "]");
      }

      textView = holder.getPastParticipleText();
      if (textView != null) {
         textView.setText(bean.getPast_participle());
      }

      textView = holder.getPastParticiplePhText();
      if (textView != null) {
         textView.setText("[" + bean.getEn_past_participle_ph() + "]");
      }

      textView = holder.getTranslateText();
      if (textView != null) {
         textView.setText(bean.getCn_translate());
      }

      // The holder keeps its current position so that its click listeners can pass it to
      // togglePlay. It must be refreshed on every bind because holders are recycled across rows.
      holder.setPosition(position);
      // The URL follows audioType, not which row was tapped. For example, with audioType 1 every
      // bound row compares its own past tense URL, and only the one equal to the player's URL is
      // highlighted. An audioType outside 0–2 leaves url empty.
      String url = "";
      switch (this.audioType) {
         case 0:
            url = bean.getAudioUrl();
            break;
         case 1:
            url = bean.getPastTenseAudioUrl();
            break;
         case 2:
            url = bean.getPastParticipleAudioUrl();
      }

      // Null becomes "" so that the equals calls below can run on url without a null check.
      if (TextUtils.isEmpty(url)) {
         url = "";
      }

      AudioPlayer.Companion player = AudioPlayer.Companion;
      // The playing check runs before the buffering check, and each matching branch returns. A row
      // that matches both shows only the playing look, and neither state falls through to the idle
      // reset at the end.
      if (player.getInstance().isPlayingAudio() && url.equals(player.getInstance().getCurrentUrl())) {
         // In each case the active form's icon gets the playing drawable and its text the
         // highlight color. The other two forms get the static play icon and the grey color, so a
         // recycled holder never keeps a stale highlight.
         switch (this.audioType) {
            case 0: {
               // The active icon is loaded through Glide, with the application context, instead of
               // being set directly like the others. Unlike the other icon lookups, this one is
               // not null-checked.
               Glide.with(App.Companion.getInstance().getApplicationContext()).load(R.drawable.playing).into(holder.getPrototypeIcon());
               ImageView icon = holder.getPastTenseIcon();
               if (icon != null) {
                  ImageUtil.setImageResource(icon, R.drawable.icon_play);
               }

               icon = holder.getPastParticipleIcon();
               if (icon != null) {
                  ImageUtil.setImageResource(icon, R.drawable.icon_play);
               }

               TextView text = holder.getPrototypeText();
               if (text != null) {
                  ImageUtil.setTextColor(text, Color.parseColor("#1CB0F6"));
               }

               text = holder.getPastTenseText();
               if (text != null) {
                  ImageUtil.setTextColor(text, Color.parseColor("#4c4c4c"));
               }

               text = holder.getPastParticipleText();
               if (text != null) {
                  ImageUtil.setTextColor(text, Color.parseColor("#4c4c4c"));
               }
               // Returning here keeps the idle reset at the end of the method from overwriting the
               // playing look.
               return;
            }
            case 1: {
               ImageView icon = holder.getPrototypeIcon();
               if (icon != null) {
                  ImageUtil.setImageResource(icon, R.drawable.icon_play);
               }

               Glide.with(App.Companion.getInstance().getApplicationContext()).load(R.drawable.playing).into(holder.getPastTenseIcon());
               icon = holder.getPastParticipleIcon();
               if (icon != null) {
                  ImageUtil.setImageResource(icon, R.drawable.icon_play);
               }

               TextView text = holder.getPastTenseText();
               if (text != null) {
                  ImageUtil.setTextColor(text, Color.parseColor("#1CB0F6"));
               }

               text = holder.getPrototypeText();
               if (text != null) {
                  ImageUtil.setTextColor(text, Color.parseColor("#4c4c4c"));
               }

               text = holder.getPastParticipleText();
               if (text != null) {
                  ImageUtil.setTextColor(text, Color.parseColor("#4c4c4c"));
               }
               return;
            }
            case 2: {
               ImageView icon = holder.getPrototypeIcon();
               if (icon != null) {
                  ImageUtil.setImageResource(icon, R.drawable.icon_play);
               }

               icon = holder.getPastTenseIcon();
               if (icon != null) {
                  ImageUtil.setImageResource(icon, R.drawable.icon_play);
               }

               Glide.with(App.Companion.getInstance().getApplicationContext()).load(R.drawable.playing).into(holder.getPastParticipleIcon());
               TextView text = holder.getPastParticipleText();
               if (text != null) {
                  ImageUtil.setTextColor(text, Color.parseColor("#1CB0F6"));
               }

               text = holder.getPastTenseText();
               if (text != null) {
                  ImageUtil.setTextColor(text, Color.parseColor("#4c4c4c"));
               }

               text = holder.getPrototypeText();
               if (text != null) {
                  ImageUtil.setTextColor(text, Color.parseColor("#4c4c4c"));
               }
               return;
            }
            default:
               return;
         }
      }

      // Reached only when the player is not playing this URL. While it buffers the matching URL,
      // the active form shows the loading icon with a spinning animation, and the other two are
      // reset as in the playing branch.
      if (player.getInstance().isBufferingNow() && url.equals(player.getInstance().getCurrentUrl())) {
         switch (this.audioType) {
            case 0: {
               ImageView icon = holder.getPrototypeIcon();
               if (icon != null) {
                  ImageUtil.setImageResource(icon, R.drawable.icon_loading);
               }

               // A fresh animation is loaded on every bind. The LinearInterpolator makes it run at
               // constant speed instead of the default easing.
               Animation anim = AnimationUtils.loadAnimation(App.Companion.getInstance().getApplicationContext(), R.anim.loading);
               anim.setInterpolator(new LinearInterpolator());
               icon = holder.getPrototypeIcon();
               if (icon != null) {
                  icon.startAnimation(anim);
               }

               icon = holder.getPastTenseIcon();
               if (icon != null) {
                  ImageUtil.setImageResource(icon, R.drawable.icon_play);
               }

               icon = holder.getPastParticipleIcon();
               if (icon != null) {
                  ImageUtil.setImageResource(icon, R.drawable.icon_play);
               }

               TextView text = holder.getPrototypeText();
               if (text != null) {
                  ImageUtil.setTextColor(text, Color.parseColor("#1CB0F6"));
               }

               text = holder.getPastTenseText();
               if (text != null) {
                  ImageUtil.setTextColor(text, Color.parseColor("#4c4c4c"));
               }

               text = holder.getPastParticipleText();
               if (text != null) {
                  ImageUtil.setTextColor(text, Color.parseColor("#4c4c4c"));
               }
               return;
            }
            case 1: {
               ImageView icon = holder.getPrototypeIcon();
               if (icon != null) {
                  ImageUtil.setImageResource(icon, R.drawable.icon_play);
               }

               icon = holder.getPastTenseIcon();
               if (icon != null) {
                  ImageUtil.setImageResource(icon, R.drawable.icon_loading);
               }

               Animation anim = AnimationUtils.loadAnimation(App.Companion.getInstance().getApplicationContext(), R.anim.loading);
               anim.setInterpolator(new LinearInterpolator());
               icon = holder.getPastTenseIcon();
               if (icon != null) {
                  icon.startAnimation(anim);
               }

               icon = holder.getPastParticipleIcon();
               if (icon != null) {
                  ImageUtil.setImageResource(icon, R.drawable.icon_play);
               }

               TextView text = holder.getPastTenseText();
               if (text != null) {
                  ImageUtil.setTextColor(text, Color.parseColor("#1CB0F6"));
               }

               text = holder.getPrototypeText();
               if (text != null) {
                  ImageUtil.setTextColor(text, Color.parseColor("#4c4c4c"));
               }

               text = holder.getPastParticipleText();
               if (text != null) {
                  ImageUtil.setTextColor(text, Color.parseColor("#4c4c4c"));
               }
               return;
            }
            case 2: {
               ImageView icon = holder.getPrototypeIcon();
               if (icon != null) {
                  ImageUtil.setImageResource(icon, R.drawable.icon_play);
               }

               icon = holder.getPastTenseIcon();
               if (icon != null) {
                  ImageUtil.setImageResource(icon, R.drawable.icon_play);
               }

               icon = holder.getPastParticipleIcon();
               if (icon != null) {
                  ImageUtil.setImageResource(icon, R.drawable.icon_loading);
               }

               Animation anim = AnimationUtils.loadAnimation(App.Companion.getInstance().getApplicationContext(), R.anim.loading);
               anim.setInterpolator(new LinearInterpolator());
               icon = holder.getPastParticipleIcon();
               if (icon != null) {
                  icon.startAnimation(anim);
               }

               TextView text = holder.getPastParticipleText();
               if (text != null) {
                  ImageUtil.setTextColor(text, Color.parseColor("#1CB0F6"));
               }

               text = holder.getPastTenseText();
               if (text != null) {
                  ImageUtil.setTextColor(text, Color.parseColor("#4c4c4c"));
               }

               text = holder.getPrototypeText();
               if (text != null) {
                  ImageUtil.setTextColor(text, Color.parseColor("#4c4c4c"));
               }
               return;
            }
            default:
               return;
         }
      }

      // Idle look, used when the player is neither playing nor buffering this row's URL. All three
      // icons and all three form texts are reset, which also clears a holder recycled from a
      // highlighted row.
      ImageView icon = holder.getPrototypeIcon();
      if (icon != null) {
         ImageUtil.setImageResource(icon, R.drawable.icon_play);
      }

      icon = holder.getPastTenseIcon();
      if (icon != null) {
         ImageUtil.setImageResource(icon, R.drawable.icon_play);
      }

      icon = holder.getPastParticipleIcon();
      if (icon != null) {
         ImageUtil.setImageResource(icon, R.drawable.icon_play);
      }

      TextView text = holder.getPastParticipleText();
      if (text != null) {
         ImageUtil.setTextColor(text, Color.parseColor("#4c4c4c"));
      }

      text = holder.getPastTenseText();
      if (text != null) {
         ImageUtil.setTextColor(text, Color.parseColor("#4c4c4c"));
      }

      text = holder.getPrototypeText();
      if (text != null) {
         ImageUtil.setTextColor(text, Color.parseColor("#4c4c4c"));
      }
   }

   /**
    * Builds the card in code instead of inflating XML. It is a container with three rows built the
    * same way, each a FrameLayout holding a text column on the left and a 24-dip icon on the
    * right, each followed by a 1-pixel divider, then the translation text. Each row frame is later
    * the click target for its form.
    */
   @Override
   public IrregularWordAdapter2.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Context context = parent.getContext();
      ViewRegistry registry = ViewRegistry.INSTANCE;
      Function1<Context, LinearContainer> linearFactory = registry.getLinearLayout();
      ViewHelper helper = ViewHelper.INSTANCE;
      // The root is created from the parent's context but not attached to the parent; RecyclerView
      // attaches it after the holder is returned.
      View root = linearFactory.invoke(helper.wrapContext(context, 0));
      LinearContainer card = (LinearContainer) root;
      // 10 dip of vertical padding around the card; the horizontal spacing comes from each row's
      // own padding.
      ViewBackgroundUtil.setTopPadding(card, DensityUtil.dip(card.getContext(), 10));
      ViewBackgroundUtil.setBottomPadding(card, DensityUtil.dip(card.getContext(), 10));
      ImageUtil.setBackgroundResource(card, R.drawable.bg_irregular_word_card);
      LayoutFactories frameFactories = LayoutFactories.INSTANCE;

      // Prototype row
      View prototypeFrameView = (View) frameFactories.getFrameLayout().invoke(helper.wrapContext(helper.getContext(card), 0));
      // The frame's 10 dip side padding insets both the text column and the right-aligned icon
      // from the card edges.
      FrameContainer prototypeContainer = (FrameContainer) prototypeFrameView;
      ViewBackgroundUtil.setLeftPadding(prototypeContainer, DensityUtil.dip(prototypeContainer.getContext(), 10));
      ViewBackgroundUtil.setRightPadding(prototypeContainer, DensityUtil.dip(prototypeContainer.getContext(), 10));
      View prototypeColumnView = (View) registry.getLinearLayout().invoke(helper.wrapContext(helper.getContext(prototypeContainer), 0));
      LinearContainer prototypeColumn = (LinearContainer) prototypeColumnView;
      ViewFactories viewFactories = ViewFactories.INSTANCE;
      // A fixed label at 11 (TextView.setTextSize(float) takes sp) in the secondary color; binding
      // never changes it.
      View prototypeLabelView = (View) viewFactories.getTextView().invoke(helper.wrapContext(helper.getContext(prototypeColumn), 0));
      TextView prototypeLabel = (TextView) prototypeLabelView;
      prototypeLabel.setText("原型:");
      prototypeLabel.setTextSize(11.0F);
      ImageUtil.setTextColor(prototypeLabel, prototypeLabel.getResources().getColor(R.color.contentBlackColor3));
      helper.addView(prototypeColumn, prototypeLabelView);
      // The form text, at 17 sp. Binding fills it and recolors it between the highlight and grey
      // colors.
      View prototypeTextView = (View) viewFactories.getTextView().invoke(helper.wrapContext(helper.getContext(prototypeColumn), 0));
      TextView prototypeText = (TextView) prototypeTextView;
      prototypeText.setTextSize(17.0F);
      ImageUtil.setTextColor(prototypeText, prototypeText.getResources().getColor(R.color.contentBlackColor1));
      helper.addView(prototypeColumn, prototypeTextView);
      // The phonetic line, at 11 sp. Binding fills it with the bracketed transcription.
      View phoneticTextView = (View) viewFactories.getTextView().invoke(helper.wrapContext(helper.getContext(prototypeColumn), 0));
      TextView phoneticText = (TextView) phoneticTextView;
      phoneticText.setTextSize(11.0F);
      ImageUtil.setTextColor(phoneticText, phoneticText.getResources().getColor(R.color.contentBlackColor3));
      helper.addView(prototypeColumn, phoneticTextView);
      // The column is added to the frame first, and its FrameLayout params are set right after.
      helper.addView(prototypeContainer, prototypeColumnView);
      View prototypeColumnLayout = (LinearLayout) prototypeColumnView;
      // -2 is LayoutParams.WRAP_CONTENT for both width and height.
      FrameLayout.LayoutParams prototypeColumnParams = new FrameLayout.LayoutParams(-2, -2);
      // A 40 dip right margin keeps long text from running under the 24-dip icon at the frame's
      // right edge.
      prototypeColumnParams.rightMargin = DensityUtil.dip(prototypeContainer.getContext(), 40);
      prototypeColumnLayout.setLayoutParams(prototypeColumnParams);
      View prototypeIconView = (View) viewFactories.getImageView().invoke(helper.wrapContext(helper.getContext(prototypeContainer), 0));
      ImageView prototypeIcon = (ImageView) prototypeIconView;
      // The starting icon; every bind sets the icon again, so this only shows before the first
      // bind.
      ImageUtil.setImageResource(prototypeIcon, R.drawable.icon_play);
      helper.addView(prototypeContainer, prototypeIconView);
      // The icon is sized to a fixed 24 by 24 dip, and its gravity pins it to the frame's right
      // edge.
      FrameLayout.LayoutParams prototypeIconParams = new FrameLayout.LayoutParams(-2, -2);
      // center_vertical | right
      prototypeIconParams.gravity = 21;
      prototypeIconParams.width = DensityUtil.dip(prototypeContainer.getContext(), 24);
      prototypeIconParams.height = DensityUtil.dip(prototypeContainer.getContext(), 24);
      prototypeIcon.setLayoutParams(prototypeIconParams);
      // Order of addView calls on the card sets the vertical order: row, divider, row, divider,
      // row, divider, translation.
      helper.addView(card, prototypeFrameView);
      FrameLayout prototypeFrame = (FrameLayout) prototypeFrameView;
      // Plain View used as a divider line in the divider2 color.
      View firstDivider = (View) viewFactories.getView().invoke(helper.wrapContext(helper.getContext(card), 0));
      ImageUtil.setBackgroundColor(firstDivider, firstDivider.getResources().getColor(R.color.divider2));
      helper.addView(card, firstDivider);
      // The height of 1 is in pixels, not dip. Width matches the card, minus the 10 dip margins on
      // all four sides.
      LinearLayout.LayoutParams firstDividerParams = new LinearLayout.LayoutParams(Dimensions.matchParent(), 1);
      firstDividerParams.topMargin = DensityUtil.dip(card.getContext(), 10);
      firstDividerParams.bottomMargin = DensityUtil.dip(card.getContext(), 10);
      firstDividerParams.leftMargin = DensityUtil.dip(card.getContext(), 10);
      firstDividerParams.rightMargin = DensityUtil.dip(card.getContext(), 10);
      firstDivider.setLayoutParams(firstDividerParams);

      // Past tense row
      View pastTenseFrameView = (View) frameFactories.getFrameLayout().invoke(helper.wrapContext(helper.getContext(card), 0));
      // Past tense row, built the same way as the prototype row with only the label and the
      // returned views differing. A layout change to one row has to be repeated in the other two.
      FrameContainer pastTenseContainer = (FrameContainer) pastTenseFrameView;
      ViewBackgroundUtil.setLeftPadding(pastTenseContainer, DensityUtil.dip(pastTenseContainer.getContext(), 10));
      ViewBackgroundUtil.setRightPadding(pastTenseContainer, DensityUtil.dip(pastTenseContainer.getContext(), 10));
      View pastTenseColumnView = (View) registry.getLinearLayout().invoke(helper.wrapContext(helper.getContext(pastTenseContainer), 0));
      LinearContainer pastTenseColumn = (LinearContainer) pastTenseColumnView;
      View pastTenseLabelView = (View) viewFactories.getTextView().invoke(helper.wrapContext(helper.getContext(pastTenseColumn), 0));
      TextView pastTenseLabel = (TextView) pastTenseLabelView;
      pastTenseLabel.setText("过去式:");
      pastTenseLabel.setTextSize(11.0F);
      ImageUtil.setTextColor(pastTenseLabel, pastTenseLabel.getResources().getColor(R.color.contentBlackColor3));
      helper.addView(pastTenseColumn, pastTenseLabelView);
      View pastTenseTextView = (View) viewFactories.getTextView().invoke(helper.wrapContext(helper.getContext(pastTenseColumn), 0));
      TextView pastTenseText = (TextView) pastTenseTextView;
      pastTenseText.setTextSize(17.0F);
      ImageUtil.setTextColor(pastTenseText, pastTenseText.getResources().getColor(R.color.contentBlackColor1));
      helper.addView(pastTenseColumn, pastTenseTextView);
      View pastTensePhTextView = (View) viewFactories.getTextView().invoke(helper.wrapContext(helper.getContext(pastTenseColumn), 0));
      TextView pastTensePhText = (TextView) pastTensePhTextView;
      pastTensePhText.setTextSize(11.0F);
      ImageUtil.setTextColor(pastTensePhText, pastTensePhText.getResources().getColor(R.color.contentBlackColor3));
      helper.addView(pastTenseColumn, pastTensePhTextView);
      helper.addView(pastTenseContainer, pastTenseColumnView);
      View pastTenseColumnLayout = (LinearLayout) pastTenseColumnView;
      FrameLayout.LayoutParams pastTenseColumnParams = new FrameLayout.LayoutParams(-2, -2);
      pastTenseColumnParams.rightMargin = DensityUtil.dip(pastTenseContainer.getContext(), 40);
      pastTenseColumnLayout.setLayoutParams(pastTenseColumnParams);
      View pastTenseIconView = (View) viewFactories.getImageView().invoke(helper.wrapContext(helper.getContext(pastTenseContainer), 0));
      ImageView pastTenseIcon = (ImageView) pastTenseIconView;
      ImageUtil.setImageResource(pastTenseIcon, R.drawable.icon_play);
      helper.addView(pastTenseContainer, pastTenseIconView);
      FrameLayout.LayoutParams pastTenseIconParams = new FrameLayout.LayoutParams(-2, -2);
      // Same gravity value as the prototype icon, so all three icons line up on the right.
      pastTenseIconParams.gravity = 21;
      pastTenseIconParams.width = DensityUtil.dip(pastTenseContainer.getContext(), 24);
      pastTenseIconParams.height = DensityUtil.dip(pastTenseContainer.getContext(), 24);
      pastTenseIcon.setLayoutParams(pastTenseIconParams);
      helper.addView(card, pastTenseFrameView);
      FrameLayout pastTenseFrame = (FrameLayout) pastTenseFrameView;
      View secondDivider = (View) viewFactories.getView().invoke(helper.wrapContext(helper.getContext(card), 0));
      ImageUtil.setBackgroundColor(secondDivider, secondDivider.getResources().getColor(R.color.divider2));
      helper.addView(card, secondDivider);
      LinearLayout.LayoutParams secondDividerParams = new LinearLayout.LayoutParams(Dimensions.matchParent(), 1);
      secondDividerParams.topMargin = DensityUtil.dip(card.getContext(), 10);
      secondDividerParams.bottomMargin = DensityUtil.dip(card.getContext(), 10);
      secondDividerParams.leftMargin = DensityUtil.dip(card.getContext(), 10);
      secondDividerParams.rightMargin = DensityUtil.dip(card.getContext(), 10);
      secondDivider.setLayoutParams(secondDividerParams);

      // Past participle row
      View pastParticipleFrameView = (View) frameFactories.getFrameLayout().invoke(helper.wrapContext(helper.getContext(card), 0));
      // Past participle row, built the same way as the two rows above.
      FrameContainer pastParticipleContainer = (FrameContainer) pastParticipleFrameView;
      ViewBackgroundUtil.setLeftPadding(pastParticipleContainer, DensityUtil.dip(pastParticipleContainer.getContext(), 10));
      ViewBackgroundUtil.setRightPadding(pastParticipleContainer, DensityUtil.dip(pastParticipleContainer.getContext(), 10));
      View pastParticipleColumnView = (View) registry.getLinearLayout().invoke(helper.wrapContext(helper.getContext(pastParticipleContainer), 0));
      LinearContainer pastParticipleColumn = (LinearContainer) pastParticipleColumnView;
      View pastParticipleLabelView = (View) viewFactories.getTextView().invoke(helper.wrapContext(helper.getContext(pastParticipleColumn), 0));
      TextView pastParticipleLabel = (TextView) pastParticipleLabelView;
      pastParticipleLabel.setText("过去分词:");
      pastParticipleLabel.setTextSize(11.0F);
      ImageUtil.setTextColor(pastParticipleLabel, pastParticipleLabel.getResources().getColor(R.color.contentBlackColor3));
      helper.addView(pastParticipleColumn, pastParticipleLabelView);
      View pastParticipleTextView = (View) viewFactories.getTextView().invoke(helper.wrapContext(helper.getContext(pastParticipleColumn), 0));
      TextView pastParticipleText = (TextView) pastParticipleTextView;
      pastParticipleText.setTextSize(17.0F);
      ImageUtil.setTextColor(pastParticipleText, pastParticipleText.getResources().getColor(R.color.contentBlackColor1));
      helper.addView(pastParticipleColumn, pastParticipleTextView);
      View pastParticiplePhTextView = (View) viewFactories.getTextView().invoke(helper.wrapContext(helper.getContext(pastParticipleColumn), 0));
      TextView pastParticiplePhText = (TextView) pastParticiplePhTextView;
      pastParticiplePhText.setTextSize(11.0F);
      ImageUtil.setTextColor(pastParticiplePhText, pastParticiplePhText.getResources().getColor(R.color.contentBlackColor3));
      helper.addView(pastParticipleColumn, pastParticiplePhTextView);
      helper.addView(pastParticipleContainer, pastParticipleColumnView);
      View pastParticipleColumnLayout = (LinearLayout) pastParticipleColumnView;
      FrameLayout.LayoutParams pastParticipleColumnParams = new FrameLayout.LayoutParams(-2, -2);
      pastParticipleColumnParams.rightMargin = DensityUtil.dip(pastParticipleContainer.getContext(), 40);
      pastParticipleColumnLayout.setLayoutParams(pastParticipleColumnParams);
      View pastParticipleIconView = (View) viewFactories.getImageView().invoke(helper.wrapContext(helper.getContext(pastParticipleContainer), 0));
      ImageView pastParticipleIcon = (ImageView) pastParticipleIconView;
      ImageUtil.setImageResource(pastParticipleIcon, R.drawable.icon_play);
      helper.addView(pastParticipleContainer, pastParticipleIconView);
      FrameLayout.LayoutParams pastParticipleIconParams = new FrameLayout.LayoutParams(-2, -2);
      pastParticipleIconParams.gravity = 21;
      pastParticipleIconParams.width = DensityUtil.dip(pastParticipleContainer.getContext(), 24);
      pastParticipleIconParams.height = DensityUtil.dip(pastParticipleContainer.getContext(), 24);
      pastParticipleIcon.setLayoutParams(pastParticipleIconParams);
      helper.addView(card, pastParticipleFrameView);
      FrameLayout pastParticipleFrame = (FrameLayout) pastParticipleFrameView;
      View thirdDivider = (View) viewFactories.getView().invoke(helper.wrapContext(helper.getContext(card), 0));
      ImageUtil.setBackgroundColor(thirdDivider, thirdDivider.getResources().getColor(R.color.divider2));
      helper.addView(card, thirdDivider);
      // Unlike the first two dividers, this one gets only top and bottom margins, so it spans the
      // full card width.
      LinearLayout.LayoutParams thirdDividerParams = new LinearLayout.LayoutParams(Dimensions.matchParent(), 1);
      thirdDividerParams.topMargin = DensityUtil.dip(card.getContext(), 10);
      thirdDividerParams.bottomMargin = DensityUtil.dip(card.getContext(), 10);
      thirdDivider.setLayoutParams(thirdDividerParams);

      // Translation
      View translateTextView = (View) viewFactories.getTextView().invoke(helper.wrapContext(helper.getContext(card), 0));
      // The translation is not inside a FrameLayout with a click listener, so tapping it starts no
      // audio.
      TextView translateText = (TextView) translateTextView;
      ViewBackgroundUtil.setLeftPadding(translateText, DensityUtil.dip(translateText.getContext(), 10));
      ViewBackgroundUtil.setRightPadding(translateText, DensityUtil.dip(translateText.getContext(), 10));
      translateText.setTextSize(13.0F);
      ImageUtil.setTextColor(translateText, translateText.getResources().getColor(R.color.contentBlackColor1));
      helper.addView(card, translateTextView);
      helper.addRootView(context, root);
      LinearLayout rootLayout = (LinearLayout) root;
      // Arguments must follow the holder constructor's order. Several have the same type, so
      // swapping two text views or two icons would still compile but bind data or highlights to
      // the wrong row.
      return new IrregularWordAdapter2.ViewHolder(rootLayout, prototypeText, phoneticText, pastTenseText, pastTensePhText, pastParticipleText, pastParticiplePhText, translateText, prototypeIcon, pastTenseIcon, pastParticipleIcon, prototypeFrame, pastTenseFrame, pastParticipleFrame);
   }

   /**
    * Count is the live size of items; an empty list shows no cards.
    */
   @Override
   public int getItemCount() {
      return this.items.size();
   }

   // Tapping the entry that is already playing pauses it; otherwise the chosen form is played.
   public final void togglePlay(int position, int type) {
      // Pause happens only when both the row and the form match the last start. For example, with
      // row 3's past tense (type 1) playing, tapping row 3's prototype (type 0) starts the
      // prototype audio instead. Because pause also clears playingPosition to -1, the next tap on
      // that same form calls playFile again rather than resuming.
      if (this.playingPosition == position && type == this.audioType) {
         this.playingPosition = -1;
         AudioPlayer.Companion.getInstance().pause();
      } else {
         // Type values 0, 1 and 2 match the constants passed by the holder's three click handlers.
         String audioUrl;
         switch (type) {
            case 0:
               audioUrl = this.items.get(position).getAudioUrl();
               break;
            case 1:
               audioUrl = this.items.get(position).getPastTenseAudioUrl();
               break;
            case 2:
               audioUrl = this.items.get(position).getPastParticipleAudioUrl();
               break;
            default:
               audioUrl = null;
         }

         // With no URL the method returns without redrawing. playingPosition, audioType and the
         // player keep the previous form.
         if (TextUtils.isEmpty(audioUrl)) {
            return;
         }

         // State changes only after a usable URL is found, so a tap on a form without audio leaves
         // the current selection untouched.
         this.playingPosition = position;

         this.audioType = type;
         // The adapter registers itself as the playback listener for this file; the three numeric
         // arguments are passed through unchanged.
         AudioPlayer.Companion.getInstance().playFile(audioUrl, this, 1, 0, 1);
      }

      // Every row is rebound because both the previously highlighted row and the newly chosen one
      // may need new icons; this runs after pause as well as after play.
      this.notifyDataSetChanged();
   }

   /**
    * Redraws once playback starts, so the matching row switches from the buffering or idle look to
    * the playing look.
    */
   @Override
   public void onStart() {
      this.notifyDataSetChanged();
   }

   /**
    * Progress ticks are ignored, so rows are not redrawn on every update.
    */
   @Override
   public void onProgress(int progress, long total) {
   }

   /**
    * Clears the playing row and redraws, so the failed form returns to the idle look unless the
    * player still reports it as playing.
    */
   @Override
   public void onError() {
      this.playingPosition = -1;
      this.notifyDataSetChanged();
   }

   /**
    * Seeking changes nothing shown in the list.
    */
   @Override
   public void onSeek(int currentPosition) {
   }

   /**
    * No redraw on resume; the rows change only on the next callback or tap that redraws.
    */
   @Override
   public void onResume() {
   }

   /**
    * No redraw here. The buffering look shows only when something else rebinds the rows, such as
    * the redraw togglePlay does right after playFile while the player is still buffering.
    */
   @Override
   public void onBuffering() {
   }

   /**
    * After completion nothing counts as playing, so the next tap on the same form starts it again
    * rather than pausing.
    */
   @Override
   public void onCompletion() {
      this.playingPosition = -1;
      this.notifyDataSetChanged();
   }

   /**
    * Same reset as completion. Redrawing with the player stopped puts every row back in the idle
    * look.
    */
   @Override
   public void onStop() {
      this.playingPosition = -1;
      this.notifyDataSetChanged();
   }

   /**
    * Inner, not static, so its click handlers can call togglePlay on the adapter that created it.
    */
   public final class ViewHolder extends RecyclerView.ViewHolder {
      private final TextView prototypeText;
      private final TextView phoneticText;
      private final TextView pastTenseText;
      private final TextView pastTensePhText;
      private final TextView pastParticipleText;
      private final TextView pastParticiplePhText;
      private final TextView translateText;
      private final ImageView prototypeIcon;
      private final ImageView pastTenseIcon;
      private final ImageView pastParticipleIcon;
      private final FrameLayout prototypeFrame;
      private final FrameLayout pastTenseFrame;
      private final FrameLayout pastParticipleFrame;
      /**
       * Adapter position of the bound item, -1 until the first bind; it is updated through
       * setPosition on every bind.
       */
      private int position;

      /**
       * Takes the views built in onCreateViewHolder in a fixed order, and wires each row frame to
       * one form type.
       */
      public ViewHolder(View view, TextView prototypeText, TextView phoneticText, TextView pastTenseText, TextView pastTensePhText, TextView pastParticipleText, TextView pastParticiplePhText, TextView translateText, ImageView prototypeIcon, ImageView pastTenseIcon, ImageView pastParticipleIcon, FrameLayout prototypeFrame, FrameLayout pastTenseFrame, FrameLayout pastParticipleFrame) {
         super(view);
         this.prototypeText = prototypeText;
         this.phoneticText = phoneticText;
         this.pastTenseText = pastTenseText;
         this.pastTensePhText = pastTensePhText;
         this.pastParticipleText = pastParticipleText;
         this.pastParticiplePhText = pastParticiplePhText;
         this.translateText = translateText;
         this.prototypeIcon = prototypeIcon;
         this.pastTenseIcon = pastTenseIcon;
         this.pastParticipleIcon = pastParticipleIcon;
         this.prototypeFrame = prototypeFrame;
         this.pastTenseFrame = pastTenseFrame;
         this.pastParticipleFrame = pastParticipleFrame;
         this.position = -1;
         // The card fills the list's width and takes the height of its content.
         view.setLayoutParams(new RecyclerView.LayoutParams(Dimensions.matchParent(), Dimensions.wrapContent()));
         // The listener is on the whole row frame, so a tap anywhere on a row, not just its icon,
         // toggles that form.
         if (prototypeFrame != null) {
            prototypeFrame.setOnClickListener(it -> onPrototypeClick(it));
         }

         if (pastTenseFrame != null) {
            pastTenseFrame.setOnClickListener(it -> onPastTenseClick(it));
         }

         if (pastParticipleFrame != null) {
            pastParticipleFrame.setOnClickListener(it -> onPastParticipleClick(it));
         }
      }

      /**
       * Passes type 0; the 0, 1 and 2 in these three handlers must stay in step with the switches
       * in onBindViewHolder and togglePlay.
       */
      private void onPrototypeClick(View it) {
         IrregularWordAdapter2.this.togglePlay(this.position, 0);
      }

      private void onPastTenseClick(View it) {
         IrregularWordAdapter2.this.togglePlay(this.position, 1);
      }

      private void onPastParticipleClick(View it) {
         IrregularWordAdapter2.this.togglePlay(this.position, 2);
      }

      /**
       * Accessors for binding; the views are fixed per holder, while the data they show changes on
       * each bind.
       */
      public final ImageView getPrototypeIcon() {
         return this.prototypeIcon;
      }

      public final ImageView getPastTenseIcon() {
         return this.pastTenseIcon;
      }

      public final TextView getPastParticiplePhText() {
         return this.pastParticiplePhText;
      }

      public final TextView getPastParticipleText() {
         return this.pastParticipleText;
      }

      public final ImageView getPastParticipleIcon() {
         return this.pastParticipleIcon;
      }

      public final TextView getPastTensePhText() {
         return this.pastTensePhText;
      }

      public final TextView getPastTenseText() {
         return this.pastTenseText;
      }

      public final TextView getTranslateText() {
         return this.translateText;
      }

      public final TextView getPhoneticText() {
         return this.phoneticText;
      }

      public final TextView getPrototypeText() {
         return this.prototypeText;
      }

      /**
       * Called from onBindViewHolder so that clicks report the row currently shown, not the one
       * the holder was created for.
       */
      public final void setPosition(int position) {
         this.position = position;
      }
   }
}
