/*
 * Turns a WebView file-input request into a list dialog of album, camera, video and system
 * file-chooser actions, then hands the chosen content back to the page's callback.
 * onShowFileChooserImpl (Uri[] callback) and openFileChooserImpl (single Uri callback) each build
 * parallel label and action lists. The dialog's click handler sends the chosen action through
 * chooseMediaWithParams or chooseMedia to ImageHelper or the system chooser. The host activity
 * must forward its activity and permission results here: request code 9921 completes the pending
 * system-chooser callback kept in fileCallback, and any other code goes to ImageHelper. The click
 * and dismiss handlers share selectionMade, so closing the dialog without a pick answers the
 * callback with null.
 */
package net.valvarex.app.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import net.valvarex.app.R;
import net.valvarex.common.manager.AppManager;
import net.valvarex.toolkit.listener.Callback;
import net.valvarex.toolkit.log.LogUtils;
import net.valvarex.widget.DialogUtils;

public final class FileChooserHelper {

    // Actions offered in the chooser dialog
    private static final int ACTION_SELECT_IMAGE = 0;
    private static final int ACTION_CAPTURE_IMAGE = 1;
    private static final int ACTION_SELECT_VIDEO = 2;
    private static final int ACTION_CAPTURE_VIDEO = 3;
    private static final int ACTION_SHOW_FILE_CHOOSER = 4;

    private final Context context;
    private final ImageHelper imageHelper;
    /**
     * Holds the callback of a system chooser started with request 9921 until onActivityResult or
     * release answers it; launchSystemFileChooser answers any earlier one with null first, so at
     * most one is pending.
     */
    private ValueCallback fileCallback;
    /**
     * Set by a dialog click so the dismiss handler, which also runs after a click, does not answer
     * null over the real result; cleared when a dialog opens and after each dismiss.
     */
    private boolean selectionMade = false;
    /**
     * Optional listener told nextStep(-1, ...) on cancel paths; the page callback is still
     * answered separately.
     */
    private Callback callback;
    /**
     * Read once at construction; when false, video requests offer only recording.
     */
    private boolean videoAlbumEnabled = false;

    public FileChooserHelper(Activity activity) {
        this.context = activity;
        this.imageHelper = new ImageHelper(activity);
        this.videoAlbumEnabled = AppManager.INSTANCE.getAppSetting().isVideoFromAlbumEnable();
    }

