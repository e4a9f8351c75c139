package com.syrorix.sahaf;

import android.support.v7.app.AppCompatActivity;

public class Profil extends AppCompatActivity {
}
