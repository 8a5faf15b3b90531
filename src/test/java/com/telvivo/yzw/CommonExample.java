/*
 * Runs the com.common picture flow as a caller would. PNG files are written under external storage
 * and registered with the media provider. MultiSelectPictureMenu then opens the album, a folder
 * and a list where two photos are checked. SelectCutCircleMenu crops the first collected photo,
 * taken from a pick result the test supplies, and ImageListDetailsActivity shows every collected
 * path. Each screen comes from the previous one's next started intent and is opened through
 * StartExample.open. The Events subscriber collects the paths the library posts, and later steps
 * use them. The run prints what happens and asserts nothing.
 */
package com.telvivo.yzw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.common.R;
import com.common.app.BaseApplication;
import com.common.image.ImageListDetailsActivity;
import com.common.pickpicture.circle.SelectCutCircleMenu;
import com.common.pickpicture.event.EventPhotoList;
import com.common.pickpicture.event.EventPickCircle;
import com.common.pickpicture.multiselect.MultiSelectPictureMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import de.greenrobot.event.EventBus;

/**
 * The com.common library as a caller uses it: its menu opens the album, two photos of a folder are picked,
 * one of them is cropped to a circle and the images are shown; prints each class the caller starts and
 * each event posted back to it. Run: mvn -q test -Dtest=CommonExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CommonExample {

    /** The caller's subscriber: what the library posts back. */
    public static class Events {
        /**
         * Paths in the order they are posted; the crop step uses the first one.
         */
        final List<String> photos = new ArrayList<>();

        public void onEvent(EventPhotoList e) {
            System.out.println("<- EventPhotoList " + e.photosWithWrapper);
            photos.addAll(e.photosWithWrapper);
        }

        public void onEvent(EventPickCircle e) {
            System.out.println("<- EventPickCircle " + e.photoWithWrapper);
            photos.add(e.photoWithWrapper);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final Events events = new Events();

    /** A photo on the device, known to the media store (CommonJobsTest.Media) as the scanner makes it. */
    private void photo(String path, int width, int height) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // Creates the folder, so DCIM and Pictures each become a folder in the album.
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        app.getContentResolver().call(MediaStore.AUTHORITY, "scan_file", file.getAbsolutePath(), null);
    }

    /** The menu's button id, pressed; prints the activity it started and returns it, set up. */
    private Activity press(Activity from, int id) throws Exception {
        // The menu shows its buttons in a popup window, so the button is found in the app's latest
        // popup.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        return started(from);
    }

    private static Activity started(Activity from) throws Exception {
        // getNextStartedActivity uses up the intent, so each call sees the next screen started
        // from that activity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        System.out.println("-> starts " + intent.getComponent().getShortClassName());
        return StartExample.open(intent).get();
    }

    @Test
    public void pickCropAndShow() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The provider must be registered before photo calls it to scan files.
        Robolectric.setupContentProvider(com.common.CommonJobsTest.Media.class, MediaStore.AUTHORITY);
        photo("DCIM/a.png", 400, 300);
        photo("DCIM/b.png", 300, 400);
        photo("Pictures/c.png", 200, 200);
        Activity host = Robolectric.setupActivity(Activity.class);

        System.out.println("> new MultiSelectPictureMenu(host).showPopMenu(view, events); the user presses the gallery");
        new MultiSelectPictureMenu(host).showPopMenu(host.getWindow().getDecorView(), events);
        Activity album = press(host, R.id.btnGallery);
        GridView folders = album.findViewById(R.id.images_gv);
        // Waits until every folder cell exists before one is clicked.
        StartExample.await(() -> folders.getAdapter() != null && folders.getChildCount() == folders.getAdapter().getCount());
        System.out.println(StartExample.show(album));
        System.out.println("> the user opens the first folder");
        folders.performItemClick(null, 0, 0);
        Activity list = started(album);
        GridView grid = list.findViewById(R.id.images_gv);
        // Gives the list time to fill its cells before the first two are clicked.
        StartExample.idle(100);
        System.out.println("> the user checks two photos and presses next");
        grid.getChildAt(0).findViewById(R.id.list_item_cb_click_area).performClick();
        grid.getChildAt(1).findViewById(R.id.list_item_cb_click_area).performClick();
        System.out.println(StartExample.show(list).replace(":", ": " + list.getTitle()));
        // Next posts EventPhotoList to events. Events is then unregistered, so the next menu gets
        // it while it is not registered.
        list.findViewById(R.id.btnNext).performClick();
        EventBus.getDefault().unregister(events);

        System.out.println("> new SelectCutCircleMenu(host).showPopMenu(view, events); the user presses the gallery");
        new SelectCutCircleMenu(host).showPopMenu(host.getWindow().getDecorView(), events);
        Activity cut = press(host, R.id.btnGallery);
        // The crop screen asks the system for a picture with startActivityForResult; receiveResult
        // answers as if the user picked the first collected path.
        Intent pick = shadowOf(cut).getNextStartedActivityForResult().intent;
        System.out.println("-> asks the system for " + pick.getAction() + " " + pick.getType() + "; the user gives the first photo");
        shadowOf(cut).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse(events.photos.get(0))));
        StartExample.idle(100);
        System.out.println(StartExample.show(cut) + "\n> the user presses it");
        ((ViewGroup) cut.findViewById(R.id.id_clipImageLayout).getParent()).getChildAt(1).performClick();
        EventBus.getDefault().unregister(events);

        System.out.println("> startActivity(ImageListDetailsActivity.createIntent(host, " + events.photos.size() + " photos, 2))");
        host.startActivity(ImageListDetailsActivity.createIntent(host, events.photos.toArray(new String[0]), 2));
        ImageListDetailsActivity show = (ImageListDetailsActivity) started(host);
        ViewPager pager = show.findViewById(R.id.pager);
        // instantiateItem returns the Fragment of the current page, whose view holds the image.
        ImageView image = ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView().findViewById(R.id.image);
        // The bitmap is loaded asynchronously, so its size is read only once a BitmapDrawable is
        // set.
        StartExample.await(() -> image.getDrawable() instanceof BitmapDrawable);
        System.out.println("ImageListDetailsActivity: " + ((TextView) show.findViewById(R.id.indicator)).getText()
                + ", its page shows an image of " + image.getDrawable().getIntrinsicWidth() + "x" + image.getDrawable().getIntrinsicHeight());
    }
}
