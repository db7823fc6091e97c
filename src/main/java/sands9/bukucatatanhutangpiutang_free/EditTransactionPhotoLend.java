/*
 * Lets the user replace a lend transaction's photo with one taken by the camera or picked from the
 * gallery, then returns to LendTransaction. onCreate sizes the layout relative to the screen width
 * and wires the two options. On older Android versions each option first asks for the storage
 * permission, and onRequestPermissionsResult resumes the chosen action once it is granted. The
 * picture comes back in onActivityResult, which decodes a scaled bitmap into photo, records the
 * full-size file in srcFilePath, stores both through saveEditTransactionPhoto and then calls
 * toLendTransaction. The extras received in the starting intent are passed back so LendTransaction
 * can rebuild its state.
 */
package sands9.bukucatatanhutangpiutang_free;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EditTransactionPhotoLend extends Activity {
    //Initializing content
    private final int GALLERY_REQUEST_CODE = 999, CAMERA_REQUEST_CODE = 888;
    /**
     * These request codes come back in onRequestPermissionsResult, where they decide whether the
     * camera or the gallery opens after the grant.
     */
    public final int STORAGE_PERMISSION_CAMERA_REQUEST_CODE = 1, STORAGE_PERMISSION_GALLERY_REQUEST_CODE = 2;
    /**
     * The two ids are read from the starting intent, defaulting to 0, and toLendTransaction sends
     * them back.
     */
    int lend_id, transaction_id, iCancel=0;
    /**
     * Scaled bitmap of the chosen picture. It stays null until onActivityResult succeeds, and
     * toLendTransaction reports whether it is set.
     */
    Bitmap photo=null;
    /**
     * Set by createImageFile before the camera starts, and read back in onActivityResult as the
     * file the camera wrote to.
     */
    File srcFileFromCamera;
    ImageView iv_etp;
    SharedPreferences sharedpreferences;
    public static final String mypreference = "mypref";
    private String cameraFilePath;
    AlertDialog alertDialog;
    /**
     * Path of the full-size picture, taken from the camera file or the gallery query, which
     * saveEditTransactionPhoto copies into DCIM.
     */
    String srcFilePath;

    //Setting content into corresponding layout
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_transaction_photo_lend);
        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        lend_id = getIntent().getIntExtra("Lend ID", 0);
        transaction_id = getIntent().getIntExtra("Transaction ID", 0);
        // a screen recreated while the camera was open still knows the file it writes to
        if (savedInstanceState != null)
            srcFileFromCamera = (File) savedInstanceState.getSerializable("Camera File");
        iv_etp = findViewById(R.id.iv_etp);



       // Displaying back button
        ImageButton back = findViewById(R.id.ibClose_pupi);
        // This id must be set before the BELOW rule below reads back.getId(), or the parent layout
        // has no anchor.
        back.setId(7950);
        // dpAnySize_to_int scales each value to the screen width. At 1080 px wide, 5 becomes 7 dp
        // before conversion to pixels.
        back.setPadding(dpAnySize_to_int(5),dpAnySize_to_int(5),dpAnySize_to_int(5),dpAnySize_to_int(5));

       // Resetting back button onClick action
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iCancel = 1;
                toLendTransaction();
            }
        });
       // Placing the parent layout below the back button
        LinearLayout llParent = findViewById(R.id.llParent_pupi);
        RelativeLayout.LayoutParams llParentP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        llParentP.addRule(RelativeLayout.CENTER_IN_PARENT);
        llParentP.addRule(RelativeLayout.BELOW,back.getId());
        llParentP.setMargins(0,dpAnySize_to_int(10),0,0);
        llParent.setLayoutParams(llParentP);
       
       // Resetting camera option layout
        LinearLayout llFromCamera  = findViewById(R.id.llFromCamera_pupi);
        llFromCamera.setPadding(dpAnySize_to_int(5),dpAnySize_to_int(5),dpAnySize_to_int(5),dpAnySize_to_int(5));
        LinearLayout.LayoutParams llFromCameraP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        llFromCameraP.setMargins(0,dpAnySize_to_int(10),0,dpAnySize_to_int(10));
        llFromCamera.setLayoutParams(llFromCameraP);
        
       // Taking picture from camera if user picks camera
        llFromCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Android 11 and later only get a toast. From Jelly Bean up to Android 11, the
                // write-storage permission must be granted before the camera opens. Older versions
                // open it at once.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        if (ActivityCompat.checkSelfPermission(EditTransactionPhotoLend.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // After a grant, onRequestPermissionsResult sees this request code and
                        // calls captureFromCamera.
                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, "permission required for writing external storage bla bla ...", STORAGE_PERMISSION_CAMERA_REQUEST_CODE);
                    } else {
                        captureFromCamera();
                    }
                } else {
                    captureFromCamera();
                }
        }else {
            Toast.makeText(EditTransactionPhotoLend.this, "Unavailable for Android 11+", Toast.LENGTH_SHORT).show();
                }
            }
        });
        
        // Resetting camera icon and text view size
        ImageView ivCamera = findViewById(R.id.ivCamera_pupi);
        LinearLayout.LayoutParams ivCameraP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        ivCameraP.setMargins(0,dpAnySize_to_int(5),0,0);
        ivCamera.setLayoutParams(ivCameraP);

        TextView tvCamera = findViewById(R.id.tvCamera_pupi);
        setTextViewSize(tvCamera);
        LinearLayout.LayoutParams tvCameraP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tvCameraP.setMargins(0,dpAnySize_to_int(5),0,0);
        tvCamera.setLayoutParams(tvCameraP);

        // Resetting space
        LinearLayout llSpace = findViewById(R.id.llSpace_pupi);
        llSpace.setLayoutParams(new LinearLayout.LayoutParams(dpAnySize_to_int(20),
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // Resetting gallery option layout
        LinearLayout llFromGallery  = findViewById(R.id.llFromGallery_pupi);
        llFromGallery.setPadding(dpAnySize_to_int(5),dpAnySize_to_int(5),dpAnySize_to_int(5),dpAnySize_to_int(5));
        LinearLayout.LayoutParams llFromGalleryP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        llFromGalleryP.setMargins(0,dpAnySize_to_int(10),0,dpAnySize_to_int(10));
        llFromGallery.setLayoutParams(llFromGalleryP);
        
        // if user pick a photo from a gallery
        llFromGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Same version and permission checks as the camera option, ending in
                // pickFromGallery.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (ActivityCompat.checkSelfPermission(EditTransactionPhotoLend.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, "permission required for writing external storage bla bla ...", STORAGE_PERMISSION_GALLERY_REQUEST_CODE);
                    } else {
                        pickFromGallery();
                    }
                } else {
                    pickFromGallery();
                }

            }else {
                Toast.makeText(EditTransactionPhotoLend.this, "Unavailable for Android 11+", Toast.LENGTH_SHORT).show();
                    }
                }
        });
        
        // Resetting photo's gallery icon size
        ImageView iv_Gallery = findViewById(R.id.ivGallery_pupi);
        LinearLayout.LayoutParams ivGalleryP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        ivGalleryP.setMargins(0,dpAnySize_to_int(5),0,0);
        iv_Gallery.setLayoutParams(ivGalleryP);

        TextView tv_Gallery = findViewById(R.id.tvGallery_pupi);
        setTextViewSize(tv_Gallery);
        LinearLayout.LayoutParams tvGalleryP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tvGalleryP.setMargins(0,dpAnySize_to_int(5),0,0);
        tv_Gallery.setLayoutParams(tvGalleryP);

        //Setting all layout colour
        if (sharedpreferences.contains("Colour")) {
            llFromCamera.setBackgroundColor(Color.parseColor(sharedpreferences.getString("Colour", "#00574B")));
            ivCamera.setBackgroundColor(Color.parseColor(sharedpreferences.getString("Colour", "#00574B")));
            llFromGallery.setBackgroundColor(Color.parseColor(sharedpreferences.getString("Colour", "#00574B")));
            iv_Gallery.setBackgroundColor(Color.parseColor(sharedpreferences.getString("Colour", "#00574B")));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = EditTransactionPhotoLend.this.getWindow();
                // The window must draw the system bar background for setStatusBarColor to take
                // effect.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor(sharedpreferences.getString("Colour", "#00574B")));
            }
        } else {
            llFromCamera.setBackgroundColor(Color.parseColor("#00574B"));
            ivCamera.setBackgroundColor(Color.parseColor("#00574B"));
            llFromGallery.setBackgroundColor(Color.parseColor("#00574B"));
            iv_Gallery.setBackgroundColor(Color.parseColor("#00574B"));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = EditTransactionPhotoLend.this.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor("#00574B"));
            }
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the key that onCreate reads back, so the camera's output file is still known
        // if the activity is recreated while the camera app is in front.
        outState.putSerializable("Camera File", srcFileFromCamera);
    }
   // Setting back button's action 
    @Override
    public void onBackPressed() {
        // Back opens LendTransaction with the forwarded extras, then closes this screen.
        iCancel = 1;
        toLendTransaction();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed pick returns another result code and changes nothing, so the user
        // stays on this screen.
        if (resultCode == RESULT_OK) {
            if (requestCode == CAMERA_REQUEST_CODE) {
                // The camera has written a full-size picture to the file from createImageFile. It
                // is decoded with sampling toward a third of the screen width (see
                // getReqBitmapSize).
                photo = decodeSampledBitmapFromPathName(srcFileFromCamera.getPath(),getReqBitmapSize(3));
                iv_etp.setImageBitmap(photo);
                iv_etp.setMaxWidth(getReqBitmapSize(3));
                iv_etp.setMaxHeight(getReqBitmapSize(3));
                iv_etp.setAdjustViewBounds(true);
                iv_etp.setScaleType(ImageView.ScaleType.FIT_CENTER);
                srcFilePath = srcFileFromCamera.getPath();
                // photo must be set before this call, which compresses it. It must also be set
                // before toLendTransaction, which sends "Photo Bitmap" = 1 only when photo is
                // non-null.
                saveEditTransactionPhoto();
                toLendTransaction();
             }
            else if (requestCode == GALLERY_REQUEST_CODE) {
                //data.getData returns the content URI for the selected Image
                Uri selectedImage = data.getData();
                // The MediaStore DATA column gives the file path behind the returned content URI.
                // Decoding and the DCIM copy both work from a path, not a URI.
                String[] filePath = {MediaStore.Images.Media.DATA};
                //Get the cursor
                Cursor cursor = getContentResolver().query(selectedImage, filePath, null, null, null);
                //Move to first row
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePath[0]);
                String imgDecodableString = cursor.getString(columnIndex);
                cursor.close();
                // Without a path the file can be neither decoded nor copied, so the method returns
                // before photo or srcFilePath change, and the screen stays open.
                if (imgDecodableString == null) {
                    Toast.makeText(this, "File does not exist", Toast.LENGTH_SHORT).show();
                    return;
                }
                iv_etp.setImageBitmap(BitmapFactory.decodeFile(imgDecodableString));
                // The scaled bitmap replaces the one just shown, and the sizing steps match the
                // camera branch.
                photo = decodeSampledBitmapFromPathName(imgDecodableString,getReqBitmapSize(3));
                iv_etp.setImageBitmap(photo);
                iv_etp.setMaxWidth(getReqBitmapSize(3));
                iv_etp.setMaxHeight(getReqBitmapSize(3));
                iv_etp.setAdjustViewBounds(true);
                iv_etp.setScaleType(ImageView.ScaleType.FIT_CENTER);
                srcFilePath = imgDecodableString;
                saveEditTransactionPhoto();
                toLendTransaction();
            }
        }
    }
   // Requesting a permission, showing the rationale first if needed
    protected void requestPermission(final String permission, String rationale, final int requestCode) {
        // If the user has declined before, the rationale dialog comes first, and only its OK
        // button sends the request. Cancel closes the dialog without asking.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            showAlertDialog("Permission required", rationale,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(EditTransactionPhotoLend.this, new String[]{permission}, requestCode);
                        }
                    }, getString(android.R.string.ok), null, getString(android.R.string.cancel));

        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    /**
     * Builds and shows a two-button dialog. A null listener still lets its button close the
     * dialog.
     */
    protected void showAlertDialog(@Nullable String title, @Nullable String message, @Nullable DialogInterface.OnClickListener onPositiveButtonClickListener,
                                   @NonNull String positiveText, @Nullable DialogInterface.OnClickListener onNegativeButtonClickListener,
                                   @NonNull String negativeText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, onPositiveButtonClickListener);
        builder.setNegativeButton(negativeText, onNegativeButtonClickListener);

        builder.show();
    }
   // Action when the permission is granted
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case STORAGE_PERMISSION_CAMERA_REQUEST_CODE:
                // A cancelled request gives empty arrays, and then nothing happens.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    captureFromCamera();
                else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(this, "you denied permission but you need to give permission for sharing image. ", Toast.LENGTH_SHORT).show();
                }
                break;
            case STORAGE_PERMISSION_GALLERY_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    pickFromGallery();
                else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(this, "you denied permission but you need to give permission for sharing image. ", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                // Codes this screen does not use go to the default handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
   // If user wants to get a photo from gallery
    public void pickFromGallery() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        photoPickerIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[] {"image/jpeg","image/png"});
        startActivityForResult(photoPickerIntent, GALLERY_REQUEST_CODE);
    }
   // If user wants to get a photo from camera
    public void captureFromCamera() {
        try {
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // createImageFile runs first and stores the target in srcFileFromCamera. getUriForFile
            // needs a provider with this authority whose paths cover that file.
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "sands9.bukucatatanhutangpiutang_free.provider", createImageFile()));
            startActivityForResult(captureIntent, CAMERA_REQUEST_CODE);
        } catch (IOException ex) {
            ex.printStackTrace();
            Toast.makeText(this, "IOException create camera photo file", Toast.LENGTH_SHORT).show();
        }
    }

   // Creating a temporary file for the camera photo in DCIM/Camera
    public File createImageFile() throws IOException {
        // The timestamp separates names between shots, and createTempFile adds random digits
        // between prefix and suffix, giving JPEG_<date>_<time>_<digits>.jpg.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // This folder is not created here. If it is missing, createTempFile throws IOException,
        // which captureFromCamera reports with a toast.
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),"Camera");
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        cameraFilePath = "file://" + image.getAbsolutePath();
        // This is the value onActivityResult reads and onSaveInstanceState keeps.
        srcFileFromCamera = image;
        return image;
    }
   // Saving the scaled photo privately and copying the original to DCIM
    private void saveEditTransactionPhoto(){
        // With a fixed name, each save overwrites the previous edit photo, both in private storage
        // and in DCIM.
        String imageName = "Lend Edit Transaction Photo .jpg";
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        // getDir creates the private folder if needed, named app_imageDir in the app's data.
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        // Create imageDir
        File mypath=new File(directory,imageName);
        Log.d("path", mypath.toString());
        FileOutputStream fos;
        try {
            // photo must already be set. It is written as JPEG at quality 100, so the private copy
            // holds the scaled picture, not the original.
            fos = new FileOutputStream(mypath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            photo.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        //Save original photo
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Buku Catatan Hutang Piutang");
        // mkdir creates only this last folder, so it depends on DCIM already existing.
        if (!folder.exists())
            folder.mkdir();

        File targetLocation = new File(folder, imageName);

        File source = new File(srcFilePath);
        // Copy the selected file into a new file

        try {
            // The full-size source file is copied byte for byte. exportFile does nothing when
            // srcFilePath names a missing file.
            exportFile(source, targetLocation);
        } catch (IOException e) {
            Toast.makeText(EditTransactionPhotoLend.this, "IOException save original EDIT transaction photo", Toast.LENGTH_SHORT).show();
        }
    }
    //Going to lend transaction
    private void toLendTransaction() {
        // Used by both Back and a successful pick. The extras received from LendTransaction are
        // echoed back so its form can be rebuilt.
        Intent intent = new Intent(EditTransactionPhotoLend.this, LendTransaction.class);
        intent.putExtra("Lend ID", lend_id);
        intent.putExtra("Transaction ID", transaction_id);
        intent.putExtra("Remove Photo", getIntent().getIntExtra("Remove Photo", 0));
        intent.putExtra("Photo Ori", getIntent().getIntExtra("Photo Ori", 0));
        if (photo != null) intent.putExtra("Photo Bitmap", 1);
        else intent.putExtra("Photo Bitmap", 0);
        intent.putExtra("Type", getIntent().getIntExtra("Type", 0));
        intent.putExtra("Amount", getIntent().getStringExtra("Amount"));
        intent.putExtra("Date", getIntent().getStringExtra("Date"));
        intent.putExtra("Description", getIntent().getStringExtra("Description"));

         // commit writes the flag synchronously, so it is stored before LendTransaction starts and
         // reads it.
         sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt("Edit Photo Transaction", 1);
        editor.commit();
        // Pass is forwarded only while the password option is on, and defaults to 1 when the
        // incoming intent lacks it.
        if (sharedpreferences.getInt("Password enable", 0) == 1)
            intent.putExtra("Pass", getIntent().getIntExtra("Pass", 1));
        startActivity(intent);
        // finish removes this screen, so it does not stay under LendTransaction.
        finish();

    }

   // Sample size from the longer side of the image divided by the requested size
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqSize) {
        // Raw height and width of image

        int height = options.outHeight;
        int width = options.outWidth;

        // Divides the longer side by reqSize with integer division. A 4000x3000 picture with
        // reqSize 350 gives 11, and the decoder uses the power of two at or below it, 8, giving
        // 500x375. A picture smaller than reqSize gives 0, which the decoder treats as 1.
        return (height > width) ? height / reqSize : width / reqSize;
    }

    public static Bitmap decodeSampledBitmapFromPathName(String path, int size) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, size);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // Returns null if the file cannot be decoded.
        return BitmapFactory.decodeFile(path, options);
    }

    // Screen width divided by division, rounded to steps of 50 px (at least 50)
    public int getReqBitmapSize(int division){

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int count = 0;
        int i = width/division;
        // Counts 50 px steps until fewer than 50 remain. The result is width/division rounded down
        // to a multiple of 50, but never below 50: 1080 px with division 3 gives 360, then 350.
        // Any value under 50 still gives 50.
        do {
            i = i - 50;
            count = count + 1;
        } while (i >= 50);
        return count*50;
    }
   // Exporting a photo
    private void exportFile(File source, File dest) throws IOException {
        if (source.exists()) {
            FileChannel src = null;
            FileChannel dst = null;
            try {
                // If the destination cannot be opened, the already open source channel is closed
                // before the exception is rethrown.
                src = new FileInputStream(source).getChannel();
                dst = new FileOutputStream(dest).getChannel();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                if (src != null) src.close();
                throw e;
            }
            try {
                // Copies the whole file from position 0. The finally block closes both channels
                // whether or not the copy throws.
                src.transferTo(0, src.size(), dst);
            } finally {
                if (src != null) src.close();
                if (dst != null) dst.close();
            }
        }
    }
   // Converting DP into integer type
    private int dp_to_int(int dp){
        // Converts dp to pixels with the screen density, rounded to the nearest pixel.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp,getResources().getDisplayMetrics()));
    }
   // Like above but scaled to the screen width
    private int dpAnySize_to_int(int sizeDp){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        // Treats sizeDp as meant for a 720 px wide screen and scales it by integer division. At
        // 1080 px with sizeDp 10, 720/10 = 72 and 1080/72 = 15 dp, which dp_to_int then turns into
        // pixels. sizeDp must lie between 1 and 720, or the inner division is by zero.
        return dp_to_int(width/(720/sizeDp));
    }
   // Setting text view size
    private void setTextViewSize(TextView tv){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        // Integer division picks the size, so a 1080 px wide screen gives 30. As sp, it is also
        // scaled by the user's font-size setting.
        float textSize = width/36;
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);
    }
}
