// Stand-in for the StartApp ad SDK (not rebuilt here): the app's ad preferences, kept in a file.
package com.startapp.android.publish;

import java.io.Serializable;

public class SDKAdPreferences implements Serializable {
}
