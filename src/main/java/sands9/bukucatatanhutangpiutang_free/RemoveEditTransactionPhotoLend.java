/*
 * Shows a confirmation screen for removing the receipt photo of a lend transaction while it is
 * being edited, with a preview of that photo. onCreate reads the lend id, transaction id and Photo
 * Ori extras, loads a downsampled preview, and sizes text, margins and padding from the screen
 * width. The close button, No, Yes and Back all go through toLendTransaction. It sends the
 * incoming form extras back to LendTransaction, sets Remove Photo to 1 if Yes was pressed, and
 * writes an Edit Photo Transaction flag to shared preferences before finishing. Tapping the
 * preview opens the image in an external viewer through FileProvider.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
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

public class RemoveEditTransactionPhotoLend extends Activity {
    /**
     * Only the Photo Ori 0 branch stores its decoded bitmap here; the DCIM branch passes its
     * bitmap straight to the view.
     */
    Bitmap photo;
    /**
     * removePhoto stays 0 unless Yes is pressed, and toLendTransaction checks it to override the
     * Remove Photo extra it passes on.
     */
    int photoOri, transaction_id, lend_id, removePhoto = 0;
    SharedPreferences sharedpreferences;
    public static final String mypreference = "mypref";
    //onCreate describes what the Activity does at creation, such as what layout it uses and what buttons act like
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_remove_edit_transaction_photo_lend );

        sharedpreferences = getSharedPreferences( mypreference, Context.MODE_PRIVATE );
        // Missing extras come back as 0, so a screen started without ids looks for files named
        // with 0.
        lend_id = getIntent().getIntExtra( "Lend ID", 0 );
        transaction_id = getIntent().getIntExtra( "Transaction ID", 0 );
        ImageView iv_rept = findViewById( R.id.iv_rept );
        photoOri = getIntent().getIntExtra( "Photo Ori", 0 );
        // Photo Ori 0 means the photo was picked during this edit and sits in the app-private
        // imageDir; any other value reads the saved photo in DCIM named by lend and transaction
        // id.
        if(photoOri == 0) {
            ContextWrapper cw = new ContextWrapper( getApplicationContext() );
            File directory = cw.getDir( "imageDir", Context.MODE_PRIVATE );
            File imageFile = new File( directory, "Lend Edit Transaction Photo .jpg" );
            if (imageFile.exists()) {
                // getReqBitmapSize(3) aims at a third of the screen width, rounded down to a
                // multiple of 50, and is used both as the decode target and as the view's maximum
                // size.
                photo = decodeSampledBitmapFromPathName( imageFile.getPath(), getReqBitmapSize( 3 ) );
                iv_rept.setImageBitmap( photo );
                iv_rept.setMaxHeight( getReqBitmapSize( 3 ) );
                iv_rept.setMaxWidth( getReqBitmapSize( 3 ) );
                iv_rept.setAdjustViewBounds( true );
                iv_rept.setScaleType( ImageView.ScaleType.FIT_CENTER );
                // The view id is replaced by the transaction id so oclViewImage can get it back
                // through view.getId() and pass it to viewImage.
                iv_rept.setId( transaction_id );
                iv_rept.setOnClickListener( oclViewImage );
            }
        } else {
            File imageDirectory = new File( Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_DCIM ), "Buku Catatan Hutang Piutang" );
            // For example, lend 4 and transaction 7 give the file name "Lend Transaction Photo 4
            // 7.jpg".
            File file = new File( imageDirectory, "Lend Transaction Photo " + lend_id + " " + transaction_id + ".jpg" );
            if(file.exists()) {
                iv_rept.setImageBitmap( decodeSampledBitmapFromPathName( file.getPath(), getReqBitmapSize( 3 ) ) );
                iv_rept.setMaxHeight( getReqBitmapSize( 3 ) );
                iv_rept.setMaxWidth( getReqBitmapSize( 3 ) );
                iv_rept.setAdjustViewBounds( true );
                iv_rept.setScaleType( ImageView.ScaleType.FIT_CENTER );
                iv_rept.setId( transaction_id );
                iv_rept.setOnClickListener( oclViewImage );

            }
        }

        ImageButton ibClose_rept = findViewById( R.id.ibClose_rept );
        // The padding comes from dpAnySize_to_int, so the close button's touch area grows with
        // screen width.
        ibClose_rept.setPadding( dpAnySize_to_int( 10 ), dpAnySize_to_int( 10 ), dpAnySize_to_int( 10 ), dpAnySize_to_int( 10 ) );
        ibClose_rept.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                toLendTransaction();
            }
        } );

        TextView tv_rept = findViewById( R.id.tv_rept );
        setTextViewSize( tv_rept );
        RelativeLayout.LayoutParams tv_rept_lp = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
        tv_rept_lp.setMargins( 0, dpAnySize_to_int( 20 ), 0, 0 );
        tv_rept_lp.addRule( RelativeLayout.CENTER_HORIZONTAL );
        tv_rept.setLayoutParams( tv_rept_lp );

        LinearLayout llNoYes_rept = findViewById( R.id.llNoYes_rept );
        llNoYes_rept.setPadding( 0, dpAnySize_to_int( 20 ), 0, 0 );
        Button btNo_rept = findViewById( R.id.btNo_rept );
        setTextViewSize( btNo_rept );
        // Width 0 with weight 1 splits the row evenly between No and Yes. The 6 and 3 margins
        // leave 6 at the outer edges and 3 plus 3 between the buttons.
        LinearLayout.LayoutParams btNo_rept_lp = new LinearLayout.LayoutParams( 0, RelativeLayout.LayoutParams.WRAP_CONTENT, 1f );
        btNo_rept_lp.setMargins( dpAnySize_to_int( 6 ), 0, dpAnySize_to_int( 3 ), 0 );
        btNo_rept.setLayoutParams( btNo_rept_lp );
        btNo_rept.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                toLendTransaction();
            }
        } );

        Button btYes_rept = findViewById( R.id.btYes_rept );
        setTextViewSize( btYes_rept );
        LinearLayout.LayoutParams btYes_rept_lp = new LinearLayout.LayoutParams( 0,RelativeLayout.LayoutParams.WRAP_CONTENT,1f );
        btYes_rept_lp.setMargins( dpAnySize_to_int( 3 ),0,dpAnySize_to_int( 6 ),0 );
        btYes_rept.setLayoutParams( btYes_rept_lp );
        btYes_rept.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                // The flag must be set before toLendTransaction builds its intent, or the removal
                // would not be passed on.
                removePhoto = 1;
                toLendTransaction();
            }
        } );

        // The stored Colour string goes to Color.parseColor, which throws IllegalArgumentException
        // on a string it cannot parse. Status bar colouring is only applied from Lollipop on;
        // older devices keep their default bar.
        if(sharedpreferences.contains( "Colour" )) {
            btNo_rept.setBackgroundColor( Color.parseColor(sharedpreferences.getString("Colour", "#00574B")) );
            btYes_rept.setBackgroundColor(Color.parseColor(sharedpreferences.getString("Colour", "#00574B")));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS );
                window.setStatusBarColor( Color.parseColor( sharedpreferences.getString( "Colour", "#00574B" ) ) );
            }
        } else {
            btNo_rept.setBackgroundColor(Color.parseColor("#00574B"));
            btYes_rept.setBackgroundColor(Color.parseColor("#00574B"));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS );
                window.setStatusBarColor( Color.parseColor( "#00574B" ) );
            }
        }
    }
    //action when the "Back" button is pressed
    @Override public void onBackPressed() {
        toLendTransaction();
    }
    private View.OnClickListener oclViewImage = new View.OnClickListener() {
        @Override public void onClick(View view) {
            // The id read here is the transaction id set in onCreate, not the layout id.
            viewImage(view.getId());
        }
    };
    //allows the user to view the image of receipt he/she previously selected/took
    private void viewImage(int transactionId) {
        File imageDirectory = new File( Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_DCIM ), "Buku Catatan Hutang Piutang" );
        File file = new File( imageDirectory, "Lend Transaction Photo " + lend_id + " " + transactionId + ".jpg" );
        // Only a Photo Ori of exactly 1 opens the saved DCIM file. Any other value looks for "Lend
        // Edit Transaction Photo .jpg" inside the same DCIM folder.
        if(photoOri == 1) {
            if(file.exists()){
                Intent intent = new Intent();
                intent.setAction( Intent.ACTION_VIEW );
                // The content URI comes from FileProvider, and the read-grant flag lets the
                // external viewer open it without storage permission.
                intent.setDataAndType(FileProvider.getUriForFile(this, "sands9.bukucatatanhutangpiutang_free.provider", file), "image/*" );
                intent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION );
                startActivity( intent );
            } else {
                Toast.makeText( this, "File does not exist", Toast.LENGTH_SHORT ).show();
            }
        } else {
            File imageFile = new File( imageDirectory, "Lend Edit Transaction Photo .jpg" );
            if(imageFile.exists()) {
                Intent intent = new Intent();
                intent.setAction( Intent.ACTION_VIEW );
                intent.setDataAndType(FileProvider.getUriForFile(this, "sands9.bukucatatanhutangpiutang_free.provider", imageFile), "image/*" );
                intent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION );
                startActivity( intent );
            } else {
                Toast.makeText(this, "File does not exist", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Integer-divides the image's longer side by reqWidth. For example, 4000x3000 with 350 gives
     * 11, while an image smaller than reqWidth gives 0.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth) {
        int inSampleSize;
        int height = options.outHeight;
        int width = options.outWidth;
        if(height > width) {
            inSampleSize = height/reqWidth;
        }
        else {
            inSampleSize = width/reqWidth;
        }

        return inSampleSize;
    }
    /**
     * The first decode only fills outWidth and outHeight because inJustDecodeBounds is true. The
     * second decode runs with that flag cleared and builds the bitmap subsampled by
     * calculateInSampleSize.
     */
    public static Bitmap decodeSampledBitmapFromPathName(String pathName,int reqWidth) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile( pathName,options );
        options.inSampleSize = calculateInSampleSize( options,reqWidth );
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile( pathName,options );
    }
    /**
     * Counts 50-pixel steps in a do-while, so the result is the width share rounded down to a
     * multiple of 50 and never below 50. For example, width 1080 with 3 gives 360, seven
     * subtractions (10 remains), and 350.
     */
    public int getReqBitmapSize(int getReqBitmapSizeProp) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int deviceWidth = displayMetrics.widthPixels;
        int reqBitmapSize = deviceWidth/getReqBitmapSizeProp;
        int counter = 0;
        do{
            reqBitmapSize = reqBitmapSize - 50;
            counter++;
        }while(reqBitmapSize >= 50);
        return counter*50;
    }
    //goes back to the lend transaction screen
    private void toLendTransaction() {
        // The Amount, Date, Description and Type extras are passed through unchanged so
        // LendTransaction can restore the edit form.
        Intent intent = new Intent( this,LendTransaction.class );
        intent.putExtra( "Lend ID", lend_id );
        intent.putExtra( "Transaction ID", transaction_id );
        // Copying the incoming Remove Photo value first keeps an earlier removal even when No or
        // Back is pressed. The check below can only raise it to 1.
        intent.putExtra( "Remove Photo", getIntent().getIntExtra( "Remove Photo", 0 ) );
        if(removePhoto == 1) {
            intent.putExtra( "Remove Photo", 1 );
        }
        intent.putExtra( "Photo Ori", getIntent().getIntExtra( "Photo Ori", 0 ) );
        intent.putExtra( "Photo Bitmap", getIntent().getIntExtra( "Photo Bitmap", 0 ) );
        intent.putExtra( "Type", getIntent().getIntExtra( "Type", 0 ) );
        intent.putExtra( "Amount", getIntent().getStringExtra( "Amount" ) );
        intent.putExtra( "Date", getIntent().getStringExtra( "Date" ) );
        intent.putExtra( "Description", getIntent().getStringExtra( "Description" ) );
        sharedpreferences = getSharedPreferences( mypreference, Context.MODE_PRIVATE );
        SharedPreferences.Editor editor = sharedpreferences.edit();
        // commit writes synchronously, so the Edit Photo Transaction flag is saved before
        // LendTransaction starts. It is set to 1 on every exit from this screen.
        editor.putInt( "Edit Photo Transaction", 1 );
        editor.commit();

        // Pass is only passed on when the password setting is 1, and it defaults to 1 if the
        // incoming intent lacks it.
        if(sharedpreferences.getInt( "Password enable",0 ) == 1) {
            intent.putExtra( "Pass", getIntent().getIntExtra( "Pass",1 ) );
        }
        startActivity( intent );
        // finish takes this screen off the back stack, so Back from LendTransaction does not
        // return here.
        finish();
    }
    private int dp_to_int(int value) {
        // Converts dp to pixels with the display density and rounds. For example, 15 at density 3
        // gives 45 pixels.
        return Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }
    private int dpAnySize_to_int(int dp) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        // dp must be 1 to 720, or 720/dp is zero and this throws. For example,
        // width 1080 with 10 gives 1080/72 = 15, which is then scaled as dp.
        return dp_to_int(screenWidth/(720/dp));
    }
    private void setTextViewSize(TextView tv) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Text size is the screen width in pixels integer-divided by 36 and then applied as sp.
        // For example, 1080 gives 30sp, which the system scales further by density and font scale.
        tv.setTextSize( TypedValue.COMPLEX_UNIT_SP , dm.widthPixels/36 );
    }
}
