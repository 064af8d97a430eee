/*
 * Fetches a JSON document over HTTP on an AsyncTask and returns the string value of one top-level
 * key to a delegate on the main thread. readStringFromUrlWithKey creates and runs the task.
 * doInBackground gets the body as text, and onPostExecute parses it and calls the delegate. The
 * delegate receives null when the request, the parse or the key lookup fails.
 */
package drarano.project.hymns.utils;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadJsonUtil {
    /**
     * Each instance is run once by readStringFromUrlWithKey; the fields are set in the constructor
     * and read from both threads.
     */
    public static class GetJSONValueAsyncTask extends AsyncTask<Void,Void,String>{
        private Context mContext;
        private String mUrl;
        private String mKey;
        private ReadJsonUtilDelegate mReadJsonUtilDelegate;

        public GetJSONValueAsyncTask(Context context,String url, String key, ReadJsonUtilDelegate readJsonUtil){
            mContext = context;
            mUrl = url;
            mKey = key;
            mReadJsonUtilDelegate = readJsonUtil;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(Void... params) {
            return getJSON(mUrl);
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // result stays null when the body is null, is not a JSON object, or lacks mKey. The
            // delegate is called in every case, so it must handle null.
            String result = null;
            if (s!=null) {
                try {
                    JSONObject resultObject = new JSONObject(s);
                    result = resultObject.getString(mKey);
                } catch (JSONException ex){
                    ex.printStackTrace();
                }
            }
            try {
                mReadJsonUtilDelegate.returnJSONValueFromURL(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Only status 200 or 201 yields a body, read line by line with a "\n" after each line. Any
         * other status returns null. An exception returns its text, which then fails JSON parsing
         * in onPostExecute and reaches the delegate as null.
         */
        private String getJSON(String url) {
            HttpURLConnection c = null;
            try {
                URL u = new URL(url);
                c = (HttpURLConnection) u.openConnection();
                c.connect();
                int status = c.getResponseCode();

                switch (status) {
                    case 200:
                    case 201:
                        BufferedReader br = new BufferedReader(new InputStreamReader(c.getInputStream()));
                        StringBuilder sb = new StringBuilder();
                        String line;
                        while ((line = br.readLine()) != null) {
                            sb.append(line+"\n");
                        }
                        br.close();
                        return sb.toString();
                }

            } catch (Exception ex) {
                return ex.toString();
            } finally {
                try {
                    if (c != null)
                        c.disconnect();
                } catch (Exception ex) {
                }
            }
            return null;
        }
    }
    /**
     * AsyncTask.execute must be called on the main thread; the delegate is later called on that
     * thread too.
     */
    public static void readStringFromUrlWithKey(Context context, String url,String key, ReadJsonUtilDelegate readJsonUtil){
        GetJSONValueAsyncTask getJSONValueAsyncTask = new GetJSONValueAsyncTask(context,url,key,readJsonUtil);
        getJSONValueAsyncTask.execute();
    }

    public interface ReadJsonUtilDelegate {
        void returnJSONValueFromURL(String s) throws JSONException;
    }
}
