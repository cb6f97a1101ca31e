package app.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.MultiSelectListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;

import app.AppPrefs;
import app.ads.AdViewHelper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Settings screen for random operations and capture options. INTENT_SETTINGS_MODE and
 * INTENT_SETTINGS_TYPE decide what is shown.
 */
public class CameraSettingsActivity extends AppCompatActivity {
    private AdViewHelper adViewHelper;

    /**
     * Returns the stored random-op set for a mode, falling back to that mode's default array. The
     * key is "PREF_SETTINGS_RANDOM_OPS" + mode; for example, mode 31 uses
     * "PREF_SETTINGS_RANDOM_OPS31". The mode-to-array mapping must match setupRandomOpsPreference.
     */
    public static Set<String> getRandomOpsForMode(int settingsMode, Context context) {
        int randomOpsDefaultValuesResId;
        switch (settingsMode) {
            case 1:
                randomOpsDefaultValuesResId = IntegerResources.defaultCameraRandomOpsDefaultValues;
                break;
            case 11:
                randomOpsDefaultValuesResId = IntegerResources.defaultEditorRandomOpsDefaultValues;
                break;
            case 2:
                randomOpsDefaultValuesResId = IntegerResources.blenderCameraRandomOpsDefaultValues;
                break;
            case 21:
                randomOpsDefaultValuesResId = IntegerResources.blenderEditorRandomOpsDefaultValues;
                break;
            case 3:
                randomOpsDefaultValuesResId = IntegerResources.collageCameraRandomOpsDefaultValues;
                break;
            case 31:
                randomOpsDefaultValuesResId = IntegerResources.collageEditorGRandomOpsDefaultValues;
                break;
            case 32:
                randomOpsDefaultValuesResId = IntegerResources.collageEditorSRandomOpsDefaultValues;
                break;
            case 33:
                randomOpsDefaultValuesResId = IntegerResources.collageEditorFRandomOpsDefaultValues;
                break;
            case 4:
                randomOpsDefaultValuesResId = IntegerResources.shapeCameraRandomOpsDefaultValues;
                break;
            case 41:
                randomOpsDefaultValuesResId = IntegerResources.shapeEditorRandomOpsDefaultValues;
                break;
            case 5:
                randomOpsDefaultValuesResId = IntegerResources.mirrorCameraRandomOpsDefaultValues;
                break;
            case 51:
                randomOpsDefaultValuesResId = IntegerResources.mirrorEditorRandomOpsDefaultValues;
                break;
            // Modes 6 and 61 share the blur editor defaults. Mode 7 maps to pip editor and 71 to
            // pip camera.
            case 6:
                randomOpsDefaultValuesResId = IntegerResources.blurEditorRandomOpsDefaultValues;
                break;
            case 61:
                randomOpsDefaultValuesResId = IntegerResources.blurEditorRandomOpsDefaultValues;
                break;
            case 7:
                randomOpsDefaultValuesResId = IntegerResources.pipEditorRandomOpsDefaultValues;
                break;
            case 71:
                randomOpsDefaultValuesResId = IntegerResources.pipCameraRandomOpsDefaultValues;
                break;
            case 101:
                randomOpsDefaultValuesResId = IntegerResources.squareEditorRandomOpsDefaultValues;
                break;
            // An unknown mode gets the default camera array but still reads and writes its own
            // key.
            default:
                randomOpsDefaultValuesResId = IntegerResources.defaultCameraRandomOpsDefaultValues;
        }

        String[] defaultValues = context.getResources().getStringArray(randomOpsDefaultValuesResId);
        Set<String> defaultRandomOps = new HashSet<>(Arrays.asList(defaultValues));

        return AppPrefs.getInstance().getStringSet("PREF_SETTINGS_RANDOM_OPS" + settingsMode, defaultRandomOps);
    }

    private void initAdView() {
        ViewGroup adContainer = findViewById(ViewIds.adv_ll);
        // The helper is kept so onDestroy can destroy it.
        adViewHelper = new AdViewHelper(this, adContainer, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.acti_editor_camera_settings);

        Toolbar toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);

        if (D() != null) {
            D().s(true);
        }


        FragmentTransaction transaction = v().i();
        transaction.q(ViewIds.content_frame, new CameraSettingsFragment());
        transaction.i();

