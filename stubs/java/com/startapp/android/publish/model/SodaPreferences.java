// Stand-in for the StartApp ad SDK (not rebuilt here): the user's preferences sent with an ad request.
package com.startapp.android.publish.model;

public class SodaPreferences {
}
