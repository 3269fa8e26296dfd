/*
 * Drives Android picture in picture for a player view and routes the window's buttons back to
 * playback. attachActivity must run first: it binds the activity, takes the control view models
 * from ControlRegistry, subscribes to player and ad events and registers PipActionReceiver. Until
 * then enterPipMode only warns and returns false. Player and ad events write playerState and
 * rebuild the three remote actions, and a tap on one of them comes back as a broadcast that the
 * receiver turns into a PlaybackControl call. enterPipMode hides the player controls before
 * handing the params to the activity, and onPipModeChanged restores them on exit, guided by
 * wasInPip, which each successful support check sets.
 */
package pip.control;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.Icon;
import android.os.BaseBundle;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Rational;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import events.AdCreativeCompanion;
import events.CompanionAsset;
import events.SourceTarget;
import events.SourceTargetLink;

import app.webbridge.PlayerStateTracker;
import app.webbridge2.ErrorEventBridge;

import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.pub.view.JWPlayerView;

import app.listeners.AdCreativeCompanionListener;
import app.listeners.CompanionAssetListener;
import app.listeners.SourceTargetListener;
import app.listeners.PlaybackSuppressedListener;

import controls.ControlRegistry;

import eventdispatch.AdTagReporter;
import eventdispatch.PlayerEventDispatcher;

import androidx.lifecycle.LifecycleOwner;
import host.PipListener;

import lifecycle.LifecycleEvent;
import lifecycle.OnPauseObserver;
import lifecycle.OnResumeObserver;

import java.util.ArrayList;
import java.util.List;

import controls.OverlayType;

import playback.PlaybackControl;

import res.AdDrawables;
import res.PipDrawables;

import bridge.CloseBridge;

import app.event.AdEvent2;
import app.event.PlaybackEvent;

import ads.vast.viewmodel.VastAdViewModel;
import ads.vast.viewmodel.PlayerControlsViewModel;
import ads.vast.viewmodel.AdInteractionPresenter;

