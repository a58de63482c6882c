package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.tallelio.wallpapers.hd.R;

import org.robolectric.RuntimeEnvironment;

/**
 * Takes the device's network away and gives it back, as the app's connectivity checks see it.
 */
public class Network {
    private static NetworkInfo network;

    public static void setOnline(boolean online) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the first call keeps the real network info. Going online later restores that info
        // instead of leaving none.
        if (network == null) {
            network = connectivity.getActiveNetworkInfo();
        }
        shadowOf(connectivity).setActiveNetworkInfo(online ? network : null);
    }

    /** Gives the network back and taps the screen's retry button. */
    public static void backOnlineAndRetry(View root) {
        setOnline(true);
        root.findViewById(R.id.warning_button).performClick();
        // Idling runs the work the retry posted before the caller looks at the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
