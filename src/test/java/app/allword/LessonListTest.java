/*
 * Drives the launcher through Robolectric to open the first book, then checks the lesson list that
 * BookActivity shows as its first page fragment. Preferences are written before the activity is
 * built, so the list reads them when it loads. Each test waits on StubApi.await until the fragment
 * holds courses. It then lays the RecyclerView out at a fixed 1080 by 1920 size so rows exist, and
 * reads each row's visible texts through rowTexts. The helpers openFirstBook, pref, list, layout
 * and rowTexts are static and package-visible.
 */
package app.allword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.galbevel.high.R;
import com.galbevel.high.StubApi;
import com.galbevel.high.bean.CourseBean;
import com.galbevel.high.ui.activity.BookActivity;
import com.galbevel.high.ui.activity.CourseActivity;
import com.galbevel.high.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 4: the book's lesson list tab (CourseListFragment + CourseAdapter + LessonWordPresenter). */
@RunWith(RobolectricTestRunner.class)
public class LessonListTest {

    /**
     * The StubApi rule supplies the server the activities load from; the row texts, lesson ids and
     * extras asserted below all come from its data.
     */
    @Rule
    public StubApi api = new StubApi();

    @Test
    public void lessonListFromLauncherOpensTheTappedLesson() {
        // The preference file and its key share one name; lesson id 102 is stored as last studied
        // before the book opens, so that lesson's row is marked.
        pref("lastStudyCourseId1").edit().putInt("lastStudyCourseId1", 102).commit();
        BookActivity book = openFirstBook();
        CourseListFragment lessons = (CourseListFragment) book.getPageFragments().get(0);
        // Courses load asynchronously, so rows cannot be read until the fragment holds at least
        // one.
        assertTrue(StubApi.await(() -> lessons.getCourses().size() > 0));

        // Unit titles and lessons are mixed in one list: five rows for three lessons, with title
        // rows carrying a single text.
        List<String> rows = rowTexts(list(lessons.getView()));
        assertEquals("[Unit 1 Teenage Life|, Reading and Thinking|阅读与思考|,"
                + " Listening and Talking|上次学到 听与说|, Unit 2 Travelling Around|,"
                + " Listening: A Trip to Peru|听力：秘鲁之旅|]", rows.toString());

        // Child 2 is the third row, Listening and Talking; it is the second lesson, index 1,
        // because the title at row 0 is not a lesson.
        list(lessons.getView()).getChildAt(2).performClick();
        Intent course = shadowOf(book).getNextStartedActivity();
        assertEquals(CourseActivity.class.getName(), course.getComponent().getClassName());
        // The extras carry only lessons, not titles: index 1 into the three courses points at id
        // 102, the lesson marked above.
        assertEquals(1, course.getIntExtra("index", -1));
        @SuppressWarnings("unchecked")
        ArrayList<CourseBean> courses = (ArrayList<CourseBean>) course.getSerializableExtra("courses");
        assertEquals(3, courses.size());
        assertEquals(102, (int) courses.get(1).getId());
        assertEquals(3, course.getIntExtra("courseCount", -1));
        // bookId is compared as a boxed Integer read through getSerializableExtra, so an extra
        // stored as any other numeric type fails this check.
        assertEquals(1, course.getSerializableExtra("bookId"));
        assertEquals("必修 第一册", course.getStringExtra("bookName"));
        assertEquals("P18", course.getStringExtra("page"));
    }

    @Test
    public void audioOnlyLessonsAreHiddenWhenSwitchedOff() {
        // Turning show_music_course off before the book opens makes the list drop lessons of type
        // 1.
        pref("show_music_course").edit().putBoolean("show_music_course", false).commit();
        BookActivity book = openFirstBook();
        CourseListFragment lessons = (CourseListFragment) book.getPageFragments().get(0);
        assertTrue(StubApi.await(() -> lessons.getCourses().size() > 0));

        // Unit 2 holds only the audio-only lesson (type 1): the lesson and its unit title go.
        assertEquals("[Unit 1 Teenage Life|, Reading and Thinking|阅读与思考|, Listening and Talking|听与说|]",
                rowTexts(list(lessons.getView())).toString());
        // With the audio-only lesson gone, two lesson beans remain, and the second has index 1, so
        // indices count only the lessons shown.
        assertEquals(2, lessons.getCourseBeans().size());
        assertEquals(1, lessons.getCourseBeans().get(1).getIndex());
    }

    @Test
    public void aRecreatedBookListsEachLessonOnce() throws InterruptedException {
        // The controller is kept so the same activity can be recreated, as on a configuration
        // change.
        ActivityController<BookActivity> book = Robolectric.buildActivity(BookActivity.class, firstBookIntent()).setup();
        CourseListFragment before = (CourseListFragment) book.get().getPageFragments().get(0);
        // Five rows: two unit titles and three lessons.
        assertTrue(StubApi.await(() -> before.getCourses().size() == 5));

        // Recreation builds a new fragment that loads again; a load that appended to restored rows
        // would give more than five.
        book.recreate();
        CourseListFragment after = (CourseListFragment) book.get().getPageFragments().get(0);
        layout(list(after.getView())); // the last row shows: the list asks for more only if there is more
        // Lets any request started by that layout finish before the rows are counted.
        StubApi.settle();
        assertEquals(5, rowTexts(list(after.getView())).size());
    }

    /** The launcher, its first book card tapped, and the BookActivity that tap starts. */
    static BookActivity openFirstBook() {
        return Robolectric.buildActivity(BookActivity.class, firstBookIntent()).setup().get();
    }

    private static Intent firstBookIntent() {
        // The launcher loads its book list from StubApi; the first card's tap starts BookActivity,
        // and its Intent is captured rather than run.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView books = main.findViewById(R.id.am_rv_books);
        assertTrue(StubApi.await(() -> books.getAdapter() != null && books.getAdapter().getItemCount() > 0));
        // Without measure and layout a RecyclerView has no child views, so getChildAt(0) would be
        // null.
        layout(books);
        books.getChildAt(0).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    static android.content.SharedPreferences pref(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    static RecyclerView list(View view) {
        // Depth-first search that returns the first RecyclerView in child order, or null when the
        // tree holds none.
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void layout(View view) {
        // One fixed exact size is used everywhere, so every test binds the same rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The shown texts of each row, a row's texts joined by "|". */
    static List<String> rowTexts(RecyclerView rows) {
        // Layout comes first so children exist; only bound rows are children, so rows below the
        // 1920-pixel height are not read.
        layout(rows);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            texts.add(texts(rows.getChildAt(i)));
        }
        return texts;
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            // Each shown TextView adds its text and a "|", while hidden ones add nothing, so a
            // title row reads as one field.
            return view.isShown() ? ((TextView) view).getText() + "|" : "";
        }
        StringBuilder text = new StringBuilder();
        // Leaves that are not TextViews add nothing; groups join their children's texts in child
        // order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
