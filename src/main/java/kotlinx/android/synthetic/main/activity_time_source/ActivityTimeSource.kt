package kotlinx.android.synthetic.main.activity_time_source

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.peldarex.clock.R

// The views of R.layout.activity_time_source, as the synthetic-views plugin would give them.
val Activity.time_tv_current: TextView get() = findViewById(R.id.time_tv_current)
val Activity.time_rv_source: RecyclerView get() = findViewById(R.id.time_rv_source)
val Activity.source_cl_banner: LinearLayout get() = findViewById(R.id.source_cl_banner)
