/*
 * Robolectric tests of the photo screens, each run against a fresh stub fleet server. setUp starts
 * the server, grants permissions, logs in through AppDriver and keeps the activity reached after
 * login as home. Each test then reaches the gallery, the viewer or the image information screen in
 * one of three ways: from a point of interest's details, through QuatenusGeoCamera calls on home,
 * or by building the started activity from home's next intent. Building from the intent yields an
 * ActivityController, so a test can recreate or destroy the screen and check what survives.
 */
package com.sysato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.bravaren.CheckImage;
import com.dornevan.adapters.InformationListItem;
import com.dornevan.myfleet.AppDriver;
import com.draroza.ui.InfoGeoObjectDetails;
import com.sysato.gallery.IImageGalleryDispenser;
import com.sysato.gallery.ImageGallery;
import com.sysato.gallery.ImageInfo;
import com.sysato.gallery.ImageViewer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import stubserver.FleetServer;

/** The photos of a point of interest: the gallery from the server and the EXIF tags the server keeps for a photo. */
@RunWith(RobolectricTestRunner.class)
public class PhotoInfoTest {
    /**
     * Started in setUp and stopped in tearDown, so each test gets its own server; the login and
     * every later screen fetch talk to it.
     */
    private FleetServer server;
    /**
     * The screen after login; later tests start the gallery, viewer and info screens from it and
     * read its next started intent.
     */
    private Activity home;

    @Before
    public void setUp() {
        // The server has to run before the login, which is handed the server to sign in against.
        server = FleetServer.start();
        AppDriver.grantPermissions();
        Activity login = AppDriver.launch();
        AppDriver.login(login, server, AppDriver.USER, AppDriver.PASSWORD);
        // Keeps the screen the login screen moves on to, so every test begins logged in.
        home = AppDriver.follow(login);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theInformationOfAServerPhotoShowsItsExifTags() {
        // Opens the details of point of interest 3001 with source 1; the test expects the server
        // to give it exactly one photo.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoGeoObjectDetails.class)
                .putExtra("_GEOOBJECTID", 3001).putExtra("_GEO_OBJECT_SOURCE", 1);
        Activity details = Robolectric.buildActivity(InfoGeoObjectDetails.class, intent).setup().get();
        ListView detailList = details.findViewById(com.draroza.R.id.geoobjectdetailview);
        // Waits for the detail rows so the photo button is pressed only after the details have
        // loaded.
        AppDriver.waitFor(() -> detailList.getAdapter() != null && detailList.getAdapter().getCount() > 0);

        details.findViewById(com.draroza.R.id.btn_photo).performClick();
        // The cast checks that the photo button started an ImageGallery; any other screen fails
        // with a ClassCastException.
        ImageGallery gallery = (ImageGallery) AppDriver.follow(details);
        assertEquals(1, gallery.getNumberOfImages());
        // what the info button of the photo viewer does
        new QuatenusGeoCamera().showImageInfo(gallery, gallery.getImage(0));
        Activity info = AppDriver.follow(gallery);
        ListView tags = info.findViewById(R.id.imageinfo_listview);
        // Waits for exactly four rows rather than any count, so the loop below does not read a
        // list that is still filling.
        AppDriver.waitFor(() -> tags.getAdapter() != null && tags.getAdapter().getCount() == 4);

        // Each row is flattened to title=subtitle, so each check pairs a tag with its value, and
        // the whole list is the failure message.
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < tags.getAdapter().getCount(); i++) {
            InformationListItem item = (InformationListItem) tags.getAdapter().getItem(i);
            shown.add(item.getTitle() + "=" + item.getSubtitle());
        }
        assertTrue(shown.toString(), shown.contains("Make=Northwind Cam"));
        assertTrue(shown.toString(), shown.contains("GPSLatitude=38.7369"));
    }

