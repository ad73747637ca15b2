/*
 * Shows a grid (or list) of photos bundled as app assets, opens a detail screen when one is
 * tapped, and offers "set as wallpaper" and "share" from a long-press context menu. PhotoAdapter
 * builds thumbnails from one string array through ImageCache, while the activity resolves
 * full-size paths from a second array by the same position, so the two arrays must stay aligned.
 * PhotoViewHolder forwards taps to onPhotoClick and builds a context menu whose group id names the
 * action and whose item id is the adapter position. A wallpaper request may first pass through a
 * storage permission request that stores pendingPosition and resumes in
 * onRequestPermissionsResult. setAsWallpaper either streams the asset into WallpaperManager or
 * copies it to shared Pictures storage and launches an ATTACH_DATA chooser, with WallpaperReceiver
 * reporting success while wallpaperPending is set.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery195367 extends MivorioActivity implements PhotoClickListener {

    /**
     * -1 marks the id as not yet loaded; onCreate fetches it from AppIds only while it still holds
     * -1.
     */
    int appId = -1;
    /**
     * Both flags are static so the static PhotoViewHolder can read them to decide whether to
     * attach a context menu and which entries to add; wallpaperEnabled is computed once, when the
     * class is initialized.
     */
    private static boolean shareEnabled = true;
    private static boolean wallpaperEnabled = !DeviceCheck.isWallpaperDisabled();
    private int lastIndex = -1;
    /**
     * Set true just before a direct WallpaperManager.setStream and cleared on failure or by the
     * receiver, so only wallpaper changes started here produce the success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Request code passed by the rationale dialog's positive button; it is assigned 2 so that
     * onRequestPermissionsResult, which only handles 2, resumes the wallpaper action.
     */
    int storageRequestCode;
    /**
     * Kept in a final field so the same instance registered in onCreate is the one unregistered in
     * onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Shared across instances and consulted by showAds.
     */
    private static MivorioActivity.AdHelper appHelper = new MivorioActivity.AdHelper();

    protected RecyclerView recyclerView;
    PhotoAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Both are computed once in onCreate from the display size and passed to the adapter and
     * layout manager.
     */
    private int itemSize = 0;
    private int spanCount = 0;
    // 0 = linear list, 1 = grid
    private int layoutMode = 1;
    /**
     * Adapter position saved before a permission request, because the grant arrives later in
     * onRequestPermissionsResult with no position of its own.
     */
    private int pendingPosition;

    /**
     * Listens for ACTION_WALLPAPER_CHANGED and shows the success toast only for a change this
     * activity started, then clears the flag so a later external change stays silent.
     */
    private final class  WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    private Uri copyPhotoToPictures(int index, boolean forWallpaper) {
        Uri result = null;
        String filename = "";
        String extension = "";
        File newFile = null;
        String path = getPhotoPath(index);
        if (path != "") {
            Uri src = Uri.parse(path);
            if (src != null) {
                String targetName = src.getLastPathSegment();
                // The extension keeps its dot: for "beach.jpg", lastIndexOf finds the dot and
                // substring yields ".jpg".
                extension = targetName.substring(targetName.lastIndexOf("."));
                if (forWallpaper)
                {
                    if (targetName != null && !"".equals(targetName)) {
                        targetName = targetName.substring(targetName.lastIndexOf("."));
                        filename = "wallpaper";
                    } else {
                        filename = "wallpaper";
                        targetName = "image";
                        extension = ".jpg";
                    }
                } else {
                    if (targetName != null && !"".equals(targetName)) {
                        filename = targetName;
                    } else {
                        filename = "image";
                        extension = ".jpg";
                    }
                }

                File dstFolder = null;
                // API 8 and later use the public Pictures directory API; older builds assemble the
                // same location by hand from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dstFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "MTB Downhill Wallpaper");
                } else {
                    dstFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "MTB Downhill Wallpaper");
                }
                if (!dstFolder.exists()) {
                    dstFolder.mkdirs();
                }
                String folderPath = dstFolder.getAbsolutePath();
                if (folderPath != null) {
                    folderPath = uniqueFileUri(folderPath, filename, extension);
                }
                if (folderPath != null) {
                    result = Uri.parse(folderPath);
                    if (result != null) {
                        newFile = new File(result.getPath());
                    }
                }
                if (newFile != null){
                    try {
                        // An IOException here, including an asset that cannot be opened as a file
                        // descriptor, resets result so the caller sees null.
                        AssetFileDescriptor input = getResources().getAssets().openFd(path);
                        copyAssetToFile(input, newFile);
                        // The scan broadcast is asynchronous, which is why setAsWallpaper also
                        // handles a copied file that has no MediaStore row yet.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                    } catch (IOException e) {
                        e.printStackTrace();
                        result = null;
                    }
                }
            }
        }
        return result;
    }

   /**
    * Copies the asset's bytes into dst through buffered streams in 8 KB chunks. An IOException
    * from the copy or from closing is printed and rethrown to the caller, and the finally block
    * closes the input stream before the output stream.
    */
   private static void copyAssetToFile(AssetFileDescriptor src, File dst) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buf = new byte[8192];
            in  = new BufferedInputStream(src.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dst));

            // Transfer bytes from in to out
            int len;
            // read returns -1 at end of stream; the last chunk is usually shorter than the buffer,
            // so only len bytes are written.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }

    }

    private static String uniqueFileUri(String base, String name, String extension)
    {
        String outName = name + extension;
        int sequence = 0;
        File file = new File(base, outName);
        while (file.exists())
        {
            sequence++;
            outName = name + sequence + extension;
            file = new File(base, outName);
        }
        return "file://" + base + File.separator + outName;
    }

    /**
     * Maps an index in the full-size photo array to its asset path under the gallery asset folder,
     * returning "" when the entry is empty. An index outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int index) {
        String result = "";
        String[] files = getResources().getStringArray(R.array.Gallery195367_photo_files);
        if (files[index] != "") {
            result = "Gallery195367/gallery_936003_680484_195367/" + files[index];
        }
        return result;
    }

    /**
     * Applies the photo at index as wallpaper when wallpaper support is on. It either streams the
     * asset straight into WallpaperManager or copies it to shared storage and offers it to "set
     * as" handlers through a chooser.
     */
    private void setAsWallpaper(int index) {
        if(wallpaperEnabled) {
            // Devices below API 9 without attach-data support get the asset streamed straight into
            // WallpaperManager. Every other device goes through a copied file and a "set as"
            // chooser.
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperHelper.supportsAttachData()) {
                String path =  getPhotoPath(index);
                if (path != "") {
                    try {
                        // Set before setStream because setting the wallpaper triggers the
                        // ACTION_WALLPAPER_CHANGED broadcast that WallpaperReceiver turns into the
                        // success toast.
                        wallpaperPending = true;
                        InputStream input = getResources().getAssets().open(path);
                        WallpaperManager manager = WallpaperManager.getInstance(this);
                        manager.setStream(input);
                        input.close();
                        getString(R.string.Gallery195367_activity_title);
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (wallpaperEnabled) {
                String path =  getPhotoPath(index);
                if (path != "") {
                    // wallpaperEnabled is true inside this branch, so the copy is always named as
                    // a wallpaper file.
                    Uri newUri = copyPhotoToPictures(index, wallpaperEnabled);
                    if (newUri == null) {
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                    File newFile = new File(newUri.getPath());
                    Uri image = null;
                    String filePath = newFile.getAbsolutePath();
                    Cursor cur = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA+"=? ",  new String[] {filePath}, null);
                    if (cur != null && cur.moveToFirst()) {
                        int imageId = cur.getInt(cur.getColumnIndex(MediaStore.Images.Media._ID));
                        image = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
                    } else if (newFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, filePath);
                        image = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,values );
                    }
                    if (cur != null) {
                        cur.close();
                    }

                    if (image != null) {
                        // ATTACH_DATA with an image type lists apps that can use the image, such
                        // as a wallpaper setter; the "mimeType" extra serves handlers that read
                        // the type from extras.
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(image, "image/*");
                        intent.putExtra("mimeType", "image/*"); 
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // NEW_TASK lets the chosen handler start in its own task.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getString(R.string.Gallery195367_activity_title);
                        try {
                            startActivity(chooser);
                        } catch (ActivityNotFoundException ex) {
                            
                            // If the chooser cannot be started, WallpaperHelper's picker is tried
                            // first, and otherwise the asset is streamed directly, as in the
                            // pre-API-9 branch.
                            if (WallpaperHelper.canOpenPicker()) {
                                WallpaperHelper.showPicker(this);
                            }
                            else {
                                // No "set as" handler: fall back to setting the wallpaper directly
                                try {
                                    if (path != "") {
                                        try {
                                            wallpaperPending = true;
                                            InputStream input = getResources().getAssets().open(path);
                                            WallpaperManager manager = WallpaperManager.getInstance(this);
                                            manager.setStream(input);
                                            input.close();
                                            getString(R.string.Gallery195367_activity_title);
                                        } catch (IOException e) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException ex1) {
                                  
                                }

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the detail activity, loaded by class name, for the tapped photo and passes the
     * position as the "index_position" extra. CLEAR_TOP brings back an existing instance in the
     * back stack instead of stacking a new one. If the class cannot be found the tap does nothing,
     * and the position is forwarded exactly as getAdapterPosition returned it.
     */
    @Override
    public final void onPhotoClick(int position)
    {
        Class itemClass = null;
        Intent intent = null;
        try {
            itemClass = Class.forName("com.mivorio.dev680484.app936003.Gallery195367_Content");
            intent = new Intent(this, itemClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            Navigator.open(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected final boolean useTitleBar() {
        return false;
    }

    /**
     * Returns the activity class names from resources for use by the base class.
     */
    @Override
    public final String[] getActivityClasses()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getScreenName() {
        return "Photo Index";
    }


    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery195367_activity_title);
    }

    @Override
    protected final boolean showAds() {
        // Ad display is decided by the shared AdHelper for the key "none".
        return appHelper.isAdEnabled(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main );
    }

    /**
     * Runs the base class ad loading, then requests the banner into the content ad layout.
     */
    @Override
    public final void loadAds() {
        super.loadAds();
        AdLoader.loadBanner(this,
                findViewById(R.id.contentAdLayout));                                                    
    }

  
    @Override
  public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Handles context menu choices built by PhotoViewHolder, where the group id selects the action
     * and the item id holds the adapter position.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // The menu item id carries the adapter position set when the context menu was built;
        // NO_POSITION means the holder had no bound position when the menu opened.
        final int position = item.getItemId();
        if (position != RecyclerView.NO_POSITION) {
            // Group 1 sets the wallpaper, group 3 shares, group 2 is consumed with no action, and
            // any other group goes to the superclass.
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        storageRequestCode = 2;
                        pendingPosition = position;
                        // Write access is needed because the wallpaper path copies the photo into
                        // shared external storage before offering it.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // When the system asks for a rationale, a dialog explains the request
                            // first; OK requests with storageRequestCode, which equals the literal
                            // 2 used in the direct request, so both routes reach the same case in
                            // onRequestPermissionsResult.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                    switch (i) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery195367.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storageRequestCode);
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            /* User declined so do nothing */
                                            break;
                                        }
                                    }
                                };
                                String alertText = getString(R.string.file_save_permission_request);
                                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this).setMessage(alertText).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener);
                                android.support.v7.app.AlertDialog alert = builder.create();
                                alert.show();
                            } else {
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                        } else {
                            setAsWallpaper(position);
                        }
                    }
                    // The event counts as handled even when wallpaper support is off.
                    return true;
                case 2:
                    return true;
                case 3:
                    Intent shareIntent = null;
                    if (shareEnabled) {
			shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/jpeg");
			// Sharing sends a content Uri built from the asset path, wrapped in a chooser; an
			// empty path leaves shareIntent null, so nothing is started.
			String path =  getPhotoPath(position);
			if (path != "") {
			    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev680484.app936003.provider.FileAssetProvider/" + path));
			    shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
			} else {
			    shareIntent = null;
			}
		    }
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                    return true;
                default:
                    return super.onContextItemSelected(item);
            }
        }

        // A NO_POSITION item id skips the actions and goes to the superclass.
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity instance.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        if (appId == -1) {
            appId = AppIds.getAppId(this);
        }
        setupActivity();

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // The first estimate is a third of the shorter side; spanCount is then rounded up so
            // the final width / spanCount never exceeds that estimate. Example: 1000x1600 gives
            // min(333, 533) = 333, 1000 / 333 = 3, and 3 < 3.003 bumps it to 4, so itemSize = 250.
            // At 1080x1920, 360 divides evenly, so spanCount stays 3 and itemSize stays 360.
            itemSize = Math.min(display.getWidth() / 3, display.getHeight()/3);
            spanCount = display.getWidth() / itemSize;
            if (spanCount < (double) display.getWidth() / itemSize) {
                spanCount++;
            }
            itemSize = display.getWidth() / spanCount;
            recyclerView.setHasFixedSize(true);
            // layoutMode 1 selects a grid with the computed span count; 0 or any other value falls
            // back to a vertical list.
            switch (layoutMode) {

                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                case 0:
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this, itemSize, this);
            // Spacing between cells is added only in grid mode.
            if (layoutMode == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }
        AdLoader.loadBanner(this,
                findViewById(R.id.contentAdLayout));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Code 2 resumes the wallpaper action for the position saved before the request; a denial does
     * nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingPosition);
                } 
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onDestroy ()
    {
      super.onDestroy();
      // Unregistering pairs with the registration in onCreate; leaving it registered would leak
      // the receiver past the activity.
      unregisterReceiver(wallpaperReceiver);
    }

    /**
     * Supplies square thumbnails for the grid. It reads the thumbnail file list once in the
     * constructor, reports its length as the item count and fills each ImageView through
     * ImageCache. Its positions are the same indexes the activity uses in the full-size array.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        /**
         * Thumbnail list, separate from the full-size array read by getPhotoPath.
         */
        int photoFilesRes = R.array.Gallery195367_photo_index_files;

        String[] photoFiles;
        Resources resources;
        private final LayoutInflater inflater;
        private ImageCache imageCache = null;
        private PhotoClickListener clickListener;
        private int itemSize;

        public PhotoAdapter(Context context, int itemSize, PhotoClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesRes);
            this.itemSize = itemSize;
            clickListener = listener;
        }
        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder vh = (PhotoViewHolder) holder;
            if (vh != null && vh.thumbnail != null) {
                // The path is stored as the view's tag before the cache lookup. On a cache hit the
                // drawable is set at once and the tag cleared; otherwise the view keeps the tag
                // and the image is left to the ImageLoadTask handed to the cache.
                String path = "Gallery195367/gallery_936003_680484_195367/" + photoFiles[position];
                ImageLoadTask task = new ImageLoadTask(vh.thumbnail, path);
                vh.thumbnail.setTag(path);
                BitmapDrawable bitmap = imageCache.load(path, task);
                if (bitmap != null) {
                    vh.thumbnail.setImageDrawable(bitmap);
                    vh.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the parent's context rather than the inflater stored by the
            // constructor.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, itemSize, clickListener);
        }

        /**
         * Holds one grid cell, sizes its thumbnail and routes taps and long-press menus back to
         * the listener by adapter position.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            private PhotoClickListener listener;
            ImageView thumbnail = null;

            public PhotoViewHolder(View itemView, int itemSize, PhotoClickListener clickListener) {
                super(itemView);
                listener = clickListener;
                itemView.setOnClickListener(this);
                // The context menu is attached only when at least one of wallpaper or share is
                // enabled, so a long press otherwise shows nothing.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces a square cell of itemSize pixels, the size computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition can return NO_POSITION when the holder is not bound, and
                    // that value is passed on unchanged.
                    int position = getAdapterPosition();
                    listener.onPhotoClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes each item's id and the group id encodes the action
                // (1 wallpaper, 3 share), which onContextItemSelected decodes.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if(wallpaperEnabled)
                {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if(shareEnabled)
                {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
    	    }
        }
    }
}
