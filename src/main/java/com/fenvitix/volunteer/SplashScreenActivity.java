/*
 * Splash screen that routes to LoginActivity when Helper.getToken returns an empty string and to
 * MainActivity otherwise. The route is taken by whichever comes first: a tap on contBTLL, a tap on
 * contBTIB, or a 2500 ms delay posted in onCreate, and each path finishes the splash. onDestroy
 * removes the pending delayed start so a tap or back press cannot be followed by a second launch.
 */
package com.fenvitix.volunteer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvitix.volunteer.utils.Helper;

public class SplashScreenActivity extends AppCompatActivity {

    private Context context = this;
    private LinearLayout contBTLL;
    private ImageButton contBTIB;
    /**
     * Kept as a field so onDestroy can remove the delayed start it holds.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        Helper.whiteStatusBar(context);

        contBTLL = findViewById(R.id.contBTLL);
        contBTIB = findViewById(R.id.contBTIB);

        contBTLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The token is read at tap time; only an empty string counts as logged out, so any
                // stored value leads to MainActivity.
                if (Helper.getToken(context).equals(""))
                    startActivity(new Intent(context, LoginActivity.class));
                else startActivity(new Intent(context, MainActivity.class));
                finish();
            }
        });

        contBTIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Helper.getToken(context).equals(""))
                    startActivity(new Intent(context, LoginActivity.class));
                else startActivity(new Intent(context, MainActivity.class));
                finish();
            }
        });

        // Handler() is bound to the main looper it was created on, so the delayed start runs on
        // the UI thread.
        handler.postDelayed(() -> {
            // Runs 2500 ms after onCreate unless the splash was already destroyed and onDestroy
            // removed it.
            if (Helper.getToken(context).equals("")) {
                startActivity(new Intent(context, LoginActivity.class));
                finish();
            } else {
                startActivity(new Intent(context, MainActivity.class));
                finish();
            }
        }, 2500);
    }

    @Override
    protected void onDestroy() {
        // A tap or back has left the splash: the delayed start must not open another screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
