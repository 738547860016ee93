// Stand-in for Firebase's app options.
package com.google.firebase;

public record FirebaseOptions(String gcmSenderId) {
    public static class Builder {
        private String gcmSenderId;

        /**
         * Application id, API key and project id are dropped; Firebase stores them.
         */
        public Builder setApplicationId(String applicationId) { return this; }

        public Builder setApiKey(String apiKey) { return this; }

        public Builder setProjectId(String projectId) { return this; }

        public Builder setGcmSenderId(String gcmSenderId) { this.gcmSenderId = gcmSenderId; return this; }

        /**
         * Builds without checks, where Firebase's builder requires an application id.
         */
        public FirebaseOptions build() { return new FirebaseOptions(gcmSenderId); }
    }
}
