/*
 * Maps jobNum onto the inherited userEmail and openId onto userCity, so each property and its base
 * field always hold the same value.
 */
package com.ixnetia.sts.models


class StsUserInfo_Hospital :StsUserInfo() {

    var jobNum: String
    //对应userEmail字段
        get() = this.userEmail
        set(value){
            this.userEmail = value
    }

    var openId: String
        //对应userCity字段
        get() = this.userCity
        set(value){
            this.userCity = value
        }


}
