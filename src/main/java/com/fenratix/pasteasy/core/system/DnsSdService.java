/*
 * Android Service that advertises and browses DNS-SD services of type _pasteasy._udp.local.
 * through JmDNS. Start intents carry an action code in the ACTION extra. Register, unregister and
 * terminate requests become messages for a handler that runs on the HandlerThread created in
 * onCreate, which also posts message 0 at once. The static helpers take the service as an argument
 * and work on its JmDNS instance, multicast lock and services map. releaseResources removes the
 * listener, unregisters everything, clears the map, closes JmDNS on a separate thread and stops
 * the handler's looper.
 */
package com.fenratix.pasteasy.core.system;

import android.app.Service;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;

import com.fenratix.pasteasy.core.linkcontroller.DnsSdServiceInfo;
import com.fenratix.pasteasy.core.linkcontroller.OnDnsSdStatusListener;
import com.fenratix.pasteasy.core.utility.Utils;

import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

import unnamed.DnsSdServiceCloser;
import unnamed.DnsSdServiceHandler;
import unnamed.DnsSdServiceListener2;

public class DnsSdService extends Service {

    /**
     * Action codes read from the ACTION extra; onStartCommand reuses them as the handler message
     * what values.
     */
    public static final int REGISTER_SERVICE = 1;
    public static final int UNREGISTER_SERVICE = 2;
    public static final int START_SERVICE = 8;
    public static final int TERMINATE_SERVICE = 9;
    /**
     * Intent extra keys; the bundle under EXTRA becomes the message data of a register request.
     */
    public static final String KEY_SERVICE_NAME =
            "com.fenratix.pasteasy.dnssdservice.SERVICE_NAME";
    public static final String KEY_SERVICE_PORT = "com.fenratix.pasteasy.dnssdservice.PORT";
    public static final String ACTION = "com.fenratix.pasteasy.dnssdservice.ACTION";
    public static final String EXTRA = "com.fenratix.pasteasy.dnssdservice.EXTRA";
    public static final String TAG = "DnsSdService";
    private final DnsSdServiceBinder binder = new DnsSdServiceBinder(this);
    /**
     * Service name to info; registerService skips names already present, and releaseResources
     * clears it.
     */
    private final Map<String, DnsSdServiceInfo> services = new HashMap<String, DnsSdServiceInfo>();
    /**
     * Listener JmDNS calls for the _pasteasy type once startJmDns adds it.
     */
    private final ServiceListener serviceListener = new DnsSdServiceListener2(this);
    private OnDnsSdStatusListener listenerAdapter;
    private WifiManager.MulticastLock multicastLock;
    /**
     * Thread that closes JmDNS, created by releaseResources the first time it needs one.
     */
    private Thread thread;
    private JmDNS jmDns;
    private ServiceInfo serviceInfo;
    private DnsSdServiceHandler handler;

    /**
     * Static accessors give code that holds only the service reference access to its private
     * fields.
     */
    public static JmDNS getJmDns(DnsSdService service) {
        return service.jmDns;
    }

    public static void registerService(DnsSdService service, String serviceName, int port) {
        try {
            // Nothing is registered until JmDNS has been started, or when the name is already in
            // services.
            if (null != service.jmDns && !service.services.containsKey(serviceName)) {
                service.serviceInfo =
                        ServiceInfo
                                .create("_pasteasy._udp.local.", serviceName, port, serviceName);
                // The name is also passed as the text argument to create; setText then replaces
                // that TXT data with ServiceInfo.NO_VALUE.
                service.serviceInfo.setText(ServiceInfo.NO_VALUE);

                service.jmDns.registerService(service.serviceInfo);
            }
        } catch (IOException err) {
            err.printStackTrace();
        }
    }

    public static Map getServices(DnsSdService service) {
        return service.services;
    }

    public static OnDnsSdStatusListener getListenerAdapter(DnsSdService service) {
        return service.listenerAdapter;
    }

