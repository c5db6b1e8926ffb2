/*
 * Starts MainActivity once and prints the text of every visible TextView, depth first. It then
 * saves a PNG of the window to target/screen.png.
 */
package com.app.cloud;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.app.baselibrary.utils.bamboy.UtilScreenCapture;
import com.app.cloud.ui.MainActivity;
import java.io.FileOutputStream;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (not a surefire test), run by JUnitCore: App and MainActivity as the launcher
 * starts them, against the stand-in server; prints the texts on screen, writes target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ManualRun extends AppTest {
  @Test
  public void launch() throws Exception {
    MainActivity activity = start();
    // Idles the main looper once, so already posted work runs before the screen is read.
    waitFor(() -> true);
    print(activity.getWindow().getDecorView());
    Bitmap screen = UtilScreenCapture.INSTANCE.getDrawing(activity);
    // The path is relative to the working directory, and the target folder must already exist.
    try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
      screen.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }

  private static void print(View v) {
    // A view that is not VISIBLE ends the walk for its whole subtree, so texts in hidden
    // containers are skipped too.
    if (v.getVisibility() != View.VISIBLE) return;
    if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println(((TextView) v).getText());
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i));
    }
  }
}
