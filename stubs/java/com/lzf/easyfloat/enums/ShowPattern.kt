// Stand-in for EasyFloat's ShowPattern: when a float is shown.
package com.lzf.easyfloat.enums

enum class ShowPattern { ALL_TIME }
