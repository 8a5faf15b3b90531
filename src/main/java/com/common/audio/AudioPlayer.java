/*
 * Plays one sound at a time through a lazily created static MediaPlayer and ties each sound to an
 * AnimationDrawable and an ImageView. Each play call stores the animation, view and idle image in
 * static fields, stopping the previous animation first if it differs, then resets, loads, prepares
 * and starts the shared player. The completion listener and restoreView read those fields to stop
 * the animation and put the idle image back. After release, the next call through getMediaPlayer
 * builds a fresh player; getDuration uses its own throwaway player.
 */
package com.common.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.widget.ImageView;

import com.common.log.Log;

import java.lang.ref.WeakReference;

/**
 * 音频播放工具类
 */
public class AudioPlayer implements OnCompletionListener {
	/** 日志输出标志 **/
	private static final String TAG = "AudioPlayer";
	
	/**
	 * Set to null by release, so code other than release reaches it through getMediaPlayer, which
	 * recreates it.
	 */
	private static MediaPlayer mediaPlayer;

	/**
	 * Held weakly so these static fields do not keep a screen's views alive; once collected,
	 * stopping and restoring are skipped.
	 */
	private static WeakReference<AnimationDrawable> anim;
	private static WeakReference<ImageView> weakImageView;
	private static int drawableResId;

	/**
	 * 是否一次性播放标识
	 */
	private static boolean isOneTimePlay = false;

	/**
	 * Runs when playback reaches the end; the view is restored only if the animation is still
	 * running.
	 */
	private static OnCompletionListener listener = new OnCompletionListener() {//动画结束
		@Override
		public void onCompletion(MediaPlayer mp) {
			//anim  weakImageView  关闭动画！
			if (anim != null && anim.get() != null && anim.get().isRunning()) {
				anim.get().stop();
				restoreView();
			}
		}

	};

