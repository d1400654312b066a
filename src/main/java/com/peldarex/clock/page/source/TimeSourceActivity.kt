/*
 * A screen lists time sources in a three-column grid, marks one as selected and saves the user's
 * choice in AppConfig.sSelectTimeSource. initData builds the list and restores the selected index,
 * and initView creates the adapter, the grid and a banner ad. initListener needs initView to have
 * run first, because it uses the lateinit adapter. On each resume, the list is handed to the
 * adapter after a 300 ms delay behind a loading indicator.
 */
package com.peldarex.clock.page.source

import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.util.ThreadUtils

import com.peldarex.clock.R
import com.peldarex.clock.adapter.TimeSourceAdapter
import com.peldarex.clock.bean.TimeSourceBean
import com.peldarex.clock.common.base.BaseAdActivity
import com.peldarex.clock.common.util.TbarUtils
import com.peldarex.clock.config.AppConfig
import com.peldarex.clock.config.CsjConfig
import com.peldarex.clock.config.TimeSourceConfig

import kotlinx.android.synthetic.main.activity_time_source.*

class TimeSourceActivity: BaseAdActivity() {
    // Created in initView, so reading it before then throws UninitializedPropertyAccessException.
    private lateinit var mAdapter: TimeSourceAdapter
    private lateinit var mDatas: MutableList<TimeSourceBean>
    // Position in mDatas of the one bean whose selected flag is true; the click listener and
    // onResume both rely on it.
    private var mSelectPos = 0

    override fun initData() {
        super.initData()
        mDatas = ArrayList()
        with(mDatas) {
            add(TimeSourceBean(R.drawable.time_ic_sb, "系统时间", ""))
            add(TimeSourceBean(R.drawable.time_ic_bjsj, "北京时间", "https://api.clock.example/current/milli/time"))
            add(TimeSourceBean(R.drawable.time_ic_dm, "大麦", "https://www.damai.cn"))
            add(TimeSourceBean(R.drawable.time_ic_xm, "小米", "https://www.mi.com/"))
            add(TimeSourceBean(R.drawable.time_ic_taobao, "淘宝", "https://api.m.taobao.com/rest/api3.do?api=mtop.common.getTimestamp"))
            add(TimeSourceBean(R.drawable.time_ic_tmall, "天猫", "https://api.m.tmall.com/rest/api3.do?api=mtop.common.getTimestamp"))
            add(TimeSourceBean(R.drawable.time_ic_hema, "盒马", "https://www.freshippo.com"))
            add(TimeSourceBean(R.drawable.time_ic_jd, "京东", TimeSourceConfig.SOURCE_JD))
            add(TimeSourceBean(R.drawable.time_ic_pdd, "拼多多", "https://www.pinduoduo.com"))
            add(TimeSourceBean(R.drawable.time_ic_bl, "哔哩哔哩", "https://www.bilibili.com"))
            add(TimeSourceBean(R.drawable.time_ic_dy, "抖音", "https://open.douyin.com"))
            add(TimeSourceBean(R.drawable.time_ic_ks, "快手", "https://www.kuaishou.com"))
            add(TimeSourceBean(R.drawable.time_ic_mt, "美团", "https://cube.meituan.com"))
            add(TimeSourceBean(R.drawable.time_ic_vip, "唯品会", "https://www.vip.com"))
            add(TimeSourceBean(R.drawable.time_ic_hw, "华为", "https://www.vmall.com"))
            add(TimeSourceBean(R.drawable.time_ic_elm, "饿了么", "https://www.ele.me"))
            add(TimeSourceBean(R.drawable.time_ic_wy, "网易", "https://you.163.com"))
            add(TimeSourceBean(R.drawable.time_ic_mtt, "i茅台", "https://www.moutaichina.com"))
            add(TimeSourceBean(R.drawable.time_ic_sh, "识货", "https://m.shihuo.cn"))
            add(TimeSourceBean(R.drawable.time_ic_100, "叮咚", "https://www.100.me"))
            add(TimeSourceBean(R.drawable.time_ic_wd, "微店", "https://www.weidian.com"))
        }
        // indexOf matches through TimeSourceBean equality. With nothing saved, or a saved bean
        // that equals none of the entries above, index 0 (system time) is used.
        mSelectPos = AppConfig.sSelectTimeSource?.let { mDatas.indexOf(it) }?.takeIf { it >= 0 } ?: 0
        // Only this entry starts flagged, and the listener clears the old flag before setting a
        // new one, so at most one bean is selected.
        mDatas[mSelectPos].selected = true
    }

    override fun initListener() {
        super.initListener()
        mAdapter.setOnItemClickListener { _, _, position ->
            // 当前选中时间源
            if (position == mSelectPos) {
                return@setOnItemClickListener
            }
            // The old flag is cleared and its row redrawn before the new row is set. For example,
            // moving from 0 to 4 rebinds only rows 0 and 4.
            mAdapter.getItem(mSelectPos).selected = false
            mAdapter.notifyItemChanged(mSelectPos)
            val itemSelect = mAdapter.getItem(position)
            itemSelect.selected = true
            mAdapter.notifyItemChanged(position)
            mSelectPos = position
            // The string resource is a format pattern, and the chosen title is filled in by
            // String.format.
            time_tv_current.text = String.format(getString(R.string.str_time_source_select), itemSelect.title)
            // The bean itself is stored, so a later initData finds it again only through
            // TimeSourceBean equality.
            AppConfig.sSelectTimeSource = itemSelect
        }
    }

    override fun initView() {
        super.initView()
        TbarUtils.init(this, getString(R.string.timeSource), true)
        mAdapter = TimeSourceAdapter()
        time_rv_source.adapter = mAdapter
        // With 3 columns, the 21 entries fill 7 rows.
        time_rv_source.layoutManager = GridLayoutManager(this, 3)
        // With no item animator, notifyItemChanged rebinds a cell in place, without the default
        // change animation.
        time_rv_source.itemAnimator = null

        //加载广告
        showBannerAd(source_cl_banner, "TYPE_BANNER_600_150", CsjConfig.getAdCode("CODE_BANNER_TIME_SOURCE"))
    }

    override fun onResume() {
        super.onResume()
        showLoading()
        // This runs on every resume, so the list is reloaded each time; the Runnable runs on the
        // main thread after 300 ms.
        ThreadUtils.getMainHandler().postDelayed({
            // mDatas already carries the selected flags set in initData or by earlier clicks.
            mAdapter.setList(mDatas)
            time_tv_current.text = String.format(
                getString(R.string.str_time_source_select),
                mDatas[mSelectPos].title
            )
            hideLoading()
        }, 300L)
    }

    override fun getLayoutId() = R.layout.activity_time_source
}
