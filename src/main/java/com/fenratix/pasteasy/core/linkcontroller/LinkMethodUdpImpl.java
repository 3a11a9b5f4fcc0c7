/*
 * Sends and receives UDP datagrams through one broadcast-enabled DatagramSocket, which initialize
 * opens and terminate closes. A nonzero port is pinned to the 40001–40010 range and probed across
 * it, and the code falls back to a system-chosen port if every port there fails. Port 0 goes
 * straight to that fallback. receive blocks on the socket and returns the sender's address
 * together with a copy of the payload. Its buffer is sized by the send buffer the platform
 * actually grants.
 */
package com.fenratix.pasteasy.core.linkcontroller;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

/**
 * Implementation of data transmission using UDP protocol
 */
public class LinkMethodUdpImpl implements LinkMethod {
    private DatagramSocket  socket;
    private int             sendBufferSize;
    private byte[]          receiveBuffer;
    /**
     * Zero means bind to any free port; otherwise, after initialize, this holds the last port
     * tried.
     */
    private int             port = 0;

    public LinkMethodUdpImpl() {
    }

    public LinkMethodUdpImpl(final int port) {
        this.port = port;
    }

    @Override
    public void initialize() {
        // Does nothing while a socket is open; terminate clears it, so a later call opens a new
        // one.
        if (socket == null) {
            if (port == 0) {
                openAnyPortSocket();
            } else {
                int numTries = 10;
                // Out-of-range requests start at the bottom of the range: 9999 becomes 40001,
                // while 40005 is kept.
                if (port < 40001 || port > 40010) {
                    port = 40001;
                }
                // Ten tries with wraparound visit each port once; starting at 40005, the order is
                // 40005 to 40010 and then 40001 to 40004.
                while (socket == null && numTries > 0) {
                    try {
                        socket = new DatagramSocket(port);
                        socket.setBroadcast(true);
                        // The platform may grant a size other than 50000, so the granted value is
                        // read back and later used to size the receive buffer.
                        socket.setSendBufferSize(50000);
                        sendBufferSize = socket.getSendBufferSize();
                    } catch (SocketException e) {
                        if (port >= 40010) {
                            port = 40001;
                        } else {
                            ++port;
                        }
                        --numTries;
                        e.printStackTrace();
                    }
                }
                if (socket != null) {
                    "Socket send buffer size: ".concat(String.valueOf(sendBufferSize));
                } else {
                    // Every port in the range failed, so the socket is bound wherever the system
                    // allows.
                    openAnyPortSocket();
                }
            }
        }
    }

    @Override
    public void send(final String deviceIP, final int devicePort, final byte[] data) {
        // The bitwise AND is zero when either the IP or the data is null, so a null in either one
        // only logs a warning.
        if (socket == null ||
                ((deviceIP == null ? 0 : 1) & (data == null ? 0 : 1)) == 0) {
            Log.w("LinkMethodUdpImpl",
                    "sending packet to " + deviceIP + " failed. " +
                    "Possible error could be socket broken, invalid IP or invalid data");
        } else {
            // Resolution and send failures are printed and dropped, and the caller gets no signal.
            try {
                InetAddress address = InetAddress.getByName(deviceIP);
                DatagramPacket packet = new DatagramPacket(data, data.length, address, devicePort);
                socket.send(packet);
            } catch (UnknownHostException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Map<String, Object> receive() {
        // Stays null when no socket is open or the receive fails, for example when terminate
        // closes the socket while receive is blocked.
        Map<String, Object> map = null;
        if (socket != null) {
            // The buffer is allocated once, sized by the granted send buffer, and reused; a longer
            // datagram is truncated to that length.
            if (receiveBuffer == null) {
                receiveBuffer = new byte[sendBufferSize];
            }
            DatagramPacket receivePacket = new DatagramPacket(receiveBuffer, receiveBuffer.length);
            try {
                socket.receive(receivePacket);
                String fromIP = receivePacket.getAddress().getHostAddress();
                // The payload is copied out at its real length because the next receive overwrites
                // the shared buffer.
                byte[] data = new byte[receivePacket.getLength()];
                System.arraycopy(receivePacket.getData(), 0, data, 0, receivePacket.getLength());
                map = new HashMap<>();
                map.put(LinkMethod.KEY_FROM_IP, fromIP);
                map.put(LinkMethod.KEY_DATA, data);
            } catch (IOException e) {
            }
        }
        return map;
    }

    @Override
    public int getSendBufferSize() {
        return sendBufferSize;
    }

    @Override
    public int getLocalPort() {
        // -1 signals that no socket is open.
        final int localPort = socket == null ? -1 : socket.getLocalPort();
        return localPort;
    }

    @Override
    public void terminate() {
        if (socket != null) {
            socket.close();
            // Clearing the field lets initialize open a new socket, makes send only log a warning,
            // and makes receive return null.
            socket = null;
        }
    }

    private void openAnyPortSocket() {
        // Retries with no limit and no delay until the system provides a socket.
        while (socket == null) {
            try {
                socket = new DatagramSocket();
                socket.setBroadcast(true);
                socket.setSendBufferSize(50000);
                sendBufferSize = socket.getSendBufferSize();
            } catch (SocketException e) {
                e.printStackTrace();
            }
        }
        if (socket != null) {
            "Socket send buffer size: ".concat(String.valueOf(sendBufferSize));
        }
    }
}
