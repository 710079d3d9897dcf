/*
 * Called through ARouter's inject for LoginActivity. It looks up the serialization service, then
 * copies the intent's loginRole extra into the activity and keeps the field's current value when
 * the extra is absent.
 */
package com.galbevo.xfhb.ui.login

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * ARouter自动生成的代码，用于加载参数
 */
class `LoginActivity$$ARouter$$Autowired` : ISyringe {
    @JvmField
    var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        val substitute = target as LoginActivity
        
        // 获取登录角色类型
        substitute.loginRole = substitute.intent.getIntExtra("loginRole", substitute.loginRole)
    }
}
