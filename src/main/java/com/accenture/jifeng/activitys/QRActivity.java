package com.accenture.jifeng.activitys;

import android.support.v7.app.AppCompatActivity;

/** SKELETON */
public class QRActivity extends AppCompatActivity {
}
