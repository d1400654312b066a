package com.peldarex.clock.adapter

import android.graphics.Color
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ThreadUtils
import com.peldarex.clock.R
import com.peldarex.clock.bean.TimeSourceBean
import com.peldarex.clock.common.log.KLog
import com.peldarex.clock.util.OkHttpUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class TimeSourceAdapter : BaseQuickAdapter<TimeSourceBean, BaseViewHolder>(R.layout.item_time_source_px) {

    /**
     * 10ms 高频时间跳动
     */
    private fun startUpdatingTime(holder: BaseViewHolder, offset: Long) {
        // Posted through the row's time view, so the loop pauses while the row is off the window
        // and ends with the page. Its tag holds the row's runnable, which a rebind replaces.
        val timeView = holder.getView<View>(R.id.h_time_content)
        (timeView.tag as? Runnable)?.let { timeView.removeCallbacks(it) }
        val delayMillis = 10L
        val updateRunnable = object : Runnable {
            override fun run() {
                // Adding offset shows the source's estimated time instead of the device time.
                val currentDisplayTime = TimeUtils.millis2String(System.currentTimeMillis() + offset, "HH:mm:ss.S")
                holder.setText(R.id.h_time_content, currentDisplayTime)
                timeView.postDelayed(this, delayMillis) // 重复投递自身实现 10ms 跳动
            }
        }
        timeView.tag = updateRunnable
        timeView.postDelayed(updateRunnable, delayMillis)
    }

    /**
     * UI 渲染：仅负责颜色、文字和滚动器开启
     */
    private fun updateUI(holder: BaseViewHolder, delay: Long, offset: Long) {
        // 1. 延迟颜色逻辑
        val delayColor = when {
            // 1000 ms or more shows red, 200 to 999 orange, and below 200 green.
            delay >= 1000 -> "#FE474C"
            delay >= 200 -> "#F79811"
            else -> "#4CAF50"
        }

        // 2. 更新延迟文本
        holder.setTextColor(R.id.str_delay, Color.parseColor(delayColor))
        holder.setText(R.id.str_delay, String.format(context.getString(R.string.str_time_source_delay), delay.toString()))

        // 3. 启动 10ms 时钟
        startUpdatingTime(holder, offset)
    }

    /**
     * This runs on every bind, so a non-empty url is requested again each time the row is bound.
     */
    public override fun convert(holder: BaseViewHolder, item: TimeSourceBean) {
        // 获取容器引用用于处理选中状态
        val container = holder.getView<ConstraintLayout>(R.id.h_time_container)
        container.isSelected = item.selected
        // The source the row shows now, for an answer that arrives after the row is rebound.
        container.tag = item

        holder.setImageResource(R.id.h_time_icon, item.icon)
        holder.setText(R.id.h_time_title, item.title)

        // 记录发起请求前的用户手机本地系统时间
        val userMillisAtRequest = System.currentTimeMillis()

        // An empty url means the device clock itself, so no request is sent and delay and offset
        // are both zero.
        if (item.url == "") {
            // 本地系统直接渲染
            updateUI(holder, 0, 0)
            return
        }

        // http
        OkHttpUtils().get(item.url, object : Callback {
            // 请求失败时不做处理
            override fun onFailure(call: Call, e: IOException) {}

            override fun onResponse(call: Call, response: Response) {
                // 记录接收到服务器响应时的用户手机本地系统时间
                val userMillisAtResponse = System.currentTimeMillis()

                // 获取 HTTP 头部的 Date 字段，若获取不到则跳过
                // Only the headers are read, so the response is closed here.
                val dateHeader = response.use { it.headers()["date"] } ?: return

                // A malformed Date header throws here, so the item keeps its previous delay and
                // offset and no UI update is posted.
                try {
                    // HTTP 协议标准日期规范为英语国际格式，依赖 Java 标准库 SimpleDateFormat 解析 GMT 格式
                    val sdf = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US)
                    // Parsing in GMT keeps the result independent of the device's time zone.
                    sdf.timeZone = TimeZone.getTimeZone("GMT")

                    // 将解析到的远端标准时间转换为毫秒时间戳
                    val remoteServerMillis = sdf.parse(dateHeader)?.time ?: 0L

                    // 计算往返总耗时，再除以 2 估算单程平均延迟
                    val delay = (userMillisAtResponse - userMillisAtRequest) / 2

                    // 估算服务器发送响应那一刻的真实绝对时间戳
                    val correctedServerTime = remoteServerMillis + delay

                    // 求得“服务器真实时间”减去“用户本地时间”的差值，作为最终的本地偏差矫正值
                    val offset = correctedServerTime - userMillisAtResponse

                    // 模型数据挂载
                    item.delay = delay
                    // Example: request at 1000, response at 1300 and Date parsed as 5000 give
                    // delay 150, corrected 5150 and offset 3850. The Date header has whole-second
                    // precision, so offset is no finer than that.
                    item.offset = offset
                    KLog.i("[${item.title}] -> 远程时间: $remoteServerMillis / 延迟: $delay / 偏差: $offset")

                    // 切换回主线程渲染 UI
                    // A row rebound to another source meanwhile is left as it is; the item keeps the values.
                    ThreadUtils.runOnUiThread {
                        if (container.tag === item) updateUI(holder, delay, offset)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    KLog.e("解析失败: $Unit")
                }
            }
        })
    }
}
