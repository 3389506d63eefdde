/*
 * Drives an Activity through picking or shooting an image, or recording a video, and hands the
 * result to one of three listener interfaces. Each public start method stores its listener and
 * crop flag, prepares target files, and starts an activity with request code 10 (pick), 11
 * (photo), 12 (crop) or 13 (video). The host must forward onActivityResult and
 * onRequestPermissionsResult here. Photos either go through the system crop action or are decoded,
 * re-encoded to JPEG on disk and dispatched; videos are measured and, when large or when settings
 * demand it, transcoded before delivery. Fields carry state from request to result, so a second
 * request started before the first returns overwrites it.
 */
package net.valvarex.app.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.hw.videoprocessor.VideoProcessor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.valvarex.common.manager.AppManager;
import net.valvarex.toolkit.DateTimeUtils;
import net.valvarex.toolkit.FileUtils;
import net.valvarex.toolkit.NumberUtils;
import net.valvarex.toolkit.ThreadUtils;
import net.valvarex.toolkit.UIUtils;
import net.valvarex.toolkit.listener.TCallback;
import net.valvarex.toolkit.log.LogUtils;

/**
 * 描述: 获取图片的帮助类
 */
public final class ImageHelper {
    private Activity activity;
    private OnVideoCaptureListener videoListener;        //拍多媒体的监听
    private OnImageCaptureListener captureListener;        //拍照的监听
    private OnImageSelectListener selectListener;        //选择图片的监听
    /**
     * Shared by select and capture and read back in onActivityResult to choose between the crop
     * action and direct decoding, so it must still hold the value set when the request started.
     */
    private boolean cropMode = false;                    //是否裁剪
    /**
     * True for camera shots, false for gallery picks; on the crop result (code 12) it picks both
     * the compressed target file (cameraCropFile or cropFile) and which listener receives the
     * bitmap.
     */
    private boolean fromCapture = false;
    /**
     * cameraFile receives the camera shot, cameraCropFile the compressed crop of a shot, cropFile
     * the output for gallery picks, videoSaveFile the transcoded video.
     */
    private File cameraFile, cameraCropFile, cropFile, videoSaveFile;        //存放到本地的文件
    /**
     * cropOutputUri is where the crop activity writes; cameraImageUri is the URI handed to the
     * camera; videoOutputUri is the fallback source when the recorder returns no data URI.
     */
    private Uri cropOutputUri, cameraImageUri, videoOutputUri;            //存放到数据库中的路径
    private String cameraFileName, cropFileName;
    private final PermissionHelper permissionHelper;

    public ImageHelper(Activity activity) {
        // Fails fast, because every request and every content-resolver call goes through the
        // activity.
        if (activity == null) throw new NullPointerException("param activity is null.");
        this.activity = activity;
        this.permissionHelper = new PermissionHelper(activity);
    }

    private void notifyImageSelected(Bitmap bitmap, boolean iscrop) {
        // Always passes cropFile, which after a non-crop pick holds the re-encoded picked image.
        if (selectListener != null) selectListener.onImageSelected(bitmap, cropFile, iscrop);
    }

    private void notifyImageCaptured(Bitmap bitmap, boolean iscrop) {
        // Reports the crop file when a crop ran, otherwise the raw camera file; a file is passed
        // even when the bitmap is null.
        if (captureListener != null) captureListener.onImageCaptured(bitmap, iscrop ? cameraCropFile : cameraFile, iscrop);
    }

    public void captureVideo(OnVideoCaptureListener listener) {
        this.videoListener = listener;
        prepareVideoCapture();
    }

    /**
     * Marks the request as a camera shot, prepares the crop target only when cropping, then the
     * camera file and URI, and launches the camera.
     */
    public void captureImage(OnImageCaptureListener listener, boolean cropMode) {
        fromCapture = true;
        this.captureListener = listener;
        this.cropMode = cropMode;
        // One suffix is shared by both names so a shot and its crop file pair up.
        final String fileSuffix = getTimeSuffix();

        if (this.cropMode) {
            this.cameraCropFile = (File) (createCropOutput("dzkjCameraCrop" + fileSuffix)[0]);
        }
        prepareCameraOutput("dzkjCamera" + fileSuffix);

        startImageCapture();
    }

