// Stand-in for the cocos2d-x plugin-x framework (org.cocos2dx.plugin.PluginListener): the activity
// events PluginWrapper hands to each registered plugin.
package org.cocos2dx.plugin;

import android.content.Intent;

public interface PluginListener {
    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onRestart();

    void onDestroy();

    void onNewIntent(Intent intent);

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
