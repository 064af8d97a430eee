package drarano.project.hymns.app.download;

import android.content.Context;
import android.view.View;

import drarano.project.hymns.datamodel.MyCatalog;

import java.util.ArrayList;

/**
 * The MVP contract between View (UI
 * Layer), the Presenter (PresentationLogic Layer), and the Model (Data Layer) for the
 * download folder component.
 */

public class MVP_DownloadFolder {

	/**
	 * Operations offered from the Presenter to the View to
	 * enable the View to request that the Presenter initiate certain
	 * actions.
	 */
	interface ProvidedPresenterOps {
		/**
		 * Called by the View when it is created.
		 */
		void onCreateView(View v);

		/**
		 * position is the row index in the folder list.
		 */
		void onClickFolderItem(int position);

		/**
		 * This only asks the view to confirm; nothing is deleted yet.
		 */
		void onContextSelectRemoveFolder(int position);

		/**
		 * The values are the ones saved when the confirm dialog was shown.
		 */
		void onSubmitRemoveFolder(String folderName, int position);
	}

	/**
	 * Operations offered from the Model layer to the
	 * Presenter layer.
	 */
	interface ProvidedModelOps {

		ArrayList<MyCatalog> getAllFolderFromStorage();

		/**
		 * Returns true only when deletion succeeded; the presenter removes the row only then.
		 */
		boolean deleteFolder(String folderName);
	}


	/**
	 * Operations that Presenter offers to the ModelImpl layer.
	 */
	interface RequiredPresenterOps {

		/**
		 * @return the Activity context for this Fragment.
		 */
		Context getActivityContext();

		/**
		 * Return the Application context.
		 */
		Context getAppContext();

	}
	
	/**
	 * Operations the View offers to the Presenter.
	 */
	public interface RequiredViewOps {

        /**
         * @return the Activity Context.
         */
        Context getActivityContext();
		
		/**
		 * @return the Application Context.
		 */
		Context getAppContext();
		
		/**
		 * The view keeps folderList and indexes it by row position.
		 */
		void initFolderListViewWithData(View v, ArrayList<MyCatalog> folderList);

		void navigateToFolderDetails(int position);

		/**
		 * Called only after a successful deletion.
		 */
		void removeFolderItemInListview(int position);

		void showRemoveFolderItemAlert(int position);
	}

}
