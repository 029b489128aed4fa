/*
 * Shows text that reacts to touch: a short tap reports onClick, and a press held past the system
 * long-press timeout picks the word under the finger, highlights it with spans and reports
 * onWordSelected. The text lives in spannableBuilder and must be set through setTextWithHighlight,
 * because word lookup reads that builder while the hit test walks getText(). dispatchTouchEvent
 * records the down point and posts longPressRunnable. applyHighlight then calls findWordAtTouch,
 * which steps through the text word by word and uses findWordBounds to compute each word's
 * rectangle from the layout.
 */
package app.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatTextView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class WordSelectTextView extends AppCompatTextView {
    /**
     * Holds only lowercase a to z; callers lowercase the text before checking, so uppercase ASCII
     * letters match too, while digits, apostrophes and hyphens split words.
     */
    private final ArrayList<Character> wordChars;
    /**
     * Backing text for both display and word lookup; spans added to it stay until
     * setTextWithHighlight clears it.
     */
    private final SpannableStringBuilder spannableBuilder;
    private float downX;
    private float downY;
    private boolean moved;
    private long downTime;
    private WordEventListener onEventListener;
    /**
     * Inclusive range and bounds of the chosen word; applyHighlight sets it to null when a long
     * press hits no word.
     */
    private WordHit selectedWord;
    private ForegroundColorSpan foregroundSpan;
    public Map<Integer, View> viewCache;

    public static final Companion companion = new Companion(null);
    /**
     * Kept as one instance so removeCallbacks cancels exactly what postDelayed queued.
     */
    private final Runnable longPressRunnable = () -> applyHighlight(this);

    public WordSelectTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, 0);
        Intrinsics.checkNotNullParameter(context, "context");
        this.viewCache = new LinkedHashMap();
        this.wordChars = new ArrayList();
        this.spannableBuilder = new SpannableStringBuilder();
        this.wordChars.add('a');
        this.wordChars.add('b');
        this.wordChars.add('c');
        this.wordChars.add('d');
        this.wordChars.add('e');
        this.wordChars.add('f');
        this.wordChars.add('g');
        this.wordChars.add('h');
        this.wordChars.add('i');
        this.wordChars.add('j');
        this.wordChars.add('k');
        this.wordChars.add('l');
        this.wordChars.add('m');
        this.wordChars.add('n');
        this.wordChars.add('o');
        this.wordChars.add('p');
        this.wordChars.add('q');
        this.wordChars.add('r');
        this.wordChars.add('s');
        this.wordChars.add('t');
        this.wordChars.add('u');
        this.wordChars.add('v');
        this.wordChars.add('w');
        this.wordChars.add('x');
        this.wordChars.add('y');
        this.wordChars.add('z');
    }

    /**
     * Same default-argument pattern: bit 2 nulls attributeSet and bit 4 zeroes defStyleAttr.
     */
    public WordSelectTextView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker){
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * Linear lookup over the 26 entries, so non-ASCII letters are not word characters.
     */
    private boolean isWordChar(char c){
        return this.wordChars.indexOf(c) >= 0;
    }

    /**
     * Returns the first word or single character whose rectangle strictly contains the down point,
     * or null if none does. The index jumps past each result, so each step covers one whole word
     * or one non-letter character: for "hi, yo" the steps are [0,1], [2,2], [3,3] and [4,5].
     */
    private final WordHit findWordAtTouch(){
        int[] location = new int[2];
        getLocationOnScreen(location);
        int i = 0;
        WordHit wordHit = null;
        while (true){
            if (i >= getText().length())
                return wordHit;

            WordHit findWordBounds = findWordBounds(i);
            // Strict comparisons mean a touch exactly on a rectangle's edge misses it; downX and
            // downY are the view-relative coordinates of the down event.
            if (this.downX > findWordBounds.getBounds().left && this.downX < findWordBounds.getBounds().right
                    && this.downY < findWordBounds.getBounds().bottom
                    && this.downY > findWordBounds.getBounds().top){
                // A one-character hit counts only if that character is a letter, so touching a
                // space or punctuation selects nothing while a one-letter word such as "a" is
                // still chosen.
                if (findWordBounds.getStart() == findWordBounds.getEnd()) {
                    String string = this.spannableBuilder.toString();
                    Intrinsics.checkNotNullExpressionValue(string, "spannableStringBuilder.toString()");
                    String lowerCase = string.toLowerCase();
                    Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase()");
                    if (!isWordChar(lowerCase.charAt(findWordBounds.getStart())))
                        return null;
                }
                return findWordBounds;
            }
            i += ((findWordBounds.getEnd() - findWordBounds.getStart()) + 1);
        }
    }

    // 以 i 为起点向前后扩展到完整单词，并计算其在视图中的区域
    private final WordHit findWordBounds(int i){
        int start;
        int end;
        String string = this.spannableBuilder.toString();
        Intrinsics.checkNotNullExpressionValue(string, "spannableStringBuilder.toString()");
        String lowerCase = string.toLowerCase();
        Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase()");
        // For a letter at i, start walks back and end walks forward while the neighbours are
        // letters, giving an inclusive range: in "hello world" with i = 7, start is 6 and end is
        // 10. A non-letter at i yields the one-character range [i, i].
        if (isWordChar(lowerCase.charAt(i))){
            for (start = i; start >= 0; start--){
                int prev = start - 1;
                if (prev < 0)
                    break;

                String string2 = this.spannableBuilder.toString();
                Intrinsics.checkNotNullExpressionValue(string2, "spannableStringBuilder.toString()");
                String lowerCase2 = string2.toLowerCase();
                Intrinsics.checkNotNullExpressionValue(lowerCase2, "this as java.lang.String).toLowerCase()");
                if (!isWordChar(lowerCase2.charAt(prev)))
                    break;
            }
            end = i;
            while (true){
                int next = end + 1;
                if (next >= this.spannableBuilder.length())
                    break;

                String string3 = this.spannableBuilder.toString();
                Intrinsics.checkNotNullExpressionValue(string3, "spannableStringBuilder.toString()");
                String lowerCase3 = string3.toLowerCase();
                Intrinsics.checkNotNullExpressionValue(lowerCase3, "this as java.lang.String).toLowerCase()");
                if (isWordChar(lowerCase3.charAt(next)))
                    end = next;
                else
                    break;
            }
        } else {
            start = i;
            end = start;
        }
        Layout layout = getLayout();
        Rect rect = new Rect();
        // getLayout() is non-null only once the view has been laid out, so this must run after
        // layout. The vertical extent comes from the line that holds i.
        layout.getLineBounds(layout.getLineForOffset(i), rect);
        int lineBottom = rect.bottom;
        int lineTop = rect.top;
        int left = (int) layout.getPrimaryHorizontal(start);
        // left is the layout position of offset start and right the position reported for offset
        // end. When they coincide, the measured width of characters start through end is added so
        // the rectangle is not empty; substring takes end + 1 because end is inclusive.
        int right = (int) layout.getSecondaryHorizontal(end);
        if (left == right){
            TextPaint paint = getPaint();
            String substring = getText().toString().substring(start, end + 1);
            Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String…ing(startIndex, endIndex)");
            right += (int) paint.measureText(substring);
        }
        int scrollY = getScrollY();
        WordHit wordHit = new WordHit();
        wordHit.setBounds(new Rect(left, lineTop + scrollY, right, lineBottom + scrollY));
        wordHit.setStart(start);
        wordHit.setEnd(end);
        return wordHit;
    }

    /**
     * Runs from longPressRunnable once the timeout passes. It replaces selectedWord with the hit,
     * even when that is null. Only for a hit does it add a white foreground span and a background
     * span, re-set the text and notify the listener.
     */
    private static final void applyHighlight(WordSelectTextView wordSelectTextView){
        Intrinsics.checkNotNullParameter(wordSelectTextView, "this$0");
        WordHit findWordAtTouch = wordSelectTextView.findWordAtTouch();
        wordSelectTextView.selectedWord = findWordAtTouch;
        if (findWordAtTouch != null) {
            wordSelectTextView.foregroundSpan = new ForegroundColorSpan(Color.parseColor("#ffffff"));
            BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(Color.parseColor("#800099FF"));
            SpannableStringBuilder spannableStringBuilder = wordSelectTextView.spannableBuilder;
            WordHit wordHit = wordSelectTextView.selectedWord;
            Intrinsics.checkNotNull(wordHit);

            // end + 1 turns the inclusive WordHit end into setSpan's exclusive end. The background
            // alpha is 0x80, about half transparent.
            spannableStringBuilder.setSpan(backgroundColorSpan, wordHit.getStart(), wordHit.getEnd() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableStringBuilder spannableStringBuilder2 = wordSelectTextView.spannableBuilder;
            ForegroundColorSpan foregroundColorSpan = wordSelectTextView.foregroundSpan;
            WordHit wordHit2 = wordSelectTextView.selectedWord;
            Intrinsics.checkNotNull(wordHit2);

            spannableStringBuilder2.setSpan(foregroundColorSpan, wordHit2.getStart(), wordHit2.getEnd() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Spans from an earlier selection are not removed here, so they remain until
            // setTextWithHighlight clears the builder.
            wordSelectTextView.setText(wordSelectTextView.spannableBuilder);
            WordEventListener wordEventListener = wordSelectTextView.onEventListener;
            if (wordEventListener != null) {
                WordHit wordHit3 = wordSelectTextView.selectedWord;
                Intrinsics.checkNotNull(wordHit3);

                wordEventListener.onWordSelected(wordHit3);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent){
        Intrinsics.checkNotNullParameter(motionEvent, "event");
        // Multi-pointer actions are ignored.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.downX = motionEvent.getX();
            this.downY = motionEvent.getY();
            this.moved = false;
            this.downTime = System.currentTimeMillis();
            postDelayed(this.longPressRunnable, ViewConfiguration.getLongPressTimeout());
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            removeCallbacks(this.longPressRunnable);
            if (System.currentTimeMillis() - this.downTime < ViewConfiguration.getLongPressTimeout()) {
                WordEventListener wordEventListener = this.onEventListener;
                if (wordEventListener != null)
                    wordEventListener.onClick();

            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            // The 20 threshold is in raw pixels, not scaled by density, and the check stops once
            // it has tripped for this gesture.
            if (!this.moved && (Math.abs(motionEvent.getX() - this.downX) > 20.0F
                    || Math.abs(motionEvent.getY() - this.downY) > 20.0F)) {
                this.moved = true;
                removeCallbacks(this.longPressRunnable);
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL){
            this.moved = true;
            removeCallbacks(this.longPressRunnable);
        }
        return true;
    }

    public WordEventListener getOnEventListener(){
        return this.onEventListener;
    }

    /**
     * Resets the builder to str, dropping every earlier span. When wordHit is given, its inclusive
     * range is highlighted and it is stored as selectedWord; with null the text is shown plain and
     * selectedWord keeps its old value. A range outside str makes setSpan throw
     * IndexOutOfBoundsException.
     */
    public void setTextWithHighlight(String str, WordHit wordHit){
        this.spannableBuilder.clear();
        this.spannableBuilder.append(str);
        if (wordHit != null) {
            this.selectedWord = wordHit;
            this.foregroundSpan = new ForegroundColorSpan(Color.parseColor("#ffffff"));
            BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(Color.parseColor("#800099FF"));
            SpannableStringBuilder spannableStringBuilder = this.spannableBuilder;
            WordHit wordHit2 = this.selectedWord;
            Intrinsics.checkNotNull(wordHit2);
            spannableStringBuilder.setSpan(backgroundColorSpan, wordHit2.getStart(), wordHit2.getEnd() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableStringBuilder spannableStringBuilder2 = this.spannableBuilder;
            ForegroundColorSpan foregroundColorSpan = this.foregroundSpan;
            WordHit wordHit3 = this.selectedWord;
            Intrinsics.checkNotNull(wordHit3);

            spannableStringBuilder2.setSpan(foregroundColorSpan, wordHit3.getStart(), wordHit3.getEnd() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(this.spannableBuilder);
        }
        setText(this.spannableBuilder);
    }

    public void setOnEventListener(WordEventListener wordEventListener){
        this.onEventListener = wordEventListener;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Inclusive start and end character offsets plus the word's rectangle; bounds is transient, so
     * a deserialized copy has null bounds.
     */
    public static final class WordHit implements Serializable {
        private transient Rect bounds;
        private int start;
        private int end;

        public int getEnd(){
            return this.end;
        }

        public Rect getBounds(){
            return this.bounds;
        }

        public int getStart(){
            return this.start;
        }

        public void setEnd(int end){
            this.end = end;
        }

        public void setBounds(Rect rect){
            this.bounds = rect;
        }

        public void setStart(int start){
            this.start = start;
        }
    }

    /**
     * onClick is sent for short presses, and onWordSelected after a long press lands on a word.
     */
    public interface WordEventListener {
        void onClick();
        void onWordSelected(WordHit wordHit);
    }
}
