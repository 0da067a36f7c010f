/*
 * Drives CompassFragment through Robolectric's sensor shadows. Each test registers sensors with
 * the shadow SensorManager before launch, then pushes fixed readings to the registered listeners.
 * It checks the needle's rotation and which image the Kaaba view shows. The tests cover pointing
 * with and without a location, the dialog for a missing sensor, listeners existing only while
 * resumed, and a toast on low accuracy.
 */
package id.jaltavik.priadimulia.aqiblalocator.fragment;

import static id.jaltavik.priadimulia.aqiblalocator.MainActivityTest.fix;
import static id.jaltavik.priadimulia.aqiblalocator.MainActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import id.jaltavik.priadimulia.aqiblalocator.MainActivity;
import id.jaltavik.priadimulia.aqiblalocator.R;
import id.jaltavik.priadimulia.aqiblalocator.dialog.NoSensorDialog;

@RunWith(RobolectricTestRunner.class)
public class CompassFragmentTest {

    private final ShadowSensorManager sensors = shadowOf(
            RuntimeEnvironment.getApplication().getSystemService(SensorManager.class));
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private final Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);

    /** Lies flat with magnetic north to the device's right, so the azimuth is -90 degrees. */
    private ImageView needleAfterReadings(MainActivity activity) {
        // Gravity along +z means the device lies flat and face up, and the field's horizontal part
        // lies along +x. SensorManager.getRotationMatrix therefore puts north on +x, and
        // getOrientation gives an azimuth of atan2(-1, 0) = -90 degrees. Each round sends the same
        // accelerometer and magnetometer pair.
        for (int i = 0; i < 50; i++) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[] {0f, 0f, 9.8f}).build());
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(magnetometer).setValues(new float[] {30f, 0f, -40f}).build());
        }
        return (ImageView) activity.findViewById(R.id.compass_needle);
    }

    private int kaabaImage(MainActivity activity) {
        ImageView kaaba = (ImageView) activity.findViewById(R.id.compass_kaaba);
        // getCreatedFromResId reports which drawable resource the view shows, so a test can tell
        // R.drawable.kabaa from R.drawable.n.
        return shadowOf(kaaba.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void needlePointsToTheQiblaWithAFix() {
        // Both sensors are added before start. The missing-sensor test adds only the
        // accelerometer, and there the outcome is already decided at launch.
        sensors.addSensor(accelerometer);
        sensors.addSensor(magnetometer);
        Location jakarta = fix(-6.2, 106.8);
        MainActivity activity = start(jakarta).get();
        Location kaaba = fix(21.4225, 39.8262);

        // With an azimuth of -90, KaabaLocator gives the bearing minus -90, so the needle turns to
        // the Jakarta-to-Kaaba bearing plus 90 degrees. The expected bearing comes from
        // Location.bearingTo a point at the Kaaba's coordinates.
        assertEquals(jakarta.bearingTo(kaaba) + 90f, needleAfterReadings(activity).getRotation(), 0.5f);
        assertEquals(R.drawable.kabaa, kaabaImage(activity));
    }

    @Test
    public void needlePointsNorthWithoutAFix() {
        sensors.addSensor(accelerometer);
        sensors.addSensor(magnetometer);
        MainActivity activity = start(null).get();

        // Without a location the view shows R.drawable.n both before and after readings. The
        // bearing falls back to 0, so the needle turns to 0 - (-90) = 90 degrees.
        assertEquals(R.drawable.n, kaabaImage(activity));
        assertEquals(90f, needleAfterReadings(activity).getRotation(), 0.5f);
        assertEquals(R.drawable.n, kaabaImage(activity));
    }

    @Test
    public void missingSensorShowsTheDialogAndRegistersNoListener() {
        sensors.addSensor(accelerometer);
        MainActivity activity = start(null).get();

        // The dialog is looked up by the tag NoSensorDialog, so the code that shows it must use
        // exactly that tag.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("NoSensorDialog")
                instanceof NoSensorDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // With one sensor missing, no listener is registered at all, not even for the
        // accelerometer that is present.
        assertTrue(sensors.getListeners().isEmpty());
    }

    @Test
    public void listenersOnlyWhileResumedAndLowAccuracyShowsAToast() {
        sensors.addSensor(accelerometer);
        sensors.addSensor(magnetometer);
        ActivityController<MainActivity> controller = start(null);
        // A null latest dialog shows that no dialog appeared when both sensors exist.
        assertNull(ShadowDialog.getLatestDialog());
        // The first registered listener is cast to CompassFragment, so the fragment must register
        // itself as the SensorEventListener for both sensors.
        CompassFragment compass = (CompassFragment) sensors.getListeners().get(0);
        assertTrue(sensors.hasListener(compass, accelerometer));
        assertTrue(sensors.hasListener(compass, magnetometer));

        // MEDIUM accuracy must raise no toast, and LOW must raise one with exactly this text.
        compass.onAccuracyChanged(magnetometer, SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM);
        assertEquals(0, ShadowToast.shownToastCount());
        compass.onAccuracyChanged(magnetometer, SensorManager.SENSOR_STATUS_ACCURACY_LOW);
        assertEquals("Accuracy is low, try to move your device", ShadowToast.getTextOfLatestToast());

        controller.pause();
        // Idling after pause lets any posted work run before the check that the fragment listens
        // to no sensor.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sensors.hasListener(compass));
    }
}
