/*
 * Callback interface that receives one result string through onResponses.
 */
package com.chinaums.yesrunnerPlugin.controller.http;

public interface TokenInfo {

  void onResponses(String result);
}
