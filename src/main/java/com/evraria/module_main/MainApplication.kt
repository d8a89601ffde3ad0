package com.evraria.module_main

import android.app.Application
import com.blankj.utilcode.util.Utils
import com.kongzue.dialogx.DialogX

class MainApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // utilcodex reads the assets through this app; DialogX shows its dialogs on the top screen.
        Utils.init(this)
        DialogX.init(this)
    }
}
