package com.belnotec.yegameSdk.yegame.param;

/**
 * 分享参数（分享功能未开放）
 */
public class ShareParams {
}
