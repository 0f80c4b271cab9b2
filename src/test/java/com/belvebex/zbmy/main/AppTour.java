package com.belvebex.zbmy.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvebex.zbmy.main.activity.Main3Activity;
import com.belvebex.zbmy.main.view.ColumnItemView1;
import com.belvebex.zbmy.zizhou.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.StationServer;

/**
 * The README's start command: starts the server stand-in, launches the manifest's launcher
 * activity, follows the splash to the main screen and through its tabs, and for every screen prints
 * the texts it shows and saves a screenshot to target/screens/. Not a test of its own (its name keeps
 * it out of the default test run):
 * mvn -B test -Dtest=AppTour -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppTour {
    /**
     * A relative path, resolved against the JVM working directory.
     */
    private final File screens = new File("target/screens");
    /**
     * Counts screenshots across show calls and is incremented before use, so the first file starts
     * with 01_.
     */
    private int shot;

    @Test
    public void tour() throws Exception {
        // The analytics port is printed with the base URL because the app's logs go to that
        // separate port.
        StationServer server = StandIn.start();
        System.out.println("server stand-in at " + server.baseUrl() + ", analytics on port " + server.logPort());
        screens.mkdirs();
        Application app = RuntimeEnvironment.getApplication();

        // The launcher is taken from the manifest rather than named here; with no launcher
        // declared, launch is null and the cast on the next line fails.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        // 1.5 s of looper time lets the splash load before its first screenshot.
        run(splash, 1500);
        show(splash, "splash");

        Intent next = null;
        // Up to 150 steps of 100 ms, so the splash gets about 15 s of looper time to start the
        // next activity.
        for (int i = 0; i < 150 && next == null; i++) {
            run(splash, 100);
            next = shadowOf(app).getNextStartedActivity();
        }
        if (next == null) {
            throw new AssertionError("the splash did not open the main screen");
        }
        // Robolectric only records a started intent, so the main activity is built by hand from it
        // to receive the same extras.
        Activity main = Robolectric.buildActivity(Main3Activity.class, next).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_content);
        List<TextView> tabs = new ArrayList<TextView>();
        // Tabs of the first bar come before those of the second, and the index i in the file names
        // follows that order.
        tabs.addAll(tabsOf((ColumnItemView1) main.findViewById(R.id.columnItemView)));
        tabs.addAll(tabsOf((ColumnItemView1) main.findViewById(R.id.columnItemView1)));
        for (int i = 0; i < tabs.size(); i++) {
            // Tab 0 is captured as the activity opens, without a click.
            if (i > 0) {
                tabs.get(i).performClick();
            }
            run(main, 2500);
            show(main, "main_" + i + "_" + tabs.get(i).getText());
        }
        System.out.println("analytics frames received: " + server.analytics.size());
        System.out.println("screenshots in " + screens.getAbsolutePath() + " (pages: " + pager.getAdapter().getCount() + ")");
    }

    private static List<TextView> tabsOf(ColumnItemView1 bar) {
        List<TextView> tabs = new ArrayList<TextView>();
        // Each child of the bar's container carries its tab TextView as its view tag; a child with
        // no tag adds null, and any other tag type throws ClassCastException.
        LinearLayout container = bar.container;
        for (int i = 0; i < container.getChildCount(); i++) {
            tabs.add((TextView) container.getChildAt(i).getTag());
        }
        return tabs;
    }

    /**
     * runs the main looper with its clock moving while the server answers on other threads, and
     * draws the screen on every step so scrolling views (the pager) move on as on a device
     */
    private static void run(Activity activity, long millis) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Each 100 ms step idles the looper, redraws, and sleeps 30 ms of real time so server
        // threads can answer; millis rounds up to whole steps, so 150 runs two steps.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Skipped before layout, because a bitmap with zero width or height cannot be created.
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            }
            Thread.sleep(30);
        }
    }

    /** prints the texts on screen and saves a screenshot */
    private void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<String>();
        collectTexts(root, texts);
        System.out.println("== screen " + name + " (" + activity.getClass().getSimpleName() + ")");
        for (String text : texts) {
            System.out.println("   " + text);
        }
        // There is no size check here, unlike run, so show must be called after layout.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A white fill goes underneath, because a new ARGB_8888 bitmap starts fully transparent.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        // For example, the third shot, named main_1_X, is saved as 03_main_1_X.png.
        File file = new File(screens, String.format("%02d_%s.png", ++shot, name));
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    private static void collectTexts(View view, List<String> texts) {
        // Hidden or fully clipped views are skipped together with their subtrees, so only text
        // that is on screen is printed.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are dropped, and the rest are trimmed.
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
