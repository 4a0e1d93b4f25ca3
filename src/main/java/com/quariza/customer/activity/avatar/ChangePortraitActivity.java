/*
 * Tapping the camera or gallery row starts the matching system picker; any other registered view,
 * the surrounding layout included, closes the screen. onActivityResult turns the returned data
 * into a Bitmap: the camera's thumbnail, or a downsampled decode of the gallery image. The bitmap
 * is optionally cropped, written by save, and its path returned. A cancelled pick just returns,
 * and an unreadable image shows a toast and keeps the screen open.
 */
package com.quariza.customer.activity.avatar;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;

import com.quariza.customer.R;
import com.quariza.customer.activity.BaseActivity;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Picks an image from the camera or the gallery. For a circular avatar (the default, unless
 * Constants.PASS_IS_CIRCLE is false) the centre square is cut out. The image is saved as a JPEG
 * under the cache folder "portrait" and its path returned as "file_path" with result code 2.
 */
public class ChangePortraitActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The caller must check for this value, 2, and not RESULT_OK (-1).
     */
    private static final int RESULT_PICKED = 2;
    private static final int REQUEST_CAMERA = 1;
    /**
     * RESULT_PICKED and REQUEST_GALLERY share the value 2 without conflict, because one is a
     * result code and the other a request code.
     */
    private static final int REQUEST_GALLERY = 2;
    /** Longest side of the saved image, in pixels. */
    private static final int MAX_SIZE = 800;

    private boolean isCircle;

    @Override
    protected int setLayoutView() {
        return R.layout.activity_change_portrait;
    }

    @Override
    protected void initViews() {
        isCircle = getIntent().getBooleanExtra(Constants.PASS_IS_CIRCLE, true);
        findViewById(R.id.tv_camera).setOnClickListener(this);
        findViewById(R.id.tv_gallery).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.layout_portrait).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_camera:
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                break;
            case R.id.tv_gallery:
                startActivityForResult(new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*"), REQUEST_GALLERY);
                break;
            default:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result with no intent, leaves the screen open and sets no result.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = null;
        try {
            if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
                // Without an output file the camera hands back its picture in the "data" extra.
                bitmap = (Bitmap) data.getExtras().get("data");
            } else if (requestCode == REQUEST_GALLERY && data.getData() != null) {
                bitmap = decode(data);
            }
            if (bitmap == null) {
                Utils.showToast("图片读取失败");
                return;
            }
            String path = save(isCircle ? cropSquare(bitmap) : bitmap);
            setResult(RESULT_PICKED, new Intent().putExtra("file_path", path));
            finish();
        } catch (Exception e) {
            Utils.showToast("图片读取失败");
        }
    }

    private Bitmap decode(Intent data) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = getContentResolver().openInputStream(data.getData());
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        options.inSampleSize = 1;
        // The sample size doubles until the longest side divided by it is at most MAX_SIZE. For a
        // 3000×2000 photo it goes 3000→1500→750, so inSampleSize ends at 4 and the decoded image
        // is about 750×500.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        in = getContentResolver().openInputStream(data.getData());
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        return bitmap;
    }

    private Bitmap cropSquare(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // Cuts the centred square of the shorter side: for 640×480 the square is 480 wide,
        // starting at x 80, y 0.
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
    }

    private String save(Bitmap bitmap) throws Exception {
        File dir = new File(getCacheDir(), "portrait");
        dir.mkdirs();
        // Naming by the current millisecond gives successive saves different file names.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file.getAbsolutePath();
    }
}
