package app.video.generator;

import java.util.TimerTask;

// Advances the playback progress bar by one step per tick until the video's duration is reached.
class ProgressTask extends TimerTask {

    final VideoGeneratorActivity activity;
    final int step, duration;

    ProgressTask(VideoGeneratorActivity activity, int step, int duration) {
        this.activity = activity;
        this.step = step;
        this.duration = duration;
    }

    @Override
    public void run() {
        int current = activity.playProgressBar.getProgress();
        // Stops once progress times step reaches the duration, e.g. step 250 and 25,000 ms: ticks
        // stop at progress 100.
        if ((current * step) < duration) {
            activity.runOnUiThread(() -> activity.playProgressBar.setProgress(current + 1));
        } else {
            if (activity.timer != null) {
                activity.timer.cancel();
                activity.timer = null;
            }
        }
    }
}
