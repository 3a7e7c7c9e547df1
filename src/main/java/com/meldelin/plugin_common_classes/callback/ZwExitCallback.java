package com.meldelin.plugin_common_classes.callback;

/**
 * 退出游戏确认回调
 */
public interface ZwExitCallback {

    //确认退出游戏
    void onExitGame();

    //继续游戏
    void onContinue();
}
