package com.fenratix.pasteasy.core.linkcontroller;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.fenratix.pasteasy.core.utility.Utils;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

import unnamed.DnsSdHandler;
import unnamed.DnsSdServiceListener;
import unnamed.DnsSdShutdownTask;

/**
 * Network service discovery and broadcasting implementation
 * using DNS-SD (mDNS) over UDP Protocol.
 */
public class DnsSdHelper implements JmDNS.Delegate {
    private final ServiceListener serviceListener = new DnsSdServiceListener(this);

    private final Context context;
    private final Map<String, DnsSdServiceInfo> serviceInfos;
    private final List<Future> pendingBroadcasts;
    private final ExecutorService executor;
    private DnsSdHandler handler;
    private OnDnsSdStatusListener statusListener;
    private JmDNS jmDns;
    private ServiceInfo serviceInfo;
    private Thread cleanupThread;
    private WifiManager.MulticastLock multicastLock;

    public static OnDnsSdStatusListener getStatusListener(final DnsSdHelper helper) {
        return helper.statusListener;
    }

    public static JmDNS getJmDns(final DnsSdHelper helper) {
        return helper.jmDns;
    }

    public static Map getServiceInfos(final DnsSdHelper helper) {
        return helper.serviceInfos;
    }

    public static ServiceInfo getPublishedServiceInfo(final DnsSdHelper helper) {
        return helper.serviceInfo;
    }

    public static JmDNS clearJmDns(final DnsSdHelper helper) {
        helper.jmDns = null;
        return null;
    }

    public static ExecutorService getExecutor(final DnsSdHelper helper) {
        return helper.executor;
    }

    public static List getPendingBroadcasts(final DnsSdHelper helper) {
        return helper.pendingBroadcasts;
    }

    /**
     * Create the helper.
     *
     * @param context application {@link Context}.
     * @param statusListener status listener.
     */
    public DnsSdHelper(final Context context, final OnDnsSdStatusListener statusListener) {
        this.context = context;
        this.statusListener = statusListener;
        serviceInfos = new HashMap<>();
        pendingBroadcasts = new ArrayList<>();
        executor = Executors.newFixedThreadPool(4);
        HandlerThread handlerThread = new HandlerThread("DnsSdHelper");
        handlerThread.start();
        handler = new DnsSdHandler(this, handlerThread.getLooper(), (byte) 0);
    }

    /**
     * Initialize the resources used by this object. Initializing this object
     * will register the service {@code serviceName} and listen for services
     * of the same type.
     *
     * @param serviceName name of the service to publish
     * @param hostAddress local IP address of the device that owns this service
     * @param servicePort service's port
     */
    public void initialize(final String serviceName, final String hostAddress, final int servicePort) {
        try {
            if (multicastLock == null) {
                multicastLock = Utils.createWifiMulticastLock(context, "DnsSdHelper-multicast");
                multicastLock.acquire();
            }
            jmDns = JmDNS.create(InetAddress.getByName(hostAddress), serviceName);
            jmDns.setDelegate(this);
            jmDns.addServiceListener("_pasteasy._udp.local.", serviceListener);
            serviceInfo = ServiceInfo.create("_pasteasy._udp.local.", serviceName, servicePort, serviceName);
            serviceInfo.setText(ServiceInfo.NO_VALUE);
            jmDns.registerService(serviceInfo);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancel any pending broadcast and queue {@code data} to be broadcast
     * over the network.
     *
     * @param data data to be broadcast
     */
    public void broadcast(final byte[] data) {
        cancelBroadcast();
        Message message = handler.obtainMessage();
        message.what = 0;
        Bundle bundle = new Bundle();
        bundle.putByteArray("data", data);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * Stop sending the broadcast messages.
     */
    public void cancelBroadcast() {
        synchronized (this) {
            Iterator<Future> iterator = pendingBroadcasts.iterator();
            while (iterator.hasNext()) {
                final Future future = iterator.next();
                if (future != null) {
                    future.cancel(true);
                }
                iterator.remove();
            }
        }
    }

    /**
     * Send {@code data} to network device specified by {@code ip}.
     *
     * @param ip destination IP
     * @param port destination port
     * @param data data to be sent
     */
    public void send(final String ip, final int port, final byte[] data) {
        Message message = handler.obtainMessage();
        message.what = 1;
        Bundle bundle = new Bundle();
        bundle.putString("ip", ip);
        bundle.putInt("port", port);
        bundle.putByteArray("data", data);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * Get service information.
     *
     * @param name nearby device to get the service information
     * @return service information
     */
    public DnsSdServiceInfo getServiceInfo(final String name) {
        synchronized (this) {
            return serviceInfos.get(name);
        }
    }

    /**
     * Get information about other known devices of the same service.
     *
     * @return list of device struct as {@link DnsSdServiceInfo}
     */
    public List<DnsSdServiceInfo> getServiceInfoList() {
        synchronized (this) {
            List<DnsSdServiceInfo> list;
            if (this.serviceInfos.size() > 0) {
                list = new ArrayList<>(this.serviceInfos.values());
            } else {
                list = new ArrayList<>();
            }
            return list;
        }
    }

    /**
     * Stop the service, cancel all pending work and clear resources.
     */
    public void terminate() {
        if (jmDns != null) {
            statusListener = null;
            jmDns.setDelegate(null);
            executor.shutdown();
            pendingBroadcasts.clear();
            jmDns.removeServiceListener("_pasteasy._udp.local.", serviceListener);
            if (serviceInfo != null) {
                jmDns.unregisterService(serviceInfo);
                serviceInfo = null;
            }
            serviceInfos.clear();

            // the shutdown task runs on its own thread, started once
            if (cleanupThread == null) {
                cleanupThread = new Thread(new DnsSdShutdownTask(this));
                cleanupThread.start();
            }

            handler.removeCallbacksAndMessages(null);
            handler.getLooper().quit();
            if (multicastLock != null) {
                multicastLock.release();
                multicastLock = null;
            }
        }
    }

    @Override
    public void cannotRecoverFromIOError(final JmDNS dns, final Collection<ServiceInfo> infos) {
        Log.w("DnsSdHelper", "!!---- JmDNS is down! Cannot recover from IO error ----!!");
        if (statusListener != null) {
            statusListener.onDnsRecoveredError();
        }
    }
}
