/*
 * Parses the app-version reply into an UpdateInfo and passes it to the view, or reports an error
 * code and message. Missing fields get defaults instead of throwing. A reply without a size or
 * hash for the full package is rejected. A patch update is chosen only when the server asks for
 * type 2, the patch targets version 45 (the same value sent in requests), and every patch field is
 * present; otherwise a full update is used. No loading indicator is touched here.
 */
package app.presenter;

import android.text.TextUtils;

import com.ixnetia.enterprise.cloud.shield.beans.UpdateInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cert.net.request.ResponseListener;

public class UpdateCheckCallback implements ResponseListener {

    public final UpdateCheckPresenter presenter;

    public UpdateCheckCallback(UpdateCheckPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(String result) {
        if (presenter.view == null) return;
        try {
            JSONObject object = new JSONObject(result);
            // Missing keys default instead of throwing. A reply with no rtnCode counts as 0 and
            // goes to onUpdateError with rtnMsg, or an empty message if that is absent too.
            int rtnCode = object.has("rtnCode") ? object.getInt("rtnCode") : 0;
            String rtnMsg = object.has("rtnMsg") ? object.getString("rtnMsg") : "";
            // Both 200 and 365 carry version data, and the code is passed through to onUpdateInfo
            // so the view can tell them apart.
            if (rtnCode == 200 || rtnCode == 365) {
                Long newApkSize = object.has("fileSize") ? object.getLong("fileSize") : 0L;
                String newApkMD5 = object.has("md5Hash") ? object.getString("md5Hash") : "";
                //若最新版本信息不完整,则提示服务异常
                if (TextUtils.isEmpty(newApkMD5) || newApkSize == 0) {
                    // For example, fileSize 0 or an empty md5Hash stops here with error code 1.
                    // That is the same code used for local parse and network failures.
                    presenter.getView().onUpdateError(1, "服务异常");
                    return;
                }
                String upDateTime = object.has("time") ? object.getString("time") : "";
                String versionName = object.has("versionName") ? object.getString("versionName") : "";
                String content = "";
                if (object.has("content")) {
                    JSONArray jsonArray = object.getJSONArray("content");
                    StringBuilder sb = new StringBuilder();
                    // Each entry of the content array is followed by a newline, so ["a","b"]
                    // becomes "a\nb\n".
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String contentStr = jsonArray.getString(i);
                        sb.append(contentStr).append("\n");
                    }
                    content = sb.toString();
                }
                Long oldApkSize = 0L;
                String oldApkMD5 = "";
                Long patchSize = 0L;
                String patchMD5 = "";
                String patchURL = "";
                int updateType = object.has("updateType") ? object.getInt("updateType") : 0;
                if (updateType == 2 && object.has("patchInfo")) {
                    //补丁包需与当前版本相同
                    JSONObject patchInfo = object.getJSONObject("patchInfo");
                    int patchVersion = patchInfo.has("version") ? patchInfo.getInt("version") : 0;
                    // A patch meant for any other version is ignored and its fields keep their
                    // empty defaults, which forces a full update below.
                    if (45 == patchVersion) {
                        oldApkSize = patchInfo.has("fileSize") ? patchInfo.getLong("fileSize") : 0L;
                        oldApkMD5 = patchInfo.has("md5Hash") ? patchInfo.getString("md5Hash") : "";
                        patchURL = patchInfo.has("patchURL") ? patchInfo.getString("patchURL") : "";
                        patchMD5 = patchInfo.has("hash") ? patchInfo.getString("hash") : "";
                        patchSize = patchInfo.has("size") ? patchInfo.getLong("size") : 0L;
                    }
                }
                UpdateInfo updateInfo = new UpdateInfo();
                //若补丁包信息不完整则使用全量更新
                if (!TextUtils.isEmpty(patchURL) && !TextUtils.isEmpty(patchMD5) && (patchSize != 0 && !TextUtils.isEmpty(oldApkMD5) && oldApkSize != 0)) {
                    // All five patch fields must be non-empty or non-zero. If any is missing,
                    // updateType becomes 1 even when the server sent 2.
                    updateInfo.updateType = 2;
                    updateInfo.oldApkSize = oldApkSize;
                    updateInfo.oldApkMD5 = oldApkMD5;
                    updateInfo.patchSize = patchSize;
                    updateInfo.patchMD5 = patchMD5;
                    updateInfo.patchURL = patchURL;
                } else {
                    updateInfo.updateType = 1;
                }
                // The full-package fields are set in both cases, so a patch update still carries
                // the new package size and hash.
                updateInfo.newApkSize = newApkSize;
                updateInfo.newApkMD5 = newApkMD5;
                updateInfo.versionName = versionName;
                updateInfo.content = content;
                updateInfo.upDateTime = upDateTime;
                presenter.getView().onUpdateInfo(rtnCode, updateInfo);
            } else {
                presenter.getView().onUpdateError(rtnCode, rtnMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            presenter.getView().onUpdateError(1, "服务异常");
        }
    }

    @Override
    public void onNoNetwork() {
        if (presenter.view == null) return;
        presenter.getView().onUpdateError(1, "请开启网络");
    }

    @Override
    public void onNetworkError() {
        if (presenter.view == null) return;
        presenter.getView().onUpdateError(1, "网络异常");
    }
}
