/*
 * Lets one JUnit test act as a launcher. It builds the start intent, attaches photo extras when
 * asked, brings the activity to resumed, and renders its decor view into a bitmap saved as a PNG.
 * main runs that test with JUnitCore, so a failure shows as a stack trace and a non-zero exit
 * code.
 */
package com.velsavex.mirrorphoto.run;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

/**
 * "Runs the program": starts the app's launcher activity (or -Dactivity=FQCN) under Robolectric with
 * native graphics, on the given photos (-Dphotos=a.jpg,b.jpg), optionally clicks a view
 * (-Dclick=id_name), and writes a PNG of its window to -Dscreenshot=path. Started by
 * `mvn test-compile exec:exec@run`; its name keeps it out of `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {

  /**
   * Each failure's trace goes to stderr, and the exit code is 0 only when every test passed.
   */
  public static void main(String[] args) {
    Result result = JUnitCore.runClasses(RunApp.class);
    for (Failure f : result.getFailures()) {
      System.err.println(f.getTrace());
    }
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  @Test
  @SuppressWarnings({"unchecked", "rawtypes"})
  public void launch() throws Exception {
    String pkg = RuntimeEnvironment.getApplication().getPackageName();
    Intent intent;
    String name = System.getProperty("activity", "");
    // With no activity property, the manifest's launcher intent is used; otherwise the name must
    // be a fully qualified class in the app's package.
    if (!name.isEmpty()) {
      intent = new Intent().setClassName(pkg, name);
    } else {
      intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
      if (intent == null) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
    }
    String photos = System.getProperty("photos", "");
    if (!photos.isEmpty()) {
      // The photos an editor is started on, as both generations read them, and its output file.
      String[] paths = photos.split(",");
      File[] files = new File[paths.length];
      for (int i = 0; i < paths.length; i++) {
        // Paths from the command line are made absolute against the working directory. The string
        // array is rewritten so that it matches the File array.
        files[i] = new File(paths[i]).getAbsoluteFile();
        paths[i] = files[i].getPath();
      }
      File output = new File(RuntimeEnvironment.getApplication().getCacheDir(), "out.jpg");
      intent.putExtra("INTENT_PATHS", paths).putExtra("INTENT_OUT_PATH", output.getPath())
          .putExtra("INTENT_FILES", files).putExtra("INTENT_FILE", output);
    }
    Class<? extends Activity> cls =
        (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    try (ActivityController controller = Robolectric.buildActivity(cls, intent).setup()) {
      Activity activity = (Activity) controller.get();
      String click = System.getProperty("click", "");
      if (!click.isEmpty()) {
        // getIdentifier returns 0 for an unknown id name.
        int id = activity.getResources().getIdentifier(click, "id", pkg);
        activity.findViewById(id).performClick();
      }
      View root = activity.getWindow().getDecorView();
      // Past the UI that screens build after their first surface (the generation-B bars: 500 ms).
      org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
      // Uses the decor view's size after layout; createBitmap throws when either side is 0.
      Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
      root.draw(new Canvas(bitmap));
      File out = new File(System.getProperty("screenshot", "target/screenshot.png")).getAbsoluteFile();
      out.getParentFile().mkdirs();
      try (OutputStream os = new FileOutputStream(out)) {
        // PNG is lossless, so the quality argument of 100 has no effect on it.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
      }
      System.out.println("Launched " + cls.getName() + " (" + root.getWidth() + "x" + root.getHeight()
          + "); screenshot: " + out);
    }
  }
}
