/*
 * Exposes the inherited ReturnCode constants under this package's name.
 */
package com.belnotec.yegameSdk;

import com.belnotec.yegameSdk.yegame.param.ReturnCode;

public class SHGameCode extends ReturnCode {

}
