// Stand-in for the Bytedance (juliang) AppLog SDK's log sink interface.
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable t);
}
