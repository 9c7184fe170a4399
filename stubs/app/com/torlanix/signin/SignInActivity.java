package com.torlanix.signin;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.torlanix.R;
import com.torlanix.TorlaNixApp;

/**
 * Stand-in for the sign-in service, which can't be had here: its one button signs in and returns.
 */
public class SignInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button button = new Button(this);
        button.setText(R.string.sign_in);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TorlaNixApp.getInstance().setLogin(true);
                finish();
            }
        });
        setContentView(button);
    }
}
