/*
 * Screen that follows a video-generation service whose class comes in the launch intent. It drives
 * the service with ACTION_CONNECT, START, CANCEL and DISCONNECT intents through callService, and
 * the service's replies reach onStatusChanged through WeakActivityHandler. Status codes switch the
 * UI between initializing, percentage progress, finished (thumbnail, info line, play button, extra
 * menu items) and error (feedback dialog). The flags isGenerating, isServiceDone and isPlaying are
 * shared across these paths: they decide whether leaving asks for confirmation, which menu items
 * show and whether further service intents are sent. After completion the output plays in a
 * VideoView whose bar is advanced by a Timer running ProgressTask.
 */
package app.video.generator;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.video.common.ads.AdManager;
import app.video.common.ads.AdViewHelper;
import app.ui.callback.ActionCallback;
import app.dialog.ConfirmDialog;
import com.velsavex.corephoto.log.L;
import app.util.AppUtils;
import app.util.FileUtils;
import app.util.FormatUtils;
import app.util.HomeUtils;
import app.util.MediaThumbnails;
import app.util.ShareFileUtils;
import app.error.CrashUtil;
import app.main.ViewIds;
import app.video.model.VideoInfo;
import app.ui.progress.ProgressView;
import app.video.util.VideoInfoDialog;
import app.video.util.VideoUtils;

import com.android.view.ProgressWheel;

import java.lang.ref.WeakReference;
import java.util.Timer;

public class VideoGeneratorActivity extends AppCompatActivity implements ActionCallback {

    /**
     * Wraps WeakActivityHandler and is attached to the connect, cancel and disconnect intents so
     * the service has a channel to reply on; it is created in onCreate before connectService runs.
     */
    private Messenger messenger;
    /**
     * Read from the INTENT_SERVICE_CLASS extra; while null, connect, start, cancel and disconnect
     * all do nothing.
     */
    private Class<?> serviceClass;
    /**
     * True between onResume and onPause; onTaskDone cancels the notification only while this is
     * set.
     */
    private boolean isVisible;
    private AdViewHelper adHelper;
    private ProgressWheel progressWheel;
    private ImageButton playButton;
    private ImageView thumbView;
    private VideoView videoView;
    /**
     * Package-visible because ProgressTask reads and advances it from the timer thread.
     */
    ProgressView playProgressBar;
    /**
     * Package-visible so ProgressTask can cancel and clear it once playback reaches the end;
     * stopPlayback and onStop clear it as well.
     */
    Timer timer;
    private View playerLayout;
    private Button feedbackButton, runBgButton;
    /**
     * Time of the last stopPlayback, used by handleClick to ignore a play tap within 500 ms of
     * stopping.
     */
    private long lastStopTime;
    private boolean isPlaying;
    /**
     * Once true, callService sends nothing more, and onPrepareOptionsMenu shows the home and info
     * items.
     */
    private boolean isServiceDone;
    /**
     * While true, back, up and home ask for confirmation and cancel the service instead of leaving
     * at once.
     */
    private boolean isGenerating;
    private Uri outputUri;
    /**
     * Shared with VideoUtils.parseVideo and VideoInfoDialog for the output's details; it starts
     * with the text "VideoGenerator".
     */
    private StringBuilder infoBuffer;
    /**
     * Highest percentage shown so far; updateProgress ignores values that are not greater.
     */
    private int lastProgress;


    // Forwards status messages from the service to the activity without holding it strongly.
    private static class WeakActivityHandler extends Handler {
        /**
         * The weak reference keeps a message in the queue from holding the activity after it is
         * destroyed.
         */
        WeakReference<VideoGeneratorActivity> activityRef;

        WeakActivityHandler(VideoGeneratorActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message inputMessage) {
            VideoGeneratorActivity activity = activityRef.get();
            // Messages that arrive after the activity has been collected are dropped.
            if (activity != null) {
                activity.onStatusChanged(inputMessage.what, inputMessage.arg1, inputMessage.obj);
            }
        }
    }

