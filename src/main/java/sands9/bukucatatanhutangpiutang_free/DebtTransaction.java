/*
 * Shows a debt's or a lend's transaction form, fills its fields from the intent and picks which
 * photo to show. The photo state travels only in extras. toPhotoScreen packs the current field
 * text and the three photo flags into the intent for the edit or remove screen. Those screens send
 * that state back by launching this form again. book and idKey come from the constructor and
 * decide both the photo file names and the id extra.
 */
package sands9.bukucatatanhutangpiutang_free;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.File;

/**
 * The form of a debt's transaction, which the photo screens return to. It shows the photo that
 * the extras name: none when "Remove Photo" is 1, else the edited photo in imageDir when
 * "Photo Bitmap" is 1, else the saved photo in DCIM when "Photo Ori" is 1. "Photo Ori" is 1 by
 * itself when the saved photo exists.
 */
public class DebtTransaction extends Activity {
    /**
     * Set once by the public constructor or by a subclass such as LendTransaction.
     */
    private final String book, idKey;
    private final Class<? extends Activity> editPhotoClass, removePhotoClass, detailClass;

    /**
     * Read from the intent in onCreate; the click handlers and toPhotoScreen read these values
     * later.
     */
    int debt_id, transaction_id, photoOri, photoBitmap;
    EditText etAmount, etDate, etDescription;

    public DebtTransaction() {
        this("Debt", "Debt ID", EditTransactionPhoto.class, RemoveEditPhotoTransaction.class, DebtDetail.class);
    }

    DebtTransaction(String book, String idKey, Class<? extends Activity> editPhotoClass,
                    Class<? extends Activity> removePhotoClass, Class<? extends Activity> detailClass) {
        this.book = book;
        this.idKey = idKey;
        this.editPhotoClass = editPhotoClass;
        this.removePhotoClass = removePhotoClass;
        this.detailClass = detailClass;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debt_transaction);

        debt_id = getIntent().getIntExtra(idKey, 0);
        transaction_id = getIntent().getIntExtra("Transaction ID", 0);
        // For book "Debt", debt 5 and transaction 7, the file is DCIM/Buku Catatan Hutang
        // Piutang/Debt Transaction Photo 5 7.jpg.
        File savedPhoto = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "Buku Catatan Hutang Piutang"), book + " Transaction Photo " + debt_id + " " + transaction_id + ".jpg");
        // An explicit "Photo Ori" extra wins over the file check. A photo screen can therefore
        // send 0 even while the saved file exists.
        photoOri = getIntent().getIntExtra("Photo Ori", savedPhoto.exists() ? 1 : 0);
        photoBitmap = getIntent().getIntExtra("Photo Bitmap", 0);

        etAmount = findViewById(R.id.etAmount_DT);
        etAmount.setText(getIntent().getStringExtra("Amount"));
        etDate = findViewById(R.id.etDate_DT);
        etDate.setText(getIntent().getStringExtra("Date"));
        etDescription = findViewById(R.id.etDescription_DT);
        etDescription.setText(getIntent().getStringExtra("Description"));

        // a photo picked there replaces a removed one
        findViewById(R.id.btPhoto_DT).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This overrides the "Remove Photo" value that toPhotoScreen copied from the
                // incoming intent.
                startActivity(toPhotoScreen(editPhotoClass).putExtra("Remove Photo", 0));
            }
        });

        File photo = null;
        if (getIntent().getIntExtra("Remove Photo", 0) != 1) {
            if (photoBitmap == 1) {
                // The name holds the book but no ids, so each book has a single edited-photo path
                // in the app's private imageDir.
                photo = new File(getDir("imageDir", Context.MODE_PRIVATE), book + " Edit Transaction Photo .jpg");
            } else if (photoOri == 1) {
                photo = savedPhoto;
            }
        }
        if (photo != null) {
            ImageView ivPhoto = findViewById(R.id.ivPhoto_DT);
            // A third of the screen width is passed to decodeSampledBitmapFromPathName as the
            // target size.
            ivPhoto.setImageBitmap(EditTransactionPhoto.decodeSampledBitmapFromPathName(photo.getPath(),
                    getResources().getDisplayMetrics().widthPixels / 3));
            // the remove screen shows the edited photo while "Photo Ori" is 0
            final int photoOriShown = photoBitmap == 1 ? 0 : photoOri;
            ivPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(toPhotoScreen(removePhotoClass).putExtra("Photo Ori", photoOriShown));
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not finish this form. It launches the detail page again and gives it the debt
        // id as "id".
        startActivity(MainActivity.passOn(this, new Intent(this, detailClass).putExtra("id", debt_id)));
    }

    /**
     * The photo screens get the form as it stands and hand it back.
     */
    private Intent toPhotoScreen(Class<? extends Activity> photoScreen) {
        Intent intent = new Intent(this, photoScreen);
        intent.putExtra(idKey, debt_id);
        intent.putExtra("Transaction ID", transaction_id);
        // There is no field for "Type" here, so it is forwarded as received.
        intent.putExtra("Type", getIntent().getIntExtra("Type", 0));
        intent.putExtra("Amount", etAmount.getText().toString());
        intent.putExtra("Date", etDate.getText().toString());
        intent.putExtra("Description", etDescription.getText().toString());
        // This is copied from the incoming intent, not recomputed. A removal therefore survives a
        // trip to a photo screen unless the caller overrides it, as the photo button does.
        intent.putExtra("Remove Photo", getIntent().getIntExtra("Remove Photo", 0));
        intent.putExtra("Photo Ori", photoOri);
        intent.putExtra("Photo Bitmap", photoBitmap);
        // passOn keeps "Pass" with the form's state while the password is enabled.
        return MainActivity.passOn(this, intent);
    }
}
