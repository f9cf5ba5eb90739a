/*
 * Drives the QR scanner under Robolectric. frame() draws a QR code into a synthetic NV21 camera
 * frame. scan() builds QrCodeScanActivity from the intent the home scan icon started, raises its
 * surface and feeds the frame to the preview callback of the Camera that CameraManager holds. The
 * tests then check where each decoded text leads: goods ids to a result list, the app's own scheme
 * and web links to their screens, a foreign link only after a confirm dialog, and a prize-draw
 * link only after login.
 */
package com.belromex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.recyclerview.widget.RecyclerView;

import com.belromex.R;
import com.belromex.Screens;
import com.belromex.activity.HomeActivity;
import com.belromex.activity.QrCodeScanActivity;
import com.belromex.activity.QrScanResultActivity;
import com.belromex.activity.SecondActivity;
import com.belromex.activity.UrlActivity;
import com.belromex.activity.YingPanicBuyingActivity;
import com.belromex.standin.StandIn;
import com.belromex.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Scanning from the home page's scan icon. Robolectric's camera stands in for the device's: the
 * test hands the preview callback a frame that shows the code.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    @Before
    public void server() {
        StandIn.start();
        // The camera permission is granted before any scanner is built, so opening the camera
        // meets no permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // the scanner's beep (res/raw) as Robolectric's media player plays it
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    /** A 640x480 NV21 frame: white, with the QR code of text in the middle. */
    static byte[] frame(String text) throws Exception {
        int w = 640, h = 480;
        // NV21 is a full luminance plane followed by a half-size interleaved chroma plane, so
        // 640x480 needs 640*480*3/2 = 460,800 bytes.
        byte[] nv21 = new byte[w * h * 3 / 2];
        java.util.Arrays.fill(nv21, (byte) 255);
        // Chroma from index w*h on is set to 128, neutral, so only the luminance plane carries the
        // picture, white (255) everywhere to start.
        java.util.Arrays.fill(nv21, w * h, nv21.length, (byte) 128);
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        for (int y = 0; y < 400; y++) {
            for (int x = 0; x < 400; x++) {
                if (code.get(x, y)) {
                    // Dark modules become luminance 0, shifted 120 across and 40 down so the
                    // 400x400 code sits centred: (640-400)/2 = 120 and (480-400)/2 = 40.
                    nv21[(y + 40) * w + x + 120] = 0;
                }
            }
        }
        return nv21;
    }

    /** The scanner as its caller starts it, its surface up and the camera previewing; then the frame. */
    static QrCodeScanActivity scan(Intent open, String text) throws Exception {
        QrCodeScanActivity scanner = Robolectric.buildActivity(QrCodeScanActivity.class, open).setup().get();
        SurfaceView surface = scanner.findViewById(R.id.surfaceView);
        SurfaceHolder holder = surface.getHolder();
        // Robolectric makes no real surface, so every callback on the fake holder gets the
        // surfaceCreated call the system would make.
        for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(holder);
        }
        // The Camera is read from CameraManager's private field by reflection, because the frame
        // must go to the shadow of that exact object.
        Field f = CameraManager.class.getDeclaredField("camera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(CameraManager.get());
        // A short idle runs queued main-looper work before the frame is delivered.
        Screens.idle(100);
        shadowOf(camera).invokePreviewCallback(frame(text));
        // The scanner finishing is taken as the sign that the frame was decoded; callers then read
        // the activity it started.
        assertTrue(Screens.waitFor(scanner::isFinishing, 10000));
        return scanner;
    }

    @Test
    public void scannedCodesFollowTheirRoutes() throws Exception {
        HomeActivity home = HomeStartTest.launch();
        Screens.tap(home.findViewById(R.id.ivScan));
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(QrCodeScanActivity.class.getName(), open.getComponent().getClassName());

        // a goods code: the goods it matches, then one of them
        QrCodeScanActivity scanner = scan(open, "1001");
        Intent result = shadowOf(scanner).getNextStartedActivity();
        assertEquals(QrScanResultActivity.class.getName(), result.getComponent().getClassName());
        QrScanResultActivity goods = Robolectric.buildActivity(QrScanResultActivity.class, result).setup().get();
        RecyclerView list = goods.findViewById(R.id.recyclerView);
        // Both the adapter count and the child count must be 1, because the row is tapped as a
        // laid-out view, not just counted.
        assertTrue(Screens.waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1, 10000));
        Screens.tap(list.getChildAt(0));
        assertEquals("1001", shadowOf(goods).getNextStartedActivity().getStringExtra("productId"));

        // the app's own campaign link, an app page, a foreign link (confirmed first)
        scanner = scan(open, "ytx://scan?linkType=102");
        assertEquals(YingPanicBuyingActivity.class.getName(), shadowOf(scanner).getNextStartedActivity().getComponent().getClassName());
        // Each scan builds a fresh scanner from the same opening intent.
        scanner = scan(open, "https://m.scanapp.example/act/1");
        Intent page = shadowOf(scanner).getNextStartedActivity();
        assertEquals(UrlActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://m.scanapp.example/act/1", page.getStringExtra("url"));
        QrCodeScanActivity foreign = Robolectric.buildActivity(QrCodeScanActivity.class, open).setup().get();
        // The foreign link goes straight to handleDecode with a null second argument instead of
        // through a camera frame; the scanner answers with a confirm dialog rather than a page.
        foreign.handleDecode(new com.google.zxing.Result("https://other.example/x", null, null, BarcodeFormat.QR_CODE), null);
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("跳转的链接非示例应用链接", ((android.widget.TextView) ask.findViewById(R.id.tvTitle)).getText().toString());
        assertTrue(Screens.waitFor(() -> ask.findViewById(R.id.tvGoOpen).getWidth() > 0, 5000)); // the dialog laid out
        Screens.tap(ask.findViewById(R.id.tvGoOpen));
        assertEquals("https://other.example/x", shadowOf(foreign).getNextStartedActivity().getStringExtra("url"));
    }

    /** A prize-draw link scanned logged out: the login first, then the link, for the buyer's account. */
    @Test
    public void prizeDrawLinkOpensAfterTheLogin() throws Exception {
        HomeActivity home = HomeStartTest.launch();
        Screens.tap(home.findViewById(R.id.ivScan));
        QrCodeScanActivity scanner = Robolectric.buildActivity(QrCodeScanActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        String link = "https://m.scanapp.example/draw?type=PRIZE-DRAW";
        // Decoding while logged out starts LoginActivity for a result; Login.through passes that
        // gate and hands RESULT_OK back to the scanner.
        scanner.handleDecode(new com.google.zxing.Result(link, null, null, BarcodeFormat.QR_CODE), null);
        Login.through(scanner);
        Intent page = shadowOf(scanner).getNextStartedActivity();
        assertEquals(UrlActivity.class.getName(), page.getComponent().getClassName());
        // The link already has a query, so the account id is appended with & rather than ?.
        assertTrue(page.getStringExtra("url").startsWith(link + "&accountId="));
    }
}
