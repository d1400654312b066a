/*
 * Shows the about page: a titled toolbar, the installed version name, and three rows that open the
 * agreement, the privacy policy and the government filing site in the in-app browser.
 */
package com.peldarex.clock.page.mine

import android.annotation.SuppressLint
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.peldarex.clock.R
import com.peldarex.clock.common.base.BaseActivity
import com.peldarex.clock.common.util.TbarUtils
import com.peldarex.clock.util.JumpUtils

class AboutActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_about
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        super.initView()
        TbarUtils.init(this, getString(R.string.mine_tv_about), true)
        // The version name is read from the installed package at run time, so versionName 1.2.0
        // shows "Version 1.2.0". The hard-coded prefix is why SetTextI18n is suppressed.
        findViewById<TextView>(R.id.about_tv_version).text = "Version ${AppUtils.getAppVersionName()}"
    }

    override fun initListener() {
        super.initListener()
        findViewById<TextView>(R.id.about_tv_aggreement).setOnClickListener {
            JumpUtils.jumpInnerWeb(this, "https://www.company.example/agreement.html")
        }
        findViewById<TextView>(R.id.about_tv_privacy).setOnClickListener {
            JumpUtils.jumpInnerWeb(this, "https://www.company.example/privacy.html")
        }
        findViewById<TextView>(R.id.about_tv_icp).setOnClickListener {
            JumpUtils.jumpInnerWeb(this, "https://beian.miit.gov.cn/")
        }
    }
}
