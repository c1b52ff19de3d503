// Stand-in for the Shadowsocks VPN core (com.github.shadowsocks, not served here).
package com.github.shadowsocks.aidl;

import android.os.RemoteException;

public interface IShadowsocksService {
    /** The ordinal of BaseService.State. */
    int getState() throws RemoteException;
}
