/*
 * Callback interface receiving an integer status code with a text message.
 */
package com.belnotec.yegameSdk.yegame.listener;

public interface MessageListener {
    void onMessage(int statusCode, String message);
}
