/*
 * A read-only ContentProvider that serves files from the app's assets, named by the URI path
 * without its leading slash. query returns a one-row cursor with the display name, the size when
 * it can be read, and a fixed image/jpeg type. The open methods hand back the asset's file
 * descriptor, while insert, delete and update change nothing.
 */
package com.mivorio.dev680484.app936003;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

@SuppressWarnings("ResultOfMethodCallIgnored")
public class FileAssetProvider extends ContentProvider {
    /**
     * Set in onCreate and shared by query and both open methods.
     */
    private AssetManager assetManager;
    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // For example, the path "/img/a.jpg" becomes the asset name "img/a.jpg".
        String assetName = uri.getPath().substring(1);
        long assetSize = 0;
        if (assetName != null) {
            AssetFileDescriptor descriptor = null;

            try {
                // openFd throws for compressed assets, in which case assetSize stays 0.
                descriptor = assetManager.openFd(assetName);
                if (descriptor != null) {
                    assetSize = descriptor.getLength();
                }
            } catch (IOException ignored) {
            }
            finally {
                if (descriptor != null) {
                    try {
                        // The descriptor is only needed for its length, so it is closed here.
                        descriptor.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }

        final String[] cursorColumns;
        // A size of 0, whether the asset is unreadable or truly empty, leaves out the SIZE column
        // instead of reporting 0.
        if (assetSize == 0) {
            cursorColumns = new String[]{OpenableColumns.DISPLAY_NAME, "mime_type", "_data"};
        } else {
            cursorColumns = new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, "mime_type", "_data"};
        }

        // Build the cursor.
        MatrixCursor cursor = new MatrixCursor(cursorColumns);

        if (assetSize == 0) {
            // Values must follow the column order above; the last path segment serves as both
            // display name and _data.
            cursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        } else {
            cursor.addRow(new Object[]{uri.getLastPathSegment(), assetSize, "image/jpeg", uri.getLastPathSegment()});
        }

        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI is reported as image/jpeg, whatever the asset really is.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        // Reads go through openAssetFile, which is overridden directly.
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String assetName = uri.getPath().substring(1);
        if (assetName != null) {
            try {
                // The caller owns the returned descriptor and must close it.
                return assetManager.openFd(assetName);
            } catch (IOException e) {
                // IOException is rethrown as FileNotFoundException, the only checked exception the
                // signature allows.
                throw new FileNotFoundException(unableToOpenMessage(uri));
            }
        }

        throw new FileNotFoundException(unableToOpenMessage(uri));
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeType, Bundle opts) throws FileNotFoundException {
        // mimeType and opts are ignored; this behaves exactly like openAssetFile.
        String assetName = uri.getPath().substring(1);
        if (assetName != null) {
            try {
                return assetManager.openFd(assetName);
            } catch (IOException e) {
                throw new FileNotFoundException(unableToOpenMessage(uri));
            }
        }

        throw new FileNotFoundException(unableToOpenMessage(uri));
    }

    /**
     * Builds the error text from an app string resource with the URI filled in.
     */
    private final static String unableToOpenMessage(Uri fileUri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, fileUri);
    }
}
