package com.dev.bestizoler;

import android.content.Context;

public class AngleOfElbowActivity extends metods {
    static class DrawClassView extends DrawClass {
        DrawClassView(Context context) { super(context); }
    }
}
