/*
 * Shows a modal name-entry dialog that creates a playlist when the playlist argument is null and
 * renames it otherwise. As the user types, a text watcher enables OK only for non-empty names that
 * no other entry in the supplied list already uses, and shows a toast on a clash. On OK the name
 * goes to the delegate, either as a new title or written into the given playlist before the edit
 * callback. Either button hides the soft keyboard.
 */
package drarano.project.hymns.app.playlist;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import drarano.project.hymns.R;
import drarano.project.hymns.datamodel.CatalogPlaylist;

import java.util.ArrayList;

public class InputPlaylistDialog {

    public static void showDialog(final Context context, final CatalogPlaylist playlist,
                                  final ArrayList<CatalogPlaylist> arrayList,
                                  final IDialogInputDelegate iDialogInputDelegate){

        LayoutInflater li = LayoutInflater.from(context);
        View promptsView = li.inflate(R.layout.popup_create_playlist, null);

        final EditText userInput = (EditText) promptsView.findViewById(R.id.edtDialogPlaylistInput);

        // set dialog message
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle("Tên Playlist").setView(promptsView);
        // nếu là chức năng sửa Playlist thì thực hiện đoạn code bên dưới
        if(playlist!= null){
            // The text is set before the text watcher is attached, so it triggers no validation
            // and OK starts enabled for an edit; the cursor goes to the end.
            userInput.setText(playlist.Name);
            userInput.setSelection(playlist.Name.length());
        }

        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // setCancelable(false) stops back or an outside tap from dismissing the dialog, so only
        // the two buttons close it.
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                if(playlist!= null){
                                    // Renames the caller's object in place, so the entry in the
                                    // shared list changes before storage is asked to save it.
                                    playlist.Name = userInput.getText().toString();
                                    iDialogInputDelegate.onSubmitEditPlaylist(playlist);
                                }else{
                                    iDialogInputDelegate.onSubmitCreatePlaylist(userInput.getText().toString());
                                }

                                imm.hideSoftInputFromWindow(userInput.getWindowToken(),0);
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                imm.hideSoftInputFromWindow(userInput.getWindowToken(),0);
                                dialog.cancel();
                            }
                        });

        // create alert dialog
        final AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();

        // show keyboard
        userInput.requestFocus();
        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly, as both button
        // handlers do.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        // disable button on create new title if actionType = create
        if(playlist== null){
            // getButton returns the button only once show() has run, so this must come after it; a
            // new playlist starts with OK disabled until a name is typed.
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        }

        validateTextViewDialog(context, userInput, alertDialog, arrayList, playlist);
    }


    private static void validateTextViewDialog(final Context context, EditText editText,
                                               final AlertDialog alertDialog,
                                               final ArrayList<CatalogPlaylist> arrayList,
                                               final CatalogPlaylist mPlaylist){
        // Detect Text change
        editText.addTextChangedListener(new TextWatcher(){
            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change first re-enables OK for any non-empty text, and the loop may then
                // disable it again; a later keystroke that matches no name enables it anew.
                if (!TextUtils.isEmpty(s) && !s.equals("")) {
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);

                    // check playListName exist
                    for( CatalogPlaylist i : arrayList){

                        // Case edit: skip the playlist being edited
                        if(mPlaylist != null && i._id == mPlaylist._id){
                        }else if(s.toString().equals(i.Name)){
                            // Matching is exact and case-sensitive. With 'Morning' (id 3) in the
                            // list, typing 'Morning' in create mode disables OK and shows a toast,
                            // while editing id 3 itself skips that entry.
                            alertPlaylistExisted(context, alertDialog, s);
                        }

                    }

                }else{
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                }
            }
        });
    }

    private static void alertPlaylistExisted(Context context, AlertDialog alertDialog, CharSequence s){
        // disable create button
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        // alert exist
        Toast.makeText(context , "Playlist '" + s.toString() + "' đã tồn tại!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Receives the dialog result; each OK press calls one of the two methods, chosen by whether a
     * playlist was passed.
     */
    public interface IDialogInputDelegate{
        void onSubmitCreatePlaylist(String tittle);
        void onSubmitEditPlaylist(CatalogPlaylist mPlaylist);
    }

}
