package myzone.mp3.music.downloader.free.app.constant;

/**
 * EventBus message; for MUSIC_PALY_CHANGE data is the new song's index in the service playlist.
 */
public class UpdateTypeModel {
    public Type type;
    public int data;

    public enum Type {
        MUSIC_PALY_CHANGE
    }

    public UpdateTypeModel(Type type, int data) {
        this.type = type;
        this.data = data;
    }
}
