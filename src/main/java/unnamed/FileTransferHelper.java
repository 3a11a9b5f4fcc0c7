/*
 * Handler on the given looper that turns integer-coded messages into system manager calls:
 * joining, leaving and kicking peers, copying or serving shared URIs, serving text files, handling
 * clipboard changes and stopping. Parameters travel in the message Bundle under string keys. Each
 * copy or serve request gets a new non-negative id from the service's shared Random. When sending
 * is not permitted, a share request is repacked under KEY_ names and handed to the purchase
 * activity with code 11 or 13, which match the cases here that read those same keys. The static
 * helpers offer the same routes without a message.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;

import com.fenratix.pasteasy.core.clipboard.ClipboardCache;
import com.fenratix.pasteasy.core.clipboard.ClipboardData;
import com.fenratix.pasteasy.core.system.PasteasyService;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class FileTransferHelper extends Handler {
    private final PasteasyService service;

    /**
     * Static helpers can read the private service field, and they call the manager directly on the
     * caller's thread instead of queuing a message.
     */
    static void sync(FileTransferHelper handler, ClipboardCache cache) {
        PasteasyService.getSystemManager(handler.service).sync(cache);
    }

    static void reserve(FileTransferHelper handler, ClipboardCache cache, String first, String second) {
        PasteasyService.getSystemManager(handler.service).reserve(cache, first, second);
    }

    static void serveTextFile(FileTransferHelper handler, String text) {
        // nextInt(Integer.MAX_VALUE) returns 0 to Integer.MAX_VALUE - 1, so an id is never
        // negative.
        int id = PasteasyService.getRandom(handler.service).nextInt(Integer.MAX_VALUE);
        PasteasyService.getSystemManager(handler.service).serveTextFile(text, id);
    }

    static void copy(FileTransferHelper handler, List<Uri> uri_list, String mime_type, boolean oldest_first) {
        PasteasyService.getSystemManager(handler.service).copy(uri_list, mime_type,
                PasteasyService.getRandom(handler.service).nextInt(Integer.MAX_VALUE), oldest_first);
    }

    public FileTransferHelper(PasteasyService s, Looper looper) {
        super(looper);
        service = s;
    }

    @Override
    public final void handleMessage(Message msg) {
        Bundle data;
        String ip;
        boolean create;
        Random random;
        int copy_id;
        ArrayList<Uri> uri_list;
        String mime_type;
        ClipboardData clipboard_data;

        new StringBuilder("handleMessage: action=").append(msg.what);
        data = msg.getData();
        // A code with no matching case is dropped without any effect.
        switch (msg.what) {
            // Codes 1 and 17 read the peer IP from the generic EXTRA key.
            case 1:
                ip = data.getString("pasteasy.system.EXTRA");
                PasteasyService.getSystemManager(service).join(ip);
                break;

            case 16:
                PasteasyService.getSystemManager(service).cancelJoin();
                break;

            case 2:
                PasteasyService.getSystemManager(service).leave();
                break;

            case 17:
                ip = data.getString("pasteasy.system.EXTRA");
                PasteasyService.getSystemManager(service).kick(ip);
                break;

            // Code 3 shares URIs. A positive int under pasteasy.main.EXTRA selects copy and zero
            // or less selects serve, so 1 copies with the oldest-first flag and 0 serves.
            case 3:
                if (PasteasyService.getSystemManager(service).isSendPermitted()) {
                    create = (data.getInt("pasteasy.main.EXTRA") > 0);
                    random = PasteasyService.getRandom(service);
                    // The id is drawn before the branch, so copy and serve both receive it.
                    copy_id = random.nextInt(Integer.MAX_VALUE);
                    uri_list = data.getParcelableArrayList("pasteasy.system.EXTRA_STREAM");
                    mime_type = data.getString("pasteasy.system.EXTRA");
                    if (create) {
                        boolean oldest_first;
                        oldest_first = data.getBoolean("pasteasy.main.SHARE_OLDEST_FEED");
                        PasteasyService.getSystemManager(service).copy(uri_list, mime_type, copy_id,
                                oldest_first);
                    }
                    else {
                        PasteasyService.getSystemManager(service).serve(uri_list, mime_type,
                                copy_id);
                    }
                }
                else {
                    // sending is not permitted: hand the request over to the purchase flow
                    create = (data.getInt("pasteasy.main.EXTRA") > 0);
                    uri_list = data.getParcelableArrayList("pasteasy.system.EXTRA_STREAM");
                    mime_type = data.getString("pasteasy.system.EXTRA");
                    // These KEY_ names differ from the incoming keys, and cases 11 and 13 read
                    // exactly these names, so both sides must change together.
                    Bundle extra = new Bundle();
                    extra.putParcelableArrayList("pasteasy.system.KEY_URI_LIST",
                            (ArrayList<? extends Parcelable>) uri_list);
                    extra.putString("pasteasy.system.KEY_MIME_TYPE", mime_type);
                    extra.putBoolean("pasteasy.system.KEY_OLDEST_CLIPBOARD_CACHE",
                            data.getBoolean("pasteasy.main.SHARE_OLDEST_FEED"));
                    // The code follows the create choice: 11 for copy, 13 for serve.
                    PasteasyService.launchIabActivity(service,
                            create ? 11 : 13,
                            extra);
                }
                break;

            // Cases 12, 13, 11, 15 and 14 do nothing when the Bundle is null.
            case 12:
                if (data != null) {
                    String text = data.getString("pasteasy.system.KEY_TEXT_FILE_CONTENT");
                    Random r = PasteasyService.getRandom(service);
                    int id = r.nextInt(Integer.MAX_VALUE);
                    PasteasyService.getSystemManager(service).serveTextFile(text, id);
                }
                break;

            // Serves the URIs stored under the purchase-flow keys with a new random id, without
            // consulting isSendPermitted as code 3 does.
            case 13:
                if (data != null) {
                    uri_list = data.getParcelableArrayList("pasteasy.system.KEY_URI_LIST");
                    mime_type = data.getString("pasteasy.system.KEY_MIME_TYPE");
                    Random r = PasteasyService.getRandom(service);
                    PasteasyService.getSystemManager(service).serve(uri_list, mime_type,
                            r.nextInt(Integer.MAX_VALUE));
                }
                break;
            // Copy counterpart of code 13; the oldest-first flag comes from
            // KEY_OLDEST_CLIPBOARD_CACHE, not from SHARE_OLDEST_FEED.
            case 11:
                if (data != null) {
                    uri_list = data.getParcelableArrayList("pasteasy.system.KEY_URI_LIST");
                    mime_type = data.getString("pasteasy.system.KEY_MIME_TYPE");
                    Random r = PasteasyService.getRandom(service);
                    PasteasyService.getSystemManager(service).copy(uri_list, mime_type, r.nextInt(
                            Integer.MAX_VALUE),
                            data.getBoolean("pasteasy.system.KEY_OLDEST_CLIPBOARD_CACHE"));
                }
                break;
            case 15:
                if (data != null) {
                    String clip_content;
                    clip_content = data.getString("pasteasy.system.KEY_CLIP_CONTENT");
                    PasteasyService.getSystemManager(service).handleClipChanged(clip_content);
                }
                break;
            case 14:
                if (data != null) {
                    clipboard_data = data.getParcelable("pasteasy.system.KEY_CLIPBOARD_DATA");
                    PasteasyService.getSystemManager(service).handleTextCopy(clipboard_data);
                }
                break;
            case 10:
                PasteasyService.getSystemManager(service).rejoin();
                break;
            case 9:
                PasteasyService.getSystemManager(service).disappear();
                break;
            case 8:
                PasteasyService.getSystemManager(service).appearOnWifi();
                break;
            // Code 18 shares text only when sending is permitted; otherwise the request is dropped
            // without starting the purchase flow.
            case 18:
                if (PasteasyService.getSystemManager(service).isSendPermitted()) {
                    String text;

                    text = data.getString("pasteasy.system.EXTRA");
                    PasteasyService.getSystemManager(service).shareText(text);
                }
                break;
            // Code 7 shuts down in order: the manager stops first, then the service stops itself.
            case 7:
                PasteasyService.getSystemManager(service).stop();
                service.stopSelf();
                break;
        }
    }
}
