/*
 * Loads bitmaps from local files or over HTTP and can save them as PNG. Every download path
 * funnels into downloadImageImpl, which encodes the URL, opens an HttpURLConnection, requires
 * status 200, decodes the stream and reports through HttpImageResponseListener. The downloadImage
 * overloads run it on a ThreadUtils executor or a new Thread, then hand the result to an ImageView
 * through setImageViewBitmap. downloadImageAndWrite also names and optionally writes the file,
 * then reports a Result list through CallbackAdapter.
 */
package net.valvarex.toolkit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import net.valvarex.toolkit.listener.TCallback;

/**
 * 目前需解决的事项：对于下载图片，未解决超时时间的设置。
 */
public class BitmapLoader
{
    /**
     * 把图片按指定需求缩放为小图片。
     *
     * @param filePath
     *      文件路径。<br>
     * @param inSampleSize
     *      采样率。
     * @return
     *      Bitmap小图片。
     */
    public static Bitmap readBitmap(final String filePath, final int inSampleSize)
    {
        try
        {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = false;
            // BitmapFactory rounds inSampleSize down to a power of two and treats values below 1
            // as 1. For example, 4 decodes a 4000x3000 file at about 1000x750, and 3 acts like 2.
            opts.inSampleSize = inSampleSize;
            // An undecodable or missing file usually gives null from decodeFile rather than an
            // exception, so callers must check for null on both paths.
            return BitmapFactory.decodeFile(filePath, opts);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * 从以下字串<code>`filePath`</code>中读取bitmap图片。
     * <p>
     * 该方法直接从本地文件`filePath`读取，注意。
     *
     * @param filePath
     *      文件路径。
     *
     * @return
     *      Bitmap图片。
     */
    public static Bitmap readBitmap(final String filePath)
    {
        try
        {
            return BitmapFactory.decodeFile(filePath);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return null;
    }

    public static void close(InputStream inputStream)
    {
        // Null-tolerant, and a failing close is only logged, so it can sit in a finally block
        // without masking an earlier exception.
        if (inputStream != null)
        {
            try
            {
                inputStream.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    public static void close(OutputStream outputStream)
    {
        if (outputStream != null)
        {
            try
            {
                outputStream.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * 通过HttpURLConnection访问网络得到图片，并设置到UI。
     *
     * @param urlPath
     *      url链接。
     * @param imageView
     *      需要设置Bitmap的视图。
     * @param errorImage
     *      出错时需要显示的图。
     */
    public static void downloadImage(final String urlPath, final ImageView imageView, final int errorImage)
    {
        // Runs on the ThreadUtils executor so the network work stays off the caller's thread. Both
        // outcomes go to setImageViewBitmap, which shows errorImage when the bitmap is null.
        ThreadUtils.getService().execute(() ->
                                         {
                                             downloadImageImpl(urlPath, new HttpImageResponseListener()
                                             {

                                                 @Override
                                                 public void onSuccess(String url, Bitmap bitmap)
                                                 {
                                                     setImageViewBitmap(imageView, bitmap, errorImage);
                                                 }

                                                 @Override
                                                 public void onError(String msg, Throwable throwable)
                                                 {
                                                     setImageViewBitmap(imageView, null, errorImage);
                                                 }
                                             });
                                         }
        );
    }

    /**
     * 通过HttpURLConnection访问网络得到图片，并设置到UI。
     *
     * @param urlPath
     *      url链接。
     * @param imageView
     *      需要设置Bitmap的视图。
     * @param errorImage
     *      出错时需要显示的图。
     */
    public static void downloadImage(final String urlPath, final ImageView imageView, final int errorImage, final TCallback<Bitmap> callback)
    {
        ThreadUtils.getService().execute(() ->
                                         {
                                             downloadImageImpl(urlPath, new HttpImageResponseListener()
                                             {

                                                 @Override
                                                 public void onSuccess(String url, Bitmap bitmap)
                                                 {
                                                     if (null != callback)
                                                     {
                                                         // The callback fires on the worker thread, with code
                                                         // 0, before the view update is posted. Its url is
                                                         // the caller's unencoded urlPath, because
                                                         // downloadImageImpl passes that one to onSuccess.
                                                         callback.nextStep(bitmap, 0, url);
                                                     }
                                                     setImageViewBitmap(imageView, bitmap, errorImage);
                                                 }

                                                 @Override
                                                 public void onError(String msg, Throwable throwable)
                                                 {
                                                     if (null != callback)
                                                     {
                                                         // Failure is reported as a null bitmap with code -1,
                                                         // and the view then falls back to errorImage.
                                                         callback.nextStep(null, -1, urlPath);
                                                     }
                                                     setImageViewBitmap(imageView, null, errorImage);
                                                 }
                                             });
                                         }
        );

    }

    /**
     * 通过HttpURLConnection访问网络下载一张网络图片。
     *
     * @param urlPath
     *      则直接从该地址提取图片。
     * @param listener
     *      回调。
     */
    public static void downloadImage(final String urlPath, final HttpImageResponseListener listener)
    {
        // Starts a new thread for each call, so the listener runs on that thread, never on the UI
        // thread.
        new Thread()
        {
            @Override
            public void run()
            {
                BitmapLoader.downloadImageImpl(urlPath, listener);
            }
        }.start();
    }

    /**
     * 网络获取图片，获取完成后，若dstPath不为空则写入该目录。
     *
     * @param urlPath
     *      url地址。
     * @param callback
     *      回调。
     */
    public static void downloadImageAndWrite(final String urlPath, String dstPath, final CallbackAdapter<Result> callback)
    {
        new Thread()
        {
            @Override
            public void run()
            {
                downloadImageImpl(urlPath, new HttpImageResponseListener()
                {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap)
                    {
                        String fileName = getNewName(url);
                        String newFile = null;

                        if (!TextUtils.isEmpty(dstPath))
                        {
                            // dstPath is joined by plain concatenation, so it must end with a
                            // separator. For example, "/sdcard/img/" plus the name puts the file
                            // inside img, while "/sdcard/img" would glue "img" onto the file name.
                            newFile = dstPath + fileName;
                            // Result.dstPath stays null when no dstPath was given. Otherwise it
                            // holds the target path whatever writeBitmap returns.
                            writeBitmap(bitmap, newFile);
                        }

                        if (callback != null)
                        {
                            // Success delivers a one-element list with code 0 and an empty
                            // message. Errors deliver an empty list, -1 and the listener's
                            // message.
                            List<Result> list = callback.createList(1);
                            Result res = new Result();

                            res.url = url;
                            res.dstPath = newFile;
                            res.fileName = fileName;
                            res.bitmap = bitmap;

                            list.add(res);
                            callback.callback(list, 0, "");
                        }
                    }

                    @Override
                    public void onError(String msg, Throwable throwable)
                    {
                        if (callback != null)
                        {
                            callback.callback(callback.createList(0), -1, msg);
                        }
                    }
                });
            }
        }.start();
    }

    public static String encodeUrl(String urlPath)
    {
        return FileUtils.encodeUrl(urlPath);
    }

    public static void downloadImageImpl(final String urlPath, final HttpImageResponseListener listener)
    {
        InputStream inStream = null;
        URL url = null;
        HttpURLConnection conn;
        Bitmap bitmap;

        try
        {
            // The URL goes through FileUtils.encodeUrl before parsing. A MalformedURLException
            // ends the method here with onError and no connection opened.
            String newUrlPath = encodeUrl(urlPath);
            url = new URL(newUrlPath);
        }
        catch (MalformedURLException ex)
        {
            if (listener != null)
            {
                listener.onError("This url could not be parsed as a URL.", ex);
            }

            return;
        }

        try
        {
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            // setDefaultUseCaches changes the process-wide default for later URLConnections, not
            // only this one, while setUseCaches affects just this request.
            conn.setDefaultUseCaches(false);
            conn.setUseCaches(false);
            conn.connect();
            // Any status other than 200, for example 404 or 304, is thrown as an IOException so it
            // shares the catch block's onError path with network failures.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
            {
                throw new IOException("error[" + conn.getResponseCode() + "], message=" + conn.getResponseMessage());
            }

            inStream = conn.getInputStream();
            // decodeStream returns null for data it cannot decode. That case is reported
            // separately with an IllegalArgumentException, which keeps onError's exception
            // non-null as the listener contract asks.
            bitmap = BitmapFactory.decodeStream(inStream);

            if (listener != null)
            {
                if (bitmap != null)
                {
                    listener.onSuccess(urlPath, bitmap);
                }
                else
                {
                    listener.onError("The image data could not be decoded. The bitmap is null.",
                            new IllegalArgumentException("This url cannot be decoded. url[" + urlPath + "]"));
                }
            }
        }
        catch (IOException ex)
        {
            if (listener != null)
            {
                listener.onError("An error occurs while downloading image", ex);
            }
        }
        finally
        {
            // Runs on every path after the URL parsed, including when getInputStream was never
            // reached and inStream is still null.
            close(inStream);
        }
    }

    public static String getNewName(String url)
    {
        // With no '/' in the url, lastIndexOf gives -1 and pos + 1 is 0, so the whole url becomes
        // the suffix. A url ending in '/' gives an empty suffix, leaving only the timestamp.
        int pos = url.lastIndexOf('/');
        String siteSuffix = url.substring(pos + 1);
        return DateTimeUtils.getTimeWithYMDHMS() + siteSuffix;
    }

    public static void setImageViewBitmap(final ImageView imageView, final Bitmap bitmap, final int errorImage)
    {
        if (imageView != null)
        {
            // post queues the update on the view's UI thread, which lets the download threads call
            // this directly. A null bitmap with errorImage -1 leaves the view unchanged.
            imageView.post(() ->
            {
                if (bitmap != null)
                {
                    imageView.setImageBitmap(bitmap);
                }
                else if (errorImage != -1)
                {
                    imageView.setImageResource(errorImage);
                }
            });
        }
    }

    /**
     * 把Bitmap保存至filePath路径，默认格式为PNG。
     * <p>
     * 如果filePath的文件已经存在，则会删除再重建，如果重建失败，该方法副作用：没有重建新文件，保留旧文件，
     * 返回false。
     * </p>
     * @param bitmap
     *      信息源。
     * @param filePath
     *      保存为文件的路径。
     *
     * @return
     *      是否保存图片成功。
     */
    public static boolean writeBitmap(final Bitmap bitmap, final String filePath)
    {
        if (bitmap != null && !TextUtils.isEmpty(filePath))
        {
            File file = new File(filePath);
            if (file.exists())
            {
                // delete's result is not checked. If it fails, createNewFile just returns false
                // and FileOutputStream still truncates and overwrites the existing file.
                file.delete();
            }

            try
            {
                file.createNewFile();

                FileOutputStream outputStream = new FileOutputStream(file);
                // PNG is lossless, so the quality value 90 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream);

                outputStream.flush();
                outputStream.close();
                return true;
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Per-download record for downloadImageAndWrite. url is the caller's unencoded string, dstPath
     * is null unless a target path was built, and toString leaves out fileName.
     */
    public static class Result
    {
        public String url;
        public String dstPath;
        public String fileName;
        public Bitmap bitmap;

        @Override
        public String toString()
        {
            StringBuilder strBuilder = new StringBuilder();
            strBuilder.append("url="); strBuilder.append(url); strBuilder.append(", ");
            strBuilder.append("path="); strBuilder.append(dstPath); strBuilder.append(", ");
            strBuilder.append("bitmap="); strBuilder.append(bitmap);

            return strBuilder.toString();
        }
    }

    public interface HttpImageResponseListener
    {
        /**
         * 图片下载任务成功。
         */
        void onSuccess(String url, Bitmap bitmap);

        /**
         * 图片下载任务失败。
         * @param msg
         *      错误信息。
         * @param ex
         *      异常，不允许为<code>null</code>。
         */
        void onError(String msg, Throwable ex);
    }

    /**
     * Empty implementations, so a subclass overrides only the callback it needs.
     */
    public static abstract class HttpImageResponseAdapter implements HttpImageResponseListener
    {

        @Override
        public void onSuccess(String url, Bitmap bitmap) {

        }

        @Override
        public void onError(String msg, Throwable throwable) {

        }
    }
}