    @Test
    public void aPictureCheckedForDeletionIsStillShownCheckedWhenItsCellComesBack() throws IOException {
        // Two real 16x16 JPEG files are written so the gallery has pictures that exist on disk;
        // deleteOnExit removes them after the run.
        ArrayList<QuatenusPicture> pictures = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File file = File.createTempFile("picture", ".jpg");
            file.deleteOnExit();
            ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "jpg", file);
            QuatenusPicture picture = new QuatenusPicture();
            picture.setFullPicturePath(file.getAbsolutePath());
            pictures.add(picture);
        }
        List<String> deleted = new ArrayList<>();
        // With the flag true and the title "Delete", the gallery's extended action hands the
        // checked paths to onPictureExtendedAction, which collects them in deleted.
        new QuatenusGeoCamera().showGallery(home, pictures, true, new QuatenusGeoCamera.IQuatenusGeoCameraGalleryListener() {
            public void onPictureSelected(String pictureFullPath) {
            }

            public void onPictureClicked(String pictureFullPath) {
            }

            public void onPictureExtendedAction(ArrayList<String> paths) {
                deleted.addAll(paths);
            }
        }, "Delete");
        ImageGallery gallery = (ImageGallery) AppDriver.follow(home);
        GridView grid = gallery.findViewById(R.id.myGrid);
        // A new cell is built for picture 0 with no view to reuse, and its checkbox is clicked to
        // check that picture.
        CheckImage cell = (CheckImage) grid.getAdapter().getView(0, null, grid);
        cell.findViewById(R.id.checkimagecb).performClick();
        // the cell scrolls away with the second picture, then shows the first again
        grid.getAdapter().getView(1, cell, grid);
        grid.getAdapter().getView(0, cell, grid);

        assertTrue(cell.isChecked());
        // The extended action must report only picture 0's path, which shows the rebind to
        // position 1 did not check the second picture.
        gallery.findViewById(R.id.im_extended_title).performClick();
        assertEquals(Collections.singletonList(pictures.get(0).getFullPicturePath()), deleted);
    }

    @Test
    public void theGalleryStaysOpenWhenTheDeviceIsRotated() {
        // One blank picture, no listener and no extended title are enough for the gallery to open.
        new QuatenusGeoCamera().showGallery(home, new ArrayList<>(List.of(new QuatenusPicture())), false, null, null);
        // The gallery is built from home's started intent rather than followed, so the test holds
        // a controller it can recreate.
        ActivityController<ImageGallery> gallery = Robolectric.buildActivity(ImageGallery.class, shadowOf(home).getNextStartedActivity()).setup();
        // recreate runs the configuration-change cycle; after it the gallery must not be finishing
        // itself.
        gallery.recreate();

        assertFalse(gallery.get().isFinishing());
    }

    @Test
    public void theViewerStillOpensThePictureInformationAfterARotation() {
        QuatenusPicture picture = new QuatenusPicture();
        // The dispenser returns the same picture for any position and reports a count of 1.
        new QuatenusGeoCamera().showImage(home, 0, new IImageGalleryDispenser() {
            public QuatenusPicture getImage(int position) {
                return picture;
            }

            public int getNumberOfImages() {
                return 1;
            }
        });
        // Built from the started intent so it can be recreated before the info button is pressed.
        ActivityController<ImageViewer> viewer = Robolectric.buildActivity(ImageViewer.class, shadowOf(home).getNextStartedActivity()).setup();
        viewer.recreate();
        viewer.get().findViewById(R.id.showinfo).performClick();

        // After the rotation, the info button must still hand ImageInfo a picture equal to the one
        // the dispenser returned.
        assertEquals(picture, ImageInfo.getQuatenusPicture());
    }

    @Test
    public void thePictureInformationStillLoadsWhenTheUserExitsBeforeItIsRead() throws InterruptedException {
        // exited makes isInServer block until the test has closed the info screen; read is counted
        // down when the path is asked for.
        CountDownLatch exited = new CountDownLatch(1), read = new CountDownLatch(1);
        // The anonymous picture answers false after the wait and gives a relative path that the
        // test never creates.
        new QuatenusGeoCamera().showImageInfo(home, new QuatenusPicture() {
            public boolean isInServer() {
                try {
                    exited.await();
                } catch (InterruptedException e) {
                }
                return false;
            }

            public String getFullPicturePath() {
                read.countDown();
                return "missing.jpg";
            }
        });
        ActivityController<ImageInfo> info = Robolectric.buildActivity(ImageInfo.class, shadowOf(home).getNextStartedActivity()).setup();
        // Exit is pressed and the activity is driven through pause, stop and destroy before the
        // blocked isInServer call is released.
        info.get().findViewById(R.id.imageinfo_exit).performClick();
        info.pause().stop().destroy();
        exited.countDown();

        // Fails if the path is not read within five seconds of the screen being destroyed.
        assertTrue(read.await(5, TimeUnit.SECONDS));
    }
}
