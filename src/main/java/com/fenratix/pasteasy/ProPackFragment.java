/*
 * Shows a paid pack's feature list and buy button, then either fades the title in or fades the
 * header out once the product lookup answers. The host activity must implement
 * OnFragmentInteractionListener: onAttach casts it, and onCreateView passes it to a
 * ProPackProductLoadTask built with this fragment. Public static accessors give any code holding a
 * fragment reference the private state: product, views, interpolator and duration. The task, the
 * click listener and the animator listener are each constructed with this fragment. setPurchased
 * sets the end state, using the duration and interpolator read in onCreate.
 */
package com.fenratix.pasteasy;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratix.pasteasy.core.inappbilling.Product;
import com.fenratix.pasteasy.v2.R;
import com.fenratix.pasteasy.view.adapter.FeatureAdapter;
import com.fenratix.pasteasy.view.utility.BaseInterpolator;
import com.fenratix.pasteasy.view.utility.Feature;
import com.fenratix.pasteasy.view.utility.Typefaces;

import java.util.ArrayList;
import java.util.List;

import unnamed.ProPackHideAnimatorListener;
import unnamed.ProPackHotspotClickListener;
import unnamed.ProPackProductLoadTask;

/**
 * Must be attached to an activity that implements OnFragmentInteractionListener. newInstance takes
 * no arguments, so all setup happens in the lifecycle methods.
 */
public class ProPackFragment extends Fragment {

    //  Interface
    //--------------------------------------------------
    public interface OnFragmentInteractionListener {
        Product onGetProduct();
        void onPortableHotspotClick(Product product);
        void onGetProductFailed();
    }


    //  Members
    //--------------------------------------------------
    private OnFragmentInteractionListener interactionListener;

    /**
     * Stays null until the static setProduct assigns it; nothing else in this class writes it.
     */
    private Product product;

    private Interpolator interpolator;
    /**
     * Read once from an integer resource in onCreate and used for every fade in setPurchased.
     */
    private int animationDuration;

    private RelativeLayout headerLayout;
    private LinearLayout titleLayout;
    private Button buyButton;
    private ProgressBar progressBar;
    private TextView errorView;
    private ListView listView;

    private FeatureAdapter featureAdapter;

    /**
     * Created anew in each onCreateView and cancelled in onDestroyView, so a rebuilt view starts a
     * fresh load.
     */
    private ProPackProductLoadTask productLoadTask;

    private View divider;


    //  Constructor(s)
    //--------------------------------------------------
    public ProPackFragment() {
    }

    public static ProPackFragment newInstance() {
        ProPackFragment fragment = new ProPackFragment();
        return fragment;
    }


    //  Getters
    //--------------------------------------------------
    public static OnFragmentInteractionListener getInteractionListener(ProPackFragment fragment) {
        return fragment.interactionListener;
    }

    public static Product getProduct(ProPackFragment fragment) {
        return fragment.product;
    }
    /**
     * Returns the value it stores, so a caller can assign and use the product in one expression.
     */
    public static Product setProduct(ProPackFragment fragment, Product product) {
        fragment.product = product;
        return product;
    }

    public static Interpolator getInterpolator(ProPackFragment fragment) {
        return fragment.interpolator;
    }

    public static int getAnimationDuration(ProPackFragment fragment) {
        return fragment.animationDuration;
    }

    public static Button getBuyButton(ProPackFragment fragment) {
        return fragment.buyButton;
    }

    public static ProgressBar getProgressBar(ProPackFragment fragment) {
        return fragment.progressBar;
    }

    public static TextView getErrorView(ProPackFragment fragment) {
        return fragment.errorView;
    }

    public static RelativeLayout getHeaderLayout(ProPackFragment fragment) {
        return fragment.headerLayout;
    }


    //  Lifecycle
    //--------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        animationDuration = getResources().getInteger(R.integer.animation_duration);

        //Set the interpolator
        interpolator = new BaseInterpolator();

