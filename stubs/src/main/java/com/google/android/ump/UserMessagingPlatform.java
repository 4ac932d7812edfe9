// Stand-in for the User Messaging Platform's UserMessagingPlatform: hands out consent information.
// It has no consent form: the dismissed listener is called at once, with no error when none is
// required, else with the error that the form could not be loaded.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation();
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(ConsentInformation.consentRequired
                ? new FormError(1, "The consent form could not be loaded.") : null);
    }
}
