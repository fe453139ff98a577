/*
 * Performs one signed, form-encoded HTTP POST on a background thread and hands the outcome to
 * RequestManager. It takes secret_key out of params, replaces null values with empty strings, and
 * signs the parameters with an MD5 of the secret followed by StsBaseUtil.sortList's string. It
 * then adds the hash as signature and writes every remaining pair as the request body. A body from
 * a 200 reply goes to dispatchSuccess. Any other status, or a caught I/O problem, goes to
 * dispatchFailure with a readable message.
 */
package com.ixnetia.sts.callback;

import android.content.Context;

import com.ixnetia.sts.util.StsBaseUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

/**
 * POST请求任务类
 */
public class PostRequestTask implements Runnable {

    public final RequestManager manager;
    /**
     * The caller's map is changed in place: secret_key is removed and signature is added.
     */
    public final Map<String, String> params;
    public final String url;
    public final ResponseCallback callback;
    public final Context context;

    public PostRequestTask(RequestManager manager, Map<String, String> params, String url, ResponseCallback callback,Context context) {
        this.manager = manager;
        this.params = params;
        this.url = url;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        DataOutputStream dos = null;
        BufferedReader reader = null;
        StringBuilder resultJson = new StringBuilder();
        try {

            // The secret is used only for the hash and never goes into the body. If the map has no
            // secret_key, secretKey is null, and the concatenation below uses the text null.
            String secretKey = params.get("secret_key");

            params.remove("secret_key");

            Set<String> keys = params.keySet();
            // Only the values of keys already present are replaced. The set of keys is not changed
            // while it is being iterated.
            for (String key : keys) {
                String value = params.get(key);
                if(null == value){
                    value = "";
                }
                params.put(key, value);
            }
            String params_str = StsBaseUtil.sortList(params);
            // For example, a secret S and a sortList result X are hashed as the text SX. The
            // signature therefore depends on every parameter except the secret itself.
            String signature = StsBaseUtil.getMd5Str(secretKey + params_str);

            // keys is a live view of the map's key set. The body loop below therefore also sends
            // signature.
            params.put("signature", signature);

            RequestManager.logMessage("发送 \r\n");
            RequestManager.logMessage(url);

            URL uri = new URL(url);
            conn = (HttpURLConnection) uri.openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(5 * 1000);// 设置连接建立的超时时间
            // Connecting times out after 5 seconds. Reading waits up to 60 seconds for any URL
            // containing certApply and up to 30 seconds for all others.
            if (url.contains("certApply")) {
                conn.setReadTimeout(60 * 1000);
            } else {
                conn.setReadTimeout(30 * 1000);//设置从主机读取数据的超时时间
            }
            //设置是否从httpUrlConnection读入，默认情况下是true;
            conn.setDoInput(true);
            //设置是否向httpUrlConnection输出，如果是post请求，参数则放于流中
            conn.setDoOutput(true);
            // Post 请求不能使用缓存
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);

            // 配置本次连接的Content-type，配置为application/x-www-form-urlencoded的
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");

            // 连接，从openConnection()至此的配置必须要在connect之前完成，
            // 要注意的是connection.getOutputStream会隐含的进行connect。

            dos = new DataOutputStream(conn.getOutputStream());
            StringBuilder sbParams = new StringBuilder();

            for (String key : keys) {
                String value = params.get(key);
                RequestManager.logMessage(key + " = " + value);
                sbParams.append(key);
                sbParams.append("=");
                // Keys are written raw, and only the values are URL-encoded in UTF-8. Pairs follow
                // the map's iteration order, and the body ends with a trailing ampersand.
                sbParams.append(URLEncoder.encode(value, "UTF-8"));
                sbParams.append("&");
            }

            //将要上传的内容写入流中
            dos.writeBytes(sbParams.toString());
            // 调用flush()进行刷新，进行流的处理,即通过dos对象进行传递
            dos.flush();
            // 关闭流
            dos.close();


            int res = conn.getResponseCode();//返回的响应码
            // Any status other than 200, including other 2xx codes, is treated as a failure. The
            // body is not read, and the failure message combines the status code with the reason
            // phrase.
            if (res != 200) {
                RequestManager.logErrorMessage(context,"服务连接异常："+ res);

                RequestManager.logErrorMessage(context,"错误信息："+ conn.getResponseMessage());

                RequestManager.dispatchFailure(manager, callback, "服务连接异常：" + res + conn.getResponseMessage());

                return;
            }
            InputStream is = conn.getInputStream();// 获取返回的数据
            // No charset is given, so the body is decoded with the platform default, which is
            // UTF-8 on Android.
            reader = new BufferedReader(new InputStreamReader(is));
            String readerLine;
            // readLine drops line breaks, so a reply spread over several lines reaches the
            // callback as one joined string.
            while ((readerLine = reader.readLine()) != null) {
                resultJson.append(readerLine);
            }
            RequestManager.logMessage("接收 \r\n");
            String responseStr = resultJson.toString();
            RequestManager.logMessage("resultJson = " + responseStr);

            RequestManager.dispatchSuccess(manager, callback, responseStr);

        } catch (UnsupportedEncodingException e) {
            // UnsupportedEncodingException, ProtocolException and MalformedURLException are all
            // subclasses of IOException. They must be caught before the general IOException
            // handler, or the Java compiler rejects the code.
            e.printStackTrace();
            RequestManager.logErrorMessage(context,"UnsupportedEncodingException : "+e.getMessage());

            RequestManager.dispatchFailure(manager, callback, "编码异常：" + e.getMessage());

        } catch (ProtocolException e) {
            e.printStackTrace();
            RequestManager.logErrorMessage(context,"ProtocolException : "+e.getMessage());

            RequestManager.dispatchFailure(manager, callback, "协议异常：" + e.getMessage());

        } catch (MalformedURLException e) {

            e.printStackTrace();
            RequestManager.logErrorMessage(context,"MalformedURLException : "+e.getMessage());

            RequestManager.dispatchFailure(manager, callback, "URL异常：" + e.getMessage());

        } catch (IOException e) {
            e.printStackTrace();
            RequestManager.logErrorMessage(context,"IOException : "+e.getMessage());

            // Only an IOException whose message is exactly timeout is reported as 连接超时. Every
            // other IOException keeps its own message after an IO异常 prefix.
            if("timeout".equals(e.getMessage())){
                RequestManager.dispatchFailure(manager, callback, "连接超时");
            }else{
                RequestManager.dispatchFailure(manager, callback, "IO异常：" + e.getMessage());
            }

        } finally {
            // The success or failure has already been queued for the main thread by this point, so
            // closing the reader and disconnecting here do not affect the data handed to the
            // callback.
            if(null != reader){
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    RequestManager.logErrorMessage(context,"IOException_Close : "+e.getMessage());
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }


    }
}
