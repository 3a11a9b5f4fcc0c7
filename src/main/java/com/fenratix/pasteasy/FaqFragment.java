/*
 * Shows the FAQ as a list of question and answer entries parsed from a JSON string passed in its
 * arguments. The JSON object is keyed by language code. onCreate reads the array for the app's
 * language and builds a WebContentAdapter from it, and onActivityCreated then hands that adapter
 * to the list.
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

public class FaqFragment extends ListFragment {

    /**
     * Bundle key under which newInstance stores the raw JSON string.
     */
    public static final String ARG_FAQ_DATA = "pasteasy.fagfragment.ARG_FAQ_DATA";

    /**
     * Built in onCreate only when a language array and all of its entries parse without error.
     */
    private WebContentAdapter adapter;

    /**
     * Passes the data through arguments, which the framework keeps when it recreates the fragment.
     */
    public static FaqFragment newInstance(String data) {
        FaqFragment fragment = new FaqFragment();
        Bundle args = new Bundle();
        args.putString(ARG_FAQ_DATA, data);
        fragment.setArguments(args);
        return fragment;
    }

    public FaqFragment() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        HtmlTagHandler htmlHandler = new HtmlTagHandler();
        Bundle args = getArguments();
        if (args != null) {
            String json = args.getString(ARG_FAQ_DATA);

            JSONArray array = null;
            // Allows at most two attempts; the loop stops as soon as a language array is found or
            // when tries reaches zero.
            int tries = 2;
            String langCode = getString(R.string.language_key);
            // Retry once with the English entries if the localized ones cannot be read
            while (array == null && tries > 0) {
                try {
                    JSONObject data = new JSONObject(json);
                    array = data.getJSONArray(langCode);

                    // Each entry needs a question string and an answer string; the answer is
                    // trimmed, and every entry shares one HTML tag handler.
                    List<WebContent> items = new ArrayList<>(array.length());
                    JSONObject jsonItem;
                    for (int j = 0; j < array.length(); j++) {
                        jsonItem = array.getJSONObject(j);
                        items.add(new WebContent(jsonItem.getString("question"), jsonItem.getString("answer").trim(), htmlHandler));
                    }

                    this.adapter = new WebContentAdapter(getActivity(), R.layout.web_content_item, items);
                } catch (JSONException e) {
                    // Trace: if the localized key is missing, getJSONArray throws, langCode
                    // becomes en_US and tries drops to 1, so the second pass reads the en_US
                    // array. If that also fails, tries reaches 0 and the adapter stays null.
                    e.printStackTrace();
                    langCode = "en_US";
                    tries--;
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_faq, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets whatever onCreate produced, which is null when parsing failed or no arguments were
        // given.
        setListAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
