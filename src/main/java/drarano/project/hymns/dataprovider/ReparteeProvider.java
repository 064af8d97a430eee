/*
 * Reads the downloaded KTDD.txt and KTDD-Details.txt JSON files from the THANH_CA folder and maps
 * their entries to ReparteeObj values. Both methods return null when the file read gives back
 * null, and parsing problems surface as JSONException.
 */
package drarano.project.hymns.dataprovider;

import android.content.Context;
import android.util.Log;

import drarano.project.hymns.dataprovider.model.ReparteeObj;
import drarano.project.hymns.utils.FileManager;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReparteeProvider {

    private Context mContext;
    private static String KEY_ID = "id";
    private static String KEY_NAME = "name";
    private static String KEY_LYRIC = "lyric";

    public ReparteeProvider(Context mContext) {
        this.mContext = mContext;
    }

    public ArrayList<ReparteeObj> getAllRepartee() throws JSONException {
        String root = mContext.getFilesDir().toString();
        String jsonPath = root + "/THANH_CA" + File.separator + "KTDD.txt";

        String data = null;
        Log.d("HYMNS_LOG", "data Path: " + jsonPath);
        data = FileManager.getJsonDataFromStorageWithPath(jsonPath);

        if (data != null) {
            ArrayList<ReparteeObj> arrayResult = new ArrayList<ReparteeObj>();
            JSONObject jsonObj = new JSONObject(data);
            JSONObject jsonContents = jsonObj.getJSONObject("contents");

            // Expects keys "1" to "100" under "contents"; getJSONObject throws JSONException if
            // any is missing, and entries past 100 are not read. Each result's id is its key
            // number.
            for (int i = 1; i <= 100; i++) {
                String reParteeName = jsonContents.getJSONObject(i + "").getString(KEY_NAME);
                ReparteeObj obj = new ReparteeObj();
                obj.setId(i);
                obj.setName(reParteeName);
                arrayResult.add(obj);
            }

            return arrayResult;
        }

        return null;
    }

    public ReparteeObj getReparteeDetailsWithId(int idRepartee) throws JSONException {
        String root = mContext.getFilesDir().toString();
        String jsonPath = root + "/THANH_CA" + File.separator + "KTDD-Details.txt";

        String data = null;
        data = FileManager.getJsonDataFromStorageWithPath(jsonPath);

        if (data != null) {
            JSONArray jsonArr = new JSONArray(data);
            // Scans linearly and returns the first entry whose id field equals idRepartee; reading
            // index i - 1 lets the loop counter stay 1-based.
            for (int i = 1; i <= jsonArr.length(); i++) {
                JSONObject obj = jsonArr.getJSONObject(i - 1);

                int id = obj.getInt(KEY_ID);
                if (id == idRepartee) {
                    String reParteeName = obj.getString(KEY_NAME);
                    String reParteeLyric = obj.getString(KEY_LYRIC);
                    ReparteeObj reobj = new ReparteeObj();
                    // The id set here is the 1-based position of the match in the array, not the
                    // value read from its id field.
                    reobj.setId(i);
                    reobj.setName(reParteeName);
                    reobj.setLyric(reParteeLyric);

                    return reobj;
                }
            }
        }
        // Reached when the read gave no data or no entry has the requested id.
        return null;
    }
}
