/*
 * Collects a six-digit PIN twice on a shuffled on-screen keypad, stores a hash of it for useId,
 * optionally enables fingerprint use, and then requests a certificate or a phone unbinding. Intent
 * extras read in onCreate fix certType and the user, company or VH details; certType then picks
 * the request map, the network call and which singleton callback gets the result or the
 * cancellation. Tapping a PIN field makes it active, reshuffles the digit keys and shows the
 * keyboard; key presses go into that field's StringBuilder, while the field itself shows only
 * asterisks. Pressing OK checks both entries, saves the PIN, runs the optional fingerprint step
 * and calls applyCert, whose reply comes back through onNetworkSuccess or onNetworkFailure; every
 * path that delivers a result also finishes the activity.
 */
package com.ixnetia.sts.view;

import android.graphics.drawable.GradientDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.os.Bundle;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnetia.sts.R;
import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.callback.CertHttpClient;
import com.ixnetia.sts.callback.NetworkCallback;
import com.ixnetia.sts.cert.ApplyCertManager;
import com.ixnetia.sts.cert.CertApply;
import com.ixnetia.sts.cert.CertApplyHelper;
import com.ixnetia.sts.cert.CompanyCertApplier;
import com.ixnetia.sts.jni.NativeLoader;
import com.ixnetia.sts.listener.StsBiometricListener;
import com.ixnetia.sts.models.ApplyCertResult;
import com.ixnetia.sts.models.StsCertInfo;
import com.ixnetia.sts.models.StsCompanyInfo;
import com.ixnetia.sts.models.StsUserInfo;
import com.ixnetia.sts.models.StsVHInfo;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsBiometricUtil;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.util.StsConTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class StsInputPinActivity extends StsBaseActivity implements NetworkCallback, View.OnClickListener {
    /**
     * Only the info object that matches certType is read when building requests and results, so
     * the other two may be null.
     */
    public StsUserInfo stsUserInfo;
    public StsCompanyInfo stsCompanyInfo;
    public StsVHInfo stsVHInfo;
    /**
     * appKey, secretKey, qcid and uniqueMark come from intent extras and go into the request maps
     * unchanged.
     */
    public String appKey;
    public String secretKey;
    public String useId;
    public int certType;
    public String uniqueMark;
    public String qcid;
    /**
     * These hold the key codes actually typed into the first and second field; each field shows
     * one asterisk per code, so a builder's length always equals its field's text length, which
     * the delete branch in onKey relies on.
     */
    public StringBuilder sbFirst;
    public StringBuilder sbSecond;

    public Keyboard mNumberKeyboard; //数字键盘
    public KeyboardView mNumberView; //数字键盘视图
    /**
     * Field that receives key presses; it is null until a PIN field is tapped, so onKey ignores
     * every key before that.
     */
    public TextView mEditText;
    public LinearLayout linearLayoutKeyboard;
    public TextView btnOk;
    public CheckBox checkBox;
    public TextView etPswFirst;
    public TextView etPswSecond;
    public TextView tvTitle;
    /**
     * Base text size in pixels, zero until onStart reads it; the active field is drawn 5 px
     * larger, so a base of 42 becomes 47.
     */
    public float textSize;
    /**
     * Chooses which builder onKey writes to; it starts as ET_FIRST, but nothing is typed until a
     * tap also sets mEditText.
     */
    public int whichEt = ET_FIRST;
    /**
     * Decides whether OK runs the fingerprint step; onCreate clears it below Android 6.0, without
     * a sensor or without an enrolled fingerprint, and the check box toggles it afterwards.
     */
    public boolean useFingerprint = true;

    public static final int ET_FIRST = 1;
    public static final int ET_SECOND = 2;
    /**
     * Only onKey does any work: code -33 hides the keyboard, -35 removes the last code, and any
     * other code is appended while the field holds fewer than six.
     */
    public KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {

        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            if (mEditText == null) {
                return;
            }
            //获取输入框中的内容
            String str = mEditText.getText().toString();
            //判断键盘上的点击的键位为完成时
            if (primaryCode == -33) {
                // Both fields go back to the unselected background and the base size, whichever
                // one was active.
                linearLayoutKeyboard.setVisibility(View.GONE);
                etPswFirst.setBackgroundResource(R.drawable.sts_edit_text_gray);
                etPswFirst.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                etPswSecond.setBackgroundResource(R.drawable.sts_edit_text_gray);
                etPswSecond.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            } else if (primaryCode == -35) {
                //判断键盘上的点击的键位为删除时，输入框中的内容也要同步删除
                if (str.length() > 0) {
                    //截取除去最后的字符串
                    mEditText.setText(str.substring(0, str.length() - 1));
                    // str is the text before the deletion, so deleting from str.length()-1 to
                    // str.length() drops the builder's last code; with three asterisks shown it
                    // removes index 2.
                    if (whichEt == ET_FIRST) {
                        sbFirst.delete(str.length() - 1, str.length());
                    } else if (whichEt == ET_SECOND) {
                        sbSecond.delete(str.length() - 1, str.length());
                    }
                }
            } else {
                // Input stops at six codes, so a seventh press is ignored. The builder stores
                // primaryCode cast to char, which is the value designKeys took from
                // NativeLoader.encodeKeyValue, not the digit shown on the key.
                if (str.length() < 6) {
                    if (whichEt == ET_FIRST) {
                        sbFirst.append((char) primaryCode);
                    } else if (whichEt == ET_SECOND) {
                        sbSecond.append((char) primaryCode);
                    }
                    mEditText.append("*");
                }
            }
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {
        }
    };

    /**
     * Sends a cancel result to the callback chosen by certType, the same routing applyComplete
     * uses; any other type, including unbind-phone and 10014, goes to CertApplyHelper's listener.
     * The back icon also lands here through onClick.
     */
    @Override
    public void onBackPressed() {
        if (certType == StsConTable.cert_type_user) {
            ApplyCertManager.getInstance().callback.applyCertCallBack(new ApplyCertResult
                    (StsCodeTable.rtnCode_canceled, "用户取消"));
        } else if (certType == StsConTable.cert_type_company) {
            CompanyCertApplier.getInstance().listener.applyCertCallBack(new ApplyCertResult
                    (StsCodeTable.rtnCode_canceled, "用户取消"));
        } else if (certType == StsConTable.cert_type_vh) {
            CertApply.getInstance().callback.applyCertCallBack(new ApplyCertResult
                    (StsCodeTable.rtnCode_canceled, "用户取消"));
        } else {
            CertApplyHelper.getInstance().listener
                    .applyCertCallBack(new ApplyCertResult(StsCodeTable.rtnCode_canceled, "用户取消"));
        }
        finish();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sts_activity_input_pin);
        stsUserInfo = (StsUserInfo) getIntent().getSerializableExtra("stsUserInfo");
        stsCompanyInfo = (StsCompanyInfo) getIntent().getSerializableExtra("stsCompanyInfo");
        stsVHInfo = (StsVHInfo) getIntent().getSerializableExtra("stsVHInfo");
        appKey = getIntent().getStringExtra("appKey");
        secretKey = getIntent().getStringExtra("secretKey");
        useId = getIntent().getStringExtra("useId");
        // A missing certType extra counts as a VH request.
        certType = getIntent().getIntExtra("certType", StsConTable.cert_type_vh);
        uniqueMark = getIntent().getStringExtra("uniqueMark");
        qcid = getIntent().getStringExtra("qcid");
        // The builders are created fresh in each onCreate, so a recreated activity starts with
        // empty PIN entries.
        sbFirst = new StringBuilder();
        sbSecond = new StringBuilder();

        tvTitle = findViewById(R.id.tv_title);
        checkBox = findViewById(R.id.cb_use_biometric);
        checkBox.setOnClickListener(this);
        linearLayoutKeyboard = findViewById(R.id.linear_layout_keyboard);
        //加载自定义键盘
        mNumberKeyboard = new Keyboard(this, R.xml.keyboard_numbers);
        //获取自定义键盘视图
        mNumberView = findViewById(R.id.keyboard_view);
        //设置可用
        mNumberView.setEnabled(true);
        //关闭按键预览
        mNumberView.setPreviewEnabled(false);
        //给键盘绑定事件
        mNumberView.setOnKeyboardActionListener(listener);

        //获取两个输入框
        etPswFirst = findViewById(R.id.et_psw_first);
        etPswFirst.setOnClickListener(this);
        etPswSecond = findViewById(R.id.et_psw_second);
        etPswSecond.setOnClickListener(this);

        findViewById(R.id.iv_back).setOnClickListener(this);
        btnOk = findViewById(R.id.btn_set_pin_ok);
        btnOk.setOnClickListener(this);
        // Fingerprint use needs Android 6.0 or later and sensor hardware. Without hardware the box
        // is hidden; with hardware but no enrolled print it stays visible but unchecked, so the
        // user can enroll and tick it later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManagerCompat fingerprintManagerCompat = FingerprintManagerCompat.from(this);
            if (!fingerprintManagerCompat.isHardwareDetected()) {
                checkBox.setVisibility(View.GONE);
                useFingerprint = false;
            } else {
                //判断是否已经注册了指纹并收集了指纹数据
                if (!fingerprintManagerCompat.hasEnrolledFingerprints()) {
                    checkBox.setChecked(false);
                    useFingerprint = false;
                }
            }
        } else {
            //小于6.0版本
            checkBox.setVisibility(View.GONE);
            useFingerprint = false;
        }
    }

    // 随机生成数字键
    private void designKeys() {
        // 用来存储生成的随机数
        List<Integer> keyValue = new ArrayList<>();
        // 获取键盘上的按钮集合
        List<Keyboard.Key> keyList = mNumberKeyboard.getKeys();

        // Gives every key other than done (-33) and delete (-35) its own random digit 0 to 9 as
        // label and an encoded value as code, then sets the keyboard again so the new labels are
        // drawn. This runs each time a field is activated, so the layout changes between entries.
        for (Keyboard.Key key : keyList) {
            // 判断所需按键
            if (key.codes[0] != -33 && key.codes[0] != -35) {
                int number;
                // 生成数字并保证不会重复
                do {
                    // The retry loop ends only while an unused digit remains, so the keyboard may
                    // hold at most ten digit keys.
                    number = new Random().nextInt(10);
                } while (keyValue.contains(number));

                keyValue.add(number);
                key.label = String.valueOf(number);
                // Key codes are overwritten here, so the next call sees encoded codes; only codes
                // equal to -33 or -35 are skipped then.
                key.codes[0] = NativeLoader.encodeKeyValue(number);
            }
        }
        mNumberView.setKeyboard(mNumberKeyboard);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The cached theme colour is applied to the title and to a 4dp-rounded OK background each
        // time the activity becomes visible.
        int color = StsCacheUtil.getThemeColor(this);
        tvTitle.setBackgroundColor(color);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(getResources().getDimension(R.dimen.dp_4));
        drawable.setColor(color);
        btnOk.setBackground(drawable);
        // Read once: a restart must not take the size of an enlarged field as its base.
        if (textSize == 0) {
            textSize = etPswFirst.getTextSize();
        }
    }

    @Override
    public void onNetworkSuccess(int resultCode, String resultMsg) {
        // Gets the result of CertHttpClient.applyCert. Only rtnCode_success completes and closes
        // the screen; any other code shows its message and leaves the screen open, so OK can be
        // pressed again.
        if (resultCode == StsCodeTable.rtnCode_success) {
            applyComplete(resultCode, resultMsg);
        } else {
            showToast(resultMsg);
        }
    }

    @Override
    public void onNetworkFailure(int errorCode, String errorMsg) {
        // A network failure only shows a toast: no callback is sent and the activity stays open.
        showToast(errorMsg);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.et_psw_first) {
            // A field is activated only when it lacks focus. Activation points mEditText and
            // whichEt at it, enlarges it by 5 px, resets the other field, reshuffles the keys and
            // shows the keyboard.
            if (!etPswFirst.hasFocus()) {
                whichEt = ET_FIRST;
                mEditText = etPswFirst;
                etPswFirst.setBackgroundResource(R.drawable.sts_edit_text_gray_selected);
                etPswFirst.setTextSize(TypedValue.COMPLEX_UNIT_PX, (textSize + 5));
                etPswSecond.setBackgroundResource(R.drawable.sts_edit_text_gray);
                etPswSecond.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                designKeys();
                linearLayoutKeyboard.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.et_psw_second) {
            if (!etPswSecond.hasFocus()) {
                whichEt = ET_SECOND;
                mEditText = etPswSecond;
                etPswFirst.setBackgroundResource(R.drawable.sts_edit_text_gray);
                etPswFirst.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                etPswSecond.setBackgroundResource(R.drawable.sts_edit_text_gray_selected);
                etPswSecond.setTextSize(TypedValue.COMPLEX_UNIT_PX, (textSize + 5));
                designKeys();
                linearLayoutKeyboard.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.btn_set_pin_ok) {
            // Both fields must show six asterisks; then the two builders are compared, which
            // compares the encoded codes rather than the visible digits.
            if (etPswFirst.getText().toString().length() == 6 && etPswSecond.getText().toString().length() == 6) {
                if (!sbFirst.toString().equals(sbSecond.toString())) {
                    showToast("两次输入不一致");
                } else {
                    // The PIN is saved for useId before any request, so it stays stored even if
                    // the later request fails or is cancelled.
                    StsCacheUtil.setPIN(this, useId, StsBaseUtil.getMd5Str(sbFirst.toString()));
                    if (useFingerprint) {
                        // applyCert runs whether or not the fingerprint step succeeds; success
                        // only also sets the fingerprint flag for useId.
                        new StsBiometricUtil().init(this, new StsBiometricListener() {

                            @Override
                            public void onBiometricResult(boolean success, String msg) {
                                if (success) {
                                    StsCacheUtil.setFingerprintFlag(StsInputPinActivity.this, useId, true);
                                }
                                applyCert();
                            }
                        });
                    } else {
                        applyCert();
                    }
                }
            } else {
                showToast("请输入6位数字");
            }
        } else if (id == R.id.cb_use_biometric) {
            // Unticking always clears useFingerprint; ticking is refused, with the box forced back
            // off, while no fingerprint is enrolled.
            if (useFingerprint) {
                checkBox.setChecked(false);
                useFingerprint = false;
            } else {
                if (!FingerprintManagerCompat.from(this).hasEnrolledFingerprints()) {
                    checkBox.setChecked(false);
                    showToast("请先在系统设置里注册您的指纹！");
                    return;
                }
                checkBox.setChecked(true);
                useFingerprint = true;
            }
        }
    }

    /**
     * 申请证书  设置结果监听
     */
    private void applyCert() {
        // Picks the request by certType. 10014 returns RESULT_OK to the caller with no request.
        // Unbind-phone sends a parameter map to CertHttpClient.unbindPhone. Every other type
        // builds a certificate map and calls CertHttpClient.applyCert with this activity as its
        // callback.
        if (certType == 10014) {
            setResult(RESULT_OK);
            finish();
        } else if (certType == StsConTable.cert_type_untie_phone) {
            HashMap<String, String> map = new HashMap<>();
            map.put("app_key", appKey);
            map.put("secret_key", secretKey);
            map.put("qcid", qcid);
            map.put("phone_info", StsBaseUtil.getDeviceIdentification(this));
            map.put("version", StsConTable.sdk_version);
            map.put("equipment_type", "android");
            map.put("nonce", StsBaseUtil.getRandomNumber());
            // Every request map gets a fresh nonce and the current time in milliseconds.
            map.put("time", String.valueOf(System.currentTimeMillis()));
            map.put("ci", "a");

            // Unlike the applyCert path, both outcomes here go straight to CertApplyHelper's
            // listener and close the activity, so a failure is not retried on this screen.
            CertHttpClient.unbindPhone(this, useId, map, new NetworkCallback() {
                @Override
                public void onNetworkFailure(int errorCode, String errorMsg) {
                    CertApplyHelper.getInstance().listener.applyCertCallBack(new ApplyCertResult(errorCode, errorMsg));
                    finish();
                }

                @Override
                public void onNetworkSuccess(int resultCode, String resultMsg) {
                    CertApplyHelper.getInstance().listener.applyCertCallBack(new ApplyCertResult(resultCode, resultMsg));
                    finish();
                }
            });
        } else {
            // If certType matches none of the three certificate types, the map stays empty and is
            // still sent.
            HashMap<String, String> map = new HashMap<>();
            if (certType == StsConTable.cert_type_user) {
                userMap(map);
            } else if (certType == StsConTable.cert_type_company) {
                companyMap(map);
            } else if (certType == StsConTable.cert_type_vh) {
                vhMap(map);
            }
            CertHttpClient.applyCert(this, useId, map, this);
        }
    }

    /**
     * 证书申请完成，回调结果
     */
    private void applyComplete(int resultCode, String resultMsg) {
        // Reads the encryption certificate, signing certificate and signing-certificate info that
        // StsCacheUtil holds for useId. It reports them with the matching input details to the
        // callback chosen by certType; other types get only the code and message.
        String encCert = StsCacheUtil.getEncCert(this, useId);
        String signCert = StsCacheUtil.getSignCert(this, useId);
        StsCertInfo stsCertInfo = StsCacheUtil.getSignCertInfo(this, useId);
        if (certType == StsConTable.cert_type_user) {
            ApplyCertManager.getInstance().callback.applyCertCallBack(new ApplyCertResult(
                    resultCode, resultMsg, encCert, signCert, stsCertInfo, stsUserInfo));
        } else if (certType == StsConTable.cert_type_company) {
            CompanyCertApplier.getInstance().listener.applyCertCallBack(new ApplyCertResult(
                    resultCode, resultMsg, encCert, signCert, stsCertInfo, stsCompanyInfo));
        } else if (certType == StsConTable.cert_type_vh) {
            CertApply.getInstance().callback.applyCertCallBack(new ApplyCertResult(
                    resultCode, resultMsg, encCert, signCert, stsCertInfo, stsVHInfo));
        } else {
            CertApplyHelper.getInstance().listener.applyCertCallBack(new ApplyCertResult(resultCode, resultMsg));
        }
        finish();
    }

    /**
     * VH 类证书数据
     */
    private void vhMap(HashMap<String, String> map) {
        // user_name is put as it is, while the optional subject fields pass through nullToEmpty.
        // Unlike the user and company maps, no unique_mark is sent.
        map.put("app_key", appKey);
        map.put("secret_key", secretKey);
        map.put("cert_category", "VH");
        map.put("user_name", stsVHInfo.userName);
        map.put("cert_o", nullToEmpty(stsVHInfo.certO));
        map.put("cert_ou", nullToEmpty(stsVHInfo.certOu));
        map.put("cert_s", nullToEmpty(stsVHInfo.certS));
        map.put("cert_l", nullToEmpty(stsVHInfo.certL));
        map.put("cert_e", nullToEmpty(stsVHInfo.certE));
        map.put("cert_ext2", nullToEmpty(stsVHInfo.certExt2));
        map.put("cert_ext3", nullToEmpty(stsVHInfo.certExt3));
        map.put("cert_ext4", nullToEmpty(stsVHInfo.certExt4));
        map.put("phone_info", StsBaseUtil.getDeviceIdentification(this));
        map.put("version", StsConTable.sdk_version);
        map.put("equipment_type", "android");
        map.put("nonce", StsBaseUtil.getRandomNumber());
        map.put("time", String.valueOf(System.currentTimeMillis()));
        map.put("ci", "a");
    }

    /**
     * 个人数据
     */
    private void userMap(HashMap<String, String> map) {
        // user_name, card_type and card_num go in unchanged and the rest pass through nullToEmpty.
        // stsUserInfo is dereferenced directly, so it must be present for user requests.
        map.put("app_key", appKey);
        map.put("secret_key", secretKey);
        map.put("cert_category", "USER");
        map.put("user_name", stsUserInfo.userName);
        map.put("card_type", stsUserInfo.cardType);
        map.put("card_num", stsUserInfo.cardNum);
        map.put("phone_num", nullToEmpty(stsUserInfo.phoneNum));
        map.put("user_city", nullToEmpty(stsUserInfo.userCity));
        map.put("user_email", nullToEmpty(stsUserInfo.userEmail));
        map.put("cert_ext2", nullToEmpty(stsUserInfo.certExt2));
        map.put("cert_ext3", nullToEmpty(stsUserInfo.certExt3));
        map.put("cert_ext4", nullToEmpty(stsUserInfo.certExt4));
        map.put("phone_info", StsBaseUtil.getDeviceIdentification(this));
        map.put("version", StsConTable.sdk_version);
        map.put("equipment_type", "android");
        map.put("unique_mark", uniqueMark);
        map.put("nonce", StsBaseUtil.getRandomNumber());
        map.put("time", String.valueOf(System.currentTimeMillis()));
        map.put("ci", "a");
    }

    /**
     * 企业数据
     */
    private void companyMap(HashMap<String, String> map) {
        // For ENT requests user_name carries the company name and legal_person the company info's
        // userName. Only companyName is put without nullToEmpty, and stsCompanyInfo must be
        // present.
        map.put("app_key", appKey);
        map.put("secret_key", secretKey);
        map.put("cert_category", "ENT");
        map.put("user_name", stsCompanyInfo.companyName);
        map.put("ent_register_no", nullToEmpty(stsCompanyInfo.companyNo));
        map.put("legal_person", nullToEmpty(stsCompanyInfo.userName));
        map.put("card_num", nullToEmpty(stsCompanyInfo.cardNum));
        map.put("phone_num", nullToEmpty(stsCompanyInfo.phoneNum));
        map.put("user_email", nullToEmpty(stsCompanyInfo.userEmail));
        map.put("cert_ext2", nullToEmpty(stsCompanyInfo.certExt2));
        map.put("cert_ext3", nullToEmpty(stsCompanyInfo.certExt3));
        map.put("cert_ext4", nullToEmpty(stsCompanyInfo.certExt4));
        map.put("phone_info", StsBaseUtil.getDeviceIdentification(this));
        map.put("version", StsConTable.sdk_version);
        map.put("equipment_type", "android");
        map.put("unique_mark", uniqueMark);
        map.put("nonce", StsBaseUtil.getRandomNumber());
        map.put("time", String.valueOf(System.currentTimeMillis()));
        map.put("ci", "a");
    }
}
