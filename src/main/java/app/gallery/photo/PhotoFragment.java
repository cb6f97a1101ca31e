/*
 * Loads one photo from a URI into the photo_iv view, requesting a bitmap sized to the screen's
 * width and height through ImageLoader. o0 reads the path string and sample size through v(). s0
 * inflates frag_photo, stores photo_iv and calls loadPhoto, which needs that view to be set
 * already. v0 passes the view's background to BitmapBlurrer.recycle before calling super.
 */
package app.gallery.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.a0;

import app.gallery.R;
import app.image.loader.ImageLoader;
import app.util.BitmapBlurrer;

import app.common.App;

import d.a.a.a.a.a_2;
import d.a.a.a.a.b_2;

public class PhotoFragment extends a0 {

    /**
     * Decoded in o0 only when a path was supplied; ImageLoader shows it until the decoded photo
     * arrives.
     */
    private Bitmap placeholder;
    private BitmapFactory.Options decodeOptions;
    private a_2 photoView;
    /**
     * Stays null when no path was supplied, and then loadPhoto does nothing.
     */
    private Uri photoUri;

    public void loadPhoto() {
        if (this.photoUri != null) {
            photoView.setDisplayType(b_2.e_2.FIT_TO_SCREEN);
            BitmapBlurrer.recycle(photoView.getBackground());
            // The screen's width and height are passed as the requested size, so the decode is
            // sized to the display rather than to a fixed value.
            int screenWidth = App.getScreenWidth(q());
            int screenHeight = App.getScreenHeight(q());
            // ImageLoader keys the load on photoUri, so calling loadPhoto again while that URI is
            // still loading into the same view queues no second task.
            ImageLoader.displayFromUriSized(q().getApplication(), photoUri, photoView, placeholder, screenWidth, screenHeight);
        }
    }

    @Override
    public void o0(Bundle bundle) {
        super.o0(bundle);
        String path = v().getString("BUNDLE_PATH");

        int inSampleSize = v().getInt("BUNDLE_IN_SAMPLE_SIZE");

        // Without a path, nothing is prepared and the view stays without a photo.
        if (path != null) {
            this.photoUri = Uri.parse(path);

            this.decodeOptions = new BitmapFactory.Options();
            decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            decodeOptions.inSampleSize = inSampleSize;

            placeholder = BitmapFactory.decodeResource(L(), R.drawable.default_empty_photo);
        }
    }

    @Override
    public View s0(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.frag_photo, viewGroup, false);

        this.photoView = inflate.findViewById(R.id.photo_iv);

        // Called only after photoView is assigned, because loadPhoto dereferences it whenever
        // photoUri is set.
        loadPhoto();

        return inflate;
    }

    @Override
    public void v0() {
        Log.d("PhotoFragment", "onDestroyView()");
        // photoView is null if s0 never ran, and the guard then skips the recycle call.
        if (photoView != null) {
            BitmapBlurrer.recycle(photoView.getBackground());
        }

        super.v0();
    }

}
