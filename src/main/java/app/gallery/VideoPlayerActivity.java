/*
 * Plays the video whose URI arrives as the launching intent's data, with a MediaController
 * attached to the VideoView, an up arrow, a banner ad and a menu. Deleting goes through a
 * ConfirmDialog whose prebuilt Message is handled here: on the positive button the media is
 * removed, GalleryActivity.shouldRefresh is set and the activity finishes. onResume sets the URI
 * and starts playback each time, or finishes when there is no URI. The info and confirm hooks are
 * empty here.
 */
package app.gallery;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.ads.AdBanner;
import app.dialog.ConfirmDialog;
import app.ui.callback.ActionCallback;
import app.util.ContentUtils;
import app.util.ShareFileUtils;

public class VideoPlayerActivity extends AppCompatActivity implements ActionCallback {
    private Uri videoUri;
    private ConfirmDialog deleteDialog;
    /**
     * Created empty in onCreate and handed to showInfo.
     */
    private StringBuilder info;
    private VideoView videoView;
    private AdBanner adBanner;

    /**
     * The message format gets an empty string as its argument; the dialog itself is built once in
     * onCreate and reused.
     */
    private void confirmDelete() {
        this.deleteDialog.setMessage(this.getString(StringRes.str_confirm_to_remove, ""));
        this.deleteDialog.show();
    }

    protected void initAdBanner() {
        this.adBanner = new AdBanner(this, (ViewGroup) this.findViewById(IdRes.adv_ll));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(LayoutRes.acti_video_player);

        this.info = new StringBuilder();

        Toolbar toolbar = (Toolbar) this.findViewById(IdRes.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // May be null; the delete menu item then does nothing and onResume closes the activity.
        this.videoUri = getIntent().getData();

        this.videoView = (VideoView) findViewById(IdRes.local_vv);
        MediaController mc = new MediaController(this) {
        };
        mc.setMediaPlayer(this.videoView);
        this.videoView.setMediaController(mc);

        // The handler acts only when arg1 equals BUTTON_POSITIVE; if deleteMedia2 returns false,
        // the activity stays open with the video still loaded.
        Message okMsg = Message.obtain(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.arg1 == DialogInterface.BUTTON_POSITIVE) {
                    boolean deleted = ContentUtils.deleteMedia2(videoUri);
                    if (deleted) {
                        // The static refresh flag is set before finish, and only when the delete
                        // succeeded.
                        GalleryActivity.shouldRefresh = true;
                        finish();
                    }
                }
            }
        });

        this.deleteDialog = new ConfirmDialog(this, StringRes.title_warning, StringRes.str_message_delete,
                android.R.string.cancel, android.R.string.ok, okMsg);

        this.initAdBanner();
    }

    /**
     * Empty click handler.
     */
    public void onBtnClick(View v) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(MenuIds.menu_photo, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        if (this.adBanner != null) {
            this.adBanner.destroy();
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Delete needs a non-null URI, but info and share pass videoUri on without checking it.
        if (id == android.R.id.home) {
            finish();
        } else if (id == IdRes.btn_delete) {
            if (this.videoUri != null) {
                confirmDelete();
            }
        } else if (id == IdRes.btn_info) {
            this.showInfo(this, this.videoUri, this.info);
        } else if (id == IdRes.btn_share) {
            ShareFileUtils.shareMedia(this, this.videoUri, "video/*");
        }

        // Every item, handled or not, is also passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // onDismiss is empty in this class, so this call does nothing unless a subclass overrides
        // it.
        this.onDismiss();

        if (this.videoUri != null) {
            // The URI is set again on every resume, before start is called.
            this.videoView.setVideoURI(this.videoUri);
            this.videoView.start();
        } else {
            this.finish();
        }
    }

    /**
     * Empty hook; the info menu item calls it with the shared StringBuilder.
     */
    protected void showInfo(Activity activity, Uri uri, StringBuilder info) {

    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onDismiss() {
    }
}
