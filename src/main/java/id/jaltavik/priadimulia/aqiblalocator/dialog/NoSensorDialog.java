/*
 * Builds a one-button alert about the missing accelerometer or magnetic sensor. The OK button has
 * a null listener, so pressing it only dismisses the dialog.
 */
package id.jaltavik.priadimulia.aqiblalocator.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Tells that the device lacks a sensor that the compass needs.
 */
public class NoSensorDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage("Your device has no accelerometer or magnetic sensor, "
                        + "which the compass needs")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
