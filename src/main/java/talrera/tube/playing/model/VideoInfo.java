/*
 * Keeps just the response's items list; no other response field has a place here.
 */
package talrera.tube.playing.model;

import java.util.List;

/** A videos or playlistItems response of the YouTube Data API. */
public class VideoInfo {
    private List<Item> items;

    public List<Item> getItems() {
        return items;
    }
}
