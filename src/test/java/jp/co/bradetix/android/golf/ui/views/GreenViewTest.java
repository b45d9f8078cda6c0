package jp.co.bradetix.android.golf.ui.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import geometry.IntPoint;
import geometry.IntRect;
import jp.co.bradetix.android.golf.smartgolfnavi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GreenViewTest {

    /** A green 40 x 20 yards drawn 200 x 100 px with the given anchor and pin offset, drawn on a 200 x 100 screen. */
    private static Bitmap drawGreen(IntPoint anchor, int pinX, int pinY) {
        GreenView view = new GreenView(RuntimeEnvironment.getApplication(), null);
        Bitmap green = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.rgb(0, 160, 0));
        view.setGreen(new IntRect(0, 0, 200, 100), anchor, 40, 20, pinX, pinY, green, green);
        view.setDrawingGreenSizeFlag(true);
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 100);

        Bitmap screen = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        return screen;
    }

    @Test
    public void cupIsDrawnAtThePinOffsetFromTheAnchor() {
        // green 40 x 20 yards drawn 200 x 100 px, anchor on the bottom edge at (100,100);
        // a pin 10 yards right and 5 yards up lies at (150,75)
        Bitmap screen = drawGreen(new IntPoint(100, 100), 10, 5);

        Bitmap cup = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), R.drawable.cup);
        assertEquals(Integer.toHexString(cup.getPixel(0, 0)), Integer.toHexString(screen.getPixel(150, 75)));
        assertEquals(Integer.toHexString(Color.rgb(0, 160, 0)), Integer.toHexString(screen.getPixel(5, 5)));
    }

    @Test
    public void aPinAtTheBackShowsItsScoreLabelInsideTheTopOfTheView() {
        // anchor in the middle of the green, so the pin's score "+10" is labelled above its line;
        // the pin 10 of 20 yards up lies on the top edge
        Bitmap screen = drawGreen(new IntPoint(100, 50), 0, 10);

        // the label's red digits show within the top of the view
        int red = 0;
        for (int x = 15; x < 70; x++) {
            for (int y = 5; y < 20; y++) {
                int c = screen.getPixel(x, y);
                if (Color.red(c) > 200 && Color.green(c) < 100 && Color.blue(c) < 100) red++;
            }
        }
        assertTrue("red digit pixels: " + red, red > 10);
    }
}
