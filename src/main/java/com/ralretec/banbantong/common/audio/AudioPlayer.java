/*
 * Plays one voice clip at a time through a single shared MediaPlayer, and switches the tapped
 * ImageView between a static icon and an animated one. togglePlay uses currentView and playing to
 * decide whether to stop, restart or switch clips. playAudio starts the animation and then the
 * player. When a clip ends, CompletionListener clears playing and restores the icon. isSender
 * remembers the icon style of the current view, so that a later switch to another view can reset
 * the old icon correctly.
 */
package com.ralretec.banbantong.common.audio;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.widget.ImageView;

import com.renvovan.BanbantongApp;

import java.io.IOException;
import com.ralretec.banbantong.R;

public class AudioPlayer {
    private static volatile AudioPlayer instance;
    private ImageView currentView;
    /**
     * Icon style of currentView, kept so that the old view can be reset after another clip takes
     * over.
     */
    private boolean isSender = false;
    boolean playing = false;
    private MediaPlayer mediaPlayer = new MediaPlayer();

	static void resetIcon(ImageView mediaPlayImg, boolean isMe) {
        int imgRes = isMe ? R.drawable.chat_voice_me : R.drawable.chat_voice_other;
        mediaPlayImg.setImageResource(imgRes);
    }

    private void playAudio(String fileName, ImageView mediaPlayImg, boolean isMe) {

        int imgResAnim = isMe ? R.drawable.chat_voice_me_anim : R.drawable.chat_voice_other_anim;

        mediaPlayImg.setImageResource(imgResAnim);

        AnimationDrawable drawable = (AnimationDrawable) mediaPlayImg.getDrawable();
        // The start is posted to the view's message queue instead of being called directly.
        mediaPlayImg.post(new AnimationStarter(this,drawable));

        String filePath = BanbantongApp.getInstance().getMediaDir() + fileName;

        // reset returns the shared player to its idle state, which setDataSource needs even when
        // an earlier clip is still loaded or playing.
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.setOnCompletionListener(new CompletionListener(this,mediaPlayImg,isMe));
            mediaPlayer.prepare();
            mediaPlayer.start();
            playing = true;
        }catch (IOException e){
            // If the file cannot be read or prepared, only the static icon is restored here.
            resetIcon(mediaPlayImg, isMe);
        }
    }

    public static AudioPlayer getInstance() {
        if (instance == null) {
            synchronized (AudioPlayer.class) {
                instance = new AudioPlayer();
            }
        }

        return instance;
    }

    public final void release() {
        synchronized (AudioPlayer.class) {
			if (instance != null && instance.mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
			instance = null;
		}
    }
    
    /**
     * 按下的按钮同正在播放的按钮相同时停止播放, 否则播放
     */
    public final void togglePlay(String pathName, ImageView mediaPlayImg, boolean isMe) {
        // The same view is tapped again: a stopped clip plays again from the start, and a playing
        // clip is stopped and its icon reset.
        if (currentView == mediaPlayImg) {
            if (!playing) {
                playing = true;
                if (isMe) {
                    isSender = true;
                } else {
                    isSender = false;
                }
                playAudio(pathName, mediaPlayImg, isMe);
            } else {
                playing = false;
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                resetIcon(currentView, isMe);
            }
        } else {
            // A different view is tapped: the old clip is stopped and its icon reset with the old
            // isSender before isSender is overwritten for the new view, which is why this order
            // matters.
            if (playing) {
                mediaPlayer.stop();
                resetIcon(currentView, isSender);
            } else {
                playing = true;
            }

            if (isMe) {
                isSender = true;
            } else {
                isSender = false;
            }
            currentView = mediaPlayImg;
            playAudio(pathName, mediaPlayImg, isMe);
        }
    }
}
