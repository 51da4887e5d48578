/*
 * Copies one stream into another, and gives the saved path of the downloaded core file, named by
 * SDKManagerUtils.CORE_NAME in the app's files directory.
 */
package com.sp.sdk.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtils {

    /**
     * 下载的核心文件保存路径
     */
    public static String getDestPath(Context context) {
        return new File(context.getFilesDir(), SDKManagerUtils.CORE_NAME).getAbsolutePath();
    }

    /**
     * 将输入流全部写入输出流
     */
    public static void in2out(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        // Flushes but closes neither stream; the caller owns both of them.
        out.flush();
    }
}
