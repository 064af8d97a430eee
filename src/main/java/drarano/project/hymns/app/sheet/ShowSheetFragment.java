package drarano.project.hymns.app.sheet;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import drarano.project.hymns.R;

/**
 * Shows a sheet image file, titled with the song. The arguments are set by the caller
 * (LyricFragment.callToShowImage).
 */
public class ShowSheetFragment extends Fragment {
    public final static String KEY_SONG_TITLE = "KEY_SONG_TITLE";
    public final static String KEY_IMAGE_PATH = "KEY_IMAGE_PATH";
    private String songTitle, imagePath;

    public ShowSheetFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        songTitle = getArguments().getString(KEY_SONG_TITLE);
        imagePath = getArguments().getString(KEY_IMAGE_PATH);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_show_sheet, container, false);
        ImageView ivSheet = (ImageView) view.findViewById(R.id.ivSheet);
        // null when the file is missing or is not an image
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap != null) {
            ivSheet.setImageBitmap(bitmap);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(songTitle);
    }
}
