/*
 * Checks the screens a transaction form opens when its photo is tapped, for a debt and for a lend.
 * Each test writes a photo file where the app looks for it, opens the form through Device.open,
 * taps the photo and presses a button of the remove screen. The intent that leads back to the form
 * is then compared by extras with one built from Device.form, and where it matters the form is
 * reopened with it to see whether a photo is still shown. assertViewerOpens reads the photo back
 * through the content resolver to prove the viewer is handed the right file.
 */
package sands9.bukucatatanhutangpiutang_free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static sands9.bukucatatanhutangpiutang_free.Device.appFolder;
import static sands9.bukucatatanhutangpiutang_free.Device.extras;
import static sands9.bukucatatanhutangpiutang_free.Device.form;
import static sands9.bukucatatanhutangpiutang_free.Device.open;
import static sands9.bukucatatanhutangpiutang_free.Device.writePhoto;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class RemovePhotoTest {
    private static final int TRANSACTION = 7; // the remove screens give the photo the transaction's id
    private final Application app = RuntimeEnvironment.getApplication();

    private static ImageView photoOf(Activity form) {
        return form.findViewById(R.id.ivPhoto_DT);
    }

    /** Taps the form's photo and opens the remove screen that it starts. */
    private static <T extends Activity> T tapPhoto(Activity form, Class<T> screen) {
        photoOf(form).performClick();
        // getNextStartedActivity takes the next started intent off the queue, so later calls in a
        // test see only intents started after this one.
        return open(screen, shadowOf(form).getNextStartedActivity());
    }

    /** Taps the shown photo: a viewer gets a content URI that serves the photo's file. */
    private void assertViewerOpens(Activity screen, byte[] photo) throws Exception {
        screen.findViewById(TRANSACTION).performClick();
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("image/*", viewer.getType());
        // Only the read-grant bit is compared, so other flags on the intent cannot fail the check.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Opening the URI goes through FileProvider, which maps the URI's folder name and path
        // back to a file; equal bytes show it served the file this test wrote.
        try (InputStream served = app.getContentResolver().openInputStream(viewer.getData())) {
            assertArrayEquals(photo, served.readAllBytes());
        }
    }

    @Test
    public void savedDebtPhotoIsViewedAndRemoved() throws Exception {
        // writePhoto returns the bytes it wrote, kept to compare with what the viewer is served.
        byte[] saved = writePhoto(new File(appFolder(), "Debt Transaction Photo 5 7.jpg"));
        DebtTransaction form = open(DebtTransaction.class, form("Debt ID"));
        RemoveEditPhotoTransaction remove = tapPhoto(form, RemoveEditPhotoTransaction.class);
        // A drawable shows the remove screen found and loaded the saved file.
        assertNotNull(((ImageView) remove.findViewById(TRANSACTION)).getDrawable());

        assertViewerOpens(remove, saved);
        // Yes removes the photo: the intent back carries Remove Photo 1 and Photo Bitmap 0, and
        // the reopened form shows no photo.
        remove.findViewById(R.id.btYes_rept).performClick();

        Intent back = shadowOf(remove).getNextStartedActivity();
        Intent expected = form("Debt ID").putExtra("Photo Bitmap", 0).putExtra("Photo Ori", 1)
                .putExtra("Remove Photo", 1).setClass(app, DebtTransaction.class);
        // Intents are compared through Device.extras because Intent does not override equals.
        assertEquals(extras(expected), extras(back));
        assertNull(photoOf(open(DebtTransaction.class, back)).getDrawable());
    }

    @Test
    public void editedLendPhotoIsViewedAndKept() throws Exception {
        // as EditTransactionPhotoLend leaves them: the scaled photo in imageDir, the original in DCIM
        writePhoto(new File(app.getDir("imageDir", Context.MODE_PRIVATE), "Lend Edit Transaction Photo .jpg"));
        // The viewer must serve this DCIM original and not the imageDir copy written above.
        byte[] original = writePhoto(new File(appFolder(), "Lend Edit Transaction Photo .jpg"));
        LendTransaction form = open(LendTransaction.class, form("Lend ID").putExtra("Photo Bitmap", 1));
        RemoveEditTransactionPhotoLend remove = tapPhoto(form, RemoveEditTransactionPhotoLend.class);
        assertNotNull(((ImageView) remove.findViewById(TRANSACTION)).getDrawable());

        assertViewerOpens(remove, original);
        // No keeps the photo: the intent back carries Photo Bitmap 1 and Remove Photo 0, and the
        // reopened form still shows a photo.
        remove.findViewById(R.id.btNo_rept).performClick();

        Intent back = shadowOf(remove).getNextStartedActivity();
        Intent expected = form("Lend ID").putExtra("Photo Bitmap", 1).putExtra("Photo Ori", 0)
                .putExtra("Remove Photo", 0).setClass(app, LendTransaction.class);
        assertEquals(extras(expected), extras(back));
        assertNotNull(photoOf(open(LendTransaction.class, back)).getDrawable());
    }

    @Test
    public void editedPhotoWithoutItsOriginalCannotBeViewed() throws Exception {
        // Only the imageDir copy exists; with no DCIM original the viewer is not started and a
        // toast says why.
        writePhoto(new File(app.getDir("imageDir", Context.MODE_PRIVATE), "Debt Edit Transaction Photo .jpg"));
        // The screen is opened straight from the form's intent rather than through a tap on the
        // photo.
        RemoveEditPhotoTransaction remove = open(RemoveEditPhotoTransaction.class, form("Debt ID"));

        remove.findViewById(TRANSACTION).performClick();

        assertNull(shadowOf(remove).getNextStartedActivity());
        assertEquals("File does not exist", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closeAndBackReturnTheFormUnchangedWithPassWhileThePasswordIsOn() {
        // Password enable 1 in mypref turns the password on; commit writes it before the screen
        // opens.
        app.getSharedPreferences("mypref", Context.MODE_PRIVATE).edit().putInt("Password enable", 1).commit();
        Intent opened = form("Lend ID").putExtra("Photo Ori", 1).putExtra("Pass", 1);
        RemoveEditTransactionPhotoLend remove = open(RemoveEditTransactionPhotoLend.class, opened);
        // Built from the opened intent, so Pass and Photo Ori 1 must travel back unchanged, with
        // Photo Bitmap and Remove Photo added as 0.
        Intent expected = new Intent(opened).putExtra("Photo Bitmap", 0).putExtra("Remove Photo", 0)
                .setClass(app, LendTransaction.class);

        remove.findViewById(R.id.ibClose_rept).performClick();
        assertEquals(extras(expected), extras(shadowOf(remove).getNextStartedActivity()));
        // Back must send the same intent as the close button; the earlier check already took the
        // close button's intent off the queue.
        remove.onBackPressed();
        assertEquals(extras(expected), extras(shadowOf(remove).getNextStartedActivity()));
    }
}
