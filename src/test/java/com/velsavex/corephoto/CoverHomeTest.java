/*
 * Robolectric tests drive the cover home screen, its cover editor and the promotion screen through
 * real clicks, dialogs and activity results. Native graphics mode gives bitmaps real pixel sizes,
 * which the ratio checks rely on. Each test builds a fresh activity through home(), then idles the
 * main looper so posted work finishes before anything is asserted. The cover file is shared state:
 * setUp only names it, and each test that cares deletes or writes it first. Started intents are
 * read back from the activity shadow, and receiveResult feeds results back to complete the pick
 * and edit round trips.
 */
package com.velsavex.corephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsavex.corephoto.fragment.HomeWithCoverFragment;
import com.velsavex.corephoto.model.PromoData;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoverHomeTest {

    /**
     * Tests delete or write this file before building the home, so each one starts from a known
     * cover state; the edit test later reads its bounds after the editor saves.
     */
    private File cover;

    @Before
    public void setUp() {
        // Both permissions are granted before any activity starts, so the screens' permission
        // checks pass without a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        cover = new File(RuntimeEnvironment.getApplication().getFilesDir(), ".cover.jpg");
    }

    /**
     * Advances the main looper's clock by one second and runs every task due by then, including
     * delayed posts, before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Writes a blank w by h JPEG at quality 90 and returns the same file, so a test gets a
     * decodable image with a ratio it chooses; for example, 60x40 gives 1.5.
     */
    private static File jpeg(File file, int w, int h) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static HomeWithCoverActivity home() {
        // setup() runs the lifecycle through resume and makes the window visible; the idle
        // afterwards lets work posted during start-up run.
        HomeWithCoverActivity home = Robolectric.buildActivity(HomeWithCoverActivity.class).setup().get();
        idle();
        return home;
    }

    /**
     * Finds the page fragment by the tag FragmentPagerAdapter gives it ("android:switcher:" +
     * pager id + ":" + position), inside the child manager of the fragment in content_frame. If
     * that page was never instantiated, getView is called on null and throws.
     */
    private static View page(HomeWithCoverActivity home, int position) {
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.cover_vp + ":" + position).getView();
    }

    private static Bitmap coverPage(HomeWithCoverActivity home) {
        ImageView iv = page(home, 0).findViewById(R.id.cover_page_iv);
        // Any drawable other than a BitmapDrawable fails this cast.
        return ((BitmapDrawable) iv.getDrawable()).getBitmap();
    }

    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // The idle lets whatever the button's click handler posts run before the caller checks its
        // effect.
        idle();
    }

    @Test
    public void coverHomeShowsItsPages() {
        HomeWithCoverActivity home = home();
        ViewPager pager = home.findViewById(R.id.cover_vp);
        String[] packages = home.getResources().getStringArray(R.array.coverPackageNames);
        // There must be exactly one page per entry in coverPackageNames.
        assertEquals(packages.length, pager.getAdapter().getCount());
        assertNotNull(coverPage(home));

        // The right arrow must move to page 1, whose caption must be non-empty and differ from
        // page 0's.
        home.findViewById(R.id.cover_right_ib).performClick();
        idle();
        assertEquals(1, pager.getCurrentItem());
        TextView name = page(home, 1).findViewById(R.id.cover_page_tv);
        TextView homeName = page(home, 0).findViewById(R.id.cover_page_tv);
        assertFalse(name.getText().toString().isEmpty());
        assertFalse(name.getText().toString().equals(homeName.getText().toString()));

        // Away from page 0, the edit button is expected to open the store page of that page's
        // package rather than the editor; at position 1 that is packages[1].
        home.findViewById(R.id.cover_edit_ib).performClick();
        assertEquals("market://details?id=" + packages[1],
                shadowOf(home).getNextStartedActivity().getData().toString());
    }

    @Test
    public void coverEditPicksThenEditsAtThePageRatioAndDoneUpdatesTheCover() throws Exception {
        // With no cover present, the edit button must show a dialog whose positive answer starts
        // the photo picker.
        cover.delete();
        HomeWithCoverActivity home = home();
        home.findViewById(R.id.cover_edit_ib).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(MultiPhotoPickerActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("ACTION_PICK", pick.getAction());

        // A 60x40 photo (ratio 1.5) comes back as the picker's one-element INTENT_PATHS array,
        // which must start the editor next.
        File photo = jpeg(new File(home.getCacheDir(), "p.jpg"), 60, 40);
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("INTENT_PATHS", new String[]{photo.getPath()}));
        Intent edit = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals("com.velsavex.mirrorphoto.CoverEditorActivity", edit.getComponent().getClassName());
        float ratio = ((HomeWithCoverFragment) home.getSupportFragmentManager()
                .findFragmentById(R.id.content_frame)).getWHRatio();
        // A delta of 0 requires the fragment's ratio to reach the editor unchanged.
        assertEquals(ratio, edit.getFloatExtra("INTENT_EDITOR_RATIO", 0), 0);

        Bitmap before = coverPage(home);
        // In the home's own window; its toolbar, menus and banner fill in after the first surface.
        Activity editor = Robolectric.buildActivity(com.velsavex.mirrorphoto.CoverEditorActivity.class, edit).setup().get();
        idle();
        // The second idle runs the work that the first idle's tasks queued in turn.
        idle();
        editor.findViewById(R.id.action_done).performClick();
        idle();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(cover.getPath(), bounds);
        // Only the saved cover's bounds are decoded. Its ratio must match the page ratio within
        // 0.01, regardless of the 1.5 of the picked photo.
        float coverRatio = bounds.outWidth / (float) bounds.outHeight;
        assertEquals(ratio, coverRatio, 0.01f);

        shadowOf(home).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        idle();
        Bitmap after = coverPage(home);
        // The earlier bitmap must differ from the cover's ratio by more than 0.1, so the final
        // check shows the page really reloaded rather than matching by chance.
        assertTrue(Math.abs(coverRatio - before.getWidth() / (float) before.getHeight()) > 0.1f);
        assertEquals(coverRatio, after.getWidth() / (float) after.getHeight(), 0.02f);
    }

    @Test
    public void resetDeletesTheCoverAfterAsking() throws Exception {
        // With a 30x40 cover present, the edit button must ask first; the file must survive until
        // the negative answer, and only that answer deletes it.
        jpeg(cover, 30, 40);
        HomeWithCoverActivity home = home();
        home.findViewById(R.id.cover_edit_ib).performClick();
        idle();
        assertTrue(cover.exists());
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(cover.exists());
    }

    @Test
    public void giftScreenListsItsAppsAndOpensTheStore() {
        GiftActivity gift = Robolectric.buildActivity(GiftActivity.class).setup().get();
        idle();
        RecyclerView list = gift.findViewById(R.id.promo_lv);
        String[] packages = gift.getResources().getStringArray(R.array.promoPackageNames);
        assertEquals(packages.length, list.getAdapter().getItemCount());
        // Only laid-out children are checked below, not every adapter item.
        assertTrue(list.getChildCount() > 0);

        Set<String> names = new HashSet<>();
        Set<Integer> icons = new HashSet<>();
        // Each visible row needs a distinct caption and a distinct icon resource id, read from the
        // drawable shadow; a repeat shrinks a set and fails the size checks.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.promo_item_tv1)).getText().toString());
            icons.add(shadowOf(((ImageView) list.getChildAt(i).findViewById(R.id.promo_logo_iv)).getDrawable()).getCreatedFromResId());
        }
        assertEquals(list.getChildCount(), names.size());
        assertEquals(list.getChildCount(), icons.size());
        // One particular name must never appear among the listed rows.
        assertFalse(names.contains("Mirror Photo"));

        // Row 0's second text view must open the store page of promoPackageNames[0].
        list.getChildAt(0).findViewById(R.id.promo_item_tv2).performClick();
        Intent store = shadowOf(gift).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + packages[0], store.getData().toString());
    }

    @Test
    public void recommendButtonNamesAPromotedAppAndOpensItsStorePage() {
        HomeWithCoverActivity home = home();
        Button recommend = home.findViewById(R.id.btn_recommend);
        recommend.performClick();
        Uri store = shadowOf(home).getNextStartedActivity().getData();
        // The package is read back from the store URI's id query parameter. It must be a promoted
        // one, and the button's label must be that package's name as PromoData.getPromoName gives
        // it.
        String pkg = store.getQueryParameter("id");
        assertTrue(Arrays.asList(home.getResources().getStringArray(R.array.promoPackageNames)).contains(pkg));
        assertEquals(PromoData.getPromoName(home.getResources(), pkg), recommend.getText().toString());
    }
}
