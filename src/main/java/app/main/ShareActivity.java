/*
 * Extends MainActivity with handling for images shared into the app and two extra home actions. On
 * creation, a SEND, EDIT or VIEW intent has its first Uri stored and forwarded to the photo picker
 * as a one-item MediaItem list. That forwarding needs storage permission; without it permission is
 * requested and onRequestPermissionsResult retries. Ad SDKs and a BaseFragment set up here are
 * each released again in onDestroy.
 */
package app.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.photo.common.ads.AdManager;
import app.photo.common.ads.AdSdk;
import app.photo.common.base.ActivityRoutes;
import app.photo.common.base.MainActivity;
import app.util.AppUtils;
import app.util.FileUtils;
import app.util.PermissionUtils;
import app.fragment.BaseFragment;
import app.photo.image.model.media.MediaItem;

import java.util.ArrayList;

public class ShareActivity extends MainActivity
{
    private ProgressDialog progressDialog;
    private BaseFragment presenter;

    /**
     * image received through a SEND, EDIT or VIEW intent
     */
    private Uri pendingUri;

    /**
     * Intents with no action, or any action other than the three below, skip the editor path.
     */
    private void handleIntent()
    {
        Intent intent = getIntent();
        if(intent == null || intent.getAction() == null)
        {
            return;
        }
        String action = intent.getAction();
        if (Intent.ACTION_SEND.equals(action) || Intent.ACTION_EDIT.equals(action) || Intent.ACTION_VIEW.equals(action))
        {
            // Kept in a field so the retry after a permission prompt uses the same Uri.
            pendingUri = FileUtils.getFirstIntentUri(intent);
            launchEditor();
        }
    }

    private void launchEditor()
    {
        if(PermissionUtils.hasStoragePermission(this))
        {
            if(pendingUri != null)
            {
                Intent intent = new Intent(this, ActivityRoutes.photoPicker);
                // The picker always receives a list under INTENT_IMAGE_MODELS, here holding
                // exactly one item.
                ArrayList<MediaItem> imageModels = new ArrayList<>();
                MediaItem imgModel = new MediaItem();
                imgModel.uri = pendingUri;
                imageModels.add(imgModel);
                intent.putParcelableArrayListExtra("INTENT_IMAGE_MODELS", imageModels);
                startActivity(intent);
            }
            else
            {
                AppUtils.showCenteredToast(this, "File not exists:"+pendingUri);
            }
        }
        else
        {
            PermissionUtils.requestStoragePermission(this, false);
        }
    }

    /**
     * The BaseFragment is attached by calling onAttach directly, without a fragment transaction;
     * onDestroy calls onDetach to match.
     */
    private void initPresenter()
    {
        presenter = new BaseFragment();
        presenter.onAttach(this);
    }

    @Override
    protected void onMenuClicked(int actionId)
    {
        // Collage and template are handled here; any other id goes on to MainActivity.
        if (actionId == ViewIds.btn_home_collage)
        {
            startCollage();
        }
        else if (actionId == ViewIds.btn_home_template)
        {
            startActivity(new Intent(this, ActivityRoutes.template));
        }
        else
        {
            super.onMenuClicked(actionId);
        }
    }

    /**
     * Ad SDKs initialised in this hook are released in onDestroy before super.onDestroy runs.
     */
    @Override
    protected void initSdks()
    {
        AdSdk.init(this);
        AdManager.init(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        handleIntent();
        initPresenter();
    }

    @Override
    protected void onDestroy()
    {
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if(presenter != null)
        {
            presenter.onDetach();
        }

        AdSdk.release();
        AdManager.release();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permission[], int[] grantResults)
    {
        // Ignores requestCode and grantResults and re-checks storage permission itself, so a
        // prompt that ends with storage granted resumes the editor launch.
        if(PermissionUtils.hasStoragePermission(this))
        {
            launchEditor();
        }
    }
}
