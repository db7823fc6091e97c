/*
 * Robolectric tests of the debt and lend photo screens. photoScreen reaches a screen through the
 * form's photo button. pick and shoot feed it a gallery or camera result. The assertions check the
 * saved files and the intent sent back to the form. Device.belowAndroid11 changes the static
 * Build.VERSION.SDK_INT, so the @After method puts it back. Tests grant the storage permission
 * before opening a screen, except the one that checks the screen asking for it.
 */
package sands9.bukucatatanhutangpiutang_free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sands9.bukucatatanhutangpiutang_free.Device.appFolder;
import static sands9.bukucatatanhutangpiutang_free.Device.extras;
import static sands9.bukucatatanhutangpiutang_free.Device.form;
import static sands9.bukucatatanhutangpiutang_free.Device.open;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditPhotoTest {
    private static final int CLOSE = 4950; // EditTransactionPhoto's id for its close button
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void restoreAndroidVersion() {
        // belowAndroid11 changes a static field. This restores the API level that Robolectric runs
        // at.
        Device.restore();
    }

    /** Opens the form, then its photo screen, on a device below Android 11. */
    private <T extends Activity> T photoScreen(Class<? extends DebtTransaction> formScreen, String idKey, Class<T> screen) {
        // The version is lowered before any screen opens. At Robolectric's own level the camera
        // and gallery are refused, as cameraAndGalleryAreUnavailableFromAndroid11 shows.
        Device.belowAndroid11();
        // appFolder also creates DCIM/Camera, where shoot's output URI points.
        appFolder();
        DebtTransaction form = open(formScreen, form(idKey));
        form.findViewById(R.id.btPhoto_DT).performClick();
        // The photo screen opens with the very intent the form started, so it gets the form's
        // extras as in the app.
        return open(screen, shadowOf(form).getNextStartedActivity());
    }

    private void assertPhotoSavedAndShown(String book, byte[] original, Activity edit, Class<? extends DebtTransaction> formScreen)
            throws Exception {
        // The private edited copy is only checked for being non-empty. The copy in the app's DCIM
        // folder must equal the picked bytes exactly.
        assertTrue(new File(app.getDir("imageDir", Context.MODE_PRIVATE), book + " Edit Transaction Photo .jpg").length() > 0);
        assertArrayEquals(original, Files.readAllBytes(new File(appFolder(), book + " Edit Transaction Photo .jpg").toPath()));

        Intent back = shadowOf(edit).getNextStartedActivity();
        // The form comes back with "Photo Bitmap" 1 and "Photo Ori" 0, which makes it show the
        // edited copy. Its text extras are unchanged: debt 5, transaction 7.
        Intent expected = form(book + " ID").putExtra("Photo Bitmap", 1).putExtra("Photo Ori", 0)
                .putExtra("Remove Photo", 0).setClass(app, formScreen);
        assertEquals(extras(expected), extras(back));
        assertNotNull(((ImageView) open(formScreen, back).findViewById(R.id.ivPhoto_DT)).getDrawable());
    }

    /** Taps the gallery, whose media store row for the picked image gives this path. */
    private static void pick(Activity edit, File photo) {
        // The provider is registered before the click, because the screen asks the media store for
        // the picked image's DATA path.
        Uri picked = Device.pickedFromGallery(photo);
        edit.findViewById(R.id.llFromGallery_pupi).performClick();
        IntentForResult gallery = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // Clearing the queue makes the next getNextStartedActivity return what the screen starts
        // after the result, not the gallery request.
        shadowOf(edit).clearNextStartedActivities();
        shadowOf(edit).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
    }

    /** Taps the camera, and the camera app writes its picture through the URI that it gets. */
    private byte[] shoot(Activity edit) throws Exception {
        edit.findViewById(R.id.llFromCamera_pupi).performClick();
        Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera must write into DCIM/Camera through the app's provider authority, under a
        // name starting with JPEG_.
        assertTrue(output.toString(), output.toString().startsWith("content://sands9.bukucatatanhutangpiutang_free.provider/dcim/Camera/JPEG_"));
        // Real JPEG bytes are made in the cache folder first, then written through the content
        // resolver as a camera app would.
        byte[] original = Device.writePhoto(new File(app.getCacheDir(), "shot.jpg"));
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            out.write(original);
        }
        return original;
    }

    /** The camera's answer, matched to its request by action. */
    private static void answerCamera(Activity edit) {
        // No data intent is sent, so the screen must find the picture at the URI it chose itself.
        shadowOf(edit).receiveResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_OK, null);
    }

    @Test
    public void debtPhotoFromTheGalleryIsSavedAndShownOnTheForm() throws Exception {
        // The gallery image sits in DCIM/Camera, next to the app's own folder.
        File photo = new File(appFolder().getParentFile(), "Camera/IMG_1.jpg");
        byte[] original = Device.writePhoto(photo);
        shadowOf(app).grantPermissions(STORAGE);
        EditTransactionPhoto edit = photoScreen(DebtTransaction.class, "Debt ID", EditTransactionPhoto.class);

        pick(edit, photo);

        assertPhotoSavedAndShown("Debt", original, edit, DebtTransaction.class);
    }

    @Test
    public void lendPhotoFromTheCameraIsSavedAndShownOnTheForm() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        EditTransactionPhotoLend edit = photoScreen(LendTransaction.class, "Lend ID", EditTransactionPhotoLend.class);

        byte[] original = shoot(edit);
        answerCamera(edit);

        assertPhotoSavedAndShown("Lend", original, edit, LendTransaction.class);
    }

    @Test
    public void cameraPictureReachesTheScreenRecreatedWhileTheCameraWasOpen() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        Device.belowAndroid11();
        appFolder();
        for (ActivityController<? extends Activity> screen : Arrays.asList(
                Robolectric.buildActivity(EditTransactionPhoto.class, form("Debt ID")).setup(),
                Robolectric.buildActivity(EditTransactionPhotoLend.class, form("Lend ID")).setup())) {
            shoot(screen.get());
            // The screen is recreated while the camera is open. The assertion only passes if the
            // new instance can still find the picture the old one asked for.
            Activity recreated = screen.recreate().get();
            answerCamera(recreated);

            assertEquals(1, shadowOf(recreated).getNextStartedActivity().getIntExtra("Photo Bitmap", 0));
        }
    }

    /** The debt's and the lend's photo screens, below Android 11 and with the storage permission. */
    private List<Activity> bothPhotoScreens() {
        shadowOf(app).grantPermissions(STORAGE);
        Device.belowAndroid11();
        // Both screens are opened directly with the form's extras rather than through the form.
        return Arrays.asList(open(EditTransactionPhoto.class, form("Debt ID")), open(EditTransactionPhotoLend.class, form("Lend ID")));
    }

    @Test
    public void originalThatCannotBeCopiedIsToldAndThePhotoStillReachesTheForm() throws Exception {
        File photo = new File(appFolder().getParentFile(), "Camera/IMG_1.jpg");
        Device.writePhoto(photo);
        assertTrue(appFolder().createNewFile()); // a file stands where the app's folder goes
        // Copying the original into the app's DCIM folder fails, because that path is a file. The
        // screen shows the IOException text but still sends "Photo Bitmap" 1 to the form.
        for (Activity edit : bothPhotoScreens()) {
            pick(edit, photo);

            assertEquals("IOException save original EDIT transaction photo", ShadowToast.getTextOfLatestToast());
            assertEquals(1, shadowOf(edit).getNextStartedActivity().getIntExtra("Photo Bitmap", 0));
        }
    }

    @Test
    public void pickedImageWithoutAFilePathIsToldAndTheScreenStays() {
        for (Activity edit : bothPhotoScreens()) {
            // A null DATA path makes the screen toast and start nothing, so the form is not
            // reopened.
            pick(edit, null);

            assertEquals("File does not exist", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(edit).getNextStartedActivity());
        }
    }

    /** The screen asks for the permission, not for a photo yet, and the system's permission screen answers. */
    private static void answerPermission(Activity screen, int answer) {
        // The answer goes back as an activity result carrying the permission names and results
        // extras, the form in which Android reports a permission request.
        assertArrayEquals(STORAGE, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.intent.getAction());
        shadowOf(screen).clearNextStartedActivities();
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, STORAGE)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{answer}));
    }

    @Test
    public void missingPermissionIsAskedForThenResumesOrIsRefusedWithAToast() {
        // No permission is granted here, so the first tap must ask for it.
        EditTransactionPhoto edit = photoScreen(DebtTransaction.class, "Debt ID", EditTransactionPhoto.class);

        edit.findViewById(R.id.llFromGallery_pupi).performClick();
        answerPermission(edit, PackageManager.PERMISSION_GRANTED);
        // When granted, the gallery pick that was waiting goes ahead.
        assertEquals(Intent.ACTION_PICK, shadowOf(edit).getNextStartedActivityForResult().intent.getAction());

        edit.findViewById(R.id.llFromCamera_pupi).performClick();
        answerPermission(edit, PackageManager.PERMISSION_DENIED);
        // When denied, nothing is started and only the toast remains.
        assertNull(shadowOf(edit).getNextStartedActivityForResult());
        assertEquals("you denied permission but you need to give permission for sharing image. ",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraAndGalleryAreUnavailableFromAndroid11() {
        shadowOf(app).grantPermissions(STORAGE);
        EditTransactionPhotoLend edit = open(EditTransactionPhotoLend.class, form("Lend ID"));

        edit.findViewById(R.id.llFromCamera_pupi).performClick();
        edit.findViewById(R.id.llFromGallery_pupi).performClick();

        assertNull(shadowOf(edit).getNextStartedActivityForResult());
        // Each tap toasts, and both toasts have the same text.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Unavailable for Android 11+", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closeAndBackReturnTheFormUnchangedWithPassWhileThePasswordIsOn() {
        // With "Password enable" at 1, passOn adds "Pass" to the return intent, taking the value 1
        // from the incoming intent.
        app.getSharedPreferences("mypref", Context.MODE_PRIVATE).edit().putInt("Password enable", 1).commit();
        // Close and Back both relaunch the form from the incoming extras, with all three photo
        // flags at 0.
        Intent expected = form("Debt ID").putExtra("Photo Bitmap", 0).putExtra("Photo Ori", 0)
                .putExtra("Remove Photo", 0).putExtra("Pass", 1).setClass(app, DebtTransaction.class);

        EditTransactionPhoto edit = open(EditTransactionPhoto.class, form("Debt ID").putExtra("Pass", 1));
        edit.findViewById(CLOSE).performClick();
        assertEquals(extras(expected), extras(shadowOf(edit).getNextStartedActivity()));
        edit.onBackPressed();
        assertEquals(extras(expected), extras(shadowOf(edit).getNextStartedActivity()));
    }
}