        //Create the feature adapter
        List<Feature> features = new ArrayList<>();
        features.add(new Feature(R.drawable.ic_pro_pack_screen_capture,
                getString(R.string.pro_pack_screen_capture_title), getString(R.string.pro_pack_screen_capture_summary)));
        features.add(new Feature(R.drawable.ic_pro_pack_unlimited_history,
                getString(R.string.pro_pack_unlimited_history_title), getString(R.string.pro_pack_unlimited_history_summary)));
        features.add(new Feature(R.drawable.ic_pro_pack_portable_hotspot,
                getString(R.string.pro_pack_portable_hotspot_title), getString(R.string.pro_pack_portable_hotspot_summary)));
        // getActivity() is non-null here because onAttach runs before onCreate. The adapter
        // outlives the view and is attached again in every onCreateView.
        featureAdapter = new FeatureAdapter(getActivity(), R.layout.pro_pack_item, features);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that lacks the interface fails here with a message naming the activity,
            // rather than at its first callback.
            interactionListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException cce) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pro_pack, container, false);

        //Get views
        headerLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_pro_pack_header);
        titleLayout = (LinearLayout) rootView.findViewById(R.id.fragment_prop_pack_header_title);
        buyButton = (Button) rootView.findViewById(R.id.fragment_pro_pack_buy_button);
        divider = rootView.findViewById(R.id.fragment_pro_pack_divider);
        errorView = (TextView) rootView.findViewById(R.id.fragment_pro_pack_error);
        progressBar = (ProgressBar) rootView.findViewById(R.id.fragment_pro_pack_progress);
        listView = (ListView) rootView.findViewById(android.R.id.list);

        //Update the view visibility
        titleLayout.setVisibility(View.GONE);
        // The view starts in a loading state, with the spinner shown and the title and error
        // hidden, until setPurchased or other code changes them.
        progressBar.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);

        //Set the list adapter
        listView.setAdapter(featureAdapter);

        //Set the buy button font and listener
        buyButton.setTypeface(Typefaces.get(getActivity(), "Roboto-Medium.ttf"));
        buyButton.setTextColor(getResources().getColor(R.color.white));
        buyButton.setOnClickListener(new ProPackHotspotClickListener(this));

        //Start the product load task
        productLoadTask = new ProPackProductLoadTask(this, (byte) 0);
        // The listener goes in as the task argument; onAttach has set it before onCreateView runs.
        productLoadTask.execute(interactionListener);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        //Clean up the async task
        if(productLoadTask != null) {
            // Cancelling with true allows the background thread to be interrupted, and a cancelled
            // AsyncTask reports through onCancelled instead of onPostExecute, so views about to be
            // dropped get no result.
            productLoadTask.cancel(true);
        }

        //Clear the list adapter
        listView.setAdapter(null);

        //Clear the button listener
        buyButton.setOnClickListener(null);
    }

    /**
     * Call only after onCreateView, because it touches the view fields. With purchased true, the
     * header, title and spinner each fade from their current alpha to 0 over animationDuration ms.
     * Only the header animation carries the ProPackHideAnimatorListener, and the divider
     * disappears at once. With false, only the spinner fades out and the title fades in.
     */
    public void setPurchased(boolean purchased) {
        if(purchased) {
            headerLayout.animate().alpha(0.0f).setDuration(animationDuration).setInterpolator(interpolator)
                    .setListener(new ProPackHideAnimatorListener(this));
            titleLayout.animate().alpha(0.0f).setDuration(animationDuration).setInterpolator(interpolator);
            progressBar.animate().alpha(0.0f).setDuration(animationDuration).setInterpolator(interpolator);
            divider.setVisibility(View.GONE);
        } else {
            progressBar.animate().alpha(0.0f).setDuration(animationDuration).setInterpolator(interpolator);
            // Alpha is zeroed before the view becomes visible, so it does not flash at full
            // opacity before the fade-in starts.
            titleLayout.setAlpha(0.0f);
            titleLayout.setVisibility(View.VISIBLE);
            titleLayout.animate().alpha(1.0f).setDuration(animationDuration).setInterpolator(interpolator);
        }
    }

}
