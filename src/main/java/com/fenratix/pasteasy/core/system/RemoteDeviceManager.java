package com.fenratix.pasteasy.core.system;

import android.content.Context;

import com.fenratix.pasteasy.core.protocolhandler.ClipMessage;
import com.fenratix.pasteasy.core.protocolhandler.ConnDevs;
import com.fenratix.pasteasy.core.system.DeviceInfo.DeviceState;
import com.fenratix.pasteasy.core.utility.Persistent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Remote device manager
 */
public class RemoteDeviceManager {

  /**
   * Reads and writes the device list; only saved DeviceInfo records are kept, never pending
   * messages.
   */
  private final Persistent persistent;

  //        key,  value
  private Map<String,RemoteDevice> devices;

  /**
   * Constructor. It creates the persistent storage accessor; devices are
   * loaded by {@link #initialize()}.
   * @param context
   */
  public RemoteDeviceManager(Context context)
  {
    persistent = new Persistent(context);
  }

  /**
   * Initialize remote device manager. It will try to restore remote device
   * list from persistent storage, if fails, will initialize remote devices map.
   */
  public void initialize(){
    // On success restoreDevices has already assigned the map, so only a failed restore needs an
    // empty map here.
    if(!restoreDevices()){
      devices = new HashMap<String,RemoteDevice>();
    }
  }

  /**
   * Terminates and save remote devices to persist database
   */
  public void terminate(){
    //Save connected devices to be restored next launch
    synchronized (this) {
      saveDevices();
    }
  }

  /**
   * Add device to the remoteDevices list
   *
   * @param clipMessage  loaded Echo clipMessage (from clipboard)
   * @param ip
   * @param port
   * @param passkey
   * @return remote device is added successfully.
   */
  public boolean add(final ClipMessage clipMessage, String ip, int port,
                     String passkey,
                     DeviceInfo.DeviceState state) {

    //Basic variable check
    if(clipMessage == null) return false;
    // A null ip would make the equals check below throw, so it is rejected before the lock is
    // taken.
    if(ip == null) return false;

    // The lookup, replace and save must happen as one step so two adds for the same source cannot
    // both replace it.
    synchronized (this){
      boolean isAdded = false;
      String source = clipMessage.getSourceId();

      //Check if device is exists.
      RemoteDevice remoteDevice = devices.get(source);

      //Check whether the same device is already connected
      boolean sameDevice = false;
      if(remoteDevice != null){
        DeviceInfo devInfo = remoteDevice.getInfo();
        // A device counts as the same only if id, ip and port all match; a new ip or port replaces
        // the entry.
        sameDevice =  (devInfo.getId().equals(source) &&
                       devInfo.getIp().equals(ip) &&
                       devInfo.getPort() == port);

        // An entry with matching address that is not CONNECTED is still replaced, so a reconnect
        // gets the new passkey and state.
        sameDevice = sameDevice && (devInfo.getState() == DeviceState.CONNECTED);

      }

      // Replace device if it is not the same connected device.
      if(!sameDevice){

        // A new DeviceInfo is built, not the old one changed, so callers that hold the previous
        // info do not see the update.
        DeviceInfo info = new DeviceInfo();
        info.setHostname(clipMessage.getHostname());
        info.setId(clipMessage.getSourceId());
        info.setIp(ip);
        info.setPlatform(clipMessage.getPlatform());
        info.setModel(clipMessage.getModel());
        info.setKind(clipMessage.getKind());
        info.setPort(port);
        info.setPasskey(passkey);
        info.setState(state);

        // Check if this device has buffered message.
        ClipMessage bufferedMessage = null;
        // This lookup uses the same key as the get above, so it returns the same entry as
        // remoteDevice before replacement.
        RemoteDevice prevRemoteDevice = devices.get(clipMessage.getSourceId());
        if(prevRemoteDevice != null){
          bufferedMessage = prevRemoteDevice.getPendingMessage();
        }

        // If this device has buffered message,
        // move it to the new remote device instance.
        remoteDevice = new RemoteDevice(info);
        // The pending message moves to the new instance; pending messages are not written by
        // saveDevices, so they last only until restart.
        remoteDevice.setPendingMessage(bufferedMessage);
        // Keyed by source id, so at most one entry exists per device and a later add overwrites
        // the earlier one.
        devices.put(clipMessage.getSourceId(), remoteDevice);

        //Save device changes;
        saveDevices();

        // True only when the map changed; a repeat add of an already connected device returns
        // false and skips the save.
        isAdded = true;
      }
      return isAdded;
    }
  }

