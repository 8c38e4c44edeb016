/*
 * Network connection contract: connect, reconnect and disconnect, check the state, and send byte
 * buffers, with connect results going to a listener.
 */
package com.alnevio.correspondence.interfaces;

import java.nio.ByteBuffer;

public interface ClientInterface {
    void connect(String host, int port, OnConnectionListener listener);

    void disConnect();

    boolean isConnection();

    boolean send(ByteBuffer byteBuffer);

    void reconnect(OnConnectionListener listener);
}
