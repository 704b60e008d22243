package watch.richface.androidwear.cluster.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import watch.richface.androidwear.cluster.R;

/**
 * The watch's Google sign-in button: the Google mark and a label that reads sign in or sign out.
 */
public class WearGoogleSignInButton extends LinearLayout {

    @BindView(R.id.txt_google_sign_inout)
    TextView signInOutTextView;

    public WearGoogleSignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.view_wear_google_sign_in_button, this);
        ButterKnife.bind(this);
    }

    public void setSignInOut(boolean signedIn) {
        signInOutTextView.setText(signedIn ? R.string.wear_google_sign_out : R.string.wear_google_sign_in);
    }
}
