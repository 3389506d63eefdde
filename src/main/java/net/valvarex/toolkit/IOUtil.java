package net.valvarex.toolkit;

import java.io.Closeable;

public class IOUtil {

    /** Closes {@code closeable}, ignoring null and any error. */
    public static void closeSafely(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (Exception ignore) {
        }
    }
}
