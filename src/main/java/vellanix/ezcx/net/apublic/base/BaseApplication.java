/*
 * Application base that keeps the application context in a static field. It also registers
 * lifecycle callbacks so each activity is added to ActivityController when created and removed
 * when destroyed; the other five callbacks do nothing.
 */
package vellanix.ezcx.net.apublic.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import vellanix.ezcx.net.apublic.utils.ActivityController;

/**
 * Application base of every module: keeps the application context and the stack of open screens.
 */
public class BaseApplication extends Application {

    /**
     * Set in onCreate and null before that; it holds the application context, so keeping it in a
     * static does not retain any screen.
     */
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Every activity in the process passes through here, not only subclasses of
                // BaseActivity.
                ActivityController.addActivity(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityController.removeActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }
}
