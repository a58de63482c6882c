/*
 * Runs the app end to end under Robolectric with a server from StandInServer.start up for the
 * whole run. The splash screen is created and followed to the activity it starts, and the home
 * screen is built from that intent. Once its text includes "Cats", the visible texts are printed
 * and the window is drawn to target/home.png.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallelio.wallpapers.hd.activities.HomeActivity;
import com.tallelio.wallpapers.hd.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import standin.StandInServer;
import testsupport.Idle;

/**
 * The start command (see README): starts the stand-in servers, launches the app's launcher and follows
 * it to the home screen, prints the texts the home screen shows and saves it as target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Stopped in the finally block, so a failed wait or write still shuts it down.
        StandInServer server = StandInServer.start();
        try {
            SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
            Idle.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
            Intent next = shadowOf(splash).getNextStartedActivity();
            // Building with the captured intent hands the home screen whatever the splash sent.
            Activity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
            Idle.until(() -> texts(home.getWindow().getDecorView(), new StringBuilder()).indexOf("Cats") >= 0);
            System.out.println("Home screen shows:\n" + texts(home.getWindow().getDecorView(), new StringBuilder()));
            View root = home.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size; NATIVE graphics mode makes draw
            // produce real pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The target folder must exist, or FileOutputStream throws FileNotFoundException.
            try (FileOutputStream out = new FileOutputStream("target/home.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved target/home.png");
        } finally {
            server.stop();
        }
    }

    /**
     * Depth-first in child order; an invisible or gone view is skipped with its whole subtree. For
     * example, a visible group holding TextView "Cats" and a gone TextView "Dogs" yields "
     * Cats\n".
     */
    private static StringBuilder texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
