// Stand-in for the Bytedance (juliang) AppLog SDK's OAID observer interface.
package com.bytedance.applog;

public interface IOaidObserver {
    void onOaidLoaded(Oaid oaid);

    /** The OAID the SDK loaded. */
    class Oaid {
        public final String id;

        public Oaid(String id) {
            this.id = id;
        }
    }
}
