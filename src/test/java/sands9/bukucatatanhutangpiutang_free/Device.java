package sands9.bukucatatanhutangpiutang_free;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

/** What the tests need of a device: its folders, its Android version, its media store, its screens. */
class Device {
    /** A device has DCIM and DCIM/Camera; the app makes its own folder there. */
    static File appFolder() {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        new File(dcim, "Camera").mkdirs();
        return new File(dcim, "Buku Catatan Hutang Piutang");
    }

    /** Runs as a device below Android 11 until restore() is called. */
    static void belowAndroid11() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.Q);
    }

    static void restore() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", RuntimeEnvironment.getApiLevel());
    }

    static byte[] writePhoto(File file) throws Exception {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return Files.readAllBytes(file.toPath());
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** A transaction form's extras, as DebtDetail or LendDetail and the photo screens send them. */
    static Intent form(String idKey) {
        return new Intent().putExtra(idKey, 5).putExtra("Transaction ID", 7).putExtra("Type", 1)
                .putExtra("Amount", "50000").putExtra("Date", "17-12-2026").putExtra("Description", "Pinjam");
    }

    /** The screen an intent opens and its extras, sorted by name. */
    static String extras(Intent intent) {
        Map<String, Object> extras = new TreeMap<>();
        for (String key : intent.getExtras().keySet()) {
            extras.put(key, intent.getExtras().get(key));
        }
        return intent.getComponent().getShortClassName() + " " + extras;
    }

    /** The media store's answer to the gallery's pick: the DATA column of the picked image, maybe none. */
    static Uri pickedFromGallery(File photo) {
        MediaStoreAnswer store = Robolectric.setupContentProvider(MediaStoreAnswer.class, MediaStore.AUTHORITY);
        store.path = photo == null ? null : photo.getPath();
        return Uri.parse("content://media/external/images/media/1");
    }

    public static class MediaStoreAnswer extends ContentProvider {
        String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
