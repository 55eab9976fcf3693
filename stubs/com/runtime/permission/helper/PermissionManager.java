// Stand-in for the runtime-permission helper library the code imports (not served by any registry):
// runs the task at once when the permission is held, else asks the system; the caller repeats the
// task from onRequestPermissionsResult.
package com.runtime.permission.helper;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionManager {

    private static final PermissionManager INSTANCE = new PermissionManager();

    public interface PermissionTask {
        void runTask();
    }

    public static PermissionManager getInstance() {
        return INSTANCE;
    }

    public void requestPermission(Activity activity, String permission, int requestCode, PermissionTask task) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            task.runTask();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }
}
