/*
 * Adds no storage of its own: both properties are views over inherited StsUserInfo fields, so
 * setting either one changes the base field and anything else that reads it.
 */
package com.ixnetia.sts.models


/**
 * 用户信息，复用StsUserInfo的字段
 * account存于userCity字段，password存于userEmail字段
 */
class StsUserInfo_AnhuiConstructionEngineeringGroup : StsUserInfo() {
    var account:String
        //对应userCity字段
        get() = this.userCity
        set(value){
            this.userCity = value
        }

    var password:String
        //对应userEmail字段
        get() = this.userEmail
        set(value){
            this.userEmail = value
        }

}
