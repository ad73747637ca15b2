/*
 * Robolectric tests of the gallery grid and its actions. They cover thumbnails and span count
 * taken from the display, opening the pager at a position, and sharing through a content provider.
 * They also cover setting a wallpaper, with and without storage permission, either through an
 * ATTACH_DATA chooser or straight through WallpaperManager. Another test checks that ImageLoadTask
 * leaves a view alone when its tag has moved on or its asset is missing, and assertSetAsOffered
 * and assertShareOf hold the checks that several tests share.
 */
package com.mivorio.dev680484.app936003;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalleryIndexTest {
    /**
     * The asset folder of the gallery's three photos, photo_1.jpg to photo_3.jpg; tests and
     * helpers append a file name to it.
     */
    static final String PHOTOS = "Gallery195367/gallery_936003_680484_195367/";

    @Test
    public void gridShowsOneThumbnailPerPhoto() {
        Gallery195367 gallery = Screens.gallery().get();
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        // There are three photos, and all three fit on screen as laid-out children.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < 3; i++) {
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            assertNotNull(thumbnail.getDrawable());
            // A null tag shows the image arrived, either from the cache or from a finished task,
            // since both clear the tag.
            assertNull(thumbnail.getTag());
        }
        // The default display, 320x470 px: cells of 106 give 3.02 columns, rounded up to 4.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    }

    @Test
    @Config(qualifiers = "w1920dp-h1080dp-mdpi")
    public void spanCountAndCellSizeComeFromTheDisplay() {
        Gallery195367 gallery = Screens.gallery().get();
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        // At mdpi 1920 dp is 1920 px, so six columns make cells of 1920 / 6 = 320 px, the
        // thumbnail width checked below.
        assertEquals(6, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(320, grid.getChildAt(0).findViewById(R.id.thumbnail).getLayoutParams().width);
    }

    @Test
    public void tapOpensThePagerAtThatPosition() {
        Gallery195367 gallery = Screens.gallery().get();
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        // Child 2 is the third photo, and the extra carries that zero-based position.
        grid.getChildAt(2).performClick();
        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery195367_Content.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("index_position", -1));
    }

    @Test
    public void shareFromTheContextMenuHandsOnTheProviderUri() {
        Gallery195367 gallery = Screens.gallery().get();
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        // The second cell shows photo_2.jpg, and the share item is picked from its context menu.
        Screens.contextMenu(grid.getChildAt(1), R.string.photo_context_menu_share);
        assertShareOf(shadowOf(gallery).getNextStartedActivity(), "photo_2.jpg");
    }

    @Test
    public void setAsWallpaperCopiesThePhotoToPicturesAndOffersItsMediaStoreRow() throws Exception {
        // Granted up front, so the wallpaper action goes ahead with no permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery195367 gallery = Screens.gallery().get();
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        Screens.contextMenu(grid.getChildAt(0), R.string.photo_context_menu_wallpaper);
        // The first copy takes the plain name wallpaper.jpg.
        assertSetAsOffered(gallery, "wallpaper.jpg", "photo_1.jpg");

        // The name is taken now: the next copy is numbered.
        Screens.contextMenu(grid.getChildAt(1), R.string.photo_context_menu_wallpaper);
        assertSetAsOffered(gallery, "wallpaper1.jpg", "photo_2.jpg");
    }

    @Test
    public void withoutStoragePermissionItAsksThenGoesOnWithTheStoredPhoto() throws Exception {
        Gallery195367 gallery = Screens.gallery().get();
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        // No permission has been granted, so the third photo waits behind a request.
        Screens.contextMenu(grid.getChildAt(2), R.string.photo_context_menu_wallpaper);
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        // Request code 2 must match the code passed back to onRequestPermissionsResult below.
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // The platform's requestPermissions starts an intent with this action, and Robolectric
        // records it.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(gallery).getNextStartedActivity().getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Granting the permission and then calling the callback by hand plays the user's answer;
        // the pending photo_3.jpg is then copied.
        gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertSetAsOffered(gallery, "wallpaper.jpg", "photo_3.jpg");
    }

    @Test
    public void whenThePlatformAsksForARationaleTheDialogComesBeforeTheRequest() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Gallery195367 gallery = Screens.gallery().get();
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        Screens.contextMenu(grid.getChildAt(0), R.string.photo_context_menu_wallpaper);
        // Because the platform wants a rationale, the gallery shows a dialog and makes no request
        // yet.
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the dialog leads to the request, with the same code 2.
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoAppToSetItThePhotoGoesStraightToTheWallpaperAndToastsOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery195367 gallery = Screens.gallery().get();
        // Turned on only after launch. From here on, starting an intent that no registered
        // activity handles throws, so the gallery has to set the photo itself.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        Screens.contextMenu(grid.getChildAt(0), R.string.photo_context_menu_wallpaper);
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(gallery);
        // The shadow holds a system bitmap once the photo has gone through WallpaperManager.
        assertNotNull(shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM));

        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        Screens.idle();
        // A second change broadcast must not add another toast.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        Screens.idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLoadSetsNoViewWhoseTagMovedOnNorOneWhoseAssetIsMissing() {
        // Any launched screen will do as the context for the view.
        Activity activity = Screens.launch().get();
        ImageView view = new ImageView(activity);
        view.setTag(PHOTOS + "photo_1.jpg");
        // The view waits for photo_1.jpg while the task brings photo_3.jpg, so the result is
        // cached but not shown.
        new ImageLoadTask(view, PHOTOS + "photo_3.jpg").execute();
        Screens.idle();
        assertNull(view.getDrawable());
        // The tag is unchanged, since only a task whose path matches it clears it.
        assertEquals(PHOTOS + "photo_1.jpg", view.getTag());

        view.setTag(PHOTOS + "missing.jpg");
        // The missing asset fails to open, so the task yields null and the view stays empty even
        // though the tag matches.
        new ImageLoadTask(view, PHOTOS + "missing.jpg").execute();
        Screens.idle();
        assertNull(view.getDrawable());
    }

    /**
     * Checks the whole set-as flow for one photo: the file copy, its MediaStore row, then a
     * chooser that offers that row to ATTACH_DATA.
     */
    static void assertSetAsOffered(Activity activity, String copy, String photo) throws Exception {
        // The copy is expected in Pictures/MTB Downhill Wallpaper under the given name.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MTB Downhill Wallpaper/" + copy);
        try (InputStream asset = activity.getAssets().open(PHOTOS + photo)) {
            // The copy must equal the bundled asset byte for byte.
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(file.toPath()));
        }
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(activity.getContentResolver()).getInsertStatements();
        // The newest insert belongs to this copy, since earlier copies in the same test are
        // recorded too.
        ShadowContentResolver.InsertStatement row = inserts.get(inserts.size() - 1);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
        // The row points MediaStore at the copied file's absolute path.
        assertEquals(file.getAbsolutePath(), row.getContentValues().getAsString(MediaStore.Images.Media.DATA));

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The data is a MediaStore row URI: the images base URI, then a slash and a row id.
        assertTrue(attach.getData().toString(), attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
    }

    /**
     * Checks a share chooser that wraps an image/jpeg SEND whose stream is the provider URI of the
     * given photo.
     */
    static void assertShareOf(Intent chooser, String file) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The expected URI is the FileAssetProvider authority followed by the photo's full asset
        // path.
        assertEquals(Uri.parse("content://com.mivorio.dev680484.app936003.provider.FileAssetProvider/" + PHOTOS + file),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
