/*
 * Turns a JSON string of privacy entries into a list. The JSON object maps language keys to arrays
 * of objects, each with a title and a description. newInstance stores the raw string as an
 * argument. onCreate parses it for the language key from resources, falling back to en_US, and
 * builds a WebContentAdapter, which onActivityCreated attaches to the list.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrivacyFragment extends ListFragment {

    public static final String ARG_PRIVACY_DATA = "pasteasy.privacyfragment.ARG_PRIVACY_DATA";

    public static PrivacyFragment newInstance(String privacyData) {
        PrivacyFragment f = new PrivacyFragment();

        Bundle args = new Bundle();
        args.putString(ARG_PRIVACY_DATA, privacyData);

        f.setArguments(args);

        return f;
    }

    public PrivacyFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        HtmlTagHandler tagHandler = new HtmlTagHandler();

        Bundle args = getArguments();
        if (args != null) {
            String privacyData = args.getString(ARG_PRIVACY_DATA);
            String languageKey = getString(R.string.language_key);

            // Allows at most two parse attempts. Example: if the resource key is missing,
            // getJSONArray throws, loop drops from 2 to 1 and the key becomes en_US for the second
            // pass; if that also fails, loop reaches 0 and no adapter is built.
            int loop = 2;
            JSONArray privacyArray = null;
            while(privacyArray == null && loop > 0) {
                try {
                    JSONObject jsonObject = new JSONObject(privacyData);
                    // Once this succeeds privacyArray is non-null, so an entry that lacks title or
                    // description ends the loop without a retry and without an adapter.
                    privacyArray = jsonObject.getJSONArray(languageKey);

                    List<WebContent> list = new ArrayList<>(privacyArray.length());

                    for (int i = 0; i < privacyArray.length(); i++) {
                        JSONObject object = privacyArray.getJSONObject(i);
                        String title = object.getString("title");
                        // Only the description is trimmed; the title is used as stored.
                        String description = object.getString("description").trim();

                        // One HtmlTagHandler instance is shared by all entries.
                        list.add(new WebContent(title, description, tagHandler));
                    }

                    webContentAdapter = new WebContentAdapter(getActivity(), R.layout.web_content_item, list);
                } catch (JSONException e) {
                    loop--;
                    e.printStackTrace();

                    languageKey = "en_US";
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_privacy, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Attaches whatever onCreate produced, which is null when parsing failed or no arguments
        // were given.
        setListAdapter(webContentAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private WebContentAdapter webContentAdapter;
}
