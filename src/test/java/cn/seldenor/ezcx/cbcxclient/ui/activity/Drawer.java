package cn.seldenor.ezcx.cbcxclient.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.seldenor.ezcx.cbcxclient.R;
import cn.seldenor.ezcx.cbcxclient.TestEnv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The steps a person takes from the hub's drawer on: open the drawer, tap an item, and go on to each screen
 * the app opens.
 */
final class Drawer {

    private Drawer() {
    }

    /** A new user signed in through the real screens, then the hub as the app starts it. */
    static MainActivity hubOfNewUser() {
        TestEnv.signInNewUser();
        MainActivity main = TestEnv.hub();
        TestEnv.await(() -> true);
        drain();
        return main;
    }

    /** Forgets the screens asked for so far (the next one asked for is then the one under test). */
    static void drain() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    /** Opens the drawer and taps the item; returns the screen it opens, built as the system would. */
    static <T extends Activity> T open(MainActivity main, int item, Class<T> expected) {
        main.findViewById(R.id.title_bar_left_menu).performClick();
        // a person's taps are apart: ButterKnife takes one tap a frame
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(item).performClick();
        return next(main, expected);
    }

    /** Taps the view and returns the screen it opens. */
    static <T extends Activity> T tap(Activity from, int id, Class<T> expected) {
        from.findViewById(id).performClick();
        return next(from, expected);
    }

    /** The next screen the activity asked for, built and shown. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = TestEnv.nextStarted(from);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