public final class PipController implements OnResumeObserver,
																 OnPauseObserver,
																 AdCreativeCompanionListener,
																 CompanionAssetListener,
																 SourceTargetListener,
																 PlaybackSuppressedListener,
																 PipControl
{
	/**
	 * Each value is used as playerState, as the player_state extra, as the PendingIntent request
	 * code and, for 0 to 2, as the icon index in updateRemoteActions. stateBuffering shares 1 with
	 * stateReady and stateEnded shares 0 with stateIdle, so the receiver handles each pair the
	 * same way.
	 */
	public final int stateBuffering = 1;
	public final int stateIdle = 0;
	public final int stateReady = 1;
	public final int stateEnded = 0;
	public final int statePaused = 2;
	public final int statePlaying = 3;
	public final int stateError = 4;
	/**
	 * Being static, this is shared by every instance. attachActivity replaces it with the package
	 * name, which then serves both as the broadcast action of the remote actions and as the action
	 * in the receiver's filter.
	 */
	public static String mediaControlAction = "media_control";
	/**
	 * Starts as stateReady. attachActivity resets it from playerStateTracker, and the event
	 * handlers overwrite it.
	 */
	public int playerState = stateReady;
	public boolean autoEnterEnabled = true;
	/**
	 * onPause sets it and onResume clears it. While it is true, the system-dialogs broadcast does
	 * not trigger automatic entry.
	 */
	public boolean suspended = false;
	/**
	 * Any isPipSupported call that finds the app op allowed sets this, and onPipModeChanged clears
	 * it on exit. It lets the exit path run even if support was lost during the session.
	 */
	public boolean wasInPip = false;
	
	@Nullable
	public BroadcastReceiver actionReceiver;
	
	@Nullable
	public Activity activity;
	
	@Nullable
	public PlayerControlsViewModel layoutController;
	
	@Nullable
	public VastAdViewModel adsControl;
	@Nullable
	public AdInteractionPresenter playerControlsContainer;
	
	/**
	 * Stays null until setAspectRatio is called or the first enterPipMode derives it from the view
	 * size. After that the same value is reused for every entry.
	 */
	@Nullable
	public Rational aspectRatio = null;
	
	@NonNull
	public final Rational minAspectRatio;
	
	@NonNull
	public final Rational maxAspectRatio;
	
	
	@Nullable
	public EnterCondition enterCondition;
	
	@Nullable
	public final AdTagReporter adEvents;
	
	@Nullable
	public final PlayerEventDispatcher playerEvents;
	
	@Nullable
	public final PlaybackControl playbackControl;
	
	@NonNull
	public final CloseBridge scriptBridge;
	
	@Nullable
	public PipListener callback;
	
	@Nullable
	public PictureInPictureParams.Builder paramsBuilder;
	
	/**
	 * Computed once from the view's screen position on the first entry and reused afterwards, so a
	 * later move or resize of the view does not change it.
	 */
	@Nullable
	public Rect sourceRect = null;
	
	@NonNull
	public final ErrorEventBridge errorReporter;
	
	@NonNull
	public final ControlRegistry controlRegistry;
	
	@NonNull
	public final PlayerStateTracker playerStateTracker;
	
	@NonNull
	public final JWPlayerView playerView;
	
	public PipController( final @NonNull PlaybackControl playbackControl,
												final @NonNull ControlRegistry controlRegistry,
												final @NonNull PlayerStateTracker playerStateTracker,
												final @NonNull ErrorEventBridge errorReporter,
												final @NonNull PlayerEventDispatcher playerEvents,
												final @NonNull AdTagReporter adEvents,
												final @NonNull CloseBridge scriptBridge,
												final @NonNull JWPlayerView playerView,
												final @NonNull Rational minAspectRatio,
												final @NonNull Rational maxAspectRatio,
												final @NonNull LifecycleEventDispatcher dispatcher )
	{
		this.scriptBridge = scriptBridge;
		activity = null;
		this.errorReporter = errorReporter;
		this.controlRegistry = controlRegistry;
		this.playerStateTracker = playerStateTracker;
		this.playerView = playerView;
		this.playbackControl = playbackControl;
		this.playerEvents = playerEvents;
		this.adEvents = adEvents;
		// The builder exists only from API 26, so paramsBuilder stays null below that.
		// enterPipMode checks it for null before use.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			paramsBuilder = new PictureInPictureParams.Builder();
		}
		
		this.minAspectRatio = minAspectRatio;
		this.maxAspectRatio = maxAspectRatio;
		
		// Registering here makes onPause and onResume below follow the host lifecycle.
		dispatcher.addObserver(LifecycleEvent.ON_PAUSE, this);
		dispatcher.addObserver(LifecycleEvent.ON_RESUME, this);
	}

	/**
	 * These static accessors let PipActionReceiver read the outer instance's state.
	 */
	public static PlaybackControl getPlaybackControl(final PipController pipController)
	{
		return pipController.playbackControl;
	}
	
	public static boolean isAutoEnterEnabled(final PipController pipController)
	{
		return pipController.autoEnterEnabled;
	}
	
	public static String getMediaControlAction()
	{
		return mediaControlAction;
	}
	
	public static boolean isSuspended(final PipController pipController)
	{
		return pipController.suspended;
	}

	/**
	* Player and ad events update the state shown by the PiP actions.
	*/
	@Override
	public final void onAdCreativeCompanion(final AdCreativeCompanion adBreakEndEvent)
	{
		// Ad events push the new actions whenever support is granted, even outside picture in
		// picture, so the params already hold them at the next entry. The playback handlers below
		// refresh the actions only while the window is shown.
		playerState = stateIdle;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isPipSupported()) {
			updateRemoteActions(stateIdle);
		}
	}

	@Override
	public final void onPlaybackSuppressed(SourceTargetLink playEvent)
	{
		playerState = stateIdle;
		if (isInPipMode()) {
            updateRemoteActions(stateIdle);
        }
	}

	@Override
	public final void onSourceTarget(SourceTarget pauseEvent)
	{
		playerState = stateReady;
		if (isInPipMode()) {
            updateRemoteActions(stateReady);
		}
	}

	@Override
	public final void onCompanionAsset(CompanionAsset adBreakStartEvent)
	{
		playerState = statePaused;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isPipSupported())
		{
			updateRemoteActions(statePaused);
		}
	}

	/**
	 * Checks whether the picture in picture app op is allowed for the attached activity.
	 * A positive result is remembered in {@code wasInPip}.
	 * @return {@link Boolean} true if picture in picture is allowed.
	 */
	public final boolean isPipSupported()
	{
		if (activity != null) {
			AppOpsManager appOpsManager =
					(AppOpsManager)(activity.getSystemService(Context.APP_OPS_SERVICE));
			// Below API 26 mode stays -1, which never equals MODE_ALLOWED, so the result is false.
			int mode = -1;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
						activity.getApplicationInfo().uid,
						activity.getPackageName());
			}
			final boolean supported = mode == AppOpsManager.MODE_ALLOWED;
			
			if (supported) {
				// isInPipMode, enterPipMode, updateRemoteActions and others call this method, so
				// any of them can set the flag as a side effect.
				wasInPip = true;
			}
			return supported;
		}
		return false;
	}

	@Override
	public final void onResume()
	{
		suspended = false;
		// updateCallbacks checks the app op again, so a permission change made while the activity
		// was paused reaches the buttons on return.
		updateCallbacks();
	}

	@Override
	public final void onPause()
	{
		suspended = true;
	}


	/**
	 * Picture in picture can be entered: it is supported and an activity is attached.
	 */
	public final boolean isPipEnabled()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isPipSupported() && activity != null;
	}

	/**
	 * Enter PiP mode if it is supported otherwise will return false.
	 * @return {@link Boolean}
	 */
	@Override
	public final boolean enterPipMode()
	{
    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !isPipSupported())
		{
			// Below API 26, with the app op not allowed, or with no activity attached, entry stops
			// here with warning 309101.
			errorReporter.sendWarningWithCode( "Error Code: 309101 Picture in picture is not supported",
																				 309101 );
			return false;
		}
		
		if (activity != null &&
		    paramsBuilder != null &&
		    !isInPipMode())
		{
			if (aspectRatio == null)
			{
				// Example: a view of 1920 by 1080 gives 16/9, about 1.78, which passes unchanged
				// if it lies within the bounds.
				aspectRatio = nearestViable(new Rational(playerView.getWidth(), playerView.getHeight()));
			}
			
			paramsBuilder.setAspectRatio(aspectRatio);

			if (sourceRect == null) {
				final int[] location = new int[2];
				playerView.getLocationOnScreen(location);
				sourceRect =
						new Rect(location[0], location[1], location[0] + playerView.getWidth(), location[1] + playerView.getHeight());
			}

			paramsBuilder.setSourceRectHint(sourceRect);
			
			// The actions are rebuilt from the current playerState. updateRemoteActions also sets
			// them on the activity before entry.
			updateRemoteActions(playerState);

			// Controls are disabled and marked hidden before entry so the small window shows only
			// video. onPipModeChanged reverses these same steps on exit.
			controlRegistry.controlsVisibility.setEnabled(false);
			
			playerStateTracker.setControlsShown(false);
			
			if(playerControlsContainer != null)
			{
				// screens with a diagonal of 7 inches or more keep the controls container visible
				boolean largeScreen = false;
				
				if(activity instanceof Activity)
				{
					final DisplayMetrics dm = new DisplayMetrics();
					final android.view.Display disp = activity.getWindowManager().getDefaultDisplay();
					disp.getMetrics(dm);
					// Example: 1080 by 2340 pixels at 400 dpi on both axes gives 2.7 by 5.85
					// inches, a diagonal of about 6.44, so the controls are hidden.
					final float height = dm.heightPixels / dm.ydpi;
					final float width = dm.widthPixels / dm.xdpi;
					final double diagonalIns = Math.sqrt(width * width + height * height);
					largeScreen = diagonalIns >= 7.0;
				}
				
				if(!largeScreen)
				{
					playerControlsContainer.setControlsVisible(false);
				}
				else
				{
					playerControlsContainer.setControlsVisible(true);
				}
			}

			if(callback != null){
				// The listener is told before the system call, so it runs even if the entry then
				// fails.
				callback.onEnterPip();
			}
			if(activity.enterPictureInPictureMode(paramsBuilder.build()))
			{
				// On success this runs playerInstance.trigger('open', {}); through the script
				// bridge. A refused entry returns false without a warning.
				final String trigger = String.format("trigger('%s', %s);", "open", "{}");
				scriptBridge.scriptRunner.runScript(String.format("playerInstance.%s", trigger), true, true);
				return true;
			}
			return false;
		}
		else
		{
			if(activity == null)
			{
				errorReporter.sendWarningWithCode( "Error Code: 309102 Activity was not registered " +
																						"for picture in picture",
																					 309102 );
			}
			else if(isInPipMode())
			{
				errorReporter.sendWarningWithCode( "Error code 309105 Attempting to enter PiP mode " +
																						"while PiP mode was already enabled.",
																					 309105 );
			}
			else
			{
				errorReporter.sendWarningWithCode( "Error Code: 309103 There was an error entering picture in picture",
																					 309103 );
			}
		}
		
		return false;
	}

	@Override
	public final boolean isInPipMode()
	{
		if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isPipSupported()) {
            // Reports the activity's own state, so the result is false whenever no activity is
            // attached or the app op is denied.
            return activity.isInPictureInPictureMode();
		}
		return false;
	}

	@Override
	public final void onPipModeChanged(boolean active)
	{
    // The early return is skipped when wasInPip is set, so an exit is still handled after support
    // was lost.
    if((Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !isPipSupported()) && !wasInPip){
        errorReporter.sendWarningWithCode( "Error Code: 309101 Picture in picture is not supported",
                                         309101 );
      return;
    }

		// Entering (active true) does nothing here, because enterPipMode has already done the
		// setup.
		if(!active && wasInPip)
		{
			if(wasInPip){
				wasInPip = false;
			}
			if(callback != null)
			{
				callback.onExitPip();
			}

			controlRegistry.controlsVisibility.setEnabled(true);
			controlRegistry.refresh();

			playerStateTracker.setControlsShown(true);
			if(playerControlsContainer != null)
			{
				playerControlsContainer.setControlsVisible(true);
			}

			// A lifecycle at CREATED means the activity is stopped, as it is when the window is
			// closed rather than expanded back to full screen. Only in that case is playback
			// paused.
			if (activity instanceof LifecycleOwner &&
			    ((LifecycleOwner) activity).getLifecycle().getCurrentState()
					    == Lifecycle.State.CREATED)
			{
				playbackControl.pause();
			}

			// The web player is told about the close on every exit, whether the window was
			// expanded or dismissed.
			scriptBridge.sendClose();
		}
	}
	
	@Override
	public final void setAutoEnter(boolean autoEnter)
	{
		autoEnterEnabled = autoEnter;
	}
	
	@Override
	public final void setAspectRatio(Rational aspectRatio)
	{
		// Bounds come from the constructor arguments. A ratio outside them is replaced by the
		// nearest bound.
		if(aspectRatio.floatValue() < minAspectRatio.floatValue()
		   || aspectRatio.floatValue() > maxAspectRatio.floatValue()) {
			// Example: with a maximum of 239/100, a requested 3/1 logs 309104 and stores the
			// maximum. The argument must be non-null, because its floatValue is read first.
			errorReporter.sendWarningWithCode("Error Code: 309104 The provided aspect ratio is too extreme  " +
																					"and must be greater then 0.41. and " +
																					"less than 2.39. It will be replaced with the " +
																					"closest viable ratio",
																				309104);
			aspectRatio = nearestViable(aspectRatio);
		}
		
		// The value takes effect at the next enterPipMode, which uses it instead of deriving one
		// from the view. Nothing here updates a window that is already open.
		this.aspectRatio = aspectRatio;
	}
	
	/**
	 * The system refuses a ratio outside the bounds (or an unlaid-out view's 0/0), so the nearest
	 * bound stands in for it.
	 */
	private Rational nearestViable(Rational ratio)
	{
		// The test is written as a negated >=, so a NaN from 0/0 also takes the minimum.
		if (!(ratio.floatValue() >= minAspectRatio.floatValue()))
		{
			return minAspectRatio;
		}
		return ratio.floatValue() > maxAspectRatio.floatValue() ? maxAspectRatio : ratio;
	}
	
	public interface EnterCondition
	{
		boolean canEnterPip();
	}
	
	public final void updateCallbacks()
	{
		// Computed fresh on each call, so the buttons follow the current activity and app op
		// state.
		final boolean isPipSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isPipSupported();
		boolean isPipEnabled = isPipSupported && activity != null;
		
		if (layoutController != null)
		{
			layoutController.setPipEnabled(isPipEnabled);
			
			// The method reference is bound to this controller, so the control's button calls
			// enterPipMode. null removes the hook when entry is not possible.
			layoutController.enterCondition = isPipEnabled ? this::enterPipMode : null;
		}
		
		if (adsControl != null)
		{
			// the ads PiP button stays hidden on Fire TV models
			adsControl.pipButtonVisible = isPipEnabled && !Build.MODEL.startsWith("AFT");
			adsControl.adBreakController = isPipEnabled ? this::enterPipMode : null;
		}
	}
	
	/**
	 * it is the job of the entity that acquires this controller to pass in a desired activity to enable Pip on
	 * @param context the activity, or null to detach
	 */
	@Override
	public final void attachActivity(@Nullable Activity context, PipListener callback)
	{
		// The three view models are looked up again on every attach and detach. A missing key
		// leaves the field null, and each use of these fields checks for null.
		layoutController = (PlayerControlsViewModel)
				(controlRegistry.controls.containsKey(OverlayType.CENTER_CONTROLS)
						? controlRegistry.controls.get(OverlayType.CENTER_CONTROLS) : null);
		adsControl = (VastAdViewModel)
				(controlRegistry.controls.containsKey(OverlayType.ADS_CONTROL)
						? controlRegistry.controls.get(OverlayType.ADS_CONTROL) : null);
		playerControlsContainer = (AdInteractionPresenter)
				(controlRegistry.controls.containsKey(OverlayType.PLAYER_CONTROLS_CONTAINER)
						? controlRegistry.controls.get(OverlayType.PLAYER_CONTROLS_CONTAINER) : null);
		
		if (context != null)
		{
			// Attaching again replaces the receiver; the actions start from the player's state.
			if (actionReceiver != null) activity.unregisterReceiver(actionReceiver);
			// PLAYING maps to stateIdle, whose centre action pauses. Any other state maps to
			// stateReady, whose centre action plays.
			playerState = playerStateTracker.state == player.PlayerState.PLAYING ? stateIdle : stateReady;
			activity = context;
			mediaControlAction = activity.getPackageName();
			// Subscribes this object to play, pause, ad break start and ad break end. The detach
			// branch removes these same four subscriptions.
			playerEvents.addListener(PlaybackEvent.PLAY, this);
			playerEvents.addListener(PlaybackEvent.PAUSE, this);
			actionReceiver = new PipActionReceiver();
			adEvents.addListener(AdEvent2.AD_BREAK_START, this);
			adEvents.addListener(AdEvent2.AD_BREAK_END, this);
			
			this.callback = callback;
			
			final IntentFilter filter = new IntentFilter();
			// The filter takes the package-named action of the remote actions, plus the
			// system-dialogs broadcast used for automatic entry.
			filter.addAction(mediaControlAction);
			filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
			
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			{
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
				{
					// From API 33 the receiver is registered as not exported. The remote-action
					// intents are addressed to this package, so they still arrive.
					activity.registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
				}
				else
				{
					activity.registerReceiver(actionReceiver, filter);
				}
			}
			else
			{
				activity.registerReceiver(actionReceiver, filter);
			}

			enterCondition = this::enterPipMode;

			updateCallbacks();
		}
		else
		{
			playerEvents.removeListener(PlaybackEvent.PLAY, this);
			playerEvents.removeListener(PlaybackEvent.PAUSE, this);
			adEvents.removeListener(AdEvent2.AD_BREAK_START, this);
			adEvents.removeListener(AdEvent2.AD_BREAK_END, this);

			if(activity != null)
			{
				// The receiver was registered on the old activity, so it is unregistered there
				// before the field is cleared.
				activity.unregisterReceiver(actionReceiver);
			}
			
			// context is null in this branch, so this detaches the activity.
			activity = context;

			this.callback = null;
			
			actionReceiver = null;
			
			updateCallbacks();

			enterCondition = null;
		}
		
		// After a detach the activity is null, so this warning is also sent on every detach.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !isPipSupported())
		{
			errorReporter.sendWarningWithCode( "Error Code: 309101 Picture in picture is not supported",
																				 309101 );
		}
	}
	
	public final class PipActionReceiver extends BroadcastReceiver
	{
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			if(intent == null) return;
			if(getMediaControlAction().equals(intent.getAction()))
			{
				// Intents without player_state are ignored. A missing bundle falls back to
				// stateIdle, which pauses.
				if(intent.hasExtra("player_state"))
				{
					final BaseBundle extras = intent.getExtras();
					int state = stateIdle;
					if (extras != null)
					{
						state = extras.getInt("player_state", stateIdle);
					}
					// Each remote action carries its own code: the centre action carries the
					// current state, previous carries statePlaying and next carries stateError. So
					// 3 and 4 serve here as button codes, and other values do nothing.
					switch (state)
					{
						case stateIdle:
							getPlaybackControl(PipController.this).pause();
							break;
						case stateReady:
							getPlaybackControl(PipController.this).play();
							break;
						case statePlaying:
							getPlaybackControl(PipController.this).previous();
							break;
						case stateError:
							getPlaybackControl(PipController.this).next();
							break;
					}
				}
			}
			else if(intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
			{
				// leaving the app with the home button enters PiP when auto enter is on
				if(isAutoEnterEnabled(PipController.this) && !isSuspended(PipController.this) && !isInPipMode())
				{
					// Because of the suspended check, a broadcast that arrives after onPause does
					// not enter.
					enterPipMode();
				}
			}
		}
	}
	
	public final void updateRemoteActions(final int stateCode)
	{
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isPipSupported())
		{
			List<RemoteAction> actions = new ArrayList<>();
			// stateCode indexes this three-entry table, so only stateIdle, stateReady and
			// statePaused pick an icon: 0 gives the playing-state icon, 1 the paused-state icon
			// and 2 the ad icon.
			final int[] iconMappings = new int[]{PipDrawables.playingStateIcon, PipDrawables.pausedStateIcon, AdDrawables.adStateIcon};
			
			final Icon pipEntryIcon = Icon.createWithResource(activity.getApplicationContext(), iconMappings[stateCode]);
			final Icon previousIcon = Icon.createWithResource(activity.getApplicationContext(), PipDrawables.leftActionIcon);
			final Icon nextIcon = Icon.createWithResource(activity.getApplicationContext(), PipDrawables.rightActionIcon);
			
			final String packageName = activity.getPackageName();
			final Intent entryIntent = new Intent(getMediaControlAction()).setPackage(packageName).putExtra("player_state", stateCode);
			final Intent previousIntent = new Intent(getMediaControlAction()).setPackage(packageName).putExtra("player_state", statePlaying);
			final Intent nextIntent = new Intent(getMediaControlAction()).setPackage(packageName).putExtra("player_state", stateError);
			
			// The intents differ only in their extras, which PendingIntent matching ignores, so
			// distinct request codes are needed to keep three separate PendingIntents.
			// FLAG_IMMUTABLE keeps the extras fixed and is required for apps targeting API 31 or
			// later.
			final PendingIntent pendingEntryIntent = PendingIntent.getBroadcast(activity.getApplicationContext(), stateCode, entryIntent,
			    PendingIntent.FLAG_IMMUTABLE);
			final PendingIntent pendingPreviousIntent = PendingIntent.getBroadcast(activity.getApplicationContext(), statePlaying, previousIntent,
			    PendingIntent.FLAG_IMMUTABLE);
			final PendingIntent pendingNextIntent = PendingIntent.getBroadcast(activity.getApplicationContext(), stateError, nextIntent,
			    PendingIntent.FLAG_IMMUTABLE);
			
			RemoteAction previousAction = new RemoteAction(previousIcon, "", "", pendingPreviousIntent);
			RemoteAction actionEntry = new RemoteAction(pipEntryIcon, "", "", pendingEntryIntent);
			RemoteAction nextAction = new RemoteAction(nextIcon, "", "", pendingNextIntent);

			// The list order places previous, centre and next in that order in the window.
			actions.add(previousAction);
			actions.add(actionEntry);
			actions.add(nextAction);

			// setPictureInPictureParams applies the actions to an open window and stores them for
			// a later entry. paramsBuilder is non-null here because of the API 26 check above.
			paramsBuilder.setActions(actions);
			activity.setPictureInPictureParams(paramsBuilder.build());
		}
	}
}
