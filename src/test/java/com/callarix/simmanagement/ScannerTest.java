/*
 * Tests the scan icon on the ICC ID and MDN fields of the single transfer screen and on the lot
 * field of the bulk screen. scan taps the icon, starts the requested ScannerActivity and gives its
 * preview a fake surface. It then sends one synthesized camera frame holding the code and passes
 * the scanner's result back to the host. The CameraDevice shadow records which camera the scanner
 * opened, so the test can wait for it and send frames through it.
 */
package com.callarix.simmanagement;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The test side is the phone's back camera: it opens as Robolectric's camera, and a preview frame
 * shows a barcode drawn by zxing's writer, as the sensor (mounted at 90 degrees) sees it.
 */
@Config(shadows = ScannerTest.CameraDevice.class)
public class ScannerTest extends AppTestCase {

    @Test
    public void aScannedBarcodeFillsTheFieldWhoseIconWasTapped() throws WriterException {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // frame relies on this 90-degree mounting when it rotates the barcode.
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        MainActivity main = login();
        openSection(main, R.string.title_section2);
        waitFor(() -> main.findViewById(R.id.fragment_sim_transfers_bt_next) != null);
        type(main, R.id.fragment_sim_transfers_et_id, "D1001");

        SimTransfersActivity single = openTransferScreen(main);
        View iccid = single.findViewById(R.id.fragment_sim_transferS_single_type_select_sims_iccid);
        View mdn = single.findViewById(R.id.fragment_sim_transferS_single_type_select_sims_mdn);
        scan(single, iccid, "8951100001000000001");
        scan(single, mdn, "987700001");
        assertEquals("8951100001000000001", field(iccid));
        assertEquals("987700001", field(mdn));

        ((RadioGroup) main.findViewById(R.id.fragment_sim_transfers_rg_transfer_types)).getChildAt(1).performClick();
        SimTransfersActivity bulk = openTransferScreen(main);
        View lot = bulk.findViewById(R.id.fragment_sim_transferS_bulk_lot_iccid);
        scan(bulk, lot, "8951100001");
        assertEquals("8951100001", field(lot));
    }

    private static void scan(Activity host, View field, String code) throws WriterException {
        // Cleared so the wait below only accepts the camera this scanner opens, not the one from
        // the previous scan.
        CameraDevice.opened = null;
        field.findViewById(R.id.item_scan_iccid_iv_scan).performClick();
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(ScannerActivity.class.getName(), request.intent.getComponent().getClassName());
        ActivityController<ScannerActivity> controller = Robolectric.buildActivity(ScannerActivity.class, request.intent).setup();
        ScannerActivity scanner = controller.get();
        waitFor(() -> CameraDevice.opened != null && preview(scanner.getWindow().getDecorView()) != null);

        SurfaceView preview = preview(scanner.getWindow().getDecorView());
        // A real Surface backed by a SurfaceTexture is given to the preview's callbacks through a
        // fake holder, because the camera preview needs a surface to run.
        Surface surface = new Surface(new SurfaceTexture(false));
        SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Surface getSurface() {
                return surface;
            }
        };
        // The callbacks are copied first, so a callback that adds or removes callbacks cannot
        // break the loop with a ConcurrentModificationException.
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(preview).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.RGBX_8888, preview.getWidth(), preview.getHeight());
        }
        // The frame must have the preview size the scanner configured, or the decoder would read
        // it with the wrong dimensions.
        Camera.Size size = CameraDevice.opened.getParameters().getPreviewSize();
        shadowOf(CameraDevice.opened).invokePreviewCallback(frame(code, size.width, size.height));
        waitFor(scanner::isFinishing);
        controller.pause();

        // The scanner must finish with result code 1001, and its result is then delivered to the
        // host as if the scanner had returned.
        assertEquals(1001, shadowOf(scanner).getResultCode());
        shadowOf(host).receiveResult(request.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    /** An NV21 frame of the sensor's size: the Code 128 barcode upright on the portrait screen. */
    private static byte[] frame(String code, int width, int height) throws WriterException {
        // The barcode is sized along the sensor's height, which is the screen's width in portrait,
        // so it fits upright on screen.
        BitMatrix bars = new MultiFormatWriter().encode(code, BarcodeFormat.CODE_128, height * 2 / 3, width / 5);
        // Centers the barcode: if the matrix comes out 320 by 128 for a 640×480 frame, left = 80
        // and top = 256.
        int left = (height - bars.getWidth()) / 2, top = (width - bars.getHeight()) / 2;
        // NV21 holds a full luma plane followed by interleaved chroma at a quarter of the size, so
        // 640×480 takes 307200 + 153600 = 460800 bytes.
        byte[] nv21 = new byte[width * height * 3 / 2];
        // 128 is neutral chroma, so only the luma written below carries the image.
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++) {
                // Reading the matrix across y and down x turns the barcode by 90 degrees, which
                // the sensor's mounting turns back to upright.
                int bx = height - 1 - y - left, by = x - top;
                boolean dark = bx >= 0 && by >= 0 && bx < bars.getWidth() && by < bars.getHeight() && bars.get(bx, by);
                // Dark bars get a luma of 20 and the background 230, giving the decoder strong
                // contrast.
                nv21[y * width + x] = (byte) (dark ? 20 : 230);
            }
        return nv21;
    }

    private static SurfaceView preview(View view) {
        // A depth-first search returns the first SurfaceView found in the hierarchy, or null if
        // there is none.
        if (view instanceof SurfaceView)
            return (SurfaceView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SurfaceView found = preview(((ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }

    private static String field(View field) {
        return ((TextView) field.findViewById(R.id.item_scan_iccid_et_id)).getText().toString();
    }

    /** The back camera that the barcode library opens. */
    @Implements(Camera.class)
    public static class CameraDevice extends ShadowCamera {
        /**
         * Volatile so that the polling in scan sees an open made on another thread.
         */
        static volatile Camera opened;

        @Implementation
        protected static Camera open(int cameraId) {
            // Opening goes through Robolectric's camera, so the test can still feed preview frames
            // to it.
            opened = ShadowCamera.open(cameraId);
            return opened;
        }
    }
}
