/*
 * Lets the user obtain a certificate by phone number and verification code. The valid-code button
 * sends a validCode request. The confirm button sends a preprocess request, and depending on the
 * "spi" value in the reply it either opens StsInputPinActivity first or goes straight to
 * downloadCert. downloadCert calls applyCert and reports the cached certificates through
 * CertResultHolder.callback. The back arrow and the back key report a cancelled result instead.
 * phoneNum, departmentNo and validCode are shared across these steps and are read later by
 * downloadCert.
 */
package com.ixnetia.sts.view

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.ixnetia.sts.R
import com.ixnetia.sts.StsCodeTable
import com.ixnetia.sts.result.CertResultHolder
import com.ixnetia.sts.callback.CertHttpClient
import com.ixnetia.sts.callback.NetworkCallback
import com.ixnetia.sts.listener.StsPreprocessListener
import com.ixnetia.sts.models.GetCertResult
import com.ixnetia.sts.util.StsBaseUtil
import com.ixnetia.sts.util.StsCacheUtil
import com.ixnetia.sts.view.custom.StsValidCodeButton

class StsDownloadCertActivity : StsBaseActivity(), View.OnClickListener {
    // 1:返回签名证书信息，其他:返回加密证书信息
    private var certType: Int = 0
    // 手机号码
    private var phoneNum = ""
    // 科室编码
    private var departmentNo = ""

