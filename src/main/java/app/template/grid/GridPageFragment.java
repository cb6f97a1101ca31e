/*
 * Shows one page of the template grid as a five-column grid of thumbnails. The page is the slice
 * of HomeFragment's combined item list given by its start-index and page-size arguments. Whatever
 * I() returns is cast to HomeFragment and TemplateFragment for thumbnail loading and clicks, so it
 * must be a HomeFragment.
 */
package app.template.grid;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.main.DimenIds;
import app.main.DrawableIds;
import app.main.LayoutIds;
import app.main.ViewIds;
import app.gl.op.Texture;
import app.editor.text.TemplateFragment;

import java.util.List;

public class GridPageFragment extends Fragment implements AdapterView.OnItemClickListener {

	/**
	 * A subList view of HomeFragment's list, not a copy.
	 */
	private List<Texture> pageItems;
	private int pageItemCount;

	@Override
	public void o0(Bundle savedInstanceState) {
		super.o0(savedInstanceState);
		Bundle args = v();
		int startIndex = args.getInt("BUNDLE_START_INDEX");
		int countPerPage = args.getInt("BUNDLE_COUNT_PER_PAGE");
		pageItems = ((HomeFragment) I()).getItems();
		if (pageItems != null) {
			// The last page may be short: with 23 items at 10 per page, page 2 starts at 20 and
			// endIndex is clamped from 30 to 23, giving 3 items. startIndex must not exceed the
			// list size.
			int endIndex = startIndex + countPerPage;
			if (endIndex > pageItems.size()) {
				endIndex = pageItems.size();
			}
			pageItems = pageItems.subList(startIndex, endIndex);
			pageItemCount = endIndex - startIndex;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
		Texture item = pageItems.get(position);
		((TemplateFragment) I()).onItemClicked(item);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View root = inflater.inflate(LayoutIds.frag_template_page, container, false);

		final int padding = L().getDimensionPixelSize(DimenIds.op_padding_width);

		GridView gv = (GridView) root.findViewById(ViewIds.ops_gv);
		// Must match the five columns HomeFragment uses to size thumbnails and count items per
		// page.
		gv.setNumColumns(5);
		gv.setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {
				return pageItemCount;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@SuppressLint("InflateParams")
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Padding and background are set once, when a cell is new; recycled cells only get
				// a new thumbnail.
				if (convertView == null) {
					convertView = new ImageView(q());
					convertView.setPadding(padding, padding, padding, padding);
					convertView.setBackgroundResource(DrawableIds.btn_clickable_bg);
				}

				if (position < pageItems.size()) {
					Texture data = pageItems.get(position);
					((TemplateFragment) I()).loadThumbnail("T2", (ImageView) convertView, data);
				}
				return convertView;
			}
		});

		gv.setOnItemClickListener(this);

		return root;
	}
}