  /**
   * Remove device from the remoteDevices list
   *
   * @param source
   * @return
   */
  public boolean remove(String source) {

    // Null is rejected before the lock; a source that is not present returns false and does not
    // write storage.
    if(source == null) return false;

    synchronized (this) {
      boolean isRemoved = false;
      if(devices.remove(source) != null)
        isRemoved = true;

      if(isRemoved){
        //Save device changes;
        saveDevices();
      }

      return isRemoved;
    }
  }

  /**
   * Clears current device list.
   */
  public void clear() {

    // Storage is written even when the map was already empty, so persisted devices are wiped too.
    synchronized (this) {
      devices.clear();

      //Save device changes;
      saveDevices();
    }

  }

  /**
   * Returns remote device object by uuid (source id)
   * @param uuid
   * @return remote device object
   */
  public RemoteDevice get(String uuid){
    synchronized (this) {
      return devices.get(uuid);
    }
  }

  /**
   * Loads persistent device list. In case of failure
   * it will create new empty list.
   */
  public void reload() {
    // Replaces the whole map, so pending messages on current entries are lost.
    synchronized (this) {
      if(!restoreDevices()){
        devices = new HashMap<String,RemoteDevice>();
      }
    }
  }

  /**
   * Does nothing for an unknown uuid. Only KICKED and SUSPENDED survive the save; other states
   * come back as UNKNOWN after restart.
   */
  public void updateDeviceState(String uuid, DeviceInfo.DeviceState state) {
    synchronized (this) {
      RemoteDevice device = devices.get(uuid);
      if(device != null){
        DeviceInfo info = device.getInfo();
        info.setState(state);
        // The info is changed in place, so this put stores the same object again and is not needed
        // for the update.
        devices.put(uuid, device);

        //Save device changes;
        saveDevices();
      }
    }
  }

  /**
   * Writes storage only when the port really changes, so repeated reports of the same port cost
   * nothing.
   */
  public void updateDevicePort(String uuid, int port) {
    synchronized (this) {
      RemoteDevice device = devices.get(uuid);
      if(device != null){
        DeviceInfo info = device.getInfo();
        if (info.getPort() != port) { // Is value updated?
          info.setPort(port);
          devices.put(uuid, device);

          //Save device changes;
          saveDevices();
        }
      }
    }
  }

  /**
   * Gets all known remote devices regardless of their state.
   * @return
   */
  public List<RemoteDevice> allDevices() {
    synchronized (this) {
      // Returns a copy of the list so callers can iterate it without the lock, but the
      // RemoteDevice objects are shared.
      List<RemoteDevice> connectedDevices = new ArrayList<>(devices.values());
      return connectedDevices;
    }
  }

  /**
   * Gets currently active (connected) remote device list.
   * @return
   */
  public List<RemoteDevice> connectedDeviceList() {
    List<RemoteDevice> connectedDevices = new ArrayList<RemoteDevice>();
    synchronized (this) {
      for (RemoteDevice connectedDevice: devices.values()) {
        if(connectedDevice.getInfo().getState() == DeviceState.CONNECTED)
          connectedDevices.add(connectedDevice);
      }
      return connectedDevices;
    }
  }

  /**
   * The returned DeviceInfo objects are the live ones, so changing them changes manager state
   * without a save.
   */
  public List<DeviceInfo> connectedDeviceInfoList() {
    List<DeviceInfo> connectedDeviceInfos = new ArrayList<>();
    synchronized (this) {
      for (Map.Entry<String, RemoteDevice> connectedDevice: devices.entrySet()) {
        DeviceInfo info = connectedDevice.getValue().getInfo();
        if(info.getState() == DeviceState.CONNECTED)
          connectedDeviceInfos.add(info);
      }
    }
    return connectedDeviceInfos;
  }

