/*
 * Keeps up to ten recent search keywords in memory and stores them as one comma-joined string
 * through a PreferenceProperty under the key "search_history". The list is loaded once, when the
 * singleton is created, by splitting that string. addKeyword and clearKeywords change only memory,
 * and nothing is written until saveHistory is called.
 */
package app.core;

import app.rewards.PreferenceProperty;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

public final class SearchHistory {

    private static SearchHistory instance;
    public static final SearchHistory.Companion companion = new SearchHistory.Companion(null);
    private final PreferenceProperty historyDelegate;
    private final ArrayList<String> keywords = new ArrayList<>();

    // property metadata handed to the preference delegate on every read and write
    static final KProperty[] historyDelegates = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(SearchHistory.class, "history", "getHistory()Ljava/lang/String;", 0))};

    public static final SearchHistory getInstance() {
        return companion.getInstance();
    }

    public static final void setInstance(SearchHistory searchHistory) {
        instance = searchHistory;
    }

    public final String getHistory() {
        return (String)this.historyDelegate.getValue(this, historyDelegates[0]);
    }

    public final void setHistory(String history) {
        this.historyDelegate.setValue(this, historyDelegates[0], history);
    }

    /**
     * Returns the live list rather than a copy, so changes a caller makes are what saveHistory
     * later writes.
     */
    public final ArrayList<String> getKeywords() {
        return this.keywords;
    }

    /**
     * Moves an existing keyword to the front instead of duplicating it, then trims the list to
     * ten. For example, with ten entries a new word goes to index 0 and pushes the oldest, now at
     * index 10, out. Matching is exact and case-sensitive.
     */
    public final ArrayList<String> addKeyword(String keyword) {
        Intrinsics.checkNotNullParameter(keyword, "keyword");
        ArrayList<String> historyList = this.keywords;
        Intrinsics.checkNotNull(historyList);
        historyList.remove(keyword);
        this.keywords.add(0, keyword);
        if (this.keywords.size() > 10) {
            this.keywords.remove(this.keywords.size() - 1);
        }

        return this.keywords;
    }

    public final ArrayList<String> clearKeywords() {
        ArrayList<String> historyList = this.keywords;
        if (this.keywords != null && historyList != null) {
            historyList.clear();
        }

        return this.keywords;
    }

    public final void saveHistory() {
        if (this.keywords != null) {
            // Writes at most the first ten entries, newest first, joined by commas without
            // escaping, so a keyword that contains a comma is read back as two keywords.
            int count = this.keywords.size() <= 10 ? this.keywords.size() : 10;
            StringBuilder builder = new StringBuilder();

            for(int index = 0; index < count; ++index) {
                if (index > 0) {
                    builder.append(",");
                }

                builder.append(this.keywords.get(index));
            }

            String history = builder.toString();
            Intrinsics.checkNotNullExpressionValue(history, "builder.toString()");
            this.setHistory(history);
        }

    }

    private SearchHistory() {
        this.historyDelegate = new PreferenceProperty("search_history", "");
        // Empty pieces are skipped, so an empty stored value loads as an empty list and doubled
        // commas leave no blank entries.
        List<String> items = StringsKt.split(this.getHistory(), new String[]{","}, false, 0);
        if (items != null) {
            for (String item : items) {
                if (item.length() > 0) {
                    this.keywords.add(item);
                }
            }
        }

    }

    public SearchHistory(DefaultConstructorMarker marker) {
        this();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The first caller creates the instance, which reads the stored history at that moment.
         */
        public final SearchHistory getInstance() {
            if (SearchHistory.instance == null) {
                SearchHistory.setInstance(new SearchHistory(null));
            }

            return SearchHistory.instance;
        }
    }
}
