/*
 * Profile screen that sets a titled toolbar and places MineFragment, which holds the contact,
 * setting and about rows, in mine_fl_container.
 */
package com.peldarex.clock.page.mine

import com.peldarex.clock.R
import com.peldarex.clock.common.base.BaseActivity
import com.peldarex.clock.common.util.TbarUtils

class MineActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_mine
    }

    override fun initView() {
        super.initView()
        TbarUtils.init(this, getString(R.string.common_mine), true)
        replaceFragment(R.id.mine_fl_container, MineFragment())

    }
}
