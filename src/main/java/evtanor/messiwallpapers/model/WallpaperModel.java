package evtanor.messiwallpapers.model;

/**
 * One wallpaper as the server lists it, or as a favourite row holds it (a favourite has no hits).
 */
public class WallpaperModel {
    private int id;
    private int hits;
    private String thumbnail;
    private String wallpaper;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getHits() {
        return hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getWallpaper() {
        return wallpaper;
    }

    public void setWallpaper(String wallpaper) {
        this.wallpaper = wallpaper;
    }
}