        initAdView();
    }

    @Override
    public void onDestroy() {
        if (adViewHelper != null) {
            adViewHelper.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled, including ones other than home.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    /**
     * Edits the random-op set for one mode and shows or hides capture options by settings type.
     */
    public static class CameraSettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {

        private int settingsMode;
        private String[] entries;
        private String[] values;
        private String[] defaultValues;

        @Override
        public boolean onPreferenceClick(Preference preference) {
            return false;
        }

        /**
         * Looks up a value's index in values and uses the entry at the same index. entries and
         * values must be parallel, with values at least as long as entries. An unknown value
         * yields an empty label.
         */
        private String getLabelForValue(String value) {
            String label = "";
            for (int i = 0; i < entries.length; i++) {
                if (value.equals(values[i])) {
                    label = entries[i];
                    break;
                }
            }
            return label.toUpperCase();
        }


        private String buildSummary() {
            String summary = "";
            Set<String> selected = getSavedRandomOps();
            for (String str : selected) {
                // Each label is prepended, so the text runs in reverse iteration order. For
                // example, iterating a then b gives "[B]  [A]  ". Set order is not fixed.
                summary = "[" + getLabelForValue(str) + "]  " + summary;
            }
            return S(StringIds.pref_random_operations_summary, summary);
        }

        private Set<String> getSavedRandomOps() {
            Set<String> defaultRandomOps = new HashSet<>(Arrays.asList(defaultValues));
            // Falls back to the mode's defaults when AppPrefs has no instance.
            if (AppPrefs.getInstance() != null)
                return AppPrefs.getInstance().getStringSet("PREF_SETTINGS_RANDOM_OPS" + settingsMode, defaultRandomOps);
            else
                return defaultRandomOps;
        }

        private void setupRandomOpsPreference() {
            int entriesResId, valuesResId, defaultValuesResId;

            // This mapping must match getRandomOpsForMode so the defaults shown here equal those
            // used elsewhere.
            switch (settingsMode) {
                case 1:
                    entriesResId = IntegerResources.defaultCameraRandomOpsEntries;
                    valuesResId = IntegerResources.defaultCameraRandomOpsValues;
                    defaultValuesResId = IntegerResources.defaultCameraRandomOpsDefaultValues;
                    break;
                case 11:
                    entriesResId = IntegerResources.defaultEditorRandomOpsEntries;
                    valuesResId = IntegerResources.defaultEditorRandomOpsValues;
                    defaultValuesResId = IntegerResources.defaultEditorRandomOpsDefaultValues;
                    break;
                case 2:
                    entriesResId = IntegerResources.blenderCameraRandomOpsEntries;
                    valuesResId = IntegerResources.blenderCameraRandomOpsValues;
                    defaultValuesResId = IntegerResources.blenderCameraRandomOpsDefaultValues;
                    break;
                case 21:
                    entriesResId = IntegerResources.blenderEditorRandomOpsEntries;
                    valuesResId = IntegerResources.blenderEditorRandomOpsValues;
                    defaultValuesResId = IntegerResources.blenderEditorRandomOpsDefaultValues;
                    break;
                case 3:
                    entriesResId = IntegerResources.collageCameraRandomOpsEntries;
                    valuesResId = IntegerResources.collageCameraRandomOpsValues;
                    defaultValuesResId = IntegerResources.collageCameraRandomOpsDefaultValues;
                    break;
                case 31:
                    entriesResId = IntegerResources.collageEditorGRandomOpsEntries;
                    valuesResId = IntegerResources.collageEditorGRandomOpsValues;
                    defaultValuesResId = IntegerResources.collageEditorGRandomOpsDefaultValues;
                    break;
                case 32:
                    entriesResId = IntegerResources.collageEditorSRandomOpsEntries;
                    valuesResId = IntegerResources.collageEditorSRandomOpsValues;
                    defaultValuesResId = IntegerResources.collageEditorSRandomOpsDefaultValues;
                    break;
                case 33:
                    entriesResId = IntegerResources.collageEditorFRandomOpsEntries;
                    valuesResId = IntegerResources.collageEditorFRandomOpsValues;
                    defaultValuesResId = IntegerResources.collageEditorFRandomOpsDefaultValues;
                    break;
                case 4:
                    entriesResId = IntegerResources.shapeCameraRandomOpsEntries;
                    valuesResId = IntegerResources.shapeCameraRandomOpsValues;
                    defaultValuesResId = IntegerResources.shapeCameraRandomOpsDefaultValues;
                    break;
                case 41:
                    entriesResId = IntegerResources.shapeEditorRandomOpsEntries;
                    valuesResId = IntegerResources.shapeEditorRandomOpsValues;
                    defaultValuesResId = IntegerResources.shapeEditorRandomOpsDefaultValues;
                    break;
                case 5:
                    entriesResId = IntegerResources.mirrorCameraRandomOpsEntries;
                    valuesResId = IntegerResources.mirrorCameraRandomOpsValues;
                    defaultValuesResId = IntegerResources.mirrorCameraRandomOpsDefaultValues;
                    break;
                case 51:
                    entriesResId = IntegerResources.mirrorEditorRandomOpsEntries;
                    valuesResId = IntegerResources.mirrorEditorRandomOpsValues;
                    defaultValuesResId = IntegerResources.mirrorEditorRandomOpsDefaultValues;
                    break;
                case 6:
                    entriesResId = IntegerResources.blurEditorRandomOpsEntries;
                    valuesResId = IntegerResources.blurEditorRandomOpsValues;
                    defaultValuesResId = IntegerResources.blurEditorRandomOpsDefaultValues;
                    break;
                case 61:
                    entriesResId = IntegerResources.blurEditorRandomOpsEntries;
                    valuesResId = IntegerResources.blurEditorRandomOpsValues;
                    defaultValuesResId = IntegerResources.blurEditorRandomOpsDefaultValues;
                    break;
                case 7:
                    entriesResId = IntegerResources.pipEditorRandomOpsEntries;
                    valuesResId = IntegerResources.pipEditorRandomOpsValues;
                    defaultValuesResId = IntegerResources.pipEditorRandomOpsDefaultValues;
                    break;
                case 71:
                    entriesResId = IntegerResources.pipCameraRandomOpsEntries;
                    valuesResId = IntegerResources.pipCameraRandomOpsValues;
                    defaultValuesResId = IntegerResources.pipCameraRandomOpsDefaultValues;
                    break;
                case 101:
                    entriesResId = IntegerResources.squareEditorRandomOpsEntries;
                    valuesResId = IntegerResources.squareEditorRandomOpsValues;
                    defaultValuesResId = IntegerResources.squareEditorRandomOpsDefaultValues;
                    break;
                default:
                    entriesResId = IntegerResources.defaultCameraRandomOpsEntries;
                    valuesResId = IntegerResources.defaultCameraRandomOpsValues;
                    defaultValuesResId = IntegerResources.defaultCameraRandomOpsDefaultValues;
            }

            // These arrays must be loaded before any summary or saved-set lookup, because both
            // read them.
            entries = L().getStringArray(entriesResId);
            values = L().getStringArray(valuesResId);
            defaultValues = L().getStringArray(defaultValuesResId);

            MultiSelectListPreference randomOpPref = (MultiSelectListPreference) j("PREF_RANDOM_OPERATIONS");
            randomOpPref.N0(entries);
            randomOpPref.O0(values);
            randomOpPref.P0(getSavedRandomOps());
            randomOpPref.v0(buildSummary());

            // Rereads the stored set on each call instead of reusing the one captured at setup.
            randomOpPref.t0(preference -> {
                randomOpPref.P0(getSavedRandomOps());
                return true;
            });

            // The new set is stored under the same per-mode key before the summary is rebuilt. A
            // null value stores nothing, yet true is still returned.
            randomOpPref.s0((preference, newValue) -> {
                if (newValue != null) {
                    // newValue is expected to be a Set<String>; the cast is unchecked.
                    AppPrefs.getInstance().putStringSet("PREF_SETTINGS_RANDOM_OPS" + settingsMode, (Set<String>) newValue);
                    randomOpPref.v0(buildSummary());
                }
                return true;
            });
        }

        @Override
        public void E0() {
            // Pairs with the registration in J0(); each unregister matches one register.
            J1().y().unregisterOnSharedPreferenceChangeListener(this);
            super.E0();
        }

        @Override
        public void J0() {
            super.J0();
            J1().y().registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            F1(StringResources.editor_camera_settings);

            // Both extras default to 1 when absent.
            settingsMode = q().getIntent().getIntExtra("INTENT_SETTINGS_MODE", 1);
            int settingsType = q().getIntent().getIntExtra("INTENT_SETTINGS_TYPE", 1);

            PreferenceGroup category = (PreferenceCategory) j("PREF_SETTINGS");

            // The keys passed depend on the type. Only mode 3 of the other types keeps
            // PREF_RANDOM_EFFECT and PREF_CAPTURE_N, with the random effect tied to the stored
            // PREF_CAPTURE_N flag (false if unset).
            if (settingsType == 1) {
                category.N0(j("PREF_SHOW_AFTER_CAPTURE"));
                category.N0(j("PREF_RANDOM_EFFECT"));
                category.N0(j("PREF_CAPTURE_N"));
            } else {
                category.N0(j("PREF_LARGE_OUTPUT"));
                if (settingsMode == 3) {
                    boolean isCaptureN = AppPrefs.getInstance().getBoolean("PREF_CAPTURE_N", false);
                    j("PREF_RANDOM_EFFECT").l0(isCaptureN);
                } else {
                    category.N0(j("PREF_RANDOM_EFFECT"));
                    category.N0(j("PREF_CAPTURE_N"));
                }
            }

            // This runs after the category is arranged and needs settingsMode set above.
            setupRandomOpsPreference();
        }


        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Only PREF_CAPTURE_N is watched. It uses the same false default as
            // onCreatePreferences, so both paths agree.
            if (key.equals("PREF_CAPTURE_N")) {
                boolean isCaptureN = sharedPreferences.getBoolean(key, false);
                j("PREF_RANDOM_EFFECT").l0(isCaptureN);
            }
        }
    }
}