    @Override
    public void onConfirm() {
        // Shows the busy indicator only if the current layout contains one.
        if (findViewById(Ids.busy_pb) != null) {
            findViewById(Ids.busy_pb).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDismiss() {
        // Also run from onResume, so a busy indicator left visible is hidden when the screen comes
        // back.
        if (findViewById(Ids.busy_pb) != null) {
            findViewById(Ids.busy_pb).setVisibility(View.GONE);
        }
    }

    /**
     * Status 0 starts the task, 1 shows initializing, 2 is progress with arg1 as percent and obj
     * as optional text, 5 is done with obj as the output path, and any other code is treated as an
     * error. checkNotiIntent also calls this directly, with progress 0 and the output path string.
     */
    public void onStatusChanged(int pStatus, int pProgress, Object result) { // called on the main thread.
        // Progress messages repeat for each percentage, so only the other statuses are logged and
        // traced.
        if (pStatus != 2) {
            L.d("VideoGenerator", "onStatusChanged() status:" + pStatus + " progress:" + pProgress);
            CrashUtil.trace("onStatusChanged:" + pStatus);
        }
        switch (pStatus) {
            case 1:
                showInitializing();
                break;
            case 2:
                updateProgress(pProgress, result);
                break;
            case 5:
                onTaskDone(result);
                break;
            case 0:
                onStatusStart();
                break;
            default:
                onTaskError(pStatus, result);
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onBackPressed() {
        // While the player is open, back only closes it and leaves the screen in place.
        if (isPlaying) {
            stopPlayback();
        } else {
            confirmExit();
        }
    }

    /**
     * Layout click handlers send the view id through the same dispatcher as the menu items.
     */
    public void onBtnClick(View view) {
        handleClick(view.getId());
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.acti_video_generator);
        // Keeps the screen on during generation; onTaskDone and onTaskError clear the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        infoBuffer = new StringBuilder("VideoGenerator");
        L.d("VideoGenerator", "onCreate() taskId:" + getTaskId() + " " + this);
        // Must exist before connectService below, which passes it to the service.
        messenger = new Messenger(new WeakActivityHandler(this));
        Toolbar toolbar = (Toolbar) findViewById(Ids.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        progressWheel = (ProgressWheel) findViewById(Ids.generating_pb);
        playButton = (ImageButton) findViewById(Ids.video_play_ib);
        thumbView = (ImageView) findViewById(Ids.video_thumb_iv);
        videoView = (VideoView) findViewById(Ids.video_play_vv);
        playProgressBar = (ProgressView) findViewById(Ids.play_pb);
        playerLayout = findViewById(Ids.video_player_ll);
        feedbackButton = (Button) findViewById(Ids.feedback_btn);

        ViewTreeObserver vto = progressWheel.getViewTreeObserver();
        final VideoGeneratorActivity ownerActivity = this;
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the sizing runs once, after the first
                // layout pass.
                ownerActivity.progressWheel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int width = ((View) ownerActivity.progressWheel.getParent()).getWidth();
                int height = ((View) ownerActivity.progressWheel.getParent()).getHeight();
                ViewGroup.LayoutParams lps = ownerActivity.progressWheel.getLayoutParams();
                // Side is 70% of the parent's smaller dimension, e.g. 1080x1500 gives 756; an
                // unmeasured parent gives 0, which falls back to 500.
                int size = (int) (Math.min(width, height) * 0.7D);
                if (size == 0) {
                    size = 500;
                }
                lps.width = size;
                lps.height = size;
                ownerActivity.progressWheel.setLayoutParams(lps);
                // The thumbnail gets the same LayoutParams object, so it matches the wheel's size.
                ownerActivity.thumbView.setLayoutParams(lps);
                L.d("VideoGenerator", " width:" + width + " height:" + height);
            }
        });

        // Any touch on the video is turned into a click, which stops playback; returning false
        // leaves the touch to the VideoView as well.
        videoView.setOnTouchListener((arg0, arg1) -> {
            videoView.callOnClick();
            return false;
        });

        videoView.setOnClickListener(v -> stopPlayback());

        playerLayout.setOnClickListener(v -> stopPlayback());

        runBgButton = (Button) findViewById(Ids.run_bg_btn);
        Intent intent = getIntent();
        serviceClass = (Class<?>) intent.getSerializableExtra("INTENT_SERVICE_CLASS");
        // Runs before the null check because a notification carrying a final status sets
        // isServiceDone, which lets the screen open to show a result without a service class.
        checkNotiIntent(intent);
        CrashUtil.trace("serviceClass:" + serviceClass);
        if (!isServiceDone) {
            if (serviceClass == null) {
                L.d("VideoGenerator", "serviceClass = null");
                CrashUtil.trace(intent.toString());
                CrashUtil.report(new RuntimeException("serviceClass is null"));
                finish();
                return;
            }
        }
        // With isServiceDone already true this sends nothing, because callService skips it.
        connectService();
        initAdView();
        // Premium users get the ad container hidden after the ad helper has been set up.
        if (AppUtils.isPremiumUser()) {
            if (findViewById(Ids.adv_ll) != null) {
                findViewById(ViewIds.adv_ll).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item visibility is not set here; onPrepareOptionsMenu decides it.
        getMenuInflater().inflate(MenuIds.menu_video_generator, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        L.d("VideoGenerator", "onDestroy()");
        // Ignored by callService if the service has already finished.
        disconnectService();
        if (findViewById(Ids.adv_ll) != null) {
            ((ViewGroup) findViewById(Ids.adv_ll)).removeAllViews();
        }
        if (adHelper != null) {
            adHelper.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CrashUtil.trace("onNewIntent()");
        L.d("VideoGenerator", "onNewIntent()");
        // A relaunch from the notification while this activity exists replays the carried status
        // without recreating the screen.
        checkNotiIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item goes through handleClick and is reported as handled, including ids it does
        // not match.
        handleClick(item.getItemId());
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
        L.d("VideoGenerator", "onPause()");
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Before completion, home, info and share are hidden; after it, home and info are shown
        // and share keeps its inflated state. onTaskDone calls invalidateOptionsMenu to re-run
        // this.
        if (isServiceDone) {
            if (menu.findItem(Ids.menu_home) != null) {
                menu.findItem(Ids.menu_home).setVisible(true);
            }
            if (menu.findItem(Ids.btn_info) != null) {
                menu.findItem(Ids.btn_info).setVisible(true);
            }
        } else {
            if (menu.findItem(Ids.menu_home) != null) {
                menu.findItem(Ids.menu_home).setVisible(false);
            }
            if (menu.findItem(Ids.btn_info) != null) {
                menu.findItem(Ids.btn_info).setVisible(false);
            }
            if (menu.findItem(Ids.menu_share) != null) {
                menu.findItem(Ids.menu_share).setVisible(false);
            }
        }
        return true;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        L.d("VideoGenerator", "onRestoreInstanceState()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        onDismiss();
        isVisible = true;
        L.d("VideoGenerator", "onResume()");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Always call the superclass so it can save the view hierarchy state
        super.onSaveInstanceState(outState);
        L.d("VideoGenerator", "onSaveInstanceState()");
    }

    @Override
    protected void onStart() {
        super.onStart();
        L.d("VideoGenerator", "onStart()");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops ProgressTask from posting bar updates while the activity is not visible.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        L.d("VideoGenerator", "onStop()");
    }

    private void abortToHome() {
        L.d("VideoGenerator", "abortToHome()");
        // While generating, leaving asks for confirmation; the handler acts only when the
        // message's arg1 is BUTTON_POSITIVE. It then cancels the service and returns
        // INTENT_DONE_TO_FINISH to the caller.
        if (isGenerating) {
            Message msgListener = Message.obtain(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.arg1 == DialogInterface.BUTTON_POSITIVE) {
                        sendCancelToService();
                        Intent lIntent = new Intent();
                        lIntent.putExtra("INTENT_DONE_TO_FINISH", true);
                        setResult(RESULT_OK, lIntent);
                        finish();
                    }
                }
            });
            new ConfirmDialog(this, StringIds.title_warning,
                    StringIds.str_quit_without_saving, android.R.string.cancel, android.R.string.ok, msgListener)
                    .show();
        } else {
            // With nothing running, the screen finishes at once with the same result.
            Intent lIntent = new Intent();
            lIntent.putExtra("INTENT_DONE_TO_FINISH", true);
            setResult(RESULT_OK, lIntent);
            finish();
        }
    }

    @SuppressLint("HandlerLeak")
    private void confirmExit() {
        // Same confirmation as abortToHome, but it sets no result; with nothing generating, the
        // default back handling runs.
        if (isGenerating) {
            Message msgListener = Message.obtain(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.arg1 == DialogInterface.BUTTON_POSITIVE) {
                        sendCancelToService();
                        finish();
                    }
                }
            });
            new ConfirmDialog(this, StringIds.title_warning,
                    StringIds.str_quit_without_saving, android.R.string.cancel, android.R.string.ok, msgListener).show();
        } else {
            super.onBackPressed();
        }
    }

