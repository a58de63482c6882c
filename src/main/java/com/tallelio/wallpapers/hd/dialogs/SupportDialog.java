/*
 * Builds and drives a feedback form. getView inflates the layout, keeps references to its three
 * text fields, prepares a non-cancelable progress dialog and takes a one-time snapshot of the
 * active network. getView must run before send, because send relies on the fields it sets. send
 * validates the input, then runs SendTask, which calls API.sendMessage in the background. On
 * completion, SendTask reports the result with a toast, and on success it clears the message and
 * dismisses the host dialog.
 */
package com.tallelio.wallpapers.hd.dialogs;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mainecoon.cats.wallpapers.R;

public class SupportDialog {

	/**
	 * Captured once in getView and never refreshed. Connectivity changes after the form opens are
	 * not seen by internetEnabled.
	 */
	private NetworkInfo networkInfo;
	private EditText nameEdit;
	private EditText emailEdit;
	private EditText messageEdit;
	private API api;
	private Context context;
	private ProgressDialog progressDialog;
	private DialogInterface dialog;

	public View getView(Context context) {
		this.context = context;
		View view = View.inflate(context, R.layout.support_dialog, null);
		nameEdit = (EditText) view.findViewById(R.id.name);
		emailEdit = (EditText) view.findViewById(R.id.email);
		messageEdit = (EditText) view.findViewById(R.id.message);
		api = new API(context);
		progressDialog = new ProgressDialog(context,
				AlertDialog.THEME_HOLO_DARK);
		progressDialog.setMessage(context.getString(R.string.sending));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setIndeterminate(true);
		progressDialog.setProgressNumberFormat(null);
		progressDialog.setProgressPercentFormat(null);
		progressDialog.setCancelable(false);
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		networkInfo = connManager.getActiveNetworkInfo();
		return view;
	}

	public void send(DialogInterface dialog) {
		this.dialog = dialog;
		String name = nameEdit.getText().toString();
		String email = emailEdit.getText().toString();
		String message = messageEdit.getText().toString();
		// Only the first failing check shows a toast, in the order name, email, message. The host
		// dialog stays open so the user can correct the input.
		if (name.length() < 1) {
			Toast.makeText(context, R.string.check_name, Toast.LENGTH_LONG)
					.show();
		} else if (!isValidEmail(email)) {
			Toast.makeText(context, R.string.check_email, Toast.LENGTH_LONG)
					.show();
		} else if (TextUtils.isEmpty(message)) {
			Toast.makeText(context, R.string.check_message, Toast.LENGTH_LONG)
					.show();
		} else {
			progressDialog.show();
			new SendTask().execute();
		}
	}

	private class SendTask extends AsyncTask<Void, Void, Void> {
		private boolean isSent = false;
		private final String email;
		private final String name;
		private final String message;

		/**
		 * The text is read here, on the UI thread where send creates the task, because
		 * doInBackground must not touch the views.
		 */
		public SendTask() {
			this.name = nameEdit.getText().toString();
			this.email = emailEdit.getText().toString();
			this.message = messageEdit.getText().toString();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the main thread. sendMessage catches its own exceptions, so this sets
			// isSent and never fails.
			isSent = api.sendMessage(email,name,message);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The offline snapshot takes precedence: with no network at getView time the
			// network-error toast shows whatever isSent holds.
			if (internetEnabled()) {
				if (isSent == false) {
					Toast.makeText(context, R.string.error, Toast.LENGTH_LONG)
							.show();
				} else {
					Toast.makeText(context, R.string.message_sent,
							Toast.LENGTH_LONG).show();
                    // Only the message is cleared; name and email stay filled in for the next
                    // feedback.
                    messageEdit.getText().clear();
					dialog.dismiss();
				}
			} else {
				Toast.makeText(context, R.string.toastInetError,
						Toast.LENGTH_LONG).show();
			}
			// Runs on every branch, so the progress dialog never stays up after a send finishes.
			progressDialog.dismiss();
		}
	}

	private boolean internetEnabled() {
		return networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable();
	}

	public boolean isValidEmail(String target) {
		// A null target returns false instead of throwing. An empty string also fails the address
		// pattern.
		return target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches();
	}
}
