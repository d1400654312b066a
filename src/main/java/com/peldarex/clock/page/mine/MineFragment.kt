/*
 * Menu fragment whose contact, setting and about rows all share one click listener, the fragment
 * itself. onClick switches on the clicked view's id. It opens the contact page in the system
 * browser, or starts SettingActivity or AboutActivity.
 */
package com.peldarex.clock.page.mine

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.peldarex.clock.R
import com.peldarex.clock.common.base.BaseFragment
import com.peldarex.clock.util.JumpUtils

class MineFragment : BaseFragment(), View.OnClickListener {
    override fun getLayoutId(): Int = R.layout.fragment_mine

    override fun initListener() {
        super.initListener()
        // The !! assumes the fragment's view already exists when initListener runs; if it does
        // not, this line throws.
        view!!.apply {
            findViewById<TextView>(R.id.mine_tv_contact).setOnClickListener(this@MineFragment)
            findViewById<TextView>(R.id.mine_tv_setting).setOnClickListener(this@MineFragment)
            findViewById<TextView>(R.id.mine_tv_about).setOnClickListener(this@MineFragment)
        }
    }

    override fun onClick(v: View?) {
        // A null view, or an id that is not one of the three rows, matches no branch, so that
        // click is ignored.
        v?.id.apply {
            when(this){
                R.id.mine_tv_contact -> JumpUtils.jumpSystemWeb(requireContext(), "https://www.company.example/contact.html")
                R.id.mine_tv_setting -> ActivityUtils.startActivity(Intent(requireContext(), SettingActivity::class.java))
                R.id.mine_tv_about -> ActivityUtils.startActivity(Intent(requireContext(), AboutActivity::class.java))
            }
        }
    }
}
