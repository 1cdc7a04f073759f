/*
 * Starts the cloud server and sets up the Robolectric device: permissions granted, location and
 * GPS on, Bluetooth on, and a Bluetooth camera switched on. It then finds the launcher activity
 * through the package manager and does not name a class. After taking that activity through setup
 * and idling the main looper, it draws the window's decor view into a bitmap and writes it as a
 * PNG. The server is stopped in finally even when a step throws.
 */
package com.renvovio.iviewssample;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.renvovio.ble.BleCamera;
import com.renvovio.cloud.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): Robolectric hosts the app. With the stand-in cloud server running, it opens
 * the activity the manifest marks MAIN/LAUNCHER, with App as the Application, and writes a PNG of
 * the screen it shows to target/start.png. Like a phone, it has location and Bluetooth on and the
 * permissions granted, and a new Bluetooth camera nearby. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        CloudServer.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Granted before the launcher activity is created, so its permission checks already
            // see them.
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
            LocationManager location = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
            shadowOf(location).setLocationEnabled(true);
            shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
            // Same uid as SignInTest.NEW_CAMERA, so the camera found nearby is one no account
            // holds.
            BleCamera.switchOn("RVCM-000003-BLE7NEW5", 1, Collections.singletonMap("Home", "home-wifi-1234"));
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // Resolves the MAIN/LAUNCHER intent within this package. A null result would make the
            // next line throw.
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
            Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
            // Runs the main-looper tasks still pending after setup, so the drawn screen shows
            // their effect.
            shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            // Sized from the laid-out decor view. A zero width or height makes createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The relative path resolves against the working directory, which under Maven is the
            // project folder.
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            CloudServer.stop();
        }
    }
}
