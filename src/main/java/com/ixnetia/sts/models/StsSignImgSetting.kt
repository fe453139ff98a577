/*
 * Holds the settings for a signature drawing window (orientation, pen width, background and pen
 * colours, and a target image size) and carries them between components as a Parcelable. Each
 * constructor assigns through the property setters. Because the setters drop out-of-range values,
 * an invalid argument leaves the default in place. The Parcel constructor reads the six fields in
 * the same order that writeToParcel writes them, so the two must change together.
 */
package com.ixnetia.sts.models

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable

class StsSignImgSetting : Parcelable {

    var userOrientation: Int = 1
        set(value) {
            // Values outside 1..3 are dropped without error: setting 5 on a fresh instance leaves
            // it at 1.
            if (value in 1..3) field = value
        }//签名窗口方向，取值1~3

    var paintStrokeWidth: Float = 10f //画笔宽度
        set(value) {
            // Zero or negative widths are ignored, so the stroke width stays positive, starting
            // from 10.
            if (value > 0) field = value
        }

    var imgBackgroundColor: Int = 0 //画布背景色:ARGB值
        set(value) {
            // Every int is an ARGB colour; opaque ones are negative.
            field = value
        }

    var paintColor: Int = Color.BLACK
        set(value) {
            // Every int is an ARGB colour; opaque ones are negative.
            field = value
        }///画笔颜色:ARGB值

    var standardWidth: Int = 0 //生成图片标准宽度
        set(value) {
            // Only positive sizes are stored, so the default 0 stays until a positive value
            // arrives and can never be set back to 0 afterwards.
            if (value > 0) field = value
        }

    var standardHeight: Int = 0 //生成图片标准高度
            set(value) {
            // Same rule as standardWidth.
            if (value > 0) field = value
        }



    constructor()

    /**
     * 不用本主方法构造类实例，方法内部的参数均有默认值，直接使用即可
     * 本主方法也只要将用户要设置的参数填入即可
     * @param userOrientation，签名窗口方向，取值1~3
     */
    constructor(userOrientation: Int) {
        this.userOrientation = userOrientation
    }

    /**
     * 不用本主方法构造类实例，方法内部的参数均有默认值，直接使用即可
     * 本主方法也只要将用户要设置的参数填入即可
     * @param userOrientation，签名窗口方向，取值1~3
     * @param paintStrokeWidth，画笔宽度
     * @param imgBackgroundColor，签名页背景颜色
     * @param paintColor，画笔颜色
     */
    constructor(userOrientation: Int, paintStrokeWidth: Float, imgBackgroundColor: Int, paintColor: Int) {
        this.userOrientation = userOrientation
        this.paintStrokeWidth = paintStrokeWidth
        this.imgBackgroundColor = imgBackgroundColor
        this.paintColor = paintColor
    }

    /**
     * 不用本主方法构造类实例，方法内部的参数均有默认值，直接使用即可
     * 本主方法也只要将用户要设置的参数填入即可
     * @param userOrientation，签名窗口方向，取值1~3
     * @param paintStrokeWidth，画笔宽度
     * @param imgBackgroundColor，签名页背景颜色
     * @param paintColor，画笔颜色
     * @param standardWidth，生成图片标准宽度
     * @param standardHeight，生成图片标准高度
     */
    constructor(userOrientation: Int, paintStrokeWidth: Float, imgBackgroundColor: Int, paintColor: Int, standardWidth: Int, standardHeight: Int) {
        this.userOrientation = userOrientation
        this.paintStrokeWidth = paintStrokeWidth
        this.imgBackgroundColor = imgBackgroundColor
        this.paintColor = paintColor
        this.standardWidth = standardWidth
        this.standardHeight = standardHeight
    }

    /**
     * Calls the no-argument constructor first so the defaults apply. The values read back then
     * pass through the same setter checks as any other assignment.
     */
    constructor(parcel: Parcel) : this() {
        userOrientation = parcel.readInt()
        paintStrokeWidth = parcel.readFloat()
        imgBackgroundColor = parcel.readInt()
        paintColor = parcel.readInt()
        standardWidth = parcel.readInt()
        standardHeight = parcel.readInt()
    }

    /**
     * The write order must match the read order in the Parcel constructor, or the fields land in
     * the wrong properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(userOrientation)
        parcel.writeFloat(paintStrokeWidth)
        parcel.writeInt(imgBackgroundColor)
        parcel.writeInt(paintColor)
        parcel.writeInt(standardWidth)
        parcel.writeInt(standardHeight)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR because the Parcelable mechanism looks up a static field of that name on the
     * class to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<StsSignImgSetting> {
        override fun createFromParcel(parcel: Parcel): StsSignImgSetting {
            return StsSignImgSetting(parcel)
        }

        override fun newArray(size: Int): Array<StsSignImgSetting?> {
            // The array has the requested size with every slot null, for the framework to fill.
            return arrayOfNulls(size)
        }
    }
}