    public void selectImage(OnImageSelectListener listener, boolean cropMode) {
        fromCapture = false;
        this.selectListener = listener;
        this.cropMode = cropMode;
        // Deletes the previous pick's output before a fresh timestamped file is allocated, so
        // repeated picks do not pile up files.
        deleteFileIfExists(cropFile);
        // createCropOutput returns {File, name}; the name later becomes the MediaStore display
        // name when cropping.
        Object[] output = createCropOutput("dzkjCrop" + getTimeSuffix());
        cropFile = (File) output[0];
        cropFileName = (String) output[1];

        final Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Code 10 routes the result to the pick branch of onActivityResult.
        activity.startActivityForResult(intent, 10);
    }

    /**
     * Same as selectImage but filtered to videos; it shares request code 10, so its result goes
     * through the image-decoding branch.
     */
    public void selectVideo(OnImageSelectListener listener, boolean cropMode) {
        fromCapture = false;
        this.selectListener = listener;
        this.cropMode = cropMode;
        deleteFileIfExists(cropFile);
        Object[] output = createCropOutput("dzkjCrop" + getTimeSuffix());
        cropFile = (File) output[0];
        cropFileName = (String) output[1];

        final Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
        activity.startActivityForResult(intent, 10);
    }

    /**
     * Returns true only for a recognised request code with RESULT_OK; cancelled or failed results
     * still notify listeners with null values but return false.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        Bitmap bitmap = null;
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10://图片选择
                    try {
                        if (this.selectListener != null) {//钩子函数，方便使用者自定义uri的获取
                            this.selectListener.onImageSelectedResult(requestCode, resultCode, intent);
                        }

                        Uri u = intent.getData();
                        // A missing URI is turned into an exception so the catch below reports a
                        // null bitmap to the select listener.
                        if (u == null) {
                            throw new NullPointerException("uri is null");
                        }
                        if (cropMode) {
                            // The crop writes to a new media URI backed by cropFile, and its
                            // result comes back under code 12.
                            cropOutputUri = createMediaUri(cropFile, "_" + cropFileName);
                            // 640 by 640 gives aspectX 640/640 = 1, a square crop.
                            startCrop(u, 640, 640, 12);
                        } else {
                            bitmap = MediaStore.Images.Media.getBitmap(this.activity.getContentResolver(), u);
                            // The original size drives the JPEG quality; it is 0 when it cannot be
                            // read.
                            long fileSize = getFileSize(activity, u);
                            writeAndCompressBitmap(bitmap, cropFile, fileSize);
                            dispatchResult(bitmap, false, false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure reaches the select listener with a null bitmap and the
                        // current crop flag.
                        dispatchResult(null, false, cropMode);
                    }
                    return true;
                case 11://拍照
                    if (cropMode) {
                        LogUtils.DEBUG.d("ImageHelper", "裁剪图片：" + cameraImageUri);
                        try {
                            // The crop source is the camera shot, and its output URI is built on
                            // cameraFile; the compressed result later goes to cameraCropFile
                            // because fromCapture is true.
                            cropOutputUri = createMediaUri(cameraFile, "_" + cameraFileName);
                            startCrop(cameraImageUri, 640, 640, 12);
                        } catch (Exception e) {
                            LogUtils.DEBUG.e("ImageHelper", "裁剪图片异常：" + cameraImageUri, e);
                            dispatchResult(null, true, true);
                        }
                    } else {//不用裁剪
                        try {
                            LogUtils.DEBUG.d("ImageHelper", "拍照的图片不裁剪，直接上!");

                            final Uri uri = toContentUri(cameraFile);
                            bitmap = BitmapFactory.decodeStream(this.activity.getContentResolver().openInputStream(uri));
                            // Size is measured through cameraImageUri; when it cannot be read,
                            // writeAndCompressBitmap falls back to the file's own length.
                            writeAndCompressBitmap(bitmap, cameraFile, getFileSize(activity, cameraImageUri));
                            dispatchResult(bitmap, true, false);

                        } catch (Exception e) {
                            LogUtils.DEBUG.e("ImageHelper", "生成拍照的图片失败!", e);
                            dispatchResult(null, true, false);
                        }
                    }
                    return true;
                case 12:
                    // A null cropOutputUri, for example when the MediaStore insert returned null,
                    // skips decoding and reports a null bitmap.
                    if (this.cropOutputUri != null) {
                        try {
                            bitmap = MediaStore.Images.Media.getBitmap(this.activity.getContentResolver(), this.cropOutputUri);
                            if (bitmap != null) {
                                try {
                                    // A compression failure is only logged; the decoded bitmap is
                                    // still dispatched.
                                    writeAndCompressBitmap(bitmap, fromCapture ? cameraCropFile : cropFile, getFileSize(activity, cropOutputUri));
                                } catch (Exception e) {
                                    LogUtils.DEBUG.e("ImageHelper", "压缩裁剪之后的图片失败!", e);
                                }
                            } else {
                                LogUtils.DEBUG.e("ImageHelper", "生成经过裁剪的图片失败! bitmap=null");
                            }
                        } catch (Exception e) {
                            LogUtils.DEBUG.e("ImageHelper", "生成经过裁剪的图片失败!", e);
                        }

                        // Dispatch happens even when decoding failed, in which case the bitmap is
                        // null.
                        dispatchResult(bitmap, fromCapture, true);
                    } else {
                        dispatchResult(null, fromCapture, true);
                    }
                    return true;
                case 13: {
                    LogUtils.DEBUG.d("ImageHelper_video", "===============video capture==================");
                    Uri videoUri;
                    // Some recorders return the clip in the result intent, others only write to
                    // the EXTRA_OUTPUT URI given at launch.
                    if (intent != null && intent.getData() != null) {
                        LogUtils.DEBUG.d("ImageHelper_video", "====video data from intent====");
                        videoUri = intent.getData();
                    } else {
                        LogUtils.DEBUG.d("ImageHelper_video", "====video data from EXTRA_OUTPUT====");
                        videoUri = videoOutputUri;
                    }

                    LogUtils.DEBUG.d("ImageHelper_video", "===============video path=====" + (videoUri != null && videoUri.getPath() != null ? videoUri.getPath() : "null"));
                    if (videoUri != null) {
                        // The callback is posted to the UI thread so the listener runs there
                        // whichever thread delivers it; t is the original URI, the compressed file
                        // URI, or null when processing failed.
                        compressVideo(videoUri, (t, code, message) -> {
                            activity.runOnUiThread(() -> {
                                notifyVideoCaptured(t);
                            });
                        });
                    } else {
                        // Finding no URI at all is reported as Uri.EMPTY, distinct from the null
                        // sent on cancel.
                        if (videoListener != null) videoListener.onVideoCaptured(Uri.EMPTY);
                    }
                    return true;
                }
                default:
                    return false;
            }
        } else {
            // For non-OK results, a pick forwards to the hook and capture and video report null; a
            // cancelled crop (code 12) notifies nobody.
            if (requestCode == 10) {//图片选择
                if (this.selectListener != null) {//钩子函数，方便使用者自定义uri的获取
                    this.selectListener.onImageSelectedResult(requestCode, resultCode, intent);
                }
            } else if (requestCode == 11) {//拍照
                if (this.captureListener != null) captureListener.onImageCaptured(null, null, false);
            } else if (requestCode == 13) {
                if (this.videoListener != null) this.videoListener.onVideoCaptured(null);
            }
        }
        return false;
    }

    /**
     * Routes one permission outcome by request code: 88 is the audio step of video capture, 101
     * the camera step (for video, or for a photo when no video listener is set), and any other
     * code the photo or gallery flow. grantResult 0 means granted and -1 denied; 1022 is handled
     * as a denial where it is listed.
     */
    private void onPermissionResult(int requestCode, int code, int grantResult, String permission) {
        if (requestCode == 88) {//录制--多媒体权限
            if (grantResult == 0 && Manifest.permission.RECORD_AUDIO.equals(permission)){//录音权限申请成功
                // Once audio is granted, camera is requested next under 101, or recording starts
                // at once if it is already held.
                if (!PermissionUtils.hasPermission(activity, Manifest.permission.CAMERA))
                    PermissionUtils.requestPermissions(activity, 101, Manifest.permission.CAMERA);
                else launchVideoCapture();
            } else if (grantResult == -1 && Manifest.permission.RECORD_AUDIO.equals(permission)) {//录音权限申请失败
                if (this.videoListener != null) this.videoListener.onVideoCaptured(null);
            }
        }else if (requestCode == 101) {//摄像头权限
            if (grantResult == 0 && Manifest.permission.CAMERA.equals(permission)) {//摄像头权限申请成功
                // A video listener, once set by captureVideo, makes any later camera grant start
                // video instead of a photo.
                if (this.videoListener != null) launchVideoCapture();
                else startImageCapture();
            }else if ((grantResult == -1 || grantResult == 1022)
                    && Manifest.permission.CAMERA.equals(permission)){//摄像头权限申请失败
                if (this.videoListener != null) this.videoListener.onVideoCaptured(null);
                if (this.captureListener != null) captureListener.onImageCaptured(null, null, false);
            }
        }else {
            if (grantResult == 0 && Manifest.permission.CAMERA.equals(permission)){//拍照权限申请成功
                // Re-enters the public entry point so the output files are recreated before the
                // camera starts.
                captureImage(captureListener, cropMode);
            } else if (grantResult == 0 && Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {//读写权限申请成功
                // A storage grant restarts the pick with the stored listener and crop flag.
                selectImage(selectListener, cropMode);
            } else if (grantResult == 1022 || grantResult == -1) {//权限申请失败
                // Denials in this branch reach only the capture listener.
                if (this.captureListener != null) this.captureListener.onImageCaptured(null, null, false);
            }
        }
    }

    //----------------------------------录制多媒体--------------------------------------------------
    private void prepareVideoCapture(){
        // Only camera permission is checked before recording.
        if (!PermissionUtils.hasPermission(activity, Manifest.permission.CAMERA)) {
            PermissionUtils.requestPermissions(activity, 101, Manifest.permission.CAMERA);
        } else launchVideoCapture();
    }

    private void launchVideoCapture() {
        startVideoCapture();
    }

    private void startVideoCapture(){
        // Below API 30 the suffix stays empty, so every recording reuses the same two file names.
        String timesuffix = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            timesuffix = DateTimeUtils.getTime(System.currentTimeMillis(), "_yyyyMMddHHmmss");
        // The recorder writes the raw clip to privateVideoFile; processVideo writes the transcoded
        // clip to videoSaveFile.
        File privateVideoFile = createPictureFile("tmpVideo" + timesuffix + ".mp4");
        videoSaveFile = createPictureFile("saveVideo"+ timesuffix +".mp4");

        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        videoOutputUri = toContentUri(privateVideoFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, videoOutputUri);//得到的是内容提供者的路径
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, AppManager.INSTANCE.getAppSetting().getVideoQuality());// 视频清晰度 0/1
        // Recording is capped at 10 seconds; processVideo trims clips of 9 s or more to the 1–9 s
        // span.
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);//秒

