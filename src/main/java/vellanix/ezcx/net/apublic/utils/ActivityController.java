/*
 * Keeps a static list of live activities in the order they were added, so the last entry is the
 * current screen, and finishes them selectively by class name. Entries are added and dropped only
 * through addActivity and removeActivity(Activity), so a screen finished here stays listed until
 * removeActivity(Activity) is called for it.
 */
package vellanix.ezcx.net.apublic.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The stack of open screens, oldest first, kept by BaseApplication.
 */
public class ActivityController {

    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        // Duplicates are not checked, and removing drops only the first match.
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes the open screens of those classes.
     */
    public static void removeActivity(String... classNames) {
        List<String> names = Arrays.asList(classNames);
        // Iterates over a copy so that removals made while screens finish cannot break the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            if (names.contains(activity.getClass().getName())) {
                activity.finish();
            }
        }
    }

    public static boolean hasAdded(String className) {
        for (Activity activity : activities) {
            // Matches the exact class name, so a subclass does not count.
            if (activity.getClass().getName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    public static Activity getCurrActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * Finishes every open screen except those of the given classes.
     */
    public static void finishIgnoreTag(String... classNames) {
        List<String> kept = Arrays.asList(classNames);
        for (Activity activity : new ArrayList<>(activities)) {
            if (!kept.contains(activity.getClass().getName())) {
                activity.finish();
            }
        }
    }
}
