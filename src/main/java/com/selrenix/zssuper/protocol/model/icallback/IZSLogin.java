/*
 * Channel login module, started by ZSGameSDK.login whenever one has been loaded.
 */
package com.selrenix.zssuper.protocol.model.icallback;

public interface IZSLogin {

    void onLogin();
}
