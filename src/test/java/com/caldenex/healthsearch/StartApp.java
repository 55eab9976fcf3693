/*
 * Resolves the manifest's launcher entry, builds that class by name under Robolectric and walks
 * its decor view recursively to print texts. It then draws the same view into a bitmap. The class
 * hooks own the server's lifetime. startBackend publishes the server's address through
 * HostConfig.PROPERTY before start() runs, and stopBackend shuts the server down afterwards.
 */
package com.caldenex.healthsearch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldenex.network.HostConfig;
import com.caldenex.standin.BackendServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: launches the LAUNCHER activity as a user would, prints the texts on
 * its screen and saves a PNG of it as target/screen-main.png. Not a test (surefire skips the name).
 * The backend stand-in starts first on a free loopback port and the host setting points at it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * Static because JUnit's class-level hooks are static. It stays null until startBackend has
     * run.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // The real address is known only after start, so it is read back through url() and not
        // built from the requested port.
        backend = BackendServer.start(0);
        // The property is set before any activity exists, so anything that reads it during launch
        // sees this server's address.
        System.setProperty(HostConfig.PROPERTY, backend.url());
        System.out.println("=== backend stand-in at " + backend.url() + " ===");
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void start() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
        ResolveInfo ri = ctx.getPackageManager().resolveActivity(launch, 0);
        // setClassName makes the implicit launcher intent explicit for the resolved activity, as
        // the system does when it launches one.
        launch.setClassName(ctx, ri.activityInfo.name);
        // The class is loaded from the resolve result, so whichever activity the manifest marks as
        // launcher is the one built. setup() also runs the first layout.
        Activity activity = Robolectric.buildActivity(Class.forName(ri.activityInfo.name).asSubclass(Activity.class), launch)
                .setup().get();
        View root = activity.getWindow().getDecorView();
        System.out.println("=== " + ri.activityInfo.name + " ===");
        printTexts(root, "");
        File png = new File("target/screen-main.png");
        // The size comes from the laid-out decor view. The qualifiers fix 360 by 640 dp at xhdpi,
        // a factor of 2, which gives a 720 by 1280 pixel bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // In NATIVE graphics mode this draw produces real pixels and not a blank image.
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== screen saved to " + png.getAbsolutePath() + " ===");
    }

    private static void printTexts(View view, String indent) {
        // A hidden or gone view is skipped together with its whole subtree, so only what a user
        // could see is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextViews with empty text print nothing, and each level deeper adds two spaces of
        // indent.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
