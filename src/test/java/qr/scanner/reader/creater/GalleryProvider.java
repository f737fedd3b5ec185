/*
 * A media provider for tests. Each insert's ContentValues is recorded, and the returned Uri's id
 * is that entry's list position. openFile maps the id to a cache file, so bytes written through
 * the returned Uri land in file(index), where the test can read them. Queries return null, every
 * type is reported as JPEG, and delete and update change nothing.
 */
package qr.scanner.reader.creater;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/** Test helper: the device's media store ("media"), keeping each inserted picture in a file. */
public final class GalleryProvider extends ContentProvider {
    public final List<ContentValues> pictures = new ArrayList<>();

    public File file(int index) {
        return new File(getContext().getCacheDir(), "gallery" + index + ".jpg");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        pictures.add(values);
        // Ids follow insertion order: the first insert gets 0, the second gets 1.
        return ContentUris.withAppendedId(uri, pictures.size() - 1);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(file((int) ContentUris.parseId(uri)), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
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
