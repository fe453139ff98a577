// Stand-in for the SDK's native library: keeps each value in a plain file at the given path,
// and gives the PIN keypads the key code of a digit (its character code).
package com.ixnetia.sts.jni;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class NativeLoader {

    public static JniModel writeFile(JniModel model, String contents, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(contents.getBytes("UTF-8"));
            model.code = 200;
        } catch (IOException e) {
            model.code = 500;
            model.msg = e.getMessage();
        }
        return model;
    }

    public static JniModel readFile(JniModel model, String path) {
        File file = new File(path);
        byte[] bytes = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(bytes);
            model.code = 200;
            model.msg = new String(bytes, "UTF-8");
        } catch (IOException e) {
            model.code = 404;
            model.msg = e.getMessage();
        }
        return model;
    }

    /** 200 only for a file that holds something: StsCacheUtil.clearCache leaves empty files behind. */
    public static JniModel queryFile(JniModel model, String path) {
        model.code = new File(path).length() > 0 ? 200 : 404;
        return model;
    }

    public static int encodeKeyValue(int digit) {
        return '0' + digit;
    }
}
