package com.accenture.jifeng.views.imageSelector;

import android.support.v7.app.AppCompatActivity;

/** SKELETON */
public class ImageSelectorActivity extends AppCompatActivity {
}
