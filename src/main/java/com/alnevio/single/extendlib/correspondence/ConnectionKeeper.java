/*
 * Daemon thread that checks the ChatManager connection and calls connect() when it is down,
 * sleeping longer as passes add up. It stops when interrupted, when running is cleared, when the
 * manager has no ChatManager, or on any exception.
 */
package com.alnevio.single.extendlib.correspondence;

public class ConnectionKeeper extends Thread {

    private int retryCount;
    private volatile boolean running;
    private final ConnectManager manager;

    /**
     * Delay in seconds from the pass count: 10 up to 7, 60 for 8–13, 300 for 14–20 and 600 beyond.
     * For example, retryCount 15 gives 300 seconds.
     */
    private int getRetryDelay() {
        int delay = 10;
        if(this.retryCount>20) {
            delay = 600;
        } else if((this.retryCount>13)&&(this.retryCount<=20)) {
            delay = 300;
        }else if((this.retryCount>7)&&(this.retryCount<=13)) {
            delay = 60;
        }
        return delay;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public boolean isRunning() {
        return this.running;
    }

    public void run() {
        try {
            while (!isInterrupted() && this.running && manager.getChatManager() != null) {
                if (!this.manager.getChatManager().checkClientConnect())
                    this.manager.connect();
                Thread.sleep(this.getRetryDelay() * 1000L);
                // The count rises on every pass, even when the client was connected.
                this.retryCount += 1;
            }
        } catch (Exception exception) {
            // an interrupt or failure ends the keeper
        }
    }

    ConnectionKeeper(ConnectManager manager) {
        this.running = true;
        this.manager = manager;
        this.retryCount = 0;
        setDaemon(true);
        setName(ConnectionKeeper.class.getName());
    }
}
