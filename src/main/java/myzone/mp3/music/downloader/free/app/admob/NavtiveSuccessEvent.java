/*
 * An EventBus event with no fields of its own, posted by AdmobManager when a native or native
 * banner ad loads.
 */
package myzone.mp3.music.downloader.free.app.admob;

import myzone.mp3.music.downloader.free.app.online.BaseBean;

public class NavtiveSuccessEvent extends BaseBean {
}
