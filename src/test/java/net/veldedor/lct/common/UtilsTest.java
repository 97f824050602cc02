/*
 * Checks Utils.getPath against a fake ContentProvider registered under the authority images. Each
 * assertion swaps the provider's static cursor for a chosen result set: one with several rows, one
 * with no rows and one with the wrong column.
 */
package net.veldedor.lct.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /** Answers every query with {@link #cursor}, whatever the projection asks for. */
    public static class Provider extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself. Tests assign it before
         * each call, and every test in the JVM shares it.
         */
        static MatrixCursor cursor;

        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the projection, so the test controls which column the result really has.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return cursor; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    static MatrixCursor rows(String column, Object... values) {
        MatrixCursor cursor = new MatrixCursor(new String[] { column });
        for (Object value : values) {
            cursor.addRow(new Object[] { value });
        }
        return cursor;
    }

    @Test
    public void getPathReadsTheDataColumnOfTheFirstRowElseNull() {
        Robolectric.setupContentProvider(Provider.class, "images");
        Context context = RuntimeEnvironment.getApplication();
        Uri uri = Uri.parse("content://images/1");

        // Two rows give the first row's value. No rows, or a result without the DATA column, give
        // null.
        Provider.cursor = rows(MediaStore.Images.Media.DATA, "/sdcard/a.jpg", "/sdcard/b.jpg");
        assertEquals("/sdcard/a.jpg", Utils.getPath(context, uri));
        Provider.cursor = rows(MediaStore.Images.Media.DATA);
        assertNull(Utils.getPath(context, uri));
        Provider.cursor = rows(MediaStore.Images.Media.TITLE, "a");
        assertNull(Utils.getPath(context, uri));
    }
}
