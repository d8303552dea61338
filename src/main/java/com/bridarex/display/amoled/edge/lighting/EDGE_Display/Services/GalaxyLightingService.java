/*
 * Runs a service that shows two kinds of system overlay window driven by intent actions: an
 * edge-lighting view for incoming calls and notifications, and a corner tint whose radius, opacity
 * and colours follow stored preferences. onStartCommand reloads the settings and system services
 * on each start and then dispatches on the action string. Helpers add, update and remove the
 * windows through one WindowManager, tracking the edge view with edgeViewAdded and the corner view
 * by whether its field is null. On API 26 and above it runs in the foreground, and it drops its
 * notification and stops itself once both features are switched off. Both windows share one
 * LayoutParams field.
 */
package com.bridarex.display.amoled.edge.lighting.EDGE_Display.Services;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;

import androidx.core.app.NotificationCompat;

import com.bridarex.display.amoled.edge.lighting.EDGE_Display.Activity.RoundedCornerOverlayView;
import com.bridarex.display.amoled.edge.lighting.EDGE_Display.views.EdgeLightingView;
import com.bridarex.display.amoled.edge.lighting.EDGE_Display.utils.AppPreferences;
import com.bridarex.display.amoled.edge.lighting.R;

public class GalaxyLightingService extends Service {
    WindowManager windowManager;
    RoundedCornerOverlayView cornerOverlayView;
    AppPreferences settings;
    /**
     * Written by both createOverlayLayoutParams and createEdgeLayoutParams; updateOverlayLayout
     * reuses whichever of them ran last.
     */
    WindowManager.LayoutParams layoutParams;
    EdgeLightingView edgeView;
    LayoutInflater layoutInflater;
    /**
     * A 0-to-1 animator handed to each new EdgeLightingView; every start command replaces it.
     */
    ValueAnimator animator;
    NotificationManager notificationManager;
    Notification notification;
    String channelId = "my_channel";
    /**
     * This id is used for startForeground and for each later cancel, so all of them act on the
     * same notification.
     */
    int notificationId = 999;
    private final String tag = getClass().getSimpleName();
    private Context appContext;
    /**
     * Fades from full to 10% alpha; onCreate and onStartCommand both set it to 300 ms with a 50 ms
     * start offset and keep the final state.
     */
    AlphaAnimation fadeOutAnimation = new AlphaAnimation(1.0f, 0.1f);
    /**
     * When the edge animator ends, this starts the fade on the edge view and then removes the edge
     * window in the same call.
     */
    private AnimatorListenerAdapter animationEndListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            if (fadeOutAnimation != null && edgeView != null)
                edgeView.startAnimation(fadeOutAnimation);

