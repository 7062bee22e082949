// Stands in for a user starting the app on a phone, which can't be had here. The start: the app
// started the way its user starts it, under Robolectric (see the README for the command; surefire's
// default includes leave this class out). The host's part (Host: the stub server listening,
// permissions, Bluetooth, services) is done as KasApplication is created; a stand-in lock and gateway,
// not yet activated, advertise in range; the launcher activity is started by its MAIN/LAUNCHER intent.
// A screenshot of its first screen goes to {build dir}/start/welcome.png and its visible text is printed.
package stubs.host;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import stubs.device.StandInLock;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        StandInLock lock = new StandInLock("C0:4C:00:00:01:01", "SS000101", false).start();
        StandInLock gateway = new StandInLock("C0:4C:00:00:01:02", "GW000102", true).start();
        try {
            Activity first = Host.launch();
            ShadowLooper.idleMainLooper();
            View screen = first.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File(System.getProperty("build.dir", "target"), "start/welcome.png").getAbsoluteFile();
            png.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Started " + first.getClass().getName() + "; stub server at " + Host.server().serverUrl()
                    + "; in range: " + lock.name + ", " + gateway.name);
            System.out.println("Screenshot: " + png);
            System.out.println("Visible text:");
            for (String text : Host.visibleText(screen)) System.out.println("  " + text);
        } finally {
            lock.stop();
            gateway.stop();
        }
    }
}
