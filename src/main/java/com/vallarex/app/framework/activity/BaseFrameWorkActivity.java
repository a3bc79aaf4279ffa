package com.vallarex.app.framework.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 基础框架视图，供子类继承
 */
public class BaseFrameWorkActivity extends AppCompatActivity {
}
