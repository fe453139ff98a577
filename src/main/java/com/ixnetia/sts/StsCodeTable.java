/*
 * Central table of integer return codes and matching Chinese user-facing messages for SDK
 * callbacks. Each code rtnCode_x pairs with the message rtnMsg_x of the same suffix. The listeners
 * in this package compare CommonResult.resultCode against values such as cert_exist and
 * cert_not_exist. They build error results from pairs such as qr_code_error and pn_is_empty.
 */
package com.ixnetia.sts;

/**
 * Holds only static constants, compared with ==, so each code must stay unique for branches such
 * as the cert_exist check. Success is 1, while the failure codes are grouped by hundreds: 102xx
 * for service and network errors, 103xx for keyboard and user actions, and 105xx for parameters,
 * certificates and QR codes. The one exception is failure at 10102.
 */
public class StsCodeTable {

    /**
     * 服务异常
     */
    public static final int rtnCode_service = 10201;
    /**
     * 网络异常
     */
    public static final int rtnCode_network = 10202;
    /**
     * 服务返回参数为空
     */
    public static final int rtnCode_error = 10203;
    /**
     * 服务返回数据为空
     */
    public static final int rtnCode_service_data_empty = 10204;
    /**
     * 失败
     */
    public static final int rtnCode_failure = 10102;


    /**
     * 仅支持竖屏
     */
    public static final int rtnCode_vertical_screen_only = 10301;
    /**
     * PIN错误
     */
    public static final int rtnCode_pin_error = 10302;
    /**
     * 用户点击取消
     */
    public static final int rtnCode_user_canceled = 10303;
    /**
     * 状态未改变，传入标识与之前重复
     */
    public static final int rtnCode_repeated = 10304;
    /**
     * 指纹初始化失败
     */
    public static final int rtnCode_fingerprint_init_failed = 10305;
    /**
     * 取消
     */
    public static final int rtnCode_canceled = 10306;


    /**
     * 参数不全或为空
     */
    public static final int rtnCode_no_data = 10501;
    /**
     * 证书不存在
     */
    public static final int rtnCode_cert_not_exist = 10502;
    /**
     * 证书已存在
     */
    public static final int rtnCode_cert_exist = 10503;
    /**
     * 参数错误
     */
    public static final int rtnCode_parameter_error = 10507;
    /**
     * SDK内部数据传输错误
     */
    public static final int rtnCode_sdk_data_error = 10510;
    /**
     * 二维码错误
     */
    public static final int rtnCode_qr_code_error = 10512;


    /**
     * 未初始化人脸识别参数
     */
    public static final int rtnCode_face_not_init_error = 10511;


    /**
     * 成功标识
     */
    public static final int rtnCode_success = 1;
    /**
     * 成功提示
     */
    public static final String rtnMsg_success = "成功";

    /**
     * 服务异常
     */
    public static final String rtnMsg_service = "服务异常";
    /**
     * 网络异常
     */
    public static final String rtnMsg_network = "网络异常";
    /**
     * 结果值为空
     */
    public static final String rtnMsg_error = "服务返回参数为空";
    /**
     * 服务返回数据为空
     */
    public static final String rtnMsg_service_data_empty = "服务返回数据为空";
    /**
     * 失败
     */
    public static final String rtnMsg_failure = "失败";


    /**
     * 失败，键盘只支持竖屏
     */
    public static final String rtnMsg_vertical_screen_only = "失败，键盘只支持竖屏";
    /**
     * 失败，PIN错误
     */
    public static final String rtnMsg_pin_error = "失败，PIN错误";
    /**
     * 失败，用户点击取消
     */
    public static final String rtnMsg_user_canceled = "失败，用户点击取消";
    /**
     * 状态未更改，传入标识与之前重复
     */
    public static final String rtnMsg_repeated = "状态未更改，传入标识与之前重复";
    /**
     * 指纹异常
     */
    public static final String rtnMsg_fingerprint_init_failed = "指纹异常";
    /**
     * 用户取消
     */
    public static final String rtnMsg_canceled = "用户取消";


    /**
     * 参数不全或为空
     */
    public static final String rtnMsg_no_data = "参数不全或为空";
    /**
     * 证书不存在或已损坏
     */
    public static final String rtnMsg_cert_not_exist = "证书不存在或已损坏";
    /**
     * 证书已存在
     */
    public static final String rtnMsg_cert_exist = "证书已存在";
    /**
     * 参数有误
     */
    public static final String rtnMsg_parameter_error = "参数有误";
    /**
     * SDK内部数据传输错误
     */
    public static final String rtnMsg_sdk_data_error = "SDK内部数据传输错误";
    /**
     * 二维码错误
     */
    public static final String rtnMsg_qr_code_error = "二维码错误";


    /**
     * 人脸识别未初始化参数
     */
    public static final String rtnMsg_face_not_init_error = "未初始化人脸识别参数";

    /**
     * 用户信息不全
     */
    public static final int rtnCode_user_info_incomplete = 10504;
    /**
     * These 105xx codes have no doc comment, and their meaning comes from the matching messages
     * below. reviewing asks the user to finish the PIN reset, and sign_img_error reports a failed
     * signature image. The two url codes cover a server address that is not initialised or is
     * badly formatted.
     */
    public static final int rtnCode_reviewing = 10506;
    public static final int rtnCode_sign_img_error = 10505;
    public static final int rtnCode_url_not_init = 10508;
    public static final int rtnCode_url_error = 10509;

    /**
     * Each message here uses the same suffix as its code above, for example rtnMsg_url_error with
     * rtnCode_url_error.
     */
    public static final String rtnMsg_user_info_incomplete = "用户信息不全";
    public static final String rtnMsg_reviewing = "请完成PIN码的重置";
    public static final String rtnMsg_sign_img_error = "签名图片生成失败";
    public static final String rtnMsg_url_not_init = "未初始化服务地址";
    public static final String rtnMsg_url_error = "服务器地址格式有误";

    /**
     * 用户拒绝
     */
    public static final String rtnMsg_user_refused = "用户拒绝";
    /**
     * The 105xx codes are not declared in numeric order, since 10511 to 10516 are spread across
     * the file. Check the whole table before choosing a new code.
     */
    public static final int rtnCode_user_refused = 10514;

    /**
     * 项目编号为空
     */
    public static final String rtnMsg_pn_is_empty = "项目编号为空";
    /**
     * Returned by the scan login and scan sign listeners when a QR code's query has no parameter
     * named pn.
     */
    public static final int rtnCode_pn_is_empty = 10513;

    /**
     * pin码格式错误
     */
    public static final int rtnCode_pin_num_error = 10515;
    public static final String rtnMsg_pin_num_error = "PIN码格式错误";


    /**
     * 旧pin码不匹配
     */
    public static final int rtnCode_pin_old_mismatch = 10516;
    /**
     * The PIN codes 10515 and 10516 differ from 10302 pin_error, which covers a wrong PIN rather
     * than a bad format or an unmatched old PIN.
     */
    public static final String rtnMsg_pin_old_mismatch = "旧PIN码不匹配";
}
