/*
 * Lets an activity get an image from the camera or the gallery and then open a cropping screen on
 * it. startImagePickerScreen shows a two-item dialog, and each choice asks for runtime permissions
 * before launching an activity for result. For the camera, a file in the app's external Pictures
 * directory is exposed through a FileProvider uri that is granted to each camera app;
 * onActivityResult registers the file with MediaStore below Android 10 and calls the subclass's
 * onImagePicked. imageUri and imageFullPath carry state between these steps and survive
 * recreation, and the crop methods read imageUri, so they need a pick to have set it.
 */
package com.talnodex.geekchat.core.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;

import com.talnodex.geekchat.R;
import com.talnodex.geekchat.core.ui.interfaces.PhotoPickerNavigator;
import com.talnodex.geekchat.core.utils.PermissionUtils;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.List;
import java.util.Locale;

public abstract class UPBasePhotoPickerActivity extends UPBaseActivity implements PhotoPickerNavigator {

    /**
     * 1:1 ratio for the oval avatar cropper, whose output is requested at 1000x1000 px.
     */
    public static final int USER_AVATAR_IMAGE_RATIO = 1;
    public static final int USER_AVATAR_IMAGE_SIZE = 1000;
    public static final int USER_AVATAR_THUMB_IMAGE_SIZE = 200;
    public static final int BACKGROUND_IMAGE_RATIO_X = 9;
    public static final int BACKGROUND_IMAGE_RATIO_Y = 16;
    /**
     * Default requested output size for the rectangular croppers; 1440x2560 is exactly 9:16 (160
     * times 9 by 160 times 16).
     */
    public static final int MAX_IMAGE_WIDTH = 1440;
    public static final int MAX_IMAGE_HEIGHT = 2560;

    /**
     * Request codes that let onActivityResult tell a camera result from a gallery result.
     */
    public static final int GET_IMAGE_FROM_CAMERA = 302;
    public static final int GET_IMAGE_FROM_GALLERY = 502;

    /**
     * Set by createAndAttachFileForOutput before the camera starts, or by a gallery result, and
     * read by the croppers through getImageUri.
     */
    private Uri imageUri;
    /**
     * Absolute path of the camera output file; only the camera path sets it, and the MediaStore
     * row is built from it.
     */
    private String imageFullPath;

    /**
     * Bundle keys for both fields, so a result that arrives after this activity was recreated
     * still finds the uri and path.
     */
    private static final String STATE_IMAGE_URI = "21947";
    private static final String STATE_FULL_IMAGE_PATH = "21948";

    @Override
    public void startImagePickerScreen() {
        String[] actions = getResources().getStringArray(R.array.posting_select_image_action_menu_items);
        new AlertDialog.Builder(this, R.style.TalkChainUP_DialogStyle)
                .setTitle(R.string.talkchain_picker_dialog_title)
                .setItems(getResources().getStringArray(R.array.posting_select_image_action_menu_items), (dialogInterface, i) -> {
                    // The index follows the order of the string array: 0 is camera, 1 is gallery,
                    // and any other index does nothing.
                    switch (i) {
                        case 0:
                            pickImageFromCamera();
                            break;
                        case 1:
                            pickImageFromGallery();
                            break;
                        default:
                            break;
                    }
                })
                .show();
    }

    @Override
    public void startImageCropperScreenFree() {
        // Free crop: no fixed ratio, the first crop window covers the whole image because padding
        // is 0, and output is requested at 1440x2560.
        CropImage.activity(getImageUri())
                .setInitialCropWindowPaddingRatio(0)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setRequestedSize(MAX_IMAGE_WIDTH, MAX_IMAGE_HEIGHT)
                .start(this);
    }

    @Override
    public void startImageCropperScreen(int aspectX, int aspectY) {
        // Fixed-ratio crop; for example, aspectX 9 and aspectY 16 lock the window to portrait
        // 9:16.
        CropImage.activity(getImageUri())
                .setGuidelines(CropImageView.Guidelines.ON)
                .setFixAspectRatio(true)
                .setAspectRatio(aspectX, aspectY)
                .setRequestedSize(MAX_IMAGE_WIDTH, MAX_IMAGE_HEIGHT)
                .start(this);
    }

    @Override
    public void startImageCropperScreen(int aspectX, int aspectY, int maxWidth, int maxHeight) {
        // Same as the fixed-ratio crop, but the caller chooses the requested output size.
        CropImage.activity(getImageUri())
                .setGuidelines(CropImageView.Guidelines.ON)
                .setFixAspectRatio(true)
                .setAspectRatio(aspectX, aspectY)
                .setRequestedSize(maxWidth, maxHeight)
                .start(this);
    }

