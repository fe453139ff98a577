/*
 * Shows the user's name and phone plus a four-row menu, and routes taps on rows or on the header
 * to other screens. Actions that need a user store their number in pendingAction, open
 * LoginActivity for a result, and run again from onActivityResult when it returns RESULT_OK. User
 * data is reloaded whenever a LoginEvent asks for a refresh; these events arrive through EventBus
 * between onCreateView and onDestroyView. A certificate application result either goes on to a
 * grade upgrade request or opens CertManagerActivity.
 */
package com.ixnetia.enterprise.cloud.shield.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixnetia.enterprise.cloud.shield.App;
import com.ixnetia.enterprise.cloud.shield.R;
import com.ixnetia.enterprise.cloud.shield.base.BaseFragment;
import com.ixnetia.enterprise.cloud.shield.beans.LoginEvent;
import com.ixnetia.enterprise.cloud.shield.greendao.UserInfo;
import com.ixnetia.enterprise.cloud.shield.ui.login.LoginActivity;
import com.ixnetia.enterprise.cloud.shield.ui.mine.authentication.UserGradeActivity;
import com.ixnetia.enterprise.cloud.shield.ui.mine.cert.CertManagerActivity;
import com.ixnetia.enterprise.cloud.shield.ui.mine.setting.SettingActivity;
import com.ixnetia.enterprise.cloud.shield.ui.mine.user.UserInfoActivity;
import com.ixnetia.sts.listener.OnApplyCertResult;
import com.ixnetia.sts.models.ApplyCertResult;

import app.ui.adapter.IconTextDetailAdapter;
import app.callback.ErrorCallback;
import cert.net.request.CertApi;
import auth.biometric.AccountUtils;
import auth.biometric.CertService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

import javax.inject.Inject;

public class MineFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        OnApplyCertResult, ErrorCallback {

    @BindView(R.id.listView)
    public ListView listView;
    @BindView(R.id.tv_user_name)
    public TextView tvUserName;
    @BindView(R.id.tv_user_phone)
    public TextView tvUserPhone;
    @BindView(R.id.tv_login_register)
    public TextView tvLoginRegister;

    public Unbinder unbinder;

    /**
     * menuTitles and menuIcons are parallel by row, and each row index matches a case in
     * onItemClick and the order in which refreshUserInfo adds detail strings.
     */
    public int[] menuTitles = {R.string.str_mine_1, R.string.str_mine_2, R.string.str_mine_3, R.string.str_mine_4};
    public int[] menuIcons = {R.mipmap.mine_task, R.mipmap.mine_level, R.mipmap.mine_certificate, R.mipmap.mine_setting};
    public int[] menuIconsSelected = {R.drawable.shape_mine_task_bg, R.drawable.shape_mine_level_bg,
            R.drawable.shape_mine_certificate_bg, R.drawable.shape_mine_setting_bg};
    /**
     * Holds the detail text for each row; it is shared with the adapter and refilled in place by
     * refreshUserInfo.
     */
    public ArrayList<String> menuItems;
    public IconTextDetailAdapter menuAdapter;
    /**
     * Blocks repeated taps: a tap clears it, and it is set again only in onStart, or right away
     * for row 0.
     */
    public boolean itemClickEnabled;

    /**
     * Null means no user is logged in; every action that needs an account checks it first.
     */
    public UserInfo userInfo;

    /**
     * A value of 1 resumes the user grade screen and 2 resumes certificate application; -1 and the
     * initial 0 resume nothing.
     */
    public int pendingAction;
    public final int loginRequestCode = 1;

