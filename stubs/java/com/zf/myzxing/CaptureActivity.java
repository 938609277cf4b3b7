/* Stand-in for com.zf.myzxing's QR scanner: the scanner works a camera, a device; this screen opens and closes with back. */
package com.zf.myzxing;

import android.app.Activity;

public class CaptureActivity extends Activity {
}