        activity.startActivityForResult(intent, 13);
    }

    /** 对视屏进行压缩处理*/
    private void compressVideo(Uri uri, TCallback<Uri> callback) {
        String[] videoInfos = extractVideoMetadata(uri);
        final float originSecond;
        final float originTotal;
        final int videoWidth;
        final int videoHeight;
        try {
            // Duration arrives in milliseconds and bitrate in bits per second; a missing (null)
            // entry makes parsing throw, which is caught below.
            originSecond = Float.parseFloat(videoInfos[0]) / 1000f;
            originTotal = Float.parseFloat(videoInfos[1]) / 8f;

            videoWidth = Integer.parseInt(videoInfos[3]);
            videoHeight = Integer.parseInt(videoInfos[4]);
        } catch (RuntimeException e) {
            LogUtils.DEBUG.e("video_app", "读取视频信息失败", e);
            // Unreadable metadata falls back to delivering the original URI with code 0.
            callback.nextStep(uri, 0, "");
            return;
        }

        LogUtils.DEBUG.d("video_app", "计算大小(码率/8×时间-秒)=" + originTotal + "*" + originSecond + "=" + (originTotal * originSecond));
        final boolean mustCompress = AppManager.INSTANCE.getAppSetting().getVideoCompressAlways();
        long originFileSize = (long) (originTotal * originSecond);
        if (!mustCompress && originFileSize < 10485760L) {//设置不强制压缩且文件小于10M
            LogUtils.DEBUG.d("video_app", "=文件未超出大小[" + originFileSize + "]，不压缩=" + uri.getPath());
            callback.nextStep(uri, 0, "");
            return;
        }

        final double uncompressBitRate = Math.min(10485760L, originFileSize) / originSecond;
        final float videoScale = AppManager.INSTANCE.getAppSetting().getVideoBitRateScale();
        final int bitRate = (int) (uncompressBitRate * 8 / videoScale);
        final double afterSize = originSecond * bitRate;

        // The frame rate (index 2) is only logged and plays no part in the calculation.
        LogUtils.DEBUG.d("video_app", "帧率=" + videoInfos[2] + ", 压缩比例=" + videoScale + ", 压缩后的比特率=" + bitRate + ", 理论上压缩后的文件大小=" + (long) afterSize);
        ThreadUtils.doSync(() -> processVideo(uri, originSecond, videoWidth, videoScale, videoHeight, bitRate, callback));
    }

    /**
     * Returns {duration, bitrate, capture frame rate, width, height, frame count}; callers index
     * by position, and any entry may be null when the container lacks it. Frame count is read only
     * on API 28 and up, otherwise it stays empty.
     */
    private String[] extractVideoMetadata(Uri uri) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(activity, uri);
        String bitStr = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
        String rateStr = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE);
        String frameCountStr = "";
        String videoWidthStr = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String videoHeightStr = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String timeStr = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            frameCountStr = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT);

        LogUtils.DEBUG.d("video_app", "码率=" + bitStr + ", 帧率=" + rateStr + ", 帧数=" + frameCountStr + ", [w=" + videoWidthStr + ", h=" + videoHeightStr + ", time="+timeStr+"]");
        return new String[]{timeStr, bitStr, rateStr, videoWidthStr, videoHeightStr, frameCountStr};
    }

    /**
     * Transcodes into videoSaveFile with width and height divided by the scale (1920×1080 at scale
     * 2 becomes 960×540) and the computed bitrate. On success the callback gets a file URI of the
     * output; on any exception it gets null, code -1 and the message.
     */
    private void processVideo(Uri uri, float originSecond, int videoWidth, float videoScale, int videoHeight, int bitRate, TCallback<Uri> callback) {
        try {
            VideoProcessor.Processor processor = VideoProcessor.processor(activity).input(uri).output(videoSaveFile.getPath());
            if (originSecond >= 9) {//小于9秒的视频不裁剪
                processor.startTimeMs(1000).endTimeMs(9000);//只保留1秒到9秒之间的片段
            }

            processor.outWidth((int) (videoWidth / videoScale)).outHeight((int) (videoHeight / videoScale)).bitrate(bitRate);
            processor.progressListener(progress -> LogUtils.DEBUG.d("video_progress", "处理进度=" + progress + "=" + NumberUtils.format(progress * 100, 2, true) + "%")).process();

            LogUtils.DEBUG.d("video_app", "==压缩后的文件实际大小=" + videoSaveFile.length());
            callback.nextStep(Uri.fromFile(videoSaveFile), 0, "");
        } catch (Exception e) {
            e.printStackTrace();
            callback.nextStep(null, -1, e.getMessage());
        }
    }

    private void notifyVideoCaptured(Uri path){
        if (videoListener != null) videoListener.onVideoCaptured(path);
    }

    //----------------------------------录制图片--------------------------------------------------
    private void startImageCapture() {
        // Without camera permission nothing is launched here; a later camera grant reaching
        // onPermissionResult resumes the flow.
        if (!permissionHelper.checkCameraPermission()) {
            return;
        }
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes its output into cameraFile through this URI, and the result comes back
        // under code 11.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, toContentUri(cameraFile));
        activity.startActivityForResult(intent, 11);
    }

    private void prepareCameraOutput(String fileName) {
        // An empty name falls back to a fixed base name; both the stored name and the File get the
        // .jpg extension.
        if (TextUtils.isEmpty(fileName)) fileName = "dzkjCamera";
        cameraFileName = fileName + ".jpg";
        cameraFile = getAppFile(fileName + ".jpg");
        this.cameraImageUri = toContentUri(cameraFile);
    }

    /**
     * Returns a two-element array: index 0 is the File and index 1 its name with .jpg; callers
     * cast by position.
     */
    private Object[] createCropOutput(String fileName) {
        if (TextUtils.isEmpty(fileName)) fileName = "dzkjCrop";
        return new Object[]{getAppFile(fileName + ".jpg"), fileName + ".jpg"};
    }

    /** 获取app的内部存储路径(不管是拍照的临时文件路径还是裁剪的文件路径都是这个)*/
    private File getAppFile(String fileName){
        return FileUtils.getFileDir(this.activity, fileName);
    }

    /** 获取内容提供者的路径*/
    private Uri toContentUri(File file){
        return AppUtil.createUri(this.activity, file);
    }

    /** 获取裁剪输出的路径（Android 11及以上在多媒体数据库添加一条数据）*/
    private Uri createMediaUri(File file, String filename) {
        Uri u;
        // From API 30 the crop target is inserted as a MediaStore image row pointing at the file's
        // absolute path, and the insert's URI is returned, which is null if the insert fails;
        // earlier levels use a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            contentValues.put("writer", "dzkj");
            u = this.activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        } else u = Uri.fromFile(file);
        return u;
    }

    /** 创建拍摄图片的路径 || 多媒体的文件路径*/
    private File createPictureFile(String fileName) {
        // API 30 and up place video files in the shared Pictures directory; older levels use the
        // app directory from FileUtils.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + fileName);
        else return FileUtils.getFileDir(activity, fileName);
    }

    /**
     * Launches the system crop action on source. It writes a JPEG to cropOutputUri instead of
     * returning data in the intent, and the read and write grants let the crop app reach both
     * URIs. The result arrives under the given action code, 12 at every call site here.
     */
    private void startCrop(Uri source, int output_x, int output_y, int action) {
        final Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");

        // Integer division keeps only whole ratios: 640/640 = 1.
        intent.putExtra("aspectX", output_x / output_y);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", output_x);          //输出的宽度
        intent.putExtra("outputY", output_y);          //输出的高度
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);//裁剪结果写入的路径
        intent.putExtra("return-data", false);//不通过intent返回图片数据

        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        this.activity.startActivityForResult(intent, action);
    }

    //------------------------------------------辅助方法--------------------------------------------------------------
    private String getTimeSuffix(){
        // API 30 and up use only the time of day as the suffix; older levels use a full date-time
        // stamp.
        return UIUtils.isAPILevelUp30() ? DateTimeUtils.getTimeBy("_HH_mm_ss") : DateTimeUtils.getTimeBy("_YYYYMMddHHmmss");
    }

    /**
     * Resolves the on-disk byte size. File URIs are read by path and content URIs by the DATA
     * column of the first row. The result is 0 for other schemes, a null or empty cursor, or any
     * exception inside the query block.
     */
    private long getFileSize(Context context, Uri uri) {
        String scheme = uri.getScheme();
        String filePath;
        long fileSize = 0;
        if (scheme.equals("file")) {
            final File file = new File(uri.getPath());
            fileSize = file.length();
            LogUtils.DEBUG.i("ImageHelper", "getFileSize1=[" + file.getName() + ", " + fileSize + "]");
        } else if (scheme.equals("content")) {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        int nameIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
                        int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                        String displayName = cursor.getString(nameIndex);
                        filePath = cursor.getString(dataIndex);
                        fileSize = new File(filePath).length();
                        LogUtils.DEBUG.i("ImageHelper", "getFileSize2=[" + displayName + ", " + fileSize + "]");
                        cursor.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return fileSize;
    }

    /**
     * isCapture picks the capture or select listener; isCorp decides which file the capture
     * listener receives.
     */
    private void dispatchResult(Bitmap bitmap, boolean isCapture, boolean isCorp){
        if (isCapture) notifyImageCaptured(bitmap, isCorp);
        else notifyImageSelected(bitmap, isCorp);
    }

    private void deleteFileIfExists(File file){
        if (file != null && file.exists()) FileUtils.deleteFile(file.getAbsolutePath());
    }

    /**
     * Re-encodes the bitmap as JPEG into file, with quality set by the source size: above 1 MiB it
     * is 104,857,600 / size (3,145,728 bytes gives 33), otherwise 100. A null bitmap does nothing,
     * and a source under 1 MiB whose target already has content is left untouched.
     */
    private void writeAndCompressBitmap(Bitmap bitmmap, File file, long fileSize){
        if (bitmmap == null) return;
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                LogUtils.DEBUG.d("ImageHelper", "writeAndCompressBitmap=>>" + e.getMessage());
            }
        }
        // 小于1M且已写入过的文件不再压缩
        if (fileSize > 0 && fileSize < 1048576L && file.length() > 0) {
            return;
        }
        // An unknown source size falls back to the target's current length; for a freshly created
        // empty file that is 0, so quality becomes 100.
        if (fileSize == 0) fileSize = file.length();
        int quality = (int) (fileSize > 1048576L ? (104857600L / fileSize) : 100);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        byte[] temp = baos.toByteArray();
        int length = temp.length;
        FileOutputStream fos = null;
        try {
            // FileOutputStream truncates the file, so it ends up holding only the new JPEG bytes.
            fos = new FileOutputStream(file);
            fos.write(temp, 0, length);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.DEBUG.d("ImageHelper", "writeAndCompressBitmap=>>e=" + e.getMessage());
        } finally {
            // Covers the case where the write threw before the close above ran.
            if (fos != null) try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
                LogUtils.DEBUG.d("ImageHelper", "writeAndCompressBitmap=>>e1=" + e.getMessage());
            }
        }
    }

    //-------------------------------------------------------------------------------------------------
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The host Activity must forward its permission callback here; each permission outcome is
        // passed on with the original request code.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, (code, gr, permission) -> {
            onPermissionResult(requestCode, code, gr, permission);
        });
    }

    public void release() {
        // After this the helper holds no Activity, so no further request or result may be passed
        // in.
        activity = null;
    }

    public interface OnImageSelectListener {
        void onImageSelected(Bitmap bitmap, File file, boolean cropmode);

        /**
         * Called before the URI is read on every code-10 result, OK or not, so a caller can
         * inspect the raw intent.
         */
        void onImageSelectedResult(int requestCode, int resultCode, Intent intent);
    }

    public interface OnImageCaptureListener {
        /**
         * On cancel or denial it receives a null bitmap, a null file and false.
         */
        void onImageCaptured(Bitmap bitmap, File file, boolean cropmode);
    }

    public interface OnVideoCaptureListener {
        /**
         * Receives null on cancel or denial, Uri.EMPTY when no output URI was found, and otherwise
         * the original or compressed video URI.
         */
        void onVideoCaptured(Uri path);
    }
}