    private void callService(Intent lIntent) {
        L.d("VideoGenerator", "callService() isServiceDone:" + isServiceDone);
        // After the service reports done or an error, no further intents are sent. startService
        // can throw, for example when the app may not start services from the background, so a
        // failure is reported instead of crashing the screen.
        if (!isServiceDone) {
            try {
                startService(lIntent);
            } catch (Exception e) {
                e.printStackTrace();
                CrashUtil.report(e);
            }
        }
    }

    private void cancelNotification() {
        NotificationManager notiManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (notiManager != null) {
            // Removes the notification posted under id 123.
            notiManager.cancel(123);
        }
    }

    private void sendCancelToService() {
        if (serviceClass != null) {
            Intent lIntent = new Intent(this, serviceClass);
            lIntent.putExtra("INTENT_MESSENGER", messenger);
            lIntent.setAction("ACTION_CANCEL");
            callService(lIntent);
        }
    }

    private void checkNotiIntent(Intent intent) {
        boolean isFromNoti = intent.getBooleanExtra("INTENT_FROM_NOTI", false);
        // 100 is the default meaning no status was carried, so nothing is replayed. A progress
        // status (2) leaves isServiceDone false, and any other status marks it true before the
        // replay; e.g. status 5 with an output path makes onTaskDone show the finished video.
        int notiStatus = intent.getIntExtra("INTENT_SERVICE_STATUS", 100);
        L.d("VideoGenerator", "checkNotiIntent() isFromNoti:" + isFromNoti + " notiStatus:" + notiStatus);
        CrashUtil.trace(" isFromNoti:" + isFromNoti);
        CrashUtil.trace(" notiStatus:" + notiStatus);
        if (isFromNoti) {
            if (notiStatus != 100) {
                isServiceDone = notiStatus != 2;
                onStatusChanged(notiStatus, 0, intent.getStringExtra("INTENT_OUT_PATH"));
            }
        }
    }

