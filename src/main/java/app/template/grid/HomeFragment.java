/*
 * Merges the default and custom grid presets into one list and waits until its ViewPager has a
 * measured size. It then sizes every thumbnail, creates the loader and installs a paging adapter
 * whose pages read the list through getItems. The layout listener retries on each pass until at
 * least one full row fits, then removes itself.
 */
package app.template.grid;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.viewpager.widget.ViewPager;

import com.velsavex.corephoto.log.L;
import app.main.DimenIds;
import app.main.LayoutIds;
import app.main.ViewIds;
import app.gl.op.Texture;
import texture.edit.SizedTexture;
import app.editor.text.TemplateFragment;
import app.photo.editor.main.util.presets.GridPresets;
import app.widget.PageIndicator;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends TemplateFragment {

	private List<Texture> allItems;

	private void layoutGrid(View root, int vpWidth, int vpHeight) {
		// An unmeasured pager leaves columnCount at 0, so the listener waits for another layout
		// pass.
		if (vpWidth == 0 || vpHeight == 0) {
			return;
		}
		L.d("HomeFragment", "createLayoutUI() width:" + vpWidth + " height:" + vpHeight);
		int numColumn = 5;
		// A 1000 by 450 pager gives an itemSize of 200, 2 rows and 10 items per page; with padding
		// 8 each thumbnail is 184.
		int itemSize = vpWidth / numColumn;

		// items per page: as many full rows as fit in the pager
		int numRow = vpHeight / itemSize;
		columnCount = numRow * numColumn;

		if (columnCount == 0) {
			return;
		}

		int padding = L().getDimensionPixelSize(DimenIds.op_padding_width);
		int thumbSize = itemSize - (2 * padding);

		for (Texture t : allItems) {
			((SizedTexture) t).setSize(thumbSize);
		}
		// Runs before the adapter is set, so the loader exists before any page requests
		// thumbnails.
		initImageLoader(thumbSize);
	}

	List<Texture> getItems(){
		return allItems;
	}

	@Override
	public void o0(Bundle savedInstanceState) {
		super.o0(savedInstanceState);
		allItems = new ArrayList<Texture>();
		defaultItems = GridPresets.defaultPresets();
		customItems = GridPresets.customPresets();
		allItems.addAll(defaultItems);
		allItems.addAll(customItems);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View root = inflater.inflate(LayoutIds.frag_template2, container, false);
		final ViewPager pager = (ViewPager) root.findViewById(ViewIds.layout_grid_vp);
		pager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				if (q() == null || !Y())
					return;

				int width = pager.getWidth();
				int height = pager.getHeight();
				L.d("HomeFragment", "vpWidth:" + width + " vpHeight:" + height);
				// Reset so that a failed layoutGrid call is detected by columnCount staying 0.
				columnCount = 0;
				layoutGrid(root, width, height);
				if (columnCount == 0)
					return;

				// Removed only after success, so the adapter is built once.
				pager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				GridPagerAdapter adapter = new GridPagerAdapter(w(), allItems.size(), columnCount);
				pager.setAdapter(adapter);
				PageIndicator cpi = (PageIndicator) root.findViewById(ViewIds.indicator_grid);
				cpi.setViewPager(pager);
			}
		});
		return root;
	}
}
