// Stand-in for the accs channel's ALog (the SDK is not served by any registry): only the log switch.
package com.taobao.accs.utl;

public class ALog {
    public static boolean isPrintLog = true;
}
