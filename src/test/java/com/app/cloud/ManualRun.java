package com.app.cloud;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.app.baselibrary.utils.bamboy.UtilScreenCapture;
import com.app.cloud.ui.MainActivity;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (not a surefire test: the name does not match *Test), run with
 * org.junit.runner.JUnitCore as the main class: App and MainActivity as the launcher starts them,
 * the texts on screen printed and the screen written to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ManualRun {
  @Test
  public void launch() throws Exception {
    try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
      shadowOf(Looper.getMainLooper()).idle();
      print(c.get().getWindow().getDecorView());
      Bitmap screen = UtilScreenCapture.INSTANCE.getDrawing(c.get());
      try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
        screen.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
    }
  }

  private static void print(View v) {
    if (v.getVisibility() != View.VISIBLE) return;
    if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println(((TextView) v).getText());
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i));
    }
  }
}