    /**
     * Drops the JmDNS reference; the return value is always null.
     */
    public static JmDNS clearJmDns(DnsSdService service) {
        service.jmDns = null;
        return null;
    }

    public static void startJmDns(DnsSdService service) {
        try {
            // The lock is created and acquired only when none exists yet; Android filters
            // multicast packets on Wi-Fi unless such a lock is held.
            if (null == service.multicastLock) {
                service.multicastLock =
                        Utils.createWifiMulticastLock(service, TAG + "-multicast");

                service.multicastLock.acquire();
            }

            // JmDNS binds to the address Utils.getIpAddress returns and takes TAG as its name.
            service.jmDns =
                    JmDNS.create(InetAddress.getByName(Utils.getIpAddress(service)), TAG);

            // Browses the same type this service registers under, so announcements from peers
            // reach serviceListener.
            service.jmDns.addServiceListener("_pasteasy._udp.local.", service.serviceListener);
        } catch (IOException err) {
            err.printStackTrace();
        }
    }

    public static void unregisterService(DnsSdService service) {
        // serviceInfo holds only the most recent registration, so earlier ones stay registered
        // until releaseResources unregisters all of them.
        if (null != service.serviceInfo) {
            service.jmDns.unregisterService(service.serviceInfo);
        }
    }

    public static void release(DnsSdService service) {
        service.releaseResources();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Messages are handled on this dedicated thread, not on the main thread.
        HandlerThread ht = new HandlerThread(TAG);
        ht.start();
        this.handler = new DnsSdServiceHandler(this, ht.getLooper(), (byte) 0);
        // Posted before any start command arrives, so message 0 is handled ahead of anything
        // onStartCommand sends.
        this.handler.sendEmptyMessage(0);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing ACTION extra yields -1. That value matches no case, and neither does
        // START_SERVICE, so nothing is sent for either.
        int action = intent.getIntExtra(ACTION, -1);
        switch (action) {

            case REGISTER_SERVICE: {
                Message msg = this.handler.obtainMessage();
                msg.what = action;
                // The EXTRA bundle is forwarded as the message data for the handler.
                msg.setData(intent.getBundleExtra(EXTRA));
                this.handler.sendMessage(msg);
                break;
            }

            case UNREGISTER_SERVICE: {
                this.handler.sendEmptyMessage(action);
                break;
            }

            case TERMINATE_SERVICE: {
                this.handler.sendEmptyMessage(action);
                break;
            }

        }
        // START_REDELIVER_INTENT makes Android restart the service and redeliver the last intent
        // if the system kills it.
        return Service.START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true asks Android to call onRebind when clients bind again.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        releaseResources();
    }

    public void setListenerAdapter(OnDnsSdStatusListener listener) {
        this.listenerAdapter = listener;
    }

    private void releaseResources() {
        // When JmDNS was never started or has been cleared, the whole method does nothing,
        // including stopping the looper and releasing the lock.
        if (null != this.jmDns) {
            this.jmDns.removeServiceListener("_pasteasy._udp.local.", this.serviceListener);
            this.jmDns.unregisterAllServices();
            this.services.clear();

            if (null == this.thread) {
                // Closing is handed to a DnsSdServiceCloser on a new thread, so this method does
                // not wait for it.
                this.thread = new Thread(new DnsSdServiceCloser(this));
            }

            this.thread.start();

            // Pending messages are dropped before the looper quits, so no queued register or
            // unregister runs afterwards.
            this.handler.removeCallbacksAndMessages(null);
            this.handler.getLooper().quit();

            this.listenerAdapter = null;

            if (null != this.multicastLock) {
                this.multicastLock.release();
            }
        }
    }

    /**
     * Binder returned from onBind; local clients call getService to reach the running instance
     * directly.
     */
    public static final class DnsSdServiceBinder extends Binder {

        final DnsSdService service;

        public DnsSdServiceBinder(DnsSdService service) {
            this.service = service;
        }

        public final DnsSdService getService() {
            return this.service;
        }

    }

}
