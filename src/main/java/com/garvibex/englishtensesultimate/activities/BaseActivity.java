package com.garvibex.englishtensesultimate.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Sets the layout that each screen names through getLayoutRes.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract int getLayoutRes();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutRes());
    }
}
