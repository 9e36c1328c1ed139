/*
 * Serializable wrapper pairing a typed payload with a status code, message and success flag.
 */
package myzone.mp3.music.downloader.free.app.network;

import java.io.Serializable;

public class BaseEntity<E> implements Serializable
{
    private int     code;
    private E       data;
    private String  message;
    private boolean success;
}
