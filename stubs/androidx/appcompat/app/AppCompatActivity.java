/*
 * Stand-in for androidx.appcompat's AppCompatActivity, which Cordova's CordovaInterface returns.
 * The real class can't run here without appcompat's resources; this is a plain Activity.
 */
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
