/*
 * Runs the com.common library's user-facing jobs under Robolectric with BaseApplication as the
 * app: picking photos from album folders and the camera, cropping a circle, viewing and saving
 * images, downloading and playing audio, the HTTP clients, the rolling log file and notifications.
 * A ServerRule gives a local HTTP server for uploaded files and custom routes, plus an await
 * helper the tests use to wait on background work. Each test opens a menu or activity as a host
 * screen would, follows each started intent by building the next activity from it, and checks what
 * the library posts back through EventBus into the Events object.
 */
package com.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.common.app.BaseApplication;
import com.common.audio.AudioPlayer;
import com.common.audio.UniversalAudioPlayer;
import com.common.http.HttpClientBase;
import com.common.http.HttpURLConnectionClient;
import com.common.http.exe.DefaultHttpExecutor;
import com.common.http.exe.HttpExeAsyncCallBack;
import com.common.http.okhttp.HttpOKClient;
import com.common.image.ImageListDetailsActivity;
import com.common.log.Log;
import com.common.log.RollingFileAppender;
import com.common.notification.NotificationUtil;
import com.common.pickpicture.circle.PicCutCircleActivity;
import com.common.pickpicture.circle.SelectCutCircleMenu;
import com.common.pickpicture.event.EventPhotoList;
import com.common.pickpicture.event.EventPickCircle;
import com.common.pickpicture.event.EventTakePhoto;
import com.common.pickpicture.multiselect.MultiSelectPictureMenu;
import com.common.pickpicture.multiselect.PhotoAlbumActivity;
import com.common.pickpicture.multiselect.PhotoListActivity;
import com.common.pickpicture.multiselect.PhotoSelectActivity;
import com.telvivo.yzw.ServerRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import de.greenrobot.event.EventBus;

