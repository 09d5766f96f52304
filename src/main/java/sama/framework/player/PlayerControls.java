/*
 * Builds and drives the on-screen player bar for an AudioPlayer. attach inflates the layout,
 * places it in the portlet's container, sizes the bars and buttons, loads icons from assets and
 * wires up the listeners. Those listeners read and write this object's package-private fields, and
 * a ProgressUpdater thread created in the constructor and started in attach moves the progress bar
 * while audio plays. Static fields hold the shared appearance settings and the last chosen volume.
 * duration must be set before attach, because the updater divides by it.
 */
package sama.framework.player;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.SeekBar;

import java.io.IOException;

import com.dalvilia.ViewIds;
import com.dalvilia.ResourceIds;
import sama.framework.app.AppViewer;
import sama.framework.app.Portlet;
import sama.framework.graphics.ImageLoader;
import sama.framework.misc.CommonUtils;

public class PlayerControls {
	public static String backgroundImage = null;
	/**
	 * playerHeight and buttonSize are passed through CommonUtils.getIntForApp before they are
	 * applied to layouts.
	 */
	public static int playerHeight = 85;
	public static int buttonSize = 30;
	public static String prevIcon = "playback_prev.png";
	public static String nextIcon = "playback_next_icon.png";
	public static String playIcon = "button_black_play.png";
	public static String pauseIcon = "button_black_pause.png";
	public static String soundActiveIcon = "button_sound_click.png";
	public static String soundIcon = "button_sound.png";
	/**
	 * Volume fraction shared by all instances; VolumeTouchListener writes it and
	 * SoundClickListener uses it to place the volume bar's thumb.
	 */
	public static float volume = 0.5f;

	final AudioPlayer player;
	SeekBar progressBar;
	SeekBar volumeBar;
	ImageView soundButton;
	ImageView playButton;
	private ImageView previewButton;
	private ImageView nextButton;
	/**
	 * Track length in ms, set by MovieViewCreator; ProgressUpdater divides by it and
	 * ProgressTouchListener scales by it.
	 */
	public int duration;
	/**
	 * Set when the user pauses, so ProgressUpdater skips its end-of-track handling.
	 */
	protected boolean pausedByUser;
	private Thread updateThread;
	/**
	 * Progress bar width in pixels, also used as the bar's maximum so that a progress value equals
	 * a pixel offset.
	 */
	int barWidth;
	private final Portlet portlet;

	public PlayerControls(Portlet portlet, AudioPlayer mediaPlayer) {
		super();
		this.portlet = portlet;
		this.player = mediaPlayer;
		// e.g. a minimum dimension of 1080 gives a 972-pixel bar.
		barWidth = (int) (AppViewer.getMinDimension() * 0.90);
		if (updateThread == null) {
			// The thread is only created here and started in attach; since a Java Thread can be
			// started only once, attach can run once per instance.
			updateThread = new Thread(new ProgressUpdater(this, mediaPlayer, portlet));
		}
	}

	private OnTouchListener createProgressTouchListener() {
		return new ProgressTouchListener(this);
	}

	private OnTouchListener createVolumeTouchListener() {
		return new VolumeTouchListener(this);
	}

	private OnClickListener createSoundClickListener() {
		return new SoundClickListener(this);
	}

	private OnClickListener createPlayClickListener() {
		return new PlayPauseClickListener(this);
	}

