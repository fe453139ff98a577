// Stand-in for the app's native bspatch library: rebuilds the new APK from the installed one and a bsdiff patch
// with the served io.sigpipe:jbsdiff.
package com.ixnetia.bspatch.jni;

import io.sigpipe.jbsdiff.Patch;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

public class NativeLoader {

    /** 0 on success, -1 when the patch cannot be applied (no new file is left then). */
    public static int bspatch(String oldApk, String newApk, String patch) {
        try (OutputStream out = new FileOutputStream(newApk)) {
            Patch.patch(Files.readAllBytes(Paths.get(oldApk)), Files.readAllBytes(Paths.get(patch)), out);
            return 0;
        } catch (Exception e) {
            new java.io.File(newApk).delete();
            return -1;
        }
    }
}
