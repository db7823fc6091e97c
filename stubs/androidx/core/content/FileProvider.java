/*
 * Stand-in for androidx.core's FileProvider, which no registry here serves. It is the provider
 * the manifest declares: getUriForFile gives a file in one of the folders that the provider's
 * paths xml shares (<external-path>) the URI content://<authority>/<folder name>/<path>, and the
 * provider hands that file to the app that gets the URI (a viewer, the camera).
 */
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileProvider extends ContentProvider {

    public static Uri getUriForFile(Context context, String authority, File file) {
        // Paths are matched as absolute ones, whereas the library compares canonical paths, so
        // links and .. segments are not resolved here.
        String path = file.getAbsolutePath();
        for (Map.Entry<String, File> folder : sharedFolders(context, authority).entrySet()) {
            String folderPath = folder.getValue().getAbsolutePath() + "/";
            if (path.startsWith(folderPath)) {
                return new Uri.Builder().scheme("content").authority(authority)
                        .appendPath(folder.getKey())
                        .appendEncodedPath(Uri.encode(path.substring(folderPath.length()), "/"))
                        .build();
            }
        }
        throw new IllegalArgumentException(authority + " does not share the folder of " + path);
    }

    /**
     * The folders named in the provider's paths xml, by name; each <external-path> is its path
     * in the external storage.
     */
    private static Map<String, File> sharedFolders(Context context, String authority) {
        ProviderInfo provider = context.getPackageManager()
                .resolveContentProvider(authority, PackageManager.GET_META_DATA);
        if (provider == null || provider.metaData == null) {
            throw new IllegalArgumentException("The manifest gives " + authority + " no paths xml");
        }
        Map<String, File> folders = new HashMap<>();
        try (XmlResourceParser xml = context.getResources()
                .getXml(provider.metaData.getInt("android.support.FILE_PROVIDER_PATHS"))) {
            for (int event = xml.next(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                // Only <external-path> is read; the library also maps files-path, cache-path,
                // root-path and other tags.
                if (event == XmlPullParser.START_TAG && "external-path".equals(xml.getName())) {
                    folders.put(xml.getAttributeValue(null, "name"),
                            Environment.getExternalStoragePublicDirectory(xml.getAttributeValue(null, "path")));
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalArgumentException("The paths xml of " + authority + " cannot be read", e);
        }
        return folders;
    }

    private File fileOf(Uri uri) throws FileNotFoundException {
        List<String> segments = uri.getPathSegments();
        File folder = sharedFolders(getContext(), uri.getAuthority()).get(segments.get(0));
        if (folder == null) {
            throw new FileNotFoundException(uri + " names no shared folder");
        }
        return new File(folder, TextUtils.join("/", segments.subList(1, segments.size())));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(fileOf(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file;
        try {
            file = fileOf(uri);
        } catch (FileNotFoundException e) {
            return null;
        }
        // The projection is ignored here; the library returns only the requested columns it knows.
        MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
        cursor.addRow(new Object[]{file.getName(), file.length()});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String type = URLConnection.guessContentTypeFromName(uri.getLastPathSegment());
        return type != null ? type : "application/octet-stream";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Gives null; the library throws UnsupportedOperationException, as it also does for
        // update.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Returns 0 without deleting; the library deletes the file and returns 1 when that
        // succeeds.
        return 0;
    }
}
