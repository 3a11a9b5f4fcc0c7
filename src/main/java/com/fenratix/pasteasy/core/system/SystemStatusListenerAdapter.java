package com.fenratix.pasteasy.core.system;

import android.graphics.Bitmap;
import android.net.Uri;

import com.fenratix.pasteasy.core.clipboard.ClipboardCache;
import com.fenratix.pasteasy.core.filecontroller.FileSessionClient;
import com.fenratix.pasteasy.core.filecontroller.FileSessionServer;
import com.fenratix.pasteasy.core.utility.ConnectionError;

import java.util.List;

/**
 * Adapter class for system status listener
 */
public abstract class SystemStatusListenerAdapter {

  /**
   * Called when a device is disconnected from wifi network.
   */
  public void onNetworkDisconnected(){

  }

  /**
   * Called when a device newly connected to wifi network.
   */
  public void onNetworkConnected(){

  }

  /**
   * Called when local node starts group join procedure.
   */
  public void onJoining(){

  }

  /**
   * Called when group join procedure is successfully done.
   * @param ownerId
   *                 uuid of the group owner device.
   */
  public void onJoined(final String ownerId){

  }

  /**
   * Called when local node could not join to the group.
   * @param error
   *                  join error.
   */
  public void onJoinError(final ConnectionError error){

  }

  /**
   * Called when local node could not join to the group.
   * @param error
   *                  join error.
   */
  public void onJoinAcceptedError(final ConnectionError error){

  }

  /**
   * Called when local node sends accept request to the joined group.
   */
  public void onAccepting(){

  }

  /**
   * Called when local node accepted by the group owner.
   * @param ownerId
   *                 The uuid of the group owner device.
   */
  public void onAccepted(final String ownerId){

  }

  /**
   * Called when local node is rejected for the group.
   * @param ownerId
   */
  public void onRejected(final String ownerId){

  }

  /**
   * Called when local node starts group leave procedure.
   */
  public void onLeaving(){

  }

  /**
   * Called when group leave procedure is successfully done, current remote
   * device leaves from owner device
   */
  public void onLeaveCompleted(){

  }

  /**
   * Called when owner device requests another device to leave the owner itself.
   */
  public void onLeaveRequested(String ownerId){

  }

  /**
   * Called when owner device sends leave message to all other remote devices that
   * are currently connected.
   */
  public void onAllLeaved(){

  }

  /**
   * Called when disconnected remote devices goes to rejoin status.
   */
  public void onRejoining(){

  }

  /**
   * Has no effect unless overridden.
   */
  public void onRejoinTimeout(){

  }

  /**
   * Called when remote devices that is sleeping requests to owner
   * to suspend its message exchange operation.
   * Remote devices, when they are about to going to sleep, generate
   * suspend message and publishes it to all connected device. On the owner side,
   * it will receive suspend request event.
   * Owner must not remove the suspended device from the device list.
   */
  public void onSuspendRequested(String ownerId){

  }

  /**
   * Called when local device is kicked from the group by owner.
   * Kicked device will be waiting for next group join.
   * Therefore, group owner must keep the kicked deice.
   */
  public void onKicked(String ownerId){

  }

  /**
   * Called when discovered remote device are not reachable.
   */
  public void onDiscoverTimeout(){

  }

  /**
   * Called when existing connected link is broken, it means it disconnected
   * forcefully not using the normal socket close method. Therefore, device has
   * a chance to reconnect itself using network discovery.
   */
  public void onLinkBroken(){

  }

  /**
   * Called when a new clip is copied to the clipboard. This event is called when network
   * clipboard message has been issued.
   * @param cache ClipboardCache within event parameter.
   */
  public void onClipUpdated(final ClipboardCache cache) {

  }

  /**
   * Called when file types are reserved to drop files in the upper management
   * device.
   * @param cache   cache of the clip message within the event.
   * @param groupId copy group id for the copied files.
   */
  public void onFileReserve(final ClipboardCache cache, String groupId, final String deviceUrl) {

  }

  /**
   * Called when sync message is arrived from the upper level device.
   * This indicates that updated clipMessage is also arrived and
   * previous copy operations are canceled.
   * @param cache   cache of the clip message within the event.
   */
  public void onFileSync(final ClipboardCache cache) {

  }

  /**
   * Called when lower level device starts to connect to the upper level device.
   * This means that file copy request message has sent from lower to upper level
   * device.
   * @param cache   cache of the clip message within the event.
   */
  public void onFileCopyRequest(final ClipboardCache cache) {

  }

