/*
 * Tests the permission prompt and location tracking. askForPermissions starts Alblo without
 * calling grantAll, calls permissionError and checks that the explanation dialog came up. The
 * tests then accept or refuse it and call onRequestPermissionsResult themselves. The location test
 * feeds fixes through the shadow LocationManager and reads Alblo's private _latitude.
 */
package jp.rallerel.logic.ALBLOID;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import host.AlbloStart;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PermissionLocationTest extends AlbloTestBase {
    private AlertDialog askForPermissions() {
        prefs.edit().putBoolean("skip", true).apply();
        AlbloStart.plug(1);
        start();
        alblo.permissionError();
        idle();
        AlertDialog ask = dialog();
        assertEquals(string(R.string.permission_dialog_comment), shadowOf(ask).getMessage());
        return ask;
    }

    @Test
    public void grantedPermissionsStartMeasuring() {
        askForPermissions().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        String[] asked = shadowOf(alblo).getLastRequestedPermission().requestedPermissions;
        // Accepting asks for four permissions. Once all are granted and reported as 0,
        // PERMISSION_GRANTED, analysis must start.
        assertEquals(4, asked.length);
        AlbloStart.grantAll();
        alblo.onRequestPermissionsResult(1, asked, new int[]{0, 0, 0, 0});
        idle();
        assertTrue(analysing());
    }

    @Test
    public void refusedPermissionsShowASnackbar() {
        askForPermissions().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(says(string(R.string.permission_snack_ver_first)));
        // Refusing shows the first snackbar. A later denied CAMERA result shows the last one, and
        // analysis stays off.
        alblo.onRequestPermissionsResult(1, new String[]{"android.permission.CAMERA"}, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertTrue(says(string(R.string.permission_snack_bar_last)));
        assertFalse(analysing());
    }

    /**
     * Uses a fixed longitude, the given accuracy in metres and the current time.
     */
    private static Location fix(String provider, double latitude, float accuracy) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(139.7671);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private double latitude() {
        return ReflectionHelpers.getField(alblo, "_latitude");
    }

    @Test
    public void theMostAccurateFixIsKeptFor20s() throws Exception {
        startWithId("1");
        LocationManager manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // With only the network provider on and no last known fix, latitude stays 0.0. A last
        // known GPS fix of 35.0 is then taken up at once. Of the two later updates, the 20 m
        // network fix beats the 100 m GPS one, leaving 35.6812, so the smaller accuracy value
        // wins.
        alblo._getLocationService();
        assertEquals(0.0, latitude(), 0);
        alblo._stopLocationService();

        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 35.0, 50));
        alblo._getLocationService();
        assertEquals(35.0, latitude(), 0);
        shadowOf(manager).simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 35.6812, 20));
        shadowOf(manager).simulateLocation(fix(LocationManager.GPS_PROVIDER, 35.9, 100));
        idle();
        assertEquals(35.6812, latitude(), 0);

        // Setting _time to 20000 ms must make Alblo drop its LocationManager, seen as
        // _locationManager becoming null within 3 s.
        ReflectionHelpers.setField(alblo, "_time", 20000L);
        waitFor(3, () -> ReflectionHelpers.getField(alblo, "_locationManager") == null);
    }
}
