/*
 * Runs a multi-page picker for photos, videos and GIFs and either returns the chosen items to the
 * caller or forwards them to a follow-up or collage screen. The intent action and extras set the
 * selection limits, which pages are counted and whether the footer strip or collage buttons are
 * shown. Three PhotoSelectorFragment pages hold the selections: page 0 serves video actions, page
 * 1 photo and collage actions, page 2 GIF actions, and ACTION_PICK_MIX uses all three. Each tap is
 * checked by canSelect, which also adds a thumbnail to the footer strip. onSelectionChanged or a
 * collage button then gathers all selections sorted by selection order. Items picked through the
 * system chooser come back through onActivityResult, are resolved off the main thread if needed,
 * and are added to the matching page.
 */
package photo.picker;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.c_2;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import base.ads.AdBanner;
import base.common.ActivityRoutes;
import base.common.App;
import com.velsavex.corephoto.log.L;
import app.util.AppUtils;
import app.util.ContentUtils;
import app.util.PermissionUtils;
import app.error.CrashUtil;
import app.image.loader.ThumbnailLoader;
import app.selector.ui.MediaPagerAdapter;
import app.mediapicker.PhotoSelectorFragment;
import photo.picker.model.MediaItem;
import photo.picker.util.UriUtils;

import com.google.android.material.tabs.TabLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MultiPhotoVideoSelectorActivity extends c_2 implements ViewPager.j,PhotoSelectorFragment.SelectionListener{
	/**
	 * Created in onCreate with RGB_565 as the preferred bitmap config and left protected for
	 * subclasses.
	 */
	protected BitmapFactory.Options bitmapOptions;

	/**
	 * Footer strip views; they stay null when no footer layout was inflated, which is the
	 * single-selection case outside collage mode.
	 */
	private HorizontalScrollView selectedScrollView;
	private LinearLayout selectedContainer;
	private String action;
	private Class<?> forwardActivity;
	/**
	 * Selection limits from the intent, defaulting to 0 and 15 when no extras are given.
	 */
	private int minSelect, maxSelect;
	private MediaPagerAdapter pagerAdapter;
	private ViewPager viewPager;
	private ProgressBar progressBar;
	/**
	 * Set while results are being returned or a collage screen is launching, and cleared in
	 * onResume; while it is set, selections, deletes and collage taps are ignored.
	 */
	private boolean busy;
	private boolean singleSelection;

	private AdBanner adBanner;
	/**
	 * Width of the square footer count button, used to keep newly added thumbnails visible beside
	 * it; it stays 0 in collage mode, which has no such button.
	 */
	private int footerButtonWidth;
	private int screenWidth;
	private Button footerCountButton;

	/**
	 * 初始化广告
	 */
	private void initAds() {
		adBanner=new AdBanner(this,(ViewGroup)findViewById(IdRes.adv_ll));
	}

	/**
	 * 初始化Tab标签
	 */
	private void setupTabs(int id) {

		TabLayout tab=findViewById(IdRes.tab_layout);

		if (id == 4) {
			tab.setupWithViewPager(viewPager);


		} else {
			tab.setVisibility(View.GONE);
		}

	}


	/**
	 * 初始化相关视图
	 */
	@SuppressLint("SetTextI18n")
	private void initViews() {

		// Stays 4 for any action not listed below, such as ACTION_PICK_MIX, and that value is the
		// only one that shows the tab bar.
		int tabId = 4;
		Intent intent = getIntent();
		// A missing action is treated as a photo pick, so the later action.equals calls never see
		// null.
		action = (intent.getAction() != null) ? intent.getAction() : "ACTION_PICK_PHOTO";

		if (intent.getExtras() != null) {
			minSelect = intent.getIntExtra("INTENT_PICK_MIN_NUM", 0);
			maxSelect = intent.getIntExtra("INTENT_PICK_MAX_NUM", 15);

			forwardActivity = (Class<?>) intent.getSerializableExtra("ACTION_FORWARD_ACTIVITY");
		} else {
			minSelect = 0;
			maxSelect = 15;
		}
		// Only an exact 1..1 range counts as single selection, so neither the footer strip nor the
		// count button is inflated in that mode.
		singleSelection = minSelect == 1 && maxSelect == 1;
		//依据传递过来的参数，选择使用的标签
		switch (action) {
			case "ACTION_PICK_VIDEO":
				tabId = 2;
				break;
			case "ACTION_PICK_PHOTO":
				tabId = 1;
				break;
			case "ACTION_PICK_COLLAGE":
				tabId = 1;
				break;
			case "ACTION_PICK_GIF":
				tabId = 3;
				break;
		}

		// The pager must exist before setupTabs, because the tab bar binds to viewPager.
		setupViewPager(singleSelection, tabId);
		setupTabs(tabId);

		progressBar =  findViewById(IdRes.busy_pb);

		//如果动作为拼图，则加载拼图的界面视图
		if (this.action.equals("ACTION_PICK_COLLAGE")) {
			ViewStub frameImageVS = findViewById(IdRes.multi_photo_bottom_vs);
			frameImageVS.setLayoutResource(LayoutRes.incl_photo_select_multi_collage);
			View viewStubButton = frameImageVS.inflate();
			selectedScrollView =  viewStubButton.findViewById(IdRes.footer_selected_hsv);
			selectedContainer = viewStubButton.findViewById(IdRes.footer_selected_ll);
			// The collage footer has no count button, so the scroll maths in canSelect use the
			// full screen width.
			footerButtonWidth = 0;

		} else {
			//头部的图库入口，点击打开系统选择器
			View view = findViewById(IdRes.header_gallery);
			// The header entry opens the system content chooser through openFilePicker; it is not
			// shown in collage mode.
			view.setVisibility(View.VISIBLE);
			view.setOnClickListener(v -> openFilePicker());
			if (!singleSelection) {

				//初始化底部视图
				ViewStub frameImageVS =findViewById(IdRes.multi_photo_bottom_vs);
				frameImageVS.setLayoutResource(LayoutRes.incl_photo_selector_multi);

				View viewStubButton = frameImageVS.inflate();
				footerCountButton =  viewStubButton.findViewById(IdRes.footer_count_btn);
				selectedScrollView =  viewStubButton.findViewById(IdRes.footer_selected_hsv);
				selectedContainer =  viewStubButton.findViewById(IdRes.footer_selected_ll);

				// The strip's height is 0 until the first layout, so the button is sized from the
				// first nonzero height and the listener is then removed.
				selectedScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						int size = selectedScrollView.getHeight();
						L.d("MultiPhotoVideoSelectorActivity", "onGlobalLayout, size:" + size);
						if (size != 0) {

							LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) footerCountButton.getLayoutParams();
							// The button is a square at 90% of the strip height; for example, a
							// height of 100 px gives a 90 x 90 button and footerButtonWidth 90.
							params.width = (int) (size * 0.9);
							params.height = params.width;

							footerCountButton.setLayoutParams(params);

							footerButtonWidth = params.width;
							footerCountButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						}
					}
				});

				footerCountButton.setText("0 / " + maxSelect);
				// Tapping the count button completes the selection through the same path the
				// fragments use.
				footerCountButton.setOnClickListener(view1 -> onSelectionChanged());
			}
		}
	}

	private void checkStoragePermissionAndInit() {
		// Views are built only after storage access is granted; otherwise
		// onRequestPermissionsResult calls back here.
		if (PermissionUtils.hasStoragePermission(this)) {
			initViews();
		} else {
			PermissionUtils.requestStoragePermission(this,true);
		}
	}

	private void setupViewPager(boolean single, int tabId) {

		pagerAdapter = new MediaPagerAdapter(this, v(), single, tabId, this);
		viewPager =  findViewById(IdRes.viewpager);
		viewPager.setAdapter(pagerAdapter);
		// Keeps up to three pages on each side alive, so every list stays in memory while swiping.
		viewPager.setOffscreenPageLimit(3);
		viewPager.c(this);
	}

	/**
	 * 解析媒体返回完整的Uri
	 */
	protected Uri resolveMediaUri(MediaItem model) {
		// A mediaType of 1 is passed as the flag that selects the video form of the content Uri.
		return ContentUtils.getMediaUri(model.uri,model.mediaType == 1);
	}

	/**
	 * 处理选定完毕的列表
	 */
	protected  void processItems(List<MediaItem> models) {
		// Overridable hook for items that need cropping; by default it returns them like any other
		// result.
		returnResult(models);
	}


	/**
	 * 返回包含的参数
	 */
	protected void returnResult(List<MediaItem> items) {

		// An empty list does nothing, so the activity stays open.
		if (items.size() > 0) {

			runOnUiThread(()-> {
				busy = true;
				showProgress();

				Intent intent = new Intent();
				// The cast holds for the lists built in this class, which are ArrayLists created
				// in getAllSelectedItems or onSelectionChanged.
				intent.putParcelableArrayListExtra("INTENT_IMAGE_MODELS", (ArrayList<? extends Parcelable>) items);

				Class<?> forwardActivity = MultiPhotoVideoSelectorActivity.this.forwardActivity;
				if (forwardActivity != null) {
					//设置下一个Activity的动作
					intent.setClass(MultiPhotoVideoSelectorActivity.this, forwardActivity);
					// When the forwarded screen finishes with request 101, onActivityResult may
					// close this activity too.
					startActivityForResult(intent, 101);
				} else {
					setResult(RESULT_OK, intent);
					finish();
				}
			});
		}
	}


	@Override
	@SuppressLint("SetTextI18n")
	public boolean canSelect(MediaItem model, final ThumbnailLoader imageLoader) {

		if (busy) {
			return false;
		}

		// No footer strip means there is nowhere to show the item, so the pick is refused.
		if (selectedScrollView == null) {
			return false;
		}

		int selectedCount = getSelectedCount();
		// The count covers every page the current action uses, so the limit applies across photo,
		// video and GIF pages together.
		if (selectedCount < maxSelect) {

			//将该媒体添加到底部
			final View itemView = LayoutInflater.from(this).inflate(LayoutRes.item_selector_footer_photo, null);
			// The tag lets deleteClickListener find which item to remove from the pages.
			itemView.setTag(model);
			ImageView deleteView = itemView.findViewById(IdRes.item_selector_delete_iv);
			deleteView.setOnClickListener(this.deleteClickListener);

			//缩略图
			ImageView thumbnailIv =  itemView.findViewById(IdRes.item_selector_footer_iv);
			thumbnailIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ViewGroup.LayoutParams params = thumbnailIv.getLayoutParams();

			//设置视图大小为高度的0.7倍
			int size = selectedScrollView.getHeight();
			// Thumbnails are 70% of the strip height; for example, a 100 px strip gives 70 x 70
			// px.
			params.width = params.height = (int) (size * 0.7);
			thumbnailIv.setLayoutParams(params);

			//显示视频视图
			ImageView videoIv =  itemView.findViewById(IdRes.item_selector_video_iv);
			//根据媒体类型设置缩略图和标签状态
			if (model.mediaType == 1) {
				// Videos pass a type flag of 1 and the Uri, while other media pass 0, the Uri and
				// the file path.
				imageLoader.load(String.valueOf(model.uri), new Object[]{1, model.uri}, thumbnailIv);
				videoIv.setVisibility(View.VISIBLE);
			} else {
				imageLoader.load(String.valueOf(model.uri), new Object[]{0, model.uri, model.path}, thumbnailIv);
				videoIv.setVisibility(View.GONE);
			}

			selectedContainer.addView(itemView);
			// the size of container may only be available after drawn
			selectedContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					selectedContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					int containerWidth = selectedContainer.getWidth();
					// scroll it in case it is out of sight
					if (containerWidth > screenWidth - footerButtonWidth) {
						// Example: a screen of 1080 px, a button of 90 px and a container of 1100
						// px exceeds 990 px, so the strip scrolls to 1100 - 1080 + 90 = 110.
						selectedScrollView.scrollTo(containerWidth - screenWidth + footerButtonWidth, 0);
					}
					// setup animation, and let it start at the end after layout finished
					itemView.setX(containerWidth);
					itemView.animate().translationX(0).translationY(0);
				}
			});

			// The count was read before this item was added, so it is raised by one for the label;
			// for example, 2 chosen with a limit of 15 shows "3 / 15".
			selectedCount++;
			if (footerCountButton != null) {
				footerCountButton.setText(selectedCount + " / " + maxSelect);
			}
			return true;
		} else {
			// At the limit the pick is refused and a toast shows the maximum.
			AppUtils.showCenteredToast(this, getString(StringRes.str_exceed_max_selected_photos, maxSelect));

			return false;
		}
	}

	private View.OnClickListener deleteClickListener= new View.OnClickListener() {
		@Override
		@SuppressLint("SetTextI18n")
		public void onClick(View view) {

			if (view == null) {
				return;
			}

			if (busy) {
				return;
			}

			// The delete icon's parent is the inflated footer item that carries the MediaItem tag.
			final View itemView = (View) view.getParent();
			if (itemView != null) {

				Object tag = itemView.getTag();
				if (tag == null) {
					return;
				}

				MediaItem model =  (MediaItem) tag;
				PhotoSelectorFragment fragment0 =  (PhotoSelectorFragment) pagerAdapter.getItem(0);
				PhotoSelectorFragment fragment1 =  (PhotoSelectorFragment) pagerAdapter.getItem(1);
				PhotoSelectorFragment fragment2 =  (PhotoSelectorFragment) pagerAdapter.getItem(2);

				// The item is cleared from all three pages because the footer item does not record
				// which page it came from.
				fragment0.deselectItem(model);
				fragment1.deselectItem(model);
				fragment2.deselectItem(model);

				// The count is read after deselection, so the label already excludes the removed
				// item.
				int selectedCount = getSelectedCount();

				// The view leaves the container only after it has slid up, so the animation can be
				// seen.
				itemView.animate().translationY(-itemView.getHeight()).withEndAction(()-> {
					if (selectedContainer != null) {
						selectedContainer.removeView(itemView);
					}
				});
				if (footerCountButton != null) {
					footerCountButton.setText(selectedCount + " / " + maxSelect);
				}
			}

		}
	};

	/**
	 * 处理结果，传递相关的信息
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_OK) {
			//传递下一个Activity回来的Done标识
			if (requestCode == 101) {
				// Only a forwarded screen that reports it is done closes this picker, and it
				// passes the same done flag back to the caller.
				if (data != null && data.getBooleanExtra("INTENT_DONE_TO_FINISH", false)) {
					Intent intent = new Intent();
					intent.putExtra("INTENT_DONE_TO_FINISH", true);
					setResult(RESULT_OK, intent);
					finish();
				}
			} else if (requestCode == 1001) {
				// Request codes map to pick modes: 1001 is video (mode 2), 1002 is photo (mode 1)
				// and 1003 is GIF (mode 3).
				handlePickedUri(data.getData(), 2);
			} else if (requestCode == 1002) {
				handlePickedUri(data.getData(), 1);
			} else if (requestCode == 1003) {
				handlePickedUri(data.getData(), 3);
			}
		} else {
			// Only non-OK results reach the superclass; OK results are fully handled above.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}


	@Override
	public void onBackPressed() {
		if (pagerAdapter != null && viewPager != null) {
			PhotoSelectorFragment fragment = (PhotoSelectorFragment) pagerAdapter.getItem(viewPager.getCurrentItem());

			// Back leaves only when the current page reports its adapter ready; otherwise only the
			// title is reset.
			if (fragment.isAdapterReady()) {
				super.onBackPressed();
			} else {
				setTitle(StringRes.app_name);
			}
		} else {
			finish();
		}
	}


	public void onCollageBtnClick(View view) {

		if (busy) {
			return;
		}

		List<MediaItem> items = getAllSelectedItems();

		// Collage selections must meet the minimum count before any screen launches.
		if (items.size() < minSelect) {
			AppUtils.showCenteredToast(this, getString(StringRes.str_min_selected_photos, minSelect));
			return;
		}

		//解析出完整的Uri
		for (MediaItem model : items) {
			// Uris are resolved once and kept on the item, so repeated taps do not resolve them
			// again.
			if (model.resolvedUri == null) {
				model.resolvedUri = resolveMediaUri(model);
			}
		}


		//根据view的id产生不同的拼图
		if (view.getId() == IdRes.btn_grid_collage) {
			//启动拼图编辑
			launchCollageActivity(items, 1);
		} else if (view.getId() == IdRes.btn_curve_collage) {
			// curve only supports up to 9 items
			if (items.size() > 9) {
				launchCollageActivity(items, 1);
			} else {
				launchCollageActivity(items, 3);
			}

		} else if (view.getId() == IdRes.btn_free_collage) {
			launchCollageActivity(items, 2);
		}
	}

	/**
	 * 启动拼图编辑Activity
	 */
	private void launchCollageActivity(List<MediaItem> models , int collageType) {

		// A null or empty list launches nothing and leaves busy unset.
		if (models != null && models.size() > 0) {

			busy = true;
			showProgress();


			Intent intent = new Intent(this, ActivityRoutes.collageActivity);
			intent.putExtra("INTENT_COLLAGE_TYPE", collageType);
			intent.putParcelableArrayListExtra("INTENT_IMAGE_MODELS", (ArrayList<? extends Parcelable>) models);
			// The collage screen shares request code 101, so its done flag closes this picker the
			// same way a forwarded screen does.
			startActivityForResult(intent, 101);
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.acti_multi_photo_video_selector);

		// The screen width is cached once for the footer scroll maths in canSelect.
		screenWidth= App.getScreenWidth(this);

		Toolbar toolbar = findViewById(IdRes.toolbar);
		K(toolbar);

		androidx.appcompat.app.a_2 actionBar = D();
		if (actionBar != null) {
			actionBar.s(true);
		}

		bitmapOptions = new BitmapFactory.Options();
		bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;

		// Ads are set up even while the permission prompt is pending, since they do not depend on
		// initViews.
		checkStoragePermissionAndInit();

		initAds();
	}

	@Override
	protected void onDestroy() {
		// The banner is released before the superclass tears the activity down.
		if (adBanner != null) {
			adBanner.destroy();
			adBanner = null;
		}

		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		// Returns true for every menu item, including ones other than home.
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {
		// A denial does nothing here, so the picker stays without its views.
		if (PermissionUtils.hasStoragePermission(this)) {
			checkStoragePermissionAndInit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Returning from a forwarded, collage or chooser screen clears the spinner and the busy
		// lock.
		hideProgress();
		busy = false;
	}

	@Override
	public void onSelectionChanged() {

		if (busy) {
			return;
		}

		List<MediaItem> items = getAllSelectedItems();

		//用于存放被解析完整Uri之后的集合
		final List<MediaItem> resolvedImages = new ArrayList<>();

		boolean needCrop = false;
		boolean hasPhoto = false;
		// Single mode takes the first selected item, skips the minimum check and clears the page
		// selections so the pick can be repeated later.
		if (singleSelection ) {
			MediaItem model = items.get(0);
			if (model.resolvedUri == null) {
				model.resolvedUri = resolveMediaUri(model);
			}
			needCrop = model.needsCrop;
			resolvedImages.add(model);

			clearSelectionsForAction();
		} else {
			if (items.size() < minSelect) {
				AppUtils.showCenteredToast(this, getString(StringRes.str_min_selected_photos, minSelect));
				return;
			}else {

				//遍历所有要处理的媒体项目
				for (MediaItem model : items) {
					if (model.resolvedUri == null) {
						model.resolvedUri = resolveMediaUri(model);
					}

					//判断是否为图片
					if (model.mediaType == 0) {
						hasPhoto = true;
					}

					//判断是否需要编辑
					if (model.needsCrop) {
						needCrop = true;
					}
					resolvedImages.add(model);
				}

				//如果处理的Action为选择视频，且选择中含有图片，则调用其视频处理动作
				if (hasPhoto && action.equals("ACTION_PICK_VIDEO")) {
					showProgress();
					returnVideoSelection(resolvedImages);
					return;
				}
			}
		}


		//如果需要进行编辑的操作
		if (needCrop) {
			showProgress();
			processItems(resolvedImages);

		} else {
			returnResult(resolvedImages);
		}

	}
	/**
	 * 处理视频选择,默认调用returnResult
	 */
	protected void returnVideoSelection(List<MediaItem> resolvedItems) {
		returnResult(resolvedItems);
	}

	/**
	 * 清除选项列表中的内容
	 */
	private void clearSelectionsForAction() {

		// Page indexes follow the action mapping: 1 is photos, 0 is videos and 2 is GIFs;
		// ACTION_PICK_MIX clears all three.
		if (action.equals("ACTION_PICK_PHOTO") || action.equals("ACTION_PICK_MIX") || action.equals("ACTION_PICK_COLLAGE")) {
			PhotoSelectorFragment fragment1 =  (PhotoSelectorFragment) pagerAdapter.getItem(1);
			fragment1.clearSelection();
		}
		if (action.equals("ACTION_PICK_VIDEO") || action.equals("ACTION_PICK_MIX")) {
			PhotoSelectorFragment fragment0 = (PhotoSelectorFragment) pagerAdapter.getItem(0);
			fragment0.clearSelection();
		}

		if (action.equals("ACTION_PICK_GIF") || action.equals("ACTION_PICK_MIX")) {
			PhotoSelectorFragment fragment2 = (PhotoSelectorFragment) pagerAdapter.getItem(2);
			fragment2.clearSelection();
		}
	}

	private void showProgress() {
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	private void hideProgress() {
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * 获得被选择项的数量
	 */
	private int getSelectedCount() {

		// Adds up the selections of only the pages the action uses, treating a null list as empty.
		int selectedCount = 0;

		if (action.equals("ACTION_PICK_PHOTO") || action.equals("ACTION_PICK_MIX") || action.equals("ACTION_PICK_COLLAGE")) {
			PhotoSelectorFragment fragment1 = (PhotoSelectorFragment) pagerAdapter.getItem(1);
			if (fragment1.getSelectedItems() != null) {
				selectedCount += fragment1.getSelectedItems().size();
			}
		}

		if (action.equals("ACTION_PICK_VIDEO") || action.equals("ACTION_PICK_MIX")) {
			PhotoSelectorFragment fragment0 =  (PhotoSelectorFragment) pagerAdapter.getItem(0);
			if (fragment0.getSelectedItems() != null) {
				selectedCount += fragment0.getSelectedItems().size();
			}
		}

		if (action.equals("ACTION_PICK_GIF") || action.equals("ACTION_PICK_MIX")) {
			PhotoSelectorFragment fragment2 =  (PhotoSelectorFragment) pagerAdapter.getItem(2);
			if (fragment2.getSelectedItems() != null) {
				selectedCount += fragment2.getSelectedItems().size();
			}
		}
		return selectedCount;
	}


	/**
	 * 获得所有的选择项
	 */
	private List<MediaItem> getAllSelectedItems() {

		// Gathers the selected items from the pages in the same per-action pattern as
		// getSelectedCount.
		List<MediaItem> allSelected = new ArrayList<MediaItem>();

		if (action.equals("ACTION_PICK_PHOTO") || action.equals("ACTION_PICK_MIX") || action.equals("ACTION_PICK_COLLAGE")) {
			PhotoSelectorFragment fragment = (PhotoSelectorFragment) pagerAdapter.getItem(1);
			if (fragment.getSelectedItems() != null) {
				allSelected.addAll(fragment.getSelectedItems());
			}
		}

		if (action.equals("ACTION_PICK_VIDEO") || action.equals("ACTION_PICK_MIX")) {
			PhotoSelectorFragment fragment = (PhotoSelectorFragment) pagerAdapter.getItem(0);
			if (fragment.getSelectedItems() != null) {
				allSelected.addAll(fragment.getSelectedItems());
			}
		}

		if (action.equals("ACTION_PICK_GIF") || action.equals("ACTION_PICK_MIX")) {
			PhotoSelectorFragment fragment = (PhotoSelectorFragment) pagerAdapter.getItem(2);
			if (fragment.getSelectedItems() != null) {
				allSelected.addAll(fragment.getSelectedItems());
			}
		}

		// Sorting by selectionOrder merges the pages into tap order; for example, a video with
		// order 1 comes before a photo with order 3.
		Collections.sort(allSelected, (imageModel1, imageModel2) -> (int) (imageModel1.selectionOrder - imageModel2.selectionOrder));
		return allSelected;
	}


	/**
	 * 使用AsyncTask解析Uri，从而不用在主线程耗时
	 */
	static class UriResolveTask extends AsyncTask<Uri, Void,Uri> {

		/**
		 * A weak reference, so the task does not keep a finished activity alive; results after
		 * that are dropped.
		 */
		private WeakReference<MultiPhotoVideoSelectorActivity> activityRef;
		private int mode;
		UriResolveTask(MultiPhotoVideoSelectorActivity activity, int mode) {
			activityRef = new WeakReference<>(activity);
			this.mode = mode;
		}

		@Override
		protected Uri doInBackground(Uri... params) {
			// Returns null when there is no argument or the Uri is already resolved, and
			// handlePickedUri ignores null.
			if (params != null && params.length > 0) {
				boolean isUri = UriUtils.isResolvedUri(params[0]);
				if(!isUri){
					return UriUtils.resolveUri(params[0], mode);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Uri uri) {
			// The result goes back through handlePickedUri, which routes a resolved Uri to its
			// page.
			if (activityRef.get() != null) {
				activityRef.get().hideProgress();
				activityRef.get().handlePickedUri(uri, mode);
			}
		}
	}

	public void openFilePicker(){
		// The spinner shown here is hidden by onResume when the chooser closes.
		showProgress();
		String title="Select Photo";
		String type="image/*";
		int reqCode=1002;

		// Videos are chosen for ACTION_PICK_VIDEO or for ACTION_PICK_MIX on page 0, GIFs for the
		// GIF action or page 2 of the mix, and photos with code 1002 otherwise.
		if (action.equals("ACTION_PICK_VIDEO") ||
				(action.equals("ACTION_PICK_MIX") &&
						viewPager.getCurrentItem() == 0)) {
			type = "video/*";
			title="Select Video";
			reqCode=1001;


		}else if (action.equals("ACTION_PICK_GIF") ||
				(action.equals("ACTION_PICK_MIX") &&
						viewPager.getCurrentItem() == 2)) {
			type = "image/gif";
			title="Select Gif";
			reqCode=1003;
		}
		try {
			Intent intent = new Intent();
			intent.setType(type);
			intent.setAction(Intent.ACTION_GET_CONTENT);
			Intent selectionIntent = Intent.createChooser(intent, title);
			startActivityForResult(selectionIntent, reqCode);
		} catch (Exception e) {
			e.printStackTrace();
			// If no chooser can start, the error is reported and the spinner stays until the next
			// onResume.
			CrashUtil.report(e);
		}
	}


	private void handlePickedUri(Uri photoUri, int pickCode) {

		L.d("MultiPhotoVideoSelectorActivity", "onActivityResult() path:" + photoUri + " mode:" + pickCode);
		if (photoUri != null) {
			//异步方式解析uri
			if (!UriUtils.isResolvedUri(photoUri)) {
				showProgress();
				new UriResolveTask(this, pickCode).execute(photoUri);
			} else {
				// The mode decides the target page: 1 goes to page 1, 2 to page 0 and 3 to page 2;
				// other values are ignored.
				if (pickCode == 1) {
					PhotoSelectorFragment tab = (PhotoSelectorFragment) pagerAdapter.getItem(1);
					tab.addUris(pickCode,photoUri);
				} else if (pickCode == 2) {
					PhotoSelectorFragment tab = (PhotoSelectorFragment) pagerAdapter.getItem(0);
					tab.addUris(pickCode,photoUri);
				} else if (pickCode == 3) {
					PhotoSelectorFragment tab = (PhotoSelectorFragment) pagerAdapter.getItem(2);
					tab.addUris(pickCode,photoUri);
				}
			}
		}


	}


	/**
	 * Pager callbacks required by the implemented interface; page changes need no handling here.
	 */
	@Override
	public void g(int position, float positionOffset,
								  int positionOffsetPixels) {
		// nothing
	}

	@Override
	public void h(int position) {
		// nothing
	}

	@Override
	public void m(int state) {
		// nothing
	}

}
