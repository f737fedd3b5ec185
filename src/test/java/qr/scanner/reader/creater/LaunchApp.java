package qr.scanner.reader.creater;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * "Start" the app in its host, Robolectric: builds the manifest's LAUNCHER activity,
 * prints what it shows and saves target/screenshots/launch.png.
 * Not a *Test class, so `mvn test` leaves it out. Run it with `mvn -q test -Dtest=LaunchApp`
 * or, through main(), with `mvn -q test-compile exec:exec`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(LaunchApp.class);
        for (Failure f : result.getFailures()) System.err.println(f.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> cls =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
        System.out.println("Launched " + cls.getName());
        System.out.println("Title: " + activity.getTitle());
        for (String text : Screens.visibleTexts(activity.getWindow().getDecorView())) {
            System.out.println("  shows: " + text);
        }
        System.out.println("Screenshot: " + Screens.screenshot(activity, "launch").getAbsolutePath());
    }
}