	/**
	 * 返回单例对象
	 * 
	 * @return
	 */
	private static MediaPlayer getMediaPlayer() {
		// The completion listener is attached each time a player is created, including the one
		// made after release.
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnCompletionListener(listener);
		}
		return mediaPlayer;
	}

	/**
	 * 获取语音时长
	 * 
	 * @param path 文件路径
	 * @return -1:获取语音时长失败
	 */
	public static int getDuration(String path) {
		// A separate player leaves current playback untouched; it is released in finally, and any
		// failure, such as a missing file, yields -1 instead of milliseconds.
		try {
			MediaPlayer player = new MediaPlayer();
			try {
				player.setDataSource(path);
				player.prepare();
				return player.getDuration();
			} finally {
				player.release();
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			return -1;
		}
	}
	/**
	 * 
	 * @param path
	 * @param anim 图片资源
	 * @param view
	 * @param drawableResId 正常状态的图片id
	 * @return
	 */
	@SuppressWarnings("static-access")
	public static boolean play(final String path, 
		AnimationDrawable anim, 
		ImageView view,
		final int drawableResId) {
		// Playing with the same animation again leaves it running and restarts the sound from the
		// start, because the player is reset below.
		try {
			Log.v(TAG, "播放录音:" + path);
			isOneTimePlay = false;
			//先关闭先前的音频
			if (AudioPlayer.anim != null && AudioPlayer.anim.get() != null 
				&& AudioPlayer.anim.get().isRunning() 
				&& AudioPlayer.anim.get() != anim) {
				AudioPlayer.anim.get().stop();
				restoreView();
			}
			
			// The reference is replaced only for a different animation, so replaying the same one
			// keeps its reference.
			if (AudioPlayer.anim == null || AudioPlayer.anim.get() != anim) {
				// 更新当前的动画
				AudioPlayer.anim = new WeakReference<AnimationDrawable>(anim);
			}
			weakImageView = new WeakReference<ImageView>(view);//动画关闭后的图片
			AudioPlayer.drawableResId = drawableResId;

			// setDataSource is only accepted in the idle state, and reset brings the shared player
			// there from whatever state the last sound left.
			getMediaPlayer().reset();

			getMediaPlayer().setDataSource(path);
			// prepare is synchronous and blocks the calling thread until the source is ready.
			getMediaPlayer().prepare();
			getMediaPlayer().start();
			return true;
		} catch (Exception e) {
			// The static animation, view and image fields are already updated when this returns
			// false.
			Log.e(TAG, e.getMessage(), e);
			return false;
		}
	}

	/**
	 * 播放声音文件
	 * 
	 * @param context 上下文环境，用于读取文件路径为assets的内容
	 * @param path assets文件夹,根路径 /
	 * @param isOneTimePlay 是否一次性播放
	 * @return true:播放成功;false:播放失败
	 */
	@SuppressWarnings("static-access")
	public static boolean play(final Context context, final String path, AnimationDrawable anim, ImageView view,
	                           final int drawableResId , boolean isOneTimePlay) {
		try {
			Log.v(TAG, "播放录音:" + path);
			AudioPlayer.isOneTimePlay = isOneTimePlay;
			//先关闭先前的音频
			if (AudioPlayer.anim != null && AudioPlayer.anim.get() != null 
				&& AudioPlayer.anim.get().isRunning() 
				&& AudioPlayer.anim.get() != anim) {
				AudioPlayer.anim.get().stop();
				restoreView();
			}

			if (AudioPlayer.anim == null || AudioPlayer.anim.get() != anim) {
				// 更新当前的动画
				AudioPlayer.anim = new WeakReference<AnimationDrawable>(anim);
			}
			weakImageView = new WeakReference<ImageView>(view);
			AudioPlayer.drawableResId = drawableResId;

			// openFd reads a file under the assets folder; it fails for assets stored compressed,
			// which ends in the catch and false.
			AssetFileDescriptor afd = context.getAssets().openFd(path);
			try {
				getMediaPlayer().reset();
				getMediaPlayer().setDataSource(
					afd.getFileDescriptor(),
					afd.getStartOffset(),
					afd.getLength());
			} finally {
				// The descriptor is needed only while setDataSource runs, so it is closed straight
				// after, even when that call throws.
				afd.close();
			}
			getMediaPlayer().prepare();
			// Asset sounds play at 0.3 on both channels; the path-based play keeps the player's
			// default volume.
			getMediaPlayer().setVolume(0.3f, 0.3f);
			getMediaPlayer().start();

			return true;
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			return false;
		}
	}

	/**
	 * 暂停播放
	 * 
	 * @return 暂停时的播放位置
	 */
	public int pause() {
		// Returns the position in milliseconds before pausing, for use with restartPlay; 0 when
		// nothing is playing.
		if (getMediaPlayer() != null && getMediaPlayer().isPlaying()) {
			int i = getMediaPlayer().getCurrentPosition();
			getMediaPlayer().pause();
			return i;
		}
		return 0;
	}

	/**
	 * 是否正在播放
	 * 
	 * @return
	 */
	public boolean isPlaying() {
		return getMediaPlayer().isPlaying();
	}

	/**
	 * 恢复播放
	 * 
	 * @return
	 */
	public boolean restartPlay(int musicTime) {
		try {
			// After pause, restartPlay(position) seeks back and resumes; if the player is already
			// playing nothing happens and false is returned.
			if (getMediaPlayer() != null && !getMediaPlayer().isPlaying()) {
				getMediaPlayer().seekTo(musicTime);
				getMediaPlayer().start();
				return true;
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			return false;
		}
		return false;
	}

	/**
	 * 恢复视图对象的基本状态
	 */
	private static void restoreView() {
		// weakImageView is set by the play methods, which both callers of this method depend on
		// having run.
		if (weakImageView.get() != null) {
			weakImageView.get().setImageResource(drawableResId);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
	}

	/**
	 * Stops if needed, then releases and clears the field; if either step throws, the error is
	 * logged and the field keeps the old player.
	 */
	public static void release() {
		if (mediaPlayer != null) {
			try {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				mediaPlayer.release();
				mediaPlayer = null;
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
	}

}