    @Inject
    public MineFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mine, null);
        unbinder = ButterKnife.bind(this, rootView);
        // Registering here is undone in onDestroyView, which keeps the pair balanced if the view
        // is recreated; EventBus rejects a second registration of the same subscriber.
        EventBus.getDefault().register(this);
        menuItems = new ArrayList<>();
        // The adapter must exist before refreshUserInfo, which fills menuItems and notifies the
        // adapter.
        menuAdapter = new IconTextDetailAdapter(menuTitles, menuIcons, menuItems);
        listView.setAdapter(menuAdapter);
        listView.setOnItemClickListener(this);

        refreshUserInfo();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        itemClickEnabled = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent loginEvent) {
        // A logout drops any action that is waiting for login, so a later login does not resume
        // it.
        if (loginEvent.isLogout || loginEvent.autoLogout) {
            pendingAction = -1;
        }
        if (loginEvent.refreshInfo) {
            refreshUserInfo();
        }
    }

    @OnClick(R.id.headLayout)
    public void onClick(View view) {
        if (view.getId() == R.id.headLayout) {
            if (userInfo == null) {
                startActivityForResult(new Intent(getContext(), LoginActivity.class), loginRequestCode);
            } else {
                startActivity(new Intent(getContext(), UserInfoActivity.class));
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (itemClickEnabled) {
            itemClickEnabled = false;
            switch (position) {
                case 0:
                    showToast("暂无办事记录");
                    itemClickEnabled = true;
                    break;
                case 1:
                    openUserGrade();
                    break;
                case 2:
                    startCertApply();
                    break;
                case 3:
                    startActivity(new Intent(getContext(), SettingActivity.class));
                    break;
            }
        }
    }

    /**
     * 打开用户认证
     */
    public final void openUserGrade() {
        // Set before the login check, so a RESULT_OK from LoginActivity calls this method again.
        pendingAction = 1;
        if (userInfo == null) {
            startActivityForResult(new Intent(getContext(), LoginActivity.class), loginRequestCode);
        } else {
            startActivity(new Intent(getContext(), UserGradeActivity.class));
        }
    }

    /**
     * 数字证书申请
     */
    public final void startCertApply() {
        pendingAction = 2;
        if (userInfo == null) {
            startActivityForResult(new Intent(getContext(), LoginActivity.class), loginRequestCode);
        } else {
            // The result arrives in applyCertCallBack.
            CertService.applyCert(getActivity(), userInfo, this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result, for any request, clears the pending action. Example: row 1 is tapped
        // while logged out, so pendingAction becomes 1. When login returns RESULT_OK, userInfo is
        // reloaded and openUserGrade runs again, now opening UserGradeActivity if a user was
        // loaded.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == loginRequestCode) {
                userInfo = App.getInstance().getUserInfo();
                if (pendingAction == 1) {
                    openUserGrade();
                } else if (pendingAction == 2) {
                    startCertApply();
                }
            }
        } else {
            pendingAction = -1;
        }
    }

    /**
     * Holds the digits clicked on the cert views since the last cert_verify click; it is created
     * lazily and cleared only by cert_verify.
     */
    public StringBuilder certClickSequence;

    /**
     * 证书区域点击，点击序列为"12211212"时提示证书操作结果
     * @param view 被点击的View
     */
    @OnClick({R.id.cert_digit_one, R.id.cert_verify, R.id.cert_digit_two})
    public void onCertClick(View view) {
        // Clicks are ignored while logged out, so no digits are recorded.
        if (userInfo == null) {
            return;
        }

        switch (view.getId()) {
            case R.id.cert_digit_one:
                if (certClickSequence == null) {
                    certClickSequence = new StringBuilder();
                }
                certClickSequence.append("1");
                break;
            case R.id.cert_digit_two:
                if (certClickSequence == null) {
                    certClickSequence = new StringBuilder();
                }
                certClickSequence.append("2");
                break;
            case R.id.cert_verify:
                // Matches only the exact order one, two, two, one, one, two, one, two; an extra or
                // missing click fails, and the buffer is reset either way.
                if (certClickSequence != null && "12211212".equals(certClickSequence.toString())) {
                    showToast(CertService.queryCert(getContext(), userInfo.phoneNum).resultMsg);
                }
                certClickSequence = new StringBuilder();
                break;
        }
    }

    public final void refreshUserInfo() {
        userInfo = App.getInstance().getUserInfo();
        // The four strings are added in row order; row 1 shows the grade name once a user is
        // loaded.
        menuItems.clear();
        menuItems.add("您在安信盾的办事记录都在这儿呢");
        if (userInfo == null) {
            menuItems.add("你的账号等级");
        } else {
            menuItems.add(AccountUtils.getGradeName(userInfo.grade) + "认证");
        }
        menuItems.add("点击这里查看您的数字证书信息");
        menuItems.add("版本号、账号安全、检查更新、联系我们");
        menuAdapter.notifyDataSetChanged();

        if (userInfo == null) {
            tvUserName.setVisibility(View.GONE);
            tvUserPhone.setVisibility(View.GONE);
            tvLoginRegister.setVisibility(View.VISIBLE);
        } else {
            tvUserPhone.setVisibility(View.VISIBLE);
            tvLoginRegister.setVisibility(View.GONE);
            // When idCardName is empty, the name view's visibility and text stay as they were.
            if (!TextUtils.isEmpty(userInfo.idCardName)) {
                tvUserName.setVisibility(View.VISIBLE);
                tvUserName.setText(userInfo.idCardName);
            }
            tvUserPhone.setText(userInfo.phoneNum);
        }
    }

    @Override
    public void applyCertCallBack(ApplyCertResult result) {
        if (result.resultCode == 1) {
            // The name and card number from the result are written into the held userInfo before
            // it is sent with signCert for the grade upgrade; errors from that request arrive in
            // onError.
            if (result.stsUserInfo != null) {
                userInfo.idCardName = result.stsUserInfo.userName;
                userInfo.idCardNum = result.stsUserInfo.cardNum;
            }
            CertApi.requestGradeUpgrade(getActivity(), result.signCert, userInfo, "", this);
        } else if (result.resultCode == 10503) {
            startActivity(new Intent(getContext(), CertManagerActivity.class));
        } else {
            showToast(result.resultMsg);
        }
    }

    @Override
    public void onError(int code, String msg) {
        showToast(msg);
        startActivity(new Intent(getContext(), CertManagerActivity.class));
    }
}
