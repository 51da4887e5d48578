/*
 * Reads and writes whole text files as UTF-8. The SDK's own folder sits under the app's files
 * directory. BASE_FILE_PATH is computed when the class is first loaded, so MasterAPI must already
 * hold an activity by then. I/O errors are printed and swallowed rather than thrown.
 */
package com.sp.sdk.utils;

import com.sp.sdk.core.MasterAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * SDK 的文件 (如登录开关的缓存), 放在应用自己的目录下. 在 MasterAPI.init 之后首次使用.
 */
public class FileManagerUtils {
    public static final String BASE_FILE_PATH =
            MasterAPI.getInstance().getActivity().getFilesDir().getAbsolutePath() + "/spsdk";

    public static boolean exists(String path) {
        return new File(path).exists();
    }

    /**
     * 文件的全部内容, 读不到时为 null
     */
    public static String readFile(String path) {
        try (FileInputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            IOUtils.in2out(in, out);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void writeFile(String path, String content) {
        File file = new File(path);
        // Missing parent folders are created first, so writing into a fresh spsdk folder works.
        // FileOutputStream then truncates any existing file.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
