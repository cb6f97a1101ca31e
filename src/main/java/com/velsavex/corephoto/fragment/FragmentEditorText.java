/*
 * Lets the user compose a styled text label and saves it as a cropped PNG in a cache folder. An
 * invisible EditText collects keystrokes, and a TextWatcher mirrors them into an AutofitTextView
 * preview. The bottom controls either pick one of four panels inflated on first use (samples,
 * fonts, colours, shadow) or reroll a random style, and every choice changes the preview's paint
 * directly. selectedControlId drives updateControlView2, which runs on each resume and control
 * click. A global-layout listener measures the soft keyboard so the panel area takes its height,
 * and Done renders the preview, crops it, writes the file, notifies the Listener and pops the
 * fragment.
 */
package com.velsavex.corephoto.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velsavex.corephoto.CorePhotoApp;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.log.L;
import app.util.DateUtils;
import com.velsavex.corephoto.support.FileUtils;
import app.error.CrashUtil;

import com.velsavex.corephoto.view.AutofitTextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.Random;

/**
 * Style values are kept in fields. The panel setup methods read them to place their sliders, and
 * setupTextPanel resets them every time the view is created.
 */
public class FragmentEditorText extends Fragment implements View.OnClickListener {
	/**
	 * Id of the last pressed control button, which updateControlView2 uses to pick the panel. It
	 * is set to the text input each time the view is created.
	 */
	private int selectedControlId;
	/**
	 * Number of outcomes randomizeStyle draws from. With 6, case 0 gives plain fill, case 2 gives
	 * a random shadow and the other four give a gradient, so a gradient comes up four times in
	 * six.
	 */
	protected int effectCount;

	/**
	 * File names listed from the assets "fonts" folder, or null if the listing failed.
	 */
	private String[] fontNames;
	private String selectedFont;

	private AutofitTextView previewText;
	private EditText inputField;
	private TextWatcher textWatcher;

	private ImageButton listButton;
	private ImageButton fontButton;
	private ImageButton colorButton;
	private ImageButton shadowButton;

	private View listPanel;
	private View fontPanel;
	private View colorPanel;
	private View shadowPanel;

	/**
	 * Decoded once and shared by the colour and shadow panels, which sample pixels from it on
	 * touch.
	 */
	private Bitmap paletteBitmap;
	private Listener listener;

	private ViewStub listStub;
	private ViewStub fontStub;
	private ViewStub colorStub;
	private ViewStub shadowStub;

	private Random random;
	/**
	 * Colours for the gradient, shuffled in place each time a gradient is applied.
	 */
	private int[] gradientColors;
	private float[] scratchFloats;

	private String inputText;

	/**
	 * Last keyboard height in pixels measured by the global-layout listener.
	 */
	private int keyboardHeight;
	/**
	 * onResume puts this text back in the preview. Typing overwrites it through the watcher, but a
	 * pick from the sample list does not.
	 */
	private String sampleText;
    private String[] sampleTexts;
	/**
	 * Alpha from 0 to 255, placed in the top byte of the background colour.
	 */
	private int backgroundAlpha;
    /**
     * Source of the background's RGB. Color.GREEN means no palette pick has been made yet, and
     * randomizeStyle checks for it.
     */
    private int backgroundColor;
	private int shadowColor;
    private float shadowRadius;
    private int shadowDx;
    private int shadowDy;
    /**
     * Largest shadow offset in pixels in either direction, recomputed in onCreate from the screen
     * width.
     */
    private int maxShadowOffset = 30;
    /**
     * Number used in the next cache file name.
     */
    private int fileCounter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The null checks keep arrays built by an earlier onCreate of the same instance, including
		// the gradient's shuffled order.
		if (gradientColors == null) {
			gradientColors = new int[] {Color.RED, Color.MAGENTA, Color.GREEN, Color.GRAY, Color.BLUE, Color.YELLOW, Color.WHITE};
		}

		if (random == null) {
			random = new Random();
		}

		if (scratchFloats == null) {
			scratchFloats = new float[3];
		}

		// shadow offset limit scales with the screen size
		maxShadowOffset = (int) (CorePhotoApp.getScreenWidth(getActivity()) * 0.015);
		effectCount = 6;
		// BUNDLE_INPUT_TEXT, when present, seeds the preview text; setupTextPanel ignores it when
		// it is empty.
		if (getArguments() != null) {
			if (getArguments().getString("BUNDLE_INPUT_TEXT") != null) {
				inputText = getArguments().getString("BUNDLE_INPUT_TEXT");
			}
		}

