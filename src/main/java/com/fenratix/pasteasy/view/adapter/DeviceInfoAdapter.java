/*
 * Backs a list of devices shown by hostname, each row with a delete icon tinted from a color
 * resource. addInfo, removeInfo, remove and clear change the caller's own list while holding the
 * adapter's lock, and notify the view only when it actually changed. Device ids are matched as
 * strings, and getItemId parses them as UUIDs. One click listener serves every delete icon, and
 * each row's position is written into its icon's tag.
 */
package com.fenratix.pasteasy.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.fenratix.pasteasy.core.system.DeviceInfo;
import com.fenratix.pasteasy.v2.R;
import com.fenratix.pasteasy.view.EllipsizeTextView;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import unnamed.DeviceInfoDeleteListener;
import unnamed.DeviceInfoViewHolder;

public class DeviceInfoAdapter
extends ArrayAdapter<DeviceInfo>{
   private final Context context;
   private final int layoutResId;
   private final List<DeviceInfo> devices;
   private final LayoutInflater inflater;
   /**
    * One instance is shared by all rows; it is built with this adapter as its argument.
    */
   private final View.OnClickListener clickListener = new DeviceInfoDeleteListener(this);
   private final OnDeviceInfoAdapterInteractionListener listener;

   public DeviceInfoAdapter(Context context, int resource, List<DeviceInfo> objects, OnDeviceInfoAdapterInteractionListener listener) {
      super(context, resource, objects);

      this.context = context;
      // This is the same list reference handed to the superclass, so the caller's list is edited
      // in place.
      this.devices = objects;
      this.inflater = LayoutInflater.from(context);
      this.layoutResId = resource;
      this.listener = listener;
   }

   public static OnDeviceInfoAdapterInteractionListener getListener(DeviceInfoAdapter adapter) {
      return adapter.listener;
   }

   /**
    * Inserts at the top unless a device with an equal id is already present; a duplicate or a null
    * changes nothing and sends no notify.
    */
   public void addInfo(DeviceInfo info) {
      if(info != null) {
         synchronized (this) {
            boolean doAdd = true;
            String deviceId = info.getId();
            for (DeviceInfo d : this.devices) {
               if (d.getId().equals(deviceId)) {
                  doAdd = false;
                  break;
               }
            }

            if (doAdd) {
               this.devices.add(0, info);
               this.notifyDataSetChanged();
            }
         }
      }

   }

   /**
    * Matching uses the list's equals-based remove, and the view is notified only if an element was
    * really removed.
    */
   public void removeInfo(DeviceInfo info) {
      if(info != null) {
         synchronized (this) {
            if(this.devices.remove(info)) this.notifyDataSetChanged();
         }
      }

   }

   /**
    * Removes only the first device whose id matches; for example, with ids [a, b, a], remove(a)
    * leaves [b, a].
    */
   public void remove(String id) {
      if(id != null) {
         synchronized (this) {
            boolean doRemove = false;
            Iterator itr = this.devices.iterator();

            while(itr.hasNext()) {
               if(((DeviceInfo)itr.next()).getId().equals(id)) {
                  itr.remove();
                  doRemove = true;
                  break;
               }
            }

            if(doRemove) this.notifyDataSetChanged();
         }
      }

   }

   @Override
   public void clear() {
      synchronized (this) {
         this.devices.clear();
         this.notifyDataSetChanged();
      }
   }

   /**
    * Returns a read-only view over the live list, so later adds and removes show through it; the
    * lock covers only creating the view, not later reads.
    */
   public List<DeviceInfo> getAll() {
      synchronized (this) {
         return Collections.unmodifiableList(this.devices);
      }
   }

   @Override
   public int getCount() { return this.devices.size(); }

   @Override
   public DeviceInfo getItem(int position) {
      return this.devices.get(position);
   }

   /**
    * A row is inflated once and its child views are cached in a holder kept as the view's tag; a
    * recycled row reuses that holder and is rebound to the new position.
    */
   @Override
   public View getView(int position, View view, ViewGroup parent) {
      DeviceInfoViewHolder holder;
      DeviceInfo info;
      if(view == null) {
         view = this.inflater.inflate(layoutResId, parent, false);
         holder = new DeviceInfoViewHolder();
         holder.text = (EllipsizeTextView)view.findViewById(R.id.group_list_item_text);
         holder.deleteIcon = (ImageView)view.findViewById(R.id.group_list_item_delete);
         view.setTag(holder);
      } else {
         holder = (DeviceInfoViewHolder)view.getTag();
      }

      info = this.devices.get(position);
      holder.position = position;
      holder.deleteIcon.setColorFilter(context.getResources().getColor(R.color.v2_feed_title_text_color));
      holder.deleteIcon.setOnClickListener(clickListener);
      holder.text.setText(info.getHostname());

      //ADD TAG TO DELETE ICON
      holder.deleteIcon.setTag(holder.position);

      return view;
   }

   /**
    * Uses the low 64 bits of the id parsed as a UUID; an id that is not in UUID form throws
    * IllegalArgumentException, and two ids with equal low bits get the same item id.
    */
   @Override
   public long getItemId(int position) {
      UUID uuid = UUID.fromString(this.devices.get(position).getId());
      return uuid.getLeastSignificantBits();
   }

   /**
    * Ids come from device ids rather than positions, so they stay the same when the list shifts.
    */
   @Override
   public boolean hasStableIds() { return true; }

   public interface OnDeviceInfoAdapterInteractionListener {
      /**
       * Called when the device at the given list position is to be kicked.
       * @param deviceInfoIndex position of the device in the list
       */
      public void onDeviceKick(int deviceInfoIndex);
   }
}
