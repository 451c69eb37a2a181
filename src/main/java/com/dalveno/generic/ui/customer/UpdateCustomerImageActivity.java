/*
 * Lets the user photograph a customer and send the photo as that customer's new image. A tap on
 * the capture view starts the camera with an output file in app storage, whose path is kept both
 * in a field and in PrefsStore. When the camera returns, onActivityResult reloads that path,
 * shrinks, scales and rotates the picture, shows it, and stores it on the customer as Base64 JPEG.
 * A tap on the update button validates the customer and sends a copy through CustomerSubmitTask,
 * whose outcome returns via onResult. bindViews clears any incoming image, so update passes only
 * after a photo is taken here.
 */
package com.dalveno.generic.ui.customer;

import app.error.MissingFieldException;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.linnex.R;

import app.core.PrefsStore;

import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import app.customer.CustomerSubmitTask;

import app.common.CommonUtils;
import app.common.DateUtils;

import app.binding.ToolbarActivity;

public class UpdateCustomerImageActivity extends ToolbarActivity implements ResultListener {

  private static String TAG = UpdateCustomerImageActivity.class.getCanonicalName();

  /**
   * Path of the latest capture file; empty until createImageFile runs.
   */
  private String imagePath = "";
  private ImageView shopImageView;
  private ImageView captureImageView;
  private Button updateLocationButton;

  /**
   * Customer from the launching intent; stays null when the intent has no extras, and
   * validateCustomer then rejects every update.
   */
  private CustomerDTO customer;

  /**
   * Creates an empty .jpg in the external app files directory when mounted, else in internal
   * files; createTempFile adds random characters after the prefix so names do not clash. The path
   * also goes to PrefsStore, which onActivityResult reads back instead of the field.
   */
  private File createImageFile() throws IOException {
    String timeStamp = DateUtils.getTimestamp();
    String imageFileName = "DalveNo_" + timeStamp;
    File cacheDir;
    if (isExternalStorageMounted()) {
      cacheDir = getExternalFilesDir(null);
    } else {
      cacheDir = getFilesDir();
    }
    File image = File.createTempFile(imageFileName, ".jpg", cacheDir);
    imagePath = image.getAbsolutePath();
    PrefsStore.setImagePath(this, imagePath);
    return image;
  }

