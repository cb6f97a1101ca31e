/*
 * Builds the settings screen from an XML preference resource. It attaches click handlers to the
 * privacy and feedback entries in the app category, and passes device info and the version name to
 * the about entry. Each entry is looked up and skipped if absent, so a resource that lacks one
 * still loads. After the base class creates the view, it is given a dark background.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;

import app.MainActivity;
import app.R;
import app.util.AppUtils;
import app.util.DeviceInfo;
import app.util.HomeUtils;

public class SettingsFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.app_settings, rootKey);

        PreferenceCategory appCategory = findPreference("PREF_APP");
        // Without the app category none of the three entries can be found, so setup stops here.
        if (appCategory == null) return;

        Preference privacyPref = appCategory.findPreference("PREF_PRIVACY");
        if (privacyPref != null) {
            privacyPref.setOnPreferenceClickListener(preference -> {
                ((MainActivity) q()).showPrivacyPolicy();
                return true;
            });
        }
        Preference sendFeedback = appCategory.findPreference("PREF_FEEDBACK");
        if (sendFeedback != null) {
            sendFeedback.setOnPreferenceClickListener(preference -> {
                HomeUtils.sendFeedback(x());
                return true;
            });
        }

        Preference aboutPref = appCategory.findPreference("PREF_ABOUT");
        if (aboutPref != null) {
            // If the package lookup fails, the helper returns a blank PackageInfo whose version
            // name was never set.
            String version = AppUtils.getPackageInfo(x()).versionName;

            aboutPref.y0(DeviceInfo.getDeviceInfo(x()));
            aboutPref.v0(version);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        rootView.setBackgroundColor(getResources().getColor(android.R.color.background_dark));
        return rootView;
    }
}
