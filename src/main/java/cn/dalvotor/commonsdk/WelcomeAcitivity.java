package cn.dalvotor.commonsdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Splash screen showing the game's logo (layout dalvotor_welcome). initWelcomeActivity plays the
 * logo animation on it when the manifest sets DALVOTOR_HasLogo.
 */
public class WelcomeAcitivity extends Activity {

    ImageView logoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getResources().getIdentifier("dalvotor_welcome", "layout", getPackageName()));
        logoView = (ImageView) findViewById(getResources().getIdentifier("dalvotor_welcome_logo", "id", getPackageName()));
    }

    public void showAnimation(Animation animation) {
        logoView.startAnimation(animation);
    }
}
