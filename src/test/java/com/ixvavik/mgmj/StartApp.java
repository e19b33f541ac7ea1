/*
 * Captures the main screen once backend data has arrived, in two forms. texts walks the visible
 * view tree and collects non-empty TextView strings; that list serves both as the readiness check
 * and as the printed listing. The decor view is drawn onto a bitmap for the PNG. The finally block
 * stops the backend even when a step throws.
 */
package com.ixvavik.mgmj;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvavik.mgmj.aiui.activity.main.MainActivity;
import com.ixvavik.mgmj.manager.UserSession;
import com.ixvavik.mgmj.network.ApiRequester;
import com.ixvavik.mgmj.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.StubBackend;

/**
 * The start command's runner (README): starts the stand-in backend on a free loopback port, points
 * the app at it with a user token stored, launches MainActivity in its host (Robolectric), prints
 * the texts the screen shows, saves a PNG of it to target/start-screen.png, then stops.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StubBackend backend = new StubBackend(0);
        try {
            // The base URL is stored before the activity is built, so its first requests go to the
            // local backend.
            SPUtils.put(ApiRequester.KEY_BASE_URL, backend.baseUrl());
            UserSession.getInstance().setToken("demo-user");
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            View root = activity.getWindow().getDecorView();
            // More than ten texts is taken as the sign that the screen has filled in. await also
            // pumps the main looper, so replies from other threads get delivered.
            BackendTest.await(() -> texts(root, new ArrayList<>()).size() > 10);
            System.out.println("== MainActivity shows ==");
            texts(root, new ArrayList<>()).forEach(System.out::println);
            // The bitmap matches the decor view's laid-out size. Native graphics mode is what
            // makes draw produce real pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The relative path resolves against the working directory, and FileOutputStream fails
            // if the target directory does not exist.
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screen saved to " + png.getAbsolutePath());
        } finally {
            backend.stop();
        }
    }

    private static List<String> texts(View view, List<String> into) {
        // A view that is not visible is skipped together with all its children, so text inside a
        // hidden container is never collected.
        if (view.getVisibility() != View.VISIBLE) {
            return into;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }
}
