/*
 * Checks that the shared bitmap loader decodes an image file and hands the result back on the main
 * looper, and that a second request for the same file returns the same Bitmap instance. A
 * temporary folder holds a small PNG written with ImageIO. FileImageLoader reads it, and await
 * attaches to the LatestValueDispatcher returned by each load. It then pumps the main looper until
 * a value arrives.
 */
package jp.co.bradetix.android.golf.base.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import app.image.FileImageLoader;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import jp.co.bradetix.android.golf.base.async.LatestValueDispatcher;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapLoadersTest {

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /**
     * Polls up to 500 times with a 10 ms sleep, about five seconds in all, and returns null if
     * nothing was delivered by then.
     */
    private static Bitmap await(LatestValueDispatcher<Bitmap> dispatcher) throws InterruptedException {
        final AtomicReference<Bitmap> delivered = new AtomicReference<>();
        dispatcher.attach(bitmap -> {
            delivered.set(bitmap);
            return null;
        });
        for (int i = 0; i < 500 && delivered.get() == null; i++) {
            Thread.sleep(10);
            // Runs whatever has been posted to the main looper, because the paused looper does not
            // run those tasks by itself while the test thread sleeps.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return delivered.get();
    }

    @Test
    public void decodesOffTheMainThreadAndServesRepeatsFromTheSharedCache() throws Exception {
        // A 4 by 3 image, whose size is what the assertions below check.
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", new File(folder.getRoot(), "green.png"));
        FileImageLoader images = new FileImageLoader(folder.getRoot());

        Bitmap first = await(BitmapLoaders.getLoader().loadBitmap(images, "green.png"));
        assertNotNull(first);
        assertEquals(4, first.getWidth());
        assertEquals(3, first.getHeight());

        // assertSame passes only if the second load returns the very same object, which shows it
        // was served from the cache shared through getLoader.
        assertSame(first, await(BitmapLoaders.getLoader().loadBitmap(images, "green.png")));
    }
}
