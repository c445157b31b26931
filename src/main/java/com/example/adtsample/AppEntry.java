package com.example.adtsample;

import android.app.Activity;

public class AppEntry extends Activity {
}
