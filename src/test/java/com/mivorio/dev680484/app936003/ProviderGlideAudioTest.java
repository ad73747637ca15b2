/*
 * Tests the file provider that exposes photo assets to other apps, plus Glide's app module and
 * AudioItem's Parcelable round trip. Provider tests compare the resolver's answers with bytes read
 * directly from the app's assets, both for a real photo and for a missing name.
 */
package com.mivorio.dev680484.app936003;

import static com.mivorio.dev680484.app936003.GalleryIndexTest.PHOTOS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.provider.OpenableColumns;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ProviderGlideAudioTest {
    /**
     * Content URI prefix of the provider's authority; the asset path within the assets folder is
     * appended after it.
     */
    private static final String AUTHORITY = "content://com.mivorio.dev680484.app936003.provider.FileAssetProvider/";

    @Test
    public void otherAppsReadASharedPhotoThroughTheProvider() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri photo = Uri.parse(AUTHORITY + PHOTOS + "photo_1.jpg");
        byte[] asset;
        // The expected bytes come straight from the assets, independent of the provider.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(PHOTOS + "photo_1.jpg")) {
            asset = in.readAllBytes();
        }
        // A null projection must still yield the openable columns, the display name without its
        // folder and the size in bytes.
        try (Cursor cursor = resolver.query(photo, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("photo_1.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(asset.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
        assertEquals("image/jpeg", resolver.getType(photo));
        try (AssetFileDescriptor fd = resolver.openAssetFileDescriptor(photo, "r"); InputStream in = fd.createInputStream()) {
            assertArrayEquals(asset, in.readAllBytes());
        }
        try (AssetFileDescriptor fd = resolver.openTypedAssetFileDescriptor(photo, "image/*", null); InputStream in = fd.createInputStream()) {
            assertArrayEquals(asset, in.readAllBytes());
        }
    }

    @Test
    public void aMissingAssetHasNoSizeAndWontOpen() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri missing = Uri.parse(AUTHORITY + PHOTOS + "missing.jpg");
        try (Cursor cursor = resolver.query(missing, null, null, null, null)) {
            // For a missing asset the query still returns a cursor, but without a SIZE column, so
            // getColumnIndex gives -1.
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        }
        try {
            resolver.openAssetFileDescriptor(missing, "r");
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open file " + missing, e.getMessage());
        }
    }

    @Test
    public void glideAppliesTheAppModuleFromTheManifest() {
        Glide glide = Glide.get(RuntimeEnvironment.getApplication());
        // getDecodeFormat is called by reflection, and the value it returns shows that the app
        // module declared in the manifest was applied.
        assertEquals(DecodeFormat.PREFER_ARGB_8888, ReflectionHelpers.callInstanceMethod(glide, "getDecodeFormat"));
    }

    @Test
    public void audioItemCrossesAParcel() {
        // Built from an empty parcel, so the item holds whatever defaults reading nothing gives.
        AudioItem item = AudioItem.CREATOR.createFromParcel(Parcel.obtain());
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(item, 0);
        // The parcel must be rewound to position 0 before reading, or readParcelable would start
        // past the written data.
        parcel.setDataPosition(0);
        AudioItem back = parcel.readParcelable(AudioItem.class.getClassLoader());
        assertNotNull(back);
        assertNotSame(item, back);
        assertEquals(3, AudioItem.CREATOR.newArray(3).length);
        parcel.recycle();
    }
}
