package com.chinaums.yesrunnerPlugin.controller.http;

/**
 * The answer of a plug-in request, on the main thread: the business reply (the envelope's data),
 * or a message when the server could not be reached.
 */
public interface ResponseListener {
    void onResponses(String response);

    void onError(String error);
}
