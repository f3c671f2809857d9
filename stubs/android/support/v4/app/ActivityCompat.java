/*
 * Stand-in for the support library's ActivityCompat: the permission check is the framework
 * Context's own.
 */
package android.support.v4.app;

import android.content.Context;

public class ActivityCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