  private void dispatchCaptureIntent() {
    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    // Continues only when some app can handle image capture; otherwise the tap does nothing.
    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
      File photoFile = null;
      try {
        photoFile = createImageFile();
      } catch (IOException e) {
        e.printStackTrace();
      }

      // A failed file creation leaves photoFile null, so the camera is not launched.
      if (photoFile != null) {
        Uri photoURI = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          photoURI =
              FileProvider.getUriForFile(
                  this,
                  "com.dalveno.linnex.provider",
                  photoFile);
        } else {
          photoURI = Uri.fromFile(photoFile);
        }
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        // Request code 901 is matched in onActivityResult.
        startActivityForResult(takePictureIntent, 901);
      }
    }
  }

  private void takePicture() {
    dispatchCaptureIntent();
  }

  private void submitUpdate() {
    boolean status = validateCustomer();
    if (status) {
      updateCustomerImage();
    }
  }

  // ********************************************************************
  // UTILITY METHODS
  // ********************************************************************
  private boolean isExternalStorageMounted() {
    String state = Environment.getExternalStorageState();
    return Environment.MEDIA_MOUNTED.equals(state);
  }

  private void onCaptureClicked(View view) {
    takePicture();
  }

  private void onUpdateClicked(View view) {
    submitUpdate();
  }

  // ********************************************************************
  // UPDATE IMAGE
  // ********************************************************************
  private void updateCustomerImage() {
    CustomerDTO customerDto = new CustomerDTO();
    // Only id, image type and image are copied into a fresh DTO, so no other customer fields are
    // submitted.
    customerDto.setId(customer.getId());
    customerDto.setImageType(customer.getImageType());
    customerDto.setImage(customer.getImage());
    new CustomerSubmitTask(this, this).save(customerDto);
  }

  // ********************************************************************
  // ORIENTATION CORRECTION
  // ********************************************************************
  private Bitmap rotateBitmap(Bitmap original, float degrees) {
    // Returns a new bitmap; for 90 or 270 degrees width and height swap, e.g. 800x600 becomes
    // 600x800.
    Matrix matrix = new Matrix();
    matrix.postRotate(degrees);
    Bitmap rotatedBitmap =
        Bitmap.createBitmap(
            original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
    return rotatedBitmap;
  }

  // ********************************************************************
  // VALIDATION
  // ********************************************************************
  private boolean validateCustomer() {
    int messageId;
    // Id is checked before image, so only the first failure's message is shown.
    if (customer == null || customer.getId() == null) {
      messageId = R.string.customer_validation_id;
    } else if (CommonUtils.isEmptyTextFlag(customer.getImage())) {
      messageId = R.string.customer_validation_image;
    } else {
      return true;
    }
    showToastRes(messageId);
    return false;
  }

  // ********************************************************************
  // ANDROID MANDATORY METHODS
  // ********************************************************************

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void initViews() {
    setContentView(R.layout.update_customer_image_activity);
  }

  @Override
  protected void bindViews() {
    super.bindViews();
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      // A null or non-CustomerDTO-typed missing key yields an empty customer, which later fails
      // the id check.
      customer = (CustomerDTO) extras.getSerializable("CUSTOMER_DETAILS_KEY");
      if (customer == null) {
        customer = new CustomerDTO();
      }
      // Dropping the passed image forces a new capture before validation can succeed.
      customer.setImage(null);
    }
  }

  @Override
  protected void setupListeners() {
    super.setupListeners();
    // Uses the views looked up in initExtras, which must already have run.
    captureImageView.setOnClickListener(
        (view) -> {
          onCaptureClicked(view);
        });

    updateLocationButton.setOnClickListener(
        (view) -> {
          onUpdateClicked(view);
        });
  }

  @Override
  protected void initExtras() {
    super.initExtras();
    this.shopImageView = (ImageView) findViewById(R.id.iv_shop);
    this.captureImageView = (ImageView) findViewById(R.id.iv_capture);
    this.updateLocationButton = (Button) findViewById(R.id.btn_update_location_image);
  }

  @Override
  public void onResult(Result result) {
    if (result == null) {
      return;
    }
    // Only results carrying the customer submit task's request code are handled.
    if (CommonUtils.isIntegerEqual(result.getCode(), CustomerSubmitTask.requestCode)) {
      try {
        // Success needs a Long id as data; a Message or any other payload is thrown into the
        // catch, which only prints the trace and leaves the screen open.
        Message message =
            (result.getData() instanceof Message) ? ((Message) result.getData()) : null;
        if (message != null) {
          throw new Exception();
        }
        Long id = (result.getData() instanceof Long) ? ((Long) result.getData()) : null;
        if (id == null) {
          throw new MissingFieldException("Id");
        }
        showMessageAndExit(
            R.string.dialog_title_success, R.string.customer_image_updated_successfully);
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent contextIntent) {
    super.onActivityResult(requestCode, resultCode, contextIntent);

    switch (requestCode) {
      case 901:
        {
          // On cancel or failure the empty file created before launch is deleted, using the path
          // held in the field.
          if (resultCode != Activity.RESULT_OK) {
            try {
              File file = new File(imagePath);
              file.delete();
            } catch (Exception ex) {
              ex.printStackTrace();
            }
            break;
          }
          // Reads the path back from PrefsStore rather than relying on the field.
          imagePath = PrefsStore.getImagePath(this);
          Log.d(TAG, "Picture captured: " + imagePath);

          BitmapFactory.Options options = new BitmapFactory.Options();
          options.inPreferredConfig = Bitmap.Config.ARGB_8888;
          // Sample size 4 decodes at a quarter of each side, e.g. 4000x3000 becomes 1000x750, one
          // sixteenth of the pixels.
          options.inSampleSize = 4;
          Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
          if (bitmap == null) {
            Log.d(TAG, "Picture could not be decoded: " + imagePath);
            break;
          }
          int targetWidth = 800;
          // Keeps aspect ratio at width 800: for 1000x750, scale is 0.8 and height 600; narrower
          // images are scaled up.
          double scale = targetWidth / (double) bitmap.getWidth();
          int targetHeight = (int) (bitmap.getHeight() * scale);
          Bitmap result = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
          int orientation = 0;
          try {
            androidx.exifinterface.media.ExifInterface reader = new androidx.exifinterface.media.ExifInterface(imagePath);
            // A missing tag reads as 1 (normal); only the three plain rotations are corrected, and
            // an EXIF read error leaves the bitmap unrotated.
            orientation = reader.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            switch (orientation) {
              case ExifInterface.ORIENTATION_ROTATE_90:
                {
                  result = rotateBitmap(result, 90);
                  break;
                }
              case ExifInterface.ORIENTATION_ROTATE_180:
                {
                  result = rotateBitmap(result, 180);
                  break;
                }
              case ExifInterface.ORIENTATION_ROTATE_270:
                {
                  result = rotateBitmap(result, 270);
                  break;
                }
              default:
                {
                  break;
                }
            }
          } catch (IOException ex) {
            ex.printStackTrace();
          }
          ByteArrayOutputStream stream = new ByteArrayOutputStream();
          // Quality 90; the compressed bytes are those of the scaled, rotated bitmap that is also
          // displayed.
          result.compress(Bitmap.CompressFormat.JPEG, 90, stream);
          shopImageView.setImageBitmap(result);
          // Base64.DEFAULT inserts line breaks every 76 characters in the encoded text.
          String value = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
          customer.setImage(value);
          customer.setImageType("JPEG");
        }
    }
  }
}
