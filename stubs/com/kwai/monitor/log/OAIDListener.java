// Stand-in for the Kuaishou (Turbo) attribution SDK's OAID listener interface.
package com.kwai.monitor.log;

public interface OAIDListener {
    void OnOAIDValid(String oaid);
}
