/*
 * Creates an empty FrameLayout as the content view, passes it with the activity to
 * SdkManager.init, and then forwards every lifecycle step.
 */
package bridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import unity.UnityMessageSender;

/** The launcher activity: holds the game's view and hands the SDK the game callback and every lifecycle step. */
public class GameActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout gameView = new FrameLayout(this);
        setContentView(gameView);
        // init comes first so SdkManager holds the activity, the sender and the view before it
        // hears the created step.
        SdkManager.getInstance().init(this, new UnityMessageSender(), gameView);
        SdkManager.getInstance().onActivityCreated(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SdkManager.getInstance().onActivityStarted(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SdkManager.getInstance().onActivityResumed(this);
    }

    @Override
    protected void onPause() {
        // On the way down, the SDK hears of pause, stop and destroy before the framework's super
        // call; on the way up it hears after.
        SdkManager.getInstance().onActivityPaused(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        SdkManager.getInstance().onActivityStopped(this);
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SdkManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        SdkManager.getInstance().onActivityDestroyed(this);
        super.onDestroy();
    }
}
