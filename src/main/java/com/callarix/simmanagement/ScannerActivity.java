/*
 * Shows the ZXing camera preview full screen, and the camera runs only between onResume and
 * onPause. The first decoded result is put in an intent under EXTRA_SCAN_CODE and returned with
 * SCAN_RESULT_CODE as the result code. The activity then finishes, so each launch yields at most
 * one scan.
 */
package com.callarix.simmanagement;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.callarix.simmanagement.util.Constants;
import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Scans one barcode with the camera and answers SCAN_RESULT_CODE with its text under
 * EXTRA_SCAN_CODE.
 */
public class ScannerActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {

    private ZXingScannerView mScannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScannerView = new ZXingScannerView(this);
        setContentView(mScannerView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler is set before the camera starts, so the first decoded frame already has a
        // receiver.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the camera whenever the screen is left; onResume starts it again.
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result result) {
        Intent data = new Intent();
        data.putExtra(Constants.EXTRA_SCAN_CODE, result.getText());
        setResult(Constants.SCAN_RESULT_CODE, data);
        finish();
    }
}
