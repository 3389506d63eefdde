package net.valvarex.toolkit;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Files of the app: where they live, reading, writing and downloading them.
 */
public class FileUtils {

    /**
     * Called on the download thread, not the main thread; the stream is not closed by the download
     * code.
     */
    public interface DownloadCallback {
        /** {@code inputStream} is the body when the server answered 200, else null with {@code error} set. */
        void onResult(InputStream inputStream, int code, String error);
    }

    /** The file or directory {@code name} in the app's files directory. */
    public static File getFileDir(Context context, String name) {
        return new File(context.getFilesDir(), name);
    }

    public static boolean writeFile(String path, String content) {
        return writeFile(path, content, false);
    }

    public static boolean writeFile(String path, String content, boolean append) {
        return write(path, content, append, "UTF-8");
    }

    public static boolean writeFileGBK(String path, String content, boolean append) {
        return write(path, content, append, "GBK");
    }

    private static boolean write(String path, String content, boolean append, String charset) {
        File file = new File(path);
        File parent = file.getParentFile();
        // Missing parent directories are made first. If that fails, opening the file throws, and
        // the method returns false.
        if (parent != null && !parent.exists()) parent.mkdirs();
        // With append false any earlier content is replaced. An unknown charset name throws an
        // IOException, so it also returns false.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, append), charset)) {
            writer.write(content);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Copies {@code inputStream} into {@code file}, replacing what it held. */
    public static void writeFile(File file, InputStream inputStream) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
    }

    /** The text of the file, or null when there is no such file. */
    public static StringBuilder readFile(String path, String charset) throws IOException {
        File file = new File(path);
        // A missing path or a directory gives null, not an empty builder.
        if (!file.isFile()) return null;
        StringBuilder builder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charset))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are rejoined with CRLF whatever the file used, and a final line break is
                // dropped: "a\nb\n" gives "a\r\nb".
                if (builder.length() > 0) builder.append("\r\n");
                builder.append(line);
            }
        }
        return builder;
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // Children go first because a non-empty directory cannot be deleted. The result is false
        // when the top entry stays.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) deleteFile(child.getAbsolutePath());
            }
        }
        return file.delete();
    }

    /** A content uri of {@code file} from the FileProvider whose authority is the package name plus {@code suffix}. */
    public static Uri createUri(Context context, File file, String suffix) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + suffix, file);
        }
        return Uri.fromFile(file);
    }

    /** The url with its non-ASCII characters and spaces percent-encoded, the rest kept as it is. */
    public static String encodeUrl(String url) {
        if (url == null) return null;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c == ' ') {
                builder.append("%20");
            } else if (c > 0x7f) {
                try {
                    builder.append(URLEncoder.encode(String.valueOf(c), "UTF-8"));
                } catch (IOException e) {
                    builder.append(c);
                }
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    /** Downloads {@code url} on a background thread and hands the body to {@code callback} there. */
    public static void download(String url, DownloadCallback callback) {
        ThreadUtils.doSync(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(encodeUrl(url)).openConnection();
                // 15 s to connect and 30 s between reads.
                connection.setConnectTimeout(15 * 1000);
                connection.setReadTimeout(30 * 1000);
                int code = connection.getResponseCode();
                // Only 200 counts as success; other 2xx codes reach the callback as errors.
                if (code == HttpURLConnection.HTTP_OK) {
                    callback.onResult(connection.getInputStream(), code, null);
                } else {
                    callback.onResult(null, code, "HTTP " + code);
                }
            } catch (Exception e) {
                // -1 marks a failure before any status, such as a bad url or timeout; the error
                // text may be null.
                callback.onResult(null, -1, e.getMessage());
            }
        });
    }

    /** The last path segment of the url, without query or fragment. */
    public static String getFileName(String url) {
        if (url == null) return null;
        String path = url;
        int end = path.length();
        int query = path.indexOf('?');
        if (query >= 0) end = query;
        int fragment = path.indexOf('#');
        // The earlier of '?' and '#' ends the path: "a/b.png?x=1#y" gives "b.png", and a url
        // ending in '/' gives "".
        if (fragment >= 0 && fragment < end) end = fragment;
        path = path.substring(0, end);
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The extension of the url's file name with its dot (".gif"), or "" when it has none. */
    public static String getFileNameSuffix(String url) {
        String name = getFileName(url);
        if (name == null) return "";
        int dot = name.lastIndexOf('.');
        // Only the last dot counts: "a/b.tar.gz" gives ".gz".
        return dot >= 0 ? name.substring(dot) : "";
    }
}
