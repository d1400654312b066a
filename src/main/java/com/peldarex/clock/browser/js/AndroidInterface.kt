package com.peldarex.clock.browser.js

import android.app.Activity
import android.content.Context

// 注入网页的 JS 接口对象，当前未提供任何方法
class AndroidInterface constructor(
    activity: Activity,
    context: Context
)