		// For a 1080-pixel-wide screen the limit is (int) 16.2 = 16 pixels.
		L.d("FragmentEditorText", "onCreate() MAX_SHADOW_V:" + maxShadowOffset);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		L.d("FragmentEditorText", "onCreateView() Starts");

		// Only inflates here. The views are wired in onViewCreated, which runs next with this
		// view.
		View view = inflater.inflate(R.layout.frag_editor_text, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		view.findViewById(R.id.action_cancel).setOnClickListener(this);
		view.findViewById(R.id.action_done).setOnClickListener(this);
		view.findViewById(R.id.action_random).setOnClickListener(this);

		// The text input button is not kept in a field because updateControlView2 never restyles
		// it.
		ImageButton btn = (ImageButton) view.findViewById(R.id.fg_editor_text_control_text_input);
		btn.setOnClickListener(this);

		listButton = (ImageButton) view.findViewById(R.id.fg_editor_text_control_text_list);
		listButton.setOnClickListener(this);

		fontButton = (ImageButton) view.findViewById(R.id.fg_editor_text_control_text_font);
		fontButton.setOnClickListener(this);

		colorButton = (ImageButton) view.findViewById(R.id.fg_editor_text_control_text_color);
		colorButton.setOnClickListener(this);

		shadowButton = (ImageButton) view.findViewById(R.id.fg_editor_text_control_text_shadow);
		shadowButton.setOnClickListener(this);

		// The control-row random button is not kept either; only its id matters to
		// updateControlView2.
		btn = (ImageButton) view.findViewById(R.id.fg_editor_text_control_text_random);
		btn.setOnClickListener(this);

		// setupTextPanel must run before onResume, which uses the inputField, previewText and
		// textWatcher set there.
		setupTextPanel(view);

		// The stubs are only looked up here. Each one is inflated the first time its panel is
		// chosen.
		listStub = (ViewStub) view.findViewById(R.id.fg_editor_text_control_text_list_vs);
		fontStub = (ViewStub) view.findViewById(R.id.fg_editor_text_control_text_font_vs);
		colorStub = (ViewStub) view.findViewById(R.id.fg_editor_text_control_text_color_vs);
		shadowStub = (ViewStub) view.findViewById(R.id.fg_editor_text_control_text_shadow_vs);

		// Each new view starts on the text input, so onResume focuses the field and asks for the
		// keyboard.
		selectedControlId = R.id.fg_editor_text_control_text_input;
		L.d("FragmentEditorText", "onCreateView() Ends");
	}

	@Override
	public void onDestroyView() {
		// The panels belong to the destroyed view. Nulling them makes updateControlView2 inflate
		// fresh ones from the new view's stubs.
		listPanel = null;
		fontPanel = null;
		colorPanel = null;
		shadowPanel = null;

		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();

		L.d("FragmentEditorText", "onResume()");
		// The field is cleared before the watcher is attached, so clearing it does not overwrite
		// sampleText with an empty string. onPause detaches the watcher, so it is never attached
		// twice across resumes.
		inputField.setText("");
		inputField.addTextChangedListener(textWatcher);

		L.d("FragmentEditorText", "sampleText:" + sampleText);
		previewText.setText(sampleText);
        // The panel for the selected control is shown last, after the text is in place.
        updateControlView2();
	}

	@Override
	public void onPause() {
		super.onPause();

		L.d("FragmentEditorText", "onPause()");
		// Detaching here pairs with the add in onResume.
		inputField.removeTextChangedListener(textWatcher);
	}

	public void setListener(Listener inListener) {
		listener = inListener;
	}

