// Stand-in for the SDK's native library: the result holder its file calls fill in (code 200 = done).
package com.ixnetia.sts.jni;

public class JniModel {
    public int code;
    public String msg;
}
