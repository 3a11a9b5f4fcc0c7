package com.fenratix.pasteasy;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenratix.pasteasy.core.inappbilling.Product;
import com.fenratix.pasteasy.v2.R;
import com.fenratix.pasteasy.view.adapter.ProductAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.IabItemClickListener;

/**
 * Displays available products for purchase.
 *
 * Hosted by <code>IabActivity</code>.
 */

/**
 * A simple ListFragment subclass to display available products for sale.
 *
 * Use the {@link IabFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class IabFragment extends ListFragment {
    /**
     * Key shared by newInstance and onCreate for the product list argument.
     */
    public static final String ARG_PRODUCT_LIST = "pasteasy.iabfragment.ARG_PRODUCT_LIST";
    private ProductAdapter adapter;
    private OnFragmentInteractionListener listener;
    private ListView listView;

    public static ProductAdapter getAdapter(IabFragment fragment) {
        return fragment.adapter;
    }

    public static OnFragmentInteractionListener getListener(IabFragment fragment) {
        return fragment.listener;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment IabFragment.
     */
    public static IabFragment newInstance(List<Product> productList) {
        IabFragment fragment = new IabFragment();
        Bundle args = new Bundle();
        // The cast needs an ArrayList whose elements are Parcelable; another List type throws
        // ClassCastException.
        args.putParcelableArrayList(ARG_PRODUCT_LIST, (ArrayList<? extends Parcelable>) productList);
        fragment.setArguments(args);
        return fragment;
    }

    public IabFragment() {
        // Required empty public constructor
    }

    public void refresh() {
        // Redraws the rows after product state changes; adapter is null if no arguments were
        // given.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If arguments, set adapter for activity.
        Bundle args = getArguments();

        // Without arguments adapter stays null and the list shows empty.
        if (args != null) {
            final ArrayList<Product> productList =
                    args.getParcelableArrayList(ARG_PRODUCT_LIST);

            // getActivity is available because onAttach runs before onCreate.
            adapter = new ProductAdapter(getActivity(),
                    R.layout.iab_item_old, productList);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            listener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_iab, container, false);
        // Kept to attach the click listener in onActivityCreated, after the view exists.
        listView = (ListView) view.findViewById(android.R.id.list);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set here because both the adapter and the view exist by now.
        setListAdapter(adapter);

        listView.setOnItemClickListener(new IabItemClickListener(this));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached activity is not held or called.
        listener = null;
    }

    /**
     * Row clicks are routed by product to one of these.
     */
    public interface OnFragmentInteractionListener {
        public void onPortableHotspotClick(Product product);
        public void onStarterPackClick(Product product);
    }
}