  /**
   * Called when lower level device starts to copy files from the upper device.
   * This is called after file copy request is sent to the upper device and when
   * copy transaction begins between lower and upper level device.
   * @param cache   cache of the clip message within the event.
   */
  public void onFileCopyProgress(final ClipboardCache cache) {

  }

  /**
   * Called when device has completed all copy request between upper level device.
   * This means that all files in the copy group is copied from lower to upper level
   * device.
   * @param cache   cache of the clip message within the event.
   */
  public void onFileCopyCompleted(final ClipboardCache cache) {

  }

  /**
   * Called when text copy body copied
   * @param copied
   */
  public void onTextFileServe(final String copied) {

  }

  /**
   * Has no effect unless overridden; TextCopyUpdater calls it once for each listener.
   */
  public void onTextCopy(final ClipboardCache cache) {

  }

  /**
   * isCreated is passed on as given; the base class ignores it.
   */
  public void onFileCacheCopy(List<Uri> uris, final String groupId, boolean isCreated) {

  }

  /**
   * Has no effect unless overridden.
   */
  public void onInvalidGroupID(final String groupId) {

  }


  // File Server section

  /**
   * Called when upper level device starts to serve files to the lower level
   * device.
   * @param cache cache of the clip message within the event.
   */
  public void onFileServeRequest(final ClipboardCache cache) {

  }

  /**
   * Called when error is detected while serving file
   * @param server
   * @param devAddr
   * @param fileType
   */
  public void onFileServeError(FileSessionServer server, String devAddr, int fileType) {

  }


  /**
   * Called when upper level device starts to upload files to lower level device.
   * @param sessionId session is for the file serve request.
   */
  public void onFileServeProgress(final FileSessionServer sessionId, int fileType) {

  }

  /**
   * The base class ignores the index, total and size values.
   */
  public void onMultipleFileServeProgress(FileSessionServer server, int uriIndex, int totalUri, int size) {

  }

  /**
   * Called when upper level device has completed all serve request for the session id.
   * @param sessionId session is generated for the file serve operation.
   * @param fileType
   */
  public void onFileServedCompleted(final FileSessionServer sessionId, int fileType) {

  }


  // File Client section

  /**
   * Called when error is detected while downloading file
   * @param client
   * @param devAddr
   * @param errorCode
   */
  public void onFileDownloadError(FileSessionClient client, String devAddr, int errorCode) {

  }


  /**
   * Called when lower level device downloaded all files from fileServer.
   * @param sessionId unique id of the client session.
   */
  public void onFileDownloaded(final FileSessionClient sessionId, int errorCode) {

  }

  /**
   * Has no effect unless overridden.
   */
  public void onMultipleFileDownloadProgress(final FileSessionClient client, int fileType, int uriCount, int progress) {

  }

  /**
   * Has no effect unless overridden.
   */
  public void onFileDownloadProgress(final FileSessionClient client, int fileType, int uriCount, int progress) {

  }

  /**
   * Called when lower level device has completed all serve request for the session id.
   * This means that all files in the session is downloaded from serve device.
   * @param sessionId session is generated for the file serve operation.
   */
  public void onFileDownloadCompleted(final FileSessionClient sessionId) {

  }

  /**
   * Called when a file download is requested.
   * @param callbackUri callback url to fetch files from upper level device.
   */
  public void onFileDownloadRequest(final String callbackUri, final ClipboardCache cache) {

  }


  /**
   * Has no effect unless overridden.
   */
  public void onFileDownloadStarted(final ClipboardCache cache, int fileType){

  }

  /**
   * Has no effect unless overridden.
   */
  public void onFileDownloadCancelled(final ClipboardCache cache, int fileType){

  }


  //Common section
  public void onUnSupportedFileTypeDetected(String fileType) {

  }

  /**
   * Has no effect unless overridden.
   */
  public void onRemoteFileSharing(String deviceId, String hostname) {

  }



  /**
   * Called when whole clipboard system is up
   */
  public void onSystemUp(){

  }

  /**
   * Called when whole clipboard system is down
   */
  public void onSystemDown(){

  }

  /**
   * Called when system shut downed
   */
  public void onSystemShutDown(){

  }


  /**
   * Has no effect unless overridden.
   */
  public void onWiFiApEnabled(boolean isEnabled) {

  }

  /**
   * Has no effect unless overridden.
   */
  public void onPasteasyCodeChanged(Bitmap bitmap) {

  }
}
