package ezcx.seldenor.thirdlibrary.router;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens screens of other modules by address ("activity://app.LoginActivity") without a compile-time
 * dependency on them: the app registers each address with its screen's class name.
 */
public class Router {

    private static final Map<String, String> routes = new HashMap<>();

    public static void register(String uri, String className) {
        routes.put(uri, className);
    }

    /**
     * @return an Intent for the screen registered under uri, or null when none is
     */
    public static Object invoke(Context context, String uri) {
        String className = routes.get(uri);
        if (className == null) {
            return null;
        }
        return new Intent().setClassName(context, className);
    }
}
