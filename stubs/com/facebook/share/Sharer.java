// Stand-in for Facebook share's Sharer: holds the Result a share callback receives.
package com.facebook.share;

public interface Sharer {
    final class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        /** The id of the post made, null when the share gives none (as a photo share here). */
        public String getPostId() {
            return postId;
        }
    }
}
