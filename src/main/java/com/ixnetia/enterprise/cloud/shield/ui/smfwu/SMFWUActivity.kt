/*
 * Drives a confirm-and-sign screen for a pushed request named by guid, url and city. It checks
 * login and the authentication code, fetches the push message through the presenter, then signs,
 * decrypts or submits directly depending on the message type. Presenter replies return to
 * onPushMessage and are routed by the request code that was sent, while CertUtil callbacks feed
 * sendSignedData, which submits the result. Type 5 takes two rounds: the first submission starts
 * polling every 3 s under a 5-minute timer, and a reply with loop "false" triggers a second
 * signature whose submission is final.
 */
package com.ixnetia.enterprise.cloud.shield.ui.smfwu

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.ixnetia.enterprise.cloud.shield.R
import com.ixnetia.enterprise.cloud.shield.base.BaseActivity
import com.ixnetia.enterprise.cloud.shield.mvp.presenter.SMFWUPresenter
import com.ixnetia.enterprise.cloud.shield.mvp.view.SMFWUView
import com.ixnetia.enterprise.cloud.shield.ui.login.LoginActivity
import com.ixnetia.enterprise.cloud.shield.utils.CertUtil
import com.ixnetia.sts.models.ApplyCertResult
import com.ixnetia.sts.models.CertDecryptResult
import com.ixnetia.sts.models.CertSignResult
import com.ixnetia.sts.models.GetCertResult
import cert.net.request.CertApi
import kotlinx.android.synthetic.main.activity_smfwu.*
import kotlin.concurrent.thread
import org.json.JSONException
import org.json.JSONObject
import org.kodein.di.generic.instance

class SMFWUActivity: BaseActivity(), SMFWUView {
    private val smfwuPresenter by instance<SMFWUPresenter>()
    /**
     * onPushMessage branches on these values to tell which request a reply answers;
     * loginRequestCode instead pairs with onActivityResult.
     */
    private val loginRequestCode = 1
    private val applyCode = 2
    private val finishCode = 3
    private val waitCode = 4
    private val pollCode = 5
    @Volatile private var timedOut = false //轮循超时，false：否，true：是
    private var timer: Thread? = null
    private var pollingEnded = false //轮询已结束，等待最终签名

    /**
     * Reset from the intent extras on each init; a missing extra becomes an empty string.
     */
    private var guid = ""
    private var url = ""
    private var city = ""
    /**
     * token and type come from the applyCode reply and are reused by every later submission and by
     * sendSignedData's branch.
     */
    private var token = ""
    private var type = ""
    /**
     * Second-round formats, kept for the signature made after polling ends.
     */
    private var dataFormat2Rsa = ""
    private var dataFormat2Sm2 = ""
    /**
     * Loaded in init; supplies the encryption certificate for types 2 and 3 and the serial number
     * for type 5.
     */
    private var certResult: GetCertResult? = null
    /**
     * Only a case-insensitive match of SHA1WithRSA selects the RSA formats; any other non-empty
     * value takes the sm2 formats.
     */
    private var certAlgorithm = ""

    override fun bindListeners() {
        btn_push_ok.setOnClickListener {
            requestSign(true)
        }
        btn_push_cancel.setOnClickListener {
            finish()
        }
    }