    public void setErrorSelectedCallback(Callback callback) {
        this.callback = callback;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 9921 is the request code launchSystemFileChooser uses.
        if (requestCode == 9921) {
            ValueCallback cb = fileCallback;
            // The field is cleared before delivery so a re-entrant launch or release cannot answer
            // the same callback a second time.
            fileCallback = null;
            if (null != cb) {
                deliverFileResult(cb, requestCode, resultCode, data);
            }
        } else if (null != imageHelper) {
            imageHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (null != imageHelper) {
            imageHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Returns true so the WebView waits for filePathCallback; every dialog outcome (pick, cancel
     * or launch failure) ends in one onReceiveValue call.
     */
    public boolean onShowFileChooserImpl(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        this.selectionMade = false;
        boolean isVideo = false;
        String[] acceptTypes = fileChooserParams.getAcceptTypes();
        if (null != acceptTypes && acceptTypes.length == 1) {
            String acceptType = acceptTypes[0];
            if (null != acceptType && "video/*".equalsIgnoreCase(acceptType.trim())) {
                isVideo = true;
            }
        }
        boolean isImage = isImageAcceptType(acceptTypes);
        // The dialog index picks the action at the same position, so both lists must be filled in
        // step; with the video album enabled, index 0 is ACTION_SELECT_VIDEO and index 1 is
        // ACTION_CAPTURE_VIDEO, otherwise index 0 is capture.
        ArrayList<String> itemList = new ArrayList<>();
        ArrayList<Integer> actionList = new ArrayList<>();
        boolean videoAlbum = isVideo && videoAlbumEnabled;
        if (isVideo) {
            if (videoAlbum) {
                itemList.add(context.getString(R.string.photo_albums));
                actionList.add(ACTION_SELECT_VIDEO);
            }
            itemList.add(context.getString(R.string.take_videos));
            actionList.add(ACTION_CAPTURE_VIDEO);
        } else {
            if (isImage) {
                itemList.add(context.getString(R.string.photo_albums));
                itemList.add(context.getString(R.string.take_photos));
                actionList.add(ACTION_SELECT_IMAGE);
                actionList.add(ACTION_CAPTURE_IMAGE);
            } else {
                // Any other accept types, including an empty or null array, also get an entry for
                // the system file chooser.
                itemList.add(context.getString(R.string.photo_albums));
                itemList.add(context.getString(R.string.take_photos));
                itemList.add(context.getString(R.string.file_chooser_select_file));
                actionList.add(ACTION_SELECT_IMAGE);
                actionList.add(ACTION_CAPTURE_IMAGE);
                actionList.add(ACTION_SHOW_FILE_CHOOSER);
            }
        }
        DialogUtils.INSTANCE.showListDialog(
                context,
                context.getString(R.string.dialog_select),
                itemList,
                null,
                true,
                index -> {
                    // Set before dispatching, so the dismiss handler that follows skips the null
                    // answer.
                    selectionMade = true;
                    int action = actionList.get(index);
                    chooseMediaWithParams(filePathCallback, action, fileChooserParams);
                    return null;
                },
                dialog -> {
                    // Reached when the dialog closed with no pick; null still completes the
                    // WebView's pending request.
                    if (!selectionMade) {
                        if (null != filePathCallback) {
                            filePathCallback.onReceiveValue(null);
                        }
                    }
                    selectionMade = false;
                }
        );
        return true;
    }

    /**
     * Single-Uri variant; it never offers the system file chooser.
     */
    public void openFileChooserImpl(final ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        this.selectionMade = false;
        boolean isVideo = null != acceptType && "video/*".equalsIgnoreCase(acceptType);
        ArrayList<String> itemList = new ArrayList<>();
        ArrayList<Integer> actionList = new ArrayList<>();
        boolean videoAlbum = isVideo && videoAlbumEnabled;
        if (isVideo) {
            if (videoAlbum) {
                itemList.add(context.getString(R.string.photo_albums));
                actionList.add(ACTION_SELECT_VIDEO);
            }
            itemList.add(context.getString(R.string.take_videos));
            actionList.add(ACTION_CAPTURE_VIDEO);
        } else {
            itemList.add(context.getString(R.string.photo_albums));
            itemList.add(context.getString(R.string.take_photos));
            actionList.add(ACTION_SELECT_IMAGE);
            actionList.add(ACTION_CAPTURE_IMAGE);
        }
        DialogUtils.INSTANCE.showListDialog(
                context,
                context.getString(R.string.dialog_select),
                itemList,
                null,
                true,
                index -> {
                    selectionMade = true;
                    int action = actionList.get(index);
                    chooseMedia(uploadMsg, action);
                    return null;
                },
                dialog -> {
                    if (!selectionMade) {
                        if (null != uploadMsg) {
                            uploadMsg.onReceiveValue(null);
                        }
                    }
                    selectionMade = false;
                }
        );
    }

    private boolean isImageAcceptType(String[] acceptTypes) {
        return null != acceptTypes && acceptTypes.length == 1
                && null != acceptTypes[0]
                && "image/*".equalsIgnoreCase(acceptTypes[0].trim());
    }

    /**
     * Single-Uri delivery for a camera photo: a file becomes a content Uri via AppUtil; a null
     * file counts as a cancel, answering null and notifying the error listener.
     */
    private void onCaptureResultUri(ValueCallback cb, Bitmap bitmap, File imageFile, boolean isCropped) {
        if (null != imageFile && null != cb) {
            Uri uri = AppUtil.createUri(context, imageFile);
            cb.onReceiveValue(uri);
        }
        if (null == imageFile && null != cb) {
            cb.onReceiveValue(null);
        }
        if (null == imageFile && null != this.callback) {
            this.callback.nextStep(-1, "cancel option.");
        }
    }

    /**
     * Uri[] counterpart of onCaptureResultUri; the null answer is wrapped so an exception thrown
     * by the page callback is only logged.
     */
    private void onCaptureResultUris(ValueCallback uploadMsg, Bitmap bitmap, File imageFile, boolean isCropped) {
        if (null != imageFile && uploadMsg != null) {
            uploadMsg.onReceiveValue(new Uri[]{AppUtil.createUri(context, imageFile)});
        }
        if (null == imageFile && uploadMsg != null) {
            try {
                uploadMsg.onReceiveValue(null);
            } catch (Exception e) {
                LogUtils.DEBUG.d(FileChooserHelper.class.getSimpleName(), "uploadMsg.onReceiveValue(null)==>>" + e.getMessage());
            }
        }
        if (null == imageFile && this.callback != null) {
            this.callback.nextStep(-1, "cancel option.");
        }
    }

    /**
     * Needs an Activity context to start the chooser for a result; any other context answers null
     * at once.
     */
    private void launchSystemFileChooser(ValueCallback filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        if (context instanceof Activity) {
            // Completes a still-pending earlier request with null before replacing it.
            if (null != this.fileCallback) {
                this.fileCallback.onReceiveValue(null);
                this.fileCallback = null;
            }
            this.fileCallback = filePathCallback;
            Activity curActivity = (Activity) context;
            try {
                // The params build the base intent; multiple selection is then allowed and the
                // page's accept types are passed as MIME types.
                Intent intent = fileChooserParams.createIntent();
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                intent.putExtra(Intent.EXTRA_MIME_TYPES, fileChooserParams.getAcceptTypes());
                curActivity.startActivityForResult(intent, 9921);
            } catch (Exception e) {
                LogUtils.DEBUG.d(FileChooserHelper.class.getSimpleName(), "launchSystemFileChooser: " + e.getMessage());
                ValueCallback callback = this.fileCallback;
                this.fileCallback = null;
                if (null != callback) {
                    callback.onReceiveValue(null);
                }
            }
        } else if (null != filePathCallback) {
            filePathCallback.onReceiveValue(null);
        }
    }

    /**
     * results stays null unless the result is RESULT_OK with data; ClipData gives one Uri per
     * item, but a non-null data string then replaces that array, so 3 clip items plus a data
     * string yield one Uri.
     */
    private void deliverFileResult(ValueCallback cb, int requestCode, int resultCode, Intent data) {
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK && null != data) {
            String dataString = data.getDataString();
            ClipData clipData = data.getClipData();
            if (null != clipData) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }
            if (dataString != null) {
                results = new Uri[]{Uri.parse(dataString)};
            }
        }
        if (null != cb) {
            cb.onReceiveValue(results);
        }
    }

    /**
     * Dispatch for the single-Uri path; actions without their own branch, ACTION_CAPTURE_IMAGE
     * among them, fall to photo capture.
     */
    private void chooseMedia(final ValueCallback valueCallback, int action) {
        if (action == ACTION_SELECT_IMAGE) {
            imageHelper.selectImage(new ImageHelper.OnImageSelectListener() {
                @Override
                public void onImageSelected(Bitmap bitmap, File imageFile, boolean isCropped) {
                }

                @Override
                public void onImageSelectedResult(int requestCode, int resultCode, Intent data) {
                    Uri result = null;
                    // Only the intent's single data Uri is used, so clip-data selections are not
                    // read on this path.
                    if (data != null && resultCode == Activity.RESULT_OK) {
                        result = data.getData();
                    }
                    if (valueCallback != null) {
                        valueCallback.onReceiveValue(result);
                    }
                    // The cancel notice is keyed on a missing Uri, so a RESULT_OK with no data
                    // also counts as a cancel.
                    if (result == null && null != FileChooserHelper.this.callback) {
                        FileChooserHelper.this.callback.nextStep(-1, "cancel option.");
                    }
                }
            }, false);
        } else if (action == ACTION_CAPTURE_VIDEO) {
            imageHelper.captureVideo(new ImageHelper.OnVideoCaptureListener() {
                @Override
                public void onVideoCaptured(Uri videoUri) {
                    if (valueCallback != null) {
                        // A null video Uri is sent as Uri.EMPTY, so this callback never receives
                        // null from recording.
                        valueCallback.onReceiveValue(null == videoUri ? Uri.EMPTY : videoUri);
                    }
                }
            });
        } else if (action == ACTION_SELECT_VIDEO) {
            imageHelper.selectVideo(new ImageHelper.OnImageSelectListener() {
                @Override
                public void onImageSelected(Bitmap bitmap, File imageFile, boolean isCropped) {
                }

                @Override
                public void onImageSelectedResult(int requestCode, int resultCode, Intent data) {
                    Uri result = null;
                    if (data != null && resultCode == Activity.RESULT_OK) {
                        result = data.getData();
                    }
                    if (valueCallback != null) {
                        valueCallback.onReceiveValue(result);
                    }
                    if (result == null && null != FileChooserHelper.this.callback) {
                        FileChooserHelper.this.callback.nextStep(-1, "cancel option.");
                    }
                }
            }, false);
        } else {
            imageHelper.captureImage((bitmap, imageFile, isCropped) -> onCaptureResultUri(valueCallback, bitmap, imageFile, isCropped), false);
        }
    }

    /**
     * Dispatch for the Uri[] path; it alone reaches the system file chooser and passes
     * fileChooserParams through for it.
     */
    private void chooseMediaWithParams(final ValueCallback valueCallback, int action, WebChromeClient.FileChooserParams fileChooserParams) {
        if (action == ACTION_SELECT_IMAGE) {
            imageHelper.selectImage(new ImageHelper.OnImageSelectListener() {
                @Override
                public void onImageSelected(Bitmap bitmap, File imageFile, boolean isCropped) {
                }

                @Override
                public void onImageSelectedResult(int requestCode, int resultCode, Intent data) {
                    // Album results go through deliverFileResult, so multi-item ClipData is kept
                    // as a Uri array.
                    deliverFileResult(valueCallback, requestCode, resultCode, data);
                    // Here the cancel notice is keyed on the result code, unlike chooseMedia,
                    // which checks for a missing Uri.
                    if (resultCode != Activity.RESULT_OK && null != FileChooserHelper.this.callback) {
                        FileChooserHelper.this.callback.nextStep(-1, "cancel option");
                    }
                }
            }, false);
        } else if (action == ACTION_CAPTURE_VIDEO) {
            imageHelper.captureVideo(new ImageHelper.OnVideoCaptureListener() {
                @Override
                public void onVideoCaptured(Uri videoUri) {
                    if (valueCallback != null) {
                        // A null video Uri becomes an empty array rather than null.
                        valueCallback.onReceiveValue(videoUri != null ? new Uri[]{videoUri} : new Uri[0]);
                    }
                }
            });
        } else if (action == ACTION_SELECT_VIDEO) {
            imageHelper.selectVideo(new ImageHelper.OnImageSelectListener() {
                @Override
                public void onImageSelected(Bitmap bitmap, File imageFile, boolean isCropped) {
                }

                @Override
                public void onImageSelectedResult(int requestCode, int resultCode, Intent data) {
                    deliverFileResult(valueCallback, requestCode, resultCode, data);
                    if (resultCode != Activity.RESULT_OK && null != FileChooserHelper.this.callback) {
                        FileChooserHelper.this.callback.nextStep(-1, "cancel option");
                    }
                }
            }, false);
        } else if (action == ACTION_SHOW_FILE_CHOOSER) {
            launchSystemFileChooser(valueCallback, fileChooserParams);
        } else {
            // The remaining action, ACTION_CAPTURE_IMAGE, takes a photo and wraps the file's Uri
            // in an array.
            imageHelper.captureImage((bitmap, imageFile, isCropped) -> onCaptureResultUris(valueCallback, bitmap, imageFile, isCropped), false);
        }
    }

    /**
     * Answers any pending system-chooser callback with null and clears it before releasing
     * ImageHelper.
     */
    public void release() {
        if (null != fileCallback) {
            fileCallback.onReceiveValue(null);
            fileCallback = null;
        }
        imageHelper.release();
    }
}
