package com.raltanex.mymedicine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not part of the suite (its name matches none of surefire's patterns): starts the app under
 * Robolectric (as a returning user; -Dfresh=true for the first run), optionally taps a bottom-navigation item (-Dtab=0..4), prints the screen as a view
 * tree and writes target/screenshot.png.
 * Run: mvn -q test -Dtest=LaunchApp [-Dtab=4]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            if (!Boolean.getBoolean("fresh")) {
                // a returning user: the first-run pages were seen before
                activity.getPreferences(0).edit().putBoolean("intro_seen", true).putBoolean("welcomed", true).apply();
                activity.startScreen();
            }
            String tab = System.getProperty("tab", "");
            if (!tab.isEmpty()) ((ViewGroup) activity.bottomNavigation).getChildAt(Integer.parseInt(tab)).performClick();
            System.out.println("Started " + activity.getComponentName().flattenToShortString());
            View root = activity.getWindow().getDecorView();
            dump(root, "");
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1440, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1440);
            Bitmap bitmap = Bitmap.createBitmap(720, 1440, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File out = new File(System.getProperty("screenshot", "target/screenshot.png"));
            try (FileOutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("Screenshot: " + out.getAbsolutePath());
        }
    }

    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
