/*
 * A callback that receives the position of a tapped photo.
 */
package com.mivorio.dev680484.app936003;

public interface PhotoClickListener {
    void onPhotoClick(int position);
}
