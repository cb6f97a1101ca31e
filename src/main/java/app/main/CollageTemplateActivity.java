/*
 * Shows a template-picking fragment on a toolbar screen with an ad banner, and opens the collage
 * editor when a template item is picked. The picked texture and index are stored in fields before
 * the storage-permission check, so onRequestPermissionsResult can repeat the same launch once
 * permission is granted. The editor receives the collage type, one empty media placeholder per
 * slot and the template index. When the editor reports success with the done-to-finish flag, this
 * screen passes that flag back to its own caller and closes. Subclasses choose the fragment
 * through createTemplateFragment.
 */
package app.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import app.collage.common.ads.AdBanner;
import app.collage.common.core.ActivityRoutes;
import app.util.PermissionUtils;
import app.collage.gallery.picker.model.MediaItem;
import app.editor.text.TemplateFragment;
import texture.edit.SizedTexture;
import texture.edit.curve.CollageLayout;

import java.util.ArrayList;

public class CollageTemplateActivity extends AppCompatActivity {
    private AdBanner adHelper;
    protected SizedTexture collage;
    protected int templateIndex;

    /**
     * Stores the choice first so a later permission grant can replay this exact launch. Without
     * permission it only asks for it, and with permission but a null texture it does nothing.
     */
    public void launchCollageEditor(SizedTexture curveCollage, int templateIndex) {
        this.collage = curveCollage;
        this.templateIndex = templateIndex;
        if (PermissionUtils.hasStoragePermission(this)) {
            if (curveCollage != null) {
                int images = curveCollage.getLevel();
                // CollageLayout instances are sent as type 3 and every other texture as type 1.
                int collage_type = curveCollage instanceof CollageLayout ? 3 : 1;
                Intent intent = new Intent(this, ActivityRoutes.COLLAGE_EDITOR);
                intent.putExtra("INTENT_COLLAGE_TYPE", collage_type);
                // one empty placeholder per image slot of the template
                ArrayList<MediaItem> medias = new ArrayList<>();
                // getLevel() serves as the slot count: a level of 4 sends four empty MediaItems,
                // and zero or less sends an empty list.
                for (int i = 0; i < images; i++) {
                    medias.add(new MediaItem());
                }
                intent.putParcelableArrayListExtra("INTENT_IMAGE_MODELS", medias);
                intent.putExtra("INTENT_TEMPLATE_INDEX", templateIndex);
                // Request code 1 is the value onActivityResult checks before forwarding the finish
                // flag.
                startActivityForResult(intent, 1);
                return;
            }
            return;
        }
        PermissionUtils.requestStoragePermission(this, false);
    }

    protected void initAdView() {
        this.adHelper = new AdBanner(this, (ViewGroup) findViewById(ViewIds.adv_ll));
    }

    protected TemplateFragment createTemplateFragment() {
        return new TemplateFragment();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so canceled or custom results are dropped.
        if (resultCode != -1) {
            return;
        }
        // When the editor asks for a finish, this screen closes too and returns the same flag
        // upward, so the caller can also close.
        if (requestCode == 1 && data != null && data.getBooleanExtra("INTENT_DONE_TO_FINISH", false)) {
            Intent intent = new Intent();
            intent.putExtra("INTENT_DONE_TO_FINISH", true);
            setResult(-1, intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.acti_template);
        setSupportActionBar((Toolbar) findViewById(ViewIds.toolbar));
        if (D() != null) {
            D().s(true);
        }
        TemplateFragment fragment = createTemplateFragment();
        // Each item the fragment reports goes through launchCollageEditor, including its
        // permission handling.
        fragment.setItemListener(this::launchCollageEditor);
        FragmentTransaction transaction = v().i();
        transaction.q(ViewIds.template_fl, fragment);
        transaction.i();
        // This must run after setContentView, because the banner's container is looked up by view
        // id.
        initAdView();
    }

    @Override
    public void onDestroy() {
        // The field is cleared after destroy, so this method destroys a given banner only once.
        AdBanner adBanner = this.adHelper;
        if (adBanner != null) {
            adBanner.destroy();
            this.adHelper = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menu) {
        if (menu.getItemId() == android.R.id.home) {
            finish();
        }
        // Every item counts as handled, but only the home button closes the screen.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code and grant results are ignored and permission is checked again directly.
        // If permission was denied, nothing happens and no new request is made.
        if (PermissionUtils.hasStoragePermission(this)) {
            launchCollageEditor(this.collage, this.templateIndex);
        }
    }
}
