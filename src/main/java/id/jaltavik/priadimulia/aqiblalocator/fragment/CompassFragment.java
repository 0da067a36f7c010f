/*
 * Turns accelerometer and magnetometer readings into a rotating qibla needle and a Kaaba or
 * fallback dial image. Both sensors are looked up once in onCreate. If either is absent, a
 * NoSensorDialog is shown when the view is built, and onResume never registers the listener, so no
 * events arrive. While the fragment is resumed, every event from either sensor is smoothed into
 * its stored vector. Both vectors then go to OrientationHelper, its azimuth and the current
 * location go to KaabaLocator, and the needle is rotated to the resulting qibla direction; the
 * listener is removed again in onPause.
 */
package id.jaltavik.priadimulia.aqiblalocator.fragment;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import id.jaltavik.priadimulia.aqiblalocator.R;
import id.jaltavik.priadimulia.aqiblalocator.dialog.NoSensorDialog;
import id.jaltavik.priadimulia.aqiblalocator.helper.CurrentLocation;
import id.jaltavik.priadimulia.aqiblalocator.helper.KaabaLocator;
import id.jaltavik.priadimulia.aqiblalocator.helper.OrientationHelper;

public class CompassFragment extends Fragment implements SensorEventListener {

    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Sensor magnetometer;

    /**
     * Smoothed readings, three axes each, kept across events; each event updates only the vector
     * of the sensor that sent it, so the other keeps its older value.
     */
    private float[] accelerometerValues;
    private float[] magnetometerValues;

    private ImageView compassKaaba, compassNeedle;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        accelerometerValues = new float[3];
        magnetometerValues = new float[3];

        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_compass, container, false);

        compassKaaba = (ImageView) view.findViewById(R.id.compass_kaaba);
        compassNeedle = (ImageView) view.findViewById(R.id.compass_needle);

        // Only a warning; the view is still returned, and onResume skips registration when either
        // sensor is null.
        if (accelerometer == null || magnetometer == null) {
            NoSensorDialog noSensor = new NoSensorDialog();
            noSensor.show(getFragmentManager(), "NoSensorDialog");
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (accelerometer != null && magnetometer != null) {
            // One listener receives both sensors; onSensorChanged tells them apart by sensor type.
            sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_GAME);
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes this listener from every sensor, and is called even when nothing was registered.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Get accelerometer data
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
            accelerometerValues = lowPass(event.values, accelerometerValues);
        // Get magnetometer data
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)
            magnetometerValues = lowPass(event.values, magnetometerValues);

        // Update compass
        updateCompassImage();
        // Runs on every event from either sensor, after the dial image is chosen, so the needle is
        // recomputed from both vectors even when only one of them changed.
        OrientationHelper.getInstance(getActivity()).updateOrientation(accelerometerValues, magnetometerValues);
        KaabaLocator.getInstance().update(CurrentLocation.getInstance().getLocation(),
                OrientationHelper.getInstance(getActivity()).getAzimuth());
        OrientationHelper.getInstance(getActivity()).rotateNeedle(compassNeedle, KaabaLocator.getInstance().getQiblaDirection());
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Any accuracy status below medium, such as low or unreliable, shows the toast; this can
        // happen on each accuracy change of either sensor.
        if (accuracy < SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM) {
            Toast.makeText(getActivity(), "Accuracy is low, try to move your device",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Exponential low-pass filter done in place: each axis moves one hundredth of the way toward
     * the new reading. Starting from the zeros set in onCreate, an input of 9.8 gives 0.098 after
     * one event, so the output rises slowly. The null branch returns the raw input array, but
     * onCreate allocates both vectors, so it is not reached here.
     */
    private float[] lowPass(float[] input, float[] output) {
        float alpha = 0.01f;

        if (output == null) {
            return input;
        }

        for (int i = 0; i < input.length; i++) {
            output[i] = output[i] + alpha * (input[i] - output[i]);
        }
        return output;
    }

    private void updateCompassImage() {
        // With a known location the Kaaba dial is shown, otherwise the drawable named n.
        if (CurrentLocation.getInstance().getLocation() != null) {
            this.compassKaaba.setImageResource(R.drawable.kabaa);
        } else {
            this.compassKaaba.setImageResource(R.drawable.n);
        }
    }
}