	/**
	 * Shows the pause icon while playing and the play icon otherwise; as it changes a view, it
	 * runs on the UI thread, which is why ProgressUpdater posts it through PlayIconUpdater.
	 */
	final void updatePlayIcon() {
		if (player.isPlaying()) {
			try {
				playButton.setBackgroundDrawable(ImageLoader.loadDrawableFromAssets(pauseIcon,
						ImageLoader.assets));
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			try {
				playButton.setBackgroundDrawable(ImageLoader.loadDrawableFromAssets(playIcon,
						ImageLoader.assets));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void attach() {
		View playerControl = portlet.getLayoutInflater().inflate(ResourceIds.player, null);
		Bitmap bgImage = ImageLoader.loadBitmap(backgroundImage, ImageLoader.assets);
		playerControl.setBackgroundDrawable(new BitmapDrawable(bgImage));

		View view = portlet.portletView.getContainer();
		LinearLayout vg = (LinearLayout) view;
		// A player view already in the container is reused; otherwise the newly inflated one is
		// placed.
		View inflater = vg.findViewById(ViewIds.idPlayer);
		if (inflater == null) {
			vg.setGravity(Gravity.CENTER);
			// An empty container gets the bar as its only child. A plain LinearLayout first child
			// gets the bar at its top. A first child that is the player itself is replaced. Any
			// other first child stays, and the bar goes above it.
			View parent = vg.getChildAt(0);
			if (parent == null) {
				vg.removeAllViews();
				vg.addView(playerControl);
			} else {
				if (parent != null && parent.getClass() == LinearLayout.class) {
					((ViewGroup) parent).addView(playerControl, 0);
				} else {
					if (parent.getId() == ViewIds.idPlayer) {
						vg.removeAllViews();
						vg.addView(playerControl);
					} else {
						vg.addView(playerControl, 0);
					}
				}
			}
			inflater = playerControl;
		}

		progressBar = (SeekBar) inflater.findViewById(ViewIds.pbPlayer);
		((LinearLayout.LayoutParams) progressBar.getLayoutParams()).width = barWidth;
		// With the maximum equal to barWidth, a touch x coordinate maps straight to a progress
		// value.
		progressBar.setMax(barWidth);
		progressBar.setOnTouchListener(createProgressTouchListener());

		// Converted once and applied to the previous, next, play and sound buttons.
		int bSize = CommonUtils.getIntForApp(buttonSize);

		previewButton = (ImageView) inflater.findViewById(ViewIds.btnPreview);
		LayoutParams layoutParameters = (LayoutParams) previewButton.getLayoutParams();
		layoutParameters.width = bSize;
		layoutParameters.height = bSize;

		try {
			previewButton.setBackgroundDrawable(ImageLoader.loadDrawableFromAssets(
					prevIcon, ImageLoader.assets));
		} catch (IOException e) {
			e.printStackTrace();
		}
		previewButton.setOnClickListener(new PreviewClickListener(this));
		nextButton = (ImageView) inflater.findViewById(ViewIds.btnNext);
		LayoutParams layoutParameters2 = (LayoutParams) nextButton.getLayoutParams();
		layoutParameters2.width = bSize;
		layoutParameters2.height = bSize;

		try {
			nextButton.setBackgroundDrawable(ImageLoader.loadDrawableFromAssets(nextIcon,
					ImageLoader.assets));
		} catch (IOException e) {
			e.printStackTrace();
		}
		nextButton.setOnClickListener(new NextClickListener(this));
		playButton = (ImageView) inflater.findViewById(ViewIds.btnPlay);
		LayoutParams layoutParameters1 = (LayoutParams) playButton.getLayoutParams();
		layoutParameters1.width = bSize;
		layoutParameters1.height = bSize;
		// If nothing is playing yet, the updater's loop ends at once and it goes straight to its
		// stop handling.
		updateThread.start();
		updatePlayIcon();
		playButton.setOnClickListener(createPlayClickListener());
		(inflater.findViewById(ViewIds.idPlayer) == null ? null
				: (LinearLayout.LayoutParams) ((LinearLayout) inflater
						.findViewById(ViewIds.idPlayer)).getLayoutParams()).height = CommonUtils
								.getIntForApp(playerHeight);
		(inflater.findViewById(ViewIds.idPlayer) == null ? null
				: (LinearLayout.LayoutParams) ((LinearLayout) inflater
						.findViewById(ViewIds.idPlayer)).getLayoutParams()).weight = AppViewer
								.getMinDimension();

		soundButton = (ImageView) inflater.findViewById(ViewIds.btnSound);
		LayoutParams layoutParameters3 = (LayoutParams) soundButton.getLayoutParams();
		try {
			Drawable icon = ImageLoader.loadDrawableFromAssets(soundIcon, ImageLoader.assets);
			// A null icon hides the sound button. If loading throws, the listener and volume bar
			// setup are skipped, but the button sizes below are still applied.
			int visibility = icon != null ? View.VISIBLE : View.GONE;
			soundButton.setVisibility(visibility);
			soundButton.setBackgroundDrawable((icon));
			soundButton.setOnClickListener(createSoundClickListener());
			volumeBar = (SeekBar) inflater.findViewById(ViewIds.pbSound);
			volumeBar.setOnTouchListener(createVolumeTouchListener());
			// The volume bar starts hidden; SoundClickListener shows it.
			volumeBar.setVisibility(View.GONE);
		} catch (IOException e) {
			e.printStackTrace();
		}
		layoutParameters3.width = bSize;
		layoutParameters3.height = bSize;
	}

}
