/*
 * Lets the user attach a photo to a debt transaction, either taken with the camera or picked from
 * the gallery, and then returns to DebtTransaction. onCreate sizes the views from the screen width
 * and applies the stored colour. A tap checks the storage permission below Android 11 and then
 * launches the camera or the gallery, and onRequestPermissionsResult resumes that same action once
 * permission is granted. onActivityResult decodes a downscaled bitmap, saveEditTransactionPhoto
 * stores it privately and copies the source file to a public DCIM folder, and toDebtTransaction
 * forwards the incoming extras and finishes. The camera's target file is kept in
 * srcFileFromCamera, which survives recreation through the saved instance state.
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

public class EditTransactionPhoto extends Activity {

    /**
     * Name of the preferences file that supplies the colour and password settings and receives the
     * "Edit Photo Transaction" flag.
     */
    public static final String mypreference = "mypref";

    /**
     * Path of the full-size source image, from the camera file or the gallery's DATA column;
     * saveEditTransactionPhoto copies this file, so it must be set before that call.
     */
    String srcFilePath;
    private String cameraFilePath;
    /**
     * File the camera writes into; createImageFile sets it, and onSaveInstanceState and onCreate
     * carry it across a recreation so that onActivityResult can still read it.
     */
    File srcFileFromCamera;
    AlertDialog alertDialog;
    /**
     * Codes that tell onActivityResult whether a result came from the camera or from the gallery.
     */
    private final int GALLERY_REQUEST_CODE = 999, CAMERA_REQUEST_CODE = 888;
    /**
     * Permission request codes that tell onRequestPermissionsResult whether to resume capturing or
     * picking after a grant.
     */
    public final int STORAGE_PERMISSION_CAMERA_REQUEST_CODE = 1, STORAGE_PERMISSION_GALLERY_REQUEST_CODE = 2;

    /**
     * Last decoded, downscaled bitmap; saveEditTransactionPhoto compresses it, and
     * toDebtTransaction reports whether it is set through the "Photo Bitmap" extra.
     */
    Bitmap photo = null;
    ImageView iv_etp;
    int debt_id, transaction_id;
    int iCancel = 0;

    SharedPreferences sharedpreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_transaction_photo);

        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);

        Intent intent = getIntent();
        // Both ids default to 0 when the caller sent no extra; they are only passed on unchanged
        // to DebtTransaction.
        debt_id = intent.getIntExtra("Debt ID", 0);
        transaction_id = intent.getIntExtra("Transaction ID", 0);
        // a screen recreated while the camera was open still knows the file it writes to
        if (savedInstanceState != null)
            srcFileFromCamera = (File) savedInstanceState.getSerializable("Camera File");

        iv_etp = findViewById(R.id.iv_etp);

        // close button
        ImageButton ibClose = findViewById(R.id.ibClose_pupi);
        // The RelativeLayout BELOW rule for the parent layout further down reads this id, so the
        // id has to be assigned first.
        ibClose.setId(4950);
        // Padding scales with screen width; on a 1080 px screen, 720/5 = 144 and 1080/144 = 7 dp
        // of padding.
        ibClose.setPadding(dpAnySize_to_int(5), dpAnySize_to_int(5), dpAnySize_to_int(5), dpAnySize_to_int(5));

        ibClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iCancel = 1;
                toDebtTransaction();
            }
        });

        // parent layout, placed below the close button
        LinearLayout llClose = findViewById(R.id.llParent_pupi);
        RelativeLayout.LayoutParams llCloseParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        llCloseParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Places the camera and gallery choices centred below the close button, with a 10 "scaled
        // dp" top gap.
        llCloseParams.addRule(RelativeLayout.BELOW, ibClose.getId());
        llCloseParams.setMargins(0, dpAnySize_to_int(10), 0, 0);
        llClose.setLayoutParams(llCloseParams);

        // from camera part

        // from camera layout
        LinearLayout llCamera = findViewById(R.id.llFromCamera_pupi);
        llCamera.setPadding(dpAnySize_to_int(5), dpAnySize_to_int(5), dpAnySize_to_int(5), dpAnySize_to_int(5));
        LinearLayout.LayoutParams llCameraParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llCameraParams.setMargins(0, dpAnySize_to_int(10), 0, dpAnySize_to_int(10));
        llCamera.setLayoutParams(llCameraParams);

        // Flow: below Android 11 the storage permission is checked first; if it is missing, the
        // request code for the camera is passed so the grant callback can open the camera
        // afterwards.
        llCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // below Android 11
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        if (ActivityCompat.checkSelfPermission(EditTransactionPhoto.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // STORAGE_PERMISSION_CAMERA_REQUEST_CODE routes the permission result
                            // back to captureFromCamera.
                            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, "permission required for writing external storage bla bla ...", STORAGE_PERMISSION_CAMERA_REQUEST_CODE);
                        } else {
                            captureFromCamera();
                        }
                    } else { // older than Android 4.1
                        captureFromCamera();
                    }
                }
                // Android 11+
                else {
                    Toast.makeText(EditTransactionPhoto.this, "Unavailable for Android 11+", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // from camera photo layout
        ImageView ivCamera = findViewById(R.id.ivCamera_pupi);
        LinearLayout.LayoutParams ivCameraParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        ivCameraParams.setMargins(0, dpAnySize_to_int(5), 0, 0);
        ivCamera.setLayoutParams(ivCameraParams);

        // from camera text view
        TextView tvCamera = findViewById(R.id.tvCamera_pupi);

        // Label text size follows the screen width rather than a fixed sp value.
        setTextViewSize(tvCamera);

        LinearLayout.LayoutParams tvCameraParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tvCameraParams.setMargins(0, dpAnySize_to_int(5), 0, 0);
        tvCamera.setLayoutParams(tvCameraParams);

        // layout space (between from camera and from gallery)
        LinearLayout llSpace = findViewById(R.id.llSpace_pupi);
        // Fixed-width spacer between the camera and gallery choices, 20 scaled dp wide.
        LinearLayout.LayoutParams llSpaceParams = new LinearLayout.LayoutParams(dpAnySize_to_int(20), LinearLayout.LayoutParams.WRAP_CONTENT);
        llSpace.setLayoutParams(llSpaceParams);

        // from gallery part

        // from gallery layout
        LinearLayout llGallery = findViewById(R.id.llFromGallery_pupi);
        llGallery.setPadding(dpAnySize_to_int(5), dpAnySize_to_int(5), dpAnySize_to_int(5), dpAnySize_to_int(5));
        LinearLayout.LayoutParams llGalleryParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llGalleryParams.setMargins(0, dpAnySize_to_int(10), 0, dpAnySize_to_int(10));
        llGallery.setLayoutParams(llGalleryParams);

        // Mirrors the camera listener but uses the gallery permission code, so a grant resumes
        // pickFromGallery.
        llGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // below Android 11
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        if (ActivityCompat.checkSelfPermission(EditTransactionPhoto.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // permission request for storage
                            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, "permission required for writing external storage bla bla ...", STORAGE_PERMISSION_GALLERY_REQUEST_CODE);
                        } else {
                            pickFromGallery();
                        }
                    } else { // older than Android 4.1
                        pickFromGallery();
                    }
                }
                // Android 11+
                else {
                    Toast.makeText(EditTransactionPhoto.this, "Unavailable for Android 11+", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // from gallery photo image view
        ImageView ivGallery = findViewById(R.id.ivGallery_pupi);
        LinearLayout.LayoutParams ivGalleryParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        ivGalleryParams.setMargins(0, dpAnySize_to_int(5), 0, 0);
        ivGallery.setLayoutParams(ivGalleryParams);

        // from gallery photo text view
        TextView tvGallery = findViewById(R.id.tvGallery_pupi);

        setTextViewSize(tvGallery);

        LinearLayout.LayoutParams tvGalleryParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tvGalleryParams.setMargins(0, dpAnySize_to_int(5), 0, 0);
        tvGallery.setLayoutParams(tvGalleryParams);

        // change colour for two photo layout (from camera and from gallery)
        if (sharedpreferences.contains("Colour")) {
            // from camera:
            // layout
            llCamera.setBackgroundColor(Color.parseColor(sharedpreferences.getString("Colour", "#00574B")));
            // image view
            ivCamera.setBackgroundColor(Color.parseColor(sharedpreferences.getString("Colour", "#00574B")));

            // from gallery
            // layout
            llGallery.setBackgroundColor(Color.parseColor(sharedpreferences.getString("Colour", "#00574B")));
            // image view
            ivGallery.setBackgroundColor(Color.parseColor(sharedpreferences.getString("Colour", "#00574B")));

            // change status bar
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                // This flag is needed for setStatusBarColor to take effect.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                // The stored "Colour" value goes straight to Color.parseColor, which throws
                // IllegalArgumentException for a string it cannot parse, so it must be a valid
                // colour such as "#RRGGBB".
                window.setStatusBarColor(Color.parseColor(sharedpreferences.getString("Colour", "#00574B")));
            }
        } else {
            // from camera:
            // layout
            llCamera.setBackgroundColor(Color.parseColor("#00574B"));
            // image view
            ivCamera.setBackgroundColor(Color.parseColor("#00574B"));

            // from gallery
            // layout
            llGallery.setBackgroundColor(Color.parseColor("#00574B"));
            // image view
            ivGallery.setBackgroundColor(Color.parseColor("#00574B"));

            // change status bar
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                // With no stored colour, the status bar and both choice backgrounds use the same
                // default green as the fallback above.
                window.setStatusBarColor(Color.parseColor("#00574B"));
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pending camera file so onCreate can restore it if the activity is destroyed
        // while the camera app is in front.
        outState.putSerializable("Camera File", srcFileFromCamera);
    }

    @Override
    public void onBackPressed() {
        // Back behaves exactly like the close button: it returns to DebtTransaction with whatever
        // photo is already set.
        iCancel = 1;
        toDebtTransaction();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled camera or gallery action is ignored, and the screen stays open.
        if (resultCode == RESULT_OK) {
            if (requestCode == CAMERA_REQUEST_CODE) {
                // srcFileFromCamera is the file created by createImageFile before the camera was
                // launched, kept across a recreation. The camera writes into it through EXTRA_OUTPUT.
                photo = decodeSampledBitmapFromPathName(srcFileFromCamera.getPath(), getReqBitmapSize(3));
                iv_etp.setImageBitmap(photo);
                // The view's maximum size is the same width-derived size used for decoding, so the
                // bitmap is never shown larger than it was decoded.
                iv_etp.setMaxWidth(getReqBitmapSize(3));
                iv_etp.setMaxHeight(getReqBitmapSize(3));
                iv_etp.setAdjustViewBounds(true);
                iv_etp.setScaleType(ImageView.ScaleType.FIT_CENTER);

                // Set before saving, because saveEditTransactionPhoto copies the file at
                // srcFilePath into the public folder.
                srcFilePath = srcFileFromCamera.getPath();

                // photo was assigned just above, and saving needs it to compress the private copy.
                saveEditTransactionPhoto();

                // Leaves this screen right after saving, so the ImageView updates above are only
                // briefly visible.
                toDebtTransaction();
            }

            if (requestCode == GALLERY_REQUEST_CODE) {
                Uri uri = data.getData();

                // resolve the file path of the picked image
                String[] projection = {MediaStore.Images.Media.DATA};

                // Asks the content resolver for the DATA column of the picked URI to get a
                // file-system path, because decoding and copying both work on a path.
                Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(projection[0]);
                srcFilePath = cursor.getString(columnIndex);
                cursor.close();
                // A null path means the provider gave no file location; the user is told, and
                // nothing is saved or navigated.
                if (srcFilePath == null) {
                    Toast.makeText(this, "File does not exist", Toast.LENGTH_SHORT).show();
                    return;
                }

                iv_etp.setImageBitmap(BitmapFactory.decodeFile(srcFilePath));

                // Decodes again with subsampling, and this smaller bitmap is the one shown and
                // saved.
                photo = decodeSampledBitmapFromPathName(srcFilePath, getReqBitmapSize(3));

                iv_etp.setImageBitmap(photo);
                iv_etp.setMaxWidth(getReqBitmapSize(3));
                iv_etp.setMaxHeight(getReqBitmapSize(3));
                iv_etp.setAdjustViewBounds(true);
                iv_etp.setScaleType(ImageView.ScaleType.FIT_CENTER);

                saveEditTransactionPhoto();

                toDebtTransaction();
            }
        }
    }

    protected void requestPermission(final String permission, String rationale,
                                      final int requestCode) {
        // If the user has denied the permission before, a dialog explains why first, and only its
        // OK button triggers the actual request.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            showAlertDialog("Permission required", rationale,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            // Passes the original request code on, so the result still resumes the
                            // right action.
                            ActivityCompat.requestPermissions(EditTransactionPhoto.this,
                                    new String[]{permission}, requestCode);
                        }
                    }, getString(android.R.string.ok), null,
                    getString(android.R.string.cancel));
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission},
                    requestCode);
        }
    }

    protected void showAlertDialog(String title, String message,
                                   DialogInterface.OnClickListener onPositiveButtonClickListener,
                                   String positiveText, DialogInterface.OnClickListener onNegativeButtonClickListener,
                                   String negativeText) {
        // A null listener on either button just closes the dialog when that button is tapped.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, onPositiveButtonClickListener);
        builder.setNegativeButton(negativeText, onNegativeButtonClickListener);
        builder.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case STORAGE_PERMISSION_CAMERA_REQUEST_CODE:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission granted: continues straight into the action the user tapped; a
                    // denial only shows a toast.
                    captureFromCamera();
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(EditTransactionPhoto.this,
                            "you denied permission but you need to give permission for sharing image. ",
                            Toast.LENGTH_SHORT).show();
                }
                break;

            case STORAGE_PERMISSION_GALLERY_REQUEST_CODE:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickFromGallery();
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(EditTransactionPhoto.this,
                            "you denied permission but you need to give permission for sharing image. ",
                            Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    public void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        String[] mimeTypes = {"image/jpeg", "image/png"};
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        startActivityForResult(intent, GALLERY_REQUEST_CODE);

    }

    public void captureFromCamera() {
        try {
            Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            // Creating the file first also stores it in srcFileFromCamera, which onActivityResult
            // later decodes.
            File imageFile = createImageFile();
            // The authority string must match a FileProvider declared in the manifest, and the
            // file's folder must be covered by that provider's paths, otherwise getUriForFile
            // throws.
            Uri photoUri = FileProvider.getUriForFile(this, "sands9.bukucatatanhutangpiutang_free.provider", imageFile);
            // EXTRA_OUTPUT makes the camera write the full-size image into that file instead of
            // returning a thumbnail in the result intent.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "IOException create camera photo file", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * createTempFile inserts random characters between the prefix and ".jpg", so captures within
     * the same second still get distinct names. The DCIM/Camera folder must already exist, or an
     * IOException is thrown and captureFromCamera tells the user.
     */
    public File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");

        File imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        cameraFilePath = "file://" + imageFile.getAbsolutePath();
        srcFileFromCamera = imageFile;
        return imageFile;
    }

    private void saveEditTransactionPhoto() {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        // getDir creates the private "imageDir" folder if it is missing and returns it.
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        // Fixed file name, so each save overwrites the previous private copy.
        File mypath = new File(directory,"Debt Edit Transaction Photo " + ".jpg");
        Log.d("path", mypath.toString());

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // JPEG at quality 100 of the downscaled bitmap; an IOException is only logged, and the
            // public copy is still attempted afterwards.
            photo.compress(Bitmap.CompressFormat.JPEG, 100, fos); // JPEG (format), 100 (quality 100%)
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // original photo => copied to the public DCIM folder
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Buku Catatan Hutang Piutang");

        if (!folder.exists()) {
            // mkdir creates only the last folder level, relying on DCIM already existing.
            folder.mkdir();
        }

        // Also a fixed name, so the public copy is replaced on every save.
        File dest = new File(folder, "Debt Edit Transaction Photo " + ".jpg");
        File src = new File(srcFilePath);

        try {
            // exportFile returns without copying when the source file is missing; only open or
            // transfer errors reach this toast.
            exportFile(src, dest);
        } catch (IOException e) {
            Toast.makeText(this, "IOException save original EDIT transaction photo", Toast.LENGTH_SHORT).show();
        }
    }

    private void toDebtTransaction() {
        Intent intent = new Intent(EditTransactionPhoto.this, DebtTransaction.class);
        intent.putExtra("Debt ID", debt_id);
        intent.putExtra("Transaction ID", transaction_id);
        // These values came in with this activity's intent and are passed back unchanged, each
        // with a default of 0 or null when absent.
        intent.putExtra("Remove Photo", getIntent().getIntExtra("Remove Photo", 0));
        intent.putExtra("Photo Ori", getIntent().getIntExtra("Photo Ori", 0));
        if (photo != null) {
            // Tells DebtTransaction whether a new bitmap was produced: 1 after a successful
            // decode, 0 when the user closed the screen without choosing.
            intent.putExtra("Photo Bitmap", 1);
        } else {
            intent.putExtra("Photo Bitmap", 0);
        }
        intent.putExtra("Type", getIntent().getIntExtra("Type", 0));
        intent.putExtra("Amount", getIntent().getStringExtra("Amount"));
        intent.putExtra("Date", getIntent().getStringExtra("Date"));
        intent.putExtra("Description", getIntent().getStringExtra("Description"));

        // mark that the transaction photo was edited
        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt("Edit Photo Transaction", 1);
        // commit writes synchronously, so the flag is stored before DebtTransaction starts; it is
        // written on every exit from this screen, cancel included.
        editor.commit();

        // Password
        if (sharedpreferences.getInt("Password enable", 0) == 1) {
            // "Pass" is forwarded only when the password setting is on, defaulting to 1 if the
            // caller sent none.
            intent.putExtra("Pass", getIntent().getIntExtra("Pass", 1));
        }

        startActivity(intent);
        // Finishing removes this screen, so back from DebtTransaction does not return here.
        finish();
    }

    // this method for reducing the image bitmap too big (out of memory)
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth) {

        // Ratio of the longer side to the requested size; for 4000x3000 and reqWidth 350 the wider
        // side gives 4000/350 = 11, while an image smaller than reqWidth gives 0, which
        // BitmapFactory treats like 1.
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        if (height > width) {
            inSampleSize = height / reqWidth;
        } else {
            inSampleSize = width / reqWidth;
        }

        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmapFromPathName(String picturepath,
                                                         int reqWidth) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call fills only outWidth and outHeight and allocates
        // no pixels.
        BitmapFactory.decodeFile(picturepath, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth);

        options.inJustDecodeBounds = false;
        // Second decode, with the computed sample size, returns the reduced bitmap; it can be null
        // if the file cannot be decoded.
        return BitmapFactory.decodeFile(picturepath, options);
    }
    // end

    // this method is for customising the ImageView for responsive on all smartphone
    public int getReqBitmapSize(int division) {
        int temp = 1;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The result depends only on the display width and the divisor, not on the image.
        int width = metrics.widthPixels;

        temp = width / division;

        int count = 0;
        // Rounds width/division down to a multiple of 50, with a minimum of 50; 1080/3 = 360 loops
        // seven times (360 down to 10) and returns 350, and a value under 100, such as 40, returns
        // 50.
        do {
            temp = temp - 50;
            count++;
        } while (temp >= 50);

        return count * 50;
    }
    // end

    private void exportFile(File src, File dst) throws IOException {
        // A missing source is skipped silently rather than thrown.
        if (!src.exists()) {
            return;
        }

        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            // If the output stream cannot be opened, the already open input channel is closed
            // before the exception is rethrown.
            inChannel = new FileInputStream(src).getChannel();
            outChannel = new FileOutputStream(dst).getChannel();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            if (inChannel != null)
                inChannel.close();
            throw e;
        }

        try {
            // Copies the whole source, from offset 0 to its size, into the destination channel;
            // the finally block closes both channels even if the transfer fails.
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } finally {
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
        }
    }

    // dp
    private int dp_to_int(int dp) {
        // Converts dp to pixels with the display density and rounds, so 7 dp at density 3.0 gives
        // 21 px.
        return Math.round(TypedValue.applyDimension            //convert from dpi to pixel
                (TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    private int dpAnySize_to_int(int dp){ // scales dp relative to a 720 px wide screen
        DisplayMetrics display = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(display);
        int width = display.widthPixels;
        // Integer division at each step: on a 720 px screen, 720/(720/10) = 10 dp, and on 1080 px,
        // 1080/72 = 15 dp, before the density conversion.
        return dp_to_int(width/(720/dp));
    }

    private void setTextViewSize(TextView textView) {
        DisplayMetrics display = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(display);
        int width = display.widthPixels;
        // Text size is width/36 in sp, so a 1080 px screen gives 30 sp and a 720 px screen gives
        // 20 sp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, width/36);
    }
    // End dp
}
