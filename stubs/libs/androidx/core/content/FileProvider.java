/*
 * The roots are fixed to the cache and external cache folders, whereas the library reads them from
 * the provider's XML paths meta-data.
 */
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Stand-in for androidx's FileProvider: serves the app's cache files as content Uris. A file
 * under the cache folder is content://authority/cache/path, one under the external cache folder
 * content://authority/external_cache/path.
 */
public class FileProvider extends ContentProvider {

    /** The path strategy of one authority. */
    private static class SimplePathStrategy {
        public final String authority;
        public final String[] names = {"cache", "external_cache"};
        public final File[] roots;

        SimplePathStrategy(Context context, String authority) {
            this.authority = authority;
            roots = new File[] {context.getCacheDir(), context.getExternalCacheDir()};
        }

        /** The content Uri of file. */
        Uri getUriForFile(File file) {
            try {
                String path = file.getCanonicalPath();
                for (int i = 0; i < roots.length; i++) {
                    String root = roots[i].getCanonicalPath();
                    if (path.startsWith(root + File.separator)) {
                        return new Uri.Builder().scheme("content").authority(authority)
                                .appendPath(names[i])
                                .appendEncodedPath(Uri.encode(path.substring(root.length() + 1), "/"))
                                .build();
                    }
                }
            } catch (IOException e) {
                throw new IllegalArgumentException("Failed to resolve " + file, e);
            }
            throw new IllegalArgumentException("Failed to find configured root that contains " + file);
        }

        /** The file of a content Uri. */
        File getFileForUri(Uri uri) throws FileNotFoundException {
            String first = uri.getPathSegments().get(0);
            for (int i = 0; i < names.length; i++) {
                if (names[i].equals(first)) {
                    return new File(roots[i], uri.getPath().substring(first.length() + 2));
                }
            }
            throw new FileNotFoundException("No root for " + uri);
        }
    }

    /** The content Uri of file, served by the provider of authority. */
    public static Uri getUriForFile(Context context, String authority, File file) {
        return new SimplePathStrategy(context, authority).getUriForFile(file);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type != null ? type : "application/octet-stream";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(new SimplePathStrategy(getContext(), uri.getAuthority()).getFileForUri(uri),
                ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Returns null here; the library answers with a cursor holding the file's display name and
        // size.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Throws here, while the library's delete removes the file and returns 1 or 0.
        throw new UnsupportedOperationException("No external deletes");
    }
}
