/*
 * Settings screen with one switch tied to the MK_CUSTOM_PUSH flag in MMKV. initData shows the
 * stored value, and initListener writes each change back.
 */
package com.peldarex.clock.page.mine

import android.widget.Switch
import com.peldarex.clock.R
import com.peldarex.clock.common.base.BaseActivity
import com.peldarex.clock.common.util.TbarUtils
import com.tencent.mmkv.MMKV

class SettingActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    override fun initView() {
        super.initView()
        TbarUtils.init(this, getString(R.string.mine_tv_setting), true)
    }

    override fun initData() {
        super.initData()
        // Because the default is true, the switch starts on when nothing is stored. If defaultMMKV
        // returns null, the == true check gives false and the switch shows off.
        findViewById<Switch>(R.id.setting_sw_custom).isChecked = MMKV.defaultMMKV()?.getBoolean(
            "MK_CUSTOM_PUSH",
            true
        ) == true
    }

    override fun initListener() {
        super.initListener()
        findViewById<Switch>(R.id.setting_sw_custom).setOnCheckedChangeListener { _, isChecked ->
            MMKV.defaultMMKV()?.putBoolean("MK_CUSTOM_PUSH",isChecked)
        }
    }
}
