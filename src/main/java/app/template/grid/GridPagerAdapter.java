/*
 * Creates one GridPageFragment for each page of a fixed size, passing each page its start index
 * and page size.
 */
package app.template.grid;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.q;

public class GridPagerAdapter extends q {

	private int totalCount;
	private int pageSize;

	GridPagerAdapter(FragmentManager fm, int totalCount, int pageSize) {
		super(fm);
		this.totalCount = totalCount;
		this.pageSize = pageSize;
	}

	@Override
	public int getCount() {
		// Ceiling division: 23 items at 10 per page give 2 + 1 = 3 pages. pageSize must be
		// nonzero, which HomeFragment checks before building this adapter.
		return (totalCount / pageSize) + ((totalCount % pageSize == 0) ? 0 : 1);
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = new GridPageFragment();
		Bundle args = new Bundle();
		args.putInt("BUNDLE_START_INDEX", position * pageSize);
		args.putInt("BUNDLE_COUNT_PER_PAGE", pageSize);
		fragment.t1(args);
		return fragment;
	}
}
