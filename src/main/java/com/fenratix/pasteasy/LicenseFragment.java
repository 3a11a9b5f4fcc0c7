/*
 * Builds a fixed list of License entries from string resources and shows it in this list fragment.
 * onCreate creates five entries, each with its own license type and the singular library title. It
 * then joins four more notices into a sixth, Apache v2 entry with the plural title. The list is
 * wrapped in a LicenseAdapter that uses the license_item layout, and onActivityCreated attaches it
 * to the list after onCreateView has inflated fragment_license.
 */
package com.fenratix.pasteasy;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenratix.pasteasy.v2.R;
import com.fenratix.pasteasy.view.adapter.LicenseAdapter;
import com.fenratix.pasteasy.view.utility.License;
import com.fenratix.pasteasy.view.utility.License.LicenseType;

import java.util.ArrayList;
import java.util.List;

public class LicenseFragment extends ListFragment {

    private LicenseAdapter licenseAdapter;

    /**
     * Takes no arguments, so the fragment carries no arguments bundle; everything it shows comes
     * from resources.
     */
    public static LicenseFragment newInstance() {
        return new LicenseFragment();
    }

    public LicenseFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        List<License> licenses = new ArrayList<>();

        licenses.add(new License(
                License.LicenseType.LICENSE_MIT,
                getString(R.string.license_library_title),
                getString(R.string.license_zbar_scanner)));
        licenses.add(new License(
                License.LicenseType.LICENSE_ANDROID_ASYNC,
                getString(R.string.license_library_title),
                getString(R.string.license_android_async)));
        licenses.add(new License(
                License.LicenseType.LICENSE_JMDNS,
                getString(R.string.license_library_title),
                getString(R.string.license_jmdns)));
        licenses.add(new License(
                License.LicenseType.LICENSE_VIEWPAGER_INDICATOR,
                getString(R.string.license_library_title),
                getString(R.string.license_view_pager_indicator)));
        licenses.add(new License(
                License.LicenseType.LICENSE_TWOWAYVIEW,
                getString(R.string.license_library_title),
                getString(R.string.license_twowayview)));

        /*
         * Gather all the Apache v2 library notices into a single entry.
         */
        String lineSeparator = System.getProperty("line.separator");
        // The platform line separator puts each notice on its own line inside the one combined
        // entry.
        String apacheStrings = getString(R.string.license_zxing) + lineSeparator +
                getString(R.string.license_gson) + lineSeparator +
                getString(R.string.license_stateless4j) + lineSeparator +
                getString(R.string.license_preference_fragment);

        licenses.add(new License(
                License.LicenseType.LICENSE_APACHE_V2,
                getString(R.string.license_libraries_title),
                apacheStrings));

        // getActivity() is usable here because onCreate runs after the fragment is attached; the
        // adapter is only handed to the list in onActivityCreated.
        licenseAdapter = new LicenseAdapter(getActivity(), R.layout.license_item, licenses);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // ListFragment finds its list by the id android.R.id.list, so this layout must hold a
        // ListView with that id; attachToRoot is false because the fragment manager adds the view
        // to the container.
        return inflater.inflate(R.layout.fragment_license, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setListAdapter(licenseAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
