/*
 * Puts the given fragment into a FragmentActivity that Robolectric has built and carried through
 * setup(), then returns that activity's controller so a test can drive its lifecycle further.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Shows a fragment in a plain activity, as a pager shows its page.
 */
public class Host {

    public static ActivityController<FragmentActivity> fragment(Fragment fragment) {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        // commit() only schedules the transaction; idling the main looper runs it, so the
        // fragment's view is attached before the controller is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }
}
