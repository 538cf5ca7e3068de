/*
 * Replaces the content CaptureActivity would set up with this app's layout, then hands the library
 * the barcode view from it so scanning runs as before.
 */
package vellanix.ezcx.net.apublic.ui;

import android.view.View;

import com.journeyapps.barcodescanner.CaptureActivity;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import vellanix.ezcx.net.apublic.R;

/**
 * 扫描司机二维码上车：ZXing 的扫码页换成带返回按钮的布局，扫描结果照常经 IntentIntegrator 返回
 */
public class ScanActivity extends CaptureActivity {

    @Override
    protected DecoratedBarcodeView initializeContent() {
        // The layout must contain a DecoratedBarcodeView with id base_dbv_scan, or the cast below
        // fails.
        setContentView(R.layout.base_activity_scan);
        findViewById(R.id.base_iv_scan_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing here ends the scan without a result.
                finish();
            }
        });
        return (DecoratedBarcodeView) findViewById(R.id.base_dbv_scan);
    }
}
