/*
 * Draws the panorama photo and the direction thumbnail on one custom view, reading fields that
 * setPanoramaData fills and the fragment holds. setPanoramaData may come before or after
 * onCreateView: the view, once created, draws whatever data is stored, and a later call redraws
 * it. Each of the two drawings is skipped until its own inputs are all non-null. The view consumes
 * every touch and only the lift of a finger reaches the listener.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Shows a panorama photo, scrolled so that the green sits in the middle and marked by a circle,
 * with the direction thumbnail in the top-left corner: a line from the camera point towards the
 * green and the two edges of the photo's angle of view. A tap resets, which the listener hears.
 */
public class PanoramaFragment extends Fragment {

    public interface PanoramaListener {
        void onReset();
    }

    private float angleOfView;
    private Bitmap direction;
    private Point green;
    private Point camera;
    private Bitmap panorama;
    private Point greenOnPhoto;
    private PanoramaListener listener;
    /**
     * Null until onCreateView, so setPanoramaData only invalidates once the view exists.
     */
    private PanoramaView view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = new PanoramaView(inflater.getContext());
        return view;
    }

    public void setPanoramaData(float angleOfView, Bitmap direction, Point green, Point camera, Bitmap panorama, Point greenOnPhoto) {
        this.angleOfView = angleOfView;
        this.direction = direction;
        this.green = green;
        this.camera = camera;
        this.panorama = panorama;
        this.greenOnPhoto = greenOnPhoto;
        if (view != null) {
            view.invalidate();
        }
    }

    public void setListener(PanoramaListener listener) {
        this.listener = listener;
    }

    private class PanoramaView extends View {
        /**
         * Shared by every stroke below, so each draw sets its color first.
         */
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        PanoramaView(Context context) {
            super(context);
            setBackgroundColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4f);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (panorama != null && greenOnPhoto != null) {
                // Clamps the offset to the range from width minus photo width up to 0. With view
                // 1000, photo 3000, green x 2200: 500 - 2200 = -1700, which lies in range, so the
                // green lands at x 500. A photo narrower than the view stays at 0.
                float left = Math.min(0f, Math.max(getWidth() - panorama.getWidth(), getWidth() / 2f - greenOnPhoto.x));
                canvas.drawBitmap(panorama, left, 0f, null);
                paint.setColor(Color.YELLOW);
                canvas.drawCircle(left + greenOnPhoto.x, greenOnPhoto.y, 24f, paint);
            }
            if (direction != null && green != null && camera != null) {
                // Scaled to fit a quarter of the view each way, with its line and rays.
                float scale = Math.min(getWidth() / 4f / direction.getWidth(), getHeight() / 4f / direction.getHeight());
                // Save and restore keep the scale to the thumbnail; green and camera are in the
                // thumbnail's own pixels.
                canvas.save();
                canvas.scale(scale, scale);
                canvas.drawBitmap(direction, 0f, 0f, null);
                // Screen y grows downward, so the angle turns clockwise from the x axis.
                double bearing = Math.atan2(green.y - camera.y, green.x - camera.x);
                double half = Math.toRadians(angleOfView / 2f);
                // Each ray is as long as the thumbnail's longer side, in thumbnail pixels.
                float reach = Math.max(direction.getWidth(), direction.getHeight());
                paint.setColor(Color.RED);
                canvas.drawLine(camera.x, camera.y, green.x, green.y, paint);
                paint.setColor(Color.WHITE);
                drawRay(canvas, bearing - half, reach);
                drawRay(canvas, bearing + half, reach);
                canvas.restore();
            }
        }

        private void drawRay(Canvas canvas, double angle, float reach) {
            canvas.drawLine(camera.x, camera.y,
                    camera.x + (float) (Math.cos(angle) * reach), camera.y + (float) (Math.sin(angle) * reach), paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Reset fires once per tap, on the lift only. Returning true for every event,
            // ACTION_DOWN included, keeps the rest of the gesture coming to this view.
            if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
                listener.onReset();
            }
            return true;
        }
    }
}
