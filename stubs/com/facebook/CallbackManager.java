// Stand-in for the Facebook SDK's CallbackManager: the token ShareDialog.registerCallback takes.
// The stand-in dialog answers its callback itself, so nothing passes through the manager.
package com.facebook;

public interface CallbackManager {
    final class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            return new CallbackManager() {
            };
        }
    }
}
