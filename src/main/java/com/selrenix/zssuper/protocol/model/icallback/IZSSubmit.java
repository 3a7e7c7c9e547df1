/*
 * Channel role module. submitRoleInfo calls it right after sending the report, without waiting for
 * the reply.
 */
package com.selrenix.zssuper.protocol.model.icallback;

import com.selrenix.zssuper.protocol.request.ZSReportRoleInfo;

public interface IZSSubmit {

    void onSubmit(ZSReportRoleInfo info);
}
