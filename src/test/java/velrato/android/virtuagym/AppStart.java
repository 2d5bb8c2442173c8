/*
 * Finds the launcher activity through the package manager and runs it until resumed. It then draws
 * the decor view to target/home-screen.png. The finally block stops the server and clears the
 * base-URL property even when a step fails.
 */
package velrato.android.virtuagym;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import apiserver.ApiServer;
import velrato.android.common.structure.data.api.loader.ApiLoader;

/**
 * Starts the app here (README): the API stand-in, then the launcher activity as Android launches
 * it; saves a picture of the home screen and prints its path.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start(0);
        System.setProperty(ApiLoader.BASE_URL_PROPERTY, server.baseUrl());
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // Resolved by reflection from the launch intent, so the test follows whatever activity
            // the package marks as launcher.
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() drives the activity through create, start and resume and makes it visible,
            // so the decor view is laid out before drawing.
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // Runs tasks posted to the main looper over one simulated second, including delayed
            // ones, before the picture is taken.
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

            View screen = activity.getWindow().getDecorView();
            // The qualifiers give a 360x640 dp screen at xhdpi, twice mdpi density, so the bitmap
            // is about 720x1280 px.
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            // The path is relative to the working directory; target must exist or the stream
            // fails.
            File png = new File("target", "home-screen.png").getAbsoluteFile();
            try (FileOutputStream out = new FileOutputStream(png)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Home screen: " + png);
        } finally {
            server.stop();
            System.clearProperty(ApiLoader.BASE_URL_PROPERTY);
        }
    }
}
