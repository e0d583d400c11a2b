// Stand-in (plain) for the XG push SDK: the outcome of a registration (the stand-in sends none).
package com.tencent.android.tpush;

public class XGPushRegisterResult {
}
