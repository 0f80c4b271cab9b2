/*
 * Holds the host and port of one server as public fields with matching accessors, and serializes
 * with the fixed version id 1.
 */
package com.belvebex.zbmy.main.model;

import java.io.Serializable;

public class LogServer implements Serializable {
    private static final long serialVersionUID = 1;
    public String server_ip;
    /**
     * A primitive, so it reads 0 until a port is set; nothing here checks that the value is a
     * usable port.
     */
    public int server_port;

    public String getServer_ip() {
        return this.server_ip;
    }

    public int getServer_port() {
        return this.server_port;
    }

    public void setServer_ip(String server_ip) {
        this.server_ip = server_ip;
    }

    public void setServer_port(int server_port) {
        this.server_port = server_port;
    }

    @Override
    public String toString() {
        return "LogServer [server_ip=" + this.server_ip + ", server_port=" + this.server_port + "]";
    }
}
