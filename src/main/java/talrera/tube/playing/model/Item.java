/*
 * Read-only holders for one response entry: an id, and a snippet with a title and, for playlist
 * entries, the pointed-at video's id. Every class is Serializable, as Java serialization requires
 * of each nested field, so lists of entries can go into an Intent extra.
 */
package talrera.tube.playing.model;

import java.io.Serializable;

/** One entry of a videos or playlistItems response of the YouTube Data API. */
public class Item implements Serializable {
    private String id;
    private Snippet snippet;

    public String getId() {
        return id;
    }

    public Snippet getSnippet() {
        return snippet;
    }

    public static class Snippet implements Serializable {
        private String title;
        /** Only in playlistItems responses: the video the entry points at. */
        private ResourceId resourceId;

        public String getTitle() {
            return title;
        }

        public ResourceId getResourceId() {
            return resourceId;
        }
    }

    public static class ResourceId implements Serializable {
        private String videoId;

        public String getVideoId() {
            return videoId;
        }
    }
}
