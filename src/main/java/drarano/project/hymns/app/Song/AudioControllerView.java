/*
 * A RelativeLayout that inflates the audio controller layout into itself and hooks up only the
 * play button, whose click just writes a log line. The completion and buffering callbacks do
 * nothing. Every constructor calls initView, so the layout is inflated whether the view is built
 * in code or from XML.
 */
package drarano.project.hymns.app.Song;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import drarano.project.hymns.R;

public class AudioControllerView extends RelativeLayout implements View.OnClickListener,MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener{


    public AudioControllerView(Context context) {
        super(context);
        initView();
    }

    public AudioControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AudioControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Gives every child this view's whole area, in its own coordinates, so children overlap
        // instead of following RelativeLayout rules.
        final int count = getChildCount();
        for (int i = 0; i< count;i++){
            final View child = getChildAt(i);
            child.layout(0,0,r-l,b-t);
        }
    }

    private void initView(){
        // Using this view as the root attaches the inflated children to it, so findViewById below
        // finds the button among them.
        inflate(getContext(), R.layout.view_audio_controller, this);
        ImageButton play = (ImageButton) findViewById(R.id.btnMediaAction);
        play.setOnClickListener(this);
        Log.d("HYMNS_LOG","load media button");
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {

    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnMediaAction:
                Log.d("HYMNS_LOG","Click media button");
                break;
        }

    }
}
