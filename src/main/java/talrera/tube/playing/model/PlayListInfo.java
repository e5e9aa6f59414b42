/*
 * An immutable pair of id and display name; MainActivity builds these from two parallel resource
 * arrays.
 */
package talrera.tube.playing.model;

import java.io.Serializable;

/** A live playlist of the live tab. */
public class PlayListInfo implements Serializable {
    private final String id;
    private final String name;

    public PlayListInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