  /**
   * Reads storage directly, not the in-memory map, so unsaved changes and live states are not
   * shown; never returns null.
   */
  public List<DeviceInfo> persistedDeviceInfoList() {
    List<DeviceInfo> restored = persistent.restoreDeviceInfo();
    if (restored == null) {
      restored = new ArrayList<>();
    }
    return restored;
  }


  /**
   * Gets connected device list with ConnDevs style.
   * @return
   */
  public List<ConnDevs> connDevsList() {
    // Port is sent as a string, e.g. 8080 becomes "8080".
    List<ConnDevs> connDevsList = new ArrayList<ConnDevs>();
    synchronized (this) {
      if(!devices.isEmpty()){
        for (RemoteDevice device: devices.values()) {
          DeviceInfo info = device.getInfo();
          if(info.getState() == DeviceState.CONNECTED){
            ConnDevs connDevs = new ConnDevs();
            connDevs.setPasskey(info.getPasskey());
            connDevs.setIp(info.getIp());
            connDevs.setPort(String.valueOf(info.getPort()));
            connDevs.setUuid(info.getId());
            connDevsList.add(connDevs);
          }
        }
      }
    }
    return connDevsList;
  }

  public boolean isDeviceConnected(String uuid) {
    synchronized (this) {
      boolean isConnected = false;
      RemoteDevice device = devices.get(uuid);
      if(device != null){
        DeviceInfo info = device.getInfo();
        isConnected = (info.getState() == DeviceState.CONNECTED);
      }
      return isConnected;
    }
  }

  public boolean isDeviceKicked(String uuid) {
    synchronized (this) {
      boolean isKicked = false;
      RemoteDevice device = devices.get(uuid);
      if(device != null){
        DeviceInfo info = device.getInfo();
        isKicked = (info.getState() == DeviceState.KICKED);
      }
      return isKicked;
    }
  }

  /**
   * Counts connected devices only, not all entries; isEmpty counts all of them.
   */
  public int size() {
    synchronized (this) {
      return connectedDeviceList().size();
    }
  }

  public boolean hasNoConnectedDevices() {
    return (size() <= 0);
  }

  public boolean isEmpty() {
    synchronized (this) {
      return devices.isEmpty();
    }
  }

  /**
   * Restore device list from persistent store.
   * @return
   */
  private boolean restoreDevices(){
    // A null result means nothing could be read; an empty list still counts as a successful
    // restore.
    List<DeviceInfo> restored = persistent.restoreDeviceInfo();
    if(restored != null){

      String log = "restore: ";
      log += restored.size() + " remote device";

      // A new map is built, so entries added since the last save are dropped. Duplicate ids keep
      // the last one.
      devices = new HashMap<String,RemoteDevice>();
      for (DeviceInfo info: restored) {
        RemoteDevice device = new RemoteDevice(info);
        devices.put(info.getId(), device);
      }
    }
    // Returns true when restore fails but a map already exists, so reload keeps the old map in
    // that case.
    return (devices != null);
  }

  /**
   * Save device list to persistent store.
   * This method should be in synchronized block.
   */
  private void saveDevices(){
    // Must be called while holding this object's lock, since it iterates devices without locking.
    List<DeviceInfo> viewList = new ArrayList<DeviceInfo>();

    for (RemoteDevice value: devices.values()) {
      // Only kicked and suspended states are persisted; others are stored as unknown
      DeviceInfo newInfo = value.getInfo().newCopy();
      DeviceState state = newInfo.getState();
      if(state != DeviceState.KICKED &&
              state != DeviceState.SUSPENDED){
        newInfo.setState(DeviceState.UNKNOWN);
      }
      viewList.add(newInfo);

      String log = "save: ";
      log += newInfo.toString();
    }
    persistent.saveDeviceInfo(viewList);

    String log = "save: ";
    log += viewList.size() + " remote device";

  }

}
