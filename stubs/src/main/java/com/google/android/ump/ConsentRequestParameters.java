// Stand-in for the User Messaging Platform's ConsentRequestParameters, made by its Builder. The
// stand-in's consent never depends on them, so nothing is kept.
package com.google.android.ump;

public class ConsentRequestParameters {

    public static class Builder {
        public Builder setTagForUnderAgeOfConsent(boolean tag) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