	private void updateControlView2() {
		L.d("FragmentEditorText", "updateControlView()");
		// The random control does not switch panels; it rerolls the style. Because onClick stores
		// its id as the selection, onResume also rerolls while it stays selected.
		if (selectedControlId == R.id.fg_editor_text_control_text_random) {
			randomizeStyle();
			return;
		}

		if (listPanel != null) {
			listPanel.setVisibility(View.GONE);
		}

		if (fontPanel != null) {
			fontPanel.setVisibility(View.GONE);
		}

        if (colorPanel != null) {
			colorPanel.setVisibility(View.GONE);
		}

        if (shadowPanel != null) {
			shadowPanel.setVisibility(View.GONE);
		}

		// All four control backgrounds are cleared first, so only the branch below that matches
		// underlines its button again.
		listButton.setBackground(null);
		fontButton.setBackground(null);
		colorButton.setBackground(null);
		shadowButton.setBackground(null);

		// Only the text input shows the keyboard. Every other choice hides it and leaves the
		// keyboard-sized control area to the panel.
		if (selectedControlId == R.id.fg_editor_text_control_text_input) {
			inputField.requestFocus();
			setSoftInputVisible(true);

		} else {
			setSoftInputVisible(false);

            if (selectedControlId == R.id.fg_editor_text_control_text_list) {
				// create sub views on the fly
				if (listPanel == null) {
					// ViewStub.inflate removes the stub from its parent and can run only once,
					// which is why the panel reference is kept and reused.
					listPanel = listStub.inflate();
					setupTextListPanel(listPanel);
				}

				listPanel.setVisibility(View.VISIBLE);
				listButton.setBackgroundResource(R.drawable.editor_bottom_border);

			} else if (selectedControlId == R.id.fg_editor_text_control_text_font) {
				// create sub views on the fly
				if (fontPanel == null) {
					fontPanel = fontStub.inflate();
					setupFontPanel(fontPanel);
				}

				fontPanel.setVisibility(View.VISIBLE);
				fontButton.setBackgroundResource(R.drawable.editor_bottom_border);

			} else if (selectedControlId == R.id.fg_editor_text_control_text_color) {
				// create sub views on the fly
				if (colorPanel == null) {
					colorPanel = colorStub.inflate();
					setupColorPanel(colorPanel);
				}

				colorPanel.setVisibility(View.VISIBLE);
				colorButton.setBackgroundResource(R.drawable.editor_bottom_border);

			} else if (selectedControlId == R.id.fg_editor_text_control_text_shadow) {
				// create sub views on the fly
				if (shadowPanel == null) {
					shadowPanel = shadowStub.inflate();
					setupShadowPanel(shadowPanel);
				}

				shadowPanel.setVisibility(View.VISIBLE);
				shadowButton.setBackgroundResource(R.drawable.editor_bottom_border);
			}
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	private void setupColorPanel(View inView) {
		// Decoded once per instance; setupShadowPanel checks and reuses the same bitmap.
		if (paletteBitmap == null) {
			paletteBitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.color_palette);
		}

		// text color

		final View colorPalette = inView.findViewById(R.id.text_color_palette_iv);
		final View colorSwatch = inView.findViewById(R.id.text_color_iv);
		// The swatch is moved by changing the left margin in these params, which every touch
		// reuses.
		final LinearLayout.LayoutParams colorSwatchParams = (LinearLayout.LayoutParams) colorSwatch.getLayoutParams();
		final int colorPaletteWidth = paletteBitmap.getWidth();
		// Returning true consumes the down event, so the moves of a drag keep arriving here.
		colorPalette.setOnTouchListener((view, motionEvent) -> {
            final float x = motionEvent.getX();
            // This centres the swatch under the finger.
            colorSwatchParams.leftMargin = (int) x - colorSwatch.getWidth() / 2;
            colorSwatch.setLayoutParams(colorSwatchParams);

            // This maps the touch x from view pixels to palette-bitmap pixels. For example, a
            // touch at 270 in a 1080-wide view over a 540-wide bitmap reads column 135. The sample
            // comes from row 10, so the palette bitmap must be at least 11 pixels tall.
            int dx = (int) (x / view.getWidth() * colorPaletteWidth);

            // skip edges
            if (dx > 0 && dx < colorPaletteWidth) {
                // Only columns 1 to width minus 1 are read, so a drag outside the view, which
                // gives a negative or too-large column, changes nothing.
                int col = paletteBitmap.getPixel(dx, 10);
                L.d("FragmentEditorText", "setTextColor: " + col);
                // The text colour is not kept in a field, so a palette pick and randomizeStyle
                // simply replace each other's colour.
                previewText.setTextColor(col);
            }
            return true;
        });

		// bg color

		final View bgColorPalette = inView.findViewById(R.id.text_bg_color_palette_iv);
		final View bgColorSwatch = inView.findViewById(R.id.text_bg_color_iv);
		final LinearLayout.LayoutParams bgColorSwatchParams = (LinearLayout.LayoutParams) bgColorSwatch.getLayoutParams();

		// Works like the text palette, but the pick is stored in backgroundColor and combined with
		// the slider's alpha.
		bgColorPalette.setOnTouchListener((view, motionEvent) -> {
            final float x = motionEvent.getX();

            // relayout
            bgColorSwatchParams.leftMargin = (int) x - colorSwatch.getWidth() / 2;
            bgColorSwatch.setLayoutParams(bgColorSwatchParams);

            // set bg color
            int dx = (int) (x / view.getWidth() * colorPaletteWidth);

            // skip edges
            if (dx > 0 && dx < colorPaletteWidth) {
                // The pixel is stored whole, but only its RGB is used, because the alpha always
                // comes from backgroundAlpha.
                backgroundColor = paletteBitmap.getPixel(dx, 10);
                // The slider's alpha goes in the top byte and the palette colour's RGB goes in the
                // low 24 bits. The masked parts never overlap, so the + acts as an OR. For
                // example, alpha 153 (0x99) with 0xFF00FF00 gives 0x9900FF00.
                int bgColor = (backgroundAlpha << 24) + (backgroundColor & 0x00FFFFFF);

                L.d("FragmentEditorText", "color setBackgroundColor: " + bgColor);
                previewText.setBackgroundColor(bgColor);
            }
            return true;
        });

		// shift it to start off screen
		bgColorSwatchParams.leftMargin = -100;
		// Starting at -100 puts only the background swatch off to the left until the first touch;
		// the text swatch is not moved.
		bgColorSwatch.setLayoutParams(bgColorSwatchParams);

		// bg opacity
		final SeekBar bgSeekBar = (SeekBar) inView.findViewById(R.id.text_bg_opacity_sb);
		// With zero padding the slider's track spans the full width of the view.
		bgSeekBar.setPadding(0, 0, 0, 0);

		SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
				// The slider runs inverted: progress 0 gives alpha 255 (opaque) and progress 100
				// gives 0. For example, progress 40 gives 255 * 60 / 100 = 153.
				backgroundAlpha = (int) (255f * (100 - progress) / 100f);
				// The slider repaints the background even before any palette pick, and in that
				// case the RGB is the initial green.
				int bgColor = (backgroundAlpha << 24) + (backgroundColor & 0x00FFFFFF);

				L.d("FragmentEditorText", "alpha setBackgroundColor: " + bgColor);
				previewText.setBackgroundColor(bgColor);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
		};

		// This is the inverse of the listener's mapping. Alpha 255 gives progress 0, and alpha 153
		// gives 0.6, which gives progress 40. The progress is set before the listener is attached,
		// so restoring it does not repaint the background.
		float linear = (float) (1f * backgroundAlpha / 255f);
		bgSeekBar.setProgress(100 - (int) (linear * 100));
		bgSeekBar.setOnSeekBarChangeListener(seekBarListener);

	}

