/*
 * Resolves a clicked template item to its index among same-level items of its own list and reports
 * it to a listener. It also owns the thumbnail loader that grid cells draw through.
 * initImageLoader must run before loadThumbnail, while E0, J0 and t0 each check for a loader that
 * was never created.
 */
package app.editor.text;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.velsavex.corephoto.log.L;
import app.gl.op.Texture;
import texture.edit.SizedTexture;
import texture.edit.curve.CollageLayout;
import app.image.loader.ThumbnailLoader;
import app.photo.image.loader.request.LoaderConfig;

import java.util.ArrayList;
import java.util.List;

public class TemplateFragment extends Fragment {

	public interface ItemSelectionListener {
		public void onItemSelected(SizedTexture data, int itemIndex);
	}

	private ItemSelectionListener itemListener;
	private ThumbnailLoader imageLoader;

	/**
	 * HomeFragment stores the number of items per page here (rows times columns), not a column
	 * count.
	 */
	protected int columnCount;
	protected List<Texture> defaultItems;
	protected List<Texture> customItems;

	/**
	 * Returns the position of item among the entries whose level equals typeIndex, or 0 if it is
	 * absent. With levels [0,1,0,1] and item as the fourth entry, the filtered list holds entries
	 * two and four, which gives 1.
	 */
	private int indexWithinType(List<Texture> items, int typeIndex, Texture item) {
		List<Texture> items2 = new ArrayList<Texture>();
		for (Texture i : items) {
			SizedTexture st2 = (SizedTexture) i;
			if (st2.getLevel() == typeIndex) {
				items2.add(i);
			}
		}

		int index = items2.indexOf(item);
		if (index == -1) {
			index = 0;
		}
		return index;
	}

	public void onItemClicked(Texture item) {
		SizedTexture st = (SizedTexture) item;
		int typeIndex = st.getLevel();
		int itemIndex;
		// CollageLayout items are indexed within customItems and all others within defaultItems,
		// not within the combined list shown in the grid.
		if (item instanceof CollageLayout) {
			itemIndex = indexWithinType(customItems, typeIndex, item);
		} else {
			itemIndex = indexWithinType(defaultItems, typeIndex, item);
		}
		// setItemListener must have been called before any click arrives.
		itemListener.onItemSelected(st, itemIndex);
	}

	@Override
	public void E0() {
		super.E0();
		L.d("TemplateFragment", "onPause()");
		if (imageLoader != null) {
			imageLoader.setPauseWork(false);
			imageLoader.setExitTasksEarly(true);
			imageLoader.flushCache();
		}
	}

	protected void initImageLoader(int thumbSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;

		LoaderConfig.ImageRequest request = new LoaderConfig.ImageRequest(x(), "myopthumb1");
		request.setScale(0.25f);

		imageLoader = new ThumbnailLoader(x().getApplicationContext(), thumbSize, options);
		imageLoader.load(w(), request);
	}

	public void loadThumbnail(String TAG, ImageView imageView, Texture data) {
		if ((imageView == null) || (data == null)) {
			return;
		}
		// The key uses only the tag, the item's class and, for a CollageLayout, its locked flag,
		// for example T2CollageLayouttrue.
		String key = TAG + data.getClass().getSimpleName();
		if (data instanceof CollageLayout) {
			key += ((CollageLayout) data).isLocked();
		}
		imageLoader.loadImage(key, new Object[] { 2, data.getBitmap() }, imageView);
	}

	@Override
	public void J0() {
		super.J0();
		L.d("TemplateFragment", "onResume()");
		if (imageLoader != null) {
			imageLoader.setExitTasksEarly(false);
		}
	}

	public void setItemListener(ItemSelectionListener listener) {
		itemListener = listener;
	}

	@Override
	public void t0() {
		if (imageLoader != null) {
			imageLoader.close();
		}
		L.d("TemplateFragment", "onDestroy()");
		super.t0();
	}
}
