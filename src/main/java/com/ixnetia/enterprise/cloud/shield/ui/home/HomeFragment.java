/*
 * Home screen fragment that shows two icon grids and turns face-check results into calls on
 * FaceVerifyPresenter. onCreateView binds the views, injects the presenter and attaches this
 * fragment to it, and onDestroy undoes both. As a SaveResultCallback it opens FaceActivity or
 * FaceAuthActivity. onActivityResult sends a type 1 verification with the liveness image, and a
 * type 2 one with that stored image plus a name and ID number.
 */
package com.ixnetia.enterprise.cloud.shield.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixnetia.enterprise.cloud.shield.R;
import app.ui.adapter.IconTextAdapter;
import app.ui.wiring.home.FaceResultItemClickListener;
import app.ui.wiring.home.HomeTipsItemClickListener;
import com.ixnetia.enterprise.cloud.shield.base.BaseFragment;
import app.presenter.FaceVerifyPresenter;
import cert.ui.callback.SaveResultCallback;

import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

public class HomeFragment extends BaseFragment implements SaveResultCallback {

    @Inject
    public FaceVerifyPresenter presenter;

    public Unbinder unbinder;
    @BindView(R.id.gridView_1)
    public GridView gridView1;
    @BindView(R.id.gridView_2)
    public GridView gridView2;

    /**
     * Parallel arrays. Grid 1 has two icons and labels, matching the two names added in
     * onCreateView, and grid 2 has one of each.
     */
    public int[] iconIds1 = {R.drawable.ic_ahca_business_bureau, R.drawable.ic_hfgsj};
    public int[] labelIds1 = {R.string.ahca_business_bureau, R.string.hfgsj};

    public int[] iconIds2 = {R.drawable.ic_verify};
    public int[] labelIds2 = {R.string.brush_authentication};

    // 类型
    public final int typeCertFace = 1;
    /**
     * Type codes are also the request codes onSavedWithParams accepts and the first faceVerify
     * argument. The second argument is the same number as text, e.g. typeCertBank gives "2".
     */
    public final int typeCertBank = 2;

    // requestCode
    public final int requestFaceImage = 3; // 活体请求
    public final int requestFaceCheck = 4;

    /**
     * Set only by a requestFaceImage result. A requestFaceCheck result arriving before that passes
     * null to the presenter.
     */
    public String bestImage; // 活体图片

    public AdapterView.OnItemClickListener grid1ClickListener = new HomeTipsItemClickListener(this);

    public AdapterView.OnItemClickListener grid2ClickListener = new FaceResultItemClickListener(this);

    @Inject
    public HomeFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The presenter field is filled by component.inject, so attachView has to follow it.
        // ButterKnife.bind sets the grid fields before the adapters go on.
        View view = inflater.inflate(R.layout.fragment_home,null);
        unbinder = ButterKnife.bind(this,view);
        component.inject(this);
        presenter.attachView(this);
        ArrayList<String> listNames1 = new ArrayList<>();
        listNames1.add("安徽省工商局");
        listNames1.add("合肥市工商局");
        gridView1.setAdapter(new IconTextAdapter(labelIds1, iconIds1, listNames1));
        gridView1.setOnItemClickListener(grid1ClickListener);

        ArrayList<String> listNames2 = new ArrayList<>();
        listNames2.add("刷脸认证");
        gridView2.setAdapter(new IconTextAdapter(labelIds2, iconIds2, listNames2));
        gridView2.setOnItemClickListener(grid2ClickListener);
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbind nulls both grid fields and throws if called a second time.
        unbinder.unbind();
        presenter.detachView();
    }

    @Override
    public void onSaved(int requestCode, int rtnCode, String rtnMsg) {
        // Only requestCode 1 with rtnCode 202 starts the check, and its result comes back under
        // requestFaceCheck.
        if (requestCode == 1 && rtnCode == 202) {
            startActivityForResult(new Intent(getContext(),FaceActivity.class),requestFaceCheck);
        }
    }


    @Override
    public void onSavedWithParams(int requestCode, int rtnCode, String rtnMsg, HashMap<String, String> params) {
        // 需要接口参数：projectName,applyName,applyType,jbrInfo,uuid
        if (requestCode == typeCertFace || requestCode == typeCertBank) {
            // Keys missing from params become null extras.
            Intent intent = new Intent(getContext(), FaceAuthActivity.class);
            intent.putExtra("projectName",params.get("projectName"));
            intent.putExtra("applyName",params.get("applyName"));
            intent.putExtra("applyType",params.get("applyType"));
            intent.putExtra("jbrInfo",params.get("jbrInfo"));
            intent.putExtra("uuid",params.get("uuid"));
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) { // 成功返回
            switch (requestCode) {
                case requestFaceImage: // 活体检测返回
                    bestImage = data.getStringExtra("bestImage");
                    // Type 1 sends the image with empty name and ID strings.
                    presenter.faceVerify(typeCertFace,typeCertFace + "",bestImage,"","");
                    break;

                case requestFaceCheck:
                    String name = data.getStringExtra("idCardName");
                    String idCard = data.getStringExtra("idCardNum");
                    presenter.faceVerify(typeCertBank,typeCertBank + "",bestImage,name,idCard);
                    break;
            }
        } else {
            // Only a cancelled requestFaceImage shows feedback, from the resultMsg key that
            // FaceResultActivity fills on error and back press. Other cancelled requests are
            // ignored.
            switch (requestCode) {
                // 活体检测取消
                case requestFaceImage:
                    showToast(data.getStringExtra("resultMsg"));
                    break;
            }
        }
    }
}
