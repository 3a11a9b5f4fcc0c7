package com.fenratix.pasteasy;

import android.app.Activity;
import android.os.Bundle;
import android.preference.Preference;
import android.support.annotation.Nullable;
import android.support.v4.preference.PreferenceFragment;
import android.view.View;
import android.widget.ListView;

import com.fenratix.pasteasy.v2.R;

/**
 * <p>
 * Displays FAQ, tutorial and email links to getting desktop links.
 *
 * Hosted by <code>HelpActivity</code>.
 * </p>
 */

/**
 * A simple {@link android.support.v4.preference.PreferenceFragment} subclass.
 * Use the {@link HelpFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class HelpFragment extends PreferenceFragment
        implements Preference.OnPreferenceClickListener {
    /**
     * Set in onAttach; the hosting activity must implement the interface.
     */
    private OnFragmentInteractionListener listener;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment HelpFragment.
     */
    public static HelpFragment newInstance() {
        return new HelpFragment();
    }

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public HelpFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A host that does not implement the listener fails fast on attach.
            listener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.preference_help);

        // FAQ Preference
        Preference faqPref = findPreference(getString(R.string.pref_help_faq_key));
        // Each preference is optional in the XML; a missing key simply gets no listener.
        if (faqPref != null) {
            faqPref.setOnPreferenceClickListener(this);
        }

        // Email Link Preference
        Preference emailLinkPref = findPreference(getString(R.string.pref_help_email_link_key));
        if (emailLinkPref != null) {
            emailLinkPref.setOnPreferenceClickListener(this);
        }

        // Tutorial Preference
        Preference tutorialPref = findPreference(getString(R.string.pref_help_tutorial_key));
        if (tutorialPref != null) {
            tutorialPref.setOnPreferenceClickListener(this);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Remove the list's padding.
        ListView list = (ListView) view.findViewById(android.R.id.list);
        // Zeroed so rows run edge to edge.
        list.setPadding(0, 0, 0, 0);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Returns false for null or unknown keys so default preference handling still applies.
        boolean handled = false;
        String key = preference.getKey();

        if (key != null) {
            // Keys are compared against the same string resources used in onCreate.
            if (key.equals(getString(R.string.pref_help_faq_key))) {
                // Update listener of FAQ requested.
                listener.onFaqRequested();

                handled = true;
            } else if (key.equals(getString(R.string.pref_help_email_link_key))) {
                // Update listener of email link requested.
                listener.onEmailLinkRequested();

                handled = true;
            } else if (key.equals(getString(R.string.pref_help_tutorial_key))) {
                // Update listener of tutorial requested.
                listener.onTutorialRequested();

                handled = true;
            }
        }

        return handled;
    }

    /**
     * A simple interface to update listener of onClick events.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Called on the UI thread from preference clicks.
         */
        public void onFaqRequested();
        public void onEmailLinkRequested();
        public void onTutorialRequested();
    }
}
