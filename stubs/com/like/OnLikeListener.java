// Stand-in for the LikeButton library (com.like): the listener told about like toggles.
package com.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
