/*
 * At startup, hands the application context to UiHelper and to its own companion, then applies the
 * stored dark-mode setting. setNightMode reads appContext, so it works only after onCreate has
 * run.
 */
package np.com.softwel.swframe2d

import android.app.Application
import android.app.UiModeManager
import android.content.Context
import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import app.colors.UiHelper

@Suppress("NAME_SHADOWING")
class SwFrame2D : Application() {

        companion object {
            lateinit var appContext: Context

            /**
             * On Android 12 (API level 31) and later, sets night mode through both UiModeManager
             * and AppCompatDelegate; earlier versions use only AppCompatDelegate.
             */
            fun setNightMode(value: Boolean) {
            val uiManager = appContext.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
            when(value){
                true -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                        uiManager.setApplicationNightMode(UiModeManager.MODE_NIGHT_YES)
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                }
                else -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                        uiManager.setApplicationNightMode(UiModeManager.MODE_NIGHT_NO)
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Both contexts are set before setNightMode, which needs appContext.
        UiHelper.appContext = this.applicationContext
        appContext = this.applicationContext
        setNightMode(UiHelper.isDarkMode())
    }
}
