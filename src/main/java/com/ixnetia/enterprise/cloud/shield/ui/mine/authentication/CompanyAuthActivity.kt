/*
 * Collects a company ID, an ID card name and an ID card number, with the last two prefilled from
 * stored user info. Confirm checks that all three fields are filled and then starts
 * FaceResultActivity for a result. onActivityResult passes the field values and the returned image
 * string to the presenter, or shows the returned message when the result is not accepted.
 */
package com.ixnetia.enterprise.cloud.shield.ui.mine.authentication

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.ixnetia.enterprise.cloud.shield.mvp.view.MvpView

import com.ixnetia.enterprise.cloud.shield.R
import com.ixnetia.enterprise.cloud.shield.base.BaseActivity
import com.ixnetia.enterprise.cloud.shield.mvp.presenter.CompanyAuthPresenter
import com.ixnetia.enterprise.cloud.shield.ui.home.FaceResultActivity

import org.kodein.di.generic.instance

class CompanyAuthActivity : BaseActivity() , MvpView {

    private val presenter by instance<CompanyAuthPresenter>()

    /**
     * Ties the face-capture launch to the check in onActivityResult.
     */
    private val requestCode = 1

    override fun initListeners() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }

        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // length() counts characters, so a field that holds only spaces passes this check.
            if (findViewById<EditText>(R.id.et_company_id).length() == 0 ||
                findViewById<EditText>(R.id.et_id_card_name).length() == 0 ||
                findViewById<EditText>(R.id.et_id_card_num).length() == 0){
                showToast("请填写信息！")
                return@setOnClickListener
            }
            startActivityForResult(Intent(this, FaceResultActivity::class.java), requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_company_auth)


        findViewById<TextView>(R.id.tv_header_title).text = "企业认证"
        // A null user or a null value leaves the field empty.
        findViewById<EditText>(R.id.et_id_card_name).setText(getUserInfo()?.idCardName?:"")
        findViewById<EditText>(R.id.et_id_card_num).setText(getUserInfo()?.idCardNum?:"")

    }

    override fun onDataLoaded() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // All three must hold: an OK result, this screen's request code and non-null data.
        // Otherwise the else branch runs, and that includes unrelated request codes.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode && data != null) {
            val bestImage = data.getStringExtra("bestImage")?:""
            // The fields are read again at result time. A missing bestImage extra is sent as an
            // empty string.
            presenter.submitAuth(this,"", findViewById<EditText>(R.id.et_company_id).text.toString(),
                findViewById<EditText>(R.id.et_id_card_name).text.toString(), findViewById<EditText>(R.id.et_id_card_num).text.toString(),
                bestImage)
        } else {
            // When data is null, the toast text is empty.
            val msg = data?.getStringExtra("resultMsg")?:""
            showToast(msg)
        }
    }
}
