/*
 * Shows the preference screen for one editor or camera mode, chosen by the INTENT_SETTINGS_MODE
 * and INTENT_SETTINGS_TYPE arguments. onCreate loads the preference XML and removes the entries
 * that do not apply to that type and mode. It then fills the random-operations multi-select from
 * string arrays picked per mode. The chosen operations are read from and written to CfManager
 * under PREF_SETTINGS_RANDOM_OPS followed by the mode number, so each mode keeps its own set.
 * While resumed, the fragment listens for shared preference changes so that random-effect stays
 * enabled only when capture-N is on.
 */
package com.velsavex.corephoto.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.MultiSelectListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.support.CfManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class FragmentEditorSettings extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener,
        Preference.OnPreferenceClickListener {
    /**
     * Key of the preference category that holds the removable entries.
     */
    public static final String PREF_SETTINGS = "PREF_SETTINGS";
    /**
     * Prefix of the per-mode stored key; mode 31, for example, gives PREF_SETTINGS_RANDOM_OPS31.
     */
    public static final String PREF_SETTINGS_RANDOM_OPS = "PREF_SETTINGS_RANDOM_OPS";

    /**
     * Editor and camera modes are used both as switch cases and as the suffix of the stored
     * random-ops key, so every value must stay distinct. They are the modes the helpers pass to
     * EditorAndCameraSettingsActivity.getRandomOpsValueSet.
     */
    public static final int MODE_DEFAULT_EDITOR = 11;
    public static final int MODE_BLENDER_EDITOR = 21;
    public static final int MODE_COLLAGE_EDITOR_G = 31;
    public static final int MODE_COLLAGE_EDITOR_S = 32;
    public static final int MODE_COLLAGE_EDITOR_F = 33;
    public static final int MODE_SHAPE_EDITOR = 41;
    public static final int MODE_SQUARE_EDITOR = 101;
    public static final int MODE_MIRROR_EDITOR = 51;
    public static final int MODE_BLUR_EDITOR = 61;
    public static final int MODE_PIP_EDITOR = 7;

    public static final int MODE_DEFAULT_CAMERA = 1;
    public static final int MODE_BLENDER_CAMERA = 2;
    public static final int MODE_COLLAGE_CAMERA = 3;
    public static final int MODE_SHAPE_CAMERA = 4;
    public static final int MODE_MIRROR_CAMERA = 5;
    public static final int MODE_BLUR_CAMERA = 6;
    public static final int MODE_PIP_CAMERA = 71;

    /**
     * Values for the INTENT_SETTINGS_TYPE argument; the editor type strips every capture-related
     * entry.
     */
    public static final int TYPE_EDITOR = 1;
    public static final int TYPE_CAMERA = 2;

    /**
     * Labels and their stored values are matched by index. The third array holds the values used
     * when nothing is stored yet.
     */
    private String[] randomOpsEntries;
    private String[] randomOpsEntryValues;
    private String[] randomOpsDefaultValues;


    private int curMode, curType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        // Missing arguments default to mode 1 and type 1, that is the default-camera mode with the
        // editor type. Such a screen shows editor entries with the default camera's operation
        // list.
        curMode = getArguments().getInt("INTENT_SETTINGS_MODE", MODE_DEFAULT_CAMERA);
        curType = getArguments().getInt("INTENT_SETTINGS_TYPE", TYPE_EDITOR);
        PreferenceCategory settingsPref = ((PreferenceCategory) findPreference(PREF_SETTINGS));
        // Editor screens drop show-after-capture, random-effect and capture-N; camera screens keep
        // show-after-capture.
        if (curType == TYPE_EDITOR) {
            settingsPref.removePreference(findPreference("PREF_SHOW_AFTER_CAPTURE"));
            settingsPref.removePreference(findPreference("PREF_RANDOM_EFFECT"));
            settingsPref.removePreference(findPreference("PREF_CAPTURE_N"));
        } else {
            switch (curMode) {
                // Only the collage camera keeps capture-N and random-effect. Random-effect is
                // enabled to match the stored capture-N value, which defaults to false.
                case MODE_COLLAGE_CAMERA:
                    boolean nValue = CfManager.getInstance().getPrefValue("PREF_CAPTURE_N", false);
                    findPreference("PREF_RANDOM_EFFECT").setEnabled(nValue);
                    break;
                default:
                    settingsPref.removePreference(findPreference("PREF_RANDOM_EFFECT"));
                    settingsPref.removePreference(findPreference("PREF_CAPTURE_N"));
                    break;
            }
        }

        // Runs after the removals; the random-operations entry is not among the removed ones.
        populateRandomOpsPref();
    }

    /**
     * Picks the three array resources for curMode. It wires the multi-select so that its shown
     * values and summary come from CfManager rather than from its own stored value.
     */
    private void populateRandomOpsPref() {
        int entriesId, entriesValuesId, defaultVaValuesId;
        switch (curMode) {
            case MODE_DEFAULT_EDITOR:
                entriesId = R.array.defaultEditorRandomOpsEntries;
                entriesValuesId = R.array.defaultEditorRandomOpsValues;
                defaultVaValuesId = R.array.defaultEditorRandomOpsDefaultValues;
                break;
            case MODE_BLENDER_EDITOR:
                entriesId = R.array.blenderEditorRandomOpsEntries;
                entriesValuesId = R.array.blenderEditorRandomOpsValues;
                defaultVaValuesId = R.array.blenderEditorRandomOpsDefaultValues;
                break;
            case MODE_COLLAGE_EDITOR_G:
                entriesId = R.array.collageEditorGRandomOpsEntries;
                entriesValuesId = R.array.collageEditorGRandomOpsValues;
                defaultVaValuesId = R.array.collageEditorGRandomOpsDefaultValues;
                break;
            case MODE_COLLAGE_EDITOR_S:
                entriesId = R.array.collageEditorSRandomOpsEntries;
                entriesValuesId = R.array.collageEditorSRandomOpsValues;
                defaultVaValuesId = R.array.collageEditorSRandomOpsDefaultValues;
                break;
            case MODE_COLLAGE_EDITOR_F:
                entriesId = R.array.collageEditorFRandomOpsEntries;
                entriesValuesId = R.array.collageEditorFRandomOpsValues;
                defaultVaValuesId = R.array.collageEditorFRandomOpsDefaultValues;
                break;
            case MODE_SHAPE_EDITOR:
                entriesId = R.array.shapeEditorRandomOpsEntries;
                entriesValuesId = R.array.shapeEditorRandomOpsValues;
                defaultVaValuesId = R.array.shapeEditorRandomOpsDefaultValues;
                break;
            case MODE_SQUARE_EDITOR:
                entriesId = R.array.squareEditorRandomOpsEntries;
                entriesValuesId = R.array.squareEditorRandomOpsValues;
                defaultVaValuesId = R.array.squareEditorRandomOpsDefaultValues;
                break;
            case MODE_MIRROR_EDITOR:
                entriesId = R.array.mirrorEditorRandomOpsEntries;
                entriesValuesId = R.array.mirrorEditorRandomOpsValues;
                defaultVaValuesId = R.array.mirrorEditorRandomOpsDefaultValues;
                break;
            // The blur camera shares the blur editor arrays.
            case MODE_BLUR_EDITOR:
            case MODE_BLUR_CAMERA:
                entriesId = R.array.blurEditorRandomOpsEntries;
                entriesValuesId = R.array.blurEditorRandomOpsValues;
                defaultVaValuesId = R.array.blurEditorRandomOpsDefaultValues;
                break;
            case MODE_PIP_EDITOR:
                entriesId = R.array.pipEditorRandomOpsEntries;
                entriesValuesId = R.array.pipEditorRandomOpsValues;
                defaultVaValuesId = R.array.pipEditorRandomOpsDefaultValues;
                break;

            case MODE_DEFAULT_CAMERA:
                entriesId = R.array.defaultCameraRandomOpsEntries;
                entriesValuesId = R.array.defaultCameraRandomOpsValues;
                defaultVaValuesId = R.array.defaultCameraRandomOpsDefaultValues;
                break;
            case MODE_BLENDER_CAMERA:
                entriesId = R.array.blenderCameraRandomOpsEntries;
                entriesValuesId = R.array.blenderCameraRandomOpsValues;
                defaultVaValuesId = R.array.blenderCameraRandomOpsDefaultValues;
                break;
            case MODE_COLLAGE_CAMERA:
                entriesId = R.array.collageCameraRandomOpsEntries;
                entriesValuesId = R.array.collageCameraRandomOpsValues;
                defaultVaValuesId = R.array.collageCameraRandomOpsDefaultValues;
                break;
            case MODE_SHAPE_CAMERA:
                entriesId = R.array.shapeCameraRandomOpsEntries;
                entriesValuesId = R.array.shapeCameraRandomOpsValues;
                defaultVaValuesId = R.array.shapeCameraRandomOpsDefaultValues;
                break;
            case MODE_MIRROR_CAMERA:
                entriesId = R.array.mirrorCameraRandomOpsEntries;
                entriesValuesId = R.array.mirrorCameraRandomOpsValues;
                defaultVaValuesId = R.array.mirrorCameraRandomOpsDefaultValues;
                break;
            case MODE_PIP_CAMERA:
                entriesId = R.array.pipCameraRandomOpsEntries;
                entriesValuesId = R.array.pipCameraRandomOpsValues;
                defaultVaValuesId = R.array.pipCameraRandomOpsDefaultValues;
                break;
            // Unknown modes use the default camera arrays, the same as mode 1.
            default:
                entriesId = R.array.defaultCameraRandomOpsEntries;
                entriesValuesId = R.array.defaultCameraRandomOpsValues;
                defaultVaValuesId = R.array.defaultCameraRandomOpsDefaultValues;
                break;
        }
        randomOpsEntries = getResources().getStringArray(entriesId);
        randomOpsEntryValues = getResources().getStringArray(entriesValuesId);
        randomOpsDefaultValues = getResources().getStringArray(defaultVaValuesId);


        final MultiSelectListPreference randomOpsPref =
                (MultiSelectListPreference) findPreference("PREF_RANDOM_OPERATIONS");
        randomOpsPref.setEntries(randomOpsEntries);
        randomOpsPref.setEntryValues(randomOpsEntryValues);

        // Values are set before the summary is built, so the dialog and the summary show the same
        // stored set.
        randomOpsPref.setValues(getRandomOpsValueSet());
        randomOpsPref.setSummary(getRandomOpsSummary());
        // Reloads the stored set on every click, so the dialog opens with what CfManager holds,
        // including changes made since the screen was built.
        randomOpsPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                randomOpsPref.setValues(getRandomOpsValueSet());
                return true;
            }
        });
        randomOpsPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // A non-null new value is the selected Set<String>. It is saved under the mode's
                // key and the summary is rebuilt from the stored set. Returning true lets the
                // preference accept the change.
                if (newValue != null) {
                    CfManager.getInstance().setPrefValues(PREF_SETTINGS_RANDOM_OPS + curMode, (Set<String>) newValue);
                    randomOpsPref.setSummary(getRandomOpsSummary());
                }

                return true;
            }
        });
    }

    /**
     * Starts from the default values array as a set, so duplicates collapse. When CfManager has no
     * instance, the defaults are returned without a stored lookup.
     */
    private Set<String> getRandomOpsValueSet() {
        Set<String> dValueSet = new HashSet<>(Arrays.asList(randomOpsDefaultValues));
        Set<String> retValueSet;
        if (CfManager.getInstance() != null) {
            retValueSet = CfManager.getInstance().getPrefValues(PREF_SETTINGS_RANDOM_OPS + curMode, dValueSet);
        } else {
            retValueSet = dValueSet;
        }

        return retValueSet;
    }

    private String getRandomOpsSummary() {
        String opsStr = "";
        Set<String> values = getRandomOpsValueSet();
        // Each label is prepended, so the summary lists labels in reverse iteration order. Values
        // iterated as blur then frame, with labels Blur and Frame, give "[FRAME]  [BLUR]  ". An
        // empty set formats the summary with an empty string.
        for (String value : values) {
            opsStr = "[" + getOpEntry(value) + "]  " + opsStr;
        }
        opsStr = getString(R.string.pref_random_operations_summary, opsStr);
        return opsStr;
    }

    /**
     * Finds the label for a stored value by its index in the parallel arrays and upper-cases it in
     * the default locale. A value with no match yields an empty label, which shows as [].
     */
    private String getOpEntry(String value) {
        String entry = "";
        for (int i = 0; i < randomOpsEntries.length; i++) {
            if (value.equals(randomOpsEntryValues[i])) {
                entry = randomOpsEntries[i];
                break;
            }
        }
        return entry.toUpperCase();
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        return false;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only capture-N matters here: random-effect follows its new value. On this screen that
        // key can change only in collage camera mode, where both entries remain.
        if (key.equals("PREF_CAPTURE_N")) {
            boolean nValue = sharedPreferences.getBoolean(key, false);
            findPreference("PREF_RANDOM_EFFECT").setEnabled(nValue);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is paired with the unregistration in onPause, so the listener is active
        // only while the fragment is resumed.
        getPreferenceScreen().getSharedPreferences().
                registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        getPreferenceScreen().getSharedPreferences().
                unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }
}
