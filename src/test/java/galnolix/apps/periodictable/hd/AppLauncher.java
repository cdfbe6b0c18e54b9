/*
 * Launches the main activity under Robolectric, renders its whole window into an off-screen bitmap
 * and saves that as a PNG.
 */
package galnolix.apps.periodictable.hd;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start here: Robolectric plays a tablet, PeriodicTable is built as the launcher would,
 * and what the main screen shows is written to target/periodic-table.png.
 * Run: mvn -B test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-xlarge-land-mdpi")
public class AppLauncher {
    @Test
    public void start() throws Exception {
        PeriodicTable activity = Robolectric.buildActivity(PeriodicTable.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        // setup() has already laid out the window, so the decor view has the size given by the
        // qualifiers. NATIVE graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/periodic-table.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect. FileOutputStream throws if
            // the target directory does not exist.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen: " + png.getAbsolutePath());
    }
}
