/*
 * Checks the support form dialog. A filled form must reach the StandInServer instance and be
 * confirmed with a toast, invalid fields must each raise their own toast without sending, and an
 * unreachable server must yield the error toast. Each test builds the dialog through show, which
 * fills in the fields and presses send.
 */
package com.tallelio.wallpapers.hd.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.mainecoon.cats.wallpapers.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.StandInServer;
import testsupport.Idle;

@RunWith(RobolectricTestRunner.class)
public class SupportDialogTest {
    private StandInServer server;

    /**
     * FEEDBACKS is static and outlives each test, so it is cleared here. The server is stopped
     * only when the test started one, which the unreachable-server test never does.
     */
    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
        StandInServer.FEEDBACKS.clear();
    }

    private AlertDialog show(Activity activity, String name, String email, String message) {
        final SupportDialog form = new SupportDialog();
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(form.getView(activity))
                .setPositiveButton("Send", null)
                .create();
        dialog.show();
        // The listener is replaced after show() because getButton returns null before then. The
        // replacement calls send instead of the builder's default, which would dismiss the dialog,
        // so send alone decides whether it closes.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> form.send(dialog));
        ((EditText) dialog.findViewById(R.id.name)).setText(name);
        ((EditText) dialog.findViewById(R.id.email)).setText(email);
        ((EditText) dialog.findViewById(R.id.message)).setText(message);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    private String waitForToast() {
        // Sending happens in the background, so this waits for any toast to appear before reading
        // its text.
        Idle.until(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void filledFormReachesTheServer() throws Exception {
        server = StandInServer.start();
        Activity activity = Robolectric.setupActivity(Activity.class);
        AlertDialog dialog = show(activity, "Ann", "ann@example.com", "Lovely cats");

        assertEquals(activity.getString(R.string.message_sent), waitForToast());
        Map<String, String> sent = StandInServer.FEEDBACKS.get(0);
        assertEquals("Ann", sent.get("name"));
        assertEquals("ann@example.com", sent.get("email"));
        // The form sends a fixed subject rather than one typed by the user.
        assertEquals("Error", sent.get("subject"));
        assertEquals("Lovely cats", sent.get("body"));
        // A successful send must close the dialog.
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void emptyFieldShowsItsToastAndSendsNothing() throws Exception {
        server = StandInServer.start();
        Activity activity = Robolectric.setupActivity(Activity.class);
        show(activity, "Ann", "not an email", "Hello");
        // Validation toasts appear during the click itself, so they are read without waiting.
        assertEquals(activity.getString(R.string.check_email), ShadowToast.getTextOfLatestToast());
        show(activity, "Ann", "ann@example.com", "");
        assertEquals(activity.getString(R.string.check_message), ShadowToast.getTextOfLatestToast());
        // The pause gives any background send time to arrive before the empty check.
        Thread.sleep(200);
        assertTrue(StandInServer.FEEDBACKS.isEmpty());
    }

    @Test
    public void unreachableServerShowsTheErrorToast() throws Exception {
        // No server is started in this test, so the send cannot connect.
        Activity activity = Robolectric.setupActivity(Activity.class);
        show(activity, "Ann", "ann@example.com", "Hello");
        assertEquals(activity.getString(R.string.error), waitForToast());
    }
}
