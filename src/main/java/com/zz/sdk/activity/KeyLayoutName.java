/*
 * Holds the key prefix shared by layout-name entries in the global parameter chain.
 */
package com.zz.sdk.activity;

import com.zz.sdk.ParamChain;

class KeyLayoutName implements ParamChain.KeyGlobal {
    static final String _TAG_ = "global.layout_name.";
}
