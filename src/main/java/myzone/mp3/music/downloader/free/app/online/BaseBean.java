/*
 * Empty base class with no fields or methods; RewardEvent extends it.
 */
package myzone.mp3.music.downloader.free.app.online;

public class BaseBean {

}
