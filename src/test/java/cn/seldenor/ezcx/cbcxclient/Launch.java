/*
 * Robolectric entry point that renders one activity without a device and dumps it. start picks the
 * activity class, prepares the environment through TestEnv, and builds the activity with setup. It
 * then waits about 1.5 seconds before printing the visible view tree and writing a PNG of the
 * window, with any showing dialog drawn centered on top. print walks the tree depth-first,
 * indenting two spaces per level.
 */
package cn.seldenor.ezcx.cbcxclient;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: does the host's part (stand-ins up, the app pointed at them), starts the manifest's launcher
 * activity, or -Dactivity=NAME, lets the looper run, prints the screen's view tree and saves it as
 * target/screenshots/NAME.png. Run by the README's start command; not a test of its own.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    @Test
    public void start() throws Exception {
        TestEnv.start();
        String name = System.getProperty("activity", "");
        Intent intent;
        // With no activity property, the first activity answering MAIN/LAUNCHER in this package is
        // used; get(0) throws if none is declared.
        if (name.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(intent, PackageManager.MATCH_ALL).get(0);
            name = info.activityInfo.name;
        }
        // Recomputed from the property rather than from name, because by now name may have been
        // filled in from the launcher lookup.
        boolean launcher = System.getProperty("activity", "").isEmpty();
        if (!launcher) {
            // a screen behind the licence check starts as the app reaches it: the splash's service types saved
            TestEnv.behindTheLicenceCheck();
        }
        // The name must be a fully qualified class extending Activity, otherwise forName or
        // asSubclass throws.
        Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls,
                new Intent(RuntimeEnvironment.getApplication(), cls)).setup();
        TestEnv.startServices();
        // Loops for about 1.5 s of wall time, calling TestEnv.await with an already-true condition
        // and sleeping 50 ms each round.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            TestEnv.await(() -> true);
            Thread.sleep(50);
        }
        Activity activity = controller.get();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + (activity.isFinishing() ? " (finishing)" : ""));
        print(root, "");
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView(), "");
        }
        // Math.max with 1 keeps createBitmap from getting a zero size when the root has no layout
        // size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        if (dialog != null && dialog.isShowing()) {
            View d = dialog.getWindow().getDecorView();
            Canvas canvas = new Canvas(bitmap);
            // Centers the dialog on the root: a 720x1280 root and a 600x400 dialog give an offset
            // of (60, 440).
            canvas.translate((root.getWidth() - d.getWidth()) / 2f, (root.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
        }
        File dir = new File("target/screenshots");
        dir.mkdirs();
        // Named after the simple class name, so a rerun for the same activity overwrites its
        // earlier PNG.
        File png = new File(dir, cls.getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved " + png.getPath());
    }

    private static void print(View view, String indent) {
        // Invisible and gone views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Exception ignored) {
                // an id made in code has no name
            }
        }
        // Only non-empty TextView text is printed, wrapped in quotes.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
