/*
 * Event with no data; QualityDialog's sticky subscriber updates its hints when it arrives.
 */
package myzone.mp3.music.downloader.free.app.online;

public class RewardEvent extends BaseBean {

}