    /**
     * Runs on creation and on every new intent, so a reused screen switches to the new request.
     * requestSign(false) only checks login and the authentication code; fetching waits for the
     * confirm button or a successful login. An unreadable certificate or empty algorithm closes
     * the screen.
     */
    private fun init(intent: Intent) {
        guid = intent.getStringExtra("guid") ?: ""
        url = intent.getStringExtra("url") ?: ""
        city = intent.getStringExtra("city") ?: ""
        btn_push_ok.text = "确认"
        tv_push_msg.text = ""
        //请求签名
        requestSign(false)
        //获取证书
        certResult = CertUtil.getCert(this, 1)
        certResult?.apply {
            if (resultCode == 1) {
                certAlgorithm = stsCertInfo?.certAlgorithm ?: ""
                if (certAlgorithm.isEmpty()) {
                    showToast("证书数据读取失败")
                    onBackPressed()
                }
            } else {
                showToast(resultMsg)
                onBackPressed()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful login continues to fetching; a cancelled login leaves the screen
        // waiting.
        if (resultCode == Activity.RESULT_OK) when (requestCode) {
            loginRequestCode -> {
                //登录成功，执行请求签名
                requestSign(true)
            }
            else -> {} //ignore
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_smfwu)
        init(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        init(intent)
    }

    override fun onCancel(code: Int) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Interrupting makes the timer thread return without setting timedOut.
        timer?.interrupt()
    }

    /**
     * Shared by sign and decrypt failures; codes not listed only show the message.
     */
    private fun handleError(code: Int, message: String) {
        when(code) {
            10502 -> CertUtil.applyCert(this, ::applyCertCallBack)
            358, 371, 375 -> CertUtil.handleCertError(this)
            else -> showToast(message)
        }
    }

    /**
     * 请求签名
     */
    private fun requestSign(execute: Boolean) {
        // Login comes first; only grade 3 with an authentication code may fetch, and any other
        // logged-in user is sent to certificate application even when execute is false.
        if (getUserInfo() == null) {
            //未登录去登录
            startActivityForResult(Intent(this, LoginActivity::class.java), loginRequestCode)
        } else if (getUserInfo()?.grade == 3 && CertUtil.hasAuthCode(this)) {
            //认证码存在，请求签名
            if (execute) {
                smfwuPresenter.getPushMessage(this, applyCode, guid, url, city)
            }
        } else {
            //未申请认证码去申请
            CertUtil.applyCert(this, ::applyCertCallBack)
        }
    }

    override fun onPushMessage(code: Int, map: HashMap<String, String>?) {
        when {
            // For example, type 4 with an RSA certificate signs message using dataFormat_rsa, and
            // sendSignedData then wraps the signature with its certificate in JSON. A type outside
            // 1 to 6 only shows the title.
            code == applyCode && map != null -> {
                val message = map["message"] ?: ""
                type = map["type"] ?: ""
                val title = map["title"] ?: ""
                token = map["token"] ?: ""
                val dataFormatRsa = map["dataFormat_rsa"] ?: ""//rsa
                val dataFormatSm2 = map["dataFormat_sm2"] ?: ""//sm2
                dataFormat2Rsa = map["dataFormat2_rsa"] ?: ""//rsa
                dataFormat2Sm2 = map["dataFormat2_sm2"] ?: ""//sm2

                tv_push_msg.text = title
                when(type) {
                    "1","4","5","6" -> if ("SHA1WithRSA".equals(certAlgorithm, true)) {
                        CertUtil.certSign(this, message, dataFormatRsa, "3", "", ::certSignCallback)
                    } else {
                        //sm2
                        CertUtil.certSign(this, message, dataFormatSm2, "3", "", ::certSignCallback)
                    }
                    "2" -> {
                        // Type 2 needs no key operation and submits the encryption certificate
                        // itself.
                        smfwuPresenter.submitResult(this, finishCode, guid, url, certResult?.enCert ?: "", "2", "", token)
                    }
                    "3" -> {
                        if ("SHA1WithRSA".equals(certAlgorithm, true)) {
                            CertUtil.certDecrypt(this, message, dataFormatRsa, "3", "", ::certDecryptCallback)
                        } else {
                            //sm2
                            CertUtil.certDecrypt(this, message, dataFormatSm2, "3", "", ::certDecryptCallback)
                        }
                    }
                }
            }
            code == finishCode -> finish()
            code == waitCode -> {
                // 开启超设定
                timedOut = false
                smfwuPresenter.queryResult(this, pollCode, guid, url, token)
                // After 5 * 60 * 1000 = 300000 ms this thread sets timedOut. The poll loop reads
                // the flag on the UI thread before it schedules another query. A new wait phase or
                // the screen's end stops the earlier timer.
                timer?.interrupt()
                timer = thread {
                    try {
                        Thread.sleep(5 * 60 * 1000)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                        return@thread
                    }
                    timedOut = true
                }
            }
            code == pollCode && map != null -> {
                // Each poll reply clears pollingEnded, so only a reply with loop "false" makes the next
                // type 5 submission final.
                pollingEnded = false
                when {
                    "true" == map["loop"] -> {
                        // After the timeout the loop stops with a toast and nothing is
                        // resubmitted. With 3 s gaps and a 300 s limit, at most about 100 queries
                        // get scheduled, fewer once reply time counts.
                        if (!timedOut) {
                            // 隔 3 秒进行新一次轮询
                            showLoading("")
                            // The wait runs off the UI thread and posts the next query back to it.
                            thread {
                                try {
                                    Thread.sleep(3 * 1000)
                                } catch (e: InterruptedException) {
                                    e.printStackTrace()
                                }
                                runOnUiThread {
                                    smfwuPresenter.queryResult(this, pollCode, guid, url, token)
                                }
                            }
                        } else showToast("请求超时！")
                    }
                    "false" == map["loop"] -> {
                        // Makes the coming type 5 submission final, so sendSignedData uses
                        // finishCode instead of waitCode.
                        pollingEnded = true
                        //再次执行签名操作
                        if ("SHA1WithRSA".equals(certAlgorithm, true)) {
                            // Signs the server's value with the second-round format and argument
                            // "4"; the result returns through certSignCallback into
                            // sendSignedData.
                            CertUtil.certSign(this, map["value"] ?: "", dataFormat2Rsa, "4", "", ::certSignCallback)
                        } else {
                            //sm2
                            CertUtil.certSign(this, map["value"] ?: "", dataFormat2Sm2, "4", "", ::certSignCallback)
                        }
                    }
                }
            }
        }
    }

    /**
     * 处理申请证书的结果
     */
    private fun applyCertCallBack(result: ApplyCertResult) {
        // Codes 1 and 10503 both lead to a grade upgrade with the returned signing certificate;
        // its outcome is only toasted, so the user must press confirm again.
        if (result.resultCode == 1 || result.resultCode == 10503) {
            CertApi.requestGradeUpgrade(this, result.signCert, getUserInfo(), "") { resultCode, msg ->
                showToast(msg)
            }
        } else {
            showToast(result.resultMsg)
        }
    }

    /**
     * 处理签名结果
     */
    private fun certSignCallback(result: CertSignResult) {
        if (result.resultCode == 1) {
            sendSignedData(result.signData, result.signCert)
        } else {
            handleError(result.resultCode, result.resultMsg)
        }
    }

    /**
     * 处理解密结果
     */
    private fun certDecryptCallback(result: CertDecryptResult) {
        if (result.resultCode == 1) {
            // Decryption returns no signing certificate; type 3 reaches the branch that submits
            // only the decrypted data.
            sendSignedData(result.decryptData, certResult?.enCert ?: "")
        } else {
            handleError(result.resultCode, result.resultMsg)
        }
    }

    /**
     * 发送签名结果
     *
     */
    private fun sendSignedData(origin: String, signCert: String) {
        // Branches on the type from the last applyCode reply: raw data for 1, 3 and 6, JSON with
        // signature and certificate for 4, and that plus an empty company code and the serial
        // number for 5. Other types submit nothing.
        try {
            when(type) {
                "1","3","6" -> smfwuPresenter.submitResult(this, finishCode, guid, url, origin, "2", "", token)
                "4" -> {
                    val jsonObject = JSONObject()
                    jsonObject.put("signStr", origin)
                    jsonObject.put("pubCert", signCert)
                    smfwuPresenter.submitResult(this, finishCode, guid, url, jsonObject.toString(), "2", "", token)
                }
                "5" -> {
                    val jsonSignCompany = JSONObject()
                    jsonSignCompany.put("signStr", origin)
                    jsonSignCompany.put("pubCert", signCert)
                    jsonSignCompany.put("signatureCompanyCode", "")
                    val jsonCaSerialId = JSONObject()
                    jsonCaSerialId.put("caSerialId", certResult?.stsCertInfo?.certSN)
                    // The first type 5 pass sends "1" with waitCode to start polling; after loop
                    // "false" it sends "2" with finishCode, whose reply closes the screen.
                    if (pollingEnded) {
                        smfwuPresenter.submitResult(this, finishCode, guid, url, jsonSignCompany.toString(), "2", jsonCaSerialId.toString(), token)
                    } else {
                        //提交后进入轮询等待结果
                        smfwuPresenter.submitResult(this, waitCode, guid, url, jsonSignCompany.toString(), "1", jsonCaSerialId.toString(), token)
                    }
                }
            }
        } catch (e: JSONException) {
            // A JSON failure only logs, leaving the screen open with nothing submitted.
            e.printStackTrace()
        }
    }

}
