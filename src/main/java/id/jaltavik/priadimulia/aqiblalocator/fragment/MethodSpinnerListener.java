/*
 * Saves each spinner choice as the prayer calculation method through a SaveMethodTask, which
 * afterwards refreshes the owning fragment's times.
 */
package id.jaltavik.priadimulia.aqiblalocator.fragment;

import android.view.View;
import android.widget.AdapterView;

class MethodSpinnerListener implements AdapterView.OnItemSelectedListener {

    final PrayTimeFragment prayerFragment;

    MethodSpinnerListener(PrayTimeFragment currentFragment) {
        this.prayerFragment = currentFragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // A new task for each selection, since an AsyncTask instance can be executed only once.
        new SaveMethodTask(prayerFragment).execute(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Do nothing
    }

}
