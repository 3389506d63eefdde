// Stand-in for com.hw.videoprocessor (VideoProcessor), not served by any registry reachable here. Written from its
// caller (ImageHelper.processVideo). No video codec can be had here, so process() writes the input video to the
// output path unchanged: trimming, size and bit rate are taken but not applied.
package com.hw.videoprocessor;

import android.content.Context;
import android.net.Uri;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class VideoProcessor {

    private VideoProcessor() {
    }

    public static Processor processor(Context context) {
        return new Processor(context);
    }

    /** Told how far processing is, from 0 to 1. */
    public interface ProgressListener {
        void onProgress(float progress);
    }

    public static final class Processor {
        private final Context context;
        private Uri input;
        private String output;
        private ProgressListener listener;

        Processor(Context context) {
            this.context = context;
        }

        public Processor input(Uri input) {
            this.input = input;
            return this;
        }

        public Processor output(String output) {
            this.output = output;
            return this;
        }

        public Processor startTimeMs(int startTimeMs) {
            return this;
        }

        public Processor endTimeMs(int endTimeMs) {
            return this;
        }

        public Processor outWidth(int outWidth) {
            return this;
        }

        public Processor outHeight(int outHeight) {
            return this;
        }

        public Processor bitrate(int bitrate) {
            return this;
        }

        public Processor progressListener(ProgressListener listener) {
            this.listener = listener;
            return this;
        }

        /** Copies the input video to the output path, on the calling thread. */
        public void process() throws IOException {
            try (InputStream in = context.getContentResolver().openInputStream(input);
                 OutputStream out = new FileOutputStream(output)) {
                if (in == null) throw new IOException("cannot open " + input);
                byte[] buffer = new byte[64 * 1024];
                int n;
                while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            }
            // Progress is reported once, as 1, after the copy, while the library reports it step
            // by step as it processes.
            if (listener != null) listener.onProgress(1f);
        }
    }
}
