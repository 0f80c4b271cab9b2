/*
 * Three protocol message kinds; toString gives the wire method name, so concatenating ACTION_LOG
 * prints action_log.
 */
package com.jalrirex.protollib.net;

/**
 * 协议消息类型，toString() 为协议包里的方法名
 */
public enum MessageEnum {
    CLIENT_SESSION("client_session"),
    ACTION_LOG("action_log"),
    ERROR_LOG("error_log");

    private final String method;

    MessageEnum(String method) {
        this.method = method;
    }

    @Override
    public String toString() {
        return method;
    }
}
