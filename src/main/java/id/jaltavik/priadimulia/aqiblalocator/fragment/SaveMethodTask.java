/*
 * Stores a chosen method position off the main thread, then refreshes the fragment's prayer times
 * back on the main thread.
 */
package id.jaltavik.priadimulia.aqiblalocator.fragment;

import android.os.AsyncTask;

class SaveMethodTask extends AsyncTask<Integer, Void, Void> {

    final PrayTimeFragment prayerFragment;

    SaveMethodTask(PrayTimeFragment prayerFragment) {
        this.prayerFragment = prayerFragment;
    }

    @Override
    protected Void doInBackground(Integer... params) {
        return saveMethod(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        // Runs on the main thread after saveMethod returns; the result is always null.
        refreshPrayerTimes(result);
    }

    protected Void saveMethod(Integer... positions) {
        // Only the first position is stored; commit writes synchronously, here on the background
        // thread.
        prayerFragment.preferences.edit().putInt("method", positions[0]).commit();
        return null;
    }

    protected void refreshPrayerTimes(Void result) {
        // The refresh happens only if isAdded() returns true for the fragment; otherwise it is skipped.
        if (prayerFragment.isAdded())
            prayerFragment.updatePrayerTimes();
    }
}
