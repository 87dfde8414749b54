/*
 * Reads text from a file path or from the APK's assets folder by opening an InputStream and
 * draining it through streamToString. A missing file or asset gives a null stream, which
 * streamToString turns into a null result, so callers of the string methods only need a null
 * check.
 */
package com.sz9091.android.ggphysics.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * @名称：ReadStreamUtil
 * @描述：从文件或assets读取流和字符串
 */
public class ReadStreamUtil {

    public static InputStream readInputStream(String filePath) {
        File file = new File(filePath);
        InputStream inputStream = null;
        // A missing file returns null instead of throwing.
        if (file.exists()) {
            try {
                inputStream = new FileInputStream(file);
            } catch (FileNotFoundException e) {
            }
        }

        return inputStream;
    }

    /**
     * @方法描述：从assets目录读取输入流
     */
    public static InputStream readInputStreamFromAssets(Context context,
                                                        String filePath) {
        // Looks up the asset through the class loader under the assets/ prefix. A missing entry
        // gives null.
        return context.getClassLoader().getResourceAsStream(
                "assets/" + filePath);
    }

    /**
     * @方法描述：将输入流转换为字符串并关闭输入流，没有输入流或读取出错时返回null
     */
    public static String streamToString(InputStream is) {
        if (null == is) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Try-with-resources on the parameter closes the caller's stream on every path, including
        // the failure path.
        try (is) {
            byte[] b = new byte[4096];
            for (int n; (n = is.read(b)) != -1; ) {
                out.write(b, 0, n);
            }
        } catch (IOException e) {
            return null;
        }
        // Bytes are decoded with the platform default charset.
        return out.toString();
    }

    /**
     * @方法描述：读取文件内容为字符串
     */
    public static String readString(String filePath) {
        return streamToString(readInputStream(filePath));
    }

    /**
     * @方法描述：读取assets文件内容为字符串
     */
    public static String readStringFromAssets(Context context, String filePath) {
        return streamToString(readInputStreamFromAssets(context, filePath));
    }

}