            removeEdgeView();
            super.onAnimationEnd(animation);
        }
    };
    /**
     * Set true only after addView succeeds and false after a removal succeeds;
     * setEdgeLightingVisible uses it to choose between reconfiguring the view and adding a new
     * one.
     */
    boolean edgeViewAdded = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // The service itself serves as the context for preferences, the window manager and the
        // inflater.
        appContext = this;
        settings = new AppPreferences(appContext);
        final Context context = appContext;
        Log.e("---vvh---", "GalaxyLightingService onCreate: ");
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutInflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        animator = ValueAnimator.ofFloat(0f, 1f);
        fadeOutAnimation.setDuration(300);
        fadeOutAnimation.setStartOffset(50);
        fadeOutAnimation.setFillAfter(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            /*Runs as a foreground service on Android 8.0 and above*/
            CharSequence channelName = "Channel name";
            // Minimum importance keeps the channel silent; creating a channel whose id already
            // exists does not add a second one.
            int importance = NotificationManager.IMPORTANCE_MIN;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);

            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);
            notificationBuilder.setOngoing(true);
            notificationBuilder = notificationBuilder.setSmallIcon(R.drawable.notification_icon);
            notificationBuilder.setCategory("service");
            notification = notificationBuilder.build();
            Log.i("onCreate", "onCreate: sssss");
            // The service enters the foreground here with an ongoing notification; below API 26 it
            // stays a plain started service.
            startForeground(notificationId, notification);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeats the setup from onCreate on every command, so each one reads current preference
        // values and an edge view added afterwards gets a new animator.
        appContext = this;
        settings = new AppPreferences(appContext);
        windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        layoutInflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        animator = ValueAnimator.ofFloat(0f, 1f);
        fadeOutAnimation.setDuration(300);
        fadeOutAnimation.setStartOffset(50);
        fadeOutAnimation.setFillAfter(true);
        Log.i("onStartCommand", "onStartCommand: ");

        // A null intent, such as when the system restarts the service, skips all handling.
        if (intent != null) {

            String action = intent.getAction();
            // When edge lighting is on, any edge view is removed and then a new one is added with
            // isShow false; the switch below still runs for this action too.
            if ("LOCK_SCREEN_OPEN".equals(action)) {
                if (settings.isEdgeSwitchEnabled()) {
                    removeEdgeView();
                    Log.e("ffff", "removeEdgeLighting fail " + edgeViewAdded);
                    setEdgeLightingVisible(false);
                }
            }
            Log.e("---vvh---", "Service onStartCommand hashCode: " + action.hashCode());
            switch (action) {
                case "ACTION_IN_COMING_CALL":
                    Log.e("---vvh---", "GalaxyLightingService onStartCommand 1 : ");
                    // The extra named like the action carries whether the call is ringing; false,
                    // which is also the default, removes the edge view.
                    boolean isIncoming = intent.getBooleanExtra("ACTION_IN_COMING_CALL", false);
                    if (!isIncoming) {
                        Log.e("---vvh---", "GalaxyLightingService onStartCommand 1 if : ");
                        removeEdgeView();
                    } else {
                        setEdgeLightingVisible(true);
                        // edgeView is not null here, because setEdgeLightingVisible either reused
                        // it or just created it, even when addView threw.
                        edgeView.setIsComming(true);
                    }
                    break;

                case "ACTION_CHANGE_EDGE_TOOLS":
                    Log.e("---vvh---", "GalaxyLightingService onStartCommand 3 : ");
                    // Turning edge lighting off removes the view and may stop the service; turning
                    // it on reuses or adds the view with isShow false.
                    if (!settings.isEdgeSwitchEnabled()) {
                        removeEdgeView();
                        stopServiceIfIdle();
                    } else {
                        setEdgeLightingVisible(false);
                    }
                    break;
                case "ACTION_IN_COMING_NOTIFICATION":
                    Log.e("---vvh---", "GalaxyLightingService onStartCommand 0 : ");
                    intent.getBooleanExtra("LOCK_SCREEN_OPEN", false);
                    setEdgeLightingVisible(false);
                    break;
                case "ACTION_SET_ROUNDED_VIEW":

                    Log.e("---vvh---", "GalaxyLightingService onStartCommand 4 : ");
                    Log.i("roundedCornerLayout", "onStartCommand: " + settings.isRoundCornerSwitchEnabled());
                    // An enabled call adds the overlay window once; while it is shown, the call
                    // changes nothing.
                    if (settings.isRoundCornerSwitchEnabled()) {
                        if (windowManager != null && appContext != null && cornerOverlayView == null) {
                            Log.e("ffff", "initAfterCapturedLayout: ");
                            // The starting radius, corner colour and opacity come from settings;
                            // the actions below change them one at a time.
                            cornerOverlayView = new RoundedCornerOverlayView(appContext,settings.getRoundRadius(), settings.getRoundColor(), settings.getRoundOpacity());
                            // createOverlayLayoutParams also stores its result in layoutParams for
                            // updateOverlayLayout to reuse.
                            windowManager.addView(cornerOverlayView, createOverlayLayoutParams());
                        }
                    } else {
                        Log.e("removeEdgeLighting", "removeEdgeLighting fail " + cornerOverlayView);
                        // A successful removal clears the field so a later enable adds a fresh
                        // overlay; if removeView throws, the reference is kept.
                        if (cornerOverlayView != null && windowManager != null) {
                            try {
                                windowManager.removeView(cornerOverlayView);
                                cornerOverlayView = null;
                            } catch (Exception e) {
                                String log = "removeEdgeLighting fail " + e.toString();
                                Log.e(tag, log);
                            }
                        }
                        // The service stops only if edge lighting is off as well.
                        stopServiceIfIdle();
                    }
                    break;

                case "ACTION_SET_ROUNDED_RADIOUS":
                    Log.e("---vvh---", "GalaxyLightingService onStartCommand 5 : ");
                    Log.i("roundedCornerLayout", "onStartCommand: " + settings.isRoundCornerSwitchEnabled());
                    // This case and the three after it apply their own setting and break only when
                    // the corner switch is on and the overlay exists. Otherwise control runs into
                    // the next case, which tests the same two conditions, and ends at the last
                    // case's break with nothing changed.
                    if (settings.isRoundCornerSwitchEnabled()) {
                        if (cornerOverlayView != null) {
                            cornerOverlayView.setCornerRadius(settings.getRoundRadius());
                            updateOverlayLayout();
                            break;
                        }
                    }
                    // falls through

                case "ACTION_SET_ROUNDED_OPECITY":
                    Log.e("---vvh---", "GalaxyLightingService onStartCommand 6 : ");
                    if (settings.isRoundCornerSwitchEnabled()) {
                        if (cornerOverlayView != null) {
                            cornerOverlayView.setOpacity(settings.getRoundOpacity());
                            updateOverlayLayout();
                            break;
                        }
                    }
                    // falls through

                case "ACTION_SET_ROUNDED_COLOR_OPECITY":
                    Log.e("---vvh---", "GalaxyLightingService onStartCommand 7 : ");
                    if (settings.isRoundCornerSwitchEnabled()) {
                        if (cornerOverlayView != null) {
                            // The overlay has no background until this case first sets one from
                            // the screen round colour; the alpha is set after that.
                            if (cornerOverlayView.getBackground() == null) {
                                cornerOverlayView.setBackgroundColor(settings.getScreenRoundColor());
                            }
                            // The alpha (0 to 255) applies to the background drawable, separate
                            // from the corner mask's opacity.
                            cornerOverlayView.getBackground().setAlpha(settings.getScreenRoundOpacity());
                            updateOverlayLayout();
                            break;
                        }
                    }
                    // falls through

                case "ACTION_SET_ROUNDED_COLOR1":
                    Log.e("---vvh---", "GalaxyLightingService onStartCommand 8 : ");
                    if (settings.isRoundCornerSwitchEnabled()) {
                        if (cornerOverlayView != null) {
                            cornerOverlayView.setColor(settings.getRoundColor());
                            updateOverlayLayout();
                            break;
                        }
                    }
                    // falls through

                case "ACTION_SET_ROUNDED_COLOR2":
                    Log.e("---vvh---", "GalaxyLightingService onStartCommand 9 : ");
                    if (settings.isRoundCornerSwitchEnabled()) {
                        if (cornerOverlayView != null) {
                            // Unlike the case above, this one only recolours a background that
                            // already exists; without one it changes nothing.
                            if (cornerOverlayView.getBackground() != null) {
                                cornerOverlayView.setBackgroundColor(settings.getScreenRoundColor());
                                // setBackgroundColor replaces the drawable, so the alpha has to be
                                // applied again afterwards.
                                cornerOverlayView.getBackground().setAlpha(settings.getScreenRoundOpacity());
                                updateOverlayLayout();
                            }
                        }
                    }
                    break;

                default:
                    // An action recognised only by its hash code shows the edge lighting
                    if (action.hashCode() == 2055532950) {
                        Log.e("---vvh---", "GalaxyLightingService onStartCommand 2 : ");
                        setEdgeLightingVisible(true);
                    }
                    break;
            }
        }

        // Uses the base Service return value, so the framework's default restart behaviour
        // applies.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The notification is cancelled and foreground state ends only on API 26 and above, where
        // it was started.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager == null) {
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            }
            notificationManager.cancel(notificationId);
            stopForeground(true);  //true will remove notification
        }
    }

    /**
     * Does anything only on API 26 and above and only when both the corner and edge switches are
     * off; otherwise the service keeps running.
     */
    private void stopServiceIfIdle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!settings.isRoundCornerSwitchEnabled() && !settings.isEdgeSwitchEnabled()) {
                if (notificationManager == null) {
                    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                }
                // Service.STOP_FOREGROUND_DETACH: the notification is detached
                // from the service and then cancelled explicitly below.
                stopForeground(STOP_FOREGROUND_DETACH);

                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    notificationManager.cancel(notificationId);
                }
                stopSelf();
            }
        }
    }

    /**
     * Redraws the overlay and resizes its window to the current real screen size, so a change in
     * rotation is picked up on the next settings change. If no params exist yet, it builds them
     * with createOverlayLayoutParams.
     */
    private void updateOverlayLayout() {
        if (cornerOverlayView != null && windowManager != null) {
            cornerOverlayView.invalidate();
            if (layoutParams == null) {
                layoutParams = createOverlayLayoutParams();
            } else {
                int[] arrScreen = getScreenSize(appContext);
                layoutParams.width = arrScreen[0];
                layoutParams.height = arrScreen[1];
                // Example: at rotation 270 with a 126 px navigation bar, x becomes 126; at any
                // other rotation x is 0.
                if (isRotatedLeft(appContext)) {
                    layoutParams.x = getNavigationBarHeight(appContext);
                } else {
                    layoutParams.x = 0;
                }
            }
            windowManager.updateViewLayout(cornerOverlayView, layoutParams);
        }
    }

    /**
     * An attached edge view is reconfigured through applyConfig; otherwise a new one is built and
     * attached.
     */
    private void setEdgeLightingVisible(boolean isShow) {
        if (edgeViewAdded) {
            edgeView.applyConfig(isShow);
        } else {
            addEdgeView(isShow);
        }
    }

    private void addEdgeView(boolean isShow) {
        if (windowManager != null && appContext != null) {
            Log.i("setEdgeLightingView", "setEdgeLightingView: ");
            // A new view on each add, sharing the service's current animator and the end listener
            // that removes it.
            edgeView = new EdgeLightingView(appContext, animationEndListener, animator, isShow);
            try {
                windowManager.addView(edgeView, createEdgeLayoutParams());
                edgeViewAdded = true;
            } catch (Exception e) {
                // If addView throws, the flag stays false, so the next call tries to add again.
                edgeViewAdded = false;
            }
        }
    }

    private void removeEdgeView() {
        // The flag is cleared only after removeView succeeds; if it throws, the flag stays true
        // and the reference is kept for a later attempt.
        if (edgeViewAdded && edgeView != null && windowManager != null) {
            try {
                windowManager.removeView(edgeView);
                edgeView.setVisibility(View.GONE);
                edgeView = null;
                edgeViewAdded = false;
            } catch (Exception e) {
                edgeViewAdded = true;
                e.printStackTrace();
            }
        }
    }

    /**
     * The MATCH_PARENT sizes are then replaced with the real screen size so the window also covers
     * the status and navigation bars, and the not-focusable and not-touchable flags let all input
     * pass to the apps underneath.
     */
    private WindowManager.LayoutParams createOverlayLayoutParams() {
        int navigationBarHeight = 0;
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                , PixelFormat.TRANSLUCENT);


        // Anchors the window at the top left so that x shifts it right by the navigation bar
        // height when the screen is rotated to 270.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        if (isRotatedLeft(appContext)) {
            navigationBarHeight = getNavigationBarHeight(appContext);
            layoutParams.x = navigationBarHeight;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 apps have to use TYPE_APPLICATION_OVERLAY in place of the older system
            // window types.
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        int[] arrScreen = getScreenSize(appContext);

        layoutParams.width = arrScreen[0];
        layoutParams.height = arrScreen[1];

        return layoutParams;
    }

    /**
     * Same window setup as the corner overlay, plus a choice of window type for the lock screen on
     * older versions; it too overwrites the shared layoutParams field.
     */
    private WindowManager.LayoutParams createEdgeLayoutParams() {
        int navigationBarHeight = 0;
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                , PixelFormat.TRANSLUCENT);


        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        if (isRotatedLeft(appContext)) {
            navigationBarHeight = getNavigationBarHeight(appContext);
            layoutParams.x = navigationBarHeight;
        }

        // Checks the running app's own package; before API 26, while the keyguard is up, the type
        // becomes TYPE_SYSTEM_ERROR so the window shows above the lock screen.
        if (isPackageInstalled(appContext.getPackageName(), appContext)) {

            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.O) && isLockScreen(appContext)) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            }

        }
        // On API 26 and above this overrides any type chosen earlier.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        int[] arrScreen = getScreenSize(appContext);

        layoutParams.width = arrScreen[0];
        layoutParams.height = arrScreen[1];

        return layoutParams;
    }

    /**
     * Any failure in the lookup, including a name not found, returns false.
     */
    private static boolean isPackageInstalled(String packagename, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }


    /**
     * From API 17 getRealSize includes system decorations such as the navigation bar, and older
     * versions get the area left to apps. Example: a 1080×2340 panel gives {1080, 2340} in
     * portrait and {2340, 1080} when rotated.
     */
    private static int[] getScreenSize(Context context) {
        int widthLcl;
        int heightLcl;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(size);
            widthLcl = size.x;
            heightLcl = size.y;

        } else {
            display.getSize(size);
            widthLcl = size.x;
            heightLcl = size.y;

        }
        int[] arrScreen = {widthLcl, heightLcl};
        String log = " arrScreen[0] " + arrScreen[0] + "  arrScreen[1]: " + arrScreen[1];
        return arrScreen;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service can't be bound; it is only driven by started intents.
        return null;
    }

    private static boolean isRotatedLeft(Context context) {
        boolean isRotated = false;
        // True only when the device reports a navigation bar, the API level is above 24 and the
        // display rotation is 270; rotations 0, 90 and 180 give false.
        if (hasNavigationBar(context.getResources()) && Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int rotation = wm.getDefaultDisplay().getRotation();
            switch (rotation) {
                case Surface.ROTATION_270:
                    isRotated = true;
                    break;
                case Surface.ROTATION_90:
                case Surface.ROTATION_180:
                case Surface.ROTATION_0:
                default:
                    break;
            }
        }
        return isRotated;
    }

    private static int getNavigationBarHeight(Context context) {

        Resources resources = context.getResources();
        // Looks up the framework's navigation_bar_height dimension by name and returns 0 when it
        // is missing or the device has no navigation bar.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {

            if (hasNavigationBar(resources)) {
                String log = "getNavigationBarHeight = " + resources.getDimensionPixelSize(resourceId);
                return resources.getDimensionPixelSize(resourceId);
            }
        }
        return 0;
    }

    private static boolean hasNavigationBar(Resources resources) {
        // Reads the framework's config_showNavigationBar flag; if the resource is missing, the
        // device counts as having no bar.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }


    private static boolean isLockScreen(Context context) {
        KeyguardManager manager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        String log = "isLockScreen :" + manager.inKeyguardRestrictedInputMode();
        // True while the keyguard restricts input, meaning the lock screen is showing.
        return manager.inKeyguardRestrictedInputMode();
    }
}
