/*
 * Turns a view about the vertical axis between two angles around a fixed pivot while moving it
 * along the camera's depth axis. Each frame interpolates angle and depth, lets the Camera build a
 * 3D projection matrix, and shifts that matrix so the turn happens about the pivot. The Camera
 * comes from initialize, which the Animation framework calls before frames are applied.
 */
package jp.co.bradetix.android.golf.ui.views;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation2 extends Animation {
    private Camera camera;
    private final float depth;
    private final float fromDegrees;
    private final float pivotX;
    private final float pivotY;
    private final boolean reverse;
    private final float toDegrees;

    public FlipAnimation2(float fromDegrees, float toDegrees, float pivotX, float pivotY, float depth, boolean reverse) {
        super();
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.depth = depth;
        this.reverse = reverse;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        // Linear in interpolatedTime: from 0 to 90 at 0.5 gives 45.
        float degrees = this.fromDegrees + (this.toDegrees - this.fromDegrees) * interpolatedTime;
        float centerX = this.pivotX;
        float centerY = this.pivotY;
        Camera camera = this.camera;
        Matrix matrix = transformation.getMatrix();
        // save and restore keep one frame's translation and rotation from adding to the next.
        camera.save();
        // Reverse moves from 0 out to depth; otherwise from depth in to 0.
        if(this.reverse) {
            camera.translate(0f, 0f, this.depth * interpolatedTime);
        }
        else {
            camera.translate(0f, 0f, this.depth * (1f - interpolatedTime));
        }

        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // Shifting the pivot to the origin before the camera transform and back after makes the
        // turn happen about (pivotX, pivotY) rather than the top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        this.camera = new Camera();
    }
}