    /**
     * Filled only by the confirm branch, which rejects an empty value. downloadCert then sends it
     * as verify_code.
     */
    private var validCode = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sts_activity_download_cert)
        init(intent)
    }

    /**
     * A reused instance runs init again, so new extras replace certType, phoneNum and
     * departmentNo.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        init(intent)
    }

    /**
     * The theme colour is reapplied each time the page becomes visible, to the title background
     * and to a rounded background on the confirm button.
     */
    override fun onStart() {
        super.onStart()
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        val themeColor = StsCacheUtil.getThemeColor(this)

        tvTitle.setBackgroundColor(themeColor)

        val draw = GradientDrawable()
        draw.cornerRadius = resources.getDimension(R.dimen.sts_dp_4)
        draw.setColor(themeColor)

        val button = findViewById<TextView>(R.id.tv_confirm)
        button.background = draw
    }

    private fun init(intent: Intent) {
        findViewById<StsValidCodeButton>(R.id.tv_valid_code).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)

        // With no extra, certType is 1, which makes downloadCert return the signing certificate
        // info.
        certType = intent.getIntExtra("certType", 1)
        phoneNum = intent.getStringExtra("phoneNum") ?: ""
        departmentNo = intent.getStringExtra("departmentNo") ?: ""

        // This only prefills the field. Each click reads the field again, so a number the user
        // edits replaces the value from the extra.
        if (!TextUtils.isEmpty(phoneNum)) {
            findViewById<EditText>(R.id.et_phone_num).setText(phoneNum)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> {
                // The cancel result is sent before finishing. If no callback is registered,
                // nothing is reported.
                CertResultHolder.callback?.invoke(GetCertResult(StsCodeTable.rtnCode_canceled, "用户取消"))
                finish()
            }
            R.id.tv_valid_code -> {
                phoneNum = findViewById<EditText>(R.id.et_phone_num).text.toString()
                if (TextUtils.isEmpty(phoneNum)) {
                    showToast("请输入手机号码！")
                    return
                }

                val map = HashMap<String, String>()
                map["app_key"] = StsCacheUtil.getAppKey(this)
                map["secret_key"] = StsCacheUtil.getSecretKey(this)
                map["version"] = "72"
                map["cert_category"] = "USER"
                map["dept_no"] = departmentNo
                map["msg_type"] = "4"
                map["phone"] = phoneNum
                map["phone_info"] = StsBaseUtil.getDeviceIdentification(this)
                map["equipment_type"] = "android"
                map["nonce"] = StsBaseUtil.getRandomNumber()
                map["time"] = System.currentTimeMillis().toString()

                // On success the button starts its countdown and focus moves to the code field. On
                // failure the button is reset. In both cases the server message is shown.
                CertHttpClient.validCode(this, map) { code, msg ->
                    if (code == StsCodeTable.rtnCode_success) {
                        findViewById<StsValidCodeButton>(R.id.tv_valid_code).start()
                        findViewById<EditText>(R.id.et_valid_code).requestFocus()
                    } else {
                        findViewById<StsValidCodeButton>(R.id.tv_valid_code).init()
                    }
                    showToast(msg)
                }
            }
            R.id.tv_confirm -> {
                phoneNum = findViewById<EditText>(R.id.et_phone_num).text.toString()
                if (TextUtils.isEmpty(phoneNum)) {
                    showToast("请输入手机号码！")
                    return
                }
                validCode = findViewById<EditText>(R.id.et_valid_code).text.toString()
                if (TextUtils.isEmpty(validCode)) {
                    showToast("请输入验证码！")
                    return
                }
                val map = HashMap<String, String>()
                map["app_key"] = StsCacheUtil.getAppKey(this)
                map["secret_key"] = StsCacheUtil.getSecretKey(this)
                map["cert_category"] = "USER"
                map["phone_num"] = phoneNum
                map["dept_no"] = departmentNo

                map["phone_info"] = StsBaseUtil.getDeviceIdentification(this)
                map["nonce"] = StsBaseUtil.getRandomNumber()
                map["time"] = System.currentTimeMillis().toString()

                CertHttpClient.preprocess(this, map, object : StsPreprocessListener {
                    override fun onPreprocessSuccess(result: HashMap<String, String>) {
                        // When the reply's spi value is "1", PIN entry comes first, and its result
                        // returns through onActivityResult under request code 7201.
                        if ("1" == result["spi"]) {
                            val intent = Intent(this@StsDownloadCertActivity, StsInputPinActivity::class.java)
                            intent.putExtra("certType", 10014)
                            startActivityForResult(intent, 7201)
                        } else {
                            downloadCert()
                        }
                    }

                    override fun onPreprocessFailure(code: Int, msg: String) {
                        // On failure the page stays open and only the callback is told. The user
                        // can correct the input and confirm again.
                        CertResultHolder.callback?.invoke(GetCertResult(code, msg))
                    }
                })
            }
        }
    }

    override fun onBackPressed() {
        CertResultHolder.callback?.invoke(GetCertResult(StsCodeTable.rtnCode_canceled, "用户取消"))
        super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is not checked: any OK result triggers the download, and 7201 is the
        // only request this page starts.
        if (resultCode == Activity.RESULT_OK) {
            downloadCert()
        }
    }

    private fun downloadCert() {
        val map = HashMap<String, String>()
        map["app_key"] = StsCacheUtil.getAppKey(this)
        map["secret_key"] = StsCacheUtil.getSecretKey(this)
        map["cert_category"] = "USER"
        map["phone_num"] = phoneNum
        map["dept_no"] = departmentNo
        map["verify_code"] = validCode
        map["cert_ext2"] = ""
        map["cert_ext3"] = ""
        map["cert_ext4"] = ""
        map["phone_info"] = StsBaseUtil.getDeviceIdentification(this)
        map["version"] = "72"
        map["equipment_type"] = "android"
        map["nonce"] = StsBaseUtil.getRandomNumber()
        map["time"] = System.currentTimeMillis().toString()
        map["ci"] = "a"
        // Both outcomes invoke the callback and finish the page.
        // Stored under the empty user id, where the one-argument StsCacheUtil getters read.
        CertHttpClient.applyCert(this, "", map, object : NetworkCallback {
            override fun onNetworkFailure(resultCode: Int, resultMsg: String) {
                CertResultHolder.callback?.invoke(GetCertResult(resultCode, resultMsg))
                finish()
            }

            override fun onNetworkSuccess(resultCode: Int, resultMsg: String) {
                // The success result is built from the StsCacheUtil cache rather than from the
                // response. certType 1 selects the signing certificate info, and any other value
                // selects the encryption certificate info.
                val result = GetCertResult()
                result.resultCode = StsCodeTable.rtnCode_success
                result.resultMsg = "成功"
                result.enCert = StsCacheUtil.getEncCert(this@StsDownloadCertActivity)
                result.signCert = StsCacheUtil.getSignCert(this@StsDownloadCertActivity)
                if (certType == 1) {
                    result.stsCertInfo = StsCacheUtil.getSignCertInfo(this@StsDownloadCertActivity)
                } else {
                    result.stsCertInfo = StsCacheUtil.getEncCertInfo(this@StsDownloadCertActivity)
                }

                CertResultHolder.callback?.invoke(result)
                finish()
            }
        })
    }
}
