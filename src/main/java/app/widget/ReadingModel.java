/*
 * Holds the words and sentence segments of a reading, plus a filtered list of the segments whose
 * type is 1.
 */
package app.widget;

import java.util.ArrayList;

public class ReadingModel {
    private ArrayList<WordItem> words;
    private ArrayList<TextSegment> sentences;
    private ArrayList<TextSegment> wordSentences;
    private int maxLength = 12;

    public ArrayList<WordItem> getWords() {
        return words;
    }

    public ArrayList<TextSegment> getSentences() {
        return sentences;
    }

    public ArrayList<TextSegment> getWordSentences() {
        return wordSentences;
    }

    public void setWords(ArrayList<WordItem> words) {
        this.words = words;
    }

    /**
     * Stores the list as given and rebuilds wordSentences, in order, from each segment with type
     * 1. The new list shares the segment objects, so elements added to or removed from sentences
     * later are not reflected until this runs again. A null list throws NullPointerException.
     */
    public void setSentences(ArrayList<TextSegment> sentences) {
        this.sentences = sentences;
        ArrayList<TextSegment> temp = new ArrayList<>();
        for (TextSegment sentence : sentences) {
            if (sentence.type == 1) {
                temp.add(sentence);
            }
        }
        wordSentences = temp;
    }
}
