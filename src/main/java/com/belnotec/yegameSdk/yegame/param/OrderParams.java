package com.belnotec.yegameSdk.yegame.param;

/**
 * 下单参数（Comm.wdOrder未实现）
 */
public class OrderParams {
}
