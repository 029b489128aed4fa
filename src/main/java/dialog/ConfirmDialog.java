/*
 * Sets up the window and wires the buttons in onCreate, using the callback given to the
 * constructor. Both closing paths go through Dialog's own calls. cancel() fires the
 * OnCancelListener, which is how the back key, an outside tap and the cancel button all reach
 * onCancel, while the stop button uses dismiss.
 */
package dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;

import com.galbevel.high.R;

/**
 * Asks whether the running update download should stop. "Stop" closes the dialog and calls
 * Callback.onDownloadCancelled; "keep downloading", the back key or a tap outside close it and
 * call Callback.onCancel.
 */
public class ConfirmDialog extends AppCompatDialog {
    private final Callback callback;

    public ConfirmDialog(Context context, Callback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, since window features must be requested before content
        // is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // 4/5 of the screen width, for example 864 px on a 1080 px screen.
            window.setLayout(getContext().getResources().getDisplayMetrics().widthPixels * 4 / 5,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setOnCancelListener(dialog -> callback.onCancel());
        findViewById(R.id.dc_tv_cancel).setOnClickListener(v -> cancel());
        findViewById(R.id.dc_tv_sure).setOnClickListener(v -> {
            // dismiss does not fire the cancel listener, so only onDownloadCancelled is called
            // here.
            dismiss();
            callback.onDownloadCancelled();
        });
    }

    public interface Callback {
        /** The dialog was closed without stopping the download. */
        void onCancel();

        /** The user chose to stop the download. */
        void onDownloadCancelled();
    }
}
