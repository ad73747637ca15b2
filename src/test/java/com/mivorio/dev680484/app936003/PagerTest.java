/*
 * Robolectric tests of the photo pager screen that Screens reaches by walking dashboard, gallery
 * and thumbnail. The helpers read a page's view straight from the adapter and drive the options
 * menu. The tests cover the title and caption of the tapped photo, the captions toggle across
 * pages and across recreation, and sharing from the menu and from a long press. They also cover
 * the wallpaper flow with and without the storage permission, screen names and themes, and how
 * AspectRatioImageView measures itself.
 */
package com.mivorio.dev680484.app936003;

import static com.mivorio.dev680484.app936003.GalleryIndexTest.assertSetAsOffered;
import static com.mivorio.dev680484.app936003.GalleryIndexTest.assertShareOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.support.v7.app.ActionBar;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class PagerTest {

    /**
     * Dereferences the adapter's photoFragments entry at that position, so only pages the adapter
     * has already created can be read; the view comes from the fragment, not from the ViewPager's
     * children.
     */
    private static View page(Gallery195367_Content pager, int position) {
        return pager.pagerAdapter.photoFragments.get(position).get().getView();
    }

    /**
     * A fresh RoboMenu is filled through onCreateOptionsMenu on every call, so findItem sees the
     * menu as the activity builds it now; the handled flag from onOptionsItemSelected is returned
     * for tests that assert it.
     */
    private static boolean selectOption(Gallery195367_Content pager, int id) {
        RoboMenu options = new RoboMenu(pager);
        pager.onCreateOptionsMenu(options);
        boolean handled = pager.onOptionsItemSelected(options.findItem(id));
        // Work posted to the main looper, such as photo loads or started intents, runs here, so
        // the caller's asserts see its result.
        Screens.idle();
        return handled;
    }

    @Test
    public void opensAtTheTappedPhotoWithItsTitleAndCaption() {
        // Position 1 is the second thumbnail in the gallery grid, so the pager must open on item
        // 1.
        Gallery195367_Content pager = Screens.pager(1).get();
        assertEquals(1, pager.pager.getCurrentItem());
        View page = page(pager, 1);
        assertNotNull(((ImageView) page.findViewById(R.id.photo)).getDrawable());
        assertEquals("Green run", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("Flowing turns through the forest.", ((TextView) page.findViewById(R.id.caption)).getText().toString());
    }

    @Test
    public void captionsItemTogglesLivePagesAndTheStateSurvivesRecreation() {
        ActivityController<Gallery195367_Content> controller = Screens.pager(1);
        selectOption(controller.get(), R.id.captions);
        // Page 2 is the live neighbour of page 1, so the toggle has to reach pages other than the
        // shown one.
        assertEquals(View.GONE, page(controller.get(), 1).findViewById(R.id.caption_box).getVisibility());
        assertEquals(View.GONE, page(controller.get(), 2).findViewById(R.id.caption_box).getVisibility());
        selectOption(controller.get(), R.id.captions);
        assertEquals(View.VISIBLE, page(controller.get(), 1).findViewById(R.id.caption_box).getVisibility());
        // After a second toggle page 0, the other neighbour, also shows its caption again.
        assertEquals(View.VISIBLE, page(controller.get(), 0).findViewById(R.id.caption_box).getVisibility());

        // Third toggle, an odd count, so captions are hidden going into the recreation.
        selectOption(controller.get(), R.id.captions);
        controller.recreate();
        Screens.idle();
        // Both the pager position and the hidden-caption state must come back from saved state
        // after recreate().
        assertEquals(1, controller.get().pager.getCurrentItem());
        assertEquals(View.GONE, page(controller.get(), 1).findViewById(R.id.caption_box).getVisibility());
    }

    @Test
    public void shareFromTheMenuAndFromALongPressHandsOnTheCurrentPhoto() {
        Gallery195367_Content pager = Screens.pager(2).get();
        assertEquals(true, selectOption(pager, R.id.share));
        // Position 2 is the third thumbnail, so the shared file is photo_3.jpg.
        assertShareOf(shadowOf(pager).getNextStartedActivity(), "photo_3.jpg");

        Screens.contextMenu(page(pager, 2), R.string.photo_context_menu_share);
        assertShareOf(shadowOf(pager).getNextStartedActivity(), "photo_3.jpg");
    }

    @Test
    public void setAsWallpaperFromTheMenuOffersTheCurrentPhoto() throws Exception {
        // The permission is granted up front so the menu path goes straight on without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery195367_Content pager = Screens.pager(1).get();
        selectOption(pager, R.id.set_as_wallpaper);
        assertSetAsOffered(pager, "wallpaper.jpg", "photo_2.jpg");
    }

    @Test
    public void setAsWallpaperFromALongPressAsksForStorageThenGoesOn() throws Exception {
        Gallery195367_Content pager = Screens.pager(0).get();
        Screens.contextMenu(page(pager, 0), R.string.photo_context_menu_wallpaper);
        // With no grant, the long press requests storage with request code 2; Robolectric records
        // the request as a started ACTION_REQUEST_PERMISSIONS activity.
        assertEquals(2, shadowOf(pager).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(pager).getNextStartedActivity().getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant result is delivered by calling the callback directly with the same code 2,
        // after which the set-as flow must go on with photo_1.jpg.
        pager.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertSetAsOffered(pager, "wallpaper.jpg", "photo_1.jpg");
    }

    @Test
    public void withNoAppToSetItTheSystemWallpaperPickerOpens() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "com.android.wallpaper";
        picker.activityInfo.name = "com.android.wallpaper.Picker";
        // Only ACTION_SET_WALLPAPER gets a resolving activity, so it is the one intent the pager
        // can start.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        Gallery195367_Content pager = Screens.pager(0).get();
        // With checkActivities on, starting an intent that no activity resolves throws, so the
        // test passes only if the pager falls back to the system picker.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        selectOption(pager, R.id.set_as_wallpaper);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(pager).getNextStartedActivity().getAction());
    }

    @Test
    public void screensTakeTheirOwnNameTitleAndThemeAndContentScreensArePinned() {
        Gallery195367_Content pager = Screens.pager(0).get();
        assertEquals("Photo", pager.getScreenName());
        assertEquals("MTB Downhill Photos", pager.getTitle().toString());
        assertFalse(pager.showAds());
        assertEquals(R.style.DetailOverrides_PinnedNoImage, pager.getThemeResource());
        TypedValue overlay = new TypedValue();
        pager.getTheme().resolveAttribute(R.attr.windowActionBarOverlay, overlay, true);
        // An overlay value of 0 means the action bar does not overlay the pinned content screen.
        assertEquals(0, overlay.data);

        Gallery195367 gallery = Screens.gallery().get();
        assertEquals("Photo Index", gallery.getScreenName());
        assertNotNull(gallery.findViewById(R.id.recycler));
        // The gallery hides the action bar title, so the DISPLAY_SHOW_TITLE bit must be clear.
        assertEquals(0, gallery.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE);
    }

    @Test
    public void aspectRatioImageFitsItsSpaceAndIsCappedByTheNamedAncestor() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet fit = Robolectric.buildAttributeSet().addAttribute(R.attr.aspectFit, "width|height").build();
        AspectRatioImageView free = new AspectRatioImageView(activity, fit);
        free.setImageBitmap(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888));
        // A 300x200 bitmap fitted to width and height within 600x600 AT_MOST takes the full 600
        // width, and its height follows the 3:2 ratio: 600 * 200 / 300 = 400.
        free.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        assertEquals(600, free.getMeasuredWidth());
        assertEquals(400, free.getMeasuredHeight());

        AttributeSet capped = Robolectric.buildAttributeSet().addAttribute(R.attr.aspectFit, "width|height")
                .addAttribute(R.attr.scaleToView, "@id/caption_box").addAttribute(R.attr.widthRatio, "0.5").build();
        AspectRatioImageView view = new AspectRatioImageView(activity, capped);
        view.setImageBitmap(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888));
        FrameLayout ancestor = new FrameLayout(activity);
        ancestor.setId(R.id.caption_box);
        ancestor.setLayoutParams(new FrameLayout.LayoutParams(400, 600));
        FrameLayout parent = new FrameLayout(activity);
        ancestor.addView(parent);
        parent.addView(view);
        // Half the ancestor's 400 px caps the width at 200.
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        assertEquals(200, view.getMeasuredWidth());
        // Height follows the ratio from the capped width: 200 * 200 / 300 = 133.3, truncated to
        // 133.
        assertEquals(133, view.getMeasuredHeight());
    }
}
