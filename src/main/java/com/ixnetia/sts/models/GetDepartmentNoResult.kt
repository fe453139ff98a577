/*
 * Holds a GetDepartmentNo result code, message and department list as ordinary properties. The
 * list starts empty, and neither constructor fills it.
 */
package com.ixnetia.sts.models

/**
 * 返回GetDepartmentNo结果
 */
internal class GetDepartmentNoResult {
    /**
     * 错误码
     */
    var resultCode: Int = 0
    /**
     * 结果消息
     */
    var resultMsg: String = ""
    /**
     * 科室列表
     */
    var departmentList: ArrayList<StsDepartment> = ArrayList()

    constructor() {}

    constructor(resultCode: Int, resultMsg: String) {
        this.resultCode = resultCode
        this.resultMsg = resultMsg
    }
}
