/*
 * Channel init module. ZSGameSDK calls onInit once the server's init reply has been parsed.
 */
package com.selrenix.zssuper.protocol.model.icallback;

public interface IZSInit {

    void onInit();
}
