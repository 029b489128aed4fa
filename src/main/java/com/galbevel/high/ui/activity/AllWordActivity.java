/*
 * A holder class that is never instantiated; only its nested row type is used, for mixed word
 * lists. Each WordListItem is either a heading or a word, told apart by its type field. Adapters
 * build rows and read them back through the plain getters and setters.
 */
package com.galbevel.high.ui.activity;

import com.galbevel.high.bean.WordBean;

import java.io.Serializable;

/**
 * Nothing starts an AllWordActivity screen (the whole-book word list lives in AllWordFragment);
 * only its row type WordListItem is used, by the word list adapters and CourseBean.
 */
public final class AllWordActivity {

    /**
     * The private constructor stops the outer class from being created, so only the nested class
     * can be used.
     */
    private AllWordActivity() {
    }

    /**
     * One row of a word list: type 0 is a title row (title), type 1 a word row (word). Held in
     * CourseBean, so it is Serializable.
     */
    public static final class WordListItem implements Serializable {
        /**
         * The setter accepts any int. The meaning of 0 and 1 comes from the code that reads the
         * rows.
         */
        private int type;
        private String title;
        private WordBean word;

        public final int getType() {
            return this.type;
        }

        public final void setType(int type) {
            this.type = type;
        }

        public final String getTitle() {
            return this.title;
        }

        public final void setTitle(String title) {
            this.title = title;
        }

        public final WordBean getWord() {
            return this.word;
        }

        public final void setWord(WordBean word) {
            this.word = word;
        }
    }
}
