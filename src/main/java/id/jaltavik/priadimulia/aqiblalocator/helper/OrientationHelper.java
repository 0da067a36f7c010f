package id.jaltavik.priadimulia.aqiblalocator.helper;

import android.content.Context;
import android.hardware.SensorManager;
import android.widget.ImageView;

/**
 * Works out the device's azimuth from gravity and the magnetic field, and turns the needle.
 */
public class OrientationHelper {

    private static final OrientationHelper INSTANCE = new OrientationHelper();

    /**
     * Every update overwrites these buffers, so updateOrientation must not run on two threads at
     * once.
     */
    private final float[] rotationMatrix = new float[9];
    private final float[] orientation = new float[3];

    private float azimuth;

    /**
     * The context is ignored, and every caller gets the same instance.
     */
    public static OrientationHelper getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * The last azimuth stays when no rotation matrix can be made from the readings.
     */
    public void updateOrientation(float[] gravity, float[] geomagnetic) {
        // getRotationMatrix returns false when the readings give no orientation, for instance in
        // free fall.
        if (SensorManager.getRotationMatrix(rotationMatrix, null, gravity, geomagnetic)) {
            SensorManager.getOrientation(rotationMatrix, orientation);
            // orientation[0] is in radians within [-π, π], so the azimuth lies in [-180, 180]. For
            // example, -π/2 gives -90.
            azimuth = (float) Math.toDegrees(orientation[0]);
        }
    }

    /**
     * Degrees clockwise from magnetic north.
     */
    public float getAzimuth() {
        return azimuth;
    }

    /**
     * Turns the needle image to the angle, clockwise from the top of the screen.
     */
    public void rotateNeedle(ImageView needle, float degrees) {
        needle.setRotation(degrees);
    }
}
