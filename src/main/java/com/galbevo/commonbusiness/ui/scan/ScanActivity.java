/*
 * Barcode scanning screen at /business/scan. onCreate builds a ZXingScannerView that uses
 * CustomViewFinderView as its overlay and adds it to the content frame; onResume starts the camera
 * and onPause stops it. A decoded result goes back to the caller as the "result" extra, and the
 * screen then closes. The flash toggle flips flashOn, applies it to the scanner and swaps the icon
 * and label, and onResume applies the same state again after the camera restarts. findViewCached
 * keeps view lookups in a map by id.
 */
package com.galbevo.commonbusiness.ui.scan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.zxing.Result;
import common.base.BaseActivity;
import com.galbevo.commonbusiness.R;
import com.galbevo.commonbusiness.widget.CustomViewFinderView;

import java.util.HashMap;

import me.dm7.barcodescanner.core.BarcodeScannerView;
import me.dm7.barcodescanner.core.IViewFinder;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

@Route(path = "/business/scan")
public final class ScanActivity extends BaseActivity implements ZXingScannerView.ResultHandler {
    public ZXingScannerView scannerView;
    public boolean flashOn;
    public final String flashStateKey = "FLASH_STATE";
    public CustomViewFinderView finderView;

    public final void onClick(View v) {
        if (v.getId() == R.id.llFlash) {
            // The flag holds the flash state for the screen; onResume reads it again, so a change
            // made only on the scanner would be lost on the next resume.
            flashOn = !flashOn;
            BarcodeScannerView scanner = this.scannerView;

            scanner.setFlash(flashOn);
            if (flashOn) {
                ((ImageView) findViewCached(R.id.ivLight)).setImageResource(R.drawable.business_flash_light_up);
                ((TextView) findViewCached(R.id.tvLight)).setText(this.getString(R.string.close_light));
            } else {
                ((ImageView) findViewCached(R.id.ivLight)).setImageResource(R.drawable.business_flash_light_down);
                ((TextView) findViewCached(R.id.tvLight)).setText(this.getString(R.string.open_light));
            }
        }
    }

    public final CustomViewFinderView getFinderView() {
        return finderView;
    }

    public final void setFinderView(CustomViewFinderView finderView) {
        this.finderView = finderView;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.business_activity_scan);
        initStatusBar(R.color.common_bg_white, true);
        String title = getString(R.string.scan_title);
        initNavigationBar(true, title);
        scannerView = new ZXingScannerView(this) {
            @Override
            public IViewFinder createViewFinderView(Context context) {
                // The overlay is stored in the field before it is returned, so getFinderView
                // points at the instance the scanner actually draws.
                finderView = new CustomViewFinderView(context);
                CustomViewFinderView view = ScanActivity.this.getFinderView();

                return view;
            }
        };
        ((FrameLayout) findViewCached(R.id.contentFrame)).addView(scannerView);
    }

    @Override
    public void onPause() {
        super.onPause();
        BarcodeScannerView scanner = scannerView;

        scanner.stopCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        ZXingScannerView zxingScanner = scannerView;

        // The result handler is attached before the camera starts, so the first decoded frame has
        // a receiver.
        zxingScanner.setResultHandler(this);
        BarcodeScannerView startScanner = scannerView;

        startScanner.startCamera();
        BarcodeScannerView flashScanner = this.scannerView;

        // Flash is applied again after startCamera, so the torch matches flashOn each time the
        // camera is reopened.
        flashScanner.setFlash(this.flashOn);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putBoolean(flashStateKey, flashOn);
    }

    @Override
    public void handleResult(Result rawResult) {
        String result = rawResult.getText();
        Intent intent = new Intent();
        intent.putExtra("result", result);
        // -1 is Activity.RESULT_OK, so the caller's result callback receives the scanned text.
        setResult(-1, intent);
        finish();
    }

    public HashMap viewCache;

    public View findViewCached(int id) {
        if (viewCache == null)
            viewCache = new HashMap();
        // Ids are autoboxed to Integer keys; a lookup that finds no view stores null, so that id
        // is searched again on the next call.
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
