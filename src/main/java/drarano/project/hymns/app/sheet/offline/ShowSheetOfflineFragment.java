/*
 * Renders every page of a PDF sheet into bitmaps stacked in a vertical layout, titles the screen
 * with the sheet name and hides the mini audio controller. newInstance packs the path and title
 * into the arguments. onCreate reads them back and takes the controller from the application
 * object. onCreateView renders the pages, and onResume sets the title and hides the controller.
 */
package drarano.project.hymns.app.sheet.offline;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import drarano.project.hymns.R;
import drarano.project.hymns.app.Song.IAudioController;
import drarano.project.hymns.datamodel.GlobalVals;

import java.io.File;

/**
 * Shows the pages of a downloaded sheet (PDF) one under another. The mini audio controller is
 * hidden while it shows; the sheet list shows it again.
 */
public class ShowSheetOfflineFragment extends Fragment {
    /**
     * Argument keys read in onCreate, so a fragment built without newInstance must still be given
     * both arguments.
     */
    public final static String KEY_PDF_PATH = "KEY_PDF_PATH";
    public final static String KEY_SHEET_TITLE = "KEY_SHEET_TITLE";
    private String pdfPath, sheetTitle;

    private IAudioController iAudioController;

    public ShowSheetOfflineFragment() {
        // Required empty public constructor
    }

    public static ShowSheetOfflineFragment newInstance(String absolutePdfPath, String title) {
        Bundle args = new Bundle();
        ShowSheetOfflineFragment fragment = new ShowSheetOfflineFragment();
        args.putString(KEY_PDF_PATH, absolutePdfPath);
        args.putString(KEY_SHEET_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pdfPath = getArguments().getString(KEY_PDF_PATH);
        sheetTitle = getArguments().getString(KEY_SHEET_TITLE);
        // The controller comes from the application object, so this cast requires the application
        // class to be GlobalVals.
        iAudioController = ((GlobalVals) getActivity().getApplicationContext()).getAudioController();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_show_sheet_offline, container, false);
        LinearLayout layoutSheetPages = (LinearLayout) view.findViewById(R.id.layoutSheetPages);
        // Pages are rendered synchronously while the view is built, and each bitmap is kept by its
        // own ImageView.
        showPages(layoutSheetPages);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, so coming back to this screen from another one restores the sheet
        // title.
        getActivity().setTitle(sheetTitle);
        // ẩn controller audio khi đang xem sheet
        if (iAudioController.checkVisibleControllerView()) {
            iAudioController.hideControllerView();
        }
    }

    /**
     * One ImageView per page, as wide as the screen. A file that cannot be rendered is only
     * logged, and the screen stays empty.
     */
    private void showPages(LinearLayout layoutSheetPages) {
        // PdfRenderer exists from API 21 (minSdkVersion is 15).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // On older devices the page layout stays empty and only this debug line is written.
            Log.d("HYMNS_LOG", "PDF SHEET NEEDS API 21: " + pdfPath);
            return;
        }
        try {
            ParcelFileDescriptor fileDescriptor = ParcelFileDescriptor.open(new File(pdfPath),
                    ParcelFileDescriptor.MODE_READ_ONLY);
            PdfRenderer renderer = new PdfRenderer(fileDescriptor);
            // Each page is scaled to the screen width in pixels, and its height keeps the page's
            // aspect ratio.
            int width = getResources().getDisplayMetrics().widthPixels;
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                // Integer math truncates: a 595 by 842 page on a 1080-pixel-wide screen gives 1080
                // * 842 / 595 = 1528 rows.
                int height = width * page.getHeight() / page.getWidth();
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                // pages render on a transparent bitmap
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                // The page must be closed before the next openPage, because PdfRenderer allows
                // only one open page at a time.
                page.close();

                ImageView ivPage = new ImageView(getActivity());
                // Lets the ImageView take its height from the bitmap's aspect ratio, with no empty
                // space around the page.
                ivPage.setAdjustViewBounds(true);
                ivPage.setImageBitmap(bitmap);
                layoutSheetPages.addView(ivPage);
            }
            renderer.close();
            fileDescriptor.close();
        } catch (Exception e) {
            // A missing file, a file that is not a valid PDF or a failing page ends up here, and
            // the pages already added stay on screen.
            Log.e("HYMNS_LOG", "CANNOT SHOW SHEET: " + pdfPath, e);
        }
    }
}