    private void connectService() {
        if (serviceClass != null) {
            Intent lIntent = new Intent(this, serviceClass);
            lIntent.putExtra("INTENT_MESSENGER", messenger);
            lIntent.setAction("ACTION_CONNECT");
            callService(lIntent);
        }
    }

    private void disconnectService() {
        if (serviceClass != null) {
            Intent lIntent = new Intent(this, serviceClass);
            lIntent.putExtra("INTENT_MESSENGER", messenger);
            lIntent.setAction("ACTION_DISCONNECT");
            callService(lIntent);
        }
    }

    private void handleClick(int pID) {
        if (pID == Ids.video_play_ib) {
            // Ignored while playing or within 500 ms of the last stop, e.g. a tap 300 ms after
            // stopping does nothing.
            if (!isPlaying && (System.currentTimeMillis() - lastStopTime > 500)) {
                playVideo();
            }
        } else if (pID == Ids.run_bg_btn) {
            try {
                // Sends the user to the home screen; the service keeps working and this activity
                // stays in its task.
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);
            } catch (Exception pE) {
                pE.printStackTrace();
                CrashUtil.report(pE);
            }
        } else if (pID == Ids.menu_home) {
            abortToHome();
        } else if (pID == android.R.id.home) {
            confirmExit();
        } else if (pID == Ids.btn_save) {
            // The message formats outputUri, which is still null until a task finishes with a
            // path.
            Toast toast = Toast.makeText(this, getString(StringIds.str_saved_to, outputUri), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (pID == Ids.btn_info) {
            VideoInfoDialog.showVideoInfo(this, outputUri, infoBuffer);
        } else if (pID == Ids.menu_share) {
            ShareFileUtils.shareMedia(this, outputUri, "video/*");
        } else if (pID == Ids.feedback_btn) {
            HomeUtils.sendFeedback(this);
        }
    }

    private void initAdView() {
        adHelper = new AdViewHelper(this, ((ViewGroup) findViewById(Ids.adv_ll)), false);
    }

    private void onTaskDone(Object pOutputPath) {
        // Marks the service finished even when no path came back; outputUri then stays null and
        // playVideo does nothing.
        isServiceDone = true;
        if (isVisible) {
            cancelNotification();
        }
        playButton.setVisibility(View.VISIBLE);
        progressWheel.setVisibility(View.GONE);
        runBgButton.setVisibility(View.GONE);
        if (pOutputPath != null) {
            outputUri = Uri.parse(pOutputPath.toString());
            L.d("VideoGenerator", "onTaskDone() isVisible:" + isVisible + " pOutputPath:" + outputUri);
            // A thumbnail failure is only printed, so the rest of the result still shows.
            try {
                Bitmap lBitmap = MediaThumbnails.getThumbnail(outputUri, true);
                if (lBitmap != null && !lBitmap.isRecycled()) {
                    thumbView.setVisibility(View.VISIBLE);
                    thumbView.setImageBitmap(lBitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            VideoInfo videoInfo = VideoUtils.parseVideo(this, outputUri, infoBuffer);

            TextView infoView = (TextView) findViewById(Ids.photo_info1_tv);
            int width = (int) videoInfo.width;
            int height = (int) videoInfo.height;

            // The info line, the rating-or-feedback choice and the menu refresh happen only when
            // parsing gave nonzero width and height.
            if (width != 0 && height != 0) {
                infoView.setText(FormatUtils.formatTime(videoInfo.durationMs)
                        + "  " + width + "x" + height
                        + "   " + FileUtils.getFileSizeText(outputUri));

                if (AppUtils.isPremiumUser()) {
                    feedbackButton.setVisibility(View.GONE);
                } else {
                    // For non-premium users, hasExtra decides between the inflated rating stub and
                    // the feedback button.
                    if (videoInfo.hasExtra) {
                        HomeUtils.setupRatingView(this, (ViewStub) findViewById(Ids.video_preview_vs));
                    } else {
                        feedbackButton.setVisibility(View.VISIBLE);
                    }
                }
                invalidateOptionsMenu();
            }
        }
        isGenerating = false;
        refreshAds();
        // Generation is over, so the screen may turn off again.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void onTaskError(int errorCode, Object error) {
        // An error also ends the service's role, hiding the progress and play controls and
        // offering feedback.
        isServiceDone = true;
        playButton.setVisibility(View.GONE);
        progressWheel.setVisibility(View.GONE);
        runBgButton.setVisibility(View.GONE);
        feedbackButton.setVisibility(View.VISIBLE);
        isGenerating = false;
        // The code and text are joined with no separator, e.g. code 7 with "timeout" gives
        // "code:7timeout".
        String errorMsg = "code:" + errorCode;
        if (error instanceof String) {
            errorMsg += (String) error;
        }
        // No dialog is shown while the activity is finishing; choosing the feedback button sends
        // the message text.
        if (!isFinishing()) {
            final String msgText = errorMsg;
            Message msgListener = Message.obtain(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.arg1 == DialogInterface.BUTTON_POSITIVE) {
                        HomeUtils.sendFeedbackWithText(VideoGeneratorActivity.this, msgText);
                    }
                }
            });
            new ConfirmDialog(this, StringIds.title_warning,
                    StringIds.str_error_process, android.R.string.cancel, StringIds.title_feedback, msgListener).show();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void onStatusStart() {
        startTask();
    }

    private void playVideo() {
        L.d("VideoGenerator", "playVideo()");
        // Nothing plays until onTaskDone has set an output Uri.
        if (outputUri != null) {
            cancelNotification();
            playerLayout.setVisibility(View.VISIBLE);
            isPlaying = true;
            videoView.setVideoURI(outputUri);
            videoView.setOnCompletionListener(mp -> {
            });
            videoView.setOnPreparedListener(mp -> {
                // Prepared may fire after the user has already closed the player; the isPlaying
                // check keeps it from starting then.
                if (!isPlaying) return;
                L.d("VideoGenerator", "onPrepared()");
                videoView.start();

                int duration = videoView.getDuration();
                // Milliseconds per 1% of the bar, used as both the delay and the period, e.g.
                // 45000 ms gives 450. ProgressTask stops once progress times 450 reaches 45000, at
                // 100. A duration under 100 ms gives 0 and no timer is started.
                int amountToUpdate = duration / 100;
                L.d("VideoGenerator", "amountToUpdate:" + amountToUpdate + "mp width:" + mp.getVideoWidth());
                if (amountToUpdate > 0) {
                    timer = new Timer();
                    timer.schedule(new ProgressTask(this, amountToUpdate, duration), amountToUpdate, amountToUpdate);
                } else {
                    CrashUtil.trace("VideoGenerator amountToUpdate <= 0");
                }
            });
        }
    }

    private void refreshAds() {
        AdManager.refresh();
    }

    private void showInitializing() {
        progressWheel.f();
        progressWheel.setText(getString(StringIds.initializing));
        progressWheel.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.GONE);
        // The button for running in the background is offered as soon as work starts, and
        // isGenerating makes leaving ask for confirmation.
        runBgButton.setVisibility(View.VISIBLE);
        isGenerating = true;
    }

    private void startTask() {
        L.d("VideoGenerator", "startTask()");
        if (serviceClass != null) {
            Intent lIntent = getIntent();
            // Reuses the launch intent with all its extras, retargeted to the service class with
            // ACTION_START; no messenger is added here.
            lIntent.setClass(this, serviceClass);
            lIntent.setAction("ACTION_START");
            callService(lIntent);
        }
    }

    private void stopPlayback() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Resets the bar and records the stop time for the play-tap debounce in handleClick.
        videoView.stopPlayback();
        playerLayout.setVisibility(View.GONE);
        playProgressBar.setProgress(0);
        lastStopTime = System.currentTimeMillis();
        isPlaying = false;
    }

    private void updateProgress(Integer pProgress, Object errorMsg) {
        // Text in obj replaces the percentage on the wheel and leaves lastProgress unchanged.
        if (errorMsg != null) {
            if (!progressWheel.a()) {
                progressWheel.f();
            }
            progressWheel.setText(errorMsg.toString());
        } else {
            // Only increases are applied, so a repeated or older percentage does nothing. The
            // sweep is 360 degrees times the fraction, e.g. 25 gives 90.
            if (pProgress > lastProgress) {
                if (progressWheel.a()) {
                    progressWheel.g();
                }
                lastProgress = pProgress;
                progressWheel.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.GONE);
                runBgButton.setVisibility(View.VISIBLE);
                progressWheel.setProgress((int) (360.0F * (pProgress * 1.0F / 100.0F)));
                progressWheel.setText(pProgress + "%");
                isGenerating = true;
            }
        }
    }
}
