/*
 * Lets the list owner play the song at a given index, whether the user asked for it or the
 * previous song ended; a JSONException makes the controller move its index back.
 */
package drarano.project.hymns.app.Song;

import org.json.JSONException;

public interface IAudioListController {
    public void playAudioInListController(int audioIndex) throws JSONException;
    public void OnAudioCompleteInListController(int audioIndex) throws JSONException;
}
