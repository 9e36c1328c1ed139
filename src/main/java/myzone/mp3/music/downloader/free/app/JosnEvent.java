/*
 * Empty subclass of BaseBean that adds no fields or behaviour.
 */
package myzone.mp3.music.downloader.free.app;

import myzone.mp3.music.downloader.free.app.online.BaseBean;

public class JosnEvent extends BaseBean  {

}