	private void setupFontPanel(View inView) {
		// The inflated view itself is used as the grid, so the font stub's layout must have a
		// GridView as its root.
		GridView fontGridView = (GridView) inView;

		final BaseAdapter adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				// With no font list the grid shows no cells.
				return (fontNames == null ? 0 : fontNames.length);
			}

			@Override
			public Object getItem(int position) {
				// Cells read fontNames by position, not through getItem.
				return null;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					// A recycled cell is reused as it is, and its text, padding, gravity and
					// background are set again below.
					convertView = new AutofitTextView(getActivity());
				}

				if (position < fontNames.length) {
					TextView textView = (TextView) convertView;
					textView.setGravity(Gravity.CENTER);
					textView.setLines(1);
					textView.setMaxLines(1);
					textView.setPadding(0, 30, 0, 30);

					try {
						// A font that fails to load is reported, and its cell still shows the
						// sample text in the default typeface.
						textView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + fontNames[position]));
					} catch (Exception e) {
						e.printStackTrace();
						CrashUtil.report(e);
					}

					textView.setText("ABCabc123");
					// The selected font gets a translucent white background. notifyDataSetChanged
					// on a click moves that highlight.
					if (fontNames[position].equals(selectedFont)) {
						textView.setBackgroundColor(0xa0ffffff);
					} else {
						textView.setBackgroundColor(Color.TRANSPARENT);
					}
				}
				return convertView;
			}
		};

		fontGridView.setAdapter(adapter);
		// A click stores the font and redraws the grid so the highlight follows getView's equality
		// test.
		fontGridView.setOnItemClickListener((parent, view, position, id) -> {
            selectedFont = fontNames[position];
            adapter.notifyDataSetChanged();

            previewText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + selectedFont));
            // refitText follows every typeface change, here and in randomizeStyle.
            previewText.refitText();
        });
	}

	private void setupTextListPanel(View inView) {
		ArrayAdapter<String> adapter =
			new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, sampleTexts);
         ListView listView = (ListView) inView;
        listView.setAdapter(adapter);

        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The last sample ("Keyboard") switches to typing instead of being shown. It must stay
            // the last element of sampleTexts.
            if (position == sampleTexts.length - 1) {
                // the last entry switches to custom text input
                selectedControlId = R.id.fg_editor_text_control_text_input;
                updateControlView2();
            } else {
                // A pick goes to the preview only and not to sampleText, so after a pause and
                // resume the preview shows the last typed or default text again.
                String text = sampleTexts[position];
                previewText.setText(text);
            }
        });
	}

	@SuppressLint("ClickableViewAccessibility")
	private void setupShadowPanel(View inView) {
		if (paletteBitmap == null) {
			paletteBitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.color_palette);
		}

		final View colorSwatch = inView.findViewById(R.id.text_shadow_color_iv);
		final View colorPalette = inView.findViewById(R.id.text_shadow_color_palette_iv);
		final LinearLayout.LayoutParams colorSwatchParams = (LinearLayout.LayoutParams) colorSwatch.getLayoutParams();
		final int colorPaletteWidth = paletteBitmap.getWidth();

		// let the palette set the shadow layer color
		colorPalette.setOnTouchListener((view, motionEvent) -> {
            float x = motionEvent.getX();
            colorSwatchParams.leftMargin = (int) x - colorSwatch.getWidth() / 2;
            colorSwatch.setLayoutParams(colorSwatchParams);

            int dx = (int) (x / view.getWidth() * colorPaletteWidth);

            // skip edges
            if (dx > 0 && dx < colorPaletteWidth) {
                // A pick drops any gradient shader and mask left by randomizeStyle, then redraws
                // the shadow with the stored radius and offsets.
                shadowColor = paletteBitmap.getPixel(dx, 10);
                previewText.getPaint().setMaskFilter(null);
                previewText.getPaint().setShader(null);
                previewText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
            }
            return true;
        });

		// shift it to start off screen
		colorSwatchParams.leftMargin = -100;
		colorSwatch.setLayoutParams(colorSwatchParams);

		// update text shadow offset (x or y)
		SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
				// One listener serves both sliders and tells them apart by id.
				int id = seekBar.getId();

				L.d("FragmentEditorText", "shadow onProgressChanged:" + progress);
				if (id == R.id.shadow_x_sb) {
	    			// Progress 50 means no offset, 0 means -maxShadowOffset and 100 means
	    			// +maxShadowOffset. For example, with a maximum of 16, progress 75 gives 8.
	    			shadowDx = (int) (maxShadowOffset * (1f * (progress - 50) / 50f));
	    		} else if (id == R.id.shadow_y_sb) {
	    			shadowDy = (int) (maxShadowOffset * (1f * (progress - 50) / 50f));
	    		}

	    		// This drops any gradient or mask left by randomizeStyle, so the shadow is drawn
	    		// on plain text.
	    		previewText.getPaint().setMaskFilter(null);
				previewText.getPaint().setShader(null);

    			// if shadow radius is 0, shadow is gone entirely
	    		previewText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		};

		final SeekBar shadowXOffsetSeekBar = (SeekBar) inView.findViewById(R.id.shadow_x_sb);
		final SeekBar shadowYOffsetSeekBar = (SeekBar) inView.findViewById(R.id.shadow_y_sb);
		// This is the inverse of the listener's mapping. With an offset of 8 and a maximum of 16,
		// the progress is 75. Both progresses are set before the shared listener is attached, so
		// restoring them does not redraw the shadow.
		shadowXOffsetSeekBar.setProgress((int) (shadowDx * 1.0f / maxShadowOffset * 50f + 50f));
		shadowYOffsetSeekBar.setProgress((int) (shadowDy * 1.0f / maxShadowOffset * 50f + 50f));
		shadowXOffsetSeekBar.setOnSeekBarChangeListener(seekBarListener);
		shadowYOffsetSeekBar.setOnSeekBarChangeListener(seekBarListener);
	}

	/**
	 * Finds the preview and hidden input, installs the keyboard listener and text watcher, builds
	 * the sample list once, and resets the style fields every time the view is built.
	 */
	private void setupTextPanel(final View inView) {
		previewText = (AutofitTextView) inView.findViewById(R.id.fg_editor_text_text_tv);
		// saveImage reads the rendered text back through getDrawingCache, which needs the cache
		// enabled here.
		previewText.setDrawingCacheEnabled(true);

		inputField = (EditText) inView.findViewById(R.id.fg_editor_text_text_et);
		// The input field is invisible but can still take focus and keystrokes. textWatcher copies
		// what is typed into previewText, which is what the user sees.
		inputField.setAlpha(0.0f);
		final FrameLayout controlLayout = (FrameLayout) inView.findViewById(R.id.fg_editor_text_control_rl);

		// listener that fires when the keyboard is opened/closed
		final ViewTreeObserver vto = inView.getViewTreeObserver();
		// This listener can fire after the fragment is detached, when there is no activity to
		// measure against.
		vto.addOnGlobalLayoutListener(() -> {
            if (getActivity() == null) {
                return;
            }

            // get the height of the keyboard
            Rect r = new Rect();
            // The decor view spans the whole window, including the area under the keyboard, which
            // the visible frame leaves out.
            View contentView = getActivity().getWindow().getDecorView();
            contentView.getWindowVisibleDisplayFrame(r);

            keyboardHeight = contentView.getHeight() - r.bottom;
            L.d("FragmentEditorText", "rootView.height:" + contentView.getHeight());
            L.d("FragmentEditorText", "r.bottom:" + r.bottom + " r.top:" + r.top);
            L.d("FragmentEditorText", "Keyboard height: " + keyboardHeight);

            // resize bottom controls container to be the height of the soft keyboard
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) controlLayout.getLayoutParams();
            L.d("FragmentEditorText", "lp.height:" + lp.height);

            // The keyboard height is the decor view height minus the bottom of the visible frame.
            // For example, 2340 - 1500 = 840. The controls container takes that height minus the
            // navigation bar, so the panels fill the space the keyboard covered. When the keyboard
            // closes, keyboardHeight drops below lp.height, the check fails, and the container
            // keeps the keyboard-sized height.
            if (lp.height < keyboardHeight - getNavigationBarHeight(getActivity())) {
                // The container only grows, so a smaller reading is ignored and the largest
                // keyboard measured sets its height.
                lp.height = keyboardHeight - getNavigationBarHeight(getActivity());
                L.d("FragmentEditorText", "lp.height:" + lp.height);
                controlLayout.setLayoutParams(lp);
            }
        });

		// Update the UI when the user has entered some text
		textWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				L.d("FragmentEditorText", "onTextChanged:" + s);
				// Every change replaces sampleText with the whole field, so onResume brings back
				// what was typed.
				sampleText = s.toString();
				previewText.setText(sampleText);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};

		// Curated text samples.
		if (sampleTexts == null) {
			// The dates are formatted once, when the array is built. The array survives view
			// recreation, so they are not refreshed afterwards.
			sampleTexts = new String[6];
			sampleTexts[0] = DateFormat.getDateInstance(DateFormat.SHORT).format(new Date());
			sampleTexts[1] = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(new Date());
			sampleTexts[2] = getActivity().getString(R.string.app_tag);
			sampleTexts[3] = DateUtils.getGreeting();
			sampleTexts[4] = "Followme";
			sampleTexts[5] = "Keyboard";
		}

		// initial setup
		if (inputText != null && !"".equals(inputText)) {
			// Text passed in the arguments wins over the default sample at index 1, the medium
			// date and time.
			sampleText = inputText;
		} else {
			sampleText = sampleTexts[1];
		}

		// The preview starts with a transparent background. The full alpha makes the first
		// background palette pick opaque.
		backgroundAlpha = 255;
		// Green is the marker randomizeStyle checks, so rerolls leave the background transparent
		// until a palette pick changes it.
		backgroundColor = Color.GREEN;
		previewText.setBackgroundColor(Color.TRANSPARENT);

		// Listed once per fragment instance, and later views reuse the array.
		if (fontNames == null) {
			try {
				fontNames = getActivity().getAssets().list("fonts");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// The fonts folder must list at least six files, because element 5 is read here without a
		// check and becomes the default font.
		selectedFont = fontNames[5];
		previewText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/" + selectedFont));

		// shadowRadius is set only here. randomizeStyle passes radius 0 directly to clear the
		// shadow and leaves this field alone.
		shadowRadius = 5;

		// These are reset every time the view is created, so a rebuilt shadow panel starts its
		// sliders at 8, not at earlier choices.
		shadowDx = 8;
		shadowDy = 8;
		shadowColor = Color.RED;
	}

	////////////////////////////////////////////////////////////////
	// HELPER (UTILITY)
	////////////////////////////////////////////////////////////////

	/**
	 * Height of the system navigation bar in pixels, or 0 when the platform defines none.
	 */
	private static int getNavigationBarHeight(Context context) {
		// getIdentifier returns 0 for an unknown name, and the check turns that into a height of
		// 0.
		int resId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
		return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
	}

	/**
	 * Always fully opaque. Each channel is uniform over 0 to 255, because the bound of nextInt is
	 * exclusive.
	 */
	private int randomColor() {
		// build color (ARGB format)
		int a = 255;
		int r = random.nextInt(256);
		int g = random.nextInt(256);
		int b = random.nextInt(256);

		return Color.argb(a, r, g, b);
	}

	/**
	 * The gradient span is the view's width at the moment of the call.
	 */
	private void applyGradient() {
		previewText.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		shuffleColors(gradientColors);

		// The gradient is laid out along y over the view width. The 90 degree rotation turns it
		// horizontal, and MIRROR repeats it reversed beyond that span. shuffleColors reorders
		// gradientColors in place, so each call starts from the previous order.
		Shader shader = new LinearGradient(0, 0, 0, previewText.getWidth(), gradientColors, null, Shader.TileMode.MIRROR);
		Matrix matrix = new Matrix();

		matrix.setRotate(90f);
		shader.setLocalMatrix(matrix);

		previewText.getPaint().setShader(shader);
	}

	private void applyRandomShadow() {
		previewText.setLayerType(View.LAYER_TYPE_HARDWARE, null);

		shadowColor = randomColor();

		// random shadow offset in both directions
		shadowDx = (int) (maxShadowOffset * random.nextFloat() * 2 - maxShadowOffset);
		// With a limit of 16, nextFloat 0.75 gives 16 * 1.5 - 16 = 8, and 0.25 gives -8; the int
		// cast truncates toward zero.
		shadowDy = (int) (maxShadowOffset * random.nextFloat() * 2 - maxShadowOffset);

		// The new colour and offsets stay in the fields, so a later move of a shadow slider keeps
		// the random colour.
		previewText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
	}

	private void randomizeStyle() {
		// set random text color
		int color = randomColor();
		previewText.setTextColor(color);

		// generate a random background color once the default one was changed
		if (backgroundColor != Color.GREEN) {
			// The rerolled colour is fully opaque and replaces any alpha chosen with the slider,
			// although backgroundAlpha itself is kept.
			backgroundColor = randomColor();
			previewText.setBackgroundColor(backgroundColor);
		}

		// With no font list the current font stays.
		if (fontNames != null) {
			// set random font
			selectedFont = fontNames[random.nextInt(fontNames.length)];
			previewText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + selectedFont ));
		}

		// reset any special "text effects"
		previewText.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
		previewText.getPaint().setMaskFilter(null);
		previewText.getPaint().setShader(null);

		// set random "text effect"
		int rand = random.nextInt(effectCount);
		L.d("FragmentEditorText", "value:" + rand);

		switch (rand) {
			case 0:
				// nothing to do here! text fill only!
                break;

			case 1:
			case 3:
			case 4:
			case 5:
				applyGradient();
				break;

			case 2:
				applyRandomShadow();
				break;
		}

		previewText.refitText();
	}

	private void shuffleColors(int[] array) {
	    int index, temp;
	    // This is a Fisher-Yates shuffle. Each slot i, from the last down to 1, swaps with a
	    // random index in [0, i].
	    for (int i = array.length - 1; i > 0; i--) {
	        index = random.nextInt(i + 1);
	        temp = array[index];
	        array[index] =  array[i];
	        array[i] = temp;
	    }
	}

	/**
	 * SHOW_IMPLICIT marks the request as not made explicitly by the user.
	 */
	private void setSoftInputVisible(boolean isShow) {
		L.d("FragmentEditorText", "showSoftInput() isShow:" + isShow);
		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (isShow) {
			imm.showSoftInput(inputField, InputMethodManager.SHOW_IMPLICIT);
		} else {
			// HIDE_IMPLICIT_ONLY leaves a keyboard that was shown explicitly. hideKeyboard passes
			// 0 to hide it regardless.
			imm.hideSoftInputFromWindow(inputField.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
		}
	}

	/**
	 * Cancel and Done both end here, so leaving always pops the activity's back stack and hides
	 * the keyboard.
	 */
	private void hideKeyboard() {
		// Without an activity or a created view there is nothing to pop or hide.
		if (getActivity() == null || inputField == null) {
			return;
		}

		getActivity().getFragmentManager().popBackStack();
		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
	}

	/**
	 * An empty text saves nothing and also does not close the fragment, because the early return
	 * skips hideKeyboard.
	 */
	private void saveImage() {
		if (getActivity() == null || previewText == null || previewText.getText() == null
				|| previewText.getText().length() <= 0) {
			return;
		}

		// Find bounds of text
		Rect bounds = new Rect();
		previewText.getPaint().getTextBounds(previewText.getText().toString(), 0,
				previewText.getText().length(), bounds);

		// The drawing cache holds the view as last drawn, with its background and text effects
		// included.
		Bitmap b = previewText.getDrawingCache();
		if (b != null) {
			int padding = 20;
			// The crop is the text width plus 20 pixels, capped at the bitmap width and centred,
			// at full height. For example, a 1000-wide cache with 400-wide text gives width 420 at
			// x = 500 - 210 = 290.
			int width = bounds.width() + padding;
			if (width > b.getWidth()) {
				width = b.getWidth();
			}

			int x = b.getWidth() / 2 - width / 2;
			if (x < 0) {
				x = 0;
			}

			// Saves a bitmap, cropping it to the size of the text with some padding
			Bitmap bmp = Bitmap.createBitmap(b, x, 0, width, b.getHeight());
			// The counter gives each saved image its own cache file name. It advances only after a
			// successful write and listener call.
			File cache = new File(FileUtils.createCacheFolder(getActivity(), "text"), "text" + fileCounter + ".png");
			try {
				bmp.compress(Bitmap.CompressFormat.PNG, 100,
						new FileOutputStream(cache.getAbsolutePath()));

				// The listener receives the file's absolute path and the preview's text at save
				// time.
				if (listener != null) {
					String text = null;
					if (previewText.getText() != null) {
						text = previewText.getText().toString();
					}

					listener.onTextAdded(cache.getAbsolutePath(), text);
				}

				fileCounter++;

			} catch (FileNotFoundException e) {
				// A file that cannot be opened skips the listener and the counter, but
				// hideKeyboard below still closes the fragment.
				e.printStackTrace();
			}
		} else {
			// With no cached bitmap nothing is saved, and the fragment still closes.
			L.e("FragmentEditorText", "Text bitmap is null.");
		}

		hideKeyboard();
	}

	////////////////////////////////////////////////////////////////
	//  INTERFACES
	////////////////////////////////////////////////////////////////

	public interface Listener {
		/**
		 * path is the absolute path of the PNG in the "text" cache folder, and text is what the
		 * preview showed.
		 */
		void onTextAdded(String path, String text);
	}

	////////////////////////////////////////////////////////////////
	// LISTENERS (EVENTS)
	////////////////////////////////////////////////////////////////

	@Override
	public void onClick(View v) {
		// Cancel, Done and the toolbar's random act at once. Any other id, which means one of the
		// six control-row buttons, becomes the selection for updateControlView2.
		int id = v.getId();
		if (id == R.id.action_cancel) {
			hideKeyboard();
		} else if (id == R.id.action_done) {
			saveImage();
		} else if (id == R.id.action_random) {
			// The toolbar's random rerolls without changing the selection. The control-row random
			// button instead becomes the selection and rerolls again on each resume.
			randomizeStyle();
		} else {
			selectedControlId = id;
			updateControlView2();
		}
	}

}
