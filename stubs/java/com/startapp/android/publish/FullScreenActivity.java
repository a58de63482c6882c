// Stand-in for the StartApp ad SDK (not rebuilt here): the SDK's full-screen activity, which it expects in the manifest.
package com.startapp.android.publish;

import android.app.Activity;

public class FullScreenActivity extends Activity {
}
