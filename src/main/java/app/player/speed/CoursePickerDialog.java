/*
 * Builds a title-less, transparent, full-width window pinned to the screen bottom. It shows titles
 * through a plain ArrayAdapter and closes on the close icon or a row tap.
 */
package app.player.speed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatDialog;

import com.galbevel.high.R;

import java.util.ArrayList;

/**
 * Bottom sheet listing lessons by title. A tap on a row closes it and hands the row's index in
 * titles to GroupPickerListener.jumpToGroup. A long list scrolls inside at most three fifths of the
 * screen height.
 */
public class CoursePickerDialog extends AppCompatDialog {
    /**
     * Seven or more titles fix the list height; six or fewer let it wrap.
     */
    private static final int MAX_ROWS_UNSCROLLED = 6;
    private final ArrayList<String> titles;
    private final GroupPickerListener listener;

    public CoursePickerDialog(Context context, ArrayList<String> titles, GroupPickerListener listener) {
        super(context);
        this.titles = titles;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds the content.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_course_picker);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Full width and wrapped height let the bottom gravity place the sheet along the
            // screen's lower edge.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.w_BottomDialogAnimation);
        }
        findViewById(R.id.dcp_iv_close).setOnClickListener(v -> dismiss());
        ListView listView = findViewById(R.id.dcp_lv_course);
        // ArrayAdapter keeps the order of titles, so a row's position is its index there.
        listView.setAdapter(new ArrayAdapter<>(getContext(), R.layout.item_course_picker, titles));
        if (titles.size() > MAX_ROWS_UNSCROLLED) {
            // The height is multiplied before dividing so integer maths keeps the result: a 2400
            // px screen gives 1440 px.
            listView.getLayoutParams().height = getContext().getResources().getDisplayMetrics().heightPixels * 3 / 5;
        }
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The sheet closes before the listener runs.
            dismiss();
            listener.jumpToGroup(position);
        });
    }

    public interface GroupPickerListener {
        /** The lesson at index group of the dialog's titles was picked. */
        void jumpToGroup(int group);
    }
}
