/*
 * One app-wide constant, read statically wherever the region is needed.
 */
package talrera.tube.playing;

public class ConstantStrings {
    /** Region whose most popular and trending videos the home screen lists. */
    public static final String COUNTRY_CODE = "US";
}
