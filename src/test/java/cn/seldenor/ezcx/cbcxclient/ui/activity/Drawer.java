package cn.seldenor.ezcx.cbcxclient.ui.activity;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.seldenor.ezcx.cbcxclient.R;
import cn.seldenor.ezcx.cbcxclient.RideSteps;
import cn.seldenor.ezcx.cbcxclient.TestEnv;
import vellanix.ezcx.net.apublic.utils.SPUtils;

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
        RideSteps.drainStarted();
        return main;
    }

    /** Opens the drawer and taps the item; returns the screen it opens, built as the system would. */
    static <T extends Activity> T open(MainActivity main, int item, Class<T> expected) {
        main.findViewById(R.id.title_bar_left_menu).performClick();
        // a person's taps are apart: ButterKnife takes one tap a frame
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(item).performClick();
        return TestEnv.next(main, expected);
    }

    /** Taps the view and returns the screen it opens. */
    static <T extends Activity> T tap(Activity from, int id, Class<T> expected) {
        from.findViewById(id).performClick();
        return TestEnv.next(from, expected);
    }

    /** Lays the list out as its screen would and returns the row at that position. */
    static View row(RecyclerView list, int position) {
        TestEnv.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger's tap on the row: down and up on the list where the row is. */
    static void tapRow(RecyclerView list, int position) {
        TestEnv.tap(list, row(list, position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of a view in the row. */
    static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** The rows the list shows. */
    static int rows(Activity activity, int listId) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(listId)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** Waits for the toast, then forgets it (the next wait is for a new one). */
    static void awaitToast(String text) {
        TestEnv.toast(text);
        ShadowToast.reset();
    }

    /** The signed-in user's uid and token, as the app keeps them, for a call straight to the server. */
    static String session() {
        android.content.Context c = RuntimeEnvironment.getApplication();
        return "\"uid\":" + SPUtils.get(c, "uid", 0) + ",\"token\":\"" + SPUtils.get(c, "token", "") + "\"";
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
