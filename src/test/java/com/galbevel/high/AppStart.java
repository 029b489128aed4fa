/*
 * Renders the launcher on the JVM against the served data and writes what it draws to a PNG. The
 * StubApi rule has the server up and ApiClient pointed at it before the test method runs. The test
 * then pumps the main looper twice through StubApi.await: first until the book list has rows, then
 * until the first cover holds a bitmap. Between the two waits it lays the window out at a fixed
 * 1080x1920 so the rows exist, and native graphics mode makes the final draw produce real pixels.
 */
package com.galbevel.high;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevel.high.ui.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric (the host): `mvn -q test -Dtest=AppStart` starts the stub API server,
 * opens the launcher on its data and saves what it shows to target/start/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * The rule's before() runs ahead of start(), so the activity's first requests already go to
     * the local server.
     */
    @Rule
    public StubApi api = new StubApi();

    @Test
    public void start() throws Exception {
        // setup() takes the activity through create, start and resume, so its first data request
        // is already under way when this returns.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        StubApi.await(() -> {
            RecyclerView list = findList(root);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        // RecyclerView creates its row views only during layout, so without this measure and
        // layout the cover lookup below would find no row.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // The first card's cover replaces its grey placeholder when the image arrives.
        StubApi.await(() -> {
            ImageView cover = root.findViewById(R.id.cover);
            return cover != null && cover.getDrawable() instanceof BitmapDrawable;
        });
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/start/launcher.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Launcher shown, screenshot: " + out.getAbsolutePath());
    }

    /**
     * Depth-first, returns the first RecyclerView found, or null when the window has none yet.
     */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
