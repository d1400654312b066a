/*
 * Base fragment that inflates the layout id from getLayoutId without attaching it to the
 * container. Once the view exists, it calls initData and then initListener; both hooks are empty
 * by default. showToast uses requireContext, so it throws if called while the fragment is not
 * attached.
 */
package com.peldarex.clock.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.peldarex.clock.view.HpToast

/**
 * UI：基类BaseFragment
 */
abstract class BaseFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initListener()
    }

    abstract fun getLayoutId(): Int

    open fun initData() {
    }

    open fun initListener() {
    }

    fun showToast(msg: String) {
        HpToast.showShort(requireContext(), msg)
    }
}
