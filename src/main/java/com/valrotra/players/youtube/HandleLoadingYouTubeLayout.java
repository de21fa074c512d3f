/*
 * Controls the loading panel shown around YouTube playback: a progress bar and a status line
 * inside the given layout. The panel starts hidden; show makes the panel and bar visible and
 * clears the text, and removeProgressBar hides only the bar.
 */
package com.valrotra.players.youtube;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrotra.sensoryboxservers.R;
import com.rey.material.widget.ProgressView;

public class HandleLoadingYouTubeLayout {

    private RelativeLayout youtubeLayout;
    private ProgressView progressBar;
    private TextView statusMsg;

    public HandleLoadingYouTubeLayout(RelativeLayout youtubeLayout) {

        this.youtubeLayout = youtubeLayout;
        progressBar = youtubeLayout.findViewById(R.id.youtube_progress_bar);
        statusMsg = youtubeLayout.findViewById(R.id.youtube_statues);

        // The panel stays gone until show is called.
        hide();
    }

    public void show(){
        showProgressBar();
        youtubeLayout.setVisibility(View.VISIBLE);
        // Clears any message left from an earlier load.
        updateYouTubeStatusMsg("");

    }

    public void hide(){

        youtubeLayout.setVisibility(View.GONE);

    }

    public void updateYouTubeStatusMsg(String msg){
        statusMsg.setText(msg);
    }

    /**
     * Only the bar is hidden; the panel and status text stay visible, and the next show makes the
     * bar visible again.
     */
    public void removeProgressBar(){
        progressBar.setVisibility(View.GONE);

    }
    private void showProgressBar(){
        progressBar.setVisibility(View.VISIBLE);

    }

}