    @Override
    public void startRoundImageCropperScreen() {
        CropImage.activity(getImageUri())
                .setGuidelines(CropImageView.Guidelines.ON)
                .setFixAspectRatio(true)
                .setCropShape(CropImageView.CropShape.OVAL)
                .setAspectRatio(USER_AVATAR_IMAGE_RATIO, USER_AVATAR_IMAGE_RATIO)
                .setRequestedSize(USER_AVATAR_IMAGE_SIZE, USER_AVATAR_IMAGE_SIZE)
                .start(this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The containsKey checks leave a field as it is when the bundle lacks its key.
        if (savedInstanceState.containsKey(STATE_IMAGE_URI)) {
            imageUri = savedInstanceState.getParcelable(STATE_IMAGE_URI);
        }
        if (savedInstanceState.containsKey(STATE_FULL_IMAGE_PATH)) {
            imageFullPath = savedInstanceState.getString(STATE_FULL_IMAGE_PATH);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Both values are stored even when null, before super saves the view state.
        outState.putParcelable(STATE_IMAGE_URI, imageUri);
        outState.putString(STATE_FULL_IMAGE_PATH, imageFullPath);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case GET_IMAGE_FROM_CAMERA:
                // Only a successful capture is recorded; a cancelled one goes straight to revoking
                // the grants.
                if (resultCode == RESULT_OK) {
                    if (imageUri != null) {
                        File image = new File(imageFullPath);
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.TITLE, getString(R.string.talkchain_group_image_raw_photo));
                        // The bucket id is the hash of the lower-cased full path, and the bucket
                        // name is the lower-cased file name.
                        values.put(MediaStore.Images.ImageColumns.BUCKET_ID, image.toString().toLowerCase(Locale.US).hashCode());
                        values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, image.getName().toLowerCase(Locale.US));
                        values.put("_data", image.getAbsolutePath());
                        // From Android 10 MediaStore refuses a row that names its file (_data).
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            // On API 29 and up the photo still reaches onImagePicked but is not
                            // added to MediaStore.
                            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        // Passes the path part of the FileProvider uri, not imageFullPath.
                        onImagePicked(imageUri.getPath());
                    } else {
                        logger.e(TAG, new IllegalStateException("meow, imageUri is null when getting from camera ((((("));
                        toast(R.string.talkchain_picker_error_string);
                    }
                }
                // Runs for every result code and takes back the read and write grants given to
                // camera apps when the capture started.
                revokeUriPermission(imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                break;
            case GET_IMAGE_FROM_GALLERY:
                if (resultCode == RESULT_OK && data != null) {
                    // Replaces imageUri with the gallery's uri, so a later crop works on the
                    // picked image.
                    imageUri = data.getData();
                    if (imageUri != null) {
                        onImagePicked(imageUri.getPath());
                    } else {
                        logger.e(TAG, new IllegalStateException("meow, imageUri is null when picking from gallery (((((" ));
                        toast(R.string.talkchain_picker_error_string);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Receives the path part of the picked uri after either source succeeds; subclasses decide the
     * next step, such as a cropper.
     */
    protected abstract void onImagePicked(@NonNull String imagePath);

    protected void pickImageFromGallery() {
        String message = getString(R.string.talkchain_permission_dialog_message, getString(R.string.talkchain_permission_name_gallery));
        // The pick only starts once storage permission is granted; on denial this callback does
        // nothing, and the true flag and message go to PermissionUtils.
        PermissionUtils.requestPermissions(this, PermissionUtils.STORAGE_PERMISSION, granted -> {
            if (granted) {
                Intent i = new Intent();
                i.setType("image/*");
                i.setAction(Intent.ACTION_PICK);
                startActivityForResult(Intent.createChooser(i, getString(R.string.talkchain_select_image_dialog_title)), GET_IMAGE_FROM_GALLERY);
            }
        }, true, message);

    }

    protected void pickImageFromCamera() {
        // The permission message names both camera and gallery, since the camera permission set is
        // requested here.
        String message = getString(R.string.talkchain_permission_dialog_message,
                getString(R.string.talkchain_and, getString(R.string.talkchain_permission_name_camera), getString(R.string.talkchain_permission_name_gallery)));
        PermissionUtils.requestPermissions(this, PermissionUtils.CAMERA_PERMISSIONS, granted -> {
            if (granted) {
                Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Must come before startActivityForResult: it sets EXTRA_OUTPUT plus the imageUri
                // and imageFullPath that the result handler reads.
                createAndAttachFileForOutput(i);
                startActivityForResult(i, GET_IMAGE_FROM_CAMERA);
            }
        }, true, message);
    }


    private File createFileByPath(String path) {
        // The given name is resolved inside the app's external Pictures directory.
        return new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), path);
    }

    private void createAndAttachFileForOutput(Intent cameraCaptureIntent) {
        final File file = createFileByPath(formOutputFilePath());
        // The authority string must match the app's FileProvider declaration, or getUriForFile
        // fails.
        imageUri = FileProvider.getUriForFile(this, "com.talnodex.geekchat.fileprovider", file);
        // Let every camera app that can handle the intent write to the output uri
        List<ResolveInfo> resInfoList = this.getPackageManager().queryIntentActivities(cameraCaptureIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        cameraCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        imageFullPath = file.getAbsolutePath();
    }

    private String formOutputFilePath() {
        // A resource prefix plus the current milliseconds, for example prefix12345.jpg, so each
        // capture gets its own file name.
        return getString(R.string.talkchain_group_from_camera_image_tmp_file_name)
                + System.currentTimeMillis() + ".jpg";
    }

    /**
     * Null until a camera launch or a gallery result sets it.
     */
    protected Uri getImageUri() {
        return imageUri;
    }
}
