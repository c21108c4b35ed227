package com.chinaums.yesrunnerPlugin.utils;

/**
 * An event the plug-in's screens send each other over EventBus: CLOSE closes the send flow,
 * QTCLOSE closes the caller's page, REFRESH_OK says the order list was reloaded.
 */
public class BaseProjectEvent {
    public static final String CLOSE = "CLOSE";
    public static final String QTCLOSE = "QTCLOSE";
    public static final String REFRESH_OK = "REFRESH_OK";

    private final String command;

    public BaseProjectEvent(String command) {
        this.command = command;
    }

    public String getCommand() {
        return command;
    }
}
