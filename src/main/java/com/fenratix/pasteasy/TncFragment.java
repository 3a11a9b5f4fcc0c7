/*
 * Parses a JSON object keyed by language and shows the chosen section's title and description as a
 * single list item. onCreate tries the app's language key resource first and falls back to en_US
 * when that key or its fields are missing, then builds the adapter. onActivityCreated sets that
 * adapter on the list.
 */
package com.fenratix.pasteasy;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenratix.pasteasy.core.utility.HtmlTagHandler;
import com.fenratix.pasteasy.v2.R;
import com.fenratix.pasteasy.view.adapter.WebContentAdapter;
import com.fenratix.pasteasy.view.utility.WebContent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TncFragment extends ListFragment {

    public static final String ARG_TNC_DATA = "pasteasy.legalfragment.ARG_TNC_DATA";
    private WebContentAdapter adapter;

    public static TncFragment newInstance(String data) {
        TncFragment fragment = new TncFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TNC_DATA, data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final HtmlTagHandler htmlTagHandler = new HtmlTagHandler();
        final Bundle args = getArguments();
        if (args != null) {
            final String tnc = args.getString(ARG_TNC_DATA);
            final String defaultKey = "en_US";
            String languageKey = getString(R.string.language_key);
            JSONObject locale = null;
            // Two attempts: first the app's language key, then en_US. If both fail, the adapter
            // stays null.
            int attempts = 2;
            // Try the language key first, then fall back to the default key.
            while (locale == null && attempts > 0) {
                try {
                    // The whole string is parsed again on each attempt. Unparsable text, a missing
                    // language key, or a missing title or description all throw JSONException and
                    // lead to the fallback.
                    locale = new JSONObject(tnc).getJSONObject(languageKey);
                    List<WebContent> items = new ArrayList<>();
                    items.add(new WebContent(locale.getString("title"),
                            locale.getString("description").trim(), htmlTagHandler));
                    adapter = new WebContentAdapter(getActivity(), R.layout.web_content_item,
                            items);
                } catch (JSONException e) {
                    --attempts;
                    // Reset because getJSONObject may have succeeded before the title or
                    // description lookup failed, and a non-null locale would end the loop with no
                    // adapter.
                    locale = null;
                    e.printStackTrace();
                    languageKey = defaultKey;
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tnc, container, false);
    }

    // Set the list adapter once the activity is created.
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is null here when both language keys failed to parse.
        setListAdapter(adapter);
    }

    // On destruction.

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
