/*
 * Receives system status events and turns them into actions on the owning service. It starts or
 * stops foreground mode as links form and end, and stops the service on a broken link or shutdown.
 * It hands file work to FileTransferHelper on the service's handler, and posts, updates or cancels
 * notifications for file serving and downloading. Each notification is configured on the builder
 * from getNotificationBuilder and then built by a second call to it, so both calls must return the
 * same builder. Values one event sets on that builder, such as a content intent, stay on it for
 * later events.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.fenratix.pasteasy.core.clipboard.CacheType;
import com.fenratix.pasteasy.core.clipboard.ClipboardCache;
import com.fenratix.pasteasy.core.clipboard.ClipboardData;
import com.fenratix.pasteasy.core.filecontroller.FileSessionClient;
import com.fenratix.pasteasy.core.filecontroller.FileSessionServer;
import com.fenratix.pasteasy.core.system.DeviceInfo;
import com.fenratix.pasteasy.core.system.PasteasyService;
import com.fenratix.pasteasy.core.system.SystemStatusListenerAdapter;
import com.fenratix.pasteasy.v2.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class PasteasyServiceStatusListener extends SystemStatusListenerAdapter
{
    /**
     * Owning service, whose static accessors supply the handler, system manager, notification
     * manager, builder and random source used below.
     */
    final PasteasyService service;
    
    public PasteasyServiceStatusListener( PasteasyService svc )
    {
        super();
        service = svc;
    }
    
    @Override
    public final void onJoined( String sourceId )
    {
        // Joining, being accepted and a requested leave all post the connection notification as
        // the foreground notification under the same fixed id, so repeated events replace it
        // rather than add more.
        if ( PasteasyService.isForegroundEnabled( service ) )
            service.startForeground( -1, PasteasyService.getConnectionNotification( service ) );
    }
    
    @Override
    public final void onAccepted( String sourceId )
    {
        if ( PasteasyService.isForegroundEnabled( service ) )
            service.startForeground( -1, PasteasyService.getConnectionNotification( service ) );
    }
    
    @Override
    public final void onLeaveCompleted()
    {
        // stopForeground(true) also removes the connection notification.
        if ( PasteasyService.isForegroundEnabled( service ) )
            service.stopForeground( true );
    }
    
    @Override
    public final void onLeaveRequested( String deviceId )
    {
        // A leave request keeps the service in the foreground. Only onLeaveCompleted, onAllLeaved
        // and onDiscoverTimeout leave foreground mode.
        if ( PasteasyService.isForegroundEnabled( service ) )
            service.startForeground( -1, PasteasyService.getConnectionNotification( service ) );
    }
    
    @Override
    public final void onAllLeaved()
    {
        if ( PasteasyService.isForegroundEnabled( service ) )
            service.stopForeground( true );
    }
    
    @Override
    public final void onDiscoverTimeout()
    {
        // A discovery timeout leaves foreground mode only while the clipboard is not shared, so an
        // active share keeps its notification.
        if ( ! PasteasyService.getSystemManager( service ).isClipboardShared() 
                && PasteasyService.isForegroundEnabled( service ) )
            service.stopForeground( true );
    }
    
    @Override
    public final void onLinkBroken()
    {
        // A broken link stops the whole service, not just foreground mode.
        service.stopSelf();
    }
    
    @Override
    public final void onClipUpdated( ClipboardCache clip )
    {
        // The clipboard notification has its own fixed id, shared with onFileDownloaded, and is
        // replaced on each update.
        if ( PasteasyService.isForegroundEnabled( service ) )
            PasteasyService.getNotificationManager( service ).notify( -2, PasteasyService.createClipboardNotification( service, clip ) );
    }
    
    @Override
    public final void onFileReserve( ClipboardCache clip, String path, String mime )
    {
        // Reserving and syncing go straight to FileTransferHelper with the service's handler.
        // Unlike copying and text serving, they have no send-permission check.
        FileTransferHelper.reserve( PasteasyService.getHandler( service ), clip, path, mime );
    }
    
    @Override
    public final void onFileSync( ClipboardCache clip )
    {
        FileTransferHelper.sync( PasteasyService.getHandler( service ), clip );
    }
    
    @Override
    public final void onFileCacheCopy( List<Uri> uriList, String path, boolean oldest )
    {
        // Without send permission, the request is not dropped: its arguments go into a Bundle, and
        // the activity is launched with code 11.
        if ( PasteasyService.getSystemManager( service ).isSendPermitted() )
            FileTransferHelper.copy( PasteasyService.getHandler( service ), uriList , path, oldest );
        else
        {
            Bundle b = new Bundle();
            // The cast requires the caller to pass an ArrayList; any other List type throws
            // ClassCastException here.
            b.putParcelableArrayList( "pasteasy.system.KEY_URI_LIST", (ArrayList)uriList );
            b.putString( "pasteasy.system.KEY_MIME_TYPE", path );
            b.putBoolean( "pasteasy.system.KEY_OLDEST_CLIPBOARD_CACHE", oldest );
            PasteasyService.launchIabActivity( service, 11, b );
        }
    }
    
    @Override
    public final void onTextFileServe( String text )
    {
        if ( PasteasyService.getSystemManager( service ).isSendPermitted() )
            FileTransferHelper.serveTextFile( PasteasyService.getHandler( service ), text );
        else
        {
            // Same fallback as onFileCacheCopy, using code 12 and carrying only the text.
            Bundle b = new Bundle();
            b.putString( "pasteasy.system.KEY_TEXT_FILE_CONTENT", text );
            PasteasyService.launchIabActivity( service, 12, b );
        }
    }
    
    @Override
    public final void onFileServeError( FileSessionServer fileServer, String targetId, int notifId )
    {
        Set<String> idSet = fileServer.getPendingRemoteSourceIdList();
        String[] idArray = new String[ 0 ];
        try
        {
            // toArray with a zero-length array returns a new array of the set's size. If it throws
            // ClassCastException, idArray stays empty, so the default branch reports idSet.size().
            idArray = idSet.toArray( idArray );
        } 
        catch ( ClassCastException e )
        {
            e.printStackTrace();
        }
        
        // with other than one or two devices, the message is only generic
        String body;
        // For example, two pending ids whose devices are both known name both hosts. If either
        // device is unknown, only the count 2 is shown.
        switch ( idArray.length )
        {
        case 1:
            DeviceInfo info = PasteasyService.getSystemManager( service ).getRemoteDeviceInfo( idArray[0] );
            if ( info != null ) // Device 1 is unreachable
                body = String.format( service.getString( R.string.notification_share_error_unreachable_message1 ), 
                        info.getHostname() );
            else // 1 device is unreachable
                body = String.format( service.getString( R.string.notification_share_error_unreachable_message3 ), 1 );
            break;
        case 2:
            DeviceInfo info1 = PasteasyService.getSystemManager( service ).getRemoteDeviceInfo( idArray[0] );
            DeviceInfo info2 = PasteasyService.getSystemManager( service ).getRemoteDeviceInfo( idArray[1] );
            if ( info1 != null && info2 != null ) // Device 1 and 2 are unreachable
                body = String.format( service.getString( R.string.notification_share_error_unreachable_message2 ), 
                        info1.getHostname(), info2.getHostname() );
            else // 2 device are unreachable
                body = String.format( service.getString( R.string.notification_share_error_unreachable_message4 ), 2 );
            break;
        default:
            body = String.format( service.getString( R.string.notification_share_error_unreachable_message4 ), 
                    idSet.size() );
        }
        
        // Only a text-file cache gets the file error title; every other cache type gets the photo
        // title.
        String title = fileServer.getClipboardCache().getType() == CacheType.TEXT_FILE_CACHE 
                ? service.getString( R.string.notification_share_file_error_title ) : service.getString( R.string.notification_share_photo_error_title );
        // setProgress(0, 0, false) removes the bar left by earlier progress updates, and
        // auto-cancel dismisses the notification when tapped.
        PasteasyService.getNotificationBuilder( service )
                .setContentTitle( title )
                .setContentText( body )
                .setSmallIcon( android.R.drawable.stat_notify_error )
                .setProgress( 0, 0, false )
                .setAutoCancel( true );
        // Posting under the caller's notifId replaces that session's progress notification with
        // the error.
        PasteasyService.getNotificationManager( service ).notify( notifId, PasteasyService.getNotificationBuilder( service ).build() );
    }
    
    @Override
    public final void onFileServeProgress( FileSessionServer fileServer, int notifId )
    {
        ClipboardCache clip = fileServer.getClipboardCache();
        // The cache's total and average progress are narrowed to int. The bar uses them as max and
        // value, and the text appends the same average followed by a percent sign.
        int max = (int)clip.getTotalProgress();
        int progress = (int)clip.getAverageProgress();
        int clipCount = clip.getDataCount();
        int deviceCount = clip.getRemoteDeviceCount();
        
        String title;
        // Four titles are chosen from the item count and the device count, and each format
        // receives both counts in the same order. For example, 3 items to 2 devices uses title4,
        // and 1 item to 1 device uses title1.
        if ( clipCount > 1 )
        {
            if ( deviceCount > 1 )
            {
                title = String.format( service.getString( R.string.
                        notification_share_progress_title4 ), clipCount, deviceCount );
            }
            else // several items to a single device
            {
                title = String.format( service.getString( R.string.
                        notification_share_progress_title3 ), clipCount, deviceCount );
            }
        }
        else // single item is to be shared
        {
            if ( deviceCount > 1 )
            {
                title = String.format( service.getString( R.string.
                        notification_share_progress_title2 ), clipCount, deviceCount );
            }
            else // single item to a single device
            {
                title = String.format( service.getString( R.string.
                        notification_share_progress_title1 ), clipCount, deviceCount );
            }
        }
        
       // This path sets a content intent that opens the main activity. Error paths do not reset
       // it, so it stays on the shared builder afterwards.
       PasteasyService.getNotificationBuilder( service )
                .setContentTitle( title )
                .setContentText( service.getString( R.string.
                        notification_serve_progress_message ) + " " + progress + "%" )
                .setSmallIcon( android.R.drawable.stat_sys_upload )
                .setContentIntent( PasteasyService.createMainActivityPendingIntent( service ) )
                .setProgress( max, progress, false );
        // The same notifId is used each time, so every progress call updates one notification.
        PasteasyService.getNotificationManager( service ).notify( notifId, PasteasyService.getNotificationBuilder( service ).build() );
    }
    
    @Override
    public final void onFileServedCompleted( FileSessionServer fileServer, int notifId )
    {
        // Completion only removes the progress notification; no success notice is posted.
        PasteasyService.getNotificationManager( service ).cancel( notifId );
    }
    
    @Override
    public final void onFileDownloadError( FileSessionClient fileClient, String sourceId, int notifId )
    {
        ClipboardCache clip = fileClient.getClipboardCache();
        String title;
        if ( fileClient.getClipboardCache().getType() == CacheType.TEXT_FILE_CACHE )
        {   // text file
            title = service.getString( R.string.notification_download_file_error_title );
        }
        else // images
        {
            // The cast requires the data list to hold ClipboardData. The separate title applies
            // only when a single image is not yet ready.
            if ( clip.getDataCount() == 1 && ! ((ClipboardData) clip.getAllData().get(0)).isReady() )
            {   // the single item is not yet downloaded
                title = service.getString( R.string.notification_download_error_title2 );
            }
            else
            {
                title = service.getString( R.string.notification_download_error_title1 );  
            }
        }
        // The body names the source host, so the cache must carry device info.
        String body = String.format( service.getString( R.string.
                notification_download_error_message1 ), clip.getDeviceInfo().getHostname() );
        
        PasteasyService.getNotificationBuilder( service )
                .setContentTitle( title )
                .setContentText( body )
                .setSmallIcon( android.R.drawable.stat_notify_error )
                .setProgress( 0, 0, false )
                .setAutoCancel( true );
        PasteasyService.getNotificationManager( service ).notify( notifId, PasteasyService.getNotificationBuilder( service ).build() );
    }
    
    @Override
    public final void onFileDownloaded( FileSessionClient fileClient, int notifId )
    {
        // The progress notification is cancelled first. Then, in foreground mode, the clipboard
        // notification is refreshed under the same id as in onClipUpdated, using the downloaded
        // cache.
        PasteasyService.getNotificationManager( service ).cancel( notifId );
        if ( PasteasyService.isForegroundEnabled( service ) )
            PasteasyService.getNotificationManager( service ).notify( -2, 
                    PasteasyService.createClipboardNotification( service, fileClient.getClipboardCache() ) );
    }
    
    @Override
    public final void onFileDownloadProgress( FileSessionClient fileClient, int byteDownloaded, 
            int totalBytes, final int notifId )
    {
        ClipboardCache clip = fileClient.getClipboardCache();
        // The bar and percentage come from the cache's overall progress getters, so they reflect
        // the whole session rather than the current file.
        int max = (int)clip.getTotalProgress();
        int progress = (int)clip.getAverageProgress();
        int clipCount = clip.getDataCount();
        String hostname = clip.getDeviceInfo().getHostname();
        
        // if more than one files per download session,
        // hit download progress based on total file count (clipboard element count)
        String title;
        // Both formats receive the item count and the source hostname; only the chosen string
        // differs.
        if ( clipCount > 1 )
        {
            title = String.format( service.getString( R.string.
                    notification_download_progress_title2 ), clipCount, hostname );
        } 
        else // single file download session
        {
            title = String.format( service.getString( R.string.
                    notification_download_progress_title1 ), clipCount, hostname );
        }
        
        PasteasyService.getNotificationBuilder( service )
                .setContentTitle( title )
                .setContentText( service.getString( R.string.
                        notification_download_progress_message ) + " " + progress + "%" )
                .setSmallIcon( android.R.drawable.stat_sys_download )
                .setContentIntent( PasteasyService.createMainActivityPendingIntent( service ) )
                .setProgress( max, progress, false );
        PasteasyService.getNotificationManager( service ).notify( notifId, PasteasyService.getNotificationBuilder( service ).build() );
    }
    
    @Override
    public final void onMultipleFileDownloadProgress( FileSessionClient fileClient, 
            int byteDownloaded, int totalBytes, final int notifId )
    { // do exactly the same thing with single file download progress
        // Because this duplicates onFileDownloadProgress, a change to the notification there needs
        // the same change here.
        ClipboardCache clip = fileClient.getClipboardCache();
        int max = (int)clip.getTotalProgress();
        int progress = (int)clip.getAverageProgress();
        int clipCount = clip.getDataCount();
        String hostname = clip.getDeviceInfo().getHostname();
        
        // if more than one files per download session,
        // hit download progress based on total file count (clipboard element count)
        String title;
        if ( clipCount > 1 )
        {
            title = String.format( service.getString( R.string.
                    notification_download_progress_title2 ), clipCount, hostname );
        } 
        else // single file download session
        {
            title = String.format( service.getString( R.string.
                    notification_download_progress_title1 ), clipCount, hostname );
        }
         
        PasteasyService.getNotificationBuilder( service )
                .setContentTitle( title )
                .setContentText( service.getString( R.string.
                        notification_download_progress_message )+ " " + progress + "%" )
                .setSmallIcon( android.R.drawable.stat_sys_download )
                .setContentIntent( PasteasyService.createMainActivityPendingIntent( service ) )
                .setProgress( max, progress, false );
        PasteasyService.getNotificationManager( service ).notify( notifId, PasteasyService.getNotificationBuilder( service ).build() );
    }
    
    @Override
    public final void onFileDownloadRequest( String sourceId, ClipboardCache clipboard )
    {
        // nextInt(Integer.MAX_VALUE) yields 0 to Integer.MAX_VALUE - 1, so this id, handed to the
        // system manager with the download, never equals the negative fixed ids used above.
        int randomId = PasteasyService.getRandom( service ).nextInt( Integer.MAX_VALUE );
        PasteasyService.getSystemManager( service ).download( sourceId, clipboard, randomId );
    }
    
    @Override
    public final void onFileDownloadStarted( ClipboardCache clipCacheInfo, int notifId )
    {
        // Outside foreground mode, no started notification is shown, although later progress
        // callbacks still post one, since they do not check this flag.
        if ( PasteasyService.isForegroundEnabled( service ) )
        {
            int clipCount = clipCacheInfo.getDataCount();
            String hostname = clipCacheInfo.getDeviceInfo().getHostname();
            // if more than one files per download session,
            // hit download progress based on total file count (clipboard element count)
            String title;
            if ( clipCount > 1 )
            {
                title = String.format( service.getString( R.string.
                        notification_download_progress_title2 ), clipCount, hostname );
            } 
            else // single file download session
            {
                title = String.format( service.getString( R.string.
                        notification_download_progress_title1 ), clipCount, hostname );
            }
            
            // Empty text and setProgress(0, 0, true) show an indeterminate bar until real progress
            // arrives.
            PasteasyService.getNotificationBuilder( service )
                        .setContentTitle( title )
                        .setContentText( "" )
                        .setSmallIcon( android.R.drawable.stat_sys_download )
                        .setProgress( 0, 0, true );
            PasteasyService.getNotificationManager( service ).notify( notifId, PasteasyService.getNotificationBuilder( service ).build() );
        }  
    }
    
    @Override
    public final void onFileDownloadCancelled( ClipboardCache clipCacheInfo, int notifId )
    {
        // Cancelling removes whatever notification this session posted under its id.
        PasteasyService.getNotificationManager( service ).cancel( notifId );
    }
    
    @Override
    public final void onRemoteFileSharing( String sourceId, String filePath )
    {
        // A fresh builder is used instead of the shared one, so this notice leaves the shared
        // builder's settings for file-session notifications untouched.
        NotificationCompat.Builder builder = new NotificationCompat.Builder( service );
        String errorMessage = service.getString( R.string.remote_file_sharing_error_message );
        String errorTitle = service.getString( R.string.notification_share_photo_error_title );
        builder.setContentTitle( errorTitle )
               .setContentText( errorMessage )
               .setSmallIcon( android.R.drawable.stat_notify_error )
               .setProgress( 0, 0, false )
               .setStyle( new NotificationCompat.BigTextStyle().bigText( errorMessage) )
               .setAutoCancel( true );
        // A new random id each time means repeated notices stack instead of replacing each other.
        PasteasyService.getNotificationManager( service ).notify( PasteasyService.getRandom( service ).
       		 nextInt( Integer.MAX_VALUE ), builder.build() ); // pick a random id
    }
    
    @Override
    public final void onSystemShutDown()
    {
        // Shutdown stops the service the same way a broken link does.
        service.stopSelf();
    }
}
