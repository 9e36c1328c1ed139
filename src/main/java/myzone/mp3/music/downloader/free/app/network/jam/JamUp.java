/*
 * Response model that adds one integer field, recommendedVersion, to BaseBean.
 */
package myzone.mp3.music.downloader.free.app.network.jam;

import myzone.mp3.music.downloader.free.app.online.BaseBean;

public class JamUp extends BaseBean {
    public int recommendedVersion;

}
