/*
 * Shows the gallery's photo assets in a swipeable full-screen pager, and can toggle captions,
 * share the current photo and set it as wallpaper. onCreate builds the PhotoPagerAdapter and pager
 * and jumps to the page named by the "index_position" extra. Page callbacks and the captions
 * option push captionState into PhotoViewerFragment pages, which are found through instantiateItem
 * or the adapter's weak-reference map. A wallpaper request passes through ensureStoragePermission
 * before setAsWallpaper runs, either at once or after onRequestPermissionsResult reports a grant.
 * wallpaperPending links a direct WallpaperManager call to the success toast shown by
 * WallpaperSetReceiver.
 */
package com.mivorio.dev680484.app936003;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Full-screen pager over the photo assets listed in R.array.Gallery195367_photo_files. It also
 * offers captions, sharing and set-as-wallpaper for the current page. The callbacks
 * onPageScrollStateChanged, onPageScrolled and onPageSelected come from
 * ViewPager.OnPageChangeListener.
 */
public class Gallery195367_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    /**
     * Static, so one AdHelper serves every instance of this activity; showAds asks it whether ads
     * are on.
     */
    private static MivorioActivity.AdHelper appHelper = new MivorioActivity.AdHelper();

    int lastPosition = -1;
    private boolean scrollToIndexOnCreate = true;
    /**
     * Evaluated once per instance; when false, the wallpaper menu items are left out and
     * setAsWallpaper returns at once.
     */
    private boolean wallpaperEnabled = !DeviceCheck.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    /**
     * Registered in onCreate for ACTION_WALLPAPER_CHANGED and unregistered in onDestroy; the two
     * calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set to true just before a direct WallpaperManager.setStream call and reset if that call
     * fails. WallpaperSetReceiver shows the success toast only while it is true, then clears it.
     */
    private boolean wallpaperPending = false;

    /**
     * Caption visibility applied to every page. It starts from captionsEnabled, is flipped by the
     * captions option, and is saved and restored under "CaptionState".
     */
    private boolean captionState = captionsEnabled;
    /**
     * Obtained in onCreate and passed to each PhotoViewerFragment that getItem builds.
     */
    private ImageCache imageCache = null;

    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;

    private Uri exportPhotoToFile(int currentIndex, boolean forWallpaper) {
        String path = getPhotoPath(currentIndex);
        if (path != "") {
            Uri assetUri = Uri.parse(path);
            if (assetUri != null) {
                String shareFileName = assetUri.getLastPathSegment();
                // The extension runs from the last dot to the end, e.g. ".jpg" for "p01.jpg".
                String fileExtension = shareFileName.substring(shareFileName.lastIndexOf("."));
                if (forWallpaper) {
                    if (shareFileName != null && !"".equals(shareFileName)) {
                        fileExtension = shareFileName.substring(shareFileName.lastIndexOf("."));
                    } else {
                        fileExtension = ".jpg";
                    }
                    shareFileName = "wallpaper";
                } else if (shareFileName == null || "".equals(shareFileName)) {
                    shareFileName = "image";
                    fileExtension = ".jpg";
                }
                File exportFolder;
                // getExternalStoragePublicDirectory exists from API 8 (FROYO). Older builds
                // assemble the same Pictures path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    exportFolder = new File(picturesDir, File.separator + "MTB Downhill Wallpaper");
                } else {
                    exportFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "MTB Downhill Wallpaper");
                }
                // If the folder still cannot be made, opening the output file throws an
                // IOException, and the method returns null.
                if (!exportFolder.exists()) {
                    exportFolder.mkdirs();
                }
                String exportFolderPath = exportFolder.getAbsolutePath();
                if (exportFolderPath != null) {
                    exportFolderPath = buildUniqueFileUri(exportFolderPath, shareFileName, fileExtension);
                }
                Uri shareFileUri = null;
                File shareFile = null;
                if (exportFolderPath != null) {
                    shareFileUri = Uri.parse(exportFolderPath);
                    if (shareFileUri != null) {
                        shareFile = new File(shareFileUri.getPath());
                    }
                }
                if (shareFile != null) {
                    AssetFileDescriptor inputAsset;
                    try {
                        // AssetManager.openFd works only for assets stored uncompressed in the
                        // APK. A compressed asset throws here; the error is logged and null is
                        // returned, as for a failed copy.
                        inputAsset = getResources().getAssets().openFd(path);
                        copyAssetToFile(inputAsset, shareFile);
                        // The scan lets MediaStore index the new file. setAsWallpaper also inserts
                        // a row itself when its lookup finds none yet.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shareFileUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    }
                }
                return shareFileUri;
            }
        }
        return null;
    }

    private static String buildUniqueFileUri(String path, String filename, String extension) {
        String uniqueFilename = filename + extension;
        File uniqueFile = new File(path, uniqueFilename);
        int i = 0;
        while (uniqueFile.exists()) {
            i++;
            uniqueFilename = filename + Integer.toString(i) + extension;
            uniqueFile = new File(path, uniqueFilename);
        }
        return "file://" + path + File.separator + uniqueFilename;
    }

    /**
     * Shows or hides the caption of a single page. Positions outside the adapter's range are
     * ignored, such as position + 1 while on the last page. instantiateItem returns the fragment
     * already held for that position or builds one through getItem, and records it in
     * photoFragments.
     */
    private void updatePageCaptions(int page, boolean visible, boolean immediate) {
        if (page >= 0 && page < pagerAdapter.getCount()) {
            PhotoViewerFragment pageFragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, page);
            if (pageFragment != null) {
                pageFragment.setCaptionVisible(visible, immediate);
            }
        }
    }

    /**
     * Streams the asset into output in 8 KB chunks. Any IOException from opening, reading, writing
     * or closing is printed and rethrown. exportPhotoToFile catches it and turns it into a null
     * result.
     */
    private static void copyAssetToFile(AssetFileDescriptor inputAsset, File output) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buf = new byte[8192];
            in = new BufferedInputStream(inputAsset.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(output));
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    @Override
    protected boolean isContentActivity() {
        return true;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * During a swipe, the page at position and the page sliding in after it are both on screen.
     * Both receive the current caption state, without the immediate flag.
     */
    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        updatePageCaptions(position, captionState, false);
        updatePageCaptions(position + 1, captionState, false);
    }

    @Override
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getScreenName() {
        return "Photo";
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Gallery195367_activity_title);
    }

    @Override
    protected boolean showAds() {
        return appHelper.isAdEnabled(this, "none");
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    /**
     * Maps the two Unpinned detail themes from the base class to their Pinned counterparts; any
     * other theme is returned unchanged.
     */
    @Override
    protected int getThemeResource() {
        int theme = super.getThemeResource();
        if (theme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            theme = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (theme == R.style.DetailOverrides_UnpinnedNoImage) {
            theme = R.style.DetailOverrides_PinnedNoImage;
        }
        return theme;
    }

    @Override
    public void loadAds() {
        super.loadAds();
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdSettings.AdPosition.CONTENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Items are told apart by group id, matching onCreateContextMenu. Group 1 is wallpaper, which
     * goes through the permission check. Group 3 is share. Group 2 is reported as handled and does
     * nothing. Any other group is passed to super.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = false;
        final int currentPosition = pager.getCurrentItem();
        if (currentPosition != -1) {
            handled = true;
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        ensureStoragePermission();
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent intent = createShareIntent(currentPosition);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    break;
                default:
                    handled = super.onContextItemSelected(item);
                    break;
            }
        } else {
            handled = super.onContextItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivity();
        // A saved caption state overrides the default; if the key is missing, the state defaults
        // to true.
        if (savedInstanceState != null) {
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionState = captionsEnabled;
        }

        imageCache = ImageCache.getInstance(this);
        IntentFilter wallpaperIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperIntentFilter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // A 16 dp gap between pages, converted to pixels for this screen's density, e.g. 32 px at
        // density 2.0.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        int position = -1;
        // The launching intent's "index_position" extra picks the first page shown. A missing
        // extra or -1 leaves the pager on page 0. Passing false jumps there without a scroll
        // animation.
        if (scrollToIndexOnCreate) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                position = extras.getInt("index_position", -1);
            }

            if (position != -1) {
                pager.setCurrentItem(position, false);
            }
        }
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdSettings.AdPosition.CONTENT);
    }

    /**
     * The group ids used here (1 for wallpaper, 3 for share) are what onContextItemSelected
     * switches on. Both items use item id 0.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * Removes the captions and wallpaper items from the inflated menu when those features are off.
     * When sharing is on, it appends a share item that is always shown in the action bar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (shareEnabled) {
            MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (shareItem != null) {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch(item.getItemId()) {
            case R.id.captions:
                // Flips the shared state first, so the current page and every other live page
                // receive the same new value.
                captionState = !captionState;
                int currentPosition = pager.getCurrentItem();
                // The current page gets true for immediate; the other live pages below get false.
                updatePageCaptions(currentPosition, captionState, true);
                for (int idx = 0; idx < pagerAdapter.getCount(); ++idx) {
                    Fragment fragment = null;
                    // Other pages are reached through weak references, so no new fragment is built
                    // here. A missing or cleared entry gives null and is skipped.
                    WeakReference<Fragment> objectReference = pagerAdapter.photoFragments.get(idx);
                    if (objectReference != null) {
                        fragment = objectReference.get();
                    }
                    PhotoViewerFragment pageFragment = (PhotoViewerFragment) fragment;
                    if (idx != currentPosition && pageFragment != null) {
                        pageFragment.setCaptionVisible(captionState, false);
                    }
                }
                break;
            case R.id.set_as_wallpaper:
                ensureStoragePermission();
                break;
            case R.id.share:
                startActivity(createShareIntent(pager.getCurrentItem()));
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The request code used by ensureStoragePermission; a grant arriving in
     * onRequestPermissionsResult with this code continues to setAsWallpaper.
     */
    private static final int REQUEST_PERMISSION_SAVE_PHOTO_FOR_ACTION_WALLPAPER = 2;

    /**
     * Set before the rationale dialog is shown, so the dialog's OK handler requests permission
     * with the same code.
     */
    private int storageRequestCode;

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        // A grant for the wallpaper code runs setAsWallpaper on whichever page is current when the
        // result arrives. A denial or an empty result does nothing. Other codes go to super.
        switch (requestCode) {
            case REQUEST_PERMISSION_SAVE_PHOTO_FOR_ACTION_WALLPAPER: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pager.getCurrentItem());
                }
                break;
            }

            default: {
                super.onRequestPermissionsResult(
                        requestCode,
                        permissions,
                        grantResults);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The caption state is read before super restores the view state, so pages rebuilt during
        // restore see the saved value.
        if (savedInstanceState != null) {
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores captionState so that onCreate or onRestoreInstanceState can reapply it after the
        // activity is recreated.
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("CaptionState", captionState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onPageSelected(int position) {
        pager.pageState = null;
        // Applies the caption state to the newly selected page.
        updatePageCaptions(position, captionState, false);
    }

    /**
     * Builds an ACTION_SEND chooser whose stream is a content URI under the app's
     * FileAssetProvider authority with the asset path appended. The MIME type is always
     * image/jpeg. It returns null when sharing is off or the index has no path.
     */
    private Intent createShareIntent(int currentIndex) {
        Intent shareIntent = null;
        if (shareEnabled) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            String path = getPhotoPath(currentIndex);
            if (path != "") {
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev680484.app936003.provider.FileAssetProvider/" + path));
            } else {
                shareIntent = null;
            }
        }
        if (shareIntent != null) {
            return Intent.createChooser(shareIntent, getString(R.string.share_using));
        }
        return null;
    }

    /**
     * Maps a pager index to an asset path built from the photo_files array. For example, index 0
     * with files[0] = "a.jpg" gives "Gallery195367/gallery_936003_680484_195367/a.jpg". An
     * out-of-range index gives "".
     */
    private String getPhotoPath(int currentIndex) {
        Resources res = getResources();
        String[] files = res.getStringArray(R.array.Gallery195367_photo_files);
        String path = "";
        if (currentIndex >= 0 && currentIndex < files.length && files[currentIndex] != "") {
            path = "Gallery" + "195367" + "/" + "gallery_936003_680484_195367" + "/" + files[currentIndex];
        }
        return path;
    }

    /**
     * Sets the photo at pos as wallpaper. On GINGERBREAD and later, or when
     * WallpaperHelper.supportsAttachData is true, it exports the photo to public storage and finds
     * or inserts its MediaStore row. It then offers an ATTACH_DATA chooser for that content URI.
     * Otherwise it streams the asset straight into WallpaperManager.
     */
    private void setAsWallpaper(int pos) {
        if (!wallpaperEnabled) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.supportsAttachData()) {
            if (wallpaperEnabled) {
                String path = getPhotoPath(pos);
                if (path != "") {
                    Uri imageUri = null;
                    Uri targetUri = exportPhotoToFile(pos, wallpaperEnabled);
                    // A null URI means the export or copy failed, so only a failure toast is
                    // shown.
                    if (targetUri == null) {
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                    File exportFile = new File(targetUri.getPath());
                    String targetPath = exportFile.getAbsolutePath();

                    // Looks up the exported file's MediaStore row by its absolute path. The scan
                    // requested during export may not have finished yet, so a miss falls back to
                    // inserting a row that holds only DATA.
                    Cursor cursor = getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[] {MediaStore.Images.Media._ID},
                            MediaStore.Images.Media.DATA + "=? ",
                            new String[]{targetPath}, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int idx = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                        // Builds the content URI from the row id, e.g. id 42 gives
                        // EXTERNAL_CONTENT_URI/42.
                        imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(idx)));
                    } else {
                        if (exportFile.exists()) {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put(MediaStore.Images.Media.DATA, targetPath);
                            imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        }
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (imageUri != null) {
                        Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        wallpaperIntent.setDataAndType(imageUri, "image/*");
                        wallpaperIntent.putExtra("mimeType", "image/*");
                        // The grant flags let the app chosen in the chooser open the MediaStore
                        // URI.
                        wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        wallpaperIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        Intent wallpaperChooser = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                        wallpaperChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getString(R.string.Gallery195367_activity_title);

                        try {
                            startActivity(wallpaperChooser);
                        } catch (ActivityNotFoundException ex) {
                            // Reached only when no activity can take the chooser.
                            // The system's wallpaper picker wins; otherwise the asset is set
                            // directly.
                            if (WallpaperHelper.canOpenPicker()) {
                                WallpaperHelper.showPicker(this);
                            } else {
                                try {
                                    if (path != "") {
                                        try {
                                            wallpaperPending = true;
                                            InputStream in = getResources().getAssets().open(path);
                                            WallpaperManager.getInstance(this).setStream(in);
                                            in.close();
                                            getString(R.string.Gallery195367_activity_title);
                                        } catch (IOException ex2) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException ex2) {
                                }
                            }
                            return;
                        }
                    }
                }
            }
        }
        else {
            // This is the direct path for platforms without ATTACH_DATA support. wallpaperPending
            // is set before setStream so that the WALLPAPER_CHANGED broadcast finds it true.
            String path = getPhotoPath(pos);
            if (path != "") {
                try {
                    wallpaperPending = true;
                    InputStream in = getResources().getAssets().open(path);
                    WallpaperManager.getInstance(this).setStream(in);
                    in.close();
                    getString(R.string.Gallery195367_activity_title);
                } catch (IOException ex2) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Runs setAsWallpaper at once when WRITE_EXTERNAL_STORAGE is already held. Otherwise it
     * requests the permission, showing an OK/Cancel rationale dialog first when the platform asks
     * for one. The answer arrives in onRequestPermissionsResult.
     */
    private void ensureStoragePermission() {
        storageRequestCode = REQUEST_PERMISSION_SAVE_PHOTO_FOR_ACTION_WALLPAPER;

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only OK sends the request; Cancel falls through and just closes the
                        // dialog.
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery195367_Content.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        storageRequestCode);

                                break;
                        }
                    }
                };

                new android.support.v7.app.AlertDialog.Builder(this)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, clickListener)
                        .setNegativeButton(android.R.string.cancel, clickListener)
                        .create().show();
            } else {
                // No explanation needed, we can request the
                // permission.
                ActivityCompat.requestPermissions(Gallery195367_Content.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_PERMISSION_SAVE_PHOTO_FOR_ACTION_WALLPAPER);

            }
        } else {
            setAsWallpaper(pager.getCurrentItem());
        }
    }

    /**
     * Runs on every ACTION_WALLPAPER_CHANGED broadcast. It shows a toast only after a direct set
     * started here. Changes made through the chooser, or by other apps, show nothing.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }   // class WallpaperSetReceiver

    /**
     * Serves one PhotoViewerFragment per entry of photo_files. FragmentStatePagerAdapter keeps
     * live fragments only near the current page and saves the state of the rest. photoFragments
     * lets the captions option reach the live pages.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Filled by instantiateItem and cleared by destroyItem. Because entries are weak, a
         * fragment the adapter has released can be collected, and get() then returns null.
         */
        Map<Integer, WeakReference<Fragment>> photoFragments = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            // Clears the reference but keeps the key. A later lookup for a destroyed page returns
            // a reference whose get() is null.
            super.destroyItem(container, position, object);

            WeakReference<Fragment> objectReference = photoFragments.get(position);
            if(objectReference != null) objectReference.clear();
        }

        @Override
        public int getCount() {
            // The count is read from the resource array on every call, so it always equals the
            // number of photo_files entries.
            Resources res = getResources();
            String[] fileName = res.getStringArray(R.array.Gallery195367_photo_files);
            return fileName.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Uses the file, title and caption at the same index, which requires the title and
            // caption arrays to be at least as long as photo_files. The captionState current at
            // creation seeds the new fragment.
            Resources res = getResources();
            if (res != null) {
                String[] fileName = res.getStringArray(R.array.Gallery195367_photo_files);
                String[] photoTitles = res.getStringArray(R.array.Gallery195367_photo_titles);
                String[] photoCaptions = res.getStringArray(R.array.Gallery195367_photo_captions);
                if (fileName != null && photoTitles != null && photoCaptions != null) {
                    String path = "Gallery" + "195367" + "/" + "gallery_936003_680484_195367" + "/" + fileName[position];
                    return PhotoViewerFragment.newInstance(path, photoTitles[position], photoCaptions[position], captionState, imageCache);
                }
            }
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns the fragment already held for this position, or one newly built by
            // getItem. Either way it is recorded below, replacing any earlier reference.
            Object item = super.instantiateItem(container, position);
            if (item != null) {
                PhotoViewerFragment pageFragment = (PhotoViewerFragment) item;
                WeakReference<Fragment> objectReference = photoFragments.get(position);
                if(objectReference != null) objectReference.clear();
                photoFragments.put(position, new WeakReference<Fragment>(pageFragment));

            }
            return item;
        }   // instantiateItem
    }   // Gallery195367_Content.PhotoPagerAdapter
}
