/*
 * Shows the same terms-and-privacy HTML string as the about dialog, but inline in a text view on
 * its own screen.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v4.app.Fragment;

import com.velsavex.mirrorphoto.R;

public class PrivacyFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_privacy, null);

        TextView tv = view.findViewById(R.id.privacy_tv);
        tv.setText(Html.fromHtml(getString(R.string.terms_privacy)));
        // Without a link movement method, anchors parsed from the HTML still render but do not
        // respond to taps.
        tv.setMovementMethod(LinkMovementMethod.getInstance());

        return view;
    }
}
