/*
 * Holds size, pid and file_name as nullable strings for a request.
 */
package com.app.index.entity.req

class RecordReq {
    var size: String? = null
    var pid: String? = null
    var file_name: String? = null
}
