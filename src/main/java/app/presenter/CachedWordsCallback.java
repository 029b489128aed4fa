/*
 * Turns a cursor over cached word rows into a list of WordBean and stores it in a shared holder.
 * It empties that holder when the first row has no timestamp or is older than a week, so the
 * caller falls back to the network.
 */
package app.presenter;

import android.database.Cursor;

import com.galbevel.high.bean.WordBean;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import org.jetbrains.anko.db.ClassParserKt;
import org.jetbrains.anko.db.SqlParsersKt;

final class CachedWordsCallback extends Lambda implements Function1 {
    final Ref.ObjectRef<List<WordBean>> words;

    CachedWordsCallback(Ref.ObjectRef<List<WordBean>> words) {
        super(1);
        this.words = words;
    }

    @Override
    public Object invoke(Object obj) {
        handle((Cursor) obj);
        return Unit.INSTANCE;
    }

    public final void handle(Cursor cursor) {
        this.words.element = SqlParsersKt.parseList(cursor, ClassParserKt.classParser(WordBean.class));
        List<WordBean> list = this.words.element;
        if (list != null) {
            if (list.size() > 0) {
                // Only the first row's timestamp decides for the whole list. Example: a stored
                // 1,000,000 keeps the list while the current time in seconds is at most 1,604,800;
                // an empty list is left in place.
                if (list.get(0).getUpdate_time() != null) {
                    Integer updateTime = list.get(0).getUpdate_time();
                    // Cached words stay valid for one week (604800 seconds)
                    if (updateTime.intValue() + 604800 >= System.currentTimeMillis() / 1000) {
                        return;
                    }
                }
                this.words.element = null;
            }
        }
    }
}
