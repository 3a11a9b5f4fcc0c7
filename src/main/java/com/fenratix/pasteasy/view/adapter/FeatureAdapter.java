/*
 * Shows a list of features, each as an icon, a title and a summary, in rows inflated from the
 * given layout, and reuses row views through a holder kept in each view's tag.
 */
package com.fenratix.pasteasy.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenratix.pasteasy.v2.R;
import com.fenratix.pasteasy.view.utility.Feature;

import java.util.List;

import unnamed.FeatureViewHolder;

public class FeatureAdapter
extends ArrayAdapter<Feature>{
   private final int layoutResId;
   private final List<Feature> features;
   private final LayoutInflater inflater;

   public FeatureAdapter(Context context, int resource, List<Feature> objects) {
      super(context, resource, objects);

      this.layoutResId = resource;
      // Reads straight from the list given to the superclass, so changes made to it appear after
      // notifyDataSetChanged.
      this.features = objects;
      this.inflater = LayoutInflater.from(context);
   }

   @Override
   public int getCount() { return this.features.size(); }

   @Override
   public Feature getItem(int position) { return this.features.get(position); }

   /**
    * The item id is just the position, so an item's id changes if items before it are added or
    * removed.
    */
   @Override
   public long getItemId(int position) { return position; }

   /**
    * Inflation happens only when no recycled view is passed in. All three child views are rebound
    * on every call, so a reused row keeps nothing from the feature it showed before.
    */
   @Override
   public View getView(int position, View view, ViewGroup parent) {
      FeatureViewHolder holder;
      Feature feature;


      if(view == null) {
         view = this.inflater.inflate(layoutResId, parent, false);
         holder = new FeatureViewHolder();
         holder.icon = (ImageView)view.findViewById(R.id.pro_pack_item_title_icon);
         holder.title = (TextView)view.findViewById(R.id.pro_pack_item_title_text);
         holder.summary = (TextView)view.findViewById(R.id.pro_pack_item_summary);
         view.setTag(holder);
      } else {
         holder = (FeatureViewHolder)view.getTag();
      }

      feature = this.features.get(position);

      holder.icon.setImageResource(feature.getIconResouceId());
      holder.title.setText(feature.getTitle());
      holder.summary.setText(feature.getSummary());

      return view;
   }
}
