// Stand-in for the Cocos2d-x engine's Cocos2dxActivity (the engine is not served here): an Activity
// whose content is a plain FrameLayout in place of the engine's GL view, so that addContentView works.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
