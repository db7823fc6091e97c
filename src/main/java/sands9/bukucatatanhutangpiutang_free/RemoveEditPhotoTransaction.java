/*
 * Shows one transaction photo and asks whether to remove it, then returns to DebtTransaction with
 * the incoming extras passed along. The photo comes either from the temporary edited image in the
 * app's private "imageDir" or from the saved per-transaction file in the public DCIM folder, as
 * chosen by the "Photo Ori" extra. Tapping the photo opens it in an external viewer through a
 * FileProvider URI. The close button, No and back all leave without marking a removal, and Yes
 * sets removePhoto first. toDebtTransaction also records "Edit Photo Transaction" in shared
 * preferences.
 */
package sands9.bukucatatanhutangpiutang_free;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

public class RemoveEditPhotoTransaction extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove_edit_photo_transaction);

        //sharedpreferences
        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);

        //get debt id
        debt_id = getIntent().getIntExtra("Debt ID", 0);
        // Missing extras default to 0, and these ids are used to build the saved photo's file
        // name.
        transaction_id = getIntent().getIntExtra("Transaction ID", 0);

        //image view
        final ImageView iv_rept = findViewById(R.id.iv_rept);
        photoOri = getIntent().getIntExtra("Photo Ori", 0);

        // A photoOri of 0 reads the temporary edit image; any other value reads the saved file for
        // this debt and transaction.
        if(photoOri == 0) {
            ContextWrapper cw = new ContextWrapper(getApplicationContext());
            File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
            File file =new File(directory, "Debt Edit Transaction Photo .jpg");

            if(file.exists()) {
                // The bitmap is decoded at a reduced size tied to a third of the screen width, and
                // the view is capped to that same size.
                photo = decodeSampledBitmapFromPathName(file.getPath(), getReqBitmapSize(3));
                iv_rept.setImageBitmap(photo);
                iv_rept.setMaxHeight(getReqBitmapSize(3));
                iv_rept.setMaxWidth(getReqBitmapSize(3));
                iv_rept.setAdjustViewBounds(true);
                iv_rept.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Storing the transaction id as the view id lets the shared listener recover it
                // through view.getId().
                iv_rept.setId(transaction_id);
                iv_rept.setOnClickListener(oclViewImage);
            }
        }else {
            File directory = new File(Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                    "Buku Catatan Hutang Piutang");
            // Saved photos are named from both ids, so debt 4 with transaction 7 reads "Debt
            // Transaction Photo 4 7.jpg".
            File file =new File(directory, "Debt Transaction Photo " + debt_id + " " + transaction_id +".jpg");

            if(file.exists()) {
                iv_rept.setImageBitmap(decodeSampledBitmapFromPathName(
                        file.getPath(), getReqBitmapSize(3)));
                iv_rept.setMaxHeight(getReqBitmapSize(3));
                iv_rept.setMaxWidth(getReqBitmapSize(3));
                iv_rept.setAdjustViewBounds(true);
                iv_rept.setScaleType(ImageView.ScaleType.FIT_CENTER);
                iv_rept.setId(transaction_id);
                iv_rept.setOnClickListener(oclViewImage);
            }
        }

        //close image button
        ImageButton ib_close_remove_debt = findViewById(R.id.ibClose_rept);
        // On a 1080-pixel-wide screen, dpAnySize_to_int(10) computes 720/10 = 72 and 1080/72 = 15,
        // then converts 15 dp to pixels.
        ib_close_remove_debt.setPadding(dpAnySize_to_int(10),
                dpAnySize_to_int(10),
                dpAnySize_to_int(10),
                dpAnySize_to_int(10));

        //click close image button
        ib_close_remove_debt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing leaves removePhoto at 0, so the incoming "Remove Photo" value is passed
                // back unchanged.
                toDebtTransaction();
            }
        });

        //text view remove photo
        TextView tv_remove_debt = findViewById(R.id.tv_rept);
        setTextViewSize(tv_remove_debt);
        RelativeLayout.LayoutParams rl_tv_remove_debt = new RelativeLayout.LayoutParams(ViewGroup
                .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rl_tv_remove_debt.setMargins(0, dpAnySize_to_int(20), 0, 0);
        rl_tv_remove_debt.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tv_remove_debt.setLayoutParams(rl_tv_remove_debt);

        //linear layout no yes
        LinearLayout ll_no_yes_photo_remove_debt = findViewById(R.id.llNoYes_rept);
        ll_no_yes_photo_remove_debt.setPadding(0, dpAnySize_to_int(20), 0, 0);

        //no button remove photo
        Button bt_no_remove_debt = findViewById(R.id.btNo_rept);
        setTextViewSize(bt_no_remove_debt);
        LinearLayout.LayoutParams ll_bt_no_remove_debt = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        // Both buttons have weight 1 and zero width, so they split the row evenly; the outer
        // margins are twice the 3-unit gap on the inner side.
        ll_bt_no_remove_debt.setMargins(dpAnySize_to_int(6), 0, dpAnySize_to_int(3), 0);
        bt_no_remove_debt.setLayoutParams(ll_bt_no_remove_debt);

        //click no button remove photo
        bt_no_remove_debt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toDebtTransaction();
            }
        });

        //yes button remove photo
        Button bt_yes_remove_debt = findViewById(R.id.btYes_rept);
        setTextViewSize(bt_yes_remove_debt);
        LinearLayout.LayoutParams ll_bt_yes_remove_debt = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        ll_bt_yes_remove_debt.setMargins(dpAnySize_to_int(3), 0, dpAnySize_to_int(6), 0);
        bt_yes_remove_debt.setLayoutParams(ll_bt_yes_remove_debt);

        //click yes button remove photo
        bt_yes_remove_debt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag must be set before toDebtTransaction, which reads it while building the
                // return intent.
                removePhoto = 1;
                toDebtTransaction();
            }
        });

        // The saved theme colour, or the fixed default when none is saved, colours both buttons
        // and the status bar.
        if(sharedpreferences.contains("Colour")) {
            bt_no_remove_debt.setBackgroundColor(Color.
                    parseColor(sharedpreferences.
                            getString("Colour", "#00574B")));
            bt_yes_remove_debt.setBackgroundColor(Color.
                    parseColor(sharedpreferences.
                            getString("Colour", "#00574B")));

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.
                        parseColor(sharedpreferences.
                                getString("Colour", "#00574B")));
            }
        }else {
            bt_no_remove_debt.setBackgroundColor(Color
                    .parseColor("#00574B"));
            bt_yes_remove_debt.setBackgroundColor(Color
                    .parseColor("#00574B"));

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor("#00574B"));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back follows the same return path as No, so the extras are still passed along.
        toDebtTransaction();
    }

    //sharedPreferences
    SharedPreferences sharedpreferences;

    public static final String mypreference = "mypref";

    //debt id
    int debt_id;

    //photo bitmap
    Bitmap photo;

    //transaction id
    int transaction_id;

    //0 shows the edited photo, otherwise the saved transaction photo
    int photoOri;

    /**
     * Only the Yes button sets this to 1; it makes toDebtTransaction override the forwarded
     * "Remove Photo" extra.
     */
    int removePhoto = 0;

    /**
     * One listener serves both photo branches and takes the transaction id from the clicked view's
     * id.
     */
    private View.OnClickListener
            oclViewImage = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            viewImage(view.getId());
        }
    };

    private void viewImage(int transactionId) {
        File directory = new File(Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "Buku Catatan Hutang Piutang");
        String s = "Debt Transaction Photo " + debt_id
                + " " + transactionId +".jpg";
        File file =new File(directory, s);

        // With photoOri equal to 1 the per-transaction name is kept; every other value replaces it
        // with the edit-photo name in the same DCIM folder.
        if(photoOri != 1) {
            s = "Debt Edit Transaction Photo .jpg";
            file =new File(directory, s);
        }

        if(file.exists()) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // The file is shared through the app's FileProvider authority, and the read-grant flag
            // lets the external viewer open the content URI.
            Uri uri = FileProvider.getUriForFile(this,
                    "sands9.bukucatatanhutangpiutang_free.provider", file);
            intent.setDataAndType(uri, "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        }else {
            Toast.makeText(this, "File does not exist", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the longer raw side divided by reqSize, using integer division: 4000x3000 with
     * reqSize 350 gives 4000/350 = 11. An image smaller than reqSize gives 0, which the decoder
     * treats the same as 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqSize) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > width) {
            inSampleSize = height / reqSize;
        } else {
            inSampleSize = width / reqSize;
        }

        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmapFromPathName(String res, int reqSize) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The bounds-only pass fills outWidth and outHeight without allocating pixels, so the
        // sample factor can be worked out before the real decode.
        BitmapFactory.decodeFile(res, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqSize);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // inJustDecodeBounds is cleared first; if it were still set, this call would return only
        // bounds and no bitmap.
        return BitmapFactory.decodeFile(res, options);
    }

    /**
     * Rounds width/photoSizeDevide down to a multiple of 50, with 50 as the floor.
     */
    public int getReqBitmapSize(int photoSizeDevide) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;

        int photoSize = width / photoSizeDevide;
        int photoDevideBy = 50;
        int reqPhotoSize = 0;

        // Worked example: a width of 1080 divided by 3 is 360; seven steps reduce it to 10 and
        // give 350. Because this is a do-while, a start below 50 still returns 50.
        do {
            photoSize-=photoDevideBy;
            reqPhotoSize+= photoDevideBy;
        }while (photoSize >= photoDevideBy);

        return reqPhotoSize;
    }

    private void toDebtTransaction() {
        Intent intent = new Intent(this, DebtTransaction.class);
        intent.putExtra("Debt ID", debt_id);
        intent.putExtra("Transaction ID", transaction_id);
        // The incoming removal flag is copied first, so an earlier removal choice survives a
        // return through No, close or back.
        intent.putExtra("Remove Photo", getIntent()
                .getIntExtra("Remove Photo", 0));
        // This overrides the copied value when Yes was pressed.
        if(removePhoto == 1)
            intent.putExtra("Remove Photo", 1);
        intent.putExtra("Photo Ori", getIntent()
                .getIntExtra("Photo Ori", 0));
        intent.putExtra("Photo Bitmap", getIntent()
                .getIntExtra("Photo Bitmap", 0));
        intent.putExtra("Type", getIntent()
                .getIntExtra("Type", 0));
        intent.putExtra("Amount", getIntent()
                .getStringExtra("Amount"));
        intent.putExtra("Date", getIntent()
                .getStringExtra("Date"));
        intent.putExtra("Description", getIntent()
                .getStringExtra("Description"));
        sharedpreferences = getSharedPreferences(mypreference,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt("Edit Photo Transaction", 1);
        // commit writes synchronously, so the flag is stored before DebtTransaction starts and
        // reads preferences.
        editor.commit();
        // "Pass" is forwarded only when password protection is enabled, and a missing incoming
        // value is sent as 1.
        if(sharedpreferences.getInt("Password enable", 0) == 1) {
            intent.putExtra("Pass", getIntent()
                    .getIntExtra("Pass", 1));
        }
        startActivity(intent);
        // Finishing keeps this screen off the back stack once the transaction screen opens.
        finish();
    }

    /**
     * Converts dp to pixels using the display density and rounds to the nearest pixel.
     */
    private int dp_to_int(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics()));
    }

    private int dpAnySize_to_int(int dp) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // On a 1080-pixel-wide screen, dp 3 gives 720/3 = 240 and 1080/240 = 4, because the
        // integer division drops the half.
        return dp_to_int(metrics.widthPixels / (720 / dp));
    }

    private void setTextViewSize(TextView tv) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The width is divided as integers before widening, so the text size is a whole number of
        // sp: 1080 gives 30.
        float textSize = metrics.widthPixels / 36;
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }
}
