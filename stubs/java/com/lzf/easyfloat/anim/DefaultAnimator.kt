// Stand-in for EasyFloat's DefaultAnimator: a plain marker, the stand-in's floats show and hide without animation.
package com.lzf.easyfloat.anim

class DefaultAnimator
