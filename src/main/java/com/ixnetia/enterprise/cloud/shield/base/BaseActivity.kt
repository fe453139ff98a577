/*
 * Base for the app's screens, used from both Kotlin and Java. onCreate builds one Dagger
 * ActivityComponent and exposes it under two fields, and Kotlin screens pull presenters from
 * appKodein. Presenters report back through the ResultCallback methods, which show toasts and a
 * single reusable loading dialog. setContentView(Int) is where the subclass listener hooks run.
 * openQrScan hands a scanned link to the signature screen through a static callback.
 */
package com.ixnetia.enterprise.cloud.shield.base

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import app.di.ActivityComponent
import app.di.ActivityModule
import app.di.DaggerActivityComponent
import auth.biometric.ToastUtil
import cert.ui.callback.ResultCallback
import com.ixnetia.enterprise.cloud.shield.App
import com.ixnetia.enterprise.cloud.shield.beans.SerializableMap
import com.ixnetia.enterprise.cloud.shield.greendao.UserInfo
import com.ixnetia.enterprise.cloud.shield.mvp.presenter.SMFWUPresenter
import com.ixnetia.enterprise.cloud.shield.service.DownloadAppService
import com.ixnetia.enterprise.cloud.shield.mvp.presenter.CompanyAuthPresenter
import com.ixnetia.enterprise.cloud.shield.ui.scan.ProvincialGongShangSignActivity
import com.ixnetia.qcs.ScanActivity
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.bind
import org.kodein.di.generic.provider
import scan.sdk.core.ScanCallbacks

/** The Kotlin screens' dependencies, resolved with `by instance()`. */
val appKodein = Kodein {
    // provider builds a new presenter on every lookup, so two screens never share one.
    bind<CompanyAuthPresenter>() with provider { CompanyAuthPresenter() }
    bind<SMFWUPresenter>() with provider { SMFWUPresenter() }
}

/**
 * Base of the app's screens: builds the Dagger component (callers name it activityComponent or component),
 * shows toasts and a loading dialog for the presenters, holds the download service's binder, and gives Kotlin
 * screens their Kodein and a hook (initListeners or bindListeners) that runs once the layout is set.
 */
abstract class BaseActivity : AppCompatActivity(), ResultCallback, KodeinAware {

    override val kodein: Kodein get() = appKodein

    @JvmField
    var activityComponent: ActivityComponent? = null

    @JvmField
    var component: ActivityComponent? = null

    @JvmField
    var downloadService: DownloadAppService.DownloadBinder? = null

    private var loadingDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent = DaggerActivityComponent.builder().activityModule(ActivityModule(this)).build()
        // Both fields hold the same instance, so callers may use either.
        component = activityComponent
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        // These hooks run after super.setContentView, so views in the layout can already be found.
        // The View overloads of setContentView do not trigger them.
        initListeners()
        bindListeners()
    }

    /**
     * Opens the QR scanner. A scanned business-site code (`<url>?name=value&...`) opens the 工商全程电子化 signature
     * with the part before "?" as "url" and the pairs as "serializableMap"; a scanner error is shown.
     */
    fun openQrScan() {
        // The callback is set before ScanActivity starts, so the scanner finds it waiting. It
        // keeps a reference to this activity until something replaces it.
        ScanCallbacks.scanResultCallback = { text, err ->
            if (err.isNotEmpty()) {
                showToast(err)
            } else if (text.startsWith("http")) {
                val params = SerializableMap()
                params.map = HashMap(text.substringAfter('?', "").split('&').filter { it.contains('=') }
                        .associate { it.substringBefore('=') to it.substringAfter('=') })
                startActivity(Intent(this, ProvincialGongShangSignActivity::class.java)
                        .putExtra("serializableMap", params).putExtra("url", text.substringBefore('?')))
            }
        }
        startActivity(Intent(this, ScanActivity::class.java))
    }

    open fun initListeners() {}

    open fun bindListeners() {}

    fun getUserInfo(): UserInfo? = App.getInstance().userInfo

    override fun showToast(toast: String?) {
        ToastUtil.showToast(this, toast)
    }

    override fun showLoading(msg: String?) {
        if (loadingDialog == null) {
            loadingDialog = ProgressDialog(this).apply { setCancelable(false) }
        }
        loadingDialog!!.setMessage(msg)
        // One dialog is reused and only its message changes. The user cannot cancel it, and it is
        // not shown once the activity is finishing.
        if (!isFinishing) loadingDialog!!.show()
    }

    override fun dismissLoading() {
        loadingDialog?.dismiss()
    }

    override fun hideLoading() {
        dismissLoading()
    }

    override fun onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog from outliving the window it is
        // attached to.
        dismissLoading()
        super.onDestroy()
    }
}
