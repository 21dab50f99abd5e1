package com.accenture.jifeng.activitys;

import android.support.v7.app.AppCompatActivity;

/** SKELETON */
public class H5PayDemoActivity extends AppCompatActivity {
}