/** The com.common library's jobs, started as its BaseApplication and its menus start them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CommonJobsTest {

    /**
     * Local HTTP server for the download, upload and echo tests, and the await helper used
     * wherever work finishes off the main thread.
     */
    @Rule
    public ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Handed to each menu as the receiver of its results; it is unregistered from the default
     * EventBus after every test.
     */
    private final Events events = new Events();

    /** What the library posts to the screen that opened a menu. */
    public static class Events {
        List<String> photos;
        String photo;
        String circle;

        /**
         * EventBus finds these handlers by the onEvent name and the parameter type, so each event
         * class fills only its own field.
         */
        public void onEvent(EventPhotoList e) {
            photos = e.photosWithWrapper;
        }

        public void onEvent(EventTakePhoto e) {
            photo = e.photoWithWrapper;
        }

        public void onEvent(EventPickCircle e) {
            circle = e.photoWithWrapper;
        }
    }

    /** The device's media store: the images of the test's folders; a scanned file gets a content uri. */
    public static class Media extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; tests fill the list
         * directly and unregister clears it.
         */
        static final List<String> images = new ArrayList<>();

        /**
         * Any call records arg as a new image and answers with a content uri numbered by the list
         * size, so the first recorded file gets .../media/1.
         */
        public Bundle call(String method, String arg, Bundle extras) {
            images.add(arg);
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/" + images.size()));
            return out;
        }

        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the uri, projection, selection and order, and lists every recorded path under
         * the DATA column, so each query sees all the images.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : images) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes are not supported: insert gives null, and delete and update report zero rows.
         */
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void mountTheMediaStore() {
        // Reports external storage as mounted for the code that writes to and reads from the
        // external directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers Media under the MediaStore authority, so content queries for images reach it.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // each test has a card of its own: the file provider finds its roots again
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(events);
        // Empties the static list so the next test starts with no images.
        Media.images.clear();
    }

    private static String photo(File file) throws Exception {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getAbsolutePath();
    }

    /**
     * Finds a button in the newest popup window the application has shown, which is how the menus'
     * buttons are reached.
     */
    private static View popupButton(Context context, int id) {
        return shadowOf((Application) context.getApplicationContext()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /**
     * Gallery flow: menu, then album folders, then the photos of one folder, then the checked
     * photos posted as an EventPhotoList.
     */
    @Test
    public void picksSeveralPhotosOfAnAlbumFolder() throws Exception {
        File sd = Environment.getExternalStorageDirectory();
        String a = photo(new File(sd, "DCIM/a.png")), b = photo(new File(sd, "DCIM/b.png"));
        // Two images in DCIM and one in Pictures make two album folders.
        Media.images.addAll(Arrays.asList(a, b, photo(new File(sd, "Pictures/c.png"))));
        Activity host = Robolectric.setupActivity(Activity.class);
        new MultiSelectPictureMenu(host).showPopMenu(host.getWindow().getDecorView(), events);
        // The gallery button starts PhotoAlbumActivity; its intent is taken from the host and
        // built into a real activity.
        popupButton(host, R.id.btnGallery).performClick();

        PhotoAlbumActivity album = Robolectric.buildActivity(PhotoAlbumActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        GridView folders = album.findViewById(R.id.images_gv);
        // The folder list appears later, so the test waits for the adapter before counting.
        server.await(() -> folders.getAdapter() != null);
        assertEquals(2, folders.getAdapter().getCount());
        // Item 0 opens the DCIM folder, as the next screen's title shows.
        folders.performItemClick(null, 0, 0);

        PhotoListActivity list = Robolectric.buildActivity(PhotoListActivity.class, shadowOf(album).getNextStartedActivity()).setup().get();
        assertEquals("DCIM", list.getTitle().toString());
        GridView grid = list.findViewById(R.id.images_gv);
        // Runs pending main-looper work so the grid has laid out its child views before they are
        // clicked.
        ShadowLooper.idleMainLooper();
        // Both items are checked, the second one first; the posted list must still hold a before
        // b.
        grid.getChildAt(1).findViewById(R.id.list_item_cb_click_area).performClick();
        grid.getChildAt(0).findViewById(R.id.list_item_cb_click_area).performClick();
        TextView next = list.findViewById(R.id.btnNext);
        // The next button shows the count of checked photos.
        assertEquals("下一步(2)", next.getText().toString());
        next.performClick();
        assertEquals(Arrays.asList("file://" + a, "file://" + b), events.photos);
        assertTrue(list.isFinishing());
    }

    @Test
    public void takesAPhotoWithTheCamera() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        new MultiSelectPictureMenu(host).showPopMenu(host.getWindow().getDecorView(), events);
        popupButton(host, R.id.btnTakePhoto).performClick();
        // PhotoSelectActivity starts the camera for a result as soon as it is set up, without any
        // user input.
        PhotoSelectActivity select = Robolectric.buildActivity(PhotoSelectActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        Intent camera = shadowOf(select).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera writes where the app's file provider maps the uri it was given
        String output = photo(new File(Environment.getExternalStorageDirectory(), camera.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath().replaceFirst("^/external/", "")));
        // An empty result intent is enough, because the activity reports the output uri it gave
        // the camera.
        shadowOf(select).receiveResult(camera, Activity.RESULT_OK, new Intent());
        assertEquals("file://" + output, events.photo);
        assertTrue(select.isFinishing());
    }

    /**
     * The photo's path must survive a recreation of the screen between starting the camera and
     * getting its result.
     */
    @Test
    public void keepsThePhotoTakenWhileTheScreenWasRecreated() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        new MultiSelectPictureMenu(host).showPopMenu(host.getWindow().getDecorView(), events);
        popupButton(host, R.id.btnTakePhoto).performClick();
        ActivityController<PhotoSelectActivity> select = Robolectric.buildActivity(PhotoSelectActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        Intent camera = shadowOf(select.get()).getNextStartedActivityForResult().intent;
        // the system recreates the screen while the camera app is in front, a second (of the file names' clock) later
        Thread.sleep(1000);
        // The recreated instance must report the path handed to the camera before, not a new one
        // of its own.
        select.recreate();
        // The file is written only after recreation, as the camera would save it once it returns.
        String output = photo(new File(Environment.getExternalStorageDirectory(), camera.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath().replaceFirst("^/external/", "")));
        shadowOf(select.get()).receiveResult(camera, Activity.RESULT_OK, new Intent());
        assertEquals("file://" + output, events.photo);
    }

    @Test
    public void cropsACircleOfAPickedImage() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        new SelectCutCircleMenu(host).showPopMenu(host.getWindow().getDecorView(), events);
        popupButton(host, R.id.btnGallery).performClick();
        // This menu's gallery button starts PicCutCircleActivity, which itself asks for a document
        // with ACTION_OPEN_DOCUMENT.
        PicCutCircleActivity cut = Robolectric.buildActivity(PicCutCircleActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        Intent pick = shadowOf(cut).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        File picked = new File(photo(new File(app.getCacheDir(), "me.png")));
        shadowOf(cut).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Child 1 of the clip layout's parent is the view whose click saves the crop and finishes
        // the screen.
        ViewGroup frame = (ViewGroup) cut.findViewById(R.id.id_clipImageLayout).getParent();
        // Lets the picked image load into the clip view before the crop is taken.
        ShadowLooper.idleMainLooper();
        frame.getChildAt(1).performClick();
        // The event carries a uri of the saved circle; a non-empty file at its path shows the crop
        // was written.
        File circle = new File(Uri.parse(events.circle).getPath());
        assertTrue(circle.length() > 0);
        assertTrue(cut.isFinishing());
    }

    @Test
    public void cropsThePhotoTakenWhileTheScreenWasRecreated() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        new SelectCutCircleMenu(host).showPopMenu(host.getWindow().getDecorView(), events);
        popupButton(host, R.id.btnTakePhoto).performClick();
        ActivityController<PicCutCircleActivity> cut = Robolectric.buildActivity(PicCutCircleActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        Intent camera = shadowOf(cut.get()).getNextStartedActivityForResult().intent;
        // the system recreates the screen while the camera app is in front, a second (of the file names' clock) later
        Thread.sleep(1000);
        // Recreates the crop screen while the camera result is still due, like the photo test
        // above.
        cut.recreate();
        photo(new File(Environment.getExternalStorageDirectory(), camera.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath().replaceFirst("^/external/", "")));
        shadowOf(cut.get()).receiveResult(camera, Activity.RESULT_OK, new Intent());
        ViewGroup clip = cut.get().findViewById(R.id.id_clipImageLayout);
        // The clip view's first child shows a bitmap 400 pixels wide, the width of the file
        // written to the camera's output path.
        assertEquals(400, ((BitmapDrawable) ((ImageView) clip.getChildAt(0)).getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void showsImagesAndSavesTheOneLongPressed() throws Exception {
        File file = new File(photo(new File(app.getCacheDir(), "p.png")));
        byte[] png = Files.readAllBytes(file.toPath());
        // Uploads the PNG and uses the returned fileUrl, so the viewer fetches it over HTTP.
        String url = server.get().putFile("p.png", png).getString("fileUrl");
        // Two copies of one url opened at index 1, so the indicator reads 2/2.
        ImageListDetailsActivity show = Robolectric.buildActivity(ImageListDetailsActivity.class,
                ImageListDetailsActivity.createIntent(app, new String[]{url, url}, 1)).setup().get();
        assertEquals("2/2", ((TextView) show.findViewById(R.id.indicator)).getText().toString());
        // Fragment 1 is the page shown; the test waits until its image holds a bitmap drawable,
        // meaning the download is done.
        ImageView image = (ImageView) show.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.image);
        server.await(() -> image.getDrawable() instanceof BitmapDrawable);

        long now = SystemClock.uptimeMillis();
        // A down event with no up, followed by a second of main-looper time, is the long press
        // that opens the save popup.
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        popupButton(show, R.id.btnSaveImage).performClick();
        // only the shown page saves, not the other one the pager keeps
        server.await(() -> ShadowToast.shownToastCount() > 0);
        // The save may run on AsyncTask's pool; waiting until the pool is idle gives a second save
        // time to show its toast before the count is checked.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        server.await(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        ShadowLooper.idleMainLooper();
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("图片已保存到:"));
        // The toast text after the prefix is the saved file's path, and its bytes must equal the
        // uploaded PNG.
        File saved = new File(ShadowToast.getTextOfLatestToast().substring("图片已保存到:".length()));
        assertArrayEquals(png, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void playsAnAudioFileDownloadedOnce() throws Exception {
        byte[] sound = "#!AMR voice".getBytes(StandardCharsets.UTF_8);
        String url = server.get().putFile("voice.amr", sound).getString("fileUrl");
        // The shadow media player gives every source a 60-second duration instead of reading the
        // file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // init comes before play, and the download is then looked up in UniversalAudioPlayer's
        // disk cache.
        UniversalAudioPlayer.init(app);
        UniversalAudioPlayer.play(app, url, new AnimationDrawable(), new ImageView(app), R.drawable.white);
        server.await(() -> new AudioPlayer().isPlaying());
        // The cached file's name is the url's disk-cache key plus ".0", the first value of that
        // DiskLruCache entry.
        File cached = new File(UniversalAudioPlayer.getDiskLruCache().getDirectory(), UniversalAudioPlayer.hashKeyForDisk(url) + ".0");
        assertArrayEquals(sound, Files.readAllBytes(cached.toPath()));
    }

    @Test
    public void httpClientsSendTheRequestAndCallBack() throws Exception {
        // The echo route replies with the method, the raw query and the body, so each client's
        // encoding shows in the answer.
        server.get().route("/echo", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            byte[] reply = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " "
                    + new String(body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        String echo = server.get().url() + "/echo";
        Map<String, String> params = new HashMap<>();
        params.put("name", "a b");
        // HttpURLConnectionClient sends POST params as a form body with "+" for a space and a
        // trailing "&", and no query.
        assertEquals("POST null name=a+b&", new HttpURLConnectionClient().performStringRequest(echo, HttpURLConnectionClient.Method.POST, null, params));
        // HttpOKClient puts GET params into the query string in the same form and sends an empty
        // body.
        assertEquals("GET name=a+b& ", new HttpOKClient().performStringRequest(echo, HttpClientBase.Method.GET, null, params));
        AtomicReference<String> answer = new AtomicReference<>();
        // DefaultHttpExecutor answers asynchronously; either callback fills the AtomicReference
        // the test waits on.
        new DefaultHttpExecutor(app, echo, HttpClientBase.Method.POST, null, params).exeAsync(new HttpExeAsyncCallBack() {
            public void onResponse(String result) {
                answer.set(result);
            }

            public void onFailure(Exception ioe) {
                answer.set(ioe.toString());
            }
        });
        server.await(() -> answer.get() != null);
        // This client encodes the space as %20 and adds no trailing "&".
        assertEquals("POST null name=a%20b", answer.get());
    }

    @Test
    public void logRollsItsFileOverWhenFull() throws Exception {
        // Lowers the limit to 100 bytes so the first entry alone fills the file; finally restores
        // 100 KiB for the other tests.
        RollingFileAppender.maxFileSize = 100;
        try {
            Log.i("CommonJobsTest", "first entry, longer than the hundred bytes the file may hold before it rolls over");
            Log.i("CommonJobsTest", "second entry");
        } finally {
            RollingFileAppender.maxFileSize = 100 * 1024;
        }
        File dir = new File(RollingFileAppender.DEAFULT_LOG_DIR);
        // After rolling over, the earlier entry sits in log.txt.1 and the later one in log.txt,
        // each written as tag:message.
        assertTrue(new String(Files.readAllBytes(new File(dir, "log.txt.1").toPath())).contains("CommonJobsTest:first entry"));
        assertTrue(new String(Files.readAllBytes(new File(dir, "log.txt").toPath())).contains("CommonJobsTest:second entry"));
    }

    @Test
    public void notifiesWithTheContentIntent() {
        // Only the PendingIntent's identity is checked, so any activity serves as its target.
        PendingIntent open = PendingIntent.getActivity(app, 0, new Intent(app, ImageListDetailsActivity.class), PendingIntent.FLAG_IMMUTABLE);
        // Id 7 is the one the shadow NotificationManager is then asked for.
        NotificationUtil.notify(app, "title", "content", open, R.mipmap.neighbor_img, 7);
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7);
        assertEquals("title", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("content", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(open, notification.contentIntent);
    }
}
