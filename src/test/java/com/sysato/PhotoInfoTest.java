package com.sysato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.dornevan.adapters.InformationListItem;
import com.dornevan.myfleet.AppDriver;
import com.draroza.ui.InfoGeoObjectDetails;
import com.sysato.gallery.ImageGallery;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.FleetServer;

/** The photos of a point of interest: the gallery from the server and the EXIF tags the server keeps for a photo. */
@RunWith(RobolectricTestRunner.class)
public class PhotoInfoTest {
    private FleetServer server;

    @Before
    public void setUp() {
        server = FleetServer.start();
        AppDriver.grantPermissions();
        Activity login = AppDriver.launch();
        AppDriver.login(login, server, AppDriver.USER, AppDriver.PASSWORD);
        AppDriver.follow(login);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theInformationOfAServerPhotoShowsItsExifTags() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoGeoObjectDetails.class)
                .putExtra("_GEOOBJECTID", 3001).putExtra("_GEO_OBJECT_SOURCE", 1);
        Activity details = Robolectric.buildActivity(InfoGeoObjectDetails.class, intent).setup().get();
        ListView detailList = details.findViewById(com.draroza.R.id.geoobjectdetailview);
        AppDriver.waitFor(() -> detailList.getAdapter() != null && detailList.getAdapter().getCount() > 0);

        details.findViewById(com.draroza.R.id.btn_photo).performClick();
        ImageGallery gallery = (ImageGallery) AppDriver.follow(details);
        assertEquals(1, gallery.getNumberOfImages());
        // what the info button of the photo viewer does
        new QuatenusGeoCamera().showImageInfo(gallery, gallery.getImage(0));
        Activity info = AppDriver.follow(gallery);
        ListView tags = info.findViewById(R.id.imageinfo_listview);
        AppDriver.waitFor(() -> tags.getAdapter() != null && tags.getAdapter().getCount() == 4);

        List<String> shown = new ArrayList<>();
        for (int i = 0; i < tags.getAdapter().getCount(); i++) {
            InformationListItem item = (InformationListItem) tags.getAdapter().getItem(i);
            shown.add(item.getTitle() + "=" + item.getSubtitle());
        }
        assertTrue(shown.toString(), shown.contains("Make=Northwind Cam"));
        assertTrue(shown.toString(), shown.contains("GPSLatitude=38.7369"));
    }
}
